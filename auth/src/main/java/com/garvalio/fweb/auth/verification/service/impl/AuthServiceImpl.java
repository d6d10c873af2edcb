/*
 * Decides whether the current user may reach a requested URL by matching the request path against
 * the functions and menus their roles grant, and caches those lookups per user. Role, menu and
 * function rows come from named MyBatis statements, and results are stored in the "authCache"
 * cache under keys that all begin with the user id and a dot. flushAuthCache removes a user's
 * entries by that prefix. auth takes the user from the session, checks the optional menuId
 * parameter against the user's menus, then matches the path.
 */
package com.garvalio.fweb.auth.verification.service.impl;

import com.garvalio.fweb.auth.cache.SecurityCacheManager;
import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.context.URIUtils;
import com.garvalio.fweb.security.api.auth.service.AuthService;
import com.garvalio.fweb.security.api.auth.vo.MenuVO;
import com.garvalio.fweb.security.api.auth.vo.UserAuth;
import com.garvalio.fweb.security.api.auth.vo.UserInfoVO;
import com.garvalio.fweb.security.api.auth.vo.WebFuncVO;
import com.garvalio.fweb.security.api.common.SecurityConstants;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuthServiceImpl implements AuthService {

	@Autowired
	MybatisDao<?> dao;

	@Resource(name = "securityCacheManager")
	SecurityCacheManager cacheManager;

	/**
	 * Every cache read, write and flush in this class goes through this one cache name.
	 */
	private final static String AUTH_CACHE_NAME = "authCache";

	@Resource(name = "sessionDAO")
	SessionDAO sessionDao;

	@Override
	public List<UserAuth> getUserAuth(String userId) {
		return null;
	}

	@Override
	public List<MenuVO> getUserMenus(String userId) {
		String menuCacheKey = getMenuKey(userId);
		// A cached empty list is still non-null, so it is served from cache too.
		Object menuList = cacheManager.getCache(AUTH_CACHE_NAME).get(menuCacheKey);
		if (menuList != null) {
			return (List<MenuVO>) menuList;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// getUserRole also puts userId into params, so the menu statement receives both userId and
		// roleList.
		List<String> roleList = getUserRole(userId, params);
		params.put("roleList", roleList);
		List<MenuVO> userMenuList = dao.get("auth.sql.getMenus", params);
		cacheManager.getCache(AUTH_CACHE_NAME).put(menuCacheKey, userMenuList);
		return userMenuList;
	}

	private String getMenuKey(String userId) {
		return new StringBuilder(getKeyPrefix(userId)).append("menus").toString();
	}

	@Override
	public Map<String, WebFuncVO> getUserFuncs(String userId, String menuId) {
		String cacheKey = getFuncKey(userId, menuId);
		Object funcsMap = cacheManager.getCache(AUTH_CACHE_NAME).get(cacheKey);
		if (funcsMap != null) {
			return (Map<String, WebFuncVO>) funcsMap;
		}
		Map<String, Object> params = new HashMap<>();
		// After this call params holds userId; the statement then runs with userId, menuId and
		// roleList.
		List<String> roleList = getUserRole(userId, params);
		params.put("menuId", menuId);
		params.put("roleList", roleList);
		List<WebFuncVO> funcs =
				dao.get("auth.sql.getFunc", params);
		Map<String, WebFuncVO> funcMap = new HashMap<>();
		// Functions are indexed by URL; if two rows share a URL, the later row replaces the
		// earlier one.
		for (WebFuncVO func : funcs) {
			funcMap.put(func.getFuncUrl(), func);
		}
		cacheManager.getCache(AUTH_CACHE_NAME).put(cacheKey, funcMap);
		return funcMap;
	}

	@Override
	public Map<String, WebFuncVO> getUserFuncs(String userId) {
		// Key has no menu part, so it never collides with the per-menu key built in the overload
		// above.
		String cacheKey = getFuncKey(userId);
		Object funcsMap = cacheManager.getCache(AUTH_CACHE_NAME).get(cacheKey);
		if (funcsMap != null) {
			return (Map<String, WebFuncVO>) funcsMap;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		List<String> roleList = getUserRole(userId, params);

		params.put("roleList", roleList);
		// Same statement as the per-menu overload but without menuId in params.
		List<WebFuncVO> funcs = dao.get("auth.sql.getFunc", params);
		Map<String, WebFuncVO> funcMap = new HashMap<String, WebFuncVO>();
		for (WebFuncVO func : funcs) {
			funcMap.put(func.getFuncUrl(), func);
		}
		cacheManager.getCache(AUTH_CACHE_NAME).put(cacheKey, funcMap);
		return funcMap;
	}

	private String getFuncKey(String userId) {
		return new StringBuilder(getKeyPrefix(userId)).append("funcs").toString();
	}

	private List<String> getUserRole(String userId, Map<String, Object> params) {
		params.put("userId", userId);
		return dao.get("auth.sql.userRoles", params);
	}

	/**
	 * String.valueOf turns a null id into "null.". For user "u1" the keys become "u1.menus",
	 * "u1.funcs" and, for menu "m7", "u1.m7.funcs".
	 */
	private String getKeyPrefix(String userId) {
		return new StringBuilder(String.valueOf(userId)).append(".").toString();
	}

	private String getFuncKey(String userId, String menuId) {
		return new StringBuilder(getKeyPrefix(userId)).append(menuId)
				.append(".funcs").toString();
	}

	@Override
	public Boolean auth(ServletRequest request, ServletResponse response,
			String userId) {
		String menuId = request.getParameter("menuId");
		String uri = getURI((HttpServletRequest) request);

		Map<String, WebFuncVO> funcsMap = null;
		MenuVO menuVO = null;
		// A menuId the user holds no menu for denies access before any path matching.
		if (menuId != null) {
			funcsMap = getUserFuncs(userId, menuId);
			menuVO = getMenu(menuId, userId);
			if (menuVO == null)
				return false;
		} else {
			funcsMap = getUserFuncs(userId);
		}
		// Menus are indexed by their function group URL, so a path can also pass by naming a menu
		// page directly.
		List<MenuVO> userMenus = getUserMenus(userId);
		Map<String, MenuVO> menusMap = new HashMap<>();
		for (MenuVO userMenu : userMenus) {
			menusMap.put(userMenu.getFuncGroupUrl(), userMenu);
		}

		// A match is accepted on the path either as built or with a leading "/" added, so stored
		// URLs match with or without their leading "/".
		if (!funcsMap.containsKey(uri)
				&& !funcsMap.containsKey("/" + uri)
				&& !menusMap.containsKey(uri)
				&& !menusMap.containsKey("/" + uri))
			return false;

		// Falls back to the "/"-prefixed form, mirroring the two forms accepted above.
		WebFuncVO funcVO = funcsMap.get(uri);
		if (funcVO == null) {
			funcVO = funcsMap.get(new StringBuilder("/").append(uri).toString());
		}

		// With a menuId, a matched function must belong to the same function group as that menu,
		// or access is denied.
		if (menuVO != null && funcVO != null && !menuVO.getFuncGroupId().equals(funcVO.getFuncGroupId()))
			return false;

		return true;
	}

	/**
	 * Linear search over the user's cached menus; the first menu whose id matches wins.
	 */
	private MenuVO getMenu(String menuId, String userId) {
		List<MenuVO> menus = getUserMenus(userId);
		for (MenuVO menuVO : menus) {
			if (menuVO.getId().equals(menuId))
				return menuVO;
		}
		return null;
	}

	private String getURI(HttpServletRequest request) {
		// getRequestURL excludes the query string, and replace removes every occurrence of the
		// base path, leaving only the path after it.
		return request.getRequestURL().toString()
				.replace(URIUtils.getBasepath(request), "");
	}

	@Override
	public Boolean auth(ServletRequest request, ServletResponse response) {
		String userId = null;
		// Any exception while reading the session user denies access instead of propagating.
		try {
			userId = SecuritySessionUtils
					.getAttribute("security.login.user.userID");
		} catch (Exception e) {
			return false;
		}
		return this.auth(request, response, userId);
	}

	@Override
	public void flushAuthCache(String userId) {
		// Uses the same prefix every key builder starts with, so menu and function entries for
		// this user are all matched.
		Set<Object> keys =
				cacheManager.getKeys(AUTH_CACHE_NAME, getKeyPrefix(userId));
		cacheManager.getCache(AUTH_CACHE_NAME).remove(keys);
	}

	@Override
	public void flushAllAuthCache() {
		Collection<Session> sessions = sessionDao.getActiveSessions();
		for (Session session : sessions) {
			// A session without the attribute yields "null", which flushes the entries stored
			// under the "null." prefix.
			String userId = String.valueOf(session
					.getAttribute("security.login.user.userID"));
			flushAuthCache(userId);
		}
	}

	@Override
	public String logined(ServletRequest request, ServletResponse response) {
		String userId = null;
		try {

			// If reading the session fails, the exception is printed and null is returned as the
			// user id.
			userId = SecuritySessionUtils
					.getAttribute("security.login.user.userID");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return userId;

	}

	@Override
	public UserInfoVO getCurrentUser() {

		Map<String, String> params = new HashMap<>();
		String id = SecuritySessionUtils.getAttribute("security.login.user.userID");
		params.put("id", id);
		// The user detail arrives as a nested map: the "result" entry holds a map whose "data_"
		// entry is the UserInfo.
		UserInfoService userInfoService = ContainerHelper.getBean(UserInfoService.class, SecurityConstants.PLUGIN_ID);
		Map<String, Object> oneMap = userInfoService.queryUserDetail(params);
		UserInfo user = (UserInfo) ((Map) (oneMap.get("result"))).get("data_");
		UserInfoVO userVo = new UserInfoVO();
		try {
			// Copies properties with matching names from user into userVo; if copying throws, the
			// exception is printed and the VO is returned as far as it was filled.
			BeanUtils.copyProperties(userVo, user);
		} catch (IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
		return userVo;
	}

	@Override
	public List<MenuVO> getUserAllMenuList(String ids) {
		// ids goes to the statement as its only parameter, and this result is not cached.
		return dao.get("auth.sql.getUserAllMenuList", ids);
	}
}
