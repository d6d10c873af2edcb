/*
 * Serves the login endpoints of an RSA-protected password handshake. getPublicKey generates a key
 * pair and a random number, caches the private key and the random under the current session id,
 * and returns the public key, the random and that id. doLogin then looks those cached values up
 * under the same id, or under a token the client sends, and decrypts and checks the password
 * parts. It then applies the captcha, the login-time window and Shiro authentication before
 * writing the user into session attributes and session variables. logout, unLockPasswd,
 * checkPasswd and getLoginUserInfo cover the rest of the session lifecycle.
 */
package com.garvalio.fweb.auth.login.controller;

import com.garvalio.fweb.auth.cache.OnceCache;
import com.garvalio.fweb.auth.login.encryption.MD5Coder;
import com.garvalio.fweb.auth.login.encryption.PasswordCheck;
import com.garvalio.fweb.auth.login.encryption.RSACoder;
import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.login.util.RSAUtil;
import com.garvalio.fweb.auth.login.util.RandomUtil;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.exchange.SessionVariableHelper;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.security.api.auth.vo.UserInfoVO;
import com.garvalio.fweb.security.api.common.SecurityConstants;

import java.lang.reflect.InvocationTargetException;
import java.security.PrivateKey;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.ExcessiveAttemptsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.UnknownSessionException;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @title 登陆controller
 * @package com.garvalio.fweb.auth.login.controller
 */
@Controller
@RequestMapping("/login")
public class LoginController {
    @Autowired
    private UserInfoService userInfoService;

    /**
     * Used only by logout, to read, stop and delete the current session.
     */
    @Autowired
    private SessionDAO sessionDAO;
    /**
     * 密码访问次数及锁定时间缓存
     */
    private Cache<String, Integer> passwordRetryCache;

    /**
     * 从缓存管理器获取密码重试次数缓存
     * @param cacheManager
     */
    public LoginController(CacheManager cacheManager){
        // The cache is taken from the injected CacheManager once, at construction. unLockPasswd
        // removes entries keyed security.login.passwd.retryCount. plus the user code, so that key
        // form must match whatever code writes the count.
        passwordRetryCache = cacheManager.getCache("passwordRetryCache");
    }

    /**
     * Checks run in a fixed order and the method returns at the first failure: user lookup, cached
     * key and random, the decrypted parts, captcha, login-time window, then Shiro login. Session
     * attributes, the last login time and session variables are written only after all of them
     * pass. Expected failures come back as an error result with a SecurityConstants code, while
     * decryption, parse or other authentication exceptions propagate out of the method.
     */
    @RequestMapping(value="/dologin", method = RequestMethod.POST)
    @ResponseBody
    public ExecutionResult doLogin(@RequestBody Map<String, Object> params) throws Exception {
        //获取前台的参数
        String userCode = (String) params.get("userCode");
        String enPassword   = (String) params.get("enPassword");
        String captcha  = (String) params.get("captcha");
        // Only a JSON boolean true turns on remember-me; a string "true" or a missing value gives
        // false.
        Boolean rememberMe   = Boolean.TRUE.equals(params.get("rememberMe"));
        String appToken   = (String) params.get("token");
        

        //返回值
        ExecutionResult result = new ExecutionResult();

        //查询用户帐号密码
        UserInfo user = userInfoService.getUserByUserCode(userCode);
        // An unknown user code and a missing password both get the same LOGIN_NAME_NOT_EXIST
        // answer in the final else branch.
        if((user != null) && (enPassword != null)){
        	//复制用户信息
            UserInfoVO userVo = new UserInfoVO();
            try {
                // BeanUtils takes the destination first. If copying fails, the trace is printed
                // and login goes on with whatever properties were copied, and this VO is what
                // later goes into the session.
                BeanUtils.copyProperties(userVo, user);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            } 
            // 取出服务端保存的 私钥
			String priCacheKey = null;
			String randomCacheKey = null;
			// getPublicKey stores the key and the random under the session id it returns, so a
			// non-blank token must be that id for the lookup to find them.
			if(StringUtils.isNotBlank(appToken)){
			    priCacheKey = new StringBuilder("security.login.privateKey.").append(appToken).toString();
			    randomCacheKey = new StringBuilder("security.login.random.").append(appToken).toString();
			}else {
			    // 使用当前sessionId作为缓存键
			    priCacheKey = new StringBuilder("security.login.privateKey.").append(SecuritySessionUtils.sessionId.get()).toString();
			    randomCacheKey = new StringBuilder("security.login.random.").append(SecuritySessionUtils.sessionId.get()).toString();
			}
			
			// A bare prefix means the appended session id added no characters; the token branch
			// cannot produce one because isNotBlank was already checked.
			if(priCacheKey.equals("security.login.privateKey.") || randomCacheKey.equals("security.login.random.")){
				result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
				result.setMsg("取出私钥或随机数失败");
				return result;
			}			
			// 从缓存获取私钥和随机数
			String privateKeyText = (String) OnceCache.getOnce(priCacheKey);
			String random = (String) OnceCache.getOnce(randomCacheKey);
			// Either value missing, for example when getPublicKey was not called for this session,
			// stops the login before any decryption.
			if(privateKeyText == null || random == null){
				result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
				result.setMsg("取出私钥或随机数失败");
				return result;
			}

			// 解析私钥
		    PrivateKey privateKey = RSAUtil.getPrivateKey(privateKeyText);
			// 公钥加密的密码，和随机数，解密成明文
			String decryptedText = RSAUtil.decryptString(privateKey,enPassword);
			
			// 分割解密后的密码，获取md5值，密码，随机数三部分
			String[] passwdParts = decryptedText.split(",");
			
			// The decrypted text is expected as three comma-separated parts. Index 0 is the value
			// used as the login password, index 1 passed through MD5Coder.decode must equal index
			// 0, and index 2 must equal the cached random. Fewer than three parts makes this
			// indexing throw instead of returning an error result.
			String md5Passwd = new String(MD5Coder.decode(passwdParts[1]));
			if(!md5Passwd.equals(passwdParts[0])){
				result.setState("error").setCode(SecurityConstants.LOGIN_PASSWD_TRANS_ERROR);
				result.setMsg("用户口令在传输过程中可能被篡改");
				return result;
			}
			
			// 对比服务端存储的随机数和客户端传来的随机数，防止密码在传输过程中被篡改
			if(!random.equals(passwdParts[2])){
				result.setState("error").setCode(SecurityConstants.LOGIN_PASSWD_TRANS_ERROR);
				result.setMsg("用户口令在传输过程中可能被篡改");
				return result;
			}
			// 使用md5加密后的密码做登陆验证
			String userPasswd = passwdParts[0];
			
			//校验验证码
			// 是否启用验证码校验功能
            boolean captchaFlag = Boolean.parseBoolean((String) ConfigHelper.getConfig("security.login.captchaFlag"));
	        // The captcha key always uses the session id, even when a token was sent, and the
	        // cached value is read whether or not the check is enabled.
	        String captchaCacheKey = new StringBuilder("security.login.captcha.").append(SecuritySessionUtils.sessionId.get()).toString();
		    String strCaptcha = (String) OnceCache.getOnce(captchaCacheKey);
	        // 如果验证码错误或为空
	        if (captchaFlag &&(captcha == null || !captcha.equalsIgnoreCase(strCaptcha))){
	        	// A missing cached captcha makes equalsIgnoreCase return false, so with the flag
	        	// on it fails like a wrong answer; case is ignored, so abcd matches ABCD.
	        	result.setState("error").setCode(SecurityConstants.LOGIN_CAPTCHA_CODE_ERROR);
	            result.setMsg("验证码错误");
	            return result;
	        }
	        
	        //判断登陆时间
	        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			Date currentTime = new Date();
			String nowTimeStr = df.format(currentTime);
            // Formatting to HH:mm:ss and parsing back drops the calendar date. This leaves the
            // time of day on the formatter's base day in the default time zone, so nowTime is
            // compared with the user's Time bounds by clock time.
            Date nowTimeDate = df.parse(nowTimeStr);
            Time nowTime = new Time(nowTimeDate.getTime());            
			Time loginStartTime = user.getLoginStartTime();
			Time loginEndTime = user.getLoginEndTime();
			// The window applies only when both bounds are set, and both ends are inclusive
			// because before and after are strict. With 08:00:00 to 18:00:00, a login at 18:00:00
			// passes and one at 19:30:00 gets UNABLE_LOGIN_TIME.
			if (loginStartTime != null && loginEndTime != null) {
				if (nowTime.before(loginStartTime) || nowTime.after(loginEndTime)) {
					result.setState("error").setCode(SecurityConstants.UNABLE_LOGIN_TIME);
					result.setMsg("不在可登陆时间内");
					return result;
				}
			}	        

	        // 验证授权,用户名和密码
	        UsernamePasswordToken token = new UsernamePasswordToken(userCode, userPasswd, rememberMe);
	        
	        // 使用指定sessionId，登陆
	        if(StringUtils.isNotBlank(appToken)){
	            // Building the Subject with an explicit session id binds the login to that session
	            // rather than to the thread's current Subject. The four caught exceptions become
	            // error codes; any other authentication exception propagates.
	            Subject subject = new Subject.Builder().sessionId(appToken).buildSubject();
	            try {
	                subject.login(token);
	            } catch (UnknownAccountException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_NAME_NOT_EXIST);
	                result.setMsg("用户名/密码错误");
	                return result;
	            } catch (IncorrectCredentialsException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_PASSWORD_ERROR);
	                result.setMsg("用户名/密码错误");
	                return result;
	            } catch (LockedAccountException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_LOCKED_ACCOUNT);
	                result.setMsg("帐号被管理员锁定");
	                return result;
	            } catch (ExcessiveAttemptsException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_PASSWORD_EXCESSIVE_ATTEMPTS);
	                result.setMsg("密码错误次数超过设定次数，锁定帐号");
	                return result;
	            } 
	        }
	        // 使用当前sessionId，登陆
	        else {
	            // Same handling as the token branch, bound to the current session id instead.
	            Subject subject = new Subject.Builder().sessionId(SecuritySessionUtils.sessionId.get()).buildSubject();
	            try {
	                subject.login(token);
	            } catch (UnknownAccountException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_NAME_NOT_EXIST);
	                result.setMsg("用户名/密码错误");
	                return result;
	            } catch (IncorrectCredentialsException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_PASSWORD_ERROR);
	                result.setMsg("用户名/密码错误");
	                return result;
	            } catch (LockedAccountException e) {
	                result.setState("error").setCode(SecurityConstants.LOGIN_LOCKED_ACCOUNT);
	                result.setMsg("帐号被管理员锁定");
	                return result;
	            } catch (ExcessiveAttemptsException e) {
	                // 返回用户错误信息
	                result.setState("error").setCode(SecurityConstants.LOGIN_PASSWORD_EXCESSIVE_ATTEMPTS);
	                result.setMsg("密码错误次数超过设定次数，锁定帐号");
	                return result;
	            }
	        }
			
            //将用户信息保存到session
	        SecuritySessionUtils.setAttribute("security.login.user.userName", user.getUserName());
	        // These keys are read back elsewhere: the user name by
	        // SessionController.getSessionList, the user id by getLoginUserInfo, and the
	        // UserInfoVO by SessionController.forceLogout, which casts it to that type.
	        SecuritySessionUtils.setAttribute("security.login.user.userID", user.getId());
	        SecuritySessionUtils.setAttribute("security.login.user", userVo);
	        SecuritySessionUtils.setTimeOut();

			Map<String,String> resultMap = new HashMap<String,String>();
			String sessionToken = null;
			// The token returned is the same id the login was bound to.
			if(StringUtils.isNotBlank(appToken)){
			    sessionToken = appToken;
			}else{
			    sessionToken = SecuritySessionUtils.sessionId.get();
			}
			String userId = user.getId();       
            //把最后登陆时间存到数据库里
            Map<Object, Object> loginTimeInfo = new ConcurrentHashMap<Object, Object>();
            loginTimeInfo.put("latestLoginTime", currentTime);
            loginTimeInfo.put("userCode", userCode);
            userInfoService.setLoginTime(loginTimeInfo);	

            //返回值
            resultMap.put("token",sessionToken);
	        resultMap.put("userId",userId);
	        resultMap.put("userCode",userCode);
	        resultMap.put("userName",userVo.getUserName());
	        
	        // 注册到sessionVariables中
	        SessionVariableHelper.registerSessionVariable("token", sessionToken);
	        SessionVariableHelper.registerSessionVariable("userId", userId);
	        SessionVariableHelper.registerSessionVariable("userCode", userCode);
	        SessionVariableHelper.registerSessionVariable("userName", userVo.getUserName());
	        
	        result.setData(resultMap);
	        result.setState("success").setCode(SecurityConstants.OPERATE_SUCCESS);
            result.setMsg("登陆成功");
            return result;
        }
        else{
            result.setState("error").setCode(SecurityConstants.LOGIN_NAME_NOT_EXIST);
            result.setMsg("用户名/密码错误");
            return result;
        }
    }

   /**
    * 退出登录   
    */
    @RequestMapping(value = "/logout",method = RequestMethod.POST)
    @ResponseBody
    public ExecutionResult logout(){
            
        // Logs the current Subject out, then also stops and deletes the session under the current
        // session id. The empty catch means a session that is already gone still gets a success
        // answer.
        ExecutionResult result = new ExecutionResult();
        
        // 退出shiro
        Subject subject = SecurityUtils.getSubject();
        subject.logout();
        // 从session中退出（cookie模式下shiro的logout已停止并删除该session）
        try {
            Session session = sessionDAO.readSession(SecuritySessionUtils.sessionId.get());
            session.stop();
            sessionDAO.delete(session);
        } catch (UnknownSessionException e) {
        }
        result.setState("success").setCode(SecurityConstants.OPERATE_SUCCESS);
        result.setMsg("退出成功");
        return result;
    }

    /**
     * 查询密码强度
     * @param params
     * @return
     */
    @RequestMapping(value="/checkPasswdStrong",method = RequestMethod.GET)
    @ResponseBody
    public ExecutionResult checkPasswd(@RequestParam Map<String,Object> params){
        //获取对应参数
        String password = (String) params.get("password");
        ExecutionResult result = new ExecutionResult();

        if(password == null){
            result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
            result.setMsg("参数值不能为空");
            return result;
        }

        // 判断密码强度
        String safelevel = PasswordCheck.checkPasswordStrong(password);
        // The strength level from PasswordCheck is returned as the data.
        result.setState("success").setCode(SecurityConstants.OPERATE_SUCCESS);
        result.setMsg("密码强度查询成功");
        result.setData(safelevel);
        return result;
    }

    /**
     * 解锁用户
     * @return
     */
     @RequestMapping(value="/unLockPasswd",method=RequestMethod.POST)
     @ResponseBody
     public ExecutionResult unLockPasswd(@RequestBody Map<String,Object> params){

         String userCode   = (String) params.get("userCode");
         
         ExecutionResult result = new ExecutionResult();
         Map<Object, Object> param = new ConcurrentHashMap<Object, Object>();
         // The null check has to come before any put, since ConcurrentHashMap throws
         // NullPointerException on a null value.
         if(userCode == null){
             result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
             result.setMsg("参数值不能为空");
             return result;
         }
         UserInfo user = userInfoService.getUserByUserCode(userCode);
         if(user == null){
             result.setState("error").setCode(SecurityConstants.LOGIN_NAME_NOT_EXIST);
             result.setMsg("用户不存在");
             return result;
         }
         // The stored failure count and lock flag are both reset to 0 through the service, and
         // then the cached retry count is removed, so both start over.
         param.put("failedLoginTimes", 0);
         param.put("isLocked", 0);
         param.put("userCode", userCode);
         userInfoService.setfailedLoginTimes(param);
         //清空缓存里次数
         String retryKey = new StringBuilder("security.login.passwd.retryCount.").append(userCode).toString();
         passwordRetryCache.remove(retryKey);
         result.setState("success").setCode(SecurityConstants.OPERATE_SUCCESS);
         result.setMsg("解锁用户"+userCode+"成功");
         return result;
     }

     /**
      * 获取公钥
      * @return
      */
     @RequestMapping(value="/getPublicKey",method=RequestMethod.GET)
     @ResponseBody
     public ExecutionResult getPublicKey(){
         
         // Each call makes a new key pair and random and overwrites this session's cache entries,
         // so the next doLogin works only with the latest public key. The random length is read
         // from security.login.passwd.randomdigit; a missing or non-numeric value makes
         // Integer.parseInt throw.
         ExecutionResult result = new ExecutionResult();
         Map<String,String> resultMap = new HashMap<String, String>();
         
         String publicKey = null;
         String privateKey = null;
         // 随机数，用于与密码一起验证密码是否被篡改
         String random = null;
         // 加密用的随机数长度
         int randomdigit = Integer.parseInt((String) ConfigHelper.getConfig("security.login.passwd.randomdigit"));
         
         // 生成随机数
         random = RandomUtil.getRandom(randomdigit);
         
         try {
                Map<String, Object> keyMap = RSACoder.initKey();
                //获取公私钥
                publicKey = RSACoder.getPublicKey(keyMap);
                privateKey= RSACoder.getPrivateKey(keyMap);
         } catch (Exception e) {
                // If key generation fails, the trace is printed and null keys are still cached and
                // returned.
                e.printStackTrace();
         }
         // 返回当前用户sessionId
         String sessionId = SecuritySessionUtils.sessionId.get();
         // 以sessionId为键分别保存到缓存，以便与密码传递过来的时候做对比
         OnceCache.put(new StringBuilder("security.login.privateKey.").append(sessionId).toString(), privateKey);
         // These keys use the same prefixes doLogin builds, and the sessionId returned below is
         // the token a client without the session cookie must send back.
         OnceCache.put(new StringBuilder("security.login.random.").append(sessionId).toString(), random);

        resultMap.put("publicKey", publicKey);
        resultMap.put("random",random);
        resultMap.put("sessionId",sessionId);
        
        result.setData(resultMap);
        result.setState("success").setCode(SecurityConstants.OPERATE_SUCCESS);
        result.setMsg("获取公钥和随机码成功");
        return result;
     }
     
     /**
     * 获取当前登陆用户的信息 
     *
     * @return
     */
     @RequestMapping(value="/getLoginUserInfo",method=RequestMethod.GET)
     @ResponseBody
     public Map<String,Object> getLoginUserInfo(){
         Map<String,String> params = new HashMap<String,String>(); 
         // The id comes from the attribute doLogin writes; without a login it is absent and the
         // query runs with a null id.
         String id = SecuritySessionUtils.getAttribute("security.login.user.userID");
         params.put("id", id);
         return userInfoService.queryUserDetail(params);
     }
     
}
