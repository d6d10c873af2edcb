/*
 * Stores and reads area records through MybatisDao named statements, most under the AreaInfo.sql
 * namespace. Saving fills id, status, service flag and creation time into the caller's map.
 * Deleting sets status "0" on the area and on the rows its parent-id query returns. getTree loads
 * every row through the paging statement and hands them to SetTreeCreator to be nested.
 * Single-value lookups take the first row of a list result, and fall back to null, the given id or
 * 0 when the list is empty.
 */
package com.garvalio.fweb.auth.manage.area.service.impl;

import com.garvalio.fweb.auth.manage.area.domain.AreaInfo;
import com.garvalio.fweb.auth.manage.area.service.AreaInfoService;
import com.garvalio.fweb.auth.manage.common.util.DictUtils;
import com.garvalio.fweb.auth.manage.common.util.UUIDUtil;
import com.garvalio.fweb.auth.manage.sort.domain.SortItem;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.tools.lang.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("AreaInfoService")
public class AreaInfoServiceimpl implements AreaInfoService{
	@Autowired
	private MybatisDao dao;
	
	@Override
	public void saveAreaInfo(Map<String, String> map) {
		// The caller's map is changed in place, so these keys overwrite any the caller passed.
		// Status "1" is the value deleteAreaInfo later sets to "0".
		map.put("id", UUIDUtil.get20UUID());
		map.put("status", "1");
		map.put("isService", "1");
		map.put("createTime", DateUtils.getYmdHmsStr());
		dao.save("AreaInfo.sql.saveAreaInfo", map);
	}
	@Override
	public void updateAreaInfo(Map<String, String> map) {
		map.put("updateTime",DateUtils.getYmdHmsStr());
		dao.update("AreaInfo.sql.updateAreaInfo", map);

	}
	
	@Override
	public void deleteAreaInfo(String id) {
		AreaInfo areaInfo=dao.getOne("AreaInfo.sql.getAreaInfoById", id);
		areaInfo.setStatus("0");
		// One timestamp string is taken here so the area and each of its children get the same
		// updateTime.
		String time = DateUtils.getYmdHmsStr();
		areaInfo.setUpdateTime(DateUtils.strToSqlDate(time, "yyyy-MM-dd HH:mm:ss"));
		dao.update("AreaInfo.sql.updateAreaInfo",areaInfo);
		Map map = new HashMap();
		map.put("parentAreaId", areaInfo.getId()); 
		// Only the rows this query returns for the area's id are marked. The loop does not go on
		// to their own children.
		List<AreaInfo> list=dao.get("AreaInfo.sql.getAreaInfoByParentId", map);
		if(list!=null && list.size()>0 && !list.isEmpty()){
			for (int i = 0; i < list.size(); i++) {
				AreaInfo child=list.get(i);
				child.setStatus("0");
				child.setUpdateTime(DateUtils.strToSqlDate(time, "yyyy-MM-dd HH:mm:ss"));
				dao.update("AreaInfo.sql.updateAreaInfo",child);
			}
		}
	}
	
	@Override
	public QueryResult<AreaInfo> getPage(Map<Object, Object> params) {
		return dao.page("AreaInfo.sql.getPage", params);
	}

	@Override
	public List<AreaInfo> findAuthorized(Map<Object, Object> parameter) {
		return dao.get("AreaInfo.sql.findAuthorized", parameter);
	}

	@Override
	public void deleteInfo(Map<String, String> parameter) {
		dao.getOne("AreaInfo.sql.deleteInfo", parameter);
	}

	@Override
	public Set<AreaInfo> getTree(String id){
		// 获取数据集合
		List<AreaInfo> dataList = dao.get("AreaInfo.sql.getPage", null);
		// 获取树
		return new SetTreeCreator(dataList, id).getTreeData();
	}


	@Override
	public AreaInfo getAreaInfoById(String id) {
		return dao.getOne("AreaInfo.sql.getAreaInfoById", id);
	}

	@Override
	public List<AreaInfo> getAreaInfoByParentId(String parentAreaId) {
		Map<String, Map> levelItemMap = DictUtils.queryItemMapByParent("M-0005-01");
		List<AreaInfo> list=dao.get("getAreaInfoByParentId", parentAreaId);
		if(list !=null && !list.isEmpty()){
			for (int i = 0; i <list.size(); i++) {
				AreaInfo o=list.get(i);
				// The level number becomes a dictionary key through String.valueOf: for example,
				// areaLevel 2 looks up key "2" among the M-0005-01 items.
				o.setAreaLevelName(DictUtils.queryItemStr(levelItemMap, String.valueOf(o.getAreaLevel())));
			}
			return list;
		}
		return list;
	}

	@Override
	public String getAreaLevelByAreaId(String id) {
		List<String> list=dao.get("AreaInfo.sql.getStrName", id);
		if(list!=null && !list.isEmpty() && list.size()>0){
			return list.get(0);
		}
		return null;
	}

	@Override
	public List<SortItem> getAreaLevelByItemCode(String itemCode) {
		Map param=new HashMap();
		param.put("itemCode", itemCode);
		return dao.get("AreaInfo.sql.getAreaLeverbyItemCode", param);
	}

	@Override
	public String getAreasByParentId(String id) {
		List<String> list=dao.get("AreaInfo.sql.getAreasByParentId", id);
		if(list!=null && !list.isEmpty() && list.size()>0){
			return list.get(0);
		}
		// When no row is found, the given id itself is returned instead of null.
		return id;
	}

	@Override
	public int isExistAreaInfo(Map<Object, Object> params) {
		List<Integer> list=dao.get("AreaInfo.sql.isExist", params);
		if(list !=null && !list.isEmpty() && list.size()>0){
			// A first count of zero or below yields 0, so callers get either a positive count or
			// 0.
			int count=list.get(0);
			if(count>0){
				return count;
			}else{
				return 0;
			}
		}
		
		return 0;
	}
	@Override
	public List getAreatree(String id) {
		Map param=new HashMap();
		param.put("parentId", id);
		return dao.get("AreaInfo.sql.getAreatree", param);
	}

}
