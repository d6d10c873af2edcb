/*
 * Holds the string constants the security module shares: login result codes, HTTP-style status
 * codes, password-strength labels and session attribute keys. It also holds a plugin identifier
 * that is set once, when the class loads, from the main configuration, with a fixed default.
 */
package com.garvalio.fweb.security.api.common;

import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.tools.lang.StringUtils;

public class SecurityConstants {
    //操作成功返回码
    public final static String OPERATE_SUCCESS = "10200";
    //操作失败返回码
    public final static String OPERATE_FAILED = "10201";
    //用户名不存在
    public final static String LOGIN_NAME_NOT_EXIST = "10401";
    //密码错误
    public final static String LOGIN_PASSWORD_ERROR = "10401";
    //账户被冻结
    public final static String LOGIN_LOCKED_ACCOUNT = "10403";
    //密码错误次数过多登陆失败
    public final static String LOGIN_PASSWORD_EXCESSIVE_ATTEMPTS = "10404";
    //登陆验证码错误
    public final static String LOGIN_CAPTCHA_CODE_ERROR = "10405";
    //禁止登陆的时间段
    public final static String UNABLE_LOGIN_TIME = "10406";
    //异常错误
    public final static String LOGIN_PASSWD_TRANS_ERROR = "10407";

    //每次正确返回的http码
    public final static String STATUS_SUCCESS = "200";
    //参数json转换异常
    public final static String STATUS_JSON_ERROR = "400";
    //权限不足，没有操作权限
    public final static String STATUS_PREM_ERROR = "401";
    //用户没有登陆
    public final static String STATUS_PARAM_ERROR = "404";
    //系统错误
    public final static String STATUS_SYS_ERROR = "500";

    //登陆密码强度：非常容易
    public final static String LGOIN_PASSWD_STRENGTH_EASY = "easy";
    //登陆密码强度：容易
    public final static String LGOIN_PASSWD_STRENGTH_MID = "mid";
    //登陆密码强度：较难
    public final static String LGOIN_PASSWD_STRENGTH_STRONG = "strong";
    //登陆密码强度：困难
    public final static String LGOIN_PASSWD_STRENGTH_VERY_STRONG = "verystrong";

    //用户名Session key
    public final static String SESSION_USERNAME = "security.login.user.userName";
    //用户id Session key
    public final static String SESSION_USERID = "security.login.user.userID";
    //用户信息
    public final static String SESSION_USERINFO = "security.login.user";
    //用户session id
    public final static String SESSION_ID = "fweb.session.id";
    //安全登录插件id
    public static String PLUGIN_ID = null;

    static {
        // The cast expects the configured value to be a String; any other type throws
        // ClassCastException while the class initializes, and every later use of this class then
        // fails.
        String pluginId = (String)ConfigHelper.getMainConfig("security.plugin.id");
        // Runs once per class loader, so changing the configuration afterwards does not update
        // PLUGIN_ID.
        if(StringUtils.isNotEmpty(pluginId)){
            PLUGIN_ID = pluginId;
        }else{
            // Reached when the setting is absent or empty, so PLUGIN_ID is never left null after
            // initialization.
            PLUGIN_ID = "fweb-security";
        }
    }
}
