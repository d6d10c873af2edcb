/*
 * Builds the maps returned to callers. Each helper turns one of the result codes below into a
 * statusCode string ("200", "400" or "404") plus a message_ text read from configuration, and
 * query codes also wrap their rows in a CustomResult. Paged results take the page number and size
 * from the "page" and "rows" entries of the request parameter map, so callers must pass those
 * through. checkRequiredField is a separate pre-check that such maps carry values for the named
 * keys.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.tools.lang.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomUtil {
	/**
	 * These are the values passed as typeCode; the switch statements match on the string values.
	 */
	public static final String ADD_SUCCESS = "addSuccess";
	public static final String ADD_FAIL = "addFail";
	public static final String QUERY_SUCCESS = "querySuccess";
	public static final String QUERY_T_SUCCESS = "queryTSuccess";
	public static final String QUERY_FAIL = "queryFail";
	public static final String DEL_SUCCESS = "delSuccess";
	public static final String DEL_FAIL = "delFail";
	public static final String UPDATE_SUCCESS = "updateSuccess";
	public static final String UPDATE_FAIL = "updateFail";
	public static final String CODE_EXIST = "CodeExist"; // 用户名&部门编码已存在
	public static final String NO_PARAMETER = "noParameter";
	public static final String ADD_AUTH_SUCCESS = "addAuthSuccess";
	public static final String DEL_AUTH_SUCCESS = "delAuthSuccess";
	public static final String AUTH_FAIL = "authFail";
	public static final String EXIST_SUCCESS = "existSuccess";
	public static final String NOEXIST_SUCCESS = "noexistSuccess";

	public static <T> CustomResult<T> getPageResult(QueryResult<T> qr, Map<Object, Object> parameter) {
		// Both keys must be present, because a missing one makes toString throw
		// NullPointerException. Text that is not an integer after trimming makes parseInt throw
		// NumberFormatException; for example, rows " 10 " becomes 10.
		String pageSize = parameter.get("rows").toString();
		String pageNo = parameter.get("page").toString();
		CustomResult<T> pr = new CustomResult<T>();
		Integer rowsCnt = qr.getTotal().intValue(); // 总记录数
		Integer pageNumber = Integer.parseInt(pageNo.trim()); // 当前页
		Integer pageSizeInt = Integer.parseInt(pageSize.trim()); // 每页大小
		pr.setData_(qr.getRows());
		pr.setPageNo(pageNumber);
		pr.setPageSize(pageSizeInt);
		pr.setRowsCnt(rowsCnt);
		return pr;
	}

	/** 不分页 */
	public static <T> CustomResult<T> getNoPageResult(List<T> list) {
		CustomResult<T> pr = new CustomResult<T>();
		pr.setData_(list);
		// A null row count, with the page size left at 0, makes CustomResult report every paging
		// field as null.
		pr.setRowsCnt(null);
		return pr;
	}

	/**
	 * 场景：分页查询，按typeCode返回分页数据及对应状态码和提示信息；parameter中需含分页参数rows和page
	 */
	public static <T> Map<Object, Object> getPageByMap(QueryResult<T> qr, String typeCode,
			Map<Object, Object> parameter) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Switching on a null typeCode throws NullPointerException, and any code other than the
		// two handled yields an empty map.
		switch (typeCode) {
		case CustomUtil.QUERY_SUCCESS:
			// These are the same paging steps as getPageResult, with the same need for rows and
			// page. qr is read only in this branch, so a failed query may pass null together with
			// QUERY_FAIL.
			String pageSize = parameter.get("rows").toString();
			String pageNo = parameter.get("page").toString();
			CustomResult<T> pr = new CustomResult<T>();
			Integer rowsCnt = qr.getTotal().intValue(); // 总记录数
			Integer pageNumber = Integer.parseInt(pageNo.trim()); // 当前页
			Integer pageSizeInt = Integer.parseInt(pageSize.trim()); // 每页大小
			pr.setData_(qr.getRows());
			pr.setPageNo(pageNumber);
			pr.setPageSize(pageSizeInt);
			pr.setRowsCnt(rowsCnt);
			map.put("result", pr);
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.query.sucess"));
			break;
		case CustomUtil.QUERY_FAIL:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.query.fail"));
			break;
		}
		return map;
	}

	/** typeCode对应code 返回对应参数map */
	public static <T> Map<Object, Object> getByMap(Object data, String typeCode, T entity) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// Only the codes with a case below produce entries. Any other code, such as EXIST_SUCCESS
		// or NOEXIST_SUCCESS, returns an empty map, and a null code throws NullPointerException.
		switch (typeCode) {
		case CustomUtil.ADD_SUCCESS:
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.add.sucess"));
			break;
		case CustomUtil.ADD_FAIL:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.add.fail"));
			break;
		case CustomUtil.QUERY_T_SUCCESS:
			// A null entity is sent as an empty string, so data_ is present whenever this code is
			// used.
			if(entity != null) {
				map.put("data_", entity);
			}else {
				map.put("data_", "");
			}			
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.query.sucess"));
			break;
		case CustomUtil.QUERY_SUCCESS:
			// data is wrapped unpaged: with rowsCnt null and the page size at 0, every paging
			// getter on the result returns null.
			CustomResult<T> pr = new CustomResult<T>();
			pr.setRowsCnt(null);
			pr.setData_(data);
			map.put("result", pr);
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.query.sucess"));
			break;
		case CustomUtil.QUERY_FAIL:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.query.fail"));
			break;
		case CustomUtil.DEL_SUCCESS:
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.delete.sucess"));
			break;
		case CustomUtil.DEL_FAIL:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.delete.fail"));
			break;
		case CustomUtil.UPDATE_SUCCESS:
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.update.sucess"));
			break;
		case CustomUtil.UPDATE_FAIL:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.update.fail"));
			break;
		case CustomUtil.CODE_EXIST:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.sys.error.param"));
			break;
		case CustomUtil.NO_PARAMETER:
			// Missing parameters are the only case reported as "404".
			map.put("statusCode", "404");
			map.put("message_", ConfigHelper.getConfig("sw.sys.miss.param"));
			break;
		case CustomUtil.AUTH_FAIL:
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.operation.fail"));
			break;
		case CustomUtil.ADD_AUTH_SUCCESS:
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.saveauth.sucess"));
			break;
		case CustomUtil.DEL_AUTH_SUCCESS:
			map.put("statusCode", "200");
			map.put("message_", ConfigHelper.getConfig("sw.deleteauth.sucess"));
			break;
		}
		return map;
	}

	/**
	 * @desc 判断请求参数是否包含所有必填参数（params中的key值是否包含requiredfield ），并且其value值应该不为空
	 * @param requiredFields 多个必填参数, 逗号分隔
	 * @param params 方法所带的请求参数
	 */
	public static boolean checkRequiredField(String requiredFields, Map<Object, Object> params) {
		boolean flag = true; // 默认没少必填参数
		String[] fieldNames;
		// Names are not trimmed, so "a, b" looks for the key " b". A string made only of commas
		// splits to an empty array, and the method then returns true.
		fieldNames = requiredFields.split(","); // 字符分割
		if (fieldNames.length > 0) {
			for (String fieldName : fieldNames) {
				// 出现某个必填参数的value为空直接返回false，结束循环
				if ((!params.containsKey(fieldName)) || params.get(fieldName) == null
						|| (StringUtils.isTrimEmpty(params.get(fieldName).toString()))) {
					// Example: for "name,code" with params {name="x"}, name passes but code is
					// absent, so the loop stops here and false is returned. A null value, or one
					// that isTrimEmpty reports empty, stops it the same way.
					flag = false;
					break;
				}
			}
			return flag;
		}
		return flag;
	}

}
