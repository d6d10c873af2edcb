package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

/**
 * @Description 用户角色映射服务接口
 */
public interface UserRoleService {

	/**
	 * @Description 查询用户角色列表
	 * @param params(userId)
	 * @return 该用户下的所有用户角色list
	 */
	public Map<String, Object> queryUserRoleList(Map<String, String> params);
	
	/**
	 * @Description 用户角色授权
	 * @param params
	 * @return 是否成功标识
	 */
	public Map<String, Object> authUserRole(Map<String, Object> params);
	
	/**
	 * @Description 根据角色id查询所有拥有该角色的用户
	 * @param params(roleId)
	 * @return 所有拥有该角色的用户集合
	 */
	public Map<String, Object> queryRoleUserList(Map<String, String> params);
}
