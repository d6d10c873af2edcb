/*
 * Grants or revokes links between user-organisation ids and job ids, and lists the jobs linked to
 * one user-organisation id. authUserOrgJob checks the request map and the list shape that the
 * operation type allows. It then calls userJobMapping, which picks deleteUserOrgJob or
 * addUserJobList by the auth type. queryUserJobList runs one select. Neither public method throws:
 * each outcome becomes a UserResultUtil result map with a code string (200, 400, 404 or 500) and a
 * message looked up through ConfigHelper.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.user.domain.UserJobMapping;
import com.garvalio.fweb.auth.manage.user.service.UserJobMappingService;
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

/**
 * manage user service implement
 * 
 *
 */
@Service("userJobMappingService")
public class UserJobMappingServiceImpl implements UserJobMappingService {

    /**
     * Injected MyBatis access object; every read and write here names a mapped statement id and
     * passes one parameter object.
     */
    @Autowired
    private MybatisDao dao;

    public static final Logger log = LoggerFactory
            .getLogger(UserJobMappingServiceImpl.class);

    /**
     * These are key names in the request map. In authUserOrgJob, an authType of 0 revokes and any
     * other number grants, and operationType picks which side must hold a single id.
     */
    private static final String operationType = "operationType";

    private static final String authType = "authType";

    @Override
    public Map<String, Object> authUserOrgJob(Map<String, Object> params) {
        try {
            Map<String, Object> map;

            String[] strs = { "userOrgIds", "jobIds" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                if (UserResultUtil.checkOpeType(params.get(authType))
                        && UserResultUtil
                                .checkOpeType(params.get(operationType))) { /*
                                                                             * 操作类型为授权和取消授权
                                                                             */

                    List<String> userOrgIds = (List<String>) params
                            .get("userOrgIds");
                    List<String> jobIds = (List<String>) params.get("jobIds");
                    // Values are parsed through their string form, so an Integer or a String both
                    // work. A non-numeric value that passes checkOpeType throws
                    // NumberFormatException, and the outer catch turns it into a 500 result. The
                    // casts above throw ClassCastException the same way if a value is not a List.
                    int auth = Integer
                            .valueOf(String.valueOf(params.get(authType)));
                    int operation = Integer
                            .valueOf(String.valueOf(params.get(operationType)));

                    // Operation 0 needs exactly one job and at least one user-organisation; any
                    // other value needs exactly one user-organisation and at least one job.
                    // Example: jobIds [J1] with userOrgIds [U1, U2] passes under 0 but gets 400
                    // under 1. Empty lists fail both shapes.
                    switch (operation) {
                    case 0:
                        if (jobIds.size() == 1 && userOrgIds.size() > 0) { /*
                                                                            * 一个岗位授权更多的用户
                                                                            */
                            userJobMapping(jobIds, userOrgIds, auth);
                            map = UserResultUtil.initResult("200",
                                    ConfigHelper.getConfig("sw.saveauth.sucess"));
                        } else {
                            map = UserResultUtil.initResult("400",
                                    ConfigHelper.getConfig("sw.sys.error.param"));
                        }
                        break;
                    default:
                        if (userOrgIds.size() == 1 && jobIds.size() > 0) { /*
                                                                             * 一个用户有更多的岗位
                                                                             */
                            userJobMapping(jobIds, userOrgIds, auth);
                            map = UserResultUtil.initResult("200",
                                    ConfigHelper.getConfig("sw.saveauth.sucess"));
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
                // A missing required key gives 404 with the missing-parameter message, apart from
                // the 400 used for a bad type or list shape.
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
    public Map<String, Object> queryUserJobList(Map<String, String> params) {

        try {
            Map<String, Object> map;

            // Only userOrgId is required. The whole params map, authType and any other entries
            // included, is the select's parameter object.
            String[] strs = { "userOrgId" };
            if (UserResultUtil.checkRequiredField(params, strs)) {

                // Unlike authUserOrgJob, a failed type check here returns 404 with the
                // missing-parameter message, not 400.
                if (UserResultUtil.checkOpeType(params.get(authType))) { /*
                                                                           * 操作类型为查询
                                                                           */

                    List<JobInfo> jobInfos = dao
                            .get("fweb.UserJobMapping.sql.queryUserJobList",
                                    params);
                    map = UserResultUtil.initResultUnPage("200",
                            ConfigHelper.getConfig("sw.query.sucess"),
                            jobInfos);
                } else {
                    map = UserResultUtil.initResult("404",
                            ConfigHelper.getConfig("sw.sys.miss.param"));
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

    /**
     * Routes on the auth type only: 0 revokes and any other value grants. The lists pass through
     * unchanged, so the single-id checks in authUserOrgJob are the only shape guard.
     */
    private void userJobMapping(List<String> jobIds, List<String> userOrgIds,
            int auth) throws Exception {
        switch (auth) {
        case 0: /*
                 * 用户和岗位的取消授权
                 */
            deleteUserOrgJob(jobIds, userOrgIds);
            break;
        default: /*
                  * 用户和岗位的授权
                  */
            addUserJobList(jobIds, userOrgIds);
            break;
        }
    }

    /**
     * 批量删除用户和岗位的授权关系，不考虑是单个岗位授权更多的用户，还是单个用户授权更多的岗位
     * 
     * @param jobIds
     * @param userOrgIds
     * @throws Exception
     */
    private void deleteUserOrgJob(List<String> jobIds, List<String> userOrgIds)
            throws Exception {
        // Both lists go to the delete statement as they are, so it receives every job id and every
        // user-organisation id whichever side holds the single id.
        Map<String, List<String>> map = new HashMap<String, List<String>>(2);
        map.put("jobIds", jobIds);
        map.put("userOrgIds", userOrgIds);
        dao.delete("fweb.UserJobMapping.sql.deleteUserJobs", map);
    }

    /**
     * 用户和岗位授权 ，支持单个岗位授权更多的用户，和，单个用户授权更多的岗位
     * 
     * @param jobIds
     * @param userOrgIds
     * @throws Exception
     */
    private void addUserJobList(List<String> jobIds, List<String> userOrgIds)
            throws Exception {
        // Builds the cross product, one mapping per pair, with no id set on the row. Example:
        // userOrgIds [U1] and jobIds [J1, J2, J3] give three rows, saved in one call. A repeated
        // id in either list gives repeated pairs.
        List<UserJobMapping> userJobs = new ArrayList<UserJobMapping>();
        for (String userOrgId : userOrgIds) {
            for (String jobId : jobIds) {
                UserJobMapping userJob = new UserJobMapping();
                userJob.setJobId(jobId);
                userJob.setUserOrgId(userOrgId);
                userJobs.add(userJob);
            }
        }
        dao.save("fweb.UserJobMapping.sql.addUserJobList", userJobs);
    }

}
