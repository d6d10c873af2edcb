/*
 * Builds the response shapes returned to clients and checks request parameters. Results are either
 * plain maps keyed by the constants below or ComResult, ComPageData and ComData entities. The
 * paging variants read page size and page number from the request's "rows" and "page" parameters
 * and work out a page count by ceiling division. The check methods stop at the first failing
 * field, and splitList breaks a string list into chunks no larger than a configured size.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.auth.manage.common.domain.ComData;
import com.garvalio.fweb.auth.manage.common.domain.ComPageData;
import com.garvalio.fweb.auth.manage.common.domain.ComResult;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.tools.lang.DateUtils;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 客户端返回的结果集工具类
 *
 */
public class UserResultUtil {

    /**
     * Map keys used in the initResult and addPageResult output. MSG_KEY and DATA end with an
     * underscore, matching the setMessage_ and setData_ entity setters.
     */
    public static final String STATUS_KEY = "statusCode";

    public static final String MSG_KEY = "message_";

    public static final String RESULT_KEY = "result";

    public static final String ROW_CNT = "rowsCnt";

    public static final String PAGE_SIZE = "pageSize";

    public static final String PAGE_NO = "pageNo";

    public static final String PAGES = "pages";

    public static final String DATA = "data_";

    /**
     * 封装结果集为Map数据
     * @param result
     * @param request
     * @return
     */
    public static Map<String, Object> addPageResult(QueryResult<?> result , HttpServletRequest request ) {
        Map<String, Object> map = new HashMap<>(5);
        Long total =result.getTotal();
        // Without a request, the page size comes from the query.list.max.rows setting, with 65535
        // given to strToInitI as the fallback, and pageNo stays 1. With a request, both values are
        // taken from "rows" and "page" instead (fallbacks 10 and 1), and the configured size is
        // not used.
        int pageSize = StringUtils.strToInitI((String) ConfigHelper.getConfig("query.list.max.rows"),65535);
        int pageNo = 1 ;
        if (request != null){
            pageSize = StringUtils.strToInitI(request.getParameter("rows"),10) ;
            pageNo = StringUtils.strToInitI(request.getParameter("page"),1) ;
        }
        map.put(ROW_CNT, total);
        map.put(PAGE_SIZE, pageSize);
        map.put(PAGE_NO, pageNo);
        // This is ceiling division on Long. A total of 25 with pageSize 10 gives (25+9)/10 = 3,
        // and a total of 0 gives 0. A pageSize of 0 makes the division throw ArithmeticException.
        map.put(PAGES, (total + pageSize - 1) / pageSize);
        map.put(DATA, result.getRows());
        return map;
    }

    /**
     * 初始化Map返回的客户端数据
     */
    public static Map<String, Object> initResult(String status , Object msg,Object obj) {
        Map<String, Object> map = new HashMap<>(3);
        map.put(STATUS_KEY, status);
        // String.valueOf stores a null msg as the text "null" rather than as null.
        map.put(MSG_KEY, String.valueOf(msg));
        map.put(RESULT_KEY, obj);
        return map;
    }

    /**
     * 初始化Map返回的客户端数据
     */
    public static Map<String, Object> initResult(String status , Object msg) {
        return initResult(status, msg,null);
    }


    /**
     * 封装不带分页查询的集合成为Map
     * @param status
     * @param msg
     * @param obj
     * @return
     */
    public static Map<String, Object> initResultUnPage(String status , Object msg , Object obj) {
        Map<String, Object> map = new HashMap<>(1);
        // obj is placed under DATA inside the result map, so clients read result.data_ rather than
        // result itself.
        map.put(DATA, obj);
        return initResult(status, msg,map);
    }

    /**
     * 初始化包括分页数据的数据实体
     */
    public static ComPageData initComPageData(QueryResult<?> result , HttpServletRequest request ) {
        ComPageData comPageData = new ComPageData();
        Long total =result.getTotal();
        // request is dereferenced directly here, so unlike in addPageResult it must not be null.
        int pageSize =StringUtils.strToInitI(request.getParameter("rows"),10) ;
        int pageNo = StringUtils.strToInitI(request.getParameter("page"),1) ;
        comPageData.setRowsCnt(total);
        comPageData.setPageNo(pageNo);
        comPageData.setPageSize(pageSize);
        comPageData.setPages((total + pageSize - 1) / pageSize);
        comPageData.setData_(result.getRows());
        return comPageData;
    }

    /**
     * 初始化一个返回实体
     * @param status
     * @param msg
     * @param obj
     * @return
     */
    public static ComResult initComResult(String status , Object msg,Object obj) {
        ComResult comResult = new ComResult();
        comResult.setResult(obj);
        comResult.setStatusCode(status);
        comResult.setMessage_(String.valueOf(msg));
        return comResult;
    }

    /**
     * 初始化一个返回实体
     * @param status
     * @param msg
     * @return
     */
    public static ComResult initComResult(String status , Object msg) {
        return initComResult(status, msg,null);
    }

    /**
     * 初始化一个返回实体
     * @param status
     * @param msg
     * @param obj
     * @return
     */
    public static ComResult initComData(String status , Object msg , Object obj) {
        // This is the same nesting as initResultUnPage, but with entities: the payload sits in
        // ComData.data_ inside ComResult.result.
        ComData comData = new ComData() ;
        comData.setData_(obj);
        return initComResult(status,msg,comData);
    }

    /**
     * 检验请求参数的必填性
     * @param params
     * @param strs 需要校验是否为空的集合
     * @return
     */
    public static boolean checkRequiredField( Map  params , String... strs){
        // Returns true when no field names are given. Fields are checked in argument order, and it
        // returns false as soon as params is null or a field is absent, null or empty.
        boolean flag = true;
        for (String str : strs) {
            //遍历 *参数数组  并进行Map的KEY校验 ,如果不存在KEY则不进行参数赋值或者参数值为空 ，则直接返回false
            flag = (params != null && params.get(str) != null && !StringUtils.isEmpty(String.valueOf(params.get(str))));
            if (!flag){
                return flag ;
            }
        }
        return flag;
    }

    /**
     * 校验*参数数组中date字段是否可以正常转换为Date类型
     * @param params
     * @param strs
     * @return
     */
    public static boolean checkParamDate(Map  params ,String ... strs){
        boolean flag = true;
        for (String str : strs) {
            // With no field names the result is true. Otherwise it returns false at the first name
            // that is missing from params or whose value DateUtils.parseDate returns null for.
            flag = (params != null && params.containsKey(str) && DateUtils.parseDate(params.get(str)) != null);
            if (!flag){
                return flag ;
            }
        }
        return flag ;
    }

    /**
     * 校验操作类型入参，只允许 0 或 1
     * @param type
     * @return
     */
    public static boolean checkOpeType(Object type){
        // The value is compared as text, so Integer 1 and "1" both pass, while null becomes "null"
        // and fails.
        if (!"0".equals(String.valueOf(type)) && !"1".equals(String.valueOf(type))){
            return false ;
        }
        return true ;
    }


    /**
     * 拆分集合，去重后按配置的最大长度分组
     * @param list
     * @return
     */
    public static List<List<String>> splitList(List<String> list) {
        List<List<String>> result = new ArrayList<>() ;
        // Chunk size comes from security.sys.sql.maxlistsize, with 200 as the fallback. A null or
        // empty list yields an empty result.
        int maxsize = StringUtils.strToInitI((String) ConfigHelper.getConfig("security.sys.sql.maxlistsize"),200);
        if(null!=list&&list.size()>0&&!list.isEmpty()){
            List<String> subList = new ArrayList<>() ;
            for(int i=0;i<list.size();i++){
                String str = list.get(i);
                // Duplicates are checked only against the chunk being filled. For example, with
                // maxsize 2, [a, a, b, c] gives [[a, b], [c]].
                if(!subList.contains(str)){
                    subList.add(str) ;
                }
                // A full chunk is added right away and a fresh one started. At the last element,
                // the partial chunk is added only if that element did not just fill a chunk, so no
                // empty trailing chunk appears.
                if(subList.size()>=maxsize){
                    result.add(subList) ;
                    subList = new ArrayList<String>() ;
                }else{
                    if(i==list.size()-1){
                        result.add(subList) ;
                    }
                }
            }
        }
        return result ;
    }
}
