/*
 * MyBatis-Plus active-record mapping of table fweb_auth_func_group, one function group per row.
 * Besides plain accessors, it can derive its id from its code, so the same code always gives the
 * same id.
 */
package com.garvalio.fweb.auth.manage.resource.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.garvalio.fweb.framework.api.utils.CRC32Utils;

import java.time.LocalDateTime;

/**
 * 功能组表
 */
@TableName("fweb_auth_func_group")
public class AuthFuncGroup extends Model<AuthFuncGroup> {

	private static final long serialVersionUID = 1L;

	private String id;

	private String funcGroupCode;

	private String funcGroupName;

	private String funcGroupUrl;

	private String sysTypeId;

	/**
	 * Boxed Integer, null until set.
	 */
	private Integer status;

	private String shiroTag;

	/**
	 * The column is desc_, and DESC is a reserved SQL word, so the property is mapped to it
	 * explicitly.
	 */
	@TableField(value = "desc_")
	private String desc;

	private LocalDateTime createTime;

	private LocalDateTime updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/* 由功能组编码的 CRC32 值生成编号 */
	public void setId() {
		// The id is the CRC32 of funcGroupCode as decimal text. Call this after setFuncGroupCode,
		// because it hashes whatever code is present at that moment.
		this.id = CRC32Utils.getValue(this.funcGroupCode) + "";
	}

	public String getFuncGroupCode() {
		return funcGroupCode;
	}

	public void setFuncGroupCode(String funcGroupCode) {
		this.funcGroupCode = funcGroupCode;
	}

	public String getFuncGroupName() {
		return funcGroupName;
	}

	public void setFuncGroupName(String funcGroupName) {
		this.funcGroupName = funcGroupName;
	}

	public String getFuncGroupUrl() {
		return funcGroupUrl;
	}

	public void setFuncGroupUrl(String funcGroupUrl) {
		this.funcGroupUrl = funcGroupUrl;
	}

	public String getSysTypeId() {
		return sysTypeId;
	}

	public void setSysTypeId(String sysTypeId) {
		this.sysTypeId = sysTypeId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getShiroTag() {
		return shiroTag;
	}

	public void setShiroTag(String shiroTag) {
		this.shiroTag = shiroTag;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public LocalDateTime getCreateTime() {
		return createTime;
	}

	public void setCreateTime(LocalDateTime createTime) {
		this.createTime = createTime;
	}

	public LocalDateTime getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(LocalDateTime updateTime) {
		this.updateTime = updateTime;
	}
}
