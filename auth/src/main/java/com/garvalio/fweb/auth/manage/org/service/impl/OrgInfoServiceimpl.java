/*
 * Carries out org management against the shared MyBatis dao, each method running one or two named
 * statements with the caller's map as parameters. Sibling order lives in orgSort: saveOrgInfo
 * appends a new org after the current maximum, and orderByOrg moves one to just after a given
 * position. Job and user lookups add display names from data dictionaries before returning. The
 * class serves both OrgInfoService and OrgService.
 */
package com.garvalio.fweb.auth.manage.org.service.impl;

import com.garvalio.fweb.auth.manage.common.util.DictUtils;
import com.garvalio.fweb.auth.manage.job.domain.JobInfo;
import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;
import com.garvalio.fweb.auth.manage.org.domain.OrgJobMapping;
import com.garvalio.fweb.auth.manage.org.service.OrgInfoService;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.security.api.auth.service.OrgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service 
public class OrgInfoServiceimpl implements OrgInfoService, OrgService {
	
	@Autowired
	private MybatisDao<?> dao;

	@Override
	public void saveOrgInfo(Map<Object, Object> map) {
		List<Integer> list=dao.get("OrgInfo.sql.getMaxNumber",(Object) map);
		String prIdPath= dao.getOne("OrgInfo.sql.getPrIdPath", map.get("parentOrgId"));
		String idPath=null;
		// The path is the parent's path, a slash, then own id, e.g. "1/p1/o7"; an org whose parent
		// is not stored uses its id alone.
		if(prIdPath!=null){
			idPath=prIdPath+"/"+map.get("id");
		}else{
			idPath= (String) map.get("id");
		}
		// The derived path and sort are written into the caller's map itself, which the save
		// statement then reads.
		map.put("idPath", idPath);
		int orgSort ;
		// Sort is the siblings' maximum plus one, e.g. a max of 4 gives 5; with no row returned
		// the org starts at 0.
		if(list!=null && !list.isEmpty()){
			orgSort=list.get(0)+1;
			map.put("orgSort", orgSort);
		}else{
			map.put("orgSort", 0);
		}
		dao.save("OrgInfo.sql.saveOrgInfo", map);
	}

	@Override
	public void updateOrgInfo(Map<Object, Object> parameter) {
		dao.update("OrgInfo.sql.updateOrgInfo",parameter);
		
	}

	@Override
	public void deleteOrgInfo(String id) {
		dao.delete("OrgInfo.sql.deleteOrgInfo",  id);
		
	}

	@Override
	public QueryResult<OrgInfo> getPage(Map<Object, Object> params) {
		return dao.page("OrgInfo.sql.getPage", params);
	}

	@Override
	public OrgInfo getOrgInfoById(String id) {
		return dao.getOne("OrgInfo.sql.getOrgInfoById",  id);
	}

	@Override
	public List<JobInfo> findAuthorized(Map<Object, Object> parameter) {
		Map<String, String> map= DictUtils.getDictMapByItem("M-0003-02");// 为岗位类型匹配数据字典
		List<JobInfo> list = dao.get("OrgInfo.sql.findAuthorized", (Object) parameter);
		if(list != null && !list.isEmpty()){
			for (JobInfo jobInfo : list) {
				// Dictionary keys are strings, so a type of 2 is looked up as "2"; an unknown type
				// leaves the name null.
				String TypeName = map.get(String.valueOf(jobInfo.getType()));
				jobInfo.setTypeName(TypeName);
			}
			return list;
		}else
		   return list ;
	}

	@Override
	public void deleteInfo(Map<String, String> parameter) {
		dao.getOne("OrgInfo.sql.deleteInfo", (Object) parameter);
		
	}
	@Override
	public List getTree(Map<Object, Object> parameter) {
		List<OrgInfo> slist = dao.get("OrgInfo.sql.getTree", (Object) parameter);
		return slist;
	}

	@Override
	public List<UserInfo> getUserAuthorized(Map<Object, Object> parameter) {
		Map<String, String> map= DictUtils.getDictMapByItem("M-0001-04");// 为用户状态匹配数据字典
		Map<String, String> usermap = DictUtils.getDictMapByItem("M-0001-01");// 用户类型
		List<UserInfo> list = dao.get("OrgInfo.sql.getUserAuthorized", (Object) parameter);
		if(list != null && !list.isEmpty()){  
			for (UserInfo userInfo : list) {
				// Each dictionary is checked for null on its own, so a missing one only leaves
				// that name unset.
				if(map!=null){
					String state = map.get(userInfo.getIsLocked()+"");
					userInfo.setIsLockedName(state);
				}
				if(usermap!= null){
					String userType = usermap.get(userInfo.getUserType()+"");
					userInfo.setUserTypeName(userType);
				}
			}
			return list;
		}else
		   return list ;
	}

	
	@Override
	public QueryResult<?> findPage(Map<Object, Object> parameter) {
		QueryResult<?> qr = dao.page("OrgInfo.sql.getPage", parameter);
		return qr;
	 }

	@Override
	public void saveOrgJobMapping(Map<Object, Object> map) {
		dao.save("OrgJobMapping.sql.saveOrgJobMapping", map);
	}
	@Override
	public void deleteOrgJobMapping(Map<Object, Object> parameter) {
		dao.getOne("OrgJobMapping.sql.deleteinfo", (Object) parameter);
	}

	@Override
	public boolean isMappingAbsent(Map<Object, Object> parameter) {
		boolean flag = true;
		List<OrgJobMapping> list = dao.get("OrgJobMapping.sql.find", (Object) parameter);
		// Any stored row for the pair makes the answer false; a null or empty result means absent.
		if(list!=null && !list.isEmpty())
			flag = false;
		return flag;
	}

	@Override
	public List<String> getOrgIdsByJob(Map<Object, Object> parameter) {
		// Returns an empty list rather than null when no org matches.
		List<String> list = new ArrayList<String>();
		// 获取全部组织id
		List<OrgInfo> dataList = dao.get("OrgInfo.sql.getAllorg", (Object) parameter);
		if (dataList != null && !dataList.isEmpty()) {
			for (OrgInfo orgInfo : dataList) {
				list.add(orgInfo.getId());
			}
			return list;
		}else
			return list;
	}

	@Override
	public void orderByOrg(Map<Object, Object> parameter) {
		Map<Object, Object> m = new HashMap<Object, Object>();
		m.put("parentOrgId", parameter.get("parentOrgId"));
		m.put("id", parameter.get("id"));
		// The moved org is placed one after beOrgSort, e.g. "3" gives 4; a missing value throws
		// NullPointerException and a non-numeric one NumberFormatException.
		m.put("orgSort", Integer.parseInt(parameter.get("beOrgSort").toString())+1);
		int count = dao.update("OrgInfo.sql.updateOrgInfo", m);
		// The reorder statement runs only if the update touched a row, and it gets the original
		// parameters rather than m.
		if(count>0){
			dao.getOne("OrgInfo.sql.oderByOrg", (Object) parameter);
		}
	}
	@Override
	public int countByOrgCode(Map<Object, Object> params) {
		 List<Integer> list=dao.get("OrgInfo.sql.isExist", (Object) params);
		// Returns the first count only when positive; an empty result or a count of 0 or less
		// gives 0.
		if(list!=null && !list.isEmpty() && list.size() > 0){
			int st = list.get(0);
			if(st>0){
				return st;
			}
		}
		return 0;
	}
}
