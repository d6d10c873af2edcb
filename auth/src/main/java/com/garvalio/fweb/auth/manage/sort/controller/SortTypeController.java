/*
 * Serves the /sorttype REST endpoints for dictionary categories (SortType). Each handler delegates
 * to SortTypeService and wraps the outcome with CustomUtil, using a status key such as
 * "querySuccess" or "addFail". Handlers that need an id or paging fields check for them first and
 * answer "noParameter" without calling the service. Service exceptions are printed and turned into
 * a failure key, except in isExistTypeName, which has no try/catch. Adding a category first looks
 * up its name, so a deactivated category with that name is revived instead of inserted again.
 */
package com.garvalio.fweb.auth.manage.sort.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortType;
import com.garvalio.fweb.auth.manage.sort.service.SortTypeService;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.persistent.QueryResult;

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
@RestController("SortTypeController")
@RequestMapping("/sorttype")
public class SortTypeController {
	
	/**
	 * The one injected collaborator; the controller keeps no other state.
	 */
	@Autowired
	private SortTypeService service;
	
	/**
	 * 查询对象列表
	 * @param params
	 * @return
	 */
	@Function(code = "M-DICT-0015", name = "字典分类分页查询", desc = "字典分类分页查询", type = "查询")
	@RequestMapping(value="/querypages",method=RequestMethod.GET)
	public Map<Object, Object> queryPages(@RequestParam Map<Object, Object> params) {
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		// page and rows are named in one comma-separated string for CustomUtil.checkRequiredField;
		// if it returns false, the service is never called.
		String requiredFields = "page,rows";
		boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
		if(flag){
			try {
				QueryResult<SortType> pr = service.queryPages(params);
				// The original params go to getPageByMap along with the result, so the caller's
				// paging values reach the response builder.
				map = CustomUtil.getPageByMap(pr, "querySuccess", params);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		
		return map;
	}
	
	
	/**
	 * 查询对象详情
	 * @param params
	 * @return
	 */
	@Function(code = "M-DICT-0016", name = "字典分类详情", desc = "字典分类详情", type = "查询")
	@RequestMapping(value="/queryinfo",method=RequestMethod.GET)
	 public Map<Object, Object> queryInfo(@RequestParam Map<String, String> params) {
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		// isNotNull rejects both a missing id and an empty one, so /queryinfo?id= answers
		// noParameter.
		if (isNotNull(params.get("id"))) {
			try {
				SortType sortType = service.queryInfo(params);
				map = CustomUtil.getByMap(null, "queryTSuccess", sortType);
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
	 * 添加对象
	 * @param params
	 * @return
	 */
	@Function(code = "M-DICT-0017", name = "新增字典分类", desc = "新增字典分类", type = "新增")
	@RequestMapping(value="/insertsorttype",method=RequestMethod.POST)
	public Map<Object, Object> insertSortType(@RequestBody Map<String, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// Unlike the isExistTypeName endpoint, this lookup does not put validFlag into params.
			SortType sortType = service.isExistTypeName(params);
			if(sortType != null){
				// Only an active match (validFlag "1") counts as a duplicate; that response is
				// built by hand with statusCode 100 rather than through CustomUtil.
				if(sortType.getValidFlag() != null && "1".equals(sortType.getValidFlag())){
					map.put("statusCode", 100);
					map.put("message_", "分类名称重复，请重新录入。");
				}else{
					// An inactive match is revived: its id goes into params and validFlag is
					// forced to "1", so the update targets that row instead of inserting a second
					// row with the same name.
					params.put("id", sortType.getId());
					params.put("validFlag", "1");
					int affectedRows = service.updateSortType(params);
					// 0 means no row matched the id and is reported as addFail.
					if(affectedRows > 0){
						map = CustomUtil.getByMap(null, "addSuccess", null);
					}else{
						map = CustomUtil.getByMap(null, "addFail", null);
					}
				}
			}else{
				int affectedRows = service.insertSortType(params);
				if (affectedRows > 0) {
					map = CustomUtil.getByMap(null, "addSuccess", null);
				} else {
					map = CustomUtil.getByMap(null, "addFail", null);
				}
			}
		}  catch (Exception e) {
			// Any exception, including one from the name lookup, is reported as addFail.
			e.printStackTrace();
			map = CustomUtil.getByMap(null, "addFail", null);
		}
		
		return map;
	}
	
	/**
	 * 修改对象信息
	 * @param params
	 * @return
	 */
	@Function(code = "M-DICT-0018", name = "修改字典分类", desc = "修改字典分类", type = "修改")
	@RequestMapping(value="/updatesorttype",method=RequestMethod.PUT)
	public Map<Object, Object> updateSortType(@RequestBody Map<String, Object> params) {
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		// An update that matches zero rows reports updateFail, the same key as an exception.
		if (isNotNull(params.get("id"))) {
			try {
				int affectedRows = service.updateSortType(params);
				if(affectedRows > 0){
					map = CustomUtil.getByMap(null, "updateSuccess", null);
				}else{
					map =  CustomUtil.getByMap(null, "updateFail", null);
				}
			} catch (Exception e) {
				map =  CustomUtil.getByMap(null, "updateFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
	
	/**
	 * 根据对象id删除对象
	 * @param params
	 * @return
	 */
	@Function(code = "M-DICT-0019", name = "删除字典分类", desc = "删除字典分类", type = "删除")
	@RequestMapping(value="/deletesorttype",method=RequestMethod.DELETE)
	@ResponseBody
	public Map<Object, Object> deleteSortType(@RequestParam Map<String, String> params) {
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (isNotNull(params.get("id"))) {
			try {
				int affectedRows = service.deleteSortType(params);
				if(affectedRows > 0){
					map = CustomUtil.getByMap(null, "delSuccess", null);
				}else{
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
	
	
	@Function(code = "M-DICT-0020", name = "字典分类查询所有", desc = "字典分类查询所有", type = "查询")
	@RequestMapping(value="/queryall",method=RequestMethod.GET)
	public Map<Object, Object> queryAll() {
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// The list is passed as CustomUtil's first (data) argument, while queryInfo passes its
			// single object as the third.
			List list = service.queryAll();
			map = CustomUtil.getByMap(list, "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	/**
	 * 查询typekey编号
	 * 无权限验证
	 */
	@RequestMapping(value="/gettypekey",method=RequestMethod.GET)
	public Map<Object, Object> getTypeKey() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// The service's map is replaced by the wrapped response, so the typekey data sits
			// inside getByMap's data argument rather than at the top level.
			map = service.getTypeKey();
			map = CustomUtil.getByMap(map, "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}
		return map;
	}
	
	@RequestMapping(value="/isExistTypeName",method=RequestMethod.GET)
	@ResponseBody
	public Map<Object, Object> isExistTypeName(@RequestParam Map<String, Object> params) {
		
		Map<Object, Object> map = new HashMap<Object, Object>();
		if (isNotNull(params.get("name"))) {
			// validFlag is forced to "1" so only active categories count as taken; nameFlag true
			// means the name is free.
			params.put("validFlag", "1");
			SortType sortType = service.isExistTypeName(params);
			map = CustomUtil.getByMap(null, "querySuccess", null);
			if(sortType != null){
				map.put("nameFlag", false);
			}else{
				map.put("nameFlag", true);
			}
		} else {
			// A missing name gets statusCode as the string "400" and the message from config key
			// sw.sys.error.param, not the noParameter key the other handlers use.
			map.put("statusCode", "400");
			map.put("message_", ConfigHelper.getConfig("sw.sys.error.param"));
		}
		return map;
	}
	
	/**
	 * 非空处理
	 * 
	 * @return
	 */
	 public boolean isNotNull(Object o) {
		// null and the empty string count as missing; whitespace or any non-String object counts
		// as present, and "".equals(o) works even when o is null.
		if (o == null || "".equals(o)) {
		    return false;
		}
		return true;
    }
}
