package com.garvalio.fweb.auth.manage.org.service;

import com.garvalio.fweb.auth.manage.org.domain.OrgInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds a forest from a flat list; a node whose parent id matches no listed id and is not
 * rootParentId ends up in no tree.
 */
public class OrgSetTreeCreator {
	/*
	 * 父标识-1
	 */
	private String rootParentId ="-1";

	/*
	 * 数据数组
	 */
	private List<OrgInfo> dictionary;

	/**
	 * 存储根节点
	 */
	private Set<OrgInfo> treeList = new TreeSet<OrgInfo>();

	/**
	 * 存储数据
	 */
	private Map<String,OrgInfo> m = new HashMap<String, OrgInfo>();
	
	/*
	 * 构造方法 
	 */
	public OrgSetTreeCreator(List<OrgInfo> platList,String rootParentId)
	{
		this.dictionary = platList;
		this.rootParentId = rootParentId;
	}
	/**
	 * Single use: the map and the list are cleared at the end, so a second call fails with
	 * NullPointerException.
	 */
	public Set<OrgInfo> getTreeData(){
		addDataToMap();
		Iterator<OrgInfo> it = dictionary.iterator();
		while (it.hasNext()) {
			OrgInfo t = it.next();
			String pid = t.getParentOrgId();
			OrgInfo parent = m.get(pid);
			if(parent != null){
				if(parent.getChildren()==null){
					parent.setChildren(new TreeSet<OrgInfo>());
				}
				parent.getChildren().add(t);
			}
		}
		m = null;
		dictionary = null;
		return treeList;
	}
	private void addDataToMap(){
		Iterator<OrgInfo> itr = dictionary.iterator();
		//判断是否为根节点,获得根节点
		while (itr.hasNext()) {
			OrgInfo t = itr.next();
			m.put(t.getId(), t);
			// rootParentId must not be null. Roots and children sit in TreeSets, so entries that
			// compare equal are kept only once.
			if(rootParentId.equals(t.getParentOrgId()))
			{
				treeList.add(t);
			}
		}
	}
}
