package com.garvalio.fweb.auth.manage.role.service;

import java.util.Map;

/**
 * Service contract for role records: list, detail, add, update and delete, each taking request
 * fields as a string map and returning a result map.
 */
public interface RoleInfoService {
    Map<String, Object> queryRoleList(Map<String, String> params);

    Map<String, Object> queryRoleDetail(Map<String, String> params);

    Map<String, Object> addRoleInfo(Map<String, String> params);

    Map<String, Object> updateRoleInfo(Map<String, String> params);

    Map<String, Object> deleteRoleInfo(Map<String, String> params);
}
