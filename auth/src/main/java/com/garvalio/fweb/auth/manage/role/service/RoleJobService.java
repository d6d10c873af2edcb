package com.garvalio.fweb.auth.manage.role.service;

import java.util.Map;

/**
 * Service contract to query a role's jobs and to link jobs to roles.
 */
public interface RoleJobService {

    Map<String, Object> queryRoleJobList(Map<String, String> params);

    Map<String, Object> authRoleJob(Map<String, Object> params);
}
