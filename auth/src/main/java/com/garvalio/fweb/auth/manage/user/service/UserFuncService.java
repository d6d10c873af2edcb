package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

/**
 * @Description 用户组功能项接口
 */
public interface UserFuncService {

	/**
	 * @Description 用户功能授权
	 * @param params
	 * @return 成功失败标识
	 */
	public Map<String, Object> authUserMenuFunc(Map<String, Object> params);
	
	/**
	 * @Description 根据用户ID、菜单ID和功能分组id查询该功能分组下的所有功能项
	 * @param params
	 * @return 用户功能项list
	 */
	public Map<String, Object> queryUserMenuFuncList(Map<String, String> params);
}
