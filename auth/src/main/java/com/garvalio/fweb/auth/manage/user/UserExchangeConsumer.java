/*
 * Serves user lookups and edits to the exchange layer under the business code
 * securityUserExchangeConsumer. getUserName reads the user row directly through the DAO and its
 * result is cached. Saves and updates are handed to UserInfoService, and the map it returns is
 * passed back unchanged.
 */
package com.garvalio.fweb.auth.manage.user;

import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.exchange.ExchangeConsumer;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;

@CacheConfig(cacheNames = "dataCache", cacheManager = "cacheManager")
@Component("securityUserExchangeConsumer")
public class UserExchangeConsumer extends ExchangeConsumer {
    /**
     * Set once by the constructor and used only by getUserName.
     */
    private MybatisDao<?> dao;

    @Autowired
    private UserInfoService userInfoService;

    /**
     * Spring supplies the DAO through this constructor, while userInfoService is injected into its
     * field.
     */
    public UserExchangeConsumer(MybatisDao dao) {
        this.dao = dao;
    }

    /**
     * The result is cached per userId under "username:", including the " " returned for unknown
     * ids, so later lookups skip the database.
     */
    @Cacheable(cacheNames = "dataCache",key = "'username:'+#userId")
    public String getUserName(String userId) {

        System.out.println("用户名转换接口，收到id=" + userId);
        Map<String,String> param = new HashMap<>();
        param.put("id", userId);
        //调用接口
        UserInfo userInfo=this.dao.getOne("fweb.UserInfo.sql.queryByUserId",param);
        // An unknown id yields a blank string rather than null, and that blank is what gets cached
        // for the id.
        if(userInfo==null) {
            return " ";
        }
        System.out.println("用户名转换接口，收到id=" + userId + " 结果：userInfo=" + userInfo);
        return userInfo.getUserName();
    }

    public Map<String,Object> saveUserInfo(Map<String, String> params) {

        return userInfoService.addUserInfo(params);
    }

    public Map<String,Object> updateUserInfo(Map<String, String> params) {
        return userInfoService.updateUserInfo(params);
    }


    public String getBusinessCode() {
        return "securityUserExchangeConsumer";
    }
}
