package com.garvalio.fweb.auth.manage.area.service;

import com.garvalio.fweb.auth.manage.area.domain.AreaInfo;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * isExistAreaInfo returns a count. The controller treats any value above zero as a duplicate area
 * code. getTree returns a Set, while getAreaInfoByParentId and getAreatree return lists. getPage
 * returns a QueryResult.
 */
public interface AreaInfoService {
	/**
	 * 新增区域
	 * @param params
	 */
	public void saveAreaInfo(Map<String,String> params);
	
    /**
     * 修改区域
     * @param params
     */
	public void updateAreaInfo(Map<String,String> params);
	
	/**
	 * 根据区域ID删除区域
	 * @param id
	 */
	void deleteAreaInfo(String id);

	/**
	 * 获取已授权的地区
	 * @param params
	 * @return
	 */

	public List<AreaInfo> findAuthorized(Map<Object, Object> params);
	
    /**
     * 分页查询区域信息
     * @param queryParam
     * @return QueryResult<AreaInfo>
     */
	public QueryResult<AreaInfo> getPage(Map<Object, Object> queryParam);

	/**
	 * 删除区域信息
	 * @param params
	 */
	void deleteInfo(Map<String, String> params);
	
	/**
	 * 获取省、市、县区域树
	 * @param id
	 * @return
	 */
	Set<AreaInfo>  getTree(String id);
	
	/***
	 * 根据区域id查询区域详情
	 * @param id
	 * @return
	 */
	AreaInfo getAreaInfoById(String id);
	
	/**
	 * 根据区域id获取区域级别
	 * @param areaId
	 * @return
	 */
	String getAreaLevelByAreaId(String areaId);

	/**
	 * 根据父级区域id查询下级区域列表
	 * @param id
	 * @return
	 */
	List<AreaInfo>  getAreaInfoByParentId(String id);
	
	/***
	 * 根据字典项类别获取字典项
	 * @param itemCode
	 * @return
	 */
	List<SortItem> getAreaLevelByItemCode(String itemCode);
	
	/***
	 * 根据areaId获取子项列表
	 * @param areaId
	 * @return
	 */
	String getAreasByParentId(String areaId);

	/**
	 * 根据区域编码查询区域是否重复
	 * @param params
	 * @return int
	 */
	public int isExistAreaInfo(Map<Object,Object> params);
	/**
	 * 根据areaId查询所有子项列表
	 * @param areaId
	 * @return
	 */
	public List getAreatree(String areaId);
}
