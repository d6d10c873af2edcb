package com.garvalio.fweb.auth.login.controller;

import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;
import com.garvalio.fweb.auth.manage.org.service.OrgInfoService;
import com.garvalio.fweb.auth.manage.role.domain.RoleInfo;
import com.garvalio.fweb.auth.manage.role.service.RoleInfoService;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;
import com.garvalio.fweb.auth.manage.user.service.UserRoleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 审批流程权限控制器
 * @Title: TodoSecurityController
 * @Description: 获取相关权限信息
 */
@RestController
@RequestMapping("/todosecurity")
public class TodoSecurityController {

	@Autowired
	private RoleInfoService roleInfoService; // 角色管理服务

	@Autowired
	private UserInfoService userInfoService; // 用户管理服务

	@Autowired
	private UserRoleService userRoleService; // 用户角色服务

	@Autowired
	private OrgInfoService orgInfoService; // 机构管理服务

	/**
	 * 获取用户信息
	 * @param params
	 * @return
	 */
	@RequestMapping(value="/getUserInfoById",method = RequestMethod.GET)
	public List<Map<String, String>> getUserInfoById(@RequestParam Map<String, String> params){
		// 用户标识串
		String userIds = params.get("receiver");
		// The split does no trimming, so "a, b" yields " b" with a leading space. A missing
		// receiver parameter makes split throw, and an empty one yields a single empty id.
		String[] userIdArray = userIds.split(",");
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		// One output map is built per id, in input order, and duplicate ids are kept, so "u1,u1"
		// yields two entries.
		for(int i=0;i<userIdArray.length;i++) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("id", userIdArray[i]);
			// queryUserDetail takes a map keyed by "id" and nests the user under result and then
			// data_. The casts below rely on that shape and on the user being found.
			Map<String, Object> userInfo = userInfoService.queryUserDetail(param);
			Map<String,Object> map = (Map)userInfo.get("result");
			UserInfo user =  (UserInfo) map.get("data_");
			// Unlike the role and all-users lists, this map also carries userCode.
			Map<String, String> resultMap = new HashMap<String, String>();
			resultMap.put("userId", user.getId());
			resultMap.put("userName", user.getUserName());
			resultMap.put("userCode", user.getUserCode());
			resultMap.put("emailAddr", user.getEmail());
			resultMap.put("tel", user.getTel());
			resultList.add(resultMap);
		}
		return resultList;
	}

	/**
	 * 获取机构信息
	 * @param params
	 * @return
	 */
	@RequestMapping(value="/getOrgInfoById",method = RequestMethod.GET)
	public List<Map<String, String>> getOrgInfoById(@RequestParam Map<String, String> params){
		// 机构标识串
		String orgIds = params.get("receiver");
		// Receiver parsing matches getUserInfoById, and each org is fetched with a separate
		// service call.
		String[] orgIdArray = orgIds.split(",");
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		for(int i=0;i<orgIdArray.length;i++) {
			OrgInfo orgInfo = orgInfoService.getOrgInfoById(orgIdArray[i]);
			Map<String, String> resultMap = new HashMap<String, String>();
			// Only the id and name of each org are returned.
			resultMap.put("orgId", orgInfo.getId());
			resultMap.put("orgName", orgInfo.getOrgName());
			resultList.add(resultMap);
		}
		return resultList;
	}

	/** 根据角色key获取用戶信息*/
	@RequestMapping(value="/getUserInfoByRole",method = RequestMethod.GET)
	public List<Map<String, String>> getUserInfoByRole(@RequestParam Map<String, String> params){
		// 角色标识串
		String roleIds = params.get("receiver");
		// The param map is created once and reused. Each iteration overwrites roleId, and authType
		// stays "1" for every query.
		Map<String,String> param = new HashMap<String,String>();
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		String[] roleIdArray = roleIds.split(",");
		for(int i=0;i<roleIdArray.length;i++) {
			param.put("roleId",roleIdArray[i]);
			param.put("authType","1");
			Map<String, Object> userInfos = userRoleService.queryRoleUserList(param);
			Map<String,Object> map = (Map)userInfos.get("result");
			List<UserInfo> userList =  (List<UserInfo>) map.get("data_");
			// A user holding several of the requested roles is added once per role here, and the
			// pass below collapses those copies.
			for (UserInfo user : userList) {
				Map<String, String> resultMap = new HashMap<String, String>();
				resultMap.put("userId", user.getId());
				resultMap.put("userName", user.getUserName());
				resultMap.put("emailAddr", user.getEmail());
				resultMap.put("tel", user.getTel());
				resultList.add(resultMap);
			}
		}

		//去重
		for (int i = 0; i < resultList.size() - 1; i++) {
            // j walks down from the end, so removing index j never shifts an index still to be
            // visited, and the first occurrence of each userId is kept. Example: ids [a,b,a,a]
            // with i=0 remove j=3 and then j=2, leaving [a,b]. The cost grows with the square of
            // the list size.
            for (int j = resultList.size() - 1; j > i; j--) {
                if (resultList.get(i).get("userId").equals(resultList.get(j).get("userId"))) {
                    resultList.remove(j);
                }
            }
        }
		return resultList;
	}

	/**
	 * 获取所有用户
	 * @return
	 */
	@RequestMapping(value="/allUsers",method = RequestMethod.GET)
	public List<Map<String, String>> getAllUsers(@RequestParam Map<String, String> params,HttpServletRequest request) {
		// The query parameters and the request are passed straight to queryUserList, so any
		// filtering it applies is driven by the caller's query string.
		Map<String, Object> userInfos = userInfoService.queryUserList(params, request);
		Map<String,Object> map = (Map)userInfos.get("result");
		List<UserInfo> userList =  (List<UserInfo>) map.get("data_");
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		for (UserInfo user : userList) {
			Map<String, String> resultMap = new HashMap<String, String>();
			resultMap.put("userId", user.getId());
			resultMap.put("userName", user.getUserName());
			resultMap.put("emailAddr", user.getEmail());
			resultMap.put("tel", user.getTel());
			resultList.add(resultMap);
		}
		return resultList;
	}

	/**
	 * 查询用户的角色标识列表
	 * @param params
	 * @return
	 */
	@RequestMapping(value="/queryuserrolelist",method = RequestMethod.GET)
	public List<String> queryUserRoleList(@RequestParam Map<String, String> params){
		// authType is written into the bound parameter map itself before it is passed on, and it
		// replaces any authType the caller sent.
		params.put("authType", "1");
		Map<String, Object> roleMap = userRoleService.queryUserRoleList(params);
		Map<String,Object> map = (Map)roleMap.get("result");
		List<RoleInfo> roleInfos = (List<RoleInfo>) map.get("data_");
		List<String> roleIdList = new ArrayList<String>();
		// A missing or empty data_ list gives an empty list rather than an error. Otherwise only
		// role ids are returned, in the order the service gave.
		if(roleInfos == null || roleInfos.isEmpty()) {
			return roleIdList;
		}else {
			for(RoleInfo roleInfo :roleInfos) {
				roleIdList.add(roleInfo.getId());
			}
		}
		return roleIdList;
    }

}
