/*
 * Declares the operations on dictionary types used by the controller. Besides plain CRUD and
 * lookups by id, key or typeKey, it includes path-based tree maintenance through save, copy and
 * drag.
 */
package com.garvalio.fweb.commons.sort.item.service;

import com.garvalio.fweb.commons.sort.item.domain.SortItem;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * 
 * @explain : 字典类型管理服务接口
 */
public interface SortItemService {

	public QueryResult<SortItem> getPage(Map<String, Object> param);

	public SortItem getSortItemById(Map<String, String> param);
	
	public void save(SortItem sortItem);
	
	public void update(SortItem sortItem);
	
	public void copy(SortItem sortItem);
	
	public void delete(Map<String, String> param);
	
	public void deleteBatch(Map<String, String> param);
	
	public SortItem getSortItemByKey(Map<String, Object> param);
	
	public List<SortItem> getSortItemList(Map<String, String> param);

	/**
	 * Moves a subtree relative to a target item. Throws when either the source root or the target
	 * cannot be found.
	 */
	public void dragSortItem(Map<String, String> param) throws Exception;

	public void updateName(Map<String, Object> param);

	public Object getSortItemList4Tree(Map<String, String> param);
}
