// Stands in for the fweb framework: the single-row reads of the DAO (generic methods of a non-generic interface,
// so that callers through a raw MybatisDao assign the result without a cast).
package com.garvalio.fweb.framework.api.persistent;

import java.util.Map;

public interface FwebBaseDao {

    <T> T getOne(String sqlKey, Map params);

    <T> T getOne(String sqlKey, Object parameter);
}
