/*
 * Returns one page of rows from the queryUserHisList statement for a user. When userId is present,
 * the params map goes to a paged select. UserResultUtil.addPageResult then combines the
 * QueryResult with the servlet request into a data map, which is wrapped as a 200 result.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.user.service.UserOrgChangeService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * manage user service implement
 * 
 *
 */
@Service("userOrgChangeService")
public class UserOrgChangeServiceImpl implements UserOrgChangeService {

    @Autowired
    private MybatisDao dao;

    public static final Logger log = LoggerFactory
            .getLogger(UserOrgChangeServiceImpl.class);

    @Override
    public Map<String, Object> queryUserHisList(Map<String, String> params,
            HttpServletRequest request) {

        try {
            Map<String, Object> map;
            String[] strs = { "userId" };
            // Only userId is required, and a missing one gives 404. Any exception from the paged
            // query or the result building is logged and returned as 500.
            if (UserResultUtil.checkRequiredField(params, strs)) {

                // Every entry in params reaches the paged statement, not just userId.
                QueryResult userOrgChanges = dao.page(
                        "fweb.UserOrgChange.sql.queryUserHisList", params);
                // The request is handed over along with the QueryResult, and the map that comes
                // back becomes the data part of the result.
                Map<String, Object> data = UserResultUtil.addPageResult(
                        userOrgChanges, request);
                map = UserResultUtil.initResult("200",
                        ConfigHelper.getConfig("sw.query.sucess"), data);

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
}
