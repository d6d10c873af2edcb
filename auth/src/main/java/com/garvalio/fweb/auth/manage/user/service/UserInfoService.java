package com.garvalio.fweb.auth.manage.user.service;

import com.garvalio.fweb.auth.manage.user.domain.UserInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * @Description 用户服务接口
 */
public interface UserInfoService {

	/**
	 * @Description 用户列表信息查询
	 * @param params(userCode:用户帐号,userName:用户姓名,startTime:开始时间,endTime:结束时间,page:页数,limit:每页显示数量)
	 * @return 分页对象信息集合
	 */
	public Map<String, Object> queryUserList(Map<String, String> params, HttpServletRequest request);
	
	/**
	  * @Description 用户详情
	  * @param params(userId)
	  * @return 用户详情信息集合
	  */
	public Map<String, Object> queryUserDetail(Map<String, String> params);
		
	/**
	  * @Description 新增用户信息
	  * @param params
	  * @return 是否成功标识
	  */
	public Map<String, Object> addUserInfo(Map<String, String> params);
	
	
	/**
	  * @Description 修改用户信息
	  * @param params
	  * @return 是否成功标识
	  */
	public Map<String, Object> updateUserInfo(Map<String, String> params);
		
	
	/**
	  * @Description 删除用户信息(状态修改)
	  * @param params(id)
	  * @return 是否成功标识
	  */
	public Map<String, Object> deleteUserInfo(Map<String, String> params);
	
	/**
	  * @Description 用户锁定解锁
	  * @param params(用户ID,是否锁定)
	  * @return 是否成功标识
	  */
	public Map<String, Object> lockUserInfo(Map<String, String> params);
	
	/**
	  * @Description 清除登录失败次数
	  * @param 用户帐号
	  */
	public void removeLoginCache(String userCode);
	
	/**
	 * Looks a user up by account code rather than by id, and returns the entity with no result
	 * map.
	 */
	public UserInfo getUserByUserCode(String userCode);
	
	/**
	 * The implementation passes params straight to the update statement and does no encryption
	 * itself.
	 */
	public void updateUserPasswd(Map<String, String> params);
	
	/**
	 * Records login time from the given map. It does not evict dataCache, unlike the other user
	 * writes.
	 */
	public void  setLoginTime( Map<Object, Object> loginTimeInfo);
	
	/**
	 * Stores the database failure count, and also the lock flag when isLocked is given. The cached
	 * retry count is cleared separately through removeLoginCache.
	 */
	public void  setfailedLoginTimes(Map<Object, Object>  params);
}
