/*
 * Serializable carrier for one job position, with every value held as text, including the
 * timestamps and the virtual-position flag. It has no logic: each property is a plain field read
 * and written through its getter and setter, and JobInfo extends it unchanged to serve as the job
 * entity.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;

/**
 * 岗位信息VO类
 */
public class JobInfoVO implements Serializable {

	/**
	 * Fixed at 1 so serialized copies stay readable while the fields stay the same; changing it
	 * makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String jobName;
	private String jobCode;
	private String type;
	private String typeName;
	/**
	 * Kept as a String flag, not a boolean, so whatever text is stored is passed through
	 * unchanged.
	 */
	private String isVirtualPosition;
	private String status;
	private String createTime;
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getIsVirtualPosition() {
		return isVirtualPosition;
	}

	public void setIsVirtualPosition(String isVirtualPosition) {
		this.isVirtualPosition = isVirtualPosition;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
