/*
 * Exposes role management over HTTP under /role: each POST endpoint takes the JSON request body as
 * a map, passes it unchanged to one of the role, menu, function, job or user-role services, and
 * returns that service's map as the response. Role detail results are cached in dataCache, and the
 * update and delete endpoints evict from that cache once they succeed. Two GET endpoints write and
 * read login-user attributes through SecuritySessionUtils, and testSession stores values under
 * exactly the keys that testUse reads back.
 */
package com.garvalio.fweb.auth.manage.role.controller;

import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.manage.role.service.RoleFuncService;
import com.garvalio.fweb.auth.manage.role.service.RoleInfoService;
import com.garvalio.fweb.auth.manage.role.service.RoleJobService;
import com.garvalio.fweb.auth.manage.role.service.RoleMenuService;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserRoleService;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.security.api.auth.vo.UserInfoVO;

import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * CacheConfig supplies the cache name and manager that the Cacheable and CacheEvict annotations
 * below leave unset.
 */
@Function(code = "M-ROLE-0001", name = "角色管理", url = "view/fweb-security/ac/vueindex#/xtsz/jsgl", desc = "角色管理")
@CacheConfig(cacheNames = "dataCache", cacheManager = "cacheManager")
@RequestMapping("/role")
@RestController
public class RoleInfoController {

    /**
     * The controller keeps no state besides these injected services, so nothing stored in the
     * instance is shared between requests.
     */
    @Autowired
    private RoleInfoService roleInfoService;
    @Autowired
    private RoleMenuService roleMenuService;
    @Autowired
    private RoleFuncService roleFuncService;
    @Autowired
    private RoleJobService roleJobService;
    @Autowired
    private UserRoleService userRoleService;

    /**
     * Returns fixed sample entries plus the login user name, id and UserInfoVO read from the
     * session; kau is put with a null value, so the key is present but carries nothing.
     */
    @RequestMapping(value = "/testuse", method = {RequestMethod.GET})
    public Map<String, Object> testUse() {
        Map<String, Object> map = new HashMap<>();
        map.put("kau",null);
        UserInfo userInfo = new UserInfo();
        userInfo.setId("aihdauh");
        map.put("user",userInfo);
        // All three session reads happen before any of their results is put, so if one read
        // throws, the trace is printed and the map comes back with none of userVo, userId or
        // userName, only the two sample entries.
        try {
            String userName =  SecuritySessionUtils.getAttribute("security.login.user.userName");
            String userId = SecuritySessionUtils.getAttribute("security.login.user.userID");
            UserInfoVO userVo = SecuritySessionUtils.getAttribute("security.login.user");
            map.put("userVo",userVo);
            map.put("userId",userId);
            map.put("userName",userName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }
    /**
     * Writes three session attributes under the same keys testUse reads, so calling this first
     * makes testUse return these values.
     */
    @RequestMapping(value = "/testSession", method = {RequestMethod.GET})
    public Map<String, Object> testSession() {
        Map<String, Object> result = new HashMap<>();
        UserInfoVO userVo = new UserInfoVO();
        // Each key is a fixed prefix followed by the current sessionId value; for session id abc
        // the first becomes security.login.privateKey.abc.
        String priCacheKey = new StringBuilder("security.login.privateKey.").append(SecuritySessionUtils.sessionId.get()).toString();
        String randomCacheKey = new StringBuilder("security.login.random.").append(SecuritySessionUtils.sessionId.get()).toString();

        new Subject.Builder().sessionId(SecuritySessionUtils.sessionId.get()).buildSubject();

        SecuritySessionUtils.setAttribute("security.login.user.userName", priCacheKey);
        SecuritySessionUtils.setAttribute("security.login.user.userID", randomCacheKey);
        SecuritySessionUtils.setAttribute("security.login.user", userVo);

        result.put("userCode", "ddd");
        return result;
    }


    /**
     * Not cached, unlike queryRoleDetail, so every call reaches the service.
     */
    @Function(code = "M-ROLE-0001", name = "查询角色列表信息", desc = "查询角色列表信息", type = "查询")
    @RequestMapping(value = "/queryrolelist", method = {RequestMethod.POST})
    public Map<String, Object> queryRoleList(@RequestBody Map<String, String> params) {

        return roleInfoService.queryRoleList(params);
    }

    /**
     * When securityCacheKeyGenerator yields a key already in dataCache, the cached map is returned
     * without calling the service, so later changes to the role stay invisible until an evict
     * removes that entry.
     */
    @Function(code = "M-ROLE-0002", name = "查询角色详情信息", desc = "查询角色详情信息", type = "查询")
    @RequestMapping(value = "/queryroledetail", method = {RequestMethod.POST})
    @Cacheable(keyGenerator = "securityCacheKeyGenerator")
    public Map<String, Object> queryRoleDetail(@RequestBody Map<String, String> params) {

        return roleInfoService.queryRoleDetail(params);
    }

    @Function(code = "M-ROLE-0003", name = "新增角色信息", desc = "新增角色信息", type = "新增")
    @RequestMapping(value = "/addroleinfo", method = {RequestMethod.POST})
    public Map<String, Object> addRoleInfo(@RequestBody Map<String, String> params) {

        return roleInfoService.addRoleInfo(params);
    }

    /**
     * After the service returns normally, evicts the entry the key generator derives for this
     * request and the entry keyed rolename: plus the body's id; if the service throws, neither is
     * removed. Whether this clears a cached detail depends on the generator giving both requests
     * the same key.
     */
    @Function(code = "M-ROLE-0004", name = "更新角色信息", desc = "更新角色信息", type = "更细")
    @Caching(evict = {@CacheEvict(keyGenerator = "securityCacheKeyGenerator"), @CacheEvict(key = "'rolename:'+#params['id']")})
    @RequestMapping(value = "/updateroleinfo", method = {RequestMethod.POST})
    public Map<String, Object> updateRoleInfo(@RequestBody Map<String, String> params) {

        return roleInfoService.updateRoleInfo(params);
    }

    /**
     * Evicts the same two entries as updateRoleInfo, again only on a normal return.
     */
    @Function(code = "M-ROLE-0005", name = "删除角色信息", desc = "删除角色信息", type = "删除")
    @Caching(evict = {@CacheEvict(keyGenerator = "securityCacheKeyGenerator"), @CacheEvict(key = "'rolename:'+#params['id']")})
    @RequestMapping(value = "/deleteroleinfo", method = {RequestMethod.POST})
    public Map<String, Object> deleteRoleInfo(@RequestBody Map<String, String> params) {

        return roleInfoService.deleteRoleInfo(params);
    }


    @Function(code = "M-ROLE-0006", name = "根据角色信息查询未授权菜单树", desc = "根据角色信息查询未授权菜单树", type = "查询")
    @RequestMapping(value = "/queryrolemenutree", method = {RequestMethod.POST})
    public Map<String, Object> queryRoleMenuTree(@RequestBody Map<String, String> params) {

        return roleMenuService.queryRoleMenuTree(params);
    }

    @Function(code = "M-ROLE-0007", name = "根据角色信息查询叶子菜单列表", desc = "根据角色信息查询叶子菜单列表", type = "查询")
    @RequestMapping(value = "/queryroleleafmenulist", method = {RequestMethod.POST})
    public Map<String, Object> queryRoleLeafMenuList(@RequestBody Map<String, String> params) {

        return roleMenuService.queryRoleUnAuthMenuList(params);
    }

    /**
     * The body is Map<String, Object> rather than strings, so grant requests may carry non-string
     * values; authRoleJob and authRoleMenuFunc take the same form.
     */
    @Function(code = "M-ROLE-0008", name = "角色和菜单建立授权关系", desc = "角色和菜单建立授权关系", type = "新增")
    @RequestMapping(value = "/authrolemenu", method = {RequestMethod.POST})
    public Map<String, Object> authRoleMenu(@RequestBody Map<String, Object> params) {

        return roleMenuService.authRoleMenu(params);
    }

    @Function(code = "M-ROLE-0009", name = "根据角色信息查询用户信息", desc = "根据角色信息查询用户信息", type = "查询")
    @RequestMapping(value = "/queryroleuserlist", method = {RequestMethod.POST})
    public Map<String, Object> queryRoleUserList(@RequestBody Map<String, String> params) {

        return userRoleService.queryRoleUserList(params);
    }

    @Function(code = "M-ROLE-0010", name = "根据角色信息查询职位信息", desc = "根据角色信息查询职位信息", type = "查询")
    @RequestMapping(value = "/queryrolejoblist", method = {RequestMethod.POST})
    public Map<String, Object> queryRoleJobList(@RequestBody Map<String, String> params) {

        return roleJobService.queryRoleJobList(params);
    }

    @Function(code = "M-ROLE-0011", name = "角色和职位建立关系", desc = "角色和职位建立关系", type = "新建")
    @RequestMapping(value = "/authrolejob", method = {RequestMethod.POST})
    public Map<String, Object> authRoleJob(@RequestBody Map<String, Object> params) {

        return roleJobService.authRoleJob(params);
    }
    
    
    @Function(code = "M-ROLE-0012", name = "根据角色信息查询页面功能", desc = "根据角色信息查询页面功能", type = "查询")
    @RequestMapping(value = "/queryrolemenufunclist", method = {RequestMethod.POST})
    public Map<String, Object> queryRoleMenuFuncList(@RequestBody Map<String, String> params) {
        return roleFuncService.queryRoleMenuFuncList(params);
    }

    @Function(code = "M-ROLE-0013", name = "角色和功能建立关系", desc = "角色和功能建立关系", type = "新建")
    @RequestMapping(value = "/authrolemenufunc", method = {RequestMethod.POST})
    public Map<String, Object> authRoleMenuFunc(@RequestBody Map<String, Object> params) {

        return roleFuncService.authRoleMenuFunc(params);
    }

}
