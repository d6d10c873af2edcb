/*
 * Service contract with one query method; implementations get the HTTP request next to the
 * parameter map and answer with a map.
 */
package com.garvalio.fweb.auth.manage.user.service;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface UserOrgChangeService {

	/**
	  * @Description 用户岗位变更历史记录查询
	  * @param params(userId,queryDate)
	  * @return 用户岗位变更历史记录集合
	  */
	public Map<String, Object> queryUserHisList(Map<String, String> params, HttpServletRequest request);
		
}
