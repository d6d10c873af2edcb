/*
 * Exposes three POST endpoints under "/func" that query function groups through FuncGroupService
 * and wrap each outcome with CustomUtil. Every endpoint returns a map tagged "querySuccess",
 * "queryFail" or, when required input is missing, "noParameter". The paged endpoint hands its
 * query parameters to CustomUtil.getPageByMap along with the result, while the other two use
 * getByMap with no third argument. Exceptions thrown by the service or by the wrapping call are
 * caught, printed and turned into the "queryFail" response.
 */
package com.garvalio.fweb.auth.manage.function.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.function.domain.FuncGroup;
import com.garvalio.fweb.auth.manage.function.domain.WebFunc;
import com.garvalio.fweb.auth.manage.function.service.FuncGroupService;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Function(code="M-FUNC-0001",
        name="页面功能管理",
        url = "view/fweb-security/ac/vueindex#/xtsz/ymgngl",
        desc="页面功能管理")
@RestController(value = "FuncGroupController")
@RequestMapping(value = "/func")
public class FuncGroupController {
    /**
     * Injected by Spring and shared by all three endpoints, which only validate input and delegate
     * the query here.
     */
    @Autowired
    private FuncGroupService service;

    @Function(code="M-FUNC-0001",
            name="通过分页查询功能组列表",
            desc="通过分页查询功能组列表",
            type="查询")
    @RequestMapping(value = "/queryinfobypages",method = RequestMethod.POST)
    @ResponseBody
    public Map<Object,Object> queryinfoByPages(@RequestBody Map<Object, Object> params, @RequestParam Map<Object,Object> prmap) {
        // Each branch below replaces this empty map, so it is never returned as it stands.
        Map<Object, Object> map = new HashMap<>();
        // @RequestParam binds a Map with string values, so the cast holds. A missing key gives
        // null.
        String pageSize = (String) prmap.get("rows");
        String pageNo = (String) prmap.get("page");
        // Both the "rows" and "page" query parameters are required. Otherwise the response is
        // "noParameter" and the service is not called.
        if (StringUtils.isNotBlank(pageSize) && StringUtils.isNotBlank(pageNo)){
            try {
                // Query parameters are merged into the body, replacing body entries with the same
                // key, so the service sees the paging values alongside the filters.
                params.putAll(prmap);
                QueryResult<?> t = service.queryinfoByPages(params);
                // prmap goes to getPageByMap as well, so the paging values come from the query
                // string rather than from the merged params map.
                map = CustomUtil.getPageByMap(t,"querySuccess",prmap);
            } catch (Exception e) {
                // The failure response gets null for both the result and the parameters, so the
                // request's paging values are not passed on.
                map = CustomUtil.getPageByMap(null,"queryFail",null);
                e.printStackTrace();
            }
        }else {
            // This branch uses getByMap rather than getPageByMap, unlike the other two outcomes of
            // this method.
            map = CustomUtil.getByMap(null,"noParameter",null);
        }
        return map;
    }

    @Function(code="M-FUNC-0002",
            name="不分页查询功能组列表",
            desc="不分页查询功能组列表",
            type="查询")
    @RequestMapping(value = "/queryinfo",method = RequestMethod.POST)
    public Map<Object,Object> queryinfo(@RequestBody Map<Object, Object> params) {
        Map<Object, Object> map = new HashMap<>();
        try {
            // No field is required here, so any body, including an empty object, reaches the
            // service.
            List<FuncGroup> t = service.queryinfo(params);
            map = CustomUtil.getByMap(t,"querySuccess",null);
        } catch (Exception e) {
            map = CustomUtil.getByMap(null,"queryFail",null);
            e.printStackTrace();
        }
        return map;
    }

    @Function(code="M-FUNC-0003",
            name="查询功能组对应功能列表",
            desc="查询功能组对应功能列表",
            type="查询")
    @RequestMapping(value = "/querywebfuncdetail",method = RequestMethod.POST)
    public Map<Object,Object> queryWebFuncDetail(@RequestBody Map<String, String> params) {
        // The body is bound as Map<String, String>, so funcGroupId is read without a cast. A
        // missing key gives null, which fails the blank check.
        Map<Object, Object> map = new HashMap<>();
        String funcGroupId = params.get("funcGroupId");
        // funcGroupId must be non-blank. The whole body is then passed to the service, not just
        // that id.
        if (StringUtils.isNotBlank(funcGroupId)){
            try {
                List<WebFunc> t = service.queryWebFuncDetail(params);
                map = CustomUtil.getByMap(t,"querySuccess",null);
            } catch (Exception e) {
                map = CustomUtil.getByMap(null,"queryFail",null);
                e.printStackTrace();
            }
        }else {
            map = CustomUtil.getByMap(null,"noParameter",null);
        }
        return map;
    }
}
