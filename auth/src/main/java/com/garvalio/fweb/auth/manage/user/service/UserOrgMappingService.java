package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

/**
 * @Description 用户组服务接口
 */
public interface UserOrgMappingService {

	/**
	 * @Description 用户组授权
	 * @param params
	 * @return 是否成功标识
	 */
	public Map<String, Object> authUserOrg(Map<String, Object> params);
	
	/**
	  * @Description 根据用户ID查询其所在的用户组树
	  * @return 用户组树
	  */
	public Map<String, Object> queryUserUnAuthOrgTree(Map<String, String> params);
	
	/**
	 * @Description 根据用户id查询所有用户组织关联
	 * @param params(String userId)
	 * @return 用户编辑信息显示
	 */
	public Map<String, Object> queryUserOrgList(Map<String, String> params);
	
	/**
	 * Unlike authUserOrg, this takes a map of String values, so list-valued ids cannot be passed
	 * through it.
	 */
	public Map<String, Object> authAllUserOrg(Map<String, String> params);
	
}
