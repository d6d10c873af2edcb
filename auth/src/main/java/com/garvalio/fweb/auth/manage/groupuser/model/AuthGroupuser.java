/*
 * MyBatis-Plus active-record mapping of table fweb_auth_groupuser, one row per group member. It
 * extends Model, so an instance can run its own inserts and updates.
 */
package com.garvalio.fweb.auth.manage.groupuser.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.util.Date;

/**
 * 小组成员表
 */
@TableName("fweb_auth_groupuser")
public class AuthGroupuser extends Model<AuthGroupuser> {

	private static final long serialVersionUID = 1L;

	private String id;

	private String groupName;

	private String groupUserId;

	private String userId;

	/**
	 * Mapped explicitly because the default camel-case mapping would look for a cerate_time
	 * column.
	 */
	@TableField(value = "create_time")
	private Date cerateTime;

	private Date updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupUserId() {
		return groupUserId;
	}

	public void setGroupUserId(String groupUserId) {
		this.groupUserId = groupUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getCerateTime() {
		return cerateTime;
	}

	public void setCerateTime(Date cerateTime) {
		this.cerateTime = cerateTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
