package com.garvalio.fweb.auth.manage.org.domain;

/**
 * 组织岗位映射实体
 */
public class OrgJobMapping {

	/** OrgId  组织ID */
	private String orgId;
	
	/** JobId 岗位ID */
	private String jobId;

	/**
	 * @param orgId  组织ID
	 */
	public void setOrgId(String orgId) {
		// No check is made here; null or empty ids are kept as given and passed on unchanged.
		this.orgId = orgId;
	}

	/**
	 * @return  orgId  组织ID
	 */
	public String getOrgId() {
		return orgId;
	}

	/**
	 * @param jobId 岗位Id
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return  jobId  岗位ID
	 */
	public String getJobId() {
		return jobId;
	}
}
