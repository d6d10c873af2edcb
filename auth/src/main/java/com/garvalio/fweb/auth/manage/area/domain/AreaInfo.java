/*
 * Holds one area node of a tree, with its own fields, its parent id and a set of child AreaInfo
 * objects, so a whole hierarchy can be held in memory. Sorting compares areaCode first and falls
 * back to id, so siblings in a sorted collection line up by code.
 */
package com.garvalio.fweb.auth.manage.area.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * 区域实体；同级按 areaCode、再按 id 排序
 */
public class AreaInfo implements Serializable, Comparable<AreaInfo> {

	private static final long serialVersionUID = 1L;

	private String id;
	private String areaName;
	private String areaCode;
	private Integer areaLevel;
	private String areaLevelName;
	private String parentAreaId;
	private String status;
	private String isService;
	private String createTime;
	/**
	 * A Date, while createTime is a String, so the two times are read and written differently.
	 */
	private Date updateTime;
	/**
	 * Typed as AreaInfo, so a sorted set here orders children with compareTo.
	 */
	private Set<AreaInfo> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public Integer getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(Integer areaLevel) {
		this.areaLevel = areaLevel;
	}

	public String getAreaLevelName() {
		return areaLevelName;
	}

	public void setAreaLevelName(String areaLevelName) {
		this.areaLevelName = areaLevelName;
	}

	public String getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(String parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsService() {
		return isService;
	}

	public void setIsService(String isService) {
		this.isService = isService;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Set<AreaInfo> getChildren() {
		return children;
	}

	public void setChildren(Set<AreaInfo> children) {
		this.children = children;
	}

	@Override
	public int compareTo(AreaInfo o) {
		// Plain string order, not numeric, so "110" sorts before "12". Both areaCode values must
		// be non-null or this throws NullPointerException.
		int c = areaCode.compareTo(o.areaCode);
		// Two areas compare equal only when code and id both match, so areas that share a code but
		// have different ids stay distinct.
		return c != 0 ? c : id.compareTo(o.id);
	}
}
