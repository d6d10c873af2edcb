package com.garvalio.fweb.auth.manage.resource.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.garvalio.fweb.auth.manage.resource.model.AuthWebFunc;

/**
 * <p>
 * 功能表 Mapper 接口
 * </p>
 */
public interface AuthWebFuncMapper extends BaseMapper<AuthWebFunc> {

}
