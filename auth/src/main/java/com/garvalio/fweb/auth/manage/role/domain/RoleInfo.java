/*
 * Serializable role record with a code, a name, a type code and a separately held type name, an
 * Integer status, a description and creation and update times.
 */
package com.garvalio.fweb.auth.manage.role.domain;

import java.io.Serializable;
import java.sql.Timestamp;

public class RoleInfo implements Serializable {

    private String id;

    private String roleCode;

    private String roleName;

    private String roleType;

    /**
     * Held beside roleType with nothing here to keep the two consistent, so whoever fills the
     * record sets both.
     */
    private String roleTypeName;

    /**
     * Boxed and null until set.
     */
    private Integer status;

    private String desc;

    /**
     * java.sql.Timestamp, whereas JobInfoVO keeps times as Strings and AreaInfo uses Date, so
     * converting between these types differs from class to class.
     */
    private Timestamp createTime;

    private Timestamp updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
