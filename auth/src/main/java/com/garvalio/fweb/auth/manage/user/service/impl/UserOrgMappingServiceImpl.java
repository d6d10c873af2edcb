/*
 * Grants and revokes links between users and organisations, and answers queries about those links.
 * Each public method returns a result map built by UserResultUtil, holding a status code and a
 * message read through ConfigHelper. The two grant paths validate the request and then pass into
 * userOrgMapping. That method deletes or inserts the mappings for the given users and orgs, then
 * writes one change record for each user/org pair. The query paths pass the request map to named
 * MyBatis statements, and every public method catches any exception, logs it and returns a 500
 * result instead of throwing.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.user.domain.UserOrgChange;
import com.garvalio.fweb.auth.manage.user.domain.UserOrgMapping;
import com.garvalio.fweb.auth.manage.user.service.UserOrgMappingService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("userOrgMappingService")
public class UserOrgMappingServiceImpl implements UserOrgMappingService {

    /**
     * Used by every method here; statements are chosen by their namespaced id strings.
     */
    @Autowired
    private MybatisDao dao;
    public static final Logger log = LoggerFactory.getLogger(UserOrgMappingServiceImpl.class);
    /**
     * Both constants are request-map keys, not values; the entries they name carry numeric codes.
     */
    private static final String operationType = "operationType";
    private static final String authType = "authType";

    @Override
    public Map<String, Object> authUserOrg(Map<String, Object> params) {
        try {
            Map<String,Object> map;
            String [] strs ={"userIds", "orgIds"};
            if (UserResultUtil.checkRequiredField(params,strs)){
                //  userIds":[Id1，Id2，Id3，Id4，Id5]),orgIds":[id1,id2,id3,id4,id5]
                /**
                 * 一个组织绑定多个用户，
                 *      orgIds长度是1 ，userIds.size()>0
                 *一个用户绑定多个组织，
                 *      userIds长度是1 ，orgIds.size()>0
                 */

                if(UserResultUtil.checkOpeType(params.get(authType)) && UserResultUtil.checkOpeType(params.get(operationType))){
                    // These are unchecked casts, so a value that is not a List fails here or at
                    // the size checks below and ends as the 500 result.
                    List<String> userIds = (List) params.get("userIds");
                    List<String> orgIds = (List) params.get("orgIds");
                    // String.valueOf lets a code arrive as a number or as a numeric string; if a
                    // value passed the check but can't be parsed, Integer.valueOf throws and the
                    // catch returns 500.
                    int auth =Integer.valueOf(String.valueOf(params.get(authType)));
                    int operation =Integer.valueOf(String.valueOf(params.get(operationType)));
                    switch (operation){
                        //组织进行授权
                        case 0:
                            // Exactly one org is required here; orgIds [o1, o2] is rejected with
                            // 400 as a whole rather than partly applied.
                            if(orgIds.size() == 1 && userIds.size() > 0){
                                userOrgMapping(orgIds,userIds,auth);
                                map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
                            }else {
                                map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                            }
                            break;
                        //用户进行授权
                        default:
                            // This mirrors case 0 with the roles swapped: exactly one user and at
                            // least one org.
                            if(userIds.size() == 1 && orgIds.size() > 0){
                                userOrgMapping(orgIds,userIds,auth);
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
     * Only userId is checked as required, so one call can grant or revoke a user's whole set of
     * orgs in a single step.
     */
    @Override
    public Map<String, Object> authAllUserOrg(Map<String, String> params) {
        try {
            Map<String,Object> map;
            String[] strs = {"userId"};
            if (UserResultUtil.checkRequiredField(params, strs)) {
              // A missing authType reaches Integer.valueOf as null and throws
              // NumberFormatException, which the catch turns into a 500 rather than the 400 below.
              int auth = Integer.valueOf(params.get(authType));
                if (UserResultUtil.checkOpeType(auth)) {
                    // Collects the orgs returned for this userId and authType and applies authType
                    // to all of them. An empty result has nothing to apply.
                    List<String> orgIds = dao.get("fweb.UserOrgMapping.sql.queryUserOrgIds", params);
                    List<String> userIds = new ArrayList<>(1);
                    userIds.add(params.get("userId"));
                    if (!orgIds.isEmpty()) userOrgMapping(orgIds, userIds, auth);
                    // 200 is returned even when the query matched no orgs and nothing was written.
                    map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
                } else {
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

    @Override
    public Map<String, Object> queryUserUnAuthOrgTree(Map<String, String> params) {
        try {
            Map<String,Object> map;
            String [] strs ={"userId", "parentOrgId"};
            if (UserResultUtil.checkRequiredField(params,strs)){
                // This writes into the caller's own map, so any authType the caller sent is
                // overwritten and the caller sees "0" after return.
                params.put(authType,"0");
                List<Map<String, Object>> orgs = dao.get("fweb.UserOrgMapping.sql.queryUserOrgList",params);
                map = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), orgs);
            }else {
                map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
            return map;
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
    }

    @Override
    public Map<String, Object> queryUserOrgList(Map<String, String> params) {
        try {
            Map<String,Object> map;
            String [] strs ={"userId"};
                if (UserResultUtil.checkRequiredField(params,strs)){
                    // authType comes from the caller and must pass checkOpeType; a rejected value
                    // returns 404, the same code as a missing userId.
                    if(UserResultUtil.checkOpeType(params.get(authType))){
                        List<Map<String, Object>> orgs = dao.get("fweb.UserOrgMapping.sql.queryUserOrgList",params);
                        map = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), orgs);
                    }else {
                        map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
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
     * 给用户授权、解授权
     * @param orgIds
     * @param userIds
     * @param auth ：0 解授权 1 授权
     * @throws Exception
     */
    private void userOrgMapping(List<String> orgIds, List<String> userIds, int auth) throws Exception {
        // desc is set in both branches and stored on every change record, so the log shows whether
        // a pair was removed or created.
        String desc;
        switch (auth){
            //解授权
            case 0:
                deleteUserOrgList(orgIds,userIds);
                desc = "删除授权";
                break;
            default:
                addUserOrgList(orgIds,userIds);
                desc = "创建授权";
                break;
        }
        // Runs only after the delete or insert returns without throwing. It records every
        // requested pair, including pairs that had no mapping to delete.
        addUserOrgChange(orgIds,userIds,desc);
    }

    /**
     * Builds one change record per user/org pair and saves the whole list in a single batch
     * statement. For example, 2 users and 3 orgs give 6 records, each with its own UUID.
     */
    private void addUserOrgChange(List<String> orgIds, List<String> userIds, String desc) {
        List<UserOrgChange> userOrgChanges = new ArrayList<>();
        for(String userId : userIds){
            for(String orgId:orgIds){
                UserOrgChange userOrgChange =new UserOrgChange();
                userOrgChange.setId(StringUtils.creatUUID());
                userOrgChange.setOrgId(orgId);
                userOrgChange.setUserId(userId);
                userOrgChange.setDesc1(desc);
                // Each new Date() call is separate, so the three timestamps on one record can
                // differ slightly.
                userOrgChange.setChangeDate(new Date());
                userOrgChange.setCreateTime(new Date());
                userOrgChange.setUpdateTime(new Date());
                userOrgChanges.add(userOrgChange);
            }
        }
        dao.save("fweb.UserOrgChange.sql.addUserOrgChangeList",userOrgChanges);
    }

    private void deleteUserOrgList(List<String> orgIds, List<String> userIds) throws Exception {
        //删除职位人员的授权
        Map<String,List<String>> map =new HashMap<>(2);
        map.put("orgIds",orgIds);
        map.put("userIds",userIds);
        dao.delete("fweb.UserJobMapping.sql.deleteUserJobByUserOrg",map);
        //删除对应的授权
        dao.delete("fweb.UserOrgMapping.sql.deleteUserOrgMappingList",map);
    }

    /**
     * 给用户添加组织机构
     * @param orgIds
     * @param userIds
     */
    private void addUserOrgList(List<String> orgIds, List<String> userIds) throws Exception {
        // The nested loops yield userIds.size() × orgIds.size() rows, each with a fresh UUID id,
        // saved in one batch call.
        List<UserOrgMapping> userOrgs =new ArrayList<>();
        for(String userId : userIds){
            for(String orgId:orgIds){
                UserOrgMapping userOrg =new UserOrgMapping();
                userOrg.setId(StringUtils.creatUUID());
                userOrg.setOrgId(orgId);
                userOrg.setUserId(userId);
                userOrgs.add(userOrg);
            }
        }
        dao.save("fweb.UserOrgMapping.sql.addUserOrgMappingList",userOrgs);
    }

}
