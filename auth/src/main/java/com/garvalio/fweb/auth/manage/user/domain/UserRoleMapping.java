/*
 * Serializable bean pairing a roleId with a userId. Unlike the other mapping beans it has no id of
 * its own, so the pair is all it carries.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;

public class UserRoleMapping implements Serializable {

    private String roleId;
    private String userId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
