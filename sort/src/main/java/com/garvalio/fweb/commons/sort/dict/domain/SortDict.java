/*
 * Serializable bean for one dictionary entry. itemId points to the item it belongs to, dictCode
 * and name hold the entry itself, and serialNumber is an Integer. The two timestamps are plain
 * Strings. Apart from the id initializer, the accessors store and return values as given.
 */
package com.garvalio.fweb.commons.sort.dict.domain;

import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.io.Serializable;

/**
 * 字典明细; a new instance gets a fresh id, which a bound id replaces
 */
public class SortDict implements Serializable {

	/**
	 * Java deserialization does not run this initializer, so a deserialized instance keeps its
	 * serialized id without drawing a new one.
	 */
	private String id = PlatformTools.getID();
	private String itemId;
	private String dictCode;
	private String name;
	private String remark;
	/**
	 * Boxed, so an unset value stays null rather than 0.
	 */
	private Integer serialNumber;
	/**
	 * createTime and updateTime are Strings, so their format is whatever the caller or query
	 * supplies. Nothing here parses or checks them.
	 */
	private String createTime;
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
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
