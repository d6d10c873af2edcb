/*
 * Manages which menus belong to which roles, using named MyBatis statements. authRoleMenu checks
 * both id lists and the two flags, then roleMenuMapping either unbinds or binds the full lists in
 * one pass. Unbinding first removes the function mappings hanging under the affected role-menus,
 * then the role-menu rows themselves. Binding gives each new row its own UUID. The two query
 * methods each check roleId and parentMenuId and run one select. Results and errors come back as
 * UserResultUtil maps, with exceptions logged and answered as 500.
 */
package com.garvalio.fweb.auth.manage.role.service.impl;

import com.garvalio.fweb.auth.manage.common.util.UserResultUtil;
import com.garvalio.fweb.auth.manage.menu.domain.Menu;
import com.garvalio.fweb.auth.manage.role.domain.RoleMenuMapping;
import com.garvalio.fweb.auth.manage.role.service.RoleMenuService;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色包含菜单权限操作接口实现
 * @ClassName: RoleMenuServiceImpl
 */
@Service("roleMenuService")
public class RoleMenuServiceImpl implements RoleMenuService{
	@Autowired
    private MybatisDao dao;
	public final static Logger log = LoggerFactory.getLogger(RoleMenuServiceImpl.class);
	
	/*operationType:操作类型，0：于拥有角色操作，1：于拥有菜单操作*/
	private static final String operationType = "operationType";
	
	/*authType:操作类型，0：解绑，非0：绑定*/
	private static final String authType = "authType";

	/*菜单角色授权接口*/
	@Override
	public Map<String, Object> authRoleMenu(Map<String, Object> params) {
		try {
			Map<String,Object> map;
			String[] strs = new String[]{"roleIds","menuIds"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				if (UserResultUtil.checkOpeType(params.get(authType)) && UserResultUtil.checkOpeType(params.get(operationType))) {
					@SuppressWarnings("unchecked")
					List<String> roleIds = (List<String>)params.get("roleIds");
					@SuppressWarnings("unchecked")
					List<String> menuIds = (List<String>)params.get("menuIds");
					// A flag value that is not numeric throws NumberFormatException and gives 500.
					int auth = Integer.valueOf(String.valueOf(params.get(authType)));
					int operation = Integer.valueOf(String.valueOf(params.get(operationType)));
					switch (operation) {
						case 0:
							// Exactly one menu and at least one role are required. For example,
							// menuIds [m1] and roleIds [r1, r2] act on r1-m1 and r2-m1.
							if (menuIds.size() == 1 && roleIds.size() > 0) {
								this.roleMenuMapping(menuIds, roleIds, auth);
								map = UserResultUtil.initResult("200", ConfigHelper.getConfig("sw.saveauth.sucess"));
							} else {
								map = UserResultUtil.initResult("400", ConfigHelper.getConfig("sw.sys.error.param"));
							}
							break;

						default:
							// Exactly one role and at least one menu are required. The call below
							// uses the same argument order as the branch above.
							if (roleIds.size() == 1 && menuIds.size() > 0) {
								this.roleMenuMapping(menuIds, roleIds, auth);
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
	
	/*查询角色菜单结构树*/
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> queryRoleMenuTree(Map<String, String> params) {
		try {
			// parentMenuId is required, so each call returns one level below the given parent
			// rather than the whole tree.
			String[] strs = new String[]{"roleId","parentMenuId"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				List<Menu> menus = dao.get("fweb.RoleMenuMapping.sql.queryRoleMenuTree", params);
				return UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), menus);			
			}
			return UserResultUtil.initResult("404", ConfigHelper.getConfig("sw.sys.miss.param"));
		} catch(Exception e) {
			log.error("服务器内部错误：",e);
            return UserResultUtil.initResult("500", ConfigHelper.getConfig("sw.sys.inner.error"));
		}
	}


	/*显示角色未分配的菜单信息*/
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> queryRoleUnAuthMenuList(Map<String, String> params) {
		try {
			Map<String,Object> map;
			String[] strs = new String[]{"roleId","parentMenuId"};
			if (UserResultUtil.checkRequiredField(params, strs)) {
				// Unlike queryRoleMenuTree, this query also requires an authType that passes
				// checkOpeType. That value travels to the select inside params.
				if (UserResultUtil.checkOpeType(params.get(authType))) {
					List<Menu> menus = dao.get("fweb.RoleMenuMapping.sql.queryRoleUnAuthMenuList", params);
		            return UserResultUtil.initResultUnPage("200", ConfigHelper.getConfig("sw.query.sucess"), menus);
				}else{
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

	/*角色对菜单操作*/
	private void roleMenuMapping(List<String> menuIds,List<String> roleIds,int auth) throws Exception {
		switch (auth) {
		case 0:
			this.deleteRoleMenu(menuIds, roleIds);
			break;

		default:
			this.addRoleMenuList(menuIds, roleIds);
			break;
		}
	}
	
	/*角色拥有菜单解除*/
	private void deleteRoleMenu(List<String> menuIds,List<String> roleIds) throws Exception {
		// The same map, keyed menuIds and roleIds, feeds both deletes. The function mappings are
		// deleted first; that statement receives role and menu ids rather than role-menu ids, and
		// runs while the role-menu rows still exist.
		Map<String,List<String>> map = new HashMap<String,List<String>>(2);
		map.put("menuIds", menuIds);
		map.put("roleIds", roleIds);
		//级联删除属于角色下拥有菜单的功能
		dao.delete("fweb.RoleFuncMapping.sql.deleteFuncByRoleMenus", map);
		//删除角色拥有菜单
		dao.delete("fweb.RoleMenuMapping.sql.deleteRoleMenus", map);
	}
	
	/*角色绑定的新菜单集合*/
	private void addRoleMenuList(List<String> menuIds,List<String> roleIds) throws Exception {
		// Builds every role × menu pair, for example 2 roles × 3 menus = 6 rows, saved in one
		// call. Existing links are not checked for.
		List<RoleMenuMapping> roleMenus = new ArrayList<RoleMenuMapping>();
		for(String roleId : roleIds) {
			for (String menuId : menuIds) {
				RoleMenuMapping roleMenu = new RoleMenuMapping();
				// Every row gets a fresh UUID, so binding the same pair twice produces two rows
				// with different ids.
				roleMenu.setId(StringUtils.creatUUID());
				roleMenu.setMenuId(menuId);
				roleMenu.setRoleId(roleId);
				roleMenus.add(roleMenu);
			} 
		}
		dao.save("fweb.RoleMenuMapping.sql.addRoleMenuList", roleMenus);
	}

}
