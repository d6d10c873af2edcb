/*
 * Serializable bean holding one user-organization id and one job id, a single pairing between a
 * user organization and a job.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;

public class UserJobMapping  implements Serializable {
	/** 用户组织id **/
    private String userOrgId;
    /** 岗位id **/
    private String jobId;
	public String getUserOrgId() {
		return userOrgId;
	}
	public void setUserOrgId(String userOrgId) {
		this.userOrgId = userOrgId;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	
}
