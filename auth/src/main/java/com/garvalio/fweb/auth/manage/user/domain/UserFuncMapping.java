/*
 * Serializable bean that pairs one user-menu id with one function id; UserFuncServiceImpl builds
 * lists of these for its batch insert of function grants.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;

public class UserFuncMapping implements Serializable {

    private String		userMenuId;
    private String		funcId;

    public String getUserMenuId() {
        return userMenuId;
    }

    public void setUserMenuId(String userMenuId) {
        this.userMenuId = userMenuId;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }
}
