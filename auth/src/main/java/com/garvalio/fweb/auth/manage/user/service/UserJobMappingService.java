package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

/**
 * @Description 用户组岗位接口
 */
public interface UserJobMappingService {

	/**
	 * @Description 用户岗位授权
	 * @param params
	 * @return 成功失败标识
	 */
	public Map<String, Object> authUserOrgJob(Map<String, Object> params);
	
	/**
	 * @Description 根据用户组ID查询该用户组下的所有岗位
	 * @param params(String userOrgId)
	 * @return 用户岗位list
	 */
	public Map<String, Object> queryUserJobList(Map<String, String> params);
}
