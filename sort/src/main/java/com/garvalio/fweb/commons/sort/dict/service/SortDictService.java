/*
 * Declares the dictionary-entry operations the controller calls. Parameter maps carry request
 * values such as itemId or a comma-separated ids string, and writes take a whole SortDict.
 */
package com.garvalio.fweb.commons.sort.dict.service;

import com.garvalio.fweb.commons.sort.dict.domain.SortDict;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * 
 * @explain : 字典管理服务接口
 */
public interface SortDictService {

	public QueryResult<SortDict> getPage(Map<String, Object> param);

	public SortDict getSortDictById(Map<String, String> param);
	
	public void save(SortDict sortDict);
	
	public void update(SortDict sortDict);
	
	public void copy(SortDict sortDict);
	
	public void delete(Map<String, String> param);
	
	public void deleteBatch(Map<String, String> param);
	
	public List<SortDict> getSortDictList(Map<String, String> param);
	
	/**
	 * Returns each entry of an itemId as a map with its parent item attached.
	 */
	public List<Map<String, Object>> getSortDictListWithItem(Map<String, String> param);
}
