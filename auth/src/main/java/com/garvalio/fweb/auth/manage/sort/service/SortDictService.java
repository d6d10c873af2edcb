package com.garvalio.fweb.auth.manage.sort.service;

import com.garvalio.fweb.auth.manage.sort.domain.SortDict;

import java.util.List;
import java.util.Map;

/**
 * Service for dictionary entries. Write methods return affected row counts, and deleteSortDict in
 * SortDictServiceimpl marks the row invalid instead of removing it.
 */
public interface SortDictService {

	public List queryItemByParent(Map<String, String> parameter);
	
	public List<SortDict> querybyparent(Map<String, String> parameter);
	
	/*** 获取字典项详情
	 * @param parameter 
	 */
	public SortDict querySortDict(Map<String, String> parameter) ;
	
	/**
	 * 新增字典项  
	 */
	public int insertSortDict(Map<String, Object> map);
	
	/**
	 * 修改字典项
	 * */
	public int updateSortDict(Map<String, Object> map) ;
	

	
	/**
	 * 根据字典项Id 删除字典项
	 * 
	 * @param parameter
	 * @return
	 */
	public int deleteSortDict(Map parameter);
	
	/**
	 * 对字典项操作排序
	 */
	public void orderBySortDict(Map<Object, Object> params);
	
	/**
	 * 判断字典项编码是否唯一
	 * @param params
	 * @return
	 */
	public int isExistDictCode(Map<Object, Object> params);
	
	/**
	 * 树形结构
	 * @param param
	 * @return
	 */
	public List querySortTree(Map<String, String> param);
}
