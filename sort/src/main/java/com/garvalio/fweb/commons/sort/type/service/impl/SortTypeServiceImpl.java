/*
 * Implements SortTypeService by routing each call to a named MyBatis statement in the
 * fweb.commons.sort.type namespace through the shared MybatisDao. Parameter maps and SortType
 * objects pass through unchanged. Only copy and deleteBatch do work of their own: copy assigns a
 * fresh id before reusing the insert statement, and deleteBatch turns a comma-separated id string
 * into a list parameter.
 */
package com.garvalio.fweb.commons.sort.type.service.impl;

import com.garvalio.fweb.commons.sort.type.domain.SortType;
import com.garvalio.fweb.commons.sort.type.service.SortTypeService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <dl>
 * <dt><b>类名：</b></dt>
 * <dd>SortTypeServiceImpl.java</dd>
 * <dt><b>功能描述：</b></dt>
 * <dd>字典类型实现类</dd>
 * </dl>
 */
@Component
public class SortTypeServiceImpl implements SortTypeService {
    @Autowired
    private MybatisDao mybatisDao;

    /**
     * Description:
     * 分页
     */
    @Override
    public QueryResult<SortType> getPage(Map<String, Object> param) {
        // Statement ids are resolved by MyBatis at runtime, so a misspelt id fails only when the
        // call runs.
        return mybatisDao.page("fweb.commons.sort.type.getSortTypePage", param);
    }

    /**
     * Description:
     * 详情
     */
    @Override
    public SortType getSortTypeById(Map<String, String> param) {
        return mybatisDao.getOne("fweb.commons.sort.type.getSortTypeById", param);
    }

    /**
     * Description:
     * 新增
     */
    @Override
    public void save(SortType sortType) {
        mybatisDao.save("fweb.commons.sort.type.saveSortType", sortType);
    }

    /**
     * Description:
     * 编辑
     */
    @Override
    public void update(SortType sortType) {
        mybatisDao.update("fweb.commons.sort.type.updateSortType", sortType);
    }

    /**
     * Description:
     * 复制
     */
    @Override
    public void copy(SortType sortType) {
        // Replacing the id makes the insert add a new row instead of clashing with the source
        // record's key; every other field is inserted as sent, and the caller's object keeps the
        // new id.
        sortType.setId(PlatformTools.getID());
        mybatisDao.save("fweb.commons.sort.type.saveSortType", sortType);
    }

    /**
     * Description:
     * 移除
     */
    @Override
    public void delete(Map<String, String> param) {
        mybatisDao.delete("fweb.commons.sort.type.deleteSortType", param);
    }

    /**
     * Description:
     * 移除
     */
    @Override
    public void deleteBatch(Map<String, String> param) {
        // Reads one comma-separated string, for example "a,b,c".
        String ids = param.get("ids");
        // Null, empty or whitespace-only ids skip the delete entirely.
        if(StringUtils.isNotBlank(ids)) {
            // Tokens are not trimmed: "a, b" gives [a, " b"] and "a,,b" gives [a, "", b], while
            // String.split drops trailing empty tokens.
            List<String> idList = Arrays.asList(ids.split(","));
            Map<String, Object> params = new HashMap<>();
            // The deleteByBatch statement reads the list under the key idList.
            params.put("idList", idList);
            mybatisDao.delete("fweb.commons.sort.type.deleteByBatch", params);
        }
    }

    /**
     * Description: 
     * 通过key获取详情
     */
    @Override
    public SortType getSortTypeByKey(Map<String, Object> param) {
        return mybatisDao.getOne("fweb.commons.sort.type.getSortTypeByKey", param);
    }

    /**
     * Description:
     * 列表
     */
    @Override
    public List<SortType> getSortTypeList() {
        // The list statement takes no parameter, hence null.
        return mybatisDao.get("fweb.commons.sort.type.getSortTypeList", null);
    }
}
