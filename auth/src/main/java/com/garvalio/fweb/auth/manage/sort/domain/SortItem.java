/*
 * Holds one dictionary item, a node in a tree linked by parentId. It also carries parentName and
 * typeKeyName, which the service fills by extra lookups after the query. The controller returns a
 * single item from queryinfo and lists of items from queryitembyparent.
 */
package com.garvalio.fweb.auth.manage.sort.domain;

import java.io.Serializable;

/**
 * 字典分项
 */
public class SortItem implements Serializable {

	private String id;
	/**
	 * Id of the parent item. When typeKey is null, the parent item's own parentId is used as a
	 * SortType id to find the category name.
	 */
	private String parentId;
	private String typeKey;
	/**
	 * The add-time duplicate check counts rows with this code, and queryItemTreeByParent keys item
	 * names by it.
	 */
	private String itemCode;
	private String name;
	private String remark;
	private Integer serialNumber;
	private String validFlag;
	private String createTime;
	private String updateTime;
	/**
	 * Name of the parent item, or the SortType name when no parent item name was found.
	 */
	private String parentName;
	private String typeKeyName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(Integer serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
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

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getTypeKeyName() {
		return typeKeyName;
	}

	public void setTypeKeyName(String typeKeyName) {
		this.typeKeyName = typeKeyName;
	}
}
