/*
 * Serializable bean linking one user to one org by their ids, with a separate id for the link
 * itself. The accessors store and return values as given.
 */
package com.garvalio.fweb.auth.manage.user.domain;

import java.io.Serializable;

public class UserOrgMapping implements Serializable {

    private String id;
    private String orgId;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
