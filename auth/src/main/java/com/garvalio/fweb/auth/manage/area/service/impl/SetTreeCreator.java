/*
 * Turns a flat list of areas into nested TreeSets. A first pass indexes every area by id and
 * collects as roots those whose parent id equals rootParentId. A second pass adds each area to its
 * parent's children set, creating that set on first use. An area whose parent id is not in the
 * list is attached nowhere unless it is a root. getTreeData clears the list and the index, so each
 * instance builds one tree only.
 */
package com.garvalio.fweb.auth.manage.area.service.impl;

import com.garvalio.fweb.auth.manage.area.domain.AreaInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SetTreeCreator {

	/**
	 * 绑定AreaInfo实体集合装载树数据
	 */	
	private List<AreaInfo> areaList;
	/**
	 * 绑定AreaInfo实体集合装载树结构数据
	 */
	private Set<AreaInfo> roots = new TreeSet<AreaInfo>();
	/**
	 * 绑定AreaInfo实体集合ID-AreaInfo映射关系
	 */
	private Map<String, AreaInfo> idToArea = new HashMap<String, AreaInfo>();

	
	/**
	 * 树根数据父亲编码(数据集合中每条记录的父ID字段和根父编码相同表明该记录为树根)
	 */
	private String rootParentId = "-1";
	
	/**
	 * 构造方法
	 * @param flatList 绑定AreaInfo实体集合装载树数据
	 * @param rootParentId 树根数据父ID
	 */
	public SetTreeCreator(List<AreaInfo> flatList, String rootParentId){
		this.areaList = flatList;
		this.rootParentId = rootParentId;
	}
	
	/**
	 * 获取树结构数据
	 * @return
	 */
	public Set<AreaInfo> getTreeData(){
		// 将所有数据放入Map集合等待处理
		addDataToMap();

		for (Iterator<AreaInfo> it = areaList.iterator(); it.hasNext();) {
			AreaInfo t = it.next();
			String pid = t.getParentAreaId();
			AreaInfo parent = idToArea.get(pid);
			if (parent != null) {
				if (parent.getChildren() == null) {
					parent.setChildren(new TreeSet<AreaInfo>());
				}
				parent.getChildren().add(t);
			}
		}
		// After this, a second getTreeData call fails on the null list.
		idToArea = null;
		areaList = null;
		return roots;
	}
	
	
	/**
	 * 将所有数据放入Map集合等待处理
	 */
	private void addDataToMap(){
		// 将所有数据放入Map集合等待处理
		for (Iterator<AreaInfo> itr = areaList.iterator(); itr.hasNext();) {
			AreaInfo t = itr.next();
			idToArea.put(t.getId(), t);
			// 将树根数据放入树结构待返回集合中
			if (rootParentId.equals(t.getParentAreaId()))
				roots.add(t);
		}
	}
}
