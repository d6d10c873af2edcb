package com.garvalio.fweb.commons.sort.type.service;

import com.garvalio.fweb.commons.sort.type.domain.SortType;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

/**
 * <dl>
 * <dt><b>类名：</b></dt>
 * <dd>SortTypeService.java</dd>
 * <dt><b>功能描述：</b></dt>
 * <dd>字典类型管理</dd>
 * </dl>
 */
public interface SortTypeService {

    /**
     * Description:
     * 分页
     */
    QueryResult<SortType> getPage(Map<String, Object> param);

    /**
     * Description:
     * 详情
     */
    SortType getSortTypeById(Map<String, String> param);

    /**
     * Description:
     * 新增
     */
    void save(SortType sortType);

    /**
     * Description:
     * 编辑
     */
    void update(SortType sortType);

    /**
     * Description:
     * 复制
     */
    void copy(SortType sortType);

    /**
     * Description:
     * 移除
     */
    void delete(Map<String, String> param);

    /**
     * Description:
     * 移除
     */
    void deleteBatch(Map<String, String> param);

    /**
     * Description: 
     * 通过key获取详情
     */
    SortType getSortTypeByKey(Map<String, Object> param);

    /**
     * Description:
     * 列表
     */
    List<SortType> getSortTypeList();
}
