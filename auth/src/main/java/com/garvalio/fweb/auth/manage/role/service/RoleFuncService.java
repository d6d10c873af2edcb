package com.garvalio.fweb.auth.manage.role.service;

import java.util.Map;

/**
 * Service contract behind the role function endpoints: one query and one grant, each returning a
 * map.
 */
public interface RoleFuncService {
    Map<String, Object> queryRoleMenuFuncList(Map<String, String> params);

    Map<String, Object> authRoleMenuFunc(Map<String, Object> params);
}
