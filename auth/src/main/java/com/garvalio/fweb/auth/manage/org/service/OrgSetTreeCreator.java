/*
 * Turns a flat list of orgs into a forest in one call to getTreeData. One pass indexes every org
 * by id and keeps as roots those whose parent id equals rootParentId; a second pass adds each org
 * to its parent's children. Orgs whose parent is absent and which are not roots appear nowhere.
 * Sets are TreeSets, so order follows OrgInfo's own comparison.
 */
package com.garvalio.fweb.auth.manage.org.service;

import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OrgSetTreeCreator {
	/*
	 * 父标识-1
	 */
	private String rootParentId ="-1";

	/*
	 * 数据数组
	 */
	private List<OrgInfo> orgList;

	/**
	 * 存储根节点
	 */
	private Set<OrgInfo> roots = new TreeSet<OrgInfo>();

	/**
	 * 存储数据
	 */
	private Map<String,OrgInfo> orgById = new HashMap<String, OrgInfo>();
	
	/*
	 * 构造方法 
	 */
	public OrgSetTreeCreator(List<OrgInfo> flatList,String rootParentId)
	{
		this.orgList = flatList;
		this.rootParentId = rootParentId;
	}
	public Set<OrgInfo> getTreeData(){
		addDataToMap();
		Iterator<OrgInfo> it = orgList.iterator();
		while (it.hasNext()) {
			OrgInfo t = it.next();
			String pid = t.getParentOrgId();
			OrgInfo parent = orgById.get(pid);
			if(parent != null){
				if(parent.getChildren()==null){
					parent.setChildren(new TreeSet<OrgInfo>());
				}
				parent.getChildren().add(t);
			}
		}
		// Clearing the fields makes the object single-use: a second getTreeData call fails on the
		// null list.
		orgById = null;
		orgList = null;
		return roots;
	}
	private void addDataToMap(){
		Iterator<OrgInfo> itr = orgList.iterator();
		//判断是否为根节点,获得根节点
		while (itr.hasNext()) {
			OrgInfo t = itr.next();
			orgById.put(t.getId(), t);
			if(rootParentId.equals(t.getParentOrgId()))
			{
				roots.add(t);
			}
		}
	}
}
