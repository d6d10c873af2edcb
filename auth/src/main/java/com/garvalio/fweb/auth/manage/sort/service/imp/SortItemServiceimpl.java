/*
 * Stores and reads dictionary items (SortItem) through a MybatisDao typed to SortItem, running
 * named mapped statements. queryItemByParent and queryInfo add each item's parent name and
 * category name. When no parent name was found, they fall back to the category name for
 * parentName. Writes stamp createTime or updateTime into the caller's map, and deletion is an
 * update that sets validFlag "0". Reordering moves an item and then runs an ordering statement,
 * and the tree methods reshape querySortItemTree results into maps keyed by parent id, item code
 * or item id.
 */
package com.garvalio.fweb.auth.manage.sort.service.imp;

import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.auth.manage.sort.domain.SortType;
import com.garvalio.fweb.auth.manage.sort.service.SortItemService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("SortItemService")
public class SortItemServiceimpl implements SortItemService {
	
	@Autowired
	private MybatisDao<SortItem> dao;

	@Override
	public List queryByParent(Map<String, String> params) {
		return dao.get("SortItem.sql.querySort", (Object) params);
	}
	
	
	@Override
	public List queryItemByParent(Map<String, String> params) {
		List<SortItem> list = dao.get("SortItem.sql.querySortItem", (Object) params);
		if (list != null && !list.isEmpty()) {
			
			for (int i = 0; i < list.size(); i++) {
				SortItem o = list.get(i);
				if(o != null){
					
						//查询父亲节点
						Map<String, String> map = new HashMap<String, String>();
						// The parent is fetched with the same querySortItem statement, using the
						// item's parentId as id; if nothing matches, parentName keeps its prior
						// value.
						map.put("id", o.getParentId());
						SortItem parentItem = dao.getOne("SortItem.sql.querySortItem", (Object) map);
						if(parentItem != null){
							o.setParentName(parentItem.getName());
						}
					
					// With a typeKey, the category is found by typeKey; its name becomes
					// typeKeyName and also fills parentName when that is still null or empty.
					if(o.getTypeKey() != null){
						//查询typekey
						Map<String, String> typeKeyParams = new HashMap<String, String>();
						typeKeyParams.put("typeKey", o.getTypeKey());
						SortType sortType = dao.getOne("SortType.sql.querySortType", (Object) typeKeyParams);
						if(sortType != null){
							o.setTypeKeyName(sortType.getName());
							if("".equals(o.getParentName()) || o.getParentName() == null ){
								o.setParentName(sortType.getName());
							}
						}
					}else{
						// Without a typeKey, the same parent is fetched again, and the parent's
						// own parentId is looked up as a SortType id.
						SortItem parentForType = dao.getOne("SortItem.sql.querySortItem", (Object) map);
						if(parentForType != null){
							Map<String, String> typeIdParams = new HashMap<String, String>();
							typeIdParams.put("id", parentForType.getParentId());
							SortType sortType = dao.getOne("SortType.sql.querySortType", (Object) typeIdParams);
							if(sortType != null){
								o.setTypeKeyName(sortType.getName());
								if("".equals(o.getParentName()) || o.getParentName() == null ){
									o.setParentName(sortType.getName());
								}
							}
						}
					}
					
				}
				
			}
			return list;
		} else {
			return list;
		}
	}

	@Override
	public SortItem queryInfo(Map<String, String> params) {
		
			// Same enrichment as queryItemByParent for one item, but with no branch for a missing
			// typeKey, so such an item gets no typeKeyName here.
			SortItem o =  dao.getOne("SortItem.sql.querySortItem", (Object) params);
			if(o != null){
				
				//查询父亲节点
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", o.getParentId());
				SortItem parentItem = dao.getOne("SortItem.sql.querySortItem", (Object) map);
				if(parentItem != null){
					o.setParentName(parentItem.getName());
				}
			
				if(o.getTypeKey() != null){
					//查询typekey
					Map<String, String> typeKeyParams = new HashMap<String, String>();
					typeKeyParams.put("typeKey", o.getTypeKey());
					SortType sortType = dao.getOne("SortType.sql.querySortType", (Object) typeKeyParams);
					if(sortType != null){
						o.setTypeKeyName(sortType.getName());
						if("".equals(o.getParentName()) || o.getParentName() == null ){
							o.setParentName(sortType.getName());
						}
					}
				}
			}
			return o;
			
			
	}

	@Override
	public int insertSortItem(Map<String, Object> map){
	
		// serialNumber is the current max plus one (2 becomes 3), or 0 when no max is returned.
		List list = dao.get("SortItem.sql.getMaxNumber", map);
		
		map.put("validFlag", 1);
		map.put("createTime",DateUtils.getYmdHmsStr());
		
		if(list != null && !list.isEmpty() && list.get(0) != null){
			map.put("serialNumber", ((Integer) list.get(0)).intValue()+1);
		}else{
			map.put("serialNumber", 0);
		}

		return dao.save("SortItem.sql.insertSortItem", map);
		
		
	}

	@Override
	public int updateSortItem(Map<String, Object> map){
		map.put("updateTime",DateUtils.getYmdHmsStr());
		return dao.update("SortItem.sql.updateSortItem", map);
	}

	@Override
	public int deleteSortItem(Map parameter) {
		parameter.put("validFlag", "0");
		parameter.put("updateTime",DateUtils.getYmdHmsStr());
		// Soft delete through updateSortItem2, the same statement the reordering method uses,
		// setting validFlag "0".
		return dao.delete("SortItem.sql.updateSortItem2", parameter);
	}

	@Override
	public void orderBySortItem(Map<Object, Object> params){
		Map<Object, Object> m = new HashMap<Object, Object>();
		m.put("parentId", params.get("parentSortItemId"));
		m.put("id", params.get("id"));
		// The new serialNumber is one past beSortItemSort (4 becomes 5). A missing value throws
		// NullPointerException and a non-numeric one NumberFormatException, both before any
		// update.
		m.put("serialNumber", Integer.parseInt(params.get("beSortItemSort").toString())+1);
		int count = dao.update("SortItem.sql.updateSortItem2", m);
		if(count > 0){
			// The ordering statement runs through getOne only after the move matched a row, and
			// its return value is ignored.
			dao.getOne("SortItem.sql.orderBySortItem", (Object) params);
		}
	}

	@Override
	public int isExist(Map<Object, Object> params) {
		List list = dao.get("SortItem.sql.isExistItemCode", (Object) params);
		if(list != null && !list.isEmpty() && list.size() > 0){
			// As for dictionary codes: a positive count is returned, and anything else, including
			// an empty result, gives 0.
			int count = (int) list.get(0);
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
	public Map queryItemTreeByParent(String parentIds) {
		Map returnMap =  new HashMap();
		if(parentIds != null){
			// "a,b" yields entries keyed "a" and "b", and ids are not trimmed. Every id gets an
			// entry, even an empty code-to-name map, a repeated code keeps the later name, and a
			// null argument returns an empty map.
			String[] arr = parentIds.split(",");
			for (String parentId : arr) {
				Map itemMap = new HashMap<>();
				List<SortItem> list = dao.get("SortItem.sql.querySortItemTree", parentId);
				if (list != null && !list.isEmpty()) {
					for (int i = 0; i < list.size(); i++) {
						SortItem o = list.get(i);
						if(o != null){
							itemMap.put(o.getItemCode(), o.getName());
						}
					}
				} 
				returnMap.put(parentId, itemMap);
			}
		    return returnMap;
		}else{
		    return returnMap;
		}
		
	}

	@Override
	public List queryTreeByParent(String parentId) {
		return dao.get("SortItem.sql.querySortItemTree", parentId);
	}

	
	@Override
	public Map<String,Map> queryItemMapByParent(String parentId) {
		Map returnMap =  new HashMap();
		Map codeMap =  new HashMap();
		Map idMap =  new HashMap();
			// Builds two indexes of one parent's children: "code" maps item code to id and "id"
			// maps id to the SortItem. Both are empty when the parent has no children, and a
			// repeated code keeps the later item's id.
			List<SortItem> list = dao.get("SortItem.sql.querySortItemTree", parentId);
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					SortItem o = list.get(i);
					if(o != null){
						codeMap.put(o.getItemCode(), o.getId());
						idMap.put(o.getId(), o);
					}
				}
			} 
			returnMap.put("code", codeMap);
			returnMap.put("id", idMap);
			
			return returnMap;
	}


}
