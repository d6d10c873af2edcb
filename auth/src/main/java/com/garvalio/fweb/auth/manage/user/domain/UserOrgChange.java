/*
 * Serializable bean recording a user's org change: the user and org ids, a free-text desc1, the
 * date of the change and two row timestamps. All accessors store and return values as given, null
 * included.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;
import java.util.Date;

public class UserOrgChange implements Serializable {

    private String id;
    private String orgId;
    private String userId;
    private String desc1;
    /**
     * Kept apart from createTime, so the date a change takes effect can differ from when the
     * record was written.
     */
    private Date changeDate;
    private Date createTime;
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public Date getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(Date changeDate) {
        this.changeDate = changeDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
