/*
 * Static facade that resolves the AuthService once, when the class is initialized, and keeps it in
 * a static field shared by every method. The lookup uses both the AuthService type and
 * SecurityConstants.PLUGIN_ID. Each public method asserts the field is non-null and delegates to
 * the matching service method unchanged. If the lookup finds nothing, the RuntimeException thrown
 * inside the static initializer fails class initialization. The first use then raises
 * ExceptionInInitializerError, and later uses raise NoClassDefFoundError.
 */
package com.garvalio.fweb.security.api.auth;

import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.security.api.auth.service.AuthService;
import com.garvalio.fweb.security.api.auth.vo.MenuVO;
import com.garvalio.fweb.security.api.auth.vo.UserAuth;
import com.garvalio.fweb.security.api.auth.vo.WebFuncVO;
import com.garvalio.fweb.security.api.common.SecurityConstants;
import com.garvalio.fweb.security.api.util.Assert;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * AuthService接口的帮助类
 */
public class AuthServiceHelper {
    /**
     * Package-private, so other classes in this package can replace or null it; the per-method
     * assertions guard that case.
     */
    static AuthService authService;

    static{
        // The field has no initializer, so the check is true during class initialization and the
        // lookup always runs once here.
        if(authService==null){
            lookupAuthService();
        }
    }

    /**
     * 根据用户id获取有权限查看的组织、账号列表，返回null即无权限组件
     * @param userId 用户id
     * @return 组织、账号，null->无权限组件
     */
    public static List<UserAuth> getUserAuth(String userId){
        Assert.notNull(authService);
        return authService.getUserAuth(userId);
    }

    /**
     * 获取验证服务组件authService
     */
    private static void lookupAuthService(){
        // Passing the plugin id narrows the lookup beyond the type, so a bean found by
        // SecurityHelper's type-only lookup may not be found here.
        authService = ContainerHelper.getBean(AuthService.class, SecurityConstants.PLUGIN_ID);
        // Thrown during static initialization, so it aborts loading of the whole helper rather
        // than a single call.
        if(authService==null) throw new RuntimeException("未找到权限验证的AuthService！");
    }

    /**
     * 获取用户的菜单列表
     * @param userId 用户id
     * @return 菜单列表
     */
    public static List<MenuVO> getUserMenus(String userId){
        Assert.notNull(authService);
        return authService.getUserMenus(userId);
    }

    /**
     * 获取用户的功能点功能列表
     * @param userId 用户id
     * @param menuId 菜单id
     * @return Map<功能URL, 功能>
     */
    public static Map<String, WebFuncVO> getUserFuncs(String userId, String menuId){
        Assert.notNull(authService);
        return authService.getUserFuncs(userId, menuId);
    }

    /**
     * Same as the two-argument overload but with no menu filter, covering all of the user's
     * functions.
     */
    public static Map<String, WebFuncVO> getUserFuncs(String userId){
        Assert.notNull(authService);
        return authService.getUserFuncs(userId);
    }

    public static Boolean auth(ServletRequest request, ServletResponse response) {
        Assert.notNull(authService);
        return authService.auth(request,response);
    }

    public static Boolean auth(ServletRequest request, ServletResponse response, String userId) {
        Assert.notNull(authService);
        return authService.auth(request,response,userId);
    }

    public static void flushAuthCache(String userId) {
        Assert.notNull(authService);
        authService.flushAuthCache(userId);
    }

    public static void flushAllAuthCache() {
        Assert.notNull(authService);
        authService.flushAllAuthCache();
    }

    /**
     * Returns a String from the service rather than a Boolean; what the string holds is left to
     * the implementation.
     */
    public static String logined(ServletRequest request, ServletResponse response) {
        Assert.notNull(authService);
        return authService.logined(request,response);
    }

}
