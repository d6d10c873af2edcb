/*
 * Implements dictionary-type storage over MybatisDao. Each item keeps a comma-separated path of
 * ancestor ids that ends in its own id and is rooted at "0". Save derives that path from the
 * parent, and copy reuses save with a new id. Drag rewrites the path and parent of a moved root,
 * then the path of every descendant, inside one transaction. The tree view reads the same typeKey
 * list and hands it to DataFormater along with "0", the parent id that save treats as the root.
 */
package com.garvalio.fweb.commons.sort.item.service.impl;

import com.garvalio.fweb.commons.sort.item.domain.SortItem;
import com.garvalio.fweb.commons.sort.item.service.SortItemService;
import com.garvalio.fweb.commons.sort.util.DataFormater;
import com.garvalio.fweb.framework.api.persistent.MybatisDao;
import com.garvalio.fweb.framework.api.persistent.QueryResult;
import com.garvalio.fweb.framework.api.utils.PlatformTools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * @explain：字典类型管理服务实现类
 */
@Component
public class SortItemServiceImpl implements SortItemService {

	@Autowired
	private MybatisDao mybatisDao;
	
	@Override
	public QueryResult<SortItem> getPage(Map<String, Object> param) {
		
		return mybatisDao.page("fweb.commons.sort.item.getSortItemPage", param);
	}

	@Override
	public SortItem getSortItemById(Map<String, String> param) {
		
		return mybatisDao.getOne("fweb.commons.sort.item.getSortItemById", param);
	}

	@Override
	public void save(SortItem sortItem) {
		
		String parentId = sortItem.getParentId();
		// Example: a parent path "0,p" and id "c" give "0,p,c". The id must be set before saving
		// because it is appended to the path, and the parent row is expected to exist.
		if(StringUtils.isNotBlank(parentId) && !"0".equals(parentId)) {	//如果父节点id不为空
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", parentId);
			SortItem pSortItem = getSortItemById(map);
			sortItem.setPath(pSortItem.getPath()+","+sortItem.getId());
		}else {
			// An item without a parent keeps any path it already has. Otherwise its path becomes
			// "0," plus its id, e.g. "0,c".
			if(StringUtils.isBlank(sortItem.getPath())) {
				sortItem.setPath("0,"+sortItem.getId());
			}
		}
		if(StringUtils.isBlank(sortItem.getItemCode())) {
			sortItem.setItemCode(PlatformTools.getID());
		}
		mybatisDao.save("fweb.commons.sort.item.saveSortItem", sortItem);
	}

	@Override
	public void update(SortItem sortItem) {
		
		mybatisDao.update("fweb.commons.sort.item.updateSortItem", sortItem);
	}

	@Override
	public void copy(SortItem sortItem) {
		
		sortItem.setId(PlatformTools.getID());
		// Clearing the path makes save rebuild it from the parent with the new id, instead of
		// keeping the source item's path.
		sortItem.setPath(null);
		save(sortItem);
	}

	@Override
	public void delete(Map<String, String> param) {
		
		mybatisDao.delete("fweb.commons.sort.item.deleteSortItem", param);
	}

	@Override
	public void deleteBatch(Map<String, String> param) {
		
		String ids = param.get("ids");
		if(StringUtils.isNotBlank(ids)) {
			List<String> idList = Arrays.asList(ids.split(","));
			Map<String, Object> params = new HashMap<>();
			params.put("idList", idList);
			mybatisDao.delete("fweb.commons.sort.item.deleteByBatch", params);
		}
	}

	@Override
	public SortItem getSortItemByKey(Map<String, Object> param) {
		
		return mybatisDao.getOne("fweb.commons.sort.item.getSortItemByKey", param);
	}

	@Override
	public List<SortItem> getSortItemList(Map<String, String> param) {
		
		return mybatisDao.get("fweb.commons.sort.item.getSortItemsByTypeKey", param);
	}

	@Override
	@Transactional
	public void dragSortItem(Map<String, String> param) throws Exception {
		
		String sourceRootId = param.get("sourceRootId");
		String targetId = param.get("targetId");
		
		Map<String, String> sMap = new HashMap<>();
		sMap.put("id", sourceRootId);
		SortItem srSortItem = getSortItemById(sMap);
		Map<String, String> tMap = new HashMap<>();
		tMap.put("id", targetId);
		SortItem tSortItem = getSortItemById(tMap);
		if(srSortItem == null) {
			throw new Exception("您所要拖拽的根节点在数据库中不存在");
		}else if(tSortItem == null) {
			throw new Exception("您所要拖拽的目标节点在数据库中不存在");
		}
		String moveType = param.get("moveType");
		String newSourceRootPath = null;
		String newSourceParentId = null;
		// prev and next compute the same path, which puts the source in the target's place among
		// the target's siblings. For target path "0,a,b" and source s, lastIndexOf(b) is 4, giving
		// "0,a,s" and the target's parent.
		if("prev".equals(moveType)) {
			String targetPath = tSortItem.getPath();
			int targetPos = targetPath.lastIndexOf(targetId);
			newSourceRootPath = targetPath.substring(0, targetPos)+sourceRootId;
			newSourceParentId = tSortItem.getParentId();
		}else if("next".equals(moveType)) {
			String targetPath = tSortItem.getPath();
			int targetPos = targetPath.lastIndexOf(targetId);
			newSourceRootPath = targetPath.substring(0, targetPos)+sourceRootId;
			newSourceParentId = tSortItem.getParentId();
		}else {
			// Any other moveType nests the source under the target, so "0,a,b" becomes "0,a,b,s"
			// with parent b.
			newSourceRootPath = tSortItem.getPath()+","+sourceRootId;
			newSourceParentId = tSortItem.getId();
		}
		srSortItem.setPath(newSourceRootPath);
		// 更新根目录父ID和path
		Map<String, String> srpMap = new HashMap<>();
		srpMap.put("id", sourceRootId);
		srpMap.put("path", newSourceRootPath);
		srpMap.put("parentId", newSourceParentId);
		mybatisDao.update("fweb.commons.sort.item.updateSortItemPath", srpMap);
		
		// Descendants are fetched by passing "s," as the path parameter together with the
		// request's other values. The root's new parentId is dropped from the reused map, so only
		// paths change for the descendants.
		param.put("path", sourceRootId+",");
		List<SortItem> sortItemList = getSortItemList(param);
		srpMap.remove("parentId");
		// 循环更新剩下节点的path
		for(SortItem sortItem : sortItemList) {
			srpMap.put("id", sortItem.getId());
			String oldPath = sortItem.getPath();
			// The old root id is found between commas and everything after it is kept. For
			// "0,x,s,c", ",s," starts at 3, so the tail ",c" is appended to the new root path.
			int sourceRootPos = oldPath.indexOf(","+sourceRootId+",")+1;
			String newChildPath = newSourceRootPath+oldPath.substring(sourceRootPos+sourceRootId.length(),oldPath.length());
			srpMap.put("path", newChildPath);
			mybatisDao.update("fweb.commons.sort.item.updateSortItemPath", srpMap);
		}
		
	}

	@Override
	public void updateName(Map<String, Object> param) {
		
		mybatisDao.update("fweb.commons.sort.item.updateSortItemName", param);
	}

	@Override
	public Object getSortItemList4Tree(Map<String, String> param) {
		
		List<SortItem> sortItems = mybatisDao.get("fweb.commons.sort.item.getSortItemsByTypeKey", param);
		// An empty or missing result yields null rather than an empty tree.
		if(sortItems == null || sortItems.isEmpty()) {
			return null;
		}else {
			return DataFormater.treeMenuList(sortItems, "0");
		}
	}

}
