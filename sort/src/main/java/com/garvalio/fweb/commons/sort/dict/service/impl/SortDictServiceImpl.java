/*
 * Implements the dictionary-entry service by forwarding each call to a named MyBatis statement
 * through the shared MybatisDao, passing request maps or entities as statement parameters. Copy,
 * batch delete and the item-joined list add small steps before or after the query.
 */
package com.garvalio.fweb.commons.sort.dict.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.garvalio.fweb.commons.sort.dict.domain.SortDict;
import com.garvalio.fweb.commons.sort.dict.service.SortDictService;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @explain：字典管理服务实现类
 */
@Component
public class SortDictServiceImpl implements SortDictService {

	@Autowired
	private MybatisDao mybatisDao;
	
	@Override
	public QueryResult<SortDict> getPage(Map<String, Object> param) {
		
		return mybatisDao.page("fweb.commons.sort.dict.getSortDictPage", param);
	}

	@Override
	public SortDict getSortDictById(Map<String, String> param) {
		
		return mybatisDao.getOne("fweb.commons.sort.dict.getSortDictById", param);
	}

	@Override
	public void save(SortDict sortDict) {
		
		mybatisDao.save("fweb.commons.sort.dict.saveSortDict", sortDict);
	}

	@Override
	public void update(SortDict sortDict) {
		
		mybatisDao.update("fweb.commons.sort.dict.updateSortDict", sortDict);
	}

	@Override
	public void copy(SortDict sortDict) {
		
		// A fresh id makes the copied body a new row instead of a second write to the original id.
		sortDict.setId(PlatformTools.getID());
		mybatisDao.save("fweb.commons.sort.dict.saveSortDict", sortDict);
	}

	@Override
	public void delete(Map<String, String> param) {
		
		mybatisDao.delete("fweb.commons.sort.dict.deleteSortDict", param);
	}

	@Override
	public void deleteBatch(Map<String, String> param) {
		
		// ids is a comma-separated string, so "a,b" becomes the list [a, b] under idList. A blank
		// or missing value skips the delete entirely.
		String ids = param.get("ids");
		if(StringUtils.isNotBlank(ids)) {
			List<String> idList = Arrays.asList(ids.split(","));
			Map<String, Object> params = new HashMap<>();
			params.put("idList", idList);
			mybatisDao.delete("fweb.commons.sort.dict.deleteByBatch", params);
		}
	}

	@Override
	public List<SortDict> getSortDictList(Map<String, String> param) {
		
		return mybatisDao.get("fweb.commons.sort.dict.getSortDictsByItemId", param);
	}

	@Override
	public List<Map<String, Object>> getSortDictListWithItem(Map<String, String> param) {
		
		// The item is looked up once by the request's itemId, renamed to the id key that statement
		// expects, and the same object is attached to every entry.
		Map<String, String> itemParam = new HashMap<>();
		itemParam.put("id", param.get("itemId"));
		Object sortItem = mybatisDao.getOne("fweb.commons.sort.item.getSortItemById", itemParam);
		List<Map<String, Object>> list = new ArrayList<>();
		for(SortDict sortDict : getSortDictList(param)) {
			// fastjson turns the bean into a JSONObject so the extra item key can sit beside the
			// entry's own fields. With no entries the result is an empty list.
			JSONObject dictMap = (JSONObject) JSONObject.toJSON(sortDict);
			dictMap.put("item", sortItem);
			list.add(dictMap);
		}
		return list;
	}

}
