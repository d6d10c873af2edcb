/*
 * Serializable carrier for one organization node, with its own fields, the id of its parent, an id
 * path and a set of children, so a hierarchy can be held in memory. It has no logic beyond getters
 * and setters; OrgInfo extends it and adds ordering by orgSort and id.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;
import java.util.Set;

/**
 * 组织信息VO类
 */
public class OrgInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String orgName;
	private String orgCode;
	private String isVirtualOrg;
	private String parentOrgId;
	private String status;
	private String idPath;
	/**
	 * Boxed and null until set; OrgInfo.compareTo treats a null orgSort as 0.
	 */
	private Integer orgSort;
	private String createTime;
	private String updateTime;
	/**
	 * Raw Set, so this class fixes no element type for the children; callers decide what they put
	 * in and must cast what they read.
	 */
	private Set children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getIsVirtualOrg() {
		return isVirtualOrg;
	}

	public void setIsVirtualOrg(String isVirtualOrg) {
		this.isVirtualOrg = isVirtualOrg;
	}

	public String getParentOrgId() {
		return parentOrgId;
	}

	public void setParentOrgId(String parentOrgId) {
		this.parentOrgId = parentOrgId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIdPath() {
		return idPath;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}

	public Integer getOrgSort() {
		return orgSort;
	}

	public void setOrgSort(Integer orgSort) {
		this.orgSort = orgSort;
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

	public Set getChildren() {
		return children;
	}

	public void setChildren(Set children) {
		this.children = children;
	}
}
