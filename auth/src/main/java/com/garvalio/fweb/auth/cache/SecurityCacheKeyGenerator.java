/*
 * Builds Spring cache keys for the user, org and role controllers. It reads the "id" entry of the
 * first method argument, which must be a Map<String, String>, and prefixes it with a per-entity
 * label. Any other target gets a null key.
 */
package com.garvalio.fweb.auth.cache;

import com.garvalio.fweb.auth.manage.org.controller.OrgInfoController;
import com.garvalio.fweb.auth.manage.role.controller.RoleInfoController;
import com.garvalio.fweb.auth.manage.user.controller.UserInfoController;

import java.lang.reflect.Method;
import java.util.Map;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.stereotype.Component;

/**
 * key生成器
 */
@Component("securityCacheKeyGenerator")
public class SecurityCacheKeyGenerator implements KeyGenerator {

    /**
     * The map entry that all three key builders read from the first argument.
     */
    static final String ID_FIELD = "id";

    @Override
    public Object generate(Object target, Method method, Object... params) {

        if (target instanceof UserInfoController) {
            return userKey(method, params);
        }
        if (target instanceof OrgInfoController) {
            return orgKey(method, params);
        }
        if (target instanceof RoleInfoController) {
            return roleKey(method, params);
        }

        return null;
    }


    private Object roleKey(Method method, Object[] params) {
        // Example: params[0] = {id=42} gives "roleinfo:42". A missing id gives "roleinfo:null",
        // and a first argument that is not a Map throws ClassCastException.
        String id = ((Map<String, String>) params[0]).get(ID_FIELD);
        return new StringBuilder("roleinfo").append(":").append(id).toString();
    }

    private Object orgKey(Method method, Object[] params) {
        String id = ((Map<String, String>) params[0]).get(ID_FIELD);
        return new StringBuilder("orginfo").append(":").append(id).toString();
    }

    private Object userKey(Method method, Object[] params) {
        String id = ((Map<String, String>) params[0]).get(ID_FIELD);
        return new StringBuilder("userinfo").append(":").append(id).toString();
    }

}
