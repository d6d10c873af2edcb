/*
 * A serializable bean for one menu node. It holds the menu's own columns (code, name, icon, sort,
 * status, parent id, timestamps) and display labels set alongside them: parent name and code,
 * system, module, type, display method and function group. It also holds role-menu and user-menu
 * mapping ids and a children list, so a menu tree can be nested one node inside another. Every
 * member is a plain getter or setter with no checks, so any field may be null.
 */
package com.garvalio.fweb.auth.manage.menu.domain;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class Menu implements Serializable {
	
	/**
	 * 主键
	 */
	private String id;
	/**
	 * 子
	 */
	private List<Menu> children;
	
	/**
	 * 
	 * 动作路径
	 */
	private String funcGroupUrl; 
	
	/**
	 * Returns null until setChildren is called, so code walking the tree must test for null as
	 * well as for an empty list.
	 */
	public List<Menu> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to that list show up in
	 * this menu's tree.
	 */
	public void setChildren(List<Menu> children) {
		this.children = children;
	}

	public String getFuncGroupUrl() {
		return funcGroupUrl;
	}
	
	public void setFuncGroupUrl(String funcGroupUrl) {
		this.funcGroupUrl = funcGroupUrl;
	}

	/**
	 * 角色菜单Id
	 */
	private String roleMenuId;
	
	public String getRoleMenuId() {
		return roleMenuId;
	}

	public void setRoleMenuId(String roleMenuId) {
		this.roleMenuId = roleMenuId;
	}

	/**
	 * 用户菜单Id
	 */
	private String userMenuId;
	

	public String getUserMenuId() {
		return userMenuId;
	}

	public void setUserMenuId(String userMenuId) {
		this.userMenuId = userMenuId;
	}

	/**
	 * 父菜单名
	 */
	private String parentMenuName;
	
	/**
	 * Set independently of parentMenuId; nothing in this class keeps the parent's name and code
	 * consistent with that id.
	 */
	public String getParentMenuName() {
		return parentMenuName;
	}

	public void setParentMenuName(String parentMenuName) {
		this.parentMenuName = parentMenuName;
	}

	/**
	 * 父菜单编码
	 */
	private String parentMenuCode;
	
	public String getParentMenuCode() {
		return parentMenuCode;
	}

	public void setParentMenuCode(String parentMenuCode) {
		this.parentMenuCode = parentMenuCode;
	}

	/**
	 * 系统id
	 */
	private String sysId;
	
	/**
	 * 系统名
	 */
	private String sysName;
	
	/**
	 * 模块id
	 */
	private String moduleId;

	/**
	 * 模块名
	 */
	private String moduleName;
	
	/**
	 * 功能标识
	 */
	private String shiroTag;
	
	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getShiroTag() {
		return shiroTag;
	}

	public void setShiroTag(String shiroTag) {
		this.shiroTag = shiroTag;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}

	/**
	 * 菜单名称
	 */
	private String menuName;

	/**
	 * The menuCode field is declared below these accessors, which Java allows;
	 * MenuServiceImpl.isExistMenuCode is where code clashes are counted.
	 */
	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}
	
	public String getMenuCode() {
		return this.menuCode;
	}
	
	/**
	 *  菜单编码
	 */
	private String menuCode;

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	public String getMenuName() {
		return this.menuName;
	}
	
	/**
	 * 菜单图标
	 */
	private String iconUrl;

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getIconUrl() {
		return this.iconUrl;
	}
	
	/**
	 * 菜单类型ID
	 */
	private String sysTypeId;

	public void setSysTypeId(String sysTypeId) {
		this.sysTypeId = sysTypeId;
	}
	
	public String getSysTypeId() {
		return this.sysTypeId;
	}
	
	/**
	 * 显示方式
	 */
	private Integer displayMethod;

	/**
	 * The numeric displayMethod and the displayMethodName label are separate fields; setting one
	 * does not change the other.
	 */
	public void setDisplayMethod(Integer displayMethod) {
		this.displayMethod = displayMethod;
	}
	
	public Integer getDisplayMethod() {
		return this.displayMethod;
	}
	
	/**
	 *  状态 1--有效； 0--无效
	 */
	private Integer status;

	public void setStatus(Integer status) {
		this.status = status;
	}
	
	public Integer getStatus() {
		return this.status;
	}
	
	/**
	 * 菜单排序
	 */
	private Integer menuSort;

	/**
	 * MenuServiceImpl.insertMenu sets this to one above the largest sort it reads back, so a
	 * reported maximum of 4 gives 5; when no maximum comes back it uses 0.
	 */
	public void setMenuSort(Integer menuSort) {
		this.menuSort = menuSort;
	}
	
	public Integer getMenuSort() {
		return this.menuSort;
	}
	
	/**
	 * 父菜单ID , 无父菜单为0
	 */
	private String parentMenuId;

	/**
	 * MenuServiceImpl.queryMenuTree looks up top-level menus with the string "0", and insertMenu
	 * turns an empty parent id into the integer 0.
	 */
	public void setParentMenuId(String parentMenuId) {
		this.parentMenuId = parentMenuId;
	}
	
	public String getParentMenuId() {
		return this.parentMenuId;
	}
	
	private String desc;
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getDesc() {
		return this.desc;
	}
	
	
	/**
	 * 创建时间
	 */
	private Timestamp cerateTime;
	
	/**
	 * The accessor names follow the field's spelling, so any mapping by bean property name has to
	 * use cerateTime.
	 */
	public void setCerateTime(Timestamp cerateTime) {
		this.cerateTime = cerateTime;
	}
	
	public Timestamp getCerateTime() {
		return this.cerateTime;
	}
	
	/**
	 * 修改时间
	 */
	private Timestamp updateTime;

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}
	
	public Timestamp getUpdateTime() {
		return this.updateTime;
	}
	
	/**
	 * 功能组ID
	 */
	private String funcGroupId;

	public String getFuncGroupId() {
		return funcGroupId;
	}

	public void setFuncGroupId(String funcGroupId) {
		this.funcGroupId = funcGroupId;
	}

	private String sysTypeName;
	
	public String getSysTypeName() {
		return sysTypeName;
	}
	
	public void setSysTypeName(String sysTypeName) {
		this.sysTypeName = sysTypeName;
	}
	
	private String displayMethodName;
	
	public String getDisplayMethodName() {
		return displayMethodName;
	}
	
	public void setDisplayMethodName(String displayMethodName) {
		this.displayMethodName = displayMethodName;
	}
	
	private String funcGroupName;
	
	public String getFuncGroupName() {
		return funcGroupName;
	}

	public void setFuncGroupName(String funcGroupName) {
		this.funcGroupName = funcGroupName;
	}

	/**
	 * id路径
	 */
	private String idPath;
	
	/**
	 * MenuServiceImpl.insertMenu builds this as the parent's path plus "/" plus the new id. For
	 * example, id "m3" under a parent whose path is "m1/m2" gives "m1/m2/m3", and a menu whose
	 * parent has no path gets just its own id.
	 */
	public String getIdPath() {
		return idPath;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}
	
}
