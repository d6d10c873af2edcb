package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

/**
 * @Description 用户组角色接口
 */
public interface UserJobMappingService {

	/**
	 * @Description 用户角色授权
	 * @param params
	 * @return 成功失败标识
	 */
	public Map<String, Object> authUserOrgJob(Map<String, Object> params);
	
	/**
	 * @Description 根据用户组ID查询该用户组下的所有角色
	 * @param params(String userOrgId)
	 * @return 用户角色list
	 */
	public Map<String, Object> queryUserJobList(Map<String, String> params);
}
