/*
 * Stores and reads dictionary entries (SortDict) through a MybatisDao, running named mapped
 * statements with the caller's map as parameters. Several methods write into that map first, so it
 * comes back carrying id, validFlag, timestamps or serialNumber. querybyparent fills in each
 * entry's item name with one SortItem lookup per row. querySortTree builds a nested tree of
 * SortItem maps by recursing through getChildren. Deletion and reordering reuse the update
 * statement of updateSortDict.
 */
package com.garvalio.fweb.auth.manage.sort.service.imp;

import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortDict;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.auth.manage.sort.service.SortDictService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("SortDictService")
public class SortDictServiceimpl implements SortDictService {
	
	@Autowired
	private MybatisDao dao;
	
	@Override
	public List queryItemByParent(Map<String, String> parameter){
		return dao.get("SortDict.sql.querySortItem", parameter);
	}
	
	@Override
	public List<SortDict> querybyparent(Map<String, String> parameter) {
		List<SortDict> list = dao.get("SortDict.sql.querySortDict", parameter);
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				SortDict dict = list.get(i);
				Map<String,String> map = new HashMap<>();
				// Each entry's itemId is looked up as a SortItem id; if no item is found, the
				// entry's itemName is left unchanged.
				map.put("id", dict.getItemId());
				
				SortItem item = dao.getOne("SortItem.sql.querySortItem", map);
				if(item != null){
					dict.setItemName(item.getName());
				}
			}
			return list;
		} else {
			return list;
		}
	}

	@Override
	public SortDict querySortDict(Map<String, String> parameter) {
		return dao.getOne("SortDict.sql.querySortDict", parameter);
	}

	@Override
	public int insertSortDict(Map<String, Object> map){
		// The current maximum serial number is read before the insert: a max of 5 gives the new
		// entry 6, while an empty result or a null first element starts at 0.
		List list = dao.get("SortDict.sql.getMaxNumber", map);
		map.put("id", UUIDUtil.get20UUID());
		map.put("validFlag", 1);
		map.put("createTime",DateUtils.getYmdHmsStr());
		
		if(list != null && !list.isEmpty() && list.get(0) != null){
			map.put("serialNumber", ((Integer) list.get(0)).intValue()+1);
		}else{
			map.put("serialNumber", 0);
		}
		return dao.save("SortDict.sql.insertSortDict", map);
	}

	@Override
	public int updateSortDict(Map<String, Object> map){
		map.put("updateTime",DateUtils.getYmdHmsStr());
		return dao.update("SortDict.sql.updateSortDict", map);
	}

	@Override
	public int deleteSortDict(Map parameter) {
		// Soft delete: validFlag "0" and updateTime are written through the same update statement
		// as updateSortDict, not a delete statement.
		parameter.put("validFlag", "0");
		parameter.put("updateTime",DateUtils.getYmdHmsStr());
		return dao.delete("SortDict.sql.updateSortDict", parameter);
	}

	@Override
	public void orderBySortDict(Map<Object, Object> params){
		Map<Object, Object> m = new HashMap<Object, Object>();
		// Only the new parent and the id go into the first update; the ordering statement then
		// runs with the full params, and only when that update matched a row.
		m.put("parentSortDictId", params.get("parentSortDictId"));
		m.put("id", params.get("id"));
		int count = dao.update("SortDict.sql.updateSortDict", m);
		if(count > 0){
			dao.getOne("SortDict.sql.orderBySortDict", params);
		}
	}

	@Override
	public int isExistDictCode(Map<Object, Object> params) {
		List list = dao.get("SortDict.sql.isExistDictCode", params);
		if(list != null && !list.isEmpty() && list.size() > 0){
			// The first element is the count; a count of zero or less, an empty result and a null
			// result all give 0.
			int count = (int)list.get(0);
			if(count > 0){
				return count;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	@Override
	public List querySortTree(Map<String, String> param) {

		// The top level is selected by whatever filter the caller passes; each returned row then
		// gets a children list built from its id.
		List dataList = dao.get("SortItem.sql.querySortItemMap", param);
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				Map map = (Map) dataList.get(i);
				map.put("children",getChildren(map.get("id")));
			}
			return dataList;
		} else {
			return dataList;
		}
	}
	
	// 树形递归
		public List<Map> getChildren(Object parentId) {
			// Each call queries the rows whose parentId is the given id and recurses into every
			// one, so a tree costs one query per node. A leaf's children is whatever list the dao
			// returned for it.
			Map param = new HashMap<>();
			param.put("parentId", parentId);
			List<Map> dataList = dao.get("SortItem.sql.querySortItemMap", param);
			if (dataList != null && dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					Map map = dataList.get(i);
					map.put("children",getChildren(map.get("id")));

				}
				return dataList;
			} else {
				return dataList;
			}
		}
}
