/*
 * Exposes area management as HTTP endpoints under /area, each delegating to AreaInfoService and
 * wrapping the outcome in a response map built by CustomUtil.getByMap. Every handler follows the
 * same path: read the needed keys from the request map, check them, call the service, then pick a
 * status key such as querySuccess, queryFail or noParameter. Exceptions from the service are
 * caught, printed to standard error and turned into a fail key, so the caller always gets a normal
 * response map. Results go either in the first (list) or the third (object) slot of getByMap,
 * depending on the endpoint.
 */
package com.garvalio.fweb.auth.manage.area.controller;

import com.garvalio.fweb.auth.manage.area.domain.AreaInfo;
import com.garvalio.fweb.auth.manage.area.service.AreaInfoService;
import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.framework.api.annotations.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level code and each method's code are function registrations read by the framework's
 * Function annotation; the first handler reuses the class code M-AREA-0001.
 */
@Function(code="M-AREA-0001",name="区域管理",url="view/fweb-security/ac/vueindex#/xtsz/qygl",desc="区域管理")
@RestController("AreaInfoController")
@RequestMapping("/area")
public class AreaInfoController{
	/**
	 * Injected by Spring and shared by every handler; the controller holds no other state.
	 */
	@Autowired
	private AreaInfoService service;
	
    /**
     * 新增一条区域信息
     * @param params
     * @return Map<Object,Object>
     */
    @Function(code="M-AREA-0001",name="插入选中区域列表中区域信息",desc="插入选中区域列表中区域信息",type="新建")
    @RequestMapping(value = "/insert", method = RequestMethod.POST)
    public Map<Object, Object> save(@RequestBody Map<String,String> params) {
    	// This initial map is always overwritten by one of the branches below.
    	Map<Object,Object> map = new HashMap<Object,Object>();
    	String areaName = params.get("areaName");
    	String areaCode = params.get("areaCode");
    	String areaLevel = params.get("areaLevel");
    	String parentAreaId = params.get("parentAreaId");
		// All four keys must be non-blank, or the service is never called. The whole params map is
		// still passed on, so any extra keys also reach saveAreaInfo.
		if(StringUtils.isNotBlank(parentAreaId) && StringUtils.isNotBlank(areaName) && StringUtils.isNotBlank(areaCode) && StringUtils.isNotBlank(areaLevel)){
			try {
				service.saveAreaInfo(params);
				map = CustomUtil.getByMap(null, "addSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "addFail", null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
    }

	/**
	 * 根据areaId查询下级区域列表
	 */
	@Function(code="M-AREA-0002",name="查询区域列表所有数据",desc="查询区域列表所有数据",type="查询")
	@RequestMapping(value = "/queryinfo" , method = RequestMethod.POST)
	@ResponseBody
	public Map<Object,Object> queryinfo(@RequestBody Map<String,String> params){
		Map<Object,Object>  map =  new HashMap<Object,Object> ();
		// The areaId here is the parent; the service returns its direct children as a list in the
		// first slot.
		String id  = params.get("areaId");
		if (StringUtils.isNotBlank(id)) {
			try {
				List<AreaInfo> list = service.getAreaInfoByParentId(id);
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
	 * 根据区域id查询树型列表
	 * @param params
	 * @return Map<Object,Object>
	 */
	@Function(code="M-AREA-0003",name="根据id查询下级区域的树型结构",desc="根据id查询下级区域的树型结构",type="查询")
	@RequestMapping(value="/querytreeinfo",method = RequestMethod.POST)
	@ResponseBody
	public Map<Object, Object> querytreeinfo(@RequestBody Map<String, String> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		String id = params.get("areaId");
		if (StringUtils.isNotBlank(id)) {
			try {
				// The tree comes back as a Set, so its iteration order depends on the Set
				// implementation the service returns.
				Set<AreaInfo> tree = service.getTree(id);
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
    
    
    /**
     * 修改选中区域列表的区域信息及子项信息
     * @param params
     * @return Map<Object,Object>
     */
    @Function(code="M-AREA-0004",name="修改选中区域列表的区域信息及子项信息",desc="修改选中区域列表的区域信息及子项信息",type="更新")
    @RequestMapping(value = "/update", method = RequestMethod.POST)
    public Map<Object, Object> updateAreaInfo(@RequestBody Map<String, String> params) {
    	Map<Object, Object> map = new HashMap<Object, Object>();
    	String id = params.get("id");
    	// Only id is validated; the other fields are sent to updateAreaInfo as they arrive,
    	// whether or not they are blank.
    	if (StringUtils.isNotBlank(id)) {
			try {
				service.updateAreaInfo(params);
				map = CustomUtil.getByMap(null, "updateSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "updateFail", null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
    }

	/**
	 * 分页查询区域信息
	 * @param params
	 * @return Map<Object,Object>
	 */
	@Function(code="M-AREA-0005",name="分页查询区域信息",desc="分页查询区域信息",type="查询")
	@RequestMapping(value = "/pages", method = RequestMethod.POST)
	public Map<Object, Object> getPage(@RequestBody Map<Object,Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		try {
			// No keys are checked here, so paging and filter values go to getPage unvalidated, and
			// bad values surface only as queryFail.
			map = CustomUtil.getByMap(service.getPage(params), "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 根据id查询单个区域信息
	 * @param params
	 * @return Map<Object,Object>
	 */
	@Function(code="M-AREA-0006",name="查询单个区域详情",desc="查询单个区域详情",type="查询")
	@RequestMapping(value="/detailinfo",method=RequestMethod.POST)
	public Map<Object,Object> getAreaInfoById(@RequestBody Map<String,String> params){
		Map<Object,Object> map = new HashMap<Object,Object>();
		String id = params.get("id");
		// With a single argument isNoneBlank behaves like isNotBlank: null, empty or whitespace
		// ids go to noParameter.
		if(StringUtils.isNoneBlank(id)){
			AreaInfo areaInfo;
			try {
				areaInfo = service.getAreaInfoById(id);
				// Unlike the list queries, the single record goes in the third slot under
				// queryTSuccess. A null record from the service is passed on the same way.
				map = CustomUtil.getByMap(null, "queryTSuccess", areaInfo);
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
     * 根据id删除区域
     * @param params
     * @return Map<Object,Object>
     */
    @Function(code="M-AREA-0007",name="删除区域",desc="删除区域",type="删除")
    @RequestMapping(value = "/delete" , method = RequestMethod.POST)
    @ResponseBody
    public Map<Object, Object> deleteAreaInfo(@RequestBody Map<String, String> params) {
    	String id = params.get("id");
    	Map<Object, Object> map = new HashMap<Object, Object>();
		// The id alone is enough; the document does not show whether child areas are removed too.
		if (StringUtils.isNotBlank(id)) {
			try {
				service.deleteAreaInfo(id);
				map = CustomUtil.getByMap(null, "delSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "delFail", null);
				e.printStackTrace();
			}
		} else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
    }

	@RequestMapping(value = "/findAuthorized", method = RequestMethod.POST)
	public Map<Object, Object> findAuthorized(@RequestBody Map<Object, Object> params) {
		Map<Object,Object> map = new HashMap<Object,Object>();


		try {
			// The raw request map goes straight to the service with no required-key check.
			List<AreaInfo> list = service.findAuthorized(params);
			map = CustomUtil.getByMap(list, "querySuccess", null);
		} catch (Exception e) {
			map = CustomUtil.getByMap(null, "queryFail", null);
			e.printStackTrace();
		}

		return map;
	}
	
	/***
	 * 根据字典项类别获取字典项
	 * @param params
	 * @return
	 */
	@RequestMapping(value="/getarealeverbyitemcode",method=RequestMethod.GET)
	@ResponseBody
	public Map<Object, Object> getAreaLevelByItemCode(@RequestParam Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		String requiredFields = "itemCode";
		// The field list is the single name itemCode; the request comes from GET query parameters,
		// not a JSON body.
		boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
		if(flag){
			try {
				// If the value were null despite the check, toString would throw inside the try
				// and the client would get queryFail.
				String itemCode = params.get("itemCode").toString();
				List<SortItem> levelItems = service.getAreaLevelByItemCode(itemCode);
				map = CustomUtil.getByMap(null, "queryTSuccess", levelItems);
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
	 * 根据区域编码检查区域信息是否重复
	 * @param params
	 * @return Map<Object,Object>
	 */
	@RequestMapping(value="/checkAreaInfoByAreaCode",method=RequestMethod.GET)
	@ResponseBody
	public Map<Object,Object> checkAreaInfoByAreaCode(@RequestParam Map<Object,Object> params){
		Map<Object,Object> map = new HashMap<Object,Object>();
		String requiredFields = "areaCode";
		boolean flag = CustomUtil.checkRequiredField(requiredFields,params);
		if(flag){
			try {
				// A count rather than a boolean: any value above zero means the area code is
				// already in use.
				int count = service.isExistAreaInfo(params);
				map = CustomUtil.getByMap(null,"querySuccess",null);
				// For example, count 1 sets areaCodeFlag to false (code taken) and count 0 sets it
				// to true (code free). The flag is added only on this success path; noParameter
				// and queryFail responses have no areaCodeFlag key.
				if(count > 0){
					map.put("areaCodeFlag",false);
				}else{
					map.put("areaCodeFlag",true);
				}
			} catch (Exception e) {
				map = CustomUtil.getByMap(null,"queryFail",null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null,"noParameter",null);
		}
		return map;
	}

	/***
	 * 根据areaId查询所有子项 返回 所有子项列表
	 * @param params
	 * @return
	 */
	@RequestMapping(value = "/getAreatree",method = RequestMethod.GET)
	@ResponseBody
	public Map<Object,Object> getAreatree(@RequestParam Map<Object,Object> params){
		Map<Object,Object> map = new HashMap<Object,Object>();
		// The cast works for query-string values; a non-String value would throw
		// ClassCastException outside the try block.
		String id = (String)params.get("areaId");
		if(StringUtils.isNotBlank(id)){
			try {
				// A raw List of every descendant of the area, not only its direct children as in
				// queryinfo.
				List descendants = service.getAreatree(id);
				map = CustomUtil.getByMap(descendants,"querySuccess",null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null,"queryFail",null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null,"noParameter",null);
		}
		return map;
	}

}
