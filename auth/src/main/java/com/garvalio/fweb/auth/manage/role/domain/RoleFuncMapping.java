package com.garvalio.fweb.auth.manage.role.domain;

import java.io.Serializable;

/**
 * Serializable holder linking a role-menu id to a function id, both plain strings, set and read
 * only through its accessors, with no checks.
 */
public class RoleFuncMapping implements Serializable {

    private String roleMenuId;
    
    private String funcId;

    public String getRoleMenuId() {
        return roleMenuId;
    }

    public void setRoleMenuId(String roleMenuId) {
        this.roleMenuId = roleMenuId;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }
}
