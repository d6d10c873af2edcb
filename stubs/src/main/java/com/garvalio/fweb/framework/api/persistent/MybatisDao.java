// Stands in for the fweb framework: the DAO that runs MyBatis statements by id.
package com.garvalio.fweb.framework.api.persistent;

import java.util.List;
import java.util.Map;

public interface MybatisDao<E> extends FwebBaseDao {

    List get(String sqlKey, Map params);

    List get(String sqlKey, Object parameter);

    QueryResult page(String sqlKey, Map<Object, Object> parameter);

    int save(String sqlKey, Object parameter);

    int update(String sqlKey, Object parameter);

    int delete(String sqlKey, Object parameter);

    List getAllTables();

    List getAllTables(String dbName);
}
