/*
 * Menu reads and writes that each pass a raw map to a named MyBatis statement through the injected
 * dao. queryMenuTree fetches the menus whose parent id is "0", then getChildren recursively runs
 * one query per node and stores each result under "children". So a tree of N nodes costs N+1
 * queries. Deletion is a status update to "0", and reordering updates one row's sort before
 * running a second statement.
 */
package com.garvalio.fweb.auth.manage.menu.service.impl;

import com.garvalio.fweb.auth.manage.menu.service.MenuService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("MenuService")
public class MenuServiceImpl implements MenuService {
	@Autowired
	private MybatisDao<Map> dao;
 
	@Override
	public List queryMenuByParent(Map<String, String> map) {
		
		return dao.get("Menu.sql.queryMenu", map);
	}
	
	@Override
	public List queryMenuTree() {
		Map param = new HashMap();
		param.put("parentMenuId", "0");
		List<Map> dataList = dao.get("Menu.sql.queryMenu", param);

		if(dataList!=null && dataList.size()>0){
			for(int i=0;i< dataList.size();i++){
				Map map = dataList.get(i);
				// Each map returned by the dao is changed in place, so the returned list is the
				// nested tree itself.
				map.put("children", getChildren(map.get("id")));
			}
			return dataList;
		}
		return dataList;
	}
	
	/**
	 * Expects the parent links to form a tree: it queries the direct children and then recurses
	 * into each one, so the depth of the recursion equals the depth of the tree.
	 */
	public List<Map> getChildren(Object parentId){
		Map param = new HashMap();
		param.put("parentMenuId", parentId);
		List<Map> dataList = dao.get("Menu.sql.queryMenu", param);
		if(dataList!=null && dataList.size()>0){
			for(int i=0;i< dataList.size();i++){
				Map map = dataList.get(i);
				map.put("children", getChildren(map.get("id")));
			}
			return dataList;
		}
		return dataList;
	}

	@Override
	public Map queryMenuInfo(Map<String, String> parameterMap) {
		return dao.getOne("Menu.sql.queryMenu",parameterMap);
	}
	


	@Override
	public int insertMenu(Map<String, Object> map) {
		// The maximum sort is read while parentMenuId is still as the caller sent it, before the
		// empty-to-0 rewrite below.
		List list = dao.get("Menu.sql.getMaxMenuSort", map);
		map.put("status", 1);
		map.put("createTime", DateUtils.getYmdHmsStr());
		String parentIdPath = dao.getOne("Menu.sql.getPrIdPath", map.get("parentMenuId"));
		String idPath = null;
		if (parentIdPath != null) {
			idPath = parentIdPath + "/" + map.get("id");
		} else {
			idPath = (String)map.get("id");
		}
		map.put("idPath", idPath);
		// Only an existing key holding "" or null is rewritten, to the integer 0; an absent key
		// stays absent.
		if (map.containsKey("parentMenuId") && ("".equals(map.get("parentMenuId")) || map.get("parentMenuId")==null)) {
			map.put("parentMenuId", 0);
		}
		// A null first element means there are no siblings, so the sort falls back to 0.
		if (list != null && !list.isEmpty() && list.get(0) != null) {
			map.put("menuSort", ((Integer)list.get(0)+1));
		} else {
			map.put("menuSort", 0);
		}
		// Dropped so that the insert statement sees the key as absent rather than as an empty
		// string.
		if (map.containsKey("displayMethod") && "".equals(map.get("displayMethod"))) {
			map.remove("displayMethod");
		}
		return dao.save("Menu.sql.insertMenu", map);
	}

	@Override
	public int updateMenu(Map<String, Object> map) {
		map.put("updateTime",DateUtils.getYmdHmsStr());
		return dao.update("Menu.sql.updateMenu", map);
	}

	@Override
	public int deleteMenu(Map parameter) {
		// The status update runs through the delete call and returns its affected-row count.
		parameter.put("status", "0");
		parameter.put("updateTime", DateUtils.getYmdHmsStr());
		return (dao.delete("Menu.sql.updateMenu2", parameter));
		
	}
	
	@Override
	public List queryRoleMenuMapping(Map<Object, Object> parameter){
		return dao.get("Menu.sql.queryRoleMenuMapping", parameter);
				
	}

	@Override
	public List queryUserMenuMapping(Map<Object, Object> parameter) {
		return dao.get("Menu.sql.queryUserMenuMapping", parameter);
	}

	@Override
	public void orderByMenu(Map<Object, Object> params) {
		Map<Object, Object> m = new HashMap<>();
		m.put("parentMenuId", params.get("parentMenuId"));
		m.put("id", params.get("id"));
		// For example, beMenuSort "3" gives 4. A missing value throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		m.put("menuSort", Integer.parseInt(params.get("beMenuSort").toString()) + 1);
		// 修改菜单排序
		int count = dao.update("Menu.sql.updateMenu2", m);
		if (count > 0) {
			// Runs only when the moved row was updated, and its result is discarded.
			dao.getOne("Menu.sql.orderByMenu", params);
		}
	}

	@Override
	public int isExistMenuCode(Map<Object, Object> params) {
		List list = dao.get("Menu.sql.isExistMenuCode", params);
		if (list != null && !list.isEmpty() && list.size() > 0) {
			int count = (int)list.get(0);
			if (count > 0) {
				return count;
			}
		} 
		return 0;
	}
}
