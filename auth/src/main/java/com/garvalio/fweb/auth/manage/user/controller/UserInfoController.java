/*
 * Exposes user administration over HTTP under /user: each endpoint takes the request body or query
 * parameters as a map and hands it to one of the injected user, role, menu, function,
 * organization, job or org-change services, returning that service's result map. Spring caching on
 * "dataCache" stores user-detail results, and the update and delete endpoints evict them. A Shiro
 * "authenticationCache" is fetched once in the constructor. Locking a user and changing a password
 * clear that cache and call SecurityHelper.flushAuthCache, and locking also deletes the user's
 * active sessions. The password and login-time endpoints validate input themselves and answer with
 * an ExecutionResult that carries state "error" and a SecurityConstants code on failure.
 */
package com.garvalio.fweb.auth.manage.user.controller;

import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserFuncService;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.auth.manage.user.service.UserJobMappingService;
import com.garvalio.fweb.auth.manage.user.service.UserMenuService;
import com.garvalio.fweb.auth.manage.user.service.UserOrgChangeService;
import com.garvalio.fweb.auth.manage.user.service.UserOrgMappingService;
import com.garvalio.fweb.auth.manage.user.service.UserRoleService;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.security.api.SecurityHelper;
import com.garvalio.fweb.security.api.common.SecurityConstants;
import com.garvalio.fweb.security.api.login.encryption.EncryptionInterFace;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * CacheConfig supplies the cache name "dataCache" and the bean "cacheManager" to every Cacheable
 * and CacheEvict in this class, so those annotations only name a key generator.
 */
@Function(code = "M-USER-0001", name = "用户管理", url = "view/fweb-security/ac/vueindex#/xtsz/yhgl", desc = "用户管理")
@CacheConfig(cacheNames = "dataCache", cacheManager = "cacheManager")
@RequestMapping("/user")
@RestController
public class UserInfoController {
	
	/**
	 * All services are field-injected. Only lockUserInfo and updateUserPasswd contain logic of
	 * their own; every other endpoint is a single delegating call.
	 */
	@Autowired
	private UserInfoService userInfoService;
	
	@Autowired
	private UserRoleService userRoleService;
	
	@Autowired
	private UserMenuService userMenuService;
	
	@Autowired
	private UserFuncService userFuncService;
	
	@Autowired
	private UserOrgMappingService userOrgMappingService;
	
	@Autowired
	private UserJobMappingService userJobMappingService;
	
	@Autowired
	private UserOrgChangeService userOrgChangeService;

	/**
	 * 重置或修改用户密码缓存所需
	 */
	private Cache<String, Object> authenticationCache;

	/**
	 * 锁定用户权限所需
	 */
	@Autowired
	private SessionDAO sessionDAO;
	
	/**
	 * 重置或修改用户密码缓存所需
	 */
	public UserInfoController(CacheManager cacheManager) {
		// The Shiro cache is looked up once here and reused. The code in this class removes its
		// entries by user code, not by user id.
		this.authenticationCache = cacheManager.getCache("authenticationCache");
	}
	
	/**
	 * 查询用户列表
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0001", name = "查询用户列表", desc = "查询用户列表", type = "查询")
	@RequestMapping(value = "/queryuserlist", method = RequestMethod.POST)
	public Map<String, Object> queryUserList(@RequestBody Map<String, String> params,HttpServletRequest request) {
		// Not cached, unlike queryUserDetail; the servlet request is passed through unchanged to
		// the service.
		return userInfoService.queryUserList(params,request);
	}
	
	/**
	 * 查询用户详细信息
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0002", name = "查询用户明细信息", desc = "查询用户明细信息", type = "查询")
	@Cacheable(keyGenerator = "securityCacheKeyGenerator")
	@RequestMapping(value = "/queryuserdetail", method = RequestMethod.POST)
	public Map<String, Object> queryUserDetail(@RequestBody Map<String, String> params) {
		// On a call whose generated key is already present in dataCache, the stored map is
		// returned and the service is not called. lockUserInfo calls the service directly, so it
		// bypasses this cache.
		return userInfoService.queryUserDetail(params);
	}

	/**
	 * 新增用户信息
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0003", name = "新增用户信息", desc = "新增用户信息", type = "新增")
	@RequestMapping(value = "/adduserinfo", method = RequestMethod.POST)
	public Map<String, Object> addUserInfo(@RequestBody Map<String, String> params) {
		return userInfoService.addUserInfo(params);
	}
	
	/**
	 * 更新用户信息
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0004", name = "更新用户信息", desc = "更新用户信息", type = "更新")
	@CacheEvict(keyGenerator = "securityCacheKeyGenerator")
	@RequestMapping(value = "/updateuserinfo", method = RequestMethod.POST)
	public Map<String, Object> updateUserInfo(@RequestBody Map<String, String> params) {
		// With the default CacheEvict settings, the entry for the key generated from this call is
		// removed only after the service returns; if the service throws, the cached detail stays.
		return userInfoService.updateUserInfo(params);
	}
	
	/**
	 * 删除指定用户信息
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0005", name = "删除指定用户信息", desc = "删除指定用户信息", type = "删除")
	@CacheEvict(keyGenerator = "securityCacheKeyGenerator")
	@RequestMapping(value = "/deleteuserinfo", method = RequestMethod.POST)
	public Map<String, Object> deleteUserInfo(@RequestBody Map<String, String> params) {
		// Eviction follows the same rule as updateUserInfo: after a successful return, for the key
		// derived from this request's params.
		return userInfoService.deleteUserInfo(params);
	}
	
	/**
	 * 锁定或解锁指定用户
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0006", name = "锁定或解锁指定用户", desc = "锁定或解锁指定用户", type = "更新")
	@RequestMapping(value = "/lockuserinfo", method = RequestMethod.POST)
	public Map<String, Object> lockUserInfo(@RequestBody Map<String, String> params) {
		//查询该用户的信息
		Map<String, Object> userMap = userInfoService.queryUserDetail(params);
		// Expects the detail map to hold a "result" map whose "data_" entry is the UserInfo, the
		// same shape queryUserPageList reads.
		Map<String, Object> data = (Map<String, Object>) userMap.get("result");
		UserInfo userInfo = (UserInfo) data.get("data_");
		// For an unknown user, the cache and session cleanup is skipped, but the lock request is
		// still sent to the service below.
		if (userInfo != null) {
			//修改过用户权限数据后，清除该用户所有权限缓存,使修改权限后立即生效
			String userCode = userInfo.getUserCode();
			// Two caches are cleared: the Shiro authentication entry keyed by user code, and
			// SecurityHelper's cache keyed by user id. This happens for both lock and unlock.
			this.authenticationCache.remove(userCode);
			SecurityHelper.flushAuthCache(userInfo.getId());
			// 停止被锁定用户的会话
			for (Session session : sessionDAO.getActiveSessions()) {
				// Sessions are deleted only when isLocked is exactly the string "1", and only
				// where the session's "security.login.user.userID" attribute equals the user's id.
				// For example, isLocked "0" clears the caches but leaves every session alive.
				if ("1".equals(params.get("isLocked")) && userInfo.getId().equals(session.getAttribute("security.login.user.userID"))) {
					sessionDAO.delete(session);
				}
			}
		}
		// Runs after the sessions are removed, so the lock state is written last.
		return userInfoService.lockUserInfo(params);
	}
	
	/**
	 * 根据用户信息查询其对应角色信息
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0007", name = "根据用户信息查询其对应角色信息", desc = " 根据用户信息查询其对应角色信息", type = "查询")
	@RequestMapping(value = "/queryuserrolelist", method = RequestMethod.POST)
	public Map<String, Object> queryUserRoleList(@RequestBody Map<String, String> params) {
		return userRoleService.queryUserRoleList(params);
	}
	
	/**
	 * 用户和角色建立授权关系
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0008", name = "用户和角色建立授权关系", desc = "用户和角色建立授权关系", type = "新建")
	@RequestMapping(value = "/authuserrole", method = RequestMethod.POST)
	public Map<String, Object> authUserRole(@RequestBody Map<String, Object> params) {
		// The body is bound as Map<String, Object> rather than String values, so nested JSON such
		// as arrays reaches the service as lists or maps.
		return userRoleService.authUserRole(params);
	}
	
	/**
	 * 根据用户信息查询未授权菜单树
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0009", name = "根据用户信息查询未授权菜单树", desc = "根据用户信息查询未授权菜单树", type = "查询")
	@RequestMapping(value = "/queryusermenutree", method = RequestMethod.POST)
	public Map<String, Object> queryUserMenuTree(@RequestBody Map<String, String> params) {
		// Returns the menu tree the user is not yet authorized for, despite the shorter endpoint
		// name.
		return userMenuService.queryUserUnAuthMenuTree(params);
	}
	
	/**
	 * 根据用户信息查询叶子菜单
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0010", name = "根据用户信息查询叶子菜单", desc = "根据用户信息查询叶子菜单", type = "查询")
	@RequestMapping(value = "/queryuserleafmenulist", method = RequestMethod.POST)
	public Map<String, Object> queryUserLeafMenuList(@RequestBody Map<String, String> params) {
		return userMenuService.queryUserLeafMenuList(params);
	}
	
	/**
	 * 用户和菜单建立授权关系
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0011", name = "用户和菜单建立授权关系", desc = "用户和菜单建立授权关系", type = "新建")
	@RequestMapping(value = "/authusermenu", method = RequestMethod.POST)
	public Map<String, Object> authUserMenu(@RequestBody Map<String, Object> params) {
		return userMenuService.authUserMenu(params);
	}
	
	/**
	 * 根据用户信息查询其对应页面功能信息 
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0012", name = "根据用户信息查询其对应页面功能信息", desc = "根据用户信息查询其对应页面功能信息", type = "查询")
	@RequestMapping(value = "/queryusermenufunclist", method = RequestMethod.POST)
	public Map<String, Object> queryUserMenuFuncList(@RequestBody Map<String, String> params) {
		return userFuncService.queryUserMenuFuncList(params);
	}
	
	/**
	 * 用户和功能建立关系
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0013", name = "用户和功能建立关系", desc = "用户和功能建立关系", type = "新建")
	@RequestMapping(value = "/authusermenufunc", method = RequestMethod.POST)
	public Map<String, Object> authUserMenuFunc(@RequestBody Map<String, Object> params) {
		return userFuncService.authUserMenuFunc(params);
	}
	
	/**
	 * 根据用户信息查询其未授权组织树
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0014", name = "根据用户信息查询其未授权组织树", desc = "根据用户信息查询其未授权组织树", type = "查询")
	@RequestMapping(value = "/queryuserunauthorgtree", method = RequestMethod.POST)
	public Map<String, Object> queryUserUnAuthOrgTree(@RequestBody Map<String, String> params) {
		return userOrgMappingService.queryUserUnAuthOrgTree(params);
	}
	
	/**
	 * 根据用户信息查询其授权组织列表
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0015", name = "根据用户信息查询其授权组织列表", desc = "根据用户信息查询其授权组织列表", type = "查询")
	@RequestMapping(value = "/queryuserorglist", method = RequestMethod.POST)
	public Map<String, Object> queryUserOrgList(@RequestBody Map<String, String> params) {
		return userOrgMappingService.queryUserOrgList(params);
	}
	
	/**
	 * 用户和组织建立关系
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0016", name = "用户和组织建立关系", desc = "用户和组织建立关系", type = "新建")
	@RequestMapping(value = "/authuserorg", method = RequestMethod.POST)
	public Map<String, Object> authUserOrg(@RequestBody Map<String, Object> params) {
		return userOrgMappingService.authUserOrg(params);
	}
	
	/**
	 * 根据用户授权全部组织
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0017", name = "根据用户授权全部组织", desc = "根据用户授权全部组织", type = "新建")
	@RequestMapping(value = "/authalluserorg", method = RequestMethod.POST)
	public Map<String, Object> authAllUserOrg(@RequestBody Map<String, String> params) {
		return userOrgMappingService.authAllUserOrg(params);
	}
	
	/**
	 * 根据用户组织信息查询职位列表
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0018", name = "根据用户组织信息查询职位列表", desc = "根据用户组织信息查询职位列表", type = "查询")
	@RequestMapping(value = "/queryuserorgjoblist", method = RequestMethod.POST)
	public Map<String, Object> queryUserOrgJobList(@RequestBody Map<String, String> params) {
		// The org-job endpoint delegates to the service's queryUserJobList.
		return userJobMappingService.queryUserJobList(params);
	}
	
	/**
	 * 用户和职位建立关系
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0019", name = "用户和职位建立关系", desc = "用户和职位建立关系", type = "新建")
	@RequestMapping(value = "/authuserorgjob", method = RequestMethod.POST)
	public Map<String, Object> authUserOrgJob(@RequestBody Map<String, Object> params) {
		return userJobMappingService.authUserOrgJob(params);
	}

	/**
	 * 查询用户历史记录
	 * @param params -- 请求参数
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0020", name = "查询用户历史记录", desc = "查询用户历史记录", type = "查询")
	@RequestMapping(value = "/queryuserhislist", method = RequestMethod.POST)
	public Map<String, Object> queryUserHisList(@RequestBody Map<String, String> params,HttpServletRequest request) {
		return userOrgChangeService.queryUserHisList(params,request);
	}

	/**
	 * 查询用户登录后菜单树
	 * @param parentMenuId -- 父菜单编号
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0021", name = "查询用户登录后菜单树", desc = "查询用户登录后菜单树", type = "查询")
	@RequestMapping(value = "/queryuserloginmenu", method = RequestMethod.GET)
	public Map<String, Object> queryUserLoginMenu(@RequestParam("parentMenuId") String parentMenuId) {
		// parentMenuId is a required query parameter, so a GET without it is rejected by Spring
		// before this method runs.
		return userMenuService.queryUserLoginMenu(parentMenuId);
	}

	/**
	 * 查询用户登录后菜单树(全加载)
	 *
	 * @param parentMenuId -- 父菜单编号
	 * @return Map<String, Object> -- 响应参数
	 */
	@Function(code = "M-USER-0024", name = "查询用户登录后菜单树(全加载)", desc = "查询用户登录后菜单树(全加载)", type = "查询")
	@RequestMapping(value = "/queryuserloginmenuall", method = RequestMethod.GET)
	public Map<String, Object> queryUserLoginMenuAll(@RequestParam("parentMenuId") String parentMenuId) {
		// Same parameter as queryUserLoginMenu, but served by the service's full-load variant.
		return userMenuService.queryUserLoginMenuAll(parentMenuId);
	}

	/**
	 * 重置或修改用户密码
	 * @param params -- 请求参数
	 * @return ExecutionResult -- 响应参数
	 */
	@Function(code = "M-USER-0022", name = "重置或修改用户密码", desc = "重置或修改用户密码", type = "更新")
	@RequestMapping(value = "/updatepasswd", method = RequestMethod.POST)
	@ResponseBody
	public ExecutionResult updateUserPasswd(@RequestBody Map<String, Object> params) {
		// The casts assume string values; a JSON number for userCode or a password would throw
		// ClassCastException.
		String userCode = (String) params.get("userCode");
		String newUserPasswd = (String) params.get("newUserPasswd");
		String oldUserPasswd = (String) params.get("oldUserPasswd");
		// Only a JSON boolean true selects reset mode. The string "true", a missing key or null
		// all mean a normal password change.
		Boolean isReset = Boolean.TRUE.equals(params.get("isReset"));
		// ConcurrentHashMap rejects null keys and values, so both values put below must be
		// non-null.
		Map<String, String> passwdParams = new ConcurrentHashMap<>();
		ExecutionResult result = new ExecutionResult();
		//密码加密实现
		EncryptionInterFace encryptionInterFace = null;
		//根据用户名查询用户
		UserInfo user = userInfoService.getUserByUserCode(userCode);
		//验证
		if(userCode != null && !userCode.isEmpty()){
			// The user was looked up before the blank-code check, but a missing user is reported
			// only for a non-empty code.
			if(user == null) {
				result.setState("error").setCode(SecurityConstants.LOGIN_NAME_NOT_EXIST);
				result.setMsg("用户不存在");
				return result;
			}
			// In reset mode the new password is replaced by the configured
			// "security.login.passwd.resetpassword" value. Both empty checks and the old-password
			// check are skipped.
			if(isReset) {
				newUserPasswd  = (String) ConfigHelper.getConfig("security.login.passwd.resetpassword");
			} else {
				if(newUserPasswd == null || newUserPasswd.isEmpty()) {
					result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
					result.setMsg("新密码不能为空");
					return result;
				}
				if(oldUserPasswd == null || oldUserPasswd.isEmpty()) {
					result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
					result.setMsg("原密码不能为空");
					return result;
				}
			}

			// The encryption implementation is named in config and instantiated by reflection on
			// every call, so the class needs an accessible no-arg constructor.
			try {
				encryptionInterFace = (EncryptionInterFace) Class
						.forName(ConfigHelper.getConfig("security.login.passwd.encryption.class")
								.toString())
						.newInstance();
			} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
				e.printStackTrace();
			}

			//加密新密码
			String newEncryptedPasswd = encryptionInterFace.encryption(userCode,newUserPasswd);


			//验证原密码
			if(!isReset) {
				// The old password is checked by encrypting it the same way, with the same
				// userCode, and comparing it to the stored string. This requires the encryption to
				// be deterministic for a given userCode and password. A mismatch returns before
				// anything is written.
				String oldEncryptedPasswd = encryptionInterFace.encryption(userCode,oldUserPasswd);
				if (!oldEncryptedPasswd.equals(user.getUserPasswd())){
					result.setState("error").setCode(SecurityConstants.LOGIN_PASSWORD_ERROR);
					result.setMsg("原密码输入错误");
					return result;
				}
			}


			// The service receives only the user code and the already-encrypted new password.
			passwdParams.put("userCode", userCode);
			passwdParams.put("newUserPasswd", newEncryptedPasswd);
			userInfoService.updateUserPasswd(passwdParams);
			//清除该用户所有权限缓存,使密码立即生效
			this.authenticationCache.remove(userCode);
			// The caches are cleared after the update, so the next authentication reads the new
			// password and the cached one no longer applies.
			SecurityHelper.flushAuthCache(user.getId());
			// The success path sets only code and message, while every failure path sets state
			// "error" as well.
			result.setCode(SecurityConstants.OPERATE_SUCCESS);
			result.setMsg("重置或修改密码成功");
			return result;
		}else{
			// Reached for a null or empty userCode, before any encryption or update.
			result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
			result.setMsg("用户名不能为空");
			return result;
		}
	}

	/**
	 * 设置用户 允许访问时间
	 * @param params -- 请求参数
	 * @return ExecutionResult -- 响应参数
	 */
	@Function(code = "M-USER-0023", name = "设置用户 允许访问时间", desc = "设置用户 允许访问时间", type = "更新")
	@RequestMapping(value = "/setlogintime", method = RequestMethod.POST)
	@ResponseBody
	public ExecutionResult setLoginTime(@RequestBody Map<String, Object> params) throws ParseException {
		String userCode = (String) params.get("userCode");
		// The request key read is "loginStarTimeStr", and the stored key below is "loginStarTime";
		// clients must send exactly that spelling.
		String loginStartTimeStr = (String) params.get("loginStarTimeStr");
		String loginEndTimeStr = (String) params.get("loginEndTimeStr");
		Map<Object, Object> loginTimeInfo = new ConcurrentHashMap<>();
		ExecutionResult result = new ExecutionResult();
		//验证
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
		// Only null is checked here. An empty or malformed string reaches parse and throws
		// ParseException, which propagates out of this method.
		if(userCode != null && loginStartTimeStr != null && loginEndTimeStr != null){
			Date loginStartTimeDate = df.parse(loginStartTimeStr);
			Time loginStartTime = new java.sql.Time(loginStartTimeDate.getTime());

			Date loginEndTimeDate = df.parse(loginEndTimeStr);
			Time loginEndTime = new java.sql.Time(loginEndTimeDate.getTime());

			loginTimeInfo.put("userCode", userCode);
			loginTimeInfo.put("loginStarTime", loginStartTime);
			loginTimeInfo.put("loginEndTime", loginEndTime);
			// Both times are stored as java.sql.Time values together with the user code. No cache
			// is cleared here.
			userInfoService.setLoginTime(loginTimeInfo);
			result.setCode(SecurityConstants.OPERATE_SUCCESS);
			result.setMsg("设置用户 允许访问时间成功");
			return result;
		}else{
			result.setState("error").setCode(SecurityConstants.OPERATE_FAILED);
			result.setMsg("参数值不能为空");
			return result;
		}
	}

	/**
	 * 分页获取用户列表
	 * @param params 参数
	 * @param request -- 请求对象
	 * @return QueryResult<UserInfo> -- 用户列表及总数
	 */
	@Function(code = "M-USER-0025", name = "分页获取用户列表", desc = "分页获取用户列表", type = "get")
	@RequestMapping(value = "/page", method = RequestMethod.GET)
	@ResponseBody
	public QueryResult<UserInfo> queryUserPageList(@RequestParam Map<String, String> params,HttpServletRequest request)
			throws ParseException {
		// All query parameters are bound into the map with one value per name, and the existing
		// list query is reused. The page is then repackaged as a QueryResult.
		Map<String, Object> listResult =   userInfoService.queryUserList(params,request);
		Map<String, Object> map= (Map<String, Object>) listResult.get("result");
		List<UserInfo> userList = (List<UserInfo>) map.get("data_");
		QueryResult<UserInfo> queryResult = new QueryResult<>();
		queryResult.setData(userList);
		// rowsCnt must be a Long in the service result; an Integer count would fail this cast.
		queryResult.setTotal((Long) map.get("rowsCnt"));
		return queryResult;
	}


}
