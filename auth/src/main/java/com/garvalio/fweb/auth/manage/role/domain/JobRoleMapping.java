/*
 * Serializable pair linking one job id to one role id. It has no key of its own and no other
 * logic.
 */
package com.garvalio.fweb.auth.manage.role.domain;

import java.io.Serializable;

public class JobRoleMapping implements Serializable {

    private String jobId;

    private String roleId;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
