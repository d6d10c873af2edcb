/*
 * Manages user accounts: paged listing, detail lookup, creation with a generated id and an
 * encrypted initial password, field updates, marking deleted by status, and locking or unlocking.
 * It also serves the login-side calls for password change, login time and failure counts. The four
 * account-editing methods check required keys, run a named MyBatis statement and return a
 * UserResultUtil status map, turning any Exception into 500. Those methods and updateUserPasswd
 * evict all of dataCache. The Shiro passwordRetryCache, fetched once in the constructor, holds
 * retry counts keyed by user code and is cleared on unlock or through removeLoginCache.
 */
package com.garvalio.fweb.auth.manage.user.service.impl;

import com.garvalio.fweb.auth.manage.common.util.MapObjUtil;
import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.security.api.auth.service.UserService;
import com.garvalio.fweb.security.api.login.encryption.EncryptionInterFace;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

/**
 * @Description 用户服务接口
 */
@CacheConfig(cacheNames = "dataCache", cacheManager = "cacheManager")
@Service("userInfoService")
public class UserInfoServiceImpl implements UserInfoService, UserService {

    @Autowired
    private MybatisDao dao;

    /**
     * Shiro cache with Integer values under keys of the form "security.login.passwd.retryCount."
     * plus the user code; in this class, entries are only ever removed, in removeLoginCache.
     */
    private Cache<String, Integer> passwordRetryCache;

    public static final Logger log = LoggerFactory.getLogger(UserInfoServiceImpl.class);

    /**
     * The CacheManager comes in through the constructor; the retry cache is looked up once here
     * and reused for the life of the bean.
     */
    public UserInfoServiceImpl(CacheManager cacheManager) {
        this.passwordRetryCache = cacheManager.getCache("passwordRetryCache");
    }

    /**
     * @param params(userCode:用户帐号,userName:用户姓名,startTime:开始时间,endTime:结束时间,page:页数,limit:每页显示数量)
     * @return
     * @Description 用户列表信息查询
     */
    @Override
    public Map<String, Object> queryUserList(Map<String, String> params, HttpServletRequest request) {
        Map<String, Object> resultMap = null;
        try {
            // No key is required here; the params map goes straight to the paged statement, and
            // the request is passed to addPageResult together with the QueryResult.
            QueryResult userInfoQueryResult = dao.page("fweb.UserInfo.sql.queryByParams", params);
            Map<String, Object> data = UserResultUtil.addPageResult(userInfoQueryResult, request);
            resultMap = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.query.sucess"), data);
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
        return resultMap;
    }

    /**
     * @param params(userId)
     * @return
     * @Description 用户详情
     */
    @Override
    public Map<String, Object> queryUserDetail(Map<String, String> params) {
        Map<String, Object> resultMap = null;
        try {
            // No required-key check: the map goes straight to queryByUserId, and the single result
            // that comes back is wrapped in a 200 unpaged result.
            UserInfo userInfo = dao.getOne("fweb.UserInfo.sql.queryByUserId", params);
            resultMap = UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), userInfo);
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
        return resultMap;
    }

    /**
     * @param params
     * @return
     * @Description 新增用户信息
     */
    @Override
    @CacheEvict(cacheNames = "dataCache", allEntries = true)
    public Map<String, Object> addUserInfo(Map<String, String> params) {
        // Failures are caught and returned as maps, so the method always returns normally and the
        // dataCache eviction runs even after a 400 or 500 result.
        Map<String, Object> resultMap = null;
        try {
            // None of these keys is a password, because the initial password is generated below.
            String[] strs = new String[] { "userCode", "userName", "userType", "passwdExp", "isCertification",
                    "mobilePhone" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                //--获取用户帐号查询接口,判断用户帐号是否重复--
                String userCode = params.get("userCode");
                // The checkUserCode statement yields a boolean; true means the code is already
                // taken, and the method returns 400 before anything is written.
                boolean flag = dao.getOne("fweb.UserInfo.sql.checkUserCode", userCode);	//此处返回true和false
                if (flag) {
                    resultMap = UserResultUtil.initResult("400",
                            ConfigHelper.getPluginConfig("sw.sys.repeat.usercode", "fweb-security"));
                    return resultMap;
                }
                //获取加密后的密码
                String pwd = getEncryptionPasswd(userCode, null);
                // The encrypted value is put into params before mapToModel so it can be copied
                // with the other fields; the caller's map is changed as a side effect.
                params.put("userPasswd", pwd);
                //--UserInfo信息
                UserInfo userInfo = new UserInfo();
                try {
                    // A mapping failure returns 404 with the format message directly, instead of
                    // reaching the outer 500 handler.
                    userInfo = (UserInfo) MapObjUtil.mapToModel(params, userInfo);	//此类将params信息和userInfo对应
                } catch (Exception e) {
                    log.error("参数格式不正确：", e);
                    resultMap = UserResultUtil.initResult("404",
                            ConfigHelper.getPluginConfig("sw.sys.errorformat.param", "fweb-security"));
                    return resultMap;
                }
                // These server-side values replace anything mapped from params: a new UUID id,
                // unlocked, zero failed logins, status 1, and both timestamps set to now.
                userInfo.setId(StringUtils.creatUUID());
                userInfo.setIsLocked(0);
                userInfo.setFailedLoginTimes(0);
                userInfo.setStatus(1);
                userInfo.setCreateTime(new Date());
                userInfo.setUpdateTime(new Date());

                //--执行保存--
                int i = dao.save("fweb.UserInfo.sql.addUserInfo", userInfo);
                // Exactly one inserted row counts as success, and the new id is added to the
                // result under userId.
                if (i == 1) {
                    resultMap = UserResultUtil.initResult("200",
                            ConfigHelper.getPluginConfig("sw.add.sucess", "fweb-security"));
                    resultMap.put("userId", userInfo.getId());
                } else {
                    resultMap = UserResultUtil.initResult("404",
                            ConfigHelper.getPluginConfig("sw.add.fail", "fweb-security"));
                }
            } else {
                resultMap = UserResultUtil.initResult("404",
                        ConfigHelper.getPluginConfig("sw.sys.miss.param", "fweb-security"));
            }
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500",
                    ConfigHelper.getPluginConfig("sw.sys.inner.error", "fweb-security"));
        }

        return resultMap;
    }

    /**
     * @param params
     * @return
     * @Description 修改用户信息
     */
    @Override
    @CacheEvict(cacheNames = "dataCache", allEntries = true)
    public Map<String, Object> updateUserInfo(Map<String, String> params) {
        Map<String, Object> resultMap = null;
        try {
            // The row is addressed by id and userCode is not required, so no duplicate-code check
            // runs on update.
            String[] strs = new String[] { "id", "userName", "userType", "passwdExp", "isCertification",
                    "mobilePhone" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                //--UserInfo信息
                UserInfo userInfo = new UserInfo();
                try {
                    userInfo = (UserInfo) MapObjUtil.mapToModel(params, userInfo);
                } catch (Exception e) {
                    log.error("参数格式不正确：", e);
                    resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.errorformat.param"));
                    return resultMap;
                }
                // Only the update time is set on top of the mapped fields; which columns change is
                // decided by the updateUserInfo statement.
                userInfo.setUpdateTime(new Date());
                int i = dao.update("fweb.UserInfo.sql.updateUserInfo", userInfo);
                // Any row count other than 1, including 0 for an unknown id, gives 404.
                if (i == 1) {
                    resultMap = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.update.sucess"));
                } else {
                    resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.update.fail"));
                }
            } else {
                resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }

        return resultMap;
    }

    /**
     * @param params(id)
     * @return
     * @Description 删除用户信息(状态修改)
     */
    @Override
    @CacheEvict(cacheNames = "dataCache", allEntries = true)
    public Map<String, Object> deleteUserInfo(Map<String, String> params) {
        Map<String, Object> resultMap = null;
        try {
            String[] strs = new String[] { "id" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                // The user is marked with status 0 through an update statement rather than a
                // delete statement; the object carries only id, status and update time.
                UserInfo userInfo = new UserInfo();
                userInfo.setId(params.get("id"));
                userInfo.setStatus(0);
                userInfo.setUpdateTime(new Date());
                int i = dao.update("fweb.UserInfo.sql.updateSelectiveUserInfo", userInfo);
                if (i == 1) {
                    resultMap = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.delete.sucess"));
                } else {
                    resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.delete.fail"));
                }
            } else {
                resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }

        return resultMap;
    }

    /**
     * @param params(用户ID)
     * @return
     * @Description 用户锁定解锁
     */
    @Override
    @CacheEvict(cacheNames = "dataCache", allEntries = true)
    public Map<String, Object> lockUserInfo(Map<String, String> params) {
        Map<String, Object> resultMap = null;
        try {
            //获取参数
            String[] strs = new String[] { "id", "isLocked" };
            if (UserResultUtil.checkRequiredField(params, strs)) {
                String isLocked = params.get("isLocked");
                // isLocked must pass checkOpeType before any database call; otherwise the result
                // is 400.
                if (!UserResultUtil.checkOpeType(isLocked)) {
                    resultMap = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
                } else {

                    // The current row is loaded first because its userCode is needed to clear the
                    // retry cache, and the loaded object is what gets written back with the new
                    // flag.
                    UserInfo userInfo = dao.getOne("fweb.UserInfo.sql.queryUserById", params.get("id"));
                    userInfo.setIsLocked(StringUtils.strToInt(params.get("isLocked")));
                    userInfo.setUpdateTime(new Date());
                    //如果是解锁操作，更新解锁时间和重置失败登陆次数
                    if ("0".equals(isLocked)) {
                        userInfo.setUnlockDate(new Date());
                        userInfo.setFailedLoginTimes(0);
                        this.removeLoginCache(userInfo.getUserCode());
                    }
                    // The row count is not checked; reaching this point always returns 200.
                    dao.update("fweb.UserInfo.sql.updateSelectiveUserInfo", userInfo);
                    resultMap = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.operation.sucess"));
                }
            } else {
                resultMap = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
            }
        } catch (Exception e) {
            log.error("服务器内部错误：", e);
            resultMap = UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
        }
        return resultMap;

    }

    /**
     * 清除登陆失败次数
     * @param userCode
     */
    @Override
    public void removeLoginCache(String userCode) {
        // Example key: userCode u01 gives "security.login.passwd.retryCount.u01", so only that
        // user's entry is removed.
        passwordRetryCache
                .remove(new StringBuilder("security.login.passwd.retryCount.").append(userCode).toString());
    }

    /**
     *
     * @Description 获取加密后的密码
     */
    private static String getEncryptionPasswd(String userCode, String pwd) {

        EncryptionInterFace encryptionInterFace = null;
        //如果密码为空使用配置的重置密码
        pwd = StringUtils.isTrimEmpty(pwd)
                ? (String) ConfigHelper.getPluginConfig("security.login.passwd.resetpassword", "fweb-security") : pwd;
        //获取加密规则
        try {
            // The encryption class is named in config and a new instance is created on every call
            // through Class.newInstance, which needs an accessible no-argument constructor.
            encryptionInterFace = (EncryptionInterFace) Class
                    .forName((ConfigHelper.getPluginConfig("security.login.passwd.encryption.class", "fweb-security"))
                            .toString())
                    .newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            log.error("获取加密规则失败", e);
        }

        // Both userCode and the password are passed to the configured implementation, which
        // decides the resulting string.
        return encryptionInterFace.encryption(userCode, pwd);

    }

    @Override
    public UserInfo getUserByUserCode(String userCode) {
        // Serves the UserService interface this class also implements; unlike the admin methods,
        // it returns the entity itself and lets exceptions reach the caller.
        return dao.getOne("fweb.UserInfo.sql.getUserByUserCode", userCode);
    }

    @Override
    @CacheEvict(cacheNames = "dataCache", allEntries = true)
    public void updateUserPasswd(Map<String, String> params) {
        // Params go unchecked to the statement; Spring clears dataCache only after a normal
        // return, so if the update throws, the exception propagates and no eviction happens.
        dao.update("fweb.UserInfo.sql.updateUserPasswd", params);
    }

    @Override
    public void setLoginTime(Map<Object, Object> loginTimeInfo) {
        // No @CacheEvict here, so this update does not clear dataCache.
        dao.update("fweb.UserInfo.sql.setLoginTime", loginTimeInfo);
    }

    /**
     * Exceptions from the update propagate to the caller, and like setLoginTime this method does
     * not clear dataCache.
     */
    @Override
    public void setfailedLoginTimes(Map<Object, Object> params) {
        // Persists the database failure count, and also the lock flag when isLocked is given. The
        // Shiro retry cache is separate and is cleared by removeLoginCache.
        dao.update("fweb.UserInfo.sql.setfailedLoginTimes", params);
    }

}
