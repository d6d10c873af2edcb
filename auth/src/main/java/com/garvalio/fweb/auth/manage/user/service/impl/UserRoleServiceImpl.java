/*
 * Grants and revokes links between users and roles, and lists them in both directions, returning
 * status maps built by UserResultUtil with messages from ConfigHelper. authUserRole validates the
 * request and hands the lists to userRoleMapping. That method deletes for authType 0 and otherwise
 * inserts one row per role/user pair. Unlike the org mapping service, no change records are
 * written. Every public method catches any exception, logs it and returns a 500 result.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserRoleMapping;
import com.garvalio.fweb.auth.manage.user.service.UserRoleService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userRoleService")
public class UserRoleServiceImpl implements UserRoleService {

/**
 * Used by every method here; statements are chosen by their namespaced id strings.
 */
@Autowired
private MybatisDao dao;

    public static final Logger log = LoggerFactory.getLogger(UserRoleServiceImpl.class);

    /**
     * Both constants are request-map keys whose entries carry numeric codes.
     */
    private static final String operationType = "operationType";
    private static final String authType = "authType";

    /**
     * Requires userId and an authType that passes checkOpeType. The whole request map, authType
     * included, goes to the queryUserRoleList statement. A missing userId gives 404 and a rejected
     * authType gives 400.
     */
    @Override
    public Map<String, Object> queryUserRoleList(Map<String, String> params) {
        try {
            Map<String,Object> map;
            String [] strs ={"userId"};
            if (UserResultUtil.checkRequiredField(params,strs)) {
                if(UserResultUtil.checkOpeType(params.get(authType))){
                    List<RoleInfo> roleInfos = dao.get("fweb.UserRoleMapping.sql.queryUserRoleList", params);
                    map = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), roleInfos);
                }else {
                    map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                }
            }else {
                map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
    }
    /**
     * 给用户授权，给角色授权
     *
     * @param params
     * @return
     */
    @Override
    public Map<String, Object> authUserRole(Map<String, Object> params) {
        try {
            Map<String,Object> map;
            String [] strs ={"userIds", "roleIds"};
            if (UserResultUtil.checkRequiredField(params,strs)){
                // Both codes must pass checkOpeType before parsing. operationType 0 binds one role
                // to many users and any other value binds one user to many roles, while authType 0
                // revokes and any other value grants.
                if(UserResultUtil.checkOpeType(params.get(authType)) && UserResultUtil.checkOpeType(params.get(operationType))){
                    List<String> userIds = (List) params.get("userIds");
                    List<String> roleIds = (List) params.get("roleIds");
                    // String.valueOf lets a code arrive as a number or as a numeric string; a
                    // value that can't be parsed throws here and ends as the 500 result.
                    int auth =Integer.valueOf(String.valueOf(params.get(authType)));
                    int operation =Integer.valueOf(String.valueOf(params.get(operationType)));
                    switch (operation){
                        //角色进行授权
                        case 0:
                            // Example: roleIds [r1], userIds [u1, u2], authType 1 inserts two
                            // rows; roleIds [r1, r2] in this branch is rejected with 400.
                            if(roleIds.size() == 1 && userIds.size() > 0){
                                userRoleMapping(roleIds,userIds,auth);
                                map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
                            }else {
                                map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                            }
                            break;
                        //用户进行授权
                        default:
                            // This mirrors case 0: exactly one user and at least one role.
                            if(userIds.size() == 1 && roleIds.size() > 0){
                                userRoleMapping(roleIds,userIds,auth);
                                map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
                            }else {
                                map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                            }
                            break;
                    }
                }else {
                    map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                }
            }else {
                map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
    }

    /**
     * 根据roleid查询属于该角色下的人员集合
     *
     * @param params
     * @return
     */
    @Override
    public Map<String, Object> queryRoleUserList(Map<String, String> params) {
        try {
            Map<String,Object> map;
            String [] strs ={"roleId"};
            if (UserResultUtil.checkRequiredField(params,strs)){
                // authType is validated and then passed, with roleId, in the same map to the
                // shared UserInfo queryByParams statement.
                if(UserResultUtil.checkOpeType(params.get(authType))){
                    List<UserInfo> userInfos = dao.get("fweb.UserInfo.sql.queryByParams",params);
                    map = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), userInfos);
                }else {
                    map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                }
            }else {
                map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
    }

    /**
     *  用户角色授权，： 给角色绑定用户，绑定角色授权用户，
     * @param roleIds
     * @param userIds
     * @param auth
     * @throws Exception
     */
    private void userRoleMapping(List<String> roleIds, List<String> userIds, int auth) throws Exception {

        // Any auth value other than 0 inserts; authUserRole has already screened the code with
        // checkOpeType before calling.
        switch (auth){
            //解授权
            case 0:
                deleteUserRole(roleIds,userIds);
                break;
            default:
                addUserRoleList(roleIds,userIds);

        }
    }

    private void deleteUserRole(List<String> roleIds, List<String> userIds) throws Exception {
        // A single delete call receives both full lists; which pairs it removes is decided by the
        // deleteUserRole statement.
        Map<String,Object> userRoleMap = new HashMap<>(2);
        userRoleMap.put("userIds",userIds);
        userRoleMap.put("roleIds",roleIds);
        dao.delete("fweb.UserRoleMapping.sql.deleteUserRole",userRoleMap);
    }

    private void addUserRoleList(List<String> roleIds, List<String> userIds) throws Exception {
        // Role is the outer loop, so rows come grouped by role: roleIds [r1, r2] with userIds [u1]
        // give (r1,u1), (r2,u1). Unlike the org mappings, no id is set on these rows.
        List<UserRoleMapping> userRoles =new ArrayList<>();
        for(String roleId :roleIds){
            for(String userId:userIds){
                UserRoleMapping userRole =new UserRoleMapping();
                userRole.setRoleId(roleId);
                userRole.setUserId(userId);
                userRoles.add(userRole);
            }
        }
        // Saved in one batch call; an exception here propagates through userRoleMapping to
        // authUserRole, which returns the 500 result.
        dao.save("fweb.UserRoleMapping.sql.addUserRoleList",userRoles);
    }



}
