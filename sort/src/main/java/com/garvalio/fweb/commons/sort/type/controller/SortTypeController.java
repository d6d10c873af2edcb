/*
 * REST endpoints under /commons/sort/type that create, read, update, copy, delete and list
 * SortType records. Each handler passes its JSON body or its query parameters, bound to a map,
 * unchanged to the injected SortTypeService and returns the service result for Spring to
 * serialize. The void handlers send no body. Because query strings arrive as plain maps, the
 * parameter names that matter are decided by the mapped statements, not here.
 */
package com.garvalio.fweb.commons.sort.type.controller;

import com.garvalio.fweb.commons.sort.type.domain.SortType;
import com.garvalio.fweb.commons.sort.type.service.SortTypeService;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <dl>
 * <dt><b>类名：</b></dt>
 * <dd>SortTypeController.java</dd>
 * <dt><b>功能描述：</b></dt>
 * <dd>字典类型管理</dd>
 * </dl>
 */
@RestController
@RequestMapping("/commons/sort/type")
public class SortTypeController {
    /**
     * Injected by Spring; this is the controller's only state.
     */
    @Autowired
    private SortTypeService sortTypeService;

    /**
     * Description:
     * 分页
     */
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public QueryResult<SortType> getPage(@RequestParam Map<String, Object> param){
        return sortTypeService.getPage(param);
    }

    /**
     * Description:
     * 详情
     */
    @RequestMapping(method = RequestMethod.GET)
    public SortType getSortTypeById(@RequestParam Map<String, String> param){
        // Plain GET on the base path with no sub-path; the whole query map is forwarded, so the id
        // parameter's name is whatever the getSortTypeById statement reads.
        return sortTypeService.getSortTypeById(param);
    }

    /**
     * Description:
     * 新增
     */
    @RequestMapping(method = RequestMethod.POST)
    public void save(@RequestBody SortType sortType){
        sortTypeService.save(sortType);
    }

    /**
     * Description:
     * 编辑
     */
    @RequestMapping(method = RequestMethod.PUT)
    public void update(@RequestBody SortType sortType){
        sortTypeService.update(sortType);
    }

    /**
     * Description:
     * 复制
     */
    @RequestMapping(value = "/copy", method = RequestMethod.POST)
    public void copy(@RequestBody SortType sortType){
        // Differs from the plain POST only in the service, where SortTypeServiceImpl gives the
        // record a new id before inserting it.
        sortTypeService.copy(sortType);
    }

    /**
     * Description:
     * 移除一个
     */
    @RequestMapping(method = RequestMethod.DELETE)
    public void delete(@RequestParam Map<String, String> param){
        sortTypeService.delete(param);
    }

    /**
     * Description:
     * 移除
     */
    @RequestMapping(value = "/batch", method = RequestMethod.DELETE)
    public void deleteBatch(@RequestParam Map<String, String> param){
        // Expects an ids parameter holding a comma-separated list such as ids=a,b;
        // SortTypeServiceImpl does nothing when it is blank.
        sortTypeService.deleteBatch(param);
    }

    /**
     * Description:
     * 通过key获取详情
     */
    @RequestMapping(value = "/key", method = RequestMethod.GET)
    public SortType getSortTypeByKey(@RequestParam Map<String, Object> param){
        return sortTypeService.getSortTypeByKey(param);
    }

    /**
     * Description:
     * 列表
     */
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public List<SortType> getSortTypeList(){
        // Takes no parameters and returns every row the list statement selects.
        return sortTypeService.getSortTypeList();
    }
}
