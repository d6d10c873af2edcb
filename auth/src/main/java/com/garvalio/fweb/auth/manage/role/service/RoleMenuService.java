package com.garvalio.fweb.auth.manage.role.service;

import java.util.Map;

/**
 * Service contract for a role's menu tree, its menu list query and menu grants, all returning
 * maps.
 */
public interface RoleMenuService {
    Map<String, Object> queryRoleMenuTree(Map<String, String> params);

    Map<String, Object> queryRoleUnAuthMenuList(Map<String, String> params);

    Map<String, Object> authRoleMenu(Map<String, Object> params);
}
