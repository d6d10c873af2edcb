package com.garvalio.fweb.auth.manage.job.service;

import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

public interface JobInfoService {
	public void saveJobInfo(Map<Object, Object> map);

	public void updateJobInfo(Map<Object, Object> parameter);

	public void deleteJobInfo(String id);

	public JobInfo getJobInfoById(String id);

	public List<RoleInfo> findAuthorized(Map<Object, Object> parameter);

	public QueryResult<?> getPage(Map<Object, Object> params);

	public List<JobInfo> QueryList(Map<Object, Object> parameter);

	public void deleteInfo(Map<String, String> parameter);

	public QueryResult<UserInfo> findPage(Map<Object, Object> parameter);

	/**
	 * Returns true when at least one job matches the parameters, so callers can use it as an
	 * existence check for a job code or name.
	 */
	public boolean existsByCodeOrName(Map<Object, Object> parameter);

	public void insertAuth(Map<Object, Object> map);

	public void delAuth(Map<Object, Object> map);

	/**
	 * Returns a one-element list whose single map holds parallel "namelist" and "codelist" lists.
	 */
	public List<Map<Object, Object>> getJobInfoAll();
}
