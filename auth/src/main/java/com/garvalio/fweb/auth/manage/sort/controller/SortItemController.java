/*
 * Serves REST handlers under /sortitem for dictionary items: queries by parent, id or parent ids,
 * insert, update, delete, drag reordering and a code-existence check, each delegating to the
 * injected SortItemService. Most handlers check their key parameter with this class's isNotNull,
 * which also rejects the text "null", call the service in a try block, and pick a result key that
 * CustomUtil.getByMap turns into the response map. Service exceptions are printed and mapped to a
 * fail key, except in isExist, which has no try block. insertSortItem assigns the record id itself
 * and returns it on success.
 */
package com.garvalio.fweb.auth.manage.sort.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.auth.manage.sort.service.SortItemService;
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
@RestController("SortItemController")
@RequestMapping("/sortitem")
public class SortItemController {

    /**
     * Every handler calls through this one shared service instance; the controller holds no
     * per-request state of its own.
     */
    @Autowired
    private SortItemService service;

    /**
     * 
     * @Title: queryItemByParent
     * @Description: 查询字典分项
     * @param @param params parentId
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0008", name = "查询字典分项", desc = "查询字典分项", type = "查询")
    @RequestMapping(value = "/queryitembyparent", method = RequestMethod.GET)
    public Map<Object, Object> queryItemByParent(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        // Unlike queryByParent below, a missing parentId is not defaulted here; the reply is
        // noParameter.
        if (this.isNotNull(params.get("parentId"))) {
            try {
                List list = this.service.queryItemByParent(params);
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
     * 描述： 根据parentId 查询，默认0.前端下拉框为字典树形结构懒加载时调用
     * 
     * @param [params]
     * @Return java.util.Map<java.lang.Object,java.lang.Object>
     */
    @Function(code = "M-DICT-0016", name = "根据parentId 查询，默认0.前端下拉框为字典树形结构懒加载时调用", desc = "根据parentId 查询，默认0.前端下拉框为字典树形结构懒加载时调用", type = "查询")
    @RequestMapping(value = "/querybyparent", method = RequestMethod.GET)
    public Map<Object, Object> queryByParent(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        // An absent or empty parentId queries the top level, parentId 0.
        if (!this.isNotNull(params.get("parentId"))) {
            // The request's own parameter map is modified before it reaches the service; for
            // example ?parentId=null counts as absent under isNotNull and becomes "0".
            params.put("parentId", "0");
        }
        if (this.isNotNull(params.get("parentId"))) {
            try {
                // The whole map is passed, so any other query parameters reach the service
                // alongside parentId.
                List list = this.service.queryByParent(params);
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
     * @Title: queryInfo
     * @Description: 查询字典分项详情
     * @param @param params id
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0009", name = "查询字典分项详情", desc = "查询字典分项详情", type = "查询")
    @RequestMapping(value = "/queryinfo", method = RequestMethod.GET)
    public Map<Object, Object> queryInfo(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("id"))) {
            try {
                SortItem sortItem = this.service.queryInfo(params);
                // The detail goes in the third argument under queryTSuccess; a null result from
                // the service is still reported under that key.
                map = CustomUtil.getByMap(null, "queryTSuccess", sortItem);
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
     * @Title: insertSortItem
     * @Description: 新增字典分项
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0010", name = "新增字典分项", desc = "新增字典分项", type = "新增")
    @RequestMapping(value = "/insertsortitem", method = RequestMethod.POST)
    public Map<Object, Object> insertSortItem(@RequestBody Map<String, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        try {
            // The id is generated here and written into the body before the insert, replacing any
            // id the client sent.
            String newId = UUIDUtil.get20UUID();
            params.put("id", newId);
            int affectedRows = this.service.insertSortItem(params);
            if (affectedRows > 0) {
                map = CustomUtil.getByMap(null, "addSuccess", null);
                // The new id is added to the reply only on success, so the client can address the
                // record right away; an addFail reply carries no id.
                map.put("id", newId);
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
     * @Title: updateSortItem
     * @Description: 修改字典分项
     * @param @param params id
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0011", name = "修改字典分项", desc = "修改字典分项", type = "更新")
    @RequestMapping(value = "/updatesortitem", method = RequestMethod.PUT)
    public Map<Object, Object> updateSortItem(@RequestBody Map<String, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        // id may be a string or a JSON number in the body; only null, "" and the text "null" are
        // rejected.
        if (this.isNotNull(params.get("id"))) {
            try {
                int affectedRows = this.service.updateSortItem(params);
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
     * @Title: deleteSortItem
     * @Description: 删除字典分项
     * @param @param params id
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0012", name = "删除字典分项", desc = "删除字典分项", type = "删除")
    @RequestMapping(value = "/deletesortitem", method = RequestMethod.DELETE)
    @ResponseBody
    public Map<Object, Object> deleteSortItem(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("id"))) {
            try {
                int affectedRows = this.service.deleteSortItem(params);
                // An id that matches no row gives 0 affected rows and so delFail, the same key an
                // exception gives.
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
     * @Title: isNotNull
     * @Description: 检查非空
     * @param @param o
     * @param @return ***
     * @return boolean
     * @throws
     */
    public boolean isNotNull(Object o) {
        // Besides null and "", the literal text "null" counts as empty, so ?id=null is treated
        // like a missing id; whitespace such as " " still passes.
        if (o != null && !"".equals(o) && !"null".equals(o)) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @Title: orderBySortItem
     * @Description: 字典分项拖动
     * @param @param params
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0013", name = "字典分项拖动", desc = "字典分项拖动", type = "更新")
    @RequestMapping(value = "/orderbySortItem", method = RequestMethod.POST)
    @ResponseBody
    public Map<Object, Object> orderBySortItem(@RequestBody Map<Object, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        String requiredFields = "id,beSortItemSort,parentSortItemId";
        // The service runs only when checkRequiredField approves all of id, beSortItemSort and
        // parentSortItemId; otherwise the reply is noParameter.
        boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
        if (flag) {
            try {
                // updateTime is stamped into the caller's body map just before the call, so the
                // service receives it with the move fields.
                params.put("updateTime", DateUtils.getYmdHmsStr());
                // The return value is ignored; updateSuccess means only that no exception was
                // thrown.
                this.service.orderBySortItem(params);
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
     * @Title: isExist
     * @Description: 字典分项添加时判断分项编码是否存在
     * @param @param params
     * @param @return ***
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0014", name = "添加时判断分项编码是否存在", desc = "字典分项添加时判断分项编码是否存在", type = "查询")
    @RequestMapping(value = "/isExistItemCode", method = RequestMethod.GET)
    @ResponseBody
    public Map<Object, Object> isExist(@RequestParam Map<Object, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("itemCode"))) {
            // There is no try block, so a service exception propagates out of this handler instead
            // of becoming queryFail.
            int count = this.service.isExist(params);
            map = CustomUtil.getByMap(null, "querySuccess", null);
            // itemCodeFlag is true when the code is unused: count 0 gives true, count 1 gives
            // false.
            if (count > 0) {
                map.put("itemCodeFlag", false);
            } else {
                map.put("itemCodeFlag", true);
            }
        } else {
            // The 400 is a body field only; nothing here sets the HTTP status, and message_ comes
            // from the sw.sys.error.param config entry.
            map.put("statusCode", "400");
            map.put("message_", ConfigHelper.getConfig("sw.sys.error.param"));
        }

        return map;
    }

    /**
     * 
     * @Title: queryItemTreeByParent
     * @Description: 查询字典分项树 支持多个父节点
     * @return Map<Object,Object>
     * @throws
     */
    @Function(code = "M-DICT-0015", name = "查询字典分项树", desc = "查询字典分项树", type = "查询")
    @RequestMapping(value = "/queryItemTreeByParent", method = RequestMethod.GET)
    public Map<Object, Object> queryItemTreeByParent(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        if (this.isNotNull(params.get("parentIds"))) {
            try {
                // The parentIds string is passed whole; the controller does not split it, so any
                // separator handling happens in the service. The result is a Map, passed as
                // getByMap's data argument.
                Map resultMap = this.service.queryItemTreeByParent(params.get("parentIds"));
                map = CustomUtil.getByMap(resultMap, "querySuccess", null);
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
     * 描述： 根据单个 parentId 查询字典分项树
     * 
     * @param [params]
     * @Return java.util.Map<java.lang.Object,java.lang.Object>
     */
    @Function(code = "M-DICT-0115", name = "查询字典分项树", desc = "查询字典分项树", type = "查询")
    @RequestMapping(value = "/queryTreeByParent", method = RequestMethod.GET)
    public Map<Object, Object> queryTreeByParent(@RequestParam Map<String, String> params) {
        Map<Object, Object> map = new HashMap<>();
        // This handler reads parentId, singular, so a request that sends only parentIds gets
        // noParameter here.
        if (this.isNotNull(params.get("parentId"))) {
            try {
                // Only one parentId is taken. The result is a List, and
                // it is wrapped the same way as the multi-parent tree.
                List tree = this.service.queryTreeByParent(params.get("parentId"));
                map = CustomUtil.getByMap(tree, "querySuccess", null);
            } catch (Exception e) {
                map = CustomUtil.getByMap(null, "queryFail", null);
                e.printStackTrace();
            }
        } else {
            map = CustomUtil.getByMap(null, "noParameter", null);
        }

        return map;
    }

}
