/*
 * Static lookups over the dictionary and item services, fetched by bean name from ContainerHelper
 * when the class loads. Most methods put a parent id, and sometimes an item code, into a parameter
 * map and delegate. getDictMapByItem reshapes the items into an itemCode-to-name map. queryItemStr
 * walks a prebuilt code/id structure upward to spell out an item's full path.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.auth.manage.sort.domain.SortDict;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.auth.manage.sort.service.SortDictService;
import com.garvalio.fweb.auth.manage.sort.service.SortItemService;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictUtils {
	private static SortDictService dictService = (SortDictService) ContainerHelper.getBean("SortDictService");
	private static SortItemService itemService = (SortItemService) ContainerHelper.getBean("SortItemService");

	public static List<SortDict> getDictListByItem(String itemId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", itemId);
		return dictService.querybyparent(params);
	}

	// 根据指定查询条件获取一组字典项返回map
	public static Map<String, String> getDictMapByItem(String itemId) {
		Map<String, String> map = new HashMap<String, String>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", itemId);
		List<SortItem> list = itemService.queryItemByParent(params);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				SortItem sortItem = list.get(i);
				// A repeated itemCode keeps the name of the last such item, and a null or empty
				// list gives an empty map.
				map.put(sortItem.getItemCode(), sortItem.getName());
			}
			return map;
		}
		return map;
	}

	// 根据父ID和项编码获取单个字典项
	public static SortItem getDictByItem(String itemId, String itemCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", itemId);
		params.put("itemCode", itemCode);
		return itemService.queryInfo(params);
	}

	/**
	 * 根据父ID 查询树形结构
	 * 
	 * @param parentIds
	 */
	public static Map queryItemTreeByParent(String parentIds) {
		return itemService.queryItemTreeByParent(parentIds);
	}

	/**
	 * 根据父ID 查询树形结构
	 * 
	 * @param parentId
	 */
	public static Map<String, Map> queryItemMapByParent(String parentId) {
		return itemService.queryItemMapByParent(parentId);
	}

	/**
	 * 根据多个父ID 查询树形结构
	 * 
	 * @param parentIds 多个父ID, 逗号分隔
	 */
	public static Map<String, Map> queryItemMapByParents(String parentIds) {
		Map<String, Map> returnMap = new HashMap<String, Map>();
		if (parentIds != null) {
			// Each id is queried on its own and keyed as given, so " b" from "a, b" keeps its
			// space and a repeated id replaces its earlier entry. A null argument gives an empty
			// map.
			String[] arr = parentIds.split(",");
			for (String parentId : arr) {
				returnMap.put(parentId, itemService.queryItemMapByParent(parentId));
			}
			return returnMap;
		}

		return returnMap;
	}

	/**
	 * 根据项编号 和 整个项的结构 查询整个结构
	 * 
	 * @param map 项的结构
	 * @param code 项编号
	 */
	public static String queryItemStr(Map<String, Map> map, String code) {
		// map must hold a "code" entry that maps item codes to ids and an "id" entry that maps ids
		// to SortItem.
		Map<String, String> codeMap = map.get("code");
		Map<String, SortItem> idMap = map.get("id");
		String id = codeMap.get(code);
		StringBuffer returnStr = new StringBuffer();
		getItemStr(id, returnStr, idMap);
		// The path is built with a trailing backslash, which is cut off here. For example, C under
		// B under A (whose parent is "0") builds A\B\C\ and returns A\B\C; when no item is found,
		// the result is empty.
		return returnStr.toString().length()==0?returnStr.toString():returnStr.toString().substring(0, returnStr.toString().length() - 1);
	}

	private static SortItem getItemStr(String id, StringBuffer returnStr, Map<String, SortItem> idMap) {
		SortItem item = null;
		if (!"".equals(id)) {
			item = idMap.get(id);
		}
		if (item != null) {
			// Each ancestor's name is inserted at the front of the shared buffer, so the names end
			// up root first. Recursion stops at parent id "0" or at an id with no item.
			returnStr = returnStr.insert(0, item.getName() + "\\");
			if (!"0".equals(item.getParentId()))
				getItemStr(item.getParentId(), returnStr, idMap);
		}
		return item;
	}

	// 根据参数名返回对应值，为空时返回""
	public static String getNameBycode(Map<Object, Object> map, String code) {
		String name = "";
		// Null, a missing key and an empty string all give "". Any other value, such as " " or 0,
		// is returned through toString.
		if (isNotNull(map.get(code))) {
			name = map.get(code).toString();
		}
		return name;
	}

	// 判断是否为空
	public static boolean isNotNull(Object o) {
		if ((o != null) && (!"".equals(o))) {
			return true;
		}
		return false;
	}
}
