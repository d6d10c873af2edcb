/*
 * Spring service that answers function-group lookups by handing each call straight to the injected
 * MyBatis DAO under a fixed mapped-statement id and returning the DAO's result unchanged. It keeps
 * no state beyond that DAO and adds no checks, so null ids or empty parameter maps reach the
 * statements as given.
 */
package com.garvalio.fweb.auth.manage.function.service.impl;

import com.garvalio.fweb.auth.manage.function.domain.FuncGroup;
import com.garvalio.fweb.auth.manage.function.domain.WebFunc;
import com.garvalio.fweb.auth.manage.function.service.FuncGroupService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能组业务操作类
 * 
 * @ClassName: FuncGroupServiceimpl
 */
@Service
public class FuncGroupServiceimpl implements FuncGroupService {

	/**
	 * Injected DAO shared by all four methods; its type parameter is FuncGroup even where a
	 * statement yields WebFunc rows.
	 */
	@Autowired
	private MybatisDao<FuncGroup> dao;
	/* (non-Javadoc)
	 * @see com.garvalio.fweb.auth.manage.function.service.FuncGroupService#getFuncGroupById(java.lang.String)
	 */
	@Override
	public FuncGroup getFuncGroupById(String id) {
        return this.dao.getOne("FuncGroup.sql.getFuncGroupById", id);
	}

	/* (non-Javadoc)
	 * @see com.garvalio.fweb.auth.manage.function.service.FuncGroupService#queryinfoByPages(java.util.Map)
	 */
	@Override
	public QueryResult<FuncGroup> queryinfoByPages(Map<Object, Object> params) {
		// The paged and unpaged queries run the same QueryFuncInfo statement, so a filter key in
		// params means the same in both; only this call wraps the rows in a QueryResult.
		return dao.page("FuncGroup.sql.QueryFuncInfo", params);
	}

	/* (non-Javadoc)
	 * @see com.garvalio.fweb.auth.manage.function.service.FuncGroupService#queryinfo(java.util.Map)
	 */
	@Override
	public List<FuncGroup> queryinfo(Map<Object, Object> params) {
        // The cast to Object picks the get overload that takes a single parameter object.
        return this.dao.get("FuncGroup.sql.QueryFuncInfo", (Object) params);
	}

	@Override
	public List<WebFunc> queryWebFuncDetail(Map<String, String> params) {
		// Looks up WebFunc rows through the same DAO, passing params as the statement's parameter
		// object.
		return this.dao.get("WebFunc.sql.getWebFuncByGroupId", (Object) params);
	}
}
