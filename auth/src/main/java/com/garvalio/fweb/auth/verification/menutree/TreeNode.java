/*
 * Mutable menu-tree node: display fields (text, url, icon, urlType, targetType) plus id and pId
 * for linking. TreeBuilder reads id and pId and appends built children to the children list. A pId
 * of "0" marks a root there.
 */
package com.garvalio.fweb.auth.verification.menutree;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单树节点
 */
public class TreeNode {

	private String id;
	private String pId;
	private String text;
	private String url;
	private String icon;
	private String urlType;
	private String targetType;
	/**
	 * Starts as an empty list, so TreeBuilder can call getChildren().add on a fresh node. If
	 * setChildren passes null, that add throws a NullPointerException.
	 */
	private List<TreeNode> children = new ArrayList<TreeNode>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrlType() {
		return urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}
}
