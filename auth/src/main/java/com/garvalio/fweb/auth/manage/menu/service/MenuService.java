package com.garvalio.fweb.auth.manage.menu.service;

import java.util.List;
import java.util.Map;

/**
 * Methods take raw maps whose keys are the SQL parameter names; MenuServiceImpl writes
 * keys such as status, timestamps and sort into the map passed in.
 */
public interface MenuService {

	/**
	 *   功能名称:查询父级菜单 
	 *   @param map
	 *   @return
	 */
	List queryMenuByParent(Map<String, String> map);
	
	/**
	 * 查询所有菜单树
	 * @return
	 */
	List queryMenuTree();
	
	/**
	 *   功能名称:查询菜单信息
	 *   @param parameterMap
	 *   @return
	 */
	Map queryMenuInfo(Map<String, String> parameterMap);

	/**
	 *   功能名称: 新增菜单
	 *   @param insertMenu
	 */
	int insertMenu(Map<String, Object> insertMenu);	

    /**
     * 功能名称: 修改菜单
     * @param updateMenu
     */
	int updateMenu(Map<String, Object> updateMenu);
	
    /**
	 *   功能名称: 删除菜单
	 *   @param parameter 
	 */
	int deleteMenu(Map parameter);

	/**
	 *   功能名称:查询角色与菜单
	 *   @param parameter
	 *   @return
	 */
	List queryRoleMenuMapping(Map<Object, Object> parameter);

	/**
	 *   功能名称:查询用户与菜单
	 *   @param parameter
	 *   @return
	 */
	List queryUserMenuMapping(Map<Object, Object> parameter);

	/**
	 *   功能名称:上移下移菜单
	 *   @param map
	 */
	void orderByMenu(Map<Object, Object> map);

	/**
	 *   功能名称:判断菜单编码是否存在
	 *   @param parameter
	 *   @return
	 */
	int isExistMenuCode(Map<Object, Object> parameter);

}
