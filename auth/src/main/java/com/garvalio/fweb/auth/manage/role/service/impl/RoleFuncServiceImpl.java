/*
 * Reads and changes the links between role-menu entries and functions through named MyBatis
 * statements. Each public method returns a result map built by UserResultUtil, with a status code
 * (200, 400, 404 or 500) and a message looked up through ConfigHelper. queryRoleMenuFuncList
 * checks its inputs and runs one select. authRoleMenuFunc checks both id lists and the two flags,
 * splits the larger list into chunks, and sends each chunk through roleFuncMapping, which deletes
 * or inserts depending on authType. Exceptions raised inside the try blocks are logged and
 * returned as a 500 result.
 */
package com.garvalio.fweb.auth.manage.role.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.function.domain.WebFunc;
import com.garvalio.fweb.auth.manage.role.domain.RoleFuncMapping;
import com.garvalio.fweb.auth.manage.role.service.RoleFuncService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色包含功能权限操作接口实现
 */
@Service("roleFuncService")
public class RoleFuncServiceImpl implements RoleFuncService{
	@Autowired
    private MybatisDao dao;
	public final static Logger log = LoggerFactory.getLogger(RoleFuncServiceImpl.class);
	
	/*operationType:操作类型，0：于拥有角色操作，1：于拥有功能操作*/
	private static final String operationType = "operationType";
	
	/*authType:操作类型，0：解绑，非0：绑定*/
	private static final String authType = "authType";

	/*查询角色菜单功能列表*/
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> queryRoleMenuFuncList(Map<String, String> params) {
		try {
			// A missing key gives 404, not 400.
			String[] strs = new String[]{"roleMenuId","funcGroupId"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// authType is not read here, but it must pass checkOpeType. The whole params map,
				// including it, is handed to the select.
				if (UserResultUtil.checkOpeType(params.get(authType))) {
					List<WebFunc> funcs = dao.get("fweb.RoleFuncMapping.sql.queryRoleMenuFuncList", params);
					return UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), funcs);
				} 
				return UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));			
			}
			return UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}
	
	/*角色菜单功能授权接口*/
	@Override
	public Map<String, Object> authRoleMenuFunc(Map<String, Object> params) {
		try {
			Map<String,Object> map;
			// The two values are cast to List<String> below, so callers must send them as lists of
			// string ids.
			String[] strs = new String[]{"roleMenuIds","funcIds"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				if (UserResultUtil.checkOpeType(params.get(authType)) && UserResultUtil.checkOpeType(params.get(operationType))) {
					@SuppressWarnings("unchecked")
					List<String> roleMenuIds = (List<String>)params.get("roleMenuIds");
					@SuppressWarnings("unchecked")
					List<String> funcIds = (List<String>)params.get("funcIds");
					// String.valueOf accepts the flag stored either as a String or as a Number. A
					// non-numeric value would throw NumberFormatException and end in the 500
					// branch.
					int auth = Integer.valueOf(String.valueOf(params.get(authType)));
					int operation = Integer.valueOf(String.valueOf(params.get(operationType)));
					switch (operation) {
						case 0:
							// Exactly one function and at least one role-menu are required. For
							// example, funcIds [f1] and roleMenuIds [r1, r2] bind or unbind r1-f1
							// and r2-f1. Any other sizes give 400.
							if (funcIds.size() == 1 && roleMenuIds.size() > 0) {
								// Each chunk from splitList becomes its own delete or insert call,
								// so one request can issue several statements.
								List<List<String>> lists = UserResultUtil.splitList(roleMenuIds);
								for (List<String> list : lists) {
									this.roleFuncMapping(funcIds, list, auth);
								}
								map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
							} else {
								map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
							}
							break;

						default:
							// This is the mirror case: exactly one role-menu and at least one
							// function. Here the function list is the one that gets chunked.
							if (roleMenuIds.size() == 1 && funcIds.size() > 0) {
								List<List<String>> lists = UserResultUtil.splitList(funcIds);
								for (List<String> list : lists) {
									this.roleFuncMapping(list, roleMenuIds, auth);
								}
								map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
							} else {
								map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
							}
							break;
					}
				} else{
					map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
				}
			} else{
				map = UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
			}
	        return map;
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}
	
	/*角色对功能操作*/
	private void roleFuncMapping(List<String> funcIds,List<String> roleMenuIds,int auth) throws Exception {
		// auth 0 unbinds; every other value binds.
		switch (auth) {
		case 0:
			this.deleteRoleFunc(funcIds, roleMenuIds);
			break;

		default:
			this.addRoleFuncList(funcIds, roleMenuIds);
			break;
		}
	}
	
	/*角色解绑功能*/
	private void deleteRoleFunc(List<String> funcIds,List<String> roleMenuIds) throws Exception {
		// The two lists go to the statement under the keys funcIds and roleMenuIds.
		Map<String,List<String>> map = new HashMap<String,List<String>>(2);
		map.put("funcIds", funcIds);
		map.put("roleMenuIds", roleMenuIds);
		dao.delete("fweb.RoleFuncMapping.sql.deleteRoleFuncs", map);
	}
	
	/*角色集合绑定功能*/
	private void addRoleFuncList(List<String> funcIds,List<String> roleMenuIds) throws Exception {
		// Builds every role-menu × function pair, so 2 role-menus and 3 functions give 6 rows, all
		// saved in one call. Existing links are not checked for here.
		List<RoleFuncMapping> roleFuncs = new ArrayList<RoleFuncMapping>();
		for(String roleMenuId : roleMenuIds) {
			for (String funcId : funcIds) {
				RoleFuncMapping roleFunc = new RoleFuncMapping();
				roleFunc.setRoleMenuId(roleMenuId);
				roleFunc.setFuncId(funcId);
				roleFuncs.add(roleFunc);
			} 
		}
		dao.save("fweb.RoleFuncMapping.sql.addRoleFuncList", roleFuncs);
	}
}
