/*
 * Holds one dictionary type as a serializable bean; the type service saves and updates it as
 * given, with no field derived on the way, and looks types up by id or by key.
 */
package com.garvalio.fweb.commons.sort.type.domain;

import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.io.Serializable;

/**
 * 字典类型; a new instance gets a fresh id, which a bound id replaces
 */
public class SortType implements Serializable {

    /**
     * The type service's copy overwrites this with another generated id before saving, so the copy
     * is stored under a new id.
     */
    private String id = PlatformTools.getID();
    private String typeKey;
    private String name;
    private String remark;
    /**
     * An Integer wrapper, so a request or row without a number leaves it null rather than 0.
     */
    private Integer serialNumber;
    /**
     * Kept as text rather than a date type, so the value passes through in whatever form the
     * mapping statements give it.
     */
    private String createTime;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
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
