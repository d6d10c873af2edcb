package com.garvalio.fweb.auth.manage.org.service;

import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * 组织基本信息服务
 */
public interface OrgInfoService {

	/**保存组织信息
	 * @param map
	 */
	public void saveOrgInfo(Map<Object, Object> map);
	
	
	/**
	 * 修改组织信息
	 * @param parameter
	 */
	void updateOrgInfo(Map<Object, Object> parameter);


	/**
	 * 删除组织
	 * @param id
	 */
	void deleteOrgInfo(String id);


	/**
	 * 获取组织按id
	 * @param id
	 * @return
	 */
	public OrgInfo getOrgInfoById(String id);


	/**
	 * 获取授权岗位列表信息
	 * @param parameter
	 * @return JobInfo
	 */
	public List<JobInfo> findAuthorized(Map<Object, Object> parameter);
	
	/**
	 * 获得有权限控制的组织树
	 * @param parameter
	 * @return
	 */
	public List<OrgInfo> getTree(Map<Object, Object> parameter);


	/**
	 * 获取组织分页
	 * @param params
	 * @return
	 */
	QueryResult<OrgInfo> getPage(Map<Object, Object> params);


	/**
	 * 根据组织id,删除所有组织和用户管理的关联信息
	 * @param parameter
	 */
	public void deleteInfo(Map<String, String> parameter);


	/**
	 * 获取授权用户信息
	 * @param parameter
	 * @return
	 */
	public List<UserInfo> getUserAuthorized(Map<Object, Object> parameter);
	
	/**
	 * 分页查询组织管理岗位信息
	 * @param parameter
	 * @return
	 */
	public QueryResult<?> findPage(Map<Object, Object> parameter);


	/**
	 * 组织与岗位关联信息保存
	 * @param map
	 */
	public void saveOrgJobMapping(Map<Object, Object> map);


	/**
	 * 根据组织id,管理id删除关联信息
	 * @param inMap
	 */
	public void deleteOrgJobMapping(Map<Object, Object> inMap);

	
	/**
	 * 判断组织管理岗位关联表是否有组织,岗位id
	 * Answers true when the org-job pair is not stored yet.
	 * @param parameter
	 * @return
	 */
	public boolean isMappingAbsent(Map<Object, Object> parameter);


	/**
	 * 查询全部组织
	 * @param parameter
	 * @return
	 */
	public List<String> getOrgIdsByJob(Map<Object, Object> parameter);


	/**
	 * 设置同层级的组织排序
	 * @param parameter
	 */
	public void orderByOrg(Map<Object, Object> parameter);


	/**
	 * 判断编号是否唯一。
	 * @param params
	 * @return
	 */
	public int countByOrgCode(Map<Object, Object> params);

}
