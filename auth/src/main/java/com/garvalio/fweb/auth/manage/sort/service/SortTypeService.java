/*
 * Declares the dictionary-category operations that SortTypeController calls: paged and full
 * queries, lookup by id, insert, update, delete and the typekey lookup. It also declares a name
 * lookup, used both for the uniqueness check and for reviving a deactivated category on insert.
 * The controller treats the int results as affected rows, with above zero meaning success.
 */
package com.garvalio.fweb.auth.manage.sort.service;

import com.garvalio.fweb.auth.manage.sort.domain.SortType;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

public interface SortTypeService{

	/**
	 * * 分页查询字典分类
	 */
	public QueryResult<SortType> queryPages(Map<Object, Object> params);
	
	
	/*** 根据字典分类id查询字典分类
	 * 
	 */
	public SortType queryInfo(Map<String, String> parameter);
	
	
	/**
	 * 新增字典分类  
	 */
	public int insertSortType(Map<String, Object> map);
	
	/**
	 * 修改字典分类
	 * */
	public int updateSortType(Map<String, Object> map) ;
	

	
	/**
	 * 根据字典分类Id 删除字典分类
	 * 
	 * @param parameter
	 * @return
	 */
	public int deleteSortType(Map parameter);
	
	
	/**
	 * 返回所有字典类型
	 */
	public List queryAll();
	
	/**
	 * 返回 typekey标识 
	 */
	public Map<Object, Object> getTypeKey();
	
	/**
	 * 判断分类名称是否重复
	 * @param parameter
	 * @return
	 */
	public SortType isExistTypeName(Map<String, Object> parameter);
}
