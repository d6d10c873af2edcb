/*
 * Contract returning a role query result map from string parameters.
 */
package com.garvalio.fweb.security.api.auth.service;

import java.util.Map;

public interface RoleService {
    Map<String, Object> queryRoleList(Map<String, String> param);
}
