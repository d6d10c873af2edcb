/*
 * Exposes REST handlers under /sortdict for dictionary entries: lookups by parent or id, insert,
 * update, delete, drag reordering, a code-existence check and a tree query, each delegating to the
 * injected SortDictService. Most handlers follow one shape: check the required parameter with
 * isNotNull, call the service inside a try block, and pick a result key such as "querySuccess",
 * "updateFail" or "noParameter" that CustomUtil.getByMap turns into the response map. An Exception
 * from the service is printed and mapped to the matching fail key, so the caller gets a map body
 * instead of a propagated error. isExistDictCode differs: it has no try block and builds its
 * missing-parameter reply by hand.
 */
package com.garvalio.fweb.auth.manage.sort.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortDict;
import com.garvalio.fweb.auth.manage.sort.service.SortDictService;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Function(code = "M-DICT-0001", name = "字典管理", url = "view/fweb-security/ac/vueindex#/xtsz/zdgl", desc = "字典管理")
@RestController("SortDictController")
@RequestMapping("/sortdict")
public class SortDictController {

    /**
     * Every handler in this class calls through this one injected service instance; the controller
     * keeps no other state.
     */
    @Autowired
    private SortDictService service;

    /**
     * 
     * @Title: querybyparent
     * @Description: 查询字典分项集合
     * @param @param params parentId
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0001", name = "根据字典分项id查询字典分项集合", desc = "根据字典分项id查询字典分项集合", type = "查询")
    @RequestMapping(value = "/querybyparent", method = RequestMethod.GET)
    public Map<Object, Object> querybyparent(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        // An absent or empty parentId goes straight to the noParameter reply without touching the
        // service.
        if (this.isNotNull(params.get("parentId"))) {
            try {
                List<SortDict> list = this.service.querybyparent(params);
                // The list is passed as getByMap's first argument; an empty list still counts as
                // querySuccess, because only an exception selects queryFail.
                map = CustomUtil.getByMap(list, "querySuccess", null);
            } catch (Exception e) {
                map = CustomUtil.getByMap(null, "queryFail", null);
                e.printStackTrace();
            }
        } else {
            map = CustomUtil.getByMap(null, "noParameter", null);
        }
        return map;
    }

    /**
     * 
     * @Title: querySortDict
     * @Description: 查询单条字典分项
     * @param @param params id
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0002", name = "查询单条字典明细", desc = "查询单条字典明细", type = "查询")
    @RequestMapping(value = "/querysortdict", method = RequestMethod.GET)
    public Map<Object, Object> querySortDict(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("id"))) {
            try {
                SortDict sortDict = this.service.querySortDict(params);
                // A single record goes in the third argument under its own key, queryTSuccess,
                // unlike list results, which go first; whatever querySortDict returns, null
                // included, is reported under that key.
                map = CustomUtil.getByMap(null, "queryTSuccess", sortDict);
            } catch (Exception e) {
                map = CustomUtil.getByMap(null, "queryFail", null);
                e.printStackTrace();
            }
        } else {
            map = CustomUtil.getByMap(null, "noParameter", null);
        }
        return map;
    }

    /**
     * 
     * @Title: insertSortDict
     * @Description: 字典分项新增
     * @param @param params
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0003", name = "字典明细新增", desc = "字典明细新增", type = "新增")
    @RequestMapping(value = "/insertsortdict", method = RequestMethod.POST)
    public Map<Object, Object> insertSortDict(@RequestBody Map<String, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        try {
            // The body reaches the service without any parameter check here, so even an empty body
            // is passed on.
            int affectedRows = this.service.insertSortDict(params);
            // Zero affected rows and a thrown exception both end in addFail, so the caller cannot
            // tell them apart.
            if (affectedRows > 0) {
                map = CustomUtil.getByMap(null, "addSuccess", null);
            } else {
                map = CustomUtil.getByMap(null, "addFail", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = CustomUtil.getByMap(null, "addFail", null);
        }
        return map;
    }

    /**
     * 
     * @Title: updateSortDict
     * @Description: 字典分项修改
     * @param @param params
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0004", name = "字典明细修改", desc = "字典明细修改", type = "更新")
    @RequestMapping(value = "/updatesortdict", method = RequestMethod.PUT)
    public Map<Object, Object> updateSortDict(@RequestBody Map<String, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        // The body is Map<String, Object>, so id may arrive as a JSON number; isNotNull accepts
        // any non-null value that is not the empty string.
        if (this.isNotNull(params.get("id"))) {
            try {
                int affectedRows = this.service.updateSortDict(params);
                if (affectedRows > 0) {
                    map = CustomUtil.getByMap(null, "updateSuccess", null);
                } else {
                    map = CustomUtil.getByMap(null, "updateFail", null);
                }
            } catch (Exception e) {
                map = CustomUtil.getByMap(null, "updateFail", null);
                e.printStackTrace();
            }
        } else {
            map = CustomUtil.getByMap(null, "noParameter", null);
        }
        return map;
    }

    /**
     * 
     * @Title: deleteSortDict
     * @Description: 字典分项删除
     * @param @param params id
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0005", name = "字典明细删除", desc = "字典明细删除", type = "删除")
    @RequestMapping(value = "/deletesortdict", method = RequestMethod.DELETE)
    @ResponseBody
    public Map<Object, Object> deleteSortDict(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("id"))) {
            try {
                int affectedRows = this.service.deleteSortDict(params);
                // An id that matches no row gives 0 affected rows and so delFail, the same key an
                // exception produces.
                if (affectedRows > 0) {
                    map = CustomUtil.getByMap(null, "delSuccess", null);
                } else {
                    map = CustomUtil.getByMap(null, "delFail", null);
                }
            } catch (Exception e) {
                map = CustomUtil.getByMap(null, "delFail", null);
                e.printStackTrace();
            }
        } else {
            map = CustomUtil.getByMap(null, "noParameter", null);
        }
        return map;
    }

    /**
     * 
     * @Title: orderBySortDict
     * @Description: 字典分项拖动
     * @param @param params
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0006", name = "字典明细拖动", desc = "字典明细拖动", type = "更新")
    @RequestMapping(value = "/orderbySortDict", method = RequestMethod.POST)
    @ResponseBody
    public Map<Object, Object> orderBySortDict(@RequestBody Map<Object, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        String requiredFields = "id,beSortDictSort,parentSortDictId";
        // The service runs only when checkRequiredField approves the comma list id,
        // beSortDictSort, parentSortDictId; otherwise the reply is noParameter.
        boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
        if (flag) {
            try {
                // The timestamp is written into the caller's body map before it is handed over, so
                // the service receives updateTime alongside the drag fields.
                params.put("updateTime", DateUtils.getYmdHmsStr());
                // The service result is discarded; updateSuccess is reported whenever this call
                // returns without an exception.
                this.service.orderBySortDict(params);
                map = CustomUtil.getByMap(null, "updateSuccess", null);
            } catch (Exception e) {
                map = CustomUtil.getByMap(null, "updateFail", null);
                e.printStackTrace();
            }
        } else {
            map = CustomUtil.getByMap(null, "noParameter", null);
        }
        return map;
    }

    /**
     * 
     * @Title: isExistDictCode
     * @Description: 新增字典明细时判断字典编码是否存在
     * @return Map<Object,Object>
     * @throws
     */
    @RequestMapping(value = "/isExistDictCode", method = RequestMethod.GET)
    @ResponseBody
    public Map<Object, Object> isExistDictCode(@RequestParam Map<Object, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("dictCode"))) {
            // There is no try block, so an exception from isExistDictCode leaves this method
            // instead of becoming a fail key.
            int count = this.service.isExistDictCode(params);
            map = CustomUtil.getByMap(null, "querySuccess", null);
            // dictCodeFlag is true when the code is unused: count 0 gives true, count 3 gives
            // false.
            if (count > 0) {
                map.put("dictCodeFlag", false);
            } else {
                map.put("dictCodeFlag", true);
            }
        } else {
            // The 400 is only a statusCode entry in the body, written directly instead of through
            // getByMap; the message text is the sw.sys.error.param config value.
            map.put("statusCode", "400");
            map.put("message_", ConfigHelper.getConfig("sw.sys.error.param"));
        }

        return map;

    }

    /**
     * 
     * @Title: querySortTree
     * @Description: 查询字典树
     * @param @param params
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0007", name = "查询字典树", desc = "查询字典树", type = "查询")
    @RequestMapping(value = "/querysorttree", method = RequestMethod.GET)
    public Map<Object, Object> querySortTree(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        try {
            // There is no required parameter: whatever query parameters arrive, possibly none, go
            // to the service unchanged.
            List list = this.service.querySortTree(params);
            map = CustomUtil.getByMap(list, "querySuccess", null);
        } catch (Exception e) {
            map = CustomUtil.getByMap(null, "queryFail", null);
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 
     * @Title: isNotNull
     * @Description: 判断不为空
     * @param @param o
     * @param @return ***
     * @return boolean
     * @throws
     */
    public boolean isNotNull(Object o) {
        // "".equals(o) is null-safe and matches only a String equal to ""; whitespace such as " "
        // or a non-String such as 0 counts as present, and so does the text "null".
        if (o != null && !"".equals(o)) {
            return true;
        }
        return false;
    }

}
