/*
 * Spring component that implements the generic MybatisDao by passing statement ids and parameters
 * to an injected SqlSessionTemplate. Reads and writes map straight onto selectOne, selectList,
 * insert, update and delete. page adds pagination for the current request through the miemiedev
 * paginator. getAllTables resolves a database name and then lists its tables through shared
 * "commons.sql" statements.
 */
package com.garvalio.fweb.data.mybatis.support;

import com.github.miemiedev.mybatis.paginator.domain.PageBounds;
import com.github.miemiedev.mybatis.paginator.domain.PageList;
import com.garvalio.fweb.framework.api.commons.ParametersContextHolder;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * DAO实现类，提供基本方法，分页
 */
@Component("fwebMybatisDao")
public class MybatisDaoSupport<E> implements MybatisDao<E> {

    @Autowired
    SqlSessionTemplate sqlSession;

    @Override
    public Object getOne(String sqlKey, Map params) {
        // MyBatis selectOne returns null when there is no row and throws when the statement yields
        // more than one.
        return sqlSession.selectOne(sqlKey, params);
    }

    @Override
    public Object getOne(String sqlKey, Object parameter) {
        return sqlSession.selectOne(sqlKey, parameter);
    }

    @Override
    public List get(String sqlKey, Map params) {
        return sqlSession.selectList(sqlKey, params);
    }

    @Override
    public List get(String sqlKey, Object parameter) {
        return sqlSession.selectList(sqlKey, parameter);
    }

    @Override
    public QueryResult<?> page(String sqlKey, Map<Object, Object> parameter) {
        //分页
        PageBounds pageBounds = new PageBounds(ParametersContextHolder.getPagination().getPageNo(), ParametersContextHolder.getPagination().getPageSize());
        pageBounds.setContainsTotalCount(true);
        parameter = setPagingParameter(parameter);    //加入分页参数
        List<?> result = sqlSession.selectList(sqlKey, parameter, pageBounds);

        QueryResult qr = new QueryResult();
        // The cast relies on the paginator interceptor returning a PageList when PageBounds is
        // passed. Its total count becomes the result total, and the list itself is the page data.
        PageList<?> pageList = (PageList<?>) result;
        qr.setTotal(new Long(pageList.getPaginator().getTotalCount()));
        qr.setData(result); //当前页面的数据
        return qr;
    }

    /**
     *
     * 设置分页查询时传入的parameter
     *
     * @param parameter
     * @return
     */
    private Map<Object, Object> setPagingParameter(Map<Object, Object> parameter) {
        // A null map is replaced by a new one; a caller's map is changed in place and gains
        // "dao.paging" = true for the mapped statement to read.
        if (parameter == null) {
            parameter = new HashMap<Object, Object>();
        }
        parameter.put("dao.paging", true);
        return parameter;
    }

    @Override
    public int save(String sqlKey, Object parameter) {
        int result = 0;
        // A null parameter selects the parameterless overload; each write returns MyBatis's count
        // of affected rows.
        if (parameter != null) {
            result = sqlSession.insert(sqlKey, parameter);
        } else {
            result = sqlSession.insert(sqlKey);
        }
        return result;
    }

    @Override
    public int update(String sqlKey, Object parameter) {
        int result = 0;
        if (parameter != null) {
            result = sqlSession.update(sqlKey, parameter);
        } else {
            result = sqlSession.update(sqlKey);
        }
        return result;
    }

    @Override
    public int delete(String sqlKey, Object parameter) {
        int result = 0;
        if (parameter != null) {
            result = sqlSession.delete(sqlKey, parameter);
        } else {
            result = sqlSession.delete(sqlKey);
        }
        return result;
    }

    @Override
    public List getAllTables() {
        return getAllTables(null);
    }

    @Override
    public List getAllTables(String dbName) {

        // A null or empty dbName is looked up through "commons.sql.dbName"; if that fails, the
        // error is thrown on to the caller.
        if (StringUtils.isEmpty(dbName)) {
            try {
                dbName = (String) this.getOne("commons.sql.dbName", null);
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }
        // The resolved name is passed as "dbName" to the table-listing statement.
        Map<String, String> map = new HashMap<String, String>();
        map.put("dbName", dbName);
        return get("commons.sql.selectAllTables", map);
    }

}
