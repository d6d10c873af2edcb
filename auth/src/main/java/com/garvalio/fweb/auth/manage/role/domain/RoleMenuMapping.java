/*
 * Serializable row tying one role id to one menu id. It carries an id of its own, unlike
 * JobRoleMapping.
 */
package com.garvalio.fweb.auth.manage.role.domain;

import java.io.Serializable;

public class RoleMenuMapping implements Serializable {

    /**
     * Separate from roleId and menuId, so the same role and menu pair could appear under more than
     * one id.
     */
    private String id;

    private String roleId;

    private String menuId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
