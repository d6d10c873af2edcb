package com.garvalio.fweb.auth.manage.function.domain;

import java.io.Serializable;

public class WebFunc implements Serializable {

	private String id;

	private String funcCode;

	private String funcName;

	private String funcUrl;

	private Integer funcSort;

	private String funcTypeId;

	private Integer funcStatus;

	private String shiroTag;

	private String desc;

	private String funcGroupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getFuncGroupId() {
		return funcGroupId;
	}

	public void setFuncGroupId(String funcGroupId) {
		this.funcGroupId = funcGroupId;
	}
}
