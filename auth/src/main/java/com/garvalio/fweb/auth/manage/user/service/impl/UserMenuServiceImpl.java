/*
 * Serves menu authorisation for users: two checked menu queries, a grant/revoke entry point, and
 * two queries for the menus of the user held in the current session. authUserMenu checks the
 * request and the list shape for the operation type. It then chooses by auth type between
 * addUserMenuList and one of two revoke helpers. Each revoke helper first calls deleteUserFunc and
 * only then deletes user–menu rows. The session queries read the user id through
 * SecuritySessionUtils and run one shared select. They then keep either direct children of the
 * parent or what MenuRecursiveUtil returns. Every public method returns a UserResultUtil result
 * map instead of throwing.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.manage.common.util.MenuRecursiveUtil;
import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.menu.domain.Menu;
import com.garvalio.fweb.auth.manage.user.domain.UserMenuMapping;
import com.garvalio.fweb.auth.manage.user.service.UserMenuService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.shiro.session.UnknownSessionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * manage user service implement
 * 
 *
 */
@Service("userMenuService")
public class UserMenuServiceImpl implements UserMenuService {

    @Autowired
    private MybatisDao dao;

    public static final Logger log = LoggerFactory
            .getLogger(UserMenuServiceImpl.class);

    /**
     * These are key names in the request map. In authUserMenu, an authType of 0 revokes and any
     * other number grants, and operationType picks which side must hold a single id.
     */
    private static final String operationType = "operationType";

    private static final String authType = "authType";

    @Override
    public Map<String, Object> queryUserUnAuthMenuTree(
            Map<String, String> params) {
        try {
            Map<String, Object> map;
            // Both userId and parentMenuId must be present. The whole params map, authType
            // included, is the select's parameter object, and the rows are returned unpaged.
            String[] strs = { "userId", "parentMenuId" };
            if (UserResultUtil.checkRequiredField(params, strs)) {

                if (UserResultUtil.checkOpeType(params.get(authType))) { /*
                                                                           * 操作类型为查询
                                                                           */
                    List<Menu> menus = dao.get(
                            "fweb.UserMenuMapping.sql.queryUserMenuTree",
                            params);
                    map = UserResultUtil.initResultUnPage("200",
                            ConfigHelper.getConfig("sw.query.sucess"), menus);
                } else {
                    // A failed type check gives 400 here, whereas a missing key gives 404.
                    map = UserResultUtil.initResult("400",
                            ConfigHelper.getConfig("sw.sys.error.param"));
                }
            } else {
                map = UserResultUtil.initResult("404",
                        ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.inner.error"));
        }

    }

    @Override
    public Map<String, Object> queryUserLeafMenuList(Map<String, String> params) {
        try {
            Map<String, Object> map;
            // Same checks and result shape as queryUserUnAuthMenuTree; only the statement id
            // differs.
            String[] strs = { "userId", "parentMenuId" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                if (UserResultUtil.checkOpeType(params.get(authType))) {
                    List<Menu> menus = dao.get(
                            "fweb.UserMenuMapping.sql.queryUserLeafMenuList",
                            params);
                    map = UserResultUtil.initResultUnPage("200",
                            ConfigHelper.getConfig("sw.query.sucess"), menus);
                } else {
                    map = UserResultUtil.initResult("400",
                            ConfigHelper.getConfig("sw.sys.error.param"));
                }

            } else {
                map = UserResultUtil.initResult("404",
                        ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.inner.error"));
        }

    }

    @Override
    public Map<String, Object> authUserMenu(Map<String, Object> params) {
        try {
            Map<String, Object> map;

            String[] strs = { "userIds", "menuIds" };
            if (UserResultUtil.checkRequiredField(params, strs)) {

                if (UserResultUtil.checkOpeType(params.get(authType))
                        && UserResultUtil
                                .checkOpeType(params.get(operationType))) { /*
                                                                             * 操作类型为授权和取消授权
                                                                             */

                    List<String> userIds = (List<String>) params.get("userIds");
                    List<String> menuIds = (List<String>) params.get("menuIds");
                    // Parsed through the string form, so Integer or String values both work. A
                    // non-numeric value, or a non-List under userIds or menuIds, throws, and the
                    // outer catch returns it as 500.
                    int auth = Integer
                            .valueOf(String.valueOf(params.get(authType)));
                    int operation = Integer
                            .valueOf(String.valueOf(params.get(operationType)));

                    // Operation 0 needs exactly one menu and at least one user, and revokes
                    // through deleteMenuUser. Any other operation needs exactly one user and at
                    // least one menu, and revokes through deleteUserMenu. Both shapes grant
                    // through addUserMenuList. Example: menuIds [M1, M2] with userIds [U1] gets
                    // 400 under 0 but is accepted under 1.
                    switch (operation) {
                    case 0:
                        if (menuIds.size() == 1 && userIds.size() > 0) { /*
                                                                          * 一个菜单授权更多的用户
                                                                          */
                            switch (auth) {
                            case 0:
                                map = deleteMenuUser(menuIds, userIds);
                                break;
                            default:
                                map = addUserMenuList(menuIds, userIds);
                                break;
                            }
                        }

                        else {
                            map = UserResultUtil.initResult("400",
                                    ConfigHelper.getConfig("sw.sys.error.param"));
                        }
                        break;
                    default:
                        if (userIds.size() == 1 && menuIds.size() > 0) { /*
                                                                          * 一个用户有更多的菜单
                                                                          */
                            switch (auth) {
                            case 0:
                                map = deleteUserMenu(menuIds, userIds);
                                break;
                            default:
                                map = addUserMenuList(menuIds, userIds);
                                break;
                            }
                        } else {
                            map = UserResultUtil.initResult("400",
                                    ConfigHelper.getConfig("sw.sys.error.param"));
                        }
                        break;
                    }

                } else {
                    map = UserResultUtil.initResult("400",
                            ConfigHelper.getConfig("sw.sys.error.param"));
                }
            } else {
                map = UserResultUtil.initResult("404",
                        ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.inner.error"));
        }
    }

    @Override
    public Map<String, Object> queryUserLoginMenu(String parentMenuId) {
        try {
            // Starts empty so that a failed session read, logged and swallowed just below, falls
            // into the isTrimEmpty branch. That returns 500 with the get-user-failure message.
            String userId = "";
            try {
                userId = SecuritySessionUtils
                        .getAttribute("security.login.user.userID");
            } catch (Exception e) {
                log.error("获取用户id失败", e);
            }
            Map<String, Object> map;
            if (StringUtils.isTrimEmpty(userId)) {
                map = UserResultUtil.initResult("500",
                        ConfigHelper.getConfig("sw.sys.getuser.fail"));
            } else {
                Map<String, String> params = new HashMap<String, String>(3);
                params.put("userId", userId);
                params.put("parentMenuId", parentMenuId);
                List<Menu> menus = new ArrayList<Menu>();
                // The loop below keeps only rows whose parentMenuId equals the argument, so the
                // result is the parent's direct children. If parentMenuId is null and rows come
                // back, equals throws NullPointerException and the result is 500.
                List<Menu> loginMenus = dao.get(
                        "fweb.UserMenuMapping.sql.queryUserLoginMenu", params);
                if (loginMenus != null && loginMenus.size() > 0) {

                    for (Menu menu : loginMenus) {
                        if (parentMenuId.equals(menu.getParentMenuId())) {
                            menus.add(menu);
                        }
                    }

                }
                map = UserResultUtil.initResultUnPage("200",
                        ConfigHelper.getConfig("sw.query.sucess"), menus);
            }

            return map;
        } catch (UnknownSessionException e) {
            log.error("session error：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.session.error"));
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.inner.error"));
        }

    }

    @Override
    public Map<String, Object> queryUserLoginMenuAll(String parentMenuId) {
        try {
            String userId = "";
            try {
                userId = SecuritySessionUtils
                        .getAttribute("security.login.user.userID");
            } catch (Exception e) {
                log.error("获取用户id失败", e);
            }
            Map<String, Object> map;
            if (StringUtils.isTrimEmpty(userId)) {
                map = UserResultUtil.initResult("500",
                        ConfigHelper.getConfig("sw.sys.getuser.fail"));
            } else {
                Map<String, String> params = new HashMap<String, String>(3);
                params.put("userId", userId);
                params.put("parentMenuId", parentMenuId);
                List<Menu> menus = new ArrayList<Menu>();
                // Runs the same statement as queryUserLoginMenu; the two methods differ only in
                // what they keep from the rows.
                List<Menu> loginMenus = dao.get(
                        "fweb.UserMenuMapping.sql.queryUserLoginMenu", params);
                if (loginMenus != null && loginMenus.size() > 0) {
                    // The flat rows and the parent id go to MenuRecursiveUtil.getTreeChildrenMenu,
                    // whose list replaces the empty one. With no rows, the empty list is returned
                    // with 200.
                    menus = MenuRecursiveUtil.getTreeChildrenMenu(loginMenus,
                            parentMenuId);
                }
                map = UserResultUtil.initResultUnPage("200",
                        ConfigHelper.getConfig("sw.query.sucess"), menus);
            }

            return map;
        } catch (UnknownSessionException e) {
            log.error("session error：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.session.error"));
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500",
                    ConfigHelper.getConfig("sw.sys.inner.error"));
        }

    }

    /**
     * 单个用户授权更多的菜单是取消授权操作，同时需要更新用户和功能的关系，删除多余授权的数据
     * 
     * @param menuIds
     * @param userIds
     * @return
     * @throws Exception
     */
    private Map<String, Object> deleteUserMenu(List<String> menuIds,
            List<String> userIds) throws Exception {

        // The user–function delete runs before the user–menu delete. If it throws, the user–menu
        // delete is never reached and authUserMenu reports 500.
        Map<String, Object> userMenuMap = new HashMap<String, Object>(2);
        // userIds holds exactly one id here, since authUserMenu only calls this when
        // userIds.size() == 1. So get(0) is the single user, and menuIds goes whole under the key
        // list.
        userMenuMap.put("userId", userIds.get(0));
        userMenuMap.put("list", menuIds);

        /** 更新用户和功能的关系 **/
        deleteUserFunc(menuIds, userIds);

        /** 更新用户和菜单的关系 **/
        dao.delete("fweb.UserMenuMapping.sql.deleteUserMenu", userMenuMap);

        return UserResultUtil.initResult("200",
                ConfigHelper.getConfig("sw.deleteauth.sucess"));
    }

    /**
     * 一个菜单授权更多的用户是取消授权操作，同时需要更新用户和功能的关系，删除多余授权的数据
     * 
     * @param menuIds
     * @param userIds
     * @return
     * @throws Exception
     */
    private Map<String, Object> deleteMenuUser(List<String> menuIds,
            List<String> userIds) throws Exception {

        // Mirrors deleteUserMenu with the sides swapped. menuIds has exactly one entry here, as
        // checked in authUserMenu, so get(0) is the menu and every user id goes under list.
        // Function rows are deleted first, as there.
        Map<String, Object> menuUserMap = new HashMap<String, Object>(2);
        menuUserMap.put("menuId", menuIds.get(0));
        menuUserMap.put("list", userIds);
        /** 更新用户和功能的关系 **/
        deleteUserFunc(menuIds, userIds);

        /** 更新用户和菜单的关系 **/
        dao.delete("fweb.UserMenuMapping.sql.deleteMenuUser", menuUserMap);

        return UserResultUtil.initResult("200",
                ConfigHelper.getConfig("sw.deleteauth.sucess"));
    }

    /**
     * 批量更新 用户和功能的关系
     * 
     * @param menuIds
     * @param userIds
     * @throws Exception
     */
    private void deleteUserFunc(List<String> menuIds, List<String> userIds)
            throws Exception {
        // Passes both full lists to the user–function delete statement, under userList and
        // menuList, whichever side holds the single id.
        Map<String, Object> userMenusMap = new HashMap<String, Object>(2);
        userMenusMap.put("userList", userIds);
        userMenusMap.put("menuList", menuIds);

        /** 更新用户和功能的关系 **/
        dao.delete("fweb.UserFuncMapping.sql.deleteUserFuncByUserMenu",
                userMenusMap);

    }

    /**
     * 用户和菜单的授权
     * 
     * @param menuIds
     * @param userIds
     * @return
     * @throws Exception
     */
    private Map<String, Object> addUserMenuList(List<String> menuIds,
            List<String> userIds) throws Exception {

        // Builds the cross product, one row per menu and user, each with a new id from
        // StringUtils.creatUUID. Example: menuIds [M1] and userIds [U1, U2, U3] give three rows
        // saved in one call. A repeated id in either list gives repeated pairs with distinct ids.
        List<UserMenuMapping> userMenus = new ArrayList<UserMenuMapping>();
        for (String menuId : menuIds) {
            for (String userId : userIds) {
                UserMenuMapping userMenu = new UserMenuMapping();
                userMenu.setId(StringUtils.creatUUID());
                userMenu.setMenuId(menuId);
                userMenu.setUserId(userId);
                userMenus.add(userMenu);
            }
        }
        dao.save("fweb.UserMenuMapping.sql.addUserMenuList", userMenus);

        return UserResultUtil.initResult("200",
                ConfigHelper.getConfig("sw.saveauth.sucess"));
    }

}
