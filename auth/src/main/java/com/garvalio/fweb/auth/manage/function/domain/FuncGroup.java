/*
 * Serializable holder for one function-group record: its id, code, name, URL, system-type id,
 * integer status, a Shiro tag, a description, and creation and update timestamps. Each field is
 * written and read only through its own setter and getter. There is no validation, no default and
 * no derived value, so nulls pass through unchanged. String, Integer and Timestamp are all
 * serializable, so standard Java serialization can write an instance whole.
 */
package com.garvalio.fweb.auth.manage.function.domain;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 系统功能组实体类
 * 
 * @ClassName: FuncGroup
 */
public class FuncGroup implements Serializable {

	/**
	 * id
	 */
	private String id;

	/**
	 * 功能组编码
	 */
	private String funcGroupCode;

	/**
	 * 功能组名称
	 */
	private String funcGroupName;

	/**
	 * 功能组地址
	 */
	private String funcGroupUrl;

	/**
	 * 系统类型ID
	 */
	private String sysTypeId;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * shiro标志，面板匹配、权限控制用
	 */
	private String shiroTag;

	/**
	 * 描述
	 */
	private String desc;

	/**
	 * createTime
	 */
	private Timestamp createTime;

	/**
	 * updateTime
	 */
	private Timestamp updateTime;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setFuncGroupCode(String funcGroupCode) {
		this.funcGroupCode = funcGroupCode;
	}

	public String getFuncGroupCode() {
		return funcGroupCode;
	}

	public void setFuncGroupName(String funcGroupName) {
		this.funcGroupName = funcGroupName;
	}

	public String getFuncGroupName() {
		return funcGroupName;
	}

	public void setFuncGroupUrl(String funcGroupUrl) {
		this.funcGroupUrl = funcGroupUrl;
	}

	public String getFuncGroupUrl() {
		return funcGroupUrl;
	}

	public void setSysTypeId(String sysTypeId) {
		this.sysTypeId = sysTypeId;
	}

	public String getSysTypeId() {
		return sysTypeId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}

	public void setShiroTag(String shiroTag) {
		this.shiroTag = shiroTag;
	}

	public String getShiroTag() {
		return shiroTag;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Neither timestamp is filled in by this class, so whoever builds the record must set both.
	 */
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	/**
	 * The stored Timestamp object itself is returned, and Timestamp is mutable, so calling setTime
	 * on the result changes this record too.
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}
}
