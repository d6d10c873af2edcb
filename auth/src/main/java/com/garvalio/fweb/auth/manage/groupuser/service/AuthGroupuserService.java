/*
 * Service contract for AuthGroupuser records that takes all its operations from MyBatis-Plus
 * IService.
 */
package com.garvalio.fweb.auth.manage.groupuser.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garvalio.fweb.auth.manage.groupuser.model.AuthGroupuser;

public interface AuthGroupuserService extends IService<AuthGroupuser> {

}
