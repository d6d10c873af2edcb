package com.garvalio.fweb.security.api.auth.service;

import com.garvalio.fweb.security.api.auth.vo.MenuVO;
import com.garvalio.fweb.security.api.auth.vo.UserAuth;
import com.garvalio.fweb.security.api.auth.vo.UserInfoVO;
import com.garvalio.fweb.security.api.auth.vo.WebFuncVO;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 认证、授权服务接口类
 */
public interface AuthService {
    /**
     * 获取有权限的组织机构/账号列表，返回null即无权限组件
     * @param userId 用户id
     * @return 用户授权组织机构/账号列表，null->无权限组件
     */
    List<UserAuth> getUserAuth(String userId);

    /**
     * 获取用户的菜单列表
     * @param userId 用户id
     * @return 菜单列表
     */
    List<MenuVO> getUserMenus(String userId);

    /**
     * 获取菜单id下的所有功能
     * @param userId 用户id
     * @param menuId 菜单id
     * @return Map<功能URL, 功能>
     */
    Map<String, WebFuncVO> getUserFuncs(String userId, String menuId);

    /**
     * 获取用户的功能点功能列表
     * @param userId 用户id
     * @return Map<功能URL, 功能>
     */
    Map<String, WebFuncVO> getUserFuncs(String userId);

    /**
     * 鉴权
     * @param request
     * @param response
     * @return
     */
    Boolean auth(ServletRequest request, ServletResponse response);

    /**
     * 鉴权
     * @param request
     * @param response
     * @return
     */
    Boolean auth(ServletRequest request, ServletResponse response, String userId);

    /**
     * 刷新用户权限缓存
     * @param userId
     */
    void flushAuthCache(String userId);

    /**
     * 清除所有用户权限缓存
     */
    void flushAllAuthCache();

    /**
     * 鉴权
     * @param request
     * @param response
     * @return
     */
    String logined(ServletRequest request, ServletResponse response);

    /**
     * 获取当前用户信息
     * @return 用户信息
     */
    UserInfoVO getCurrentUser();
    /**
     * This takes the quoted menu ids of a menu's id path ('id1','id2'), unlike getUserMenus, which
     * takes a user id. Neither SecurityHelper
     * nor AuthServiceHelper exposes this method. Implementations are found by type through
     * ContainerHelper, so any implementation must also provide it.
     */
    List<MenuVO> getUserAllMenuList(String menuIds);
}
