/*
 * Links the given nodes into trees in place and returns the root objects themselves, not copies. A
 * first pass collects every id into a set so that a missing parent is found with one lookup.
 */
package com.garvalio.fweb.auth.verification.menutree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 由节点列表构造菜单树
 */
public class TreeBuilder {

	/**
	 * 父节点为"0"或不在列表中的节点为根，递归挂上子节点
	 */
	public static List<TreeNode> buildByRecursive(List<TreeNode> treeNodes) {
		Set<String> ids = new HashSet<String>();
		for (TreeNode node : treeNodes) {
			ids.add(node.getId());
		}
		List<TreeNode> trees = new ArrayList<TreeNode>();
		for (TreeNode node : treeNodes) {
			// With ids {"1","2"}, a node whose pId is "9" becomes a root.
			if ("0".equals(node.getpId()) || !ids.contains(node.getpId())) {
				trees.add(findChildren(node, treeNodes));
			}
		}
		return trees;
	}

	private static TreeNode findChildren(TreeNode parent, List<TreeNode> treeNodes) {
		for (TreeNode node : treeNodes) {
			if (parent.getId().equals(node.getpId())) {
				// Children are appended to the node's existing list, so building twice from the
				// same nodes adds every child again.
				parent.getChildren().add(findChildren(node, treeNodes));
			}
		}
		return parent;
	}
}
