/*
 * Exposes the /auth REST endpoints. They report the session user's function grants, profile and
 * menus, and they flush permission caches. The two fweb*Menu endpoints share one pipeline: collect
 * menus, load every menu named on each menu's idPath through authService, drop repeated ids, map
 * each menu to a TreeNode, then nest the nodes with TreeBuilder.buildByRecursive. The user-scoped
 * endpoints take the user id from the session through getUserId, never from request parameters.
 * getFwebRoleMenu instead takes role ids from the query string and reads their menus through
 * roleMenuService.
 */
package com.garvalio.fweb.auth.verification;

import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.auth.manage.menu.domain.Menu;
import com.garvalio.fweb.auth.manage.role.service.RoleMenuService;
import com.garvalio.fweb.auth.verification.menutree.TreeBuilder;
import com.garvalio.fweb.auth.verification.menutree.TreeNode;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.security.api.SecurityHelper;
import com.garvalio.fweb.security.api.auth.service.AuthService;
import com.garvalio.fweb.security.api.auth.vo.MenuVO;
import com.garvalio.fweb.security.api.common.SecurityConstants;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Function(code = "M-AUTH-0001" , name ="权限验证" ,desc="权限验证")
@RestController
@RequestMapping("/auth")
public class AuthController {
	@Autowired
	private AuthService authService;
	
	@Autowired
	private RoleMenuService roleMenuService;
	
	@Function(code="M-AUTH-0002" , name = "获取用户在菜单下的功能授权" , desc = "获取用户在菜单下的功能授权（按钮、权限字等）" , type = "查询"	)
	@GetMapping("/funcs")
	public Object getFuncs(HttpServletRequest request , HttpServletResponse response){
		// menuId comes straight from the query string and is not checked, so a missing parameter
		// is passed on as null.
		String menuId = request.getParameter("menuId");
		String userId = getUserId();
		return SecurityHelper.getUserFuncs(userId, menuId);
	}
	

	@Function(code="M-AUTH-0003" , name = "获取当前用户信息" , desc = "获取当前用户信息" , type = "查询")
	@GetMapping("/user")
	public Object currentUser() {
		return SecurityHelper.getCurrentUser();
	}
	
	@Function(code="M-AUTH-0004" , name = "获取用户的获得授权的菜单" , desc = "获取用户的获得授权的菜单" , type = "查询")
	@GetMapping("/userMenu")
	public Object getUserMenu(HttpServletRequest request , HttpServletResponse response){
		String userId = getUserId();
		return SecurityHelper.getUserMenus(userId);
	}
	
	/**
	 * Builds the session user's menu tree from the user's menus, dropping disabled ones first.
	 */
	@Function(code="M-AUTH-0005" , name = "取用户的获得授权的菜单" , desc = "封装为主控需要的数据" , type = "查询")
	@GetMapping("/fwebUserMenu")
	public ExecutionResult getFwebUserMenu(HttpServletRequest request , HttpServletResponse response){
		ExecutionResult result = new ExecutionResult();
		String userId = getUserId();
		List<MenuVO> menuList = SecurityHelper.getUserMenus(userId);
		List<TreeNode> treeNodes = new ArrayList<TreeNode>();
		List<MenuVO> allMenuList = new ArrayList<MenuVO>();
		
		// Removes menus whose status is 0. The loop walks from the end so that a removal never
		// shifts an index still to be visited.
		for (int i = menuList.size() - 1; i >= 0; i--){
			if (menuList.get(i).getStatus().intValue()== 0){
				menuList.remove(i);
			}
		}
		
		for (MenuVO userMenu : menuList){
			// idPath holds slash-separated ids, so a path of 1/5/9 becomes '1','5','9'. The query
			// then loads every menu named on that path, not just the granted one.
			String ids = userMenu.getIdPath().replace("/", "','");
			ids = "'" + ids + "'";
			List<MenuVO> pathMenus = authService.getUserAllMenuList(ids);
			
			for (MenuVO pathMenu : pathMenus){
				allMenuList.add(pathMenu);
			}
		}
		
		// Keeps the first menu with each id and removes later copies. j runs downward so a removal
		// does not skip entries, and the bound on i is re-read after each removal. For example,
		// paths 1/5 and 1/6 give 1,5,1,6, which is reduced to 1,5,6.
		for(int i = 0 ; i < allMenuList.size()-1 ;i++){
			for(int j = allMenuList.size()-1 ;j>i ;j--){
				if(allMenuList.get(i).getId().equals(allMenuList.get(j).getId())){
					allMenuList.remove(j);
				}
			}
		}
		
		// pId carries parentMenuId for nesting. Every node opens its funcGroupUrl as a relative
		// link in an iframe tab.
		for (MenuVO menu : allMenuList){
			TreeNode treeNode = new TreeNode();
			treeNode.setId(menu.getId());
			treeNode.setpId(menu.getParentMenuId());
			treeNode.setText(menu.getMenuName());
			treeNode.setUrl(menu.getFuncGroupUrl());
			treeNode.setIcon(menu.getIconUrl());
			treeNode.setUrlType("relative");
			treeNode.setTargetType("iframe-tab");
			treeNodes.add(treeNode);
		}
		List<TreeNode> returnList = TreeBuilder.buildByRecursive(treeNodes);
		result.setData(returnList);
		// Success is signalled through code; state is not set here.
		result.setCode(SecurityConstants.OPERATE_SUCCESS);
		result.setMsg("获取用户菜单成功");
		return result;
	}
	
	/**
	 * Shared by the user-scoped endpoints; the id comes from the session attribute
	 * security.login.user.userID.
	 */
	private String getUserId() {
		String userId = SecuritySessionUtils.getAttribute("security.login.user.userID");
		return userId;
	}
	
	@Function(code = "M-AUTH-0006" , name = "清空用户的权限缓存" , desc = "清空指定用户的权限缓存" , type = "清除")
	@GetMapping("/flushAuthCache")
	public Object flushAuthCache(HttpServletRequest request){
		ExecutionResult result = new ExecutionResult();
		// The target user comes from the userId parameter, not the session, so any user's cache
		// can be flushed by id. An empty or missing value yields a failed result and nothing is
		// flushed.
		String userId = request.getParameter("userId");
		if(StringUtils.isEmpty(userId)){
			result.setState("error");
			result.setCode(SecurityConstants.OPERATE_FAILED);
			result.setMsg("缺少参数！清除用户缓存，需要传入参数userId！");
		}else{
			SecurityHelper.flushAuthCache(userId);
			result.setCode(SecurityConstants.OPERATE_SUCCESS);
			result.setMsg("已清除权限验证缓存！");
		}
		return result;
	}
	
	@Function(code = "M-AUTH-0007" , name = "清空所有用户的权限缓存" , desc = "清空所有用户的权限缓存" , type = "清除")
	@GetMapping("/flushAllAuthCache")
	public Object flushAllAuthCache(){
		ExecutionResult result = new ExecutionResult();
		SecurityHelper.flushAllAuthCache();
		result.setCode(SecurityConstants.OPERATE_SUCCESS);
		result.setMsg("已清除全部登录用户的权限验证缓存！");
		return result;
	}
	/*
	 * 获取角色下获得授权的菜单
	 */
	@Function(code="M-AUTH-0008" , name = "取角色的获得授权的菜单" , desc = "封装为主控需要的数据" , type = "查询")
	@GetMapping("/fwebRoleMenu")
	public ExecutionResult getFwebRoleMenu(HttpServletRequest request , HttpServletResponse response){
		// Follows the same tree pipeline as getFwebUserMenu, except that menus come from roles and
		// no status filter is applied.
		ExecutionResult result = new ExecutionResult();
		String roleIds = request.getParameter("roleIds");
		if(StringUtils.isEmpty(roleIds)){
			result.setState("error");
			result.setCode(SecurityConstants.OPERATE_FAILED);
			result.setMsg("缺少参数！需要传入参数roleIds！");
			return result;
		}
		// One param map is reused for every role: each pass overwrites roleId, while parentMenuId
		// 0 and authType 1 stay fixed. For example, roleIds 3,7 runs two queries and joins their
		// menus, so menus shared by both roles repeat until the duplicate pass below.
		Map<String, String> param = new HashMap<String, String>();
		List<TreeNode> treeNodes = new ArrayList<TreeNode>();
		List<MenuVO> allMenuList = new ArrayList<MenuVO>();
		String[] roleIdArray = roleIds.split(",");
		List<Menu> menuList = new ArrayList<Menu>();
		for (int i = 0; i < roleIdArray.length; i++) {
			param.put("roleId", roleIdArray[i]);
			param.put("parentMenuId", "0");
			param.put("authType", "1");
			Map<String, Object> rolemenus = roleMenuService.queryRoleUnAuthMenuList(param);
	        // The service result is unwrapped from result, then data_. The casts assume that
	        // shape, and a missing key fails here.
	        Map<String, Object> map = (Map) rolemenus.get("result");
	        List<Menu> roleMenus = (List<Menu>) map.get("data_");
	        menuList.addAll(roleMenus);
		}
		for (Menu roleMenu : menuList){
			String ids = roleMenu.getIdPath().replace("/", "','");
			ids = "'" + ids + "'";
			List<MenuVO> pathMenus = authService.getUserAllMenuList(ids);
			
			for (MenuVO pathMenu : pathMenus){
				allMenuList.add(pathMenu);
			}
		}
		for(int i = 0 ; i < allMenuList.size()-1 ;i++){
			for(int j = allMenuList.size()-1 ;j>i ;j--){
				if(allMenuList.get(i).getId().equals(allMenuList.get(j).getId())){
					allMenuList.remove(j);
				}
			}
		}
		
		for (MenuVO menu : allMenuList){
			TreeNode treeNode = new TreeNode();
			treeNode.setId(menu.getId());
			treeNode.setpId(menu.getParentMenuId());
			treeNode.setText(menu.getMenuName());
			treeNode.setUrl(menu.getFuncGroupUrl());
			treeNode.setIcon(menu.getIconUrl());
			treeNode.setUrlType("relative");
			treeNode.setTargetType("iframe-tab");
			treeNodes.add(treeNode);
		}
		List<TreeNode> returnList = TreeBuilder.buildByRecursive(treeNodes);
		result.setData(returnList);
		// Success is marked through state here, whereas getFwebUserMenu sets code.
		result.setState("success");
		result.setMsg("获取角色菜单成功");
		return result;
	}

}
