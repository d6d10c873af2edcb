/*
 * MyBatis-Plus mapper for AuthGroupuser rows; every operation comes inherited from BaseMapper.
 */
package com.garvalio.fweb.auth.manage.groupuser.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garvalio.fweb.auth.manage.groupuser.model.AuthGroupuser;

public interface AuthGroupuserMapper  extends BaseMapper<AuthGroupuser> {

}
