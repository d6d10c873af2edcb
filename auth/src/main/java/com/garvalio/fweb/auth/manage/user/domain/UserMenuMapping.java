/*
 * Serializable bean linking one user to one menu by their ids, with a separate id for the link
 * itself. The accessors store and return values as given.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;

public class UserMenuMapping implements Serializable {

    private String id;
    private String menuId;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
