/*
 * MyBatis-Plus mapper for AuthFuncGroup rows: it inherits the BaseMapper CRUD methods and adds a
 * lookup of one FuncGroup by group code.
 */
package com.garvalio.fweb.auth.manage.resource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garvalio.fweb.auth.manage.function.domain.FuncGroup;
import com.garvalio.fweb.auth.manage.resource.model.AuthFuncGroup;

public interface AuthFuncGroupMapper extends BaseMapper<AuthFuncGroup> {

    FuncGroup getFuncGroupByCode(String groupCode);

}
