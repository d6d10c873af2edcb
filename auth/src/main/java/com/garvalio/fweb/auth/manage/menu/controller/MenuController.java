/*
 * Exposes REST endpoints that read, create, change, reorder and delete menus and read their role
 * and user mappings, each a thin wrapper over MenuService. Most handlers share one shape: check
 * required parameters with isNotNull or CustomUtil.checkRequiredField, call the service in a try
 * block, and build the reply with CustomUtil.getByMap from a result key such as querySuccess or
 * noParameter. Caught exceptions are printed and turned into the matching failure key, so callers
 * get a status map instead of an error response. Insert, update and delete report success only
 * when the service returns more than zero affected rows.
 */
package com.garvalio.fweb.auth.manage.menu.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.menu.service.MenuService;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Function(code = "M-MENU-0001", name = "菜单管理", url = "view/fweb-security/ac/vueindex#/xtsz/cdgl", desc = "菜单管理")
@RestController("MenuController")
@RequestMapping(value = "/menu")
public class MenuController {
	
	@Autowired
	private MenuService service;

	@Function(code = "M-MENU_0001", name = "查询菜单树信息", desc = "查询菜单树信息", type = "查询")
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping(value = "/querymenubyparent", method = RequestMethod.GET)
	public Map<Object, Object> queryMenuByParent(@RequestParam Map<String, String> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// A missing or empty parentMenuId goes straight to noParameter without calling the
		// service.
		if (isNotNull(params.get("parentMenuId"))) {
			try {
				List list = service.queryMenuByParent(params);
				map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0002", name = "查询菜单树结构", desc = "查询菜单树结构", type = "查询")
	@SuppressWarnings({ "unchecked", "rawtypes"})
	@RequestMapping(value = "/querymenutree", method = RequestMethod.GET)
	public Map<Object, Object> queryMenuTree() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// This endpoint takes no parameters, so it can only answer querySuccess or queryFail.
			List list = service.queryMenuTree();
			map = CustomUtil.getByMap(list, "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}
		return map;
	}
	
	@Function(code = "M-MENU_0003", name = "查询菜单详情", desc = "查询菜单详情", type = "查询")
	@RequestMapping(value = "/querymenuinfo", method = RequestMethod.GET)
	public Map<Object, Object> queryMenuInfo(@RequestParam Map<String, String> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (isNotNull(params.get("id"))) {
			try {
				Map menu = service.queryMenuInfo(params);
				map = CustomUtil.getByMap(menu, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0004", name = "新增菜单", desc = "新增菜单", type = "新建")
	@RequestMapping(value = "/insertmenu", method = RequestMethod.POST)
	public Map<Object, Object> insertMenu(@RequestBody Map<String, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// The id is made here and put into params before the insert, replacing any id the
			// client sent, so the service always receives a server-made key.
			String id = UUIDUtil.get20UUID();
			params.put("id", id);
			int affectedRows = service.insertMenu(params);
			if (affectedRows > 0) {
				map = CustomUtil.getByMap(null, "addSuccess", null);
				// The new id goes into the reply only on success, so the client can refer to the
				// created menu; a failure or exception returns no id.
				map.put("id", id);
			} else {
				map = CustomUtil.getByMap(null, "addFail", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = CustomUtil.getByMap(null, "addFail", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0005", name = "修改菜单", desc = "修改菜单", type = "更新")
	@RequestMapping(value = "/updatemenu", method = RequestMethod.PUT)
	public Map<Object, Object> updateMenu(@RequestBody Map<String, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// params holds objects from the JSON body, and isNotNull only rejects null or the empty
		// string, so a numeric id passes.
		if (isNotNull(params.get("id"))) {
			try {
				int affectedRows = service.updateMenu(params);
				// Zero affected rows, for example an id that matches no menu, is reported as
				// updateFail, not success.
				if (affectedRows > 0) {
					map = CustomUtil.getByMap(null, "updateSuccess", null);
				} else {
					map = CustomUtil.getByMap(null, "updateFail", null);
				}
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "updateFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0006", name = "删除菜单", desc = "删除菜单", type = "删除")
	@RequestMapping(value = "/deletemenu", method = RequestMethod.DELETE)
	@ResponseBody
	public Map<Object, Object> deleteMenu(@RequestParam Map<String, String> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (isNotNull(params.get("id"))) {
			try {
				int affectedRows = service.deleteMenu(params);
				// As with update, an id that deletes nothing is reported as delFail.
				if (affectedRows > 0) {
					map = CustomUtil.getByMap(null, "delSuccess", null);
				} else {
					map = CustomUtil.getByMap(null, "delFail", null);
				}
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "delFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0007", name = "菜单角色查询(角色类型/角色名称/是否授权)", desc = "菜单角色查询(角色类型/角色名称/是否授权)", type = "查询")
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@RequestMapping(value = "/queryrolemenumapping", method = RequestMethod.GET)
	public Map<Object, Object> queryRoleMenuMapping(@RequestParam Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Both authType and menuId must be present; if either is null or empty the reply is
		// noParameter.
		if (isNotNull(params.get("authType")) && isNotNull(params.get("menuId"))) {
			try {
				List list = service.queryRoleMenuMapping(params);
				map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0008", name = "菜单查询授权/未授权用户", desc = "菜单查询授权/未授权用户", type = "查询")
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping(value = "/queryusermenumapping", method = RequestMethod.GET)
	public Map<Object, Object> queryUserMenuMapping(@RequestParam Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (isNotNull(params.get("authType")) && isNotNull(params.get("menuId"))) {
			try {
				List list = service.queryUserMenuMapping(params);
				map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0009", name = "菜单拖动排序    ", desc = "菜单拖动排序    ", type = "更新")
	@RequestMapping(value = "/orderbymenu", method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> orderByMenu(@RequestBody Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// checkRequiredField takes the field names as one comma-separated string, and the reorder
		// runs only when it returns true for all three.
		String requiredFields = "id,beMenuSort,parentMenuId";
		boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
		if (flag) {
			try {
				// updateTime is set after validation and before the service call, so the service
				// receives the timestamp together with the new position.
				params.put("updateTime", DateUtils.getYmdHmsStr());
				service.orderByMenu(params);
				// Success is reported whenever the service returns without throwing; no
				// affected-row count is checked here.
				map = CustomUtil.getByMap(null, "updateSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "updateFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	@Function(code = "M-MENU_0010", name = "菜单编号是否存在", desc = "菜单编号是否存在", type = "查询")
	@RequestMapping(value = "/isExistMenuCode", method = RequestMethod.GET)
	@ResponseBody
	public Map<Object, Object> isExistMenuCode(@RequestParam Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (isNotNull(params.get("menuCode"))){
			// This call is outside any try block, so a service exception leaves the handler
			// instead of becoming a failure key.
			int count = service.isExistMenuCode(params);
			map = CustomUtil.getByMap(null, "querySuccess", null);
			// menuCodeFlag inverts the count: true means no menu uses the code, so count 0 gives
			// true and count 2 gives false.
			if(count>0){
				map.put("menuCodeFlag", false);
			}else{
				map.put("menuCodeFlag", true);
			}
		} else {
			// A missing menuCode builds the reply by hand, with statusCode 400 and a message read
			// from the configuration key sw.sys.error.param, instead of going through getByMap.
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.sys.error.param"));
		}
		return map;
	}
	
	public boolean isNotNull(Object o){
		// equals is called on the literal, so a null o is safe, and any value other than null or
		// the empty string counts as present, including a string of spaces.
		if(o!=null&&!"".equals(o)){
			return true;
		}else{
			return false;
		}
	}
}
