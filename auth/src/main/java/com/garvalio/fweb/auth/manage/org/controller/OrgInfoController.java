/*
 * Serves the "/org" REST endpoints for organization records. They create, fetch, update and
 * soft-delete organizations, return the organization tree and the jobs and users authorized on an
 * organization, page through change history, add or remove organization–job pairs, reorder
 * organizations and check whether an organization code is free. Each handler checks required
 * request keys, calls the injected OrgInfoService and wraps the outcome in a response map from
 * CustomUtil keyed by a message code. Exceptions thrown inside each try block become a failure
 * message code. The single-organization lookup is cached in "dataCache". Update and delete evict
 * entries from it, and reordering clears it.
 */
package com.garvalio.fweb.auth.manage.org.controller;

import com.garvalio.fweb.auth.manage.common.util.CustomUtil;
import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;
import com.garvalio.fweb.auth.manage.org.service.OrgInfoService;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.framework.api.annotations.Function;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Caching;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@Function(code="M-ORG-0001",name="组织管理",url="view/fweb-security/ac/vueindex#/xtsz/zzgl",desc="组织管理")
@CacheConfig(cacheNames="dataCache",cacheManager="cacheManager")
@RestController("OrgInfoController")
@RequestMapping(value = "/org")
public class OrgInfoController {
	/**
	 * The only state the handlers share. All reads and writes go through this service, and the
	 * controller keeps nothing between requests.
	 */
	@Autowired
	private OrgInfoService service;
	
	
	@Function(code="M-ORG-0001",name="添加组织",desc="添加组织",type="新建")
	@RequestMapping(value="/insert", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> save(@RequestBody Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>(); 
		// New records must name a parent organization, so parentOrgId is checked with the other
		// fields before anything is written.
		String requiredFields="orgName,orgCode,isVirtualOrg,parentOrgId";
		boolean flag = CustomUtil.checkRequiredField(requiredFields,params);
		if(flag){
			try {
				// The id is generated on the server and overwrites any "id" the client sent, so a
				// create can never target an existing record.
				String id=UUIDUtil.get20UUID();
				params.put("id", id);
				// Status "1" marks a live record; deleteOrgInfo later sets the same field to "0"
				// instead of removing the row.
				params.put("status", "1");
				params.put("createTime", DateUtils.getYmdHmsStr());
				
				service.saveOrgInfo(params);
				 // The new id is added to the success response after it is built, so the caller
				 // can refer to the created organization; failure responses carry no id.
				 map = CustomUtil.getByMap(null, "addSuccess", null);
				 map.put("id", id);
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
	 * Results are cached under a key from securityCacheKeyGenerator. Because of the unless
	 * condition, only responses whose statusCode is '200' are stored, so a failed lookup or a
	 * missing-id reply is never served from cache.
	 */
	@Function(code="M-ORG-0002",name="查询单个组织信息",desc="查询单个组织信息",type="查询")
	@Cacheable(keyGenerator="securityCacheKeyGenerator", unless="#result['statusCode'] != '200'")
    @RequestMapping(value="/queryinfo", method = RequestMethod.POST)
	public @ResponseBody Map<Object, Object> getOrgInfoById(@RequestBody Map<String, String> params) {
		Map<Object, Object> map = new HashMap<Object, Object>(); 
    	String id=params.get("id");
    	// A missing or blank id returns noParameter without calling the service, so nothing is
    	// cached for it either.
    	if(StringUtils.isNotBlank(id)){
    		try {
    			OrgInfo orgInfo=service.getOrgInfoById(id);
    			 map = CustomUtil.getByMap(null, "queryTSuccess", orgInfo);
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
     * Two entries are evicted from dataCache: the one securityCacheKeyGenerator produces for this
     * call, and the literal key "orgname:" followed by the request's id.
     */
    @Function(code="M-ORG-0003",name="更新单个组织信息",desc="更新单个组织信息",type="更新")
	@Caching(evict = {@CacheEvict(keyGenerator = "securityCacheKeyGenerator"), @CacheEvict(key = "'orgname:'+#params['id']")})
    @RequestMapping(value="/update", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> updateOrgInfo(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	// Unlike insert, the id must be supplied here, since it selects the record to change.
    	String requiredFields="id,orgName,orgCode,isVirtualOrg,parentOrgId";
    	boolean flag = CustomUtil.checkRequiredField(requiredFields,params);
    	if(flag){
    		 try {
    			 // The timestamp is put into params before the service call so it is saved with
    			 // the other changed fields in the same update.
    			 params.put("updateTime", DateUtils.getYmdHmsStr());
    			 service.updateOrgInfo(params);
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

    
    @Function(code="M-ORG-0004",name="删除单个组织信息",desc="删除单个组织信息",type="删除")
	@Caching(evict = {@CacheEvict(keyGenerator = "securityCacheKeyGenerator"), @CacheEvict(key = "'orgname:'+#params['id']")})
    @RequestMapping(value="/delete", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> deleteOrgInfo(@RequestBody Map<Object, Object> params){
    	// Body values are untyped Objects, so the id is converted to a String only when present,
    	// which avoids a NullPointerException when "id" is absent.
    	String id=(params.get("id")==null) ? null: params.get("id").toString();
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
		if(StringUtils.isNotBlank(id)){
			try {
				// Any other keys in the request body are passed to updateOrgInfo along with status
				// and updateTime, so a delete request can change more than the status.
				params.put("status", "0");
				params.put("updateTime", DateUtils.getYmdHmsStr());
				service.updateOrgInfo(params);//删除功能只是更新当前字段成0
				map = CustomUtil.getByMap(null, "delSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "delFail", null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
    }
 
    
    @Function(code="M-ORG-0005",name="查询组织上授权的职位",desc="查询组织上授权的职位",type="查询")
    @RequestMapping(value="/findauthorized", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> findAuthorized(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	// Both authType and orgId are required, and the whole params map goes to the service
    	// unchanged.
    	String requiredFields="authType,orgId";
    	boolean flag = CustomUtil.checkRequiredField(requiredFields,params);
    	if(flag){
    		try {
    			List<JobInfo> list =service.findAuthorized(params);
    			map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
    	}else{
    		map = CustomUtil.getByMap(null, "noParameter", null);
    	}
    	
		return map;
    }
    
    @Function(code="M-ORG-0006",name="查询组织机构树",desc="查询组织机构树",type="查询")
    @RequestMapping(value="/listinfo", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> getTree(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	// Only authType is checked here; other keys, such as an optional starting node, reach the
    	// service as sent.
    	String authType=(params.get("authType")==null) ? null: params.get("authType").toString();
    	if(StringUtils.isNotBlank(authType)){
    		try {
    			List<OrgInfo> list =service.getTree(params);
    			 map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
    	}else{
    		 map = CustomUtil.getByMap(null, "noParameter", null);
    	}
    	
		return map;
    }
    
    @Function(code="M-ORG-0007",name="查询组织上授权的用户",desc="查询组织上授权的用户",type="查询")
    @RequestMapping(value="/getuserauthorized", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> getUserAuthorized(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	 // Only authType is checked; the service receives every other key the client supplied.
    	 String requiredFields="authType";
    	 boolean flag = CustomUtil.checkRequiredField(requiredFields,params);
    	 if(flag){
    		 try {
    			 List<UserInfo> list =service.getUserAuthorized(params);
    			 map = CustomUtil.getByMap(list, "querySuccess", null);
 			} catch (Exception e) {
 				 map = CustomUtil.getByMap(null, "queryFail", null);
 				e.printStackTrace();
 			}
    	 }else{
    		 map = CustomUtil.getByMap(null, "noParameter", null);
    	 }
    	
		return map;
    }
     
    
    
    @Function(code="M-ORG-0008",name="组织历史变更",desc="组织历史变更",type="查询")
    @RequestMapping(value="/findpage", method = RequestMethod.POST)
	 public @ResponseBody Map<Object, Object> findPage(
			 @RequestBody
			 Map<Object, Object> params
			 ,
			 @RequestParam
			 Map<Object, Object> prmap
			 ){
		Map<Object, Object> map = new HashMap<Object, Object>() ; 
		String requiredFields="page,rows,id";
		// Query-string parameters are merged into the body so page, rows and id may arrive either
		// way. putAll lets a query value replace a body value with the same key.
		params.putAll(prmap);
		boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
		if(flag){
			try {
				QueryResult<?> pr = service.findPage(params);
				
				// The raw query-string map is passed on too, so the paged response is built from
				// the request's paging parameters.
				map = CustomUtil.getPageByMap(pr, "querySuccess", prmap);
			} catch (Exception e) {
				// Failures use getPageByMap, while a missing parameter uses getByMap, so the two
				// error shapes can differ.
				map = CustomUtil.getPageByMap(null, "queryFail", null) ;
				e.printStackTrace();
			}
		}else {
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
	}
    
    @Function(code = "M-ORG-0009", name = "获取除了根节点的所有组织", desc = "获取除了根节点的所有组织", type = "查询")
    @RequestMapping(value = "/getallorg", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> getAllorg(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	String requiredFields="jobId";
    	boolean flag = CustomUtil.checkRequiredField(requiredFields, params);
    	if(flag){
    		try {
    			// The result is a list of organization id strings linked to the given jobId, not
    			// full organization records.
    			List<String> list = service.getOrgIdsByJob(params);
    			map = CustomUtil.getByMap(list, "querySuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail", null);
				e.printStackTrace();
			}
    	}else{
    		map = CustomUtil.getByMap(null, "noParameter", null);
    	}
		return map;
    }
    
	
	
	@Function(code="M-ORG-0010",name="添加组织职位",desc="添加组织职位",type="新建")
	@RequestMapping(value="/mapping/insert", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> saveOrgJobMapping(@RequestBody Map<Object, Object> params) {
		Map<Object, Object> map = new HashMap<Object, Object>(); 
		String requiredFields="orgId,jobId";
		boolean f = CustomUtil.checkRequiredField(requiredFields,params);
		if(f){
			try {
				// orgId and jobId must arrive as JSON arrays. A single string value makes the cast
				// throw a ClassCastException, which the catch turns into authFail.
				List<String> orgIds=(List<String>)params.get("orgId");
				List<String> jobIds=(List<String>)params.get("jobId");
				// Every job is paired with every organization. For example, 2 jobIds and 3 orgIds
				// give 6 pairs, and each pair is checked and inserted on its own.
				if(jobIds!=null&&!jobIds.isEmpty()){
					for(int k=0;k<jobIds.size();k++){
						String jobId=jobIds.get(k);
						if(orgIds!=null&&!orgIds.isEmpty()){
							for(int i=0;i<orgIds.size();i++){
								Map<Object, Object> m=new HashMap<Object, Object>();
								m.put("orgId", orgIds.get(i));
								m.put("jobId", jobId);
								// Checking before inserting keeps a pair from being stored twice.
								// A pair that already exists is skipped silently rather than
								// reported.
								boolean absent=service.isMappingAbsent(m);
								if(absent){
									//为true代表不存在 就继续插入数据
									service.saveOrgJobMapping(m);
								}
							}
						}
					}
				}
				
				// Success is reported even when no pair was inserted, such as when all pairs
				// already existed or a list was empty.
				map = CustomUtil.getByMap(null, "addAuthSuccess", null);
			} catch (Exception e) {
				// If one pair fails partway through, pairs handled before it have already been
				// passed to the service when authFail is returned.
				map = CustomUtil.getByMap(null, "authFail", null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
    }
   
	
	
	@Function(code="M-ORG-0011",name="删除授权职位",desc="删除授权职位",type="删除")
	@RequestMapping(value="/mapping/delete", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> deleteOrgJobMapping(@RequestBody Map<Object, Object> params){
		Map<Object, Object> map = new HashMap<Object, Object>(); 
		String requiredFields="orgId,jobId";
		boolean f = CustomUtil.checkRequiredField(requiredFields,params);
		if(f){
			try {
				// Same array-shaped input and cast behaviour as saveOrgJobMapping; a non-list
				// value ends in authFail.
				List<String> orgIds=(List<String>)params.get("orgId");
				List<String> jobIds=(List<String>)params.get("jobId");
				if(jobIds!=null&&!jobIds.isEmpty()){
					for(int k=0;k<jobIds.size();k++){
						String jobId=jobIds.get(k);
						if(orgIds!=null&&!orgIds.isEmpty()){
							for(int i=0;i<orgIds.size();i++){
								Map<Object, Object> m=new HashMap<Object, Object>();
								m.put("orgId", orgIds.get(i));
								m.put("jobId", jobId);
								boolean absent=service.isMappingAbsent(m);
								// isMappingAbsent returning false means the pair exists, so only stored pairs
								// are deleted and unknown pairs are skipped.
								if(!absent){
									service.deleteOrgJobMapping(m);
								}
							}
						}
					}
				}
				
				// Success is returned even if none of the requested pairs existed and nothing was
				// deleted.
				map = CustomUtil.getByMap(null, "delAuthSuccess", null);
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "authFail", null);
				e.printStackTrace();
			}
		}else{
			map = CustomUtil.getByMap(null, "noParameter", null);
		}
		return map;
    }
    
    
    @Function(code="M-ORG-0012",name="拖动排序组织",desc="拖动排序组织",type="更新")
    @CacheEvict(allEntries = true)
    @RequestMapping(value="/oderbyorg", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> orderByOrg(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	// The target id, its new sort value and its parent are all required before the service
    	// reorders anything.
    	String requiredFields="id,beOrgSort,parentOrgId";
    	boolean flag=CustomUtil.checkRequiredField(requiredFields, params);
    	if(flag){
    		try {
    			 params.put("updateTime", DateUtils.getYmdHmsStr());
				service.orderByOrg(params);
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
    
    @Function(code="M-ORG-0013",name="验证组织编码是否存在",desc="验证组织编码是否存在",type="查询")
    @RequestMapping(value="/checkorgbycode", method = RequestMethod.POST)
    public @ResponseBody Map<Object, Object> checkorgbycode(@RequestBody Map<Object, Object> params){
    	Map<Object, Object> map = new HashMap<Object, Object>(); 
    	String requiredFields="orgCode";
    	boolean flag=CustomUtil.checkRequiredField(requiredFields, params);
    	if(flag){
    		try {
    			// The count of organizations already using this code decides the flag. For
    			// example, count 0 gives orgCodeFlag true, meaning the code is free, and any count
    			// above 0 gives false.
    			int count = service.countByOrgCode(params);
    			 // The flag is added to the querySuccess map after it is built, so it appears only
    			 // on success, never on queryFail or noParameter.
    			 map = CustomUtil.getByMap(null, "querySuccess", null);
    		  if(count>0){
    		 	map.put("orgCodeFlag", false);//已存在组织编码
    		  }else{
    			map.put("orgCodeFlag", true);//不存在组织编码
    		 }
				
			} catch (Exception e) {
				map = CustomUtil.getByMap(null, "queryFail",null);
				e.printStackTrace();
				
			}
    	}else{
    		map = CustomUtil.getByMap(null, "noParameter", null);
    	}
    	
    	
    
		return map;
    }
    

  
    

}
