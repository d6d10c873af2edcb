package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

/**
 * @Description 用户菜单服务接口
 */
public interface UserMenuService {

	/**
	 * @Description 查询用户菜单列表(根据角色查询样板菜单list:后台管理员操作)
	 * @param params
	 * @return 用户菜单组list
	 */
	public Map<String, Object> queryUserUnAuthMenuTree(Map<String, String> params);
	
	/**
	 * @Description 查询用户菜单列表(根据用户组id查询用户菜单list:后台管理员操作)
	 * @param params
	 * @return 用户菜单组list
	 */
	public Map<String, Object> queryUserLeafMenuList(Map<String, String> params);
	
	/**
	 * @Description 用户组菜单授权
	 * @param params
	 * @return 用户菜单组list
	 */
	public Map<String, Object> authUserMenu(Map<String, Object> params);
	
	/**
	 * @Description 查询用户登录菜单树
	 * @return 用户登录菜单树
	 */
	public Map<String, Object> queryUserLoginMenu(String parentMenuId);
	
	/**
	 * @Description 查询用户登录菜单树(一次性查询三级明细树)
	 * @return 用户登录菜单树
	 */
	public Map<String, Object> queryUserLoginMenuAll(String parentMenuId);
}
