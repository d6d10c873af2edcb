package com.garvalio.fweb.auth.manage.function.service;

import com.garvalio.fweb.auth.manage.function.domain.FuncGroup;
import com.garvalio.fweb.auth.manage.function.domain.WebFunc;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * 功能组业务操作接口
 * 
 * @ClassName: FuncGroupService
 */
public interface FuncGroupService {

	/**
	 * 通过功能组ID获取功能组信息详情
	 * 
	 * @param id
	 * @return
	 */
	public FuncGroup getFuncGroupById(String id);

	/**
	 * 分页搜索功能组表
	 * 
	 * @param params
	 * @return
	 */
	public QueryResult<FuncGroup> queryinfoByPages(Map<Object, Object> params);

	/**
	 * 搜索功能组表
	 * 
	 * @param params
	 * @return
	 */
	public List<FuncGroup> queryinfo(Map<Object, Object> params);

	List<WebFunc> queryWebFuncDetail(Map<String, String> params);

}
