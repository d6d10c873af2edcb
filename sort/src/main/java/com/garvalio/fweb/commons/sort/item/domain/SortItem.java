/*
 * Holds one dictionary item as a serializable bean. Its id is generated when the object is built,
 * so a new item has an id before save runs. The item service's save builds path from parentId and
 * that id, and dragSortItem rewrites path and parentId when an item moves.
 */
package com.garvalio.fweb.commons.sort.item.domain;

import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.io.Serializable;

/**
 * 字典分项; a new instance gets a fresh id, which a bound id replaces
 */
public class SortItem implements Serializable {

	/**
	 * The item service's copy replaces this with another generated id and clears path, so save
	 * derives a new path for the copy.
	 */
	private String id = PlatformTools.getID();
	/**
	 * Blank or "0" makes save treat the item as a root, with path "0," plus its id; the tree query
	 * also builds from parent id "0".
	 */
	private String parentId;
	private String typeKey;
	private String itemCode;
	private String name;
	/**
	 * Comma-separated ids from the root marker down to this item, e.g. 0,12,34; dragSortItem finds
	 * descendants by the source id followed by a comma in this text.
	 */
	private String path;
	private String remark;
	private Integer serialNumber;
	private String createTime;
	private String updateTime;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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
