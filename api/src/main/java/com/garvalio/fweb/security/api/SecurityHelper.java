/*
 * Static facade over the security AuthService, so callers need no injected reference. Every public
 * method looks the service up again through getAuthService and passes its arguments straight
 * through, returning whatever the service returns. No state is kept between calls, so an
 * AuthService bean registered after startup is picked up on the next call. flushAuthCache is the
 * one method that filters its input before delegating.
 */
package com.garvalio.fweb.security.api;

import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.security.api.auth.service.AuthService;
import com.garvalio.fweb.security.api.auth.vo.MenuVO;
import com.garvalio.fweb.security.api.auth.vo.UserAuth;
import com.garvalio.fweb.security.api.auth.vo.UserInfoVO;
import com.garvalio.fweb.security.api.auth.vo.WebFuncVO;
import com.garvalio.fweb.security.api.util.Assert;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service的帮助类，以简化使用
 */
public class SecurityHelper {
    Logger log = LoggerFactory.getLogger(SecurityHelper.class);

    public static List<MenuVO> getUserMenus(String userId){
        return getAuthService().getUserMenus(userId);
    }

    public static Map<String, WebFuncVO> getUserFuncs(String userId, String menuId){
        return getAuthService().getUserFuncs(userId, menuId);
    }

    public static Boolean auth(ServletRequest request, ServletResponse response) {
        return getAuthService().auth(request,response);
    }

    public static Boolean auth(ServletRequest request, ServletResponse response, String userId) {
        return getAuthService().auth(request,response,userId);
    }

    public static String logined(ServletRequest request, ServletResponse response) {
        return getAuthService().logined(request,response);
    }

    public static Map<String, WebFuncVO> getUserFuncs(String userId){
        return getAuthService().getUserFuncs(userId);
    }

    public static void flushAuthCache(String userId) {
        // An empty user id ends the call here, so the service's flushAuthCache is never asked to
        // flush a blank user.
        if (StringUtils.isEmpty(userId)) return;
        getAuthService().flushAuthCache(userId);
    }

    public static void flushAllAuthCache() {
        getAuthService().flushAllAuthCache();
    }

    /**
     * The lookup runs on every call and nothing is cached, which costs one container lookup per
     * helper call. A null bean is passed to Assert.notNull with the message that the permission
     * component could not be found.
     */
    private static AuthService getAuthService(){
        // Looks up by type alone, unlike AuthServiceHelper, which also passes
        // SecurityConstants.PLUGIN_ID, so the two helpers can resolve different beans.
        AuthService authService = ContainerHelper.getBean(AuthService.class);
        Assert.notNull(authService,"未能获取到权限组件authService!");
        return authService;
    }

    /**
     * 获取用户授权组织列表
     * @param userId 用户id
     * @return 授权列表，null->不限制
     */
    public static List<UserAuth> getUserAuth(String userId){
        // A null return is documented as meaning no restriction, so callers must test for null
        // before iterating.
        return getAuthService().getUserAuth(userId);
    }

    /**
     * 获取当前用户信息
     * @return 用户信息
     */
    public static UserInfoVO getCurrentUser(){
        return getAuthService().getCurrentUser();
    }
}
