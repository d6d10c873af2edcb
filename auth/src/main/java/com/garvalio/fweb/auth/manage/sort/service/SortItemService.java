package com.garvalio.fweb.auth.manage.sort.service;

import com.garvalio.fweb.auth.manage.sort.domain.SortItem;

import java.util.List;
import java.util.Map;

/**
 * Dictionary item service. queryItemTreeByParent takes comma-separated parent ids, e.g. "a,b"
 * gives keys "a" and "b". Write methods return affected row counts, and callers read 0 as nothing
 * changed.
 */
public interface SortItemService{

	/**
	 * * 根据父id 查询子集
	 */
	public List queryByParent(Map<String, String> params);
	
	/*** 根据父id 查询子集
	 * 
	 */
	public List queryItemByParent(Map<String, String> parameter);
	
	/*** 获取字典项详情
	 * @param parameter 
	 */
	public SortItem queryInfo(Map<String, String> parameter);
	
	/**
	 * 新增字典项  
	 */
	public int insertSortItem(Map<String, Object> map);
	
	/**
	 * 修改字典项
	 * */
	public int updateSortItem(Map<String, Object> map) ;
	
	/**
	 * 根据字典项Id 删除字典项
	 * 
	 * @param parameter
	 * @return
	 */
	public int deleteSortItem(Map parameter);
	
	/**
	 * 对字典项操作排序
	 */
	public void orderBySortItem(Map<Object, Object> params);
	
	/**
	 * 判断字典项编码是否唯一
	 * @param params
	 * @return
	 */
	public int isExist(Map<Object, Object> params);
	
	/** 
	 * 查询一个map :
	 * {
	 *    key:parentId,value:map
	 * }
	 *key为父ID，value为子菜单的Map  Map：{key：子菜单编码，value：子菜单名称}
	 */
	public Map queryItemTreeByParent(String parentIds);
	
	/**
	 * 根据父id查询多级树
	 */
	public List queryTreeByParent(String parentId);
	
	
	/** 
	 * 查询一个map :
	 * {
	 *    code:map:{子菜单编码：子菜单ID},
	 *    id：map:{子菜单ID：子菜单Bean}
	 * }
	 */
	public Map<String,Map> queryItemMapByParent(String parentId);
	
}
