/*
 * Wraps Shiro's hashed credential check with a per-user attempt counter held in passwordRetryCache
 * and a failure count and lock flag saved through UserInfoService. Each call counts the attempt
 * first. Once the counter would pass the configured maximum, the call saves the failure, locks the
 * user and throws ExcessiveAttemptsException without checking the password. A match resets the
 * saved count and lock and removes the cache entry, while a mismatch leaves the counter raised.
 */
package com.garvalio.fweb.auth.login.realm;

import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public class RetryLimitHashedCredentialsMatcher extends HashedCredentialsMatcher {
	@Autowired @Lazy // resolved on first use, so that the service gets its caching and transaction proxies
	private UserInfoService userInfoService;
	//key: security.login.passwd.retryCount.<userCode>; value: 输入次数
    private Cache<String, Integer> passwordRetryCache;

    /**
     * The cache manager must supply a cache named passwordRetryCache, and that cache's own expiry
     * settings decide when counts lapse.
     */
    public RetryLimitHashedCredentialsMatcher(CacheManager cacheManager) {
    	//创建的登录相关的cache
    	passwordRetryCache = cacheManager.getCache("passwordRetryCache");
    }

    @Override
    public boolean doCredentialsMatch(AuthenticationToken token, AuthenticationInfo info) {
        String userCode = (String) token.getPrincipal();
        // Holds the fields sent to setfailedLoginTimes. At most one of the branches below fills
        // and sends it on a given call.
        Map<Object,Object> params = new ConcurrentHashMap<Object,Object>();
        UserInfo user = userInfoService.getUserByUserCode(userCode);
        // The saved failure count goes up only when the limit is hit, not on every wrong password.
        Integer failedLoginTimes = user.getFailedLoginTimes();//用户登陆信息--密码错误次数
        //首次登陆retryCount为0
        Integer retryCount = passwordRetryCache.get("security.login.passwd.retryCount." + userCode);
        if (retryCount == null) {
        	retryCount = 0;
        	passwordRetryCache.put("security.login.passwd.retryCount." + userCode, retryCount);
        }
        //配置文件中设置的最大的错误次数
    	int maxRetryCount = Integer.parseInt((String) ConfigHelper.getConfig("security.login.passwd.MaxRetryCount"));
        //判断输入次数是否超过最大的错误次数
        if (retryCount + 1 > maxRetryCount) {
        	//每次失败登陆后用户的密码错误次数加一,并保存到数据库中
        	if(failedLoginTimes != null){
        		// Example: with maxRetryCount 5, five attempts move the counter from 0 to 5. The
        		// sixth attempt reads 5, and since 5 + 1 > 5 it ends up here.
        		failedLoginTimes = failedLoginTimes + 1;
        	}else{
        		failedLoginTimes = 1;
        	}
        	//当前用户的密码错误次数超过最大值，更新用户信息中锁定状态值
        	params.put("failedLoginTimes", failedLoginTimes);
        	params.put("isLocked", new Integer(1));
        	params.put("userCode", userCode);
        	// The lock is saved before throwing, so AcRealm rejects later logins with
        	// LockedAccountException even after the cache entry is gone.
        	userInfoService.setfailedLoginTimes(params);
        	throw new ExcessiveAttemptsException();
        }
        //缓存中保存输入次数
        passwordRetryCache.put("security.login.passwd.retryCount." + userCode, retryCount + 1);
        // The attempt was counted before this comparison, so a wrong password leaves the counter
        // one higher for the next call.
        boolean matches = super.doCredentialsMatch(token, info);
        if (matches) {
        	//密码匹配，没有密码重试限制状态
        	failedLoginTimes = 0;
        	//密码正确，用户信息中密码错误次数修改为0
        	params.put("failedLoginTimes", failedLoginTimes);
        	//密码正确，用户信息中锁定设置为0
        	params.put("isLocked", new Integer(0));
        	params.put("userCode", userCode);
        	userInfoService.setfailedLoginTimes(params);
            // Removing the entry restarts counting at 0 on the next login.
            passwordRetryCache.remove("security.login.passwd.retryCount." + userCode);
        }
        return matches;
    }
}
