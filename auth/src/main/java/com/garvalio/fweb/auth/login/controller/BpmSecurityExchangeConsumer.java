/*
 * Exposes role and user lookups to an exchange caller as plain string maps, under the business
 * code "bpmSecurityExchangeConsumer". Each method calls the role, user or user-role service, reads
 * the "result" map from the reply, takes its "data_" entry, and copies id, code and name fields
 * into new HashMaps. The role-based methods take a comma-separated roleIds string and query the
 * user-role service once per id, with authType "1". Only the three injected services are kept
 * between calls.
 */
package com.garvalio.fweb.auth.login.controller;

import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.role.service.RoleInfoService;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.auth.manage.user.service.UserRoleService;
import com.garvalio.fweb.exchange.ExchangeConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestParam;

@Component("bpmSecurityExchangeConsumer")
public class BpmSecurityExchangeConsumer extends ExchangeConsumer {

	private RoleInfoService roleInfoService;
	private UserInfoService userInfoService;
	private UserRoleService userRoleService;

	public BpmSecurityExchangeConsumer(RoleInfoService roleInfoService, UserInfoService userInfoService,UserRoleService userRoleService) {
		this.roleInfoService = roleInfoService;
        this.userRoleService = userRoleService;
        this.userInfoService = userInfoService;
	}

	
	/**
	 * 获取所有角色信息
	 */
	public List<Map<String, String>> getAllRoles() {
		Map<String, String> params = new HashMap<String, String>();
		// An empty params map means the query has no filters. If the reply lacks "result" or
		// "data_", a NullPointerException is thrown before the loop runs.
		Map<String, Object> roleInfos = roleInfoService.queryRoleList(params);
		Map<String, Object> map = (Map<String, Object>) roleInfos.get("result");
		List<RoleInfo> roleList = (List<RoleInfo>) map.get("data_");
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		Map<String, String> resultMap = null;
		for (RoleInfo role : roleList) {
			resultMap = new HashMap<String, String>();
			resultMap.put("id", role.getId());
			resultMap.put("roleCode", role.getRoleCode());
			resultMap.put("roleName", role.getRoleName());
			resultList.add(resultMap);
		}
		return resultList;
	}

	/**
	 * 根据角色id获取角色
	 * @param params
	 */
	public Map<String, String>  getRoleById(Map<String, String> params) {
		// The caller sends roleId, but the detail query reads id, so the value is copied into a
		// new map under that key.
		String roleId = params.get("roleId");
		Map<String,String>  param= new HashMap<String,String>();
		param.put("id", roleId);
		Map<String, Object> roleInfo = roleInfoService.queryRoleDetail(param);
		Map<String, Object> map = (Map<String, Object>) roleInfo.get("result");
		// Here data_ holds a single RoleInfo rather than a list; if it is null, the getId call
		// below throws.
		RoleInfo role = (RoleInfo) map.get("data_");
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("id", role.getId());
		resultMap.put("roleCode", role.getRoleCode());
		resultMap.put("roleName", role.getRoleName());
		return resultMap;
	}

	/**
	 * 获取所有的用户
	 */
	public List<Map<String, String>> getAllUsers(@RequestParam Map<String, String> params) {
		// The caller's params are passed unchanged to queryUserList as its first argument, with
		// null as the second.
		Map<String, Object> userInfos = userInfoService.queryUserList(params,null);
		Map<String, Object> map = (Map<String, Object>) userInfos.get("result");
		List<UserInfo> userList = (List<UserInfo>) map.get("data_");
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		Map<String, String> resultMap = null;
		for (UserInfo user : userList) {
			resultMap = new HashMap<String, String>();
			resultMap.put("id", user.getId());
			// userCode is exposed as loginName and userName as realName; these are the key names
			// the exchange caller receives.
			resultMap.put("loginName", user.getUserCode());
			resultMap.put("realName", user.getUserName());
			resultList.add(resultMap);
		}
		return resultList;
	}

	
	/**
	 * 判断用户是否是该角色
	 * @param params
	 */
	public boolean isUserRole(Map<String, Object> params) {
		// Example: roleIds "r1,r2" with userId "u7" queries r1's users, then r2's, and returns
		// true at the first user whose id equals "u7". A missing roleIds throws at split.
		String roleIds = (String) params.get("roleIds");
		String userId = (String) params.get("userId");
		// One param map is reused for every role; both entries are overwritten on each pass, so no
		// value carries over between iterations.
		Map<String,String>  param= new HashMap<String,String>();
		String[] roleIdArray = roleIds.split(",");
		for(int i=0;i<roleIdArray.length;i++){
			param.put("roleId", roleIdArray[i]);
			param.put("authType", "1");
			Map<String, Object> userInfos = userRoleService.queryRoleUserList(param);
			Map<String, Object> map = (Map<String, Object>) userInfos.get("result");
			List<UserInfo> userList = (List<UserInfo>) map.get("data_");
			for (UserInfo user : userList) {
				// Each user id must be non-null here. A null userId param simply yields false,
				// because equals(null) is false.
				if(user.getId().equals(userId))
					return true;
			}
		}
		return false;
	}

	/**
	 * 获取该角色的用户列表
	 * @param params
	 */
	public List<Map<String, String>> getUsersByRole(Map<String, String> params) {
		String roleIds = params.get("roleIds");
		Map<String, String> param = new HashMap<String, String>();
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		// Users from every role are appended to one list, so a user holding several of the given
		// roles appears more than once until the pass below.
		String[] roleIdArray = roleIds.split(",");
		for(int i=0;i<roleIdArray.length;i++){
			param.put("roleId", roleIdArray[i]);
			param.put("authType", "1");
			Map<String, Object> userInfos = userRoleService.queryRoleUserList(param);
			Map<String, Object> map = (Map<String, Object>) userInfos.get("result");
			List<UserInfo> userList = (List<UserInfo>) map.get("data_");
			Map<String, String> resultMap = null;
			for (UserInfo user : userList) {
				resultMap = new HashMap<String, String>();
				resultMap.put("id", user.getId());
				resultMap.put("loginName", user.getUserCode());
				resultMap.put("realName", user.getUserName());
				resultList.add(resultMap);
			}
		}
		// Removes duplicate ids and keeps the first occurrence. For each i, j scans from the end
		// down to i+1, so a removal only shifts rows already checked. Example: ids [a,b,a,c,b]:
		// i=0 removes index 2 to give [a,b,c,b], then i=1 removes index 3 to give [a,b,c]. The
		// pass is quadratic in the number of rows.
		for(int i=0;i<resultList.size()-1;i++){  //去除重复id
			for(int j=resultList.size()-1;j>i;j--){
				if(resultList.get(i).get("id").equals(resultList.get(j).get("id"))){
					resultList.remove(j);
				}
			}
		}
		return resultList;
	}

	/**
	 * 按查询条件获取用户列表
	 * @param params
	 */
	public List<Map<String, String>> getUsersByRoleId(Map<String, String> params) {
		// Same steps as getAllUsers. Nothing here reads a role id; any filter must already be in
		// params, which go straight to queryUserList.
		Map<String, Object> userInfos = userInfoService.queryUserList(params,null);
		Map<String, Object> map = (Map<String, Object>) userInfos.get("result");
		List<UserInfo> userList = (List<UserInfo>) map.get("data_");
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		Map<String, String> resultMap = null;
		for (UserInfo user : userList) {
			resultMap = new HashMap<String, String>();
			resultMap.put("id", user.getId());
			resultMap.put("loginName", user.getUserCode());
			resultMap.put("realName", user.getUserName());
			resultList.add(resultMap);
		}
		return resultList;
	}

	@Override
	public String getBusinessCode() {
		// Returns the same string used as this component's bean name.
		return "bpmSecurityExchangeConsumer";
	}

}
