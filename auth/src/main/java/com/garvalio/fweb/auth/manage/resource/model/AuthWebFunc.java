/*
 * Maps one row of fweb_auth_web_func as a MyBatis-Plus ActiveRecord entity that can persist
 * itself, with pkVal supplying id as the key. A new instance starts with a generated id, its
 * construction time as createTime, and preset sort, type and status values. Calling the
 * no-argument setId replaces the random id with one derived from code, group and URL, so those
 * fields must be set first.
 */
package com.garvalio.fweb.auth.manage.resource.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.framework.api.utils.CRC32Utils;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 功能表
 * </p>
 */
@TableName("fweb_auth_web_func")
public class AuthWebFunc extends Model<AuthWebFunc> {

	private static final long serialVersionUID = 1L;

	/**
	 * 系统编号,随机编号/编号透传
	 */
	private String id = UUIDUtil.get20UUID();

	private String funcCode;

	private String funcName;

	private String funcUrl;

	/**
	 * The preset sort, type and status values are kept for any function whose fields are not set
	 * before it is saved.
	 */
	private Integer funcSort = -9999;

	private Integer displayMethod;

	private String funcTypeId = "查询";

	private Integer funcStatus = 1;

	private String shiroTag;

	/**
	 * The column is desc_, which keeps the name clear of the reserved SQL word DESC.
	 */
	@TableField(value = "desc_")
	private String desc;

	/**
	 * Set when the object is built, so an entity carries a creation time before it is saved;
	 * updateTime stays null until it is set.
	 */
	private LocalDateTime createTime = LocalDateTime.now();

	private LocalDateTime updateTime;
	
	private String  funcGroupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/* 由功能编码、功能组和地址的 CRC32 值生成编号 */
	public void setId() {
		// Joins two CRC32 values as text: one over funcCode followed by funcGroupId, and one over
		// funcUrl. A null field is joined as the text "null". The same code, group and URL always
		// give the same id.
		this.id = CRC32Utils.getValue(funcCode + this.getFuncGroupId()) + "" + CRC32Utils.getValue(this.funcUrl);
        
	}
	public String getFuncCode() {
		return funcCode;
	}

	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getFuncUrl() {
		return funcUrl;
	}

	public void setFuncUrl(String funcUrl) {
		this.funcUrl = funcUrl;
	}

	public Integer getFuncSort() {
		return funcSort;
	}

	public void setFuncSort(Integer funcSort) {
		this.funcSort = funcSort;
	}

	public Integer getDisplayMethod() {
		return displayMethod;
	}

	public void setDisplayMethod(Integer displayMethod) {
		this.displayMethod = displayMethod;
	}

	public String getFuncTypeId() {
		return funcTypeId;
	}

	public void setFuncTypeId(String funcTypeId) {
		this.funcTypeId = funcTypeId;
	}

	public Integer getFuncStatus() {
		return funcStatus;
	}

	public void setFuncStatus(Integer funcStatus) {
		this.funcStatus = funcStatus;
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

	public String getFuncGroupId() {
		return funcGroupId;
	}

	public void setFuncGroupId(String funcGroupId) {
		this.funcGroupId = funcGroupId;
	}
	
	/**
	 * Model's by-id operations use this value as the key, so setId() must run before them if the
	 * derived id is wanted.
	 */
	@Override
	protected Serializable pkVal() {
		return this.id;
	}

	@Override
	public String toString() {
		return "AuthWebFunc{" +
			"id=" + id +
			", funcCode=" + funcCode +
			", funcName=" + funcName +
			", funcUrl=" + funcUrl +
			", funcSort=" + funcSort +
			", displayMethod=" + displayMethod +
			", funcTypeId=" + funcTypeId +
			", funcStatus=" + funcStatus +
			", shiroTag=" + shiroTag +
			", desc=" + desc +
			", createTime=" + createTime +
			", updateTime=" + updateTime +
			", funcGroupId=" + funcGroupId +
			"}";
	}
}
