/*
 * Serializable value object describing one menu entry, as returned in lists by the AuthService
 * menu methods. Besides the menu's own columns, it carries denormalized data from related records:
 * the system type, display method, parent menu, function group, system and module. Each of these
 * is held as an id or code together with a name. The accessors are plain and unvalidated, so every
 * field may be null. The getters and setters are not in field order: the later-added fields'
 * accessors come first. Bean-style mapping depends on the accessor names, including the cerateTime
 * spelling.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 菜单信息VO类
 */
public class MenuVO implements Serializable {
	/**
	 * Changing this serialVersionUID breaks deserialization of MenuVO streams written with the
	 * current value, including any cached menu lists stored in serialized form.
	 */
	private static final long serialVersionUID = 1633664658169237731L;
	private String id;
	private String menuCode;
	private String menuName;
	private String iconUrl;
	private String sysTypeId;
	private String sysTypeName;
	/**
	 * A numeric code that has a separate display name in displayMethodName; the two are set
	 * independently and nothing keeps them in step.
	 */
	private Integer displayMethod;
	private String displayMethodName;
	private Integer status;
	/**
	 * Nullable, so code that sorts menus by menuSort must decide where null sorts before
	 * comparing.
	 */
	private Integer menuSort;
	/**
	 * Together with parentMenuCode, this links a menu to its parent; the class itself does not
	 * check that the two refer to the same parent.
	 */
	private String parentMenuId;
	private String parentMenuCode;
	private String desc;
	/**
	 * The property name is cerateTime, and its accessors are setCerateTime and getCerateTime. Any
	 * mapping by property name, such as a result column alias or JSON key, must use that exact
	 * spelling to be filled.
	 */
	private Timestamp cerateTime;
	private Timestamp updateTime;
	/**
	 * The function group fields repeat values held by a FuncGroupVO, so they are a snapshot and
	 * not a live reference.
	 */
	private String funcGroupId;
	private String funcGroupName;
	private String funcGroupCode;
	private String funcGroupUrl;
	private String sysId;
	private String sysName;
	private String moduleId;
	private String moduleName;
	private String shiroTag;

	/**
	 * Holds a string path of ids for the menu; its format is set by whatever fills it, not by this
	 * class.
	 */
	private String idPath;


	/**
	 * Accessors for the later fields sit above the original ones; adding a field means adding its
	 * pair by hand, as nothing is generated.
	 */
	public String getFuncGroupCode() {
		return funcGroupCode;
	}

	public void setFuncGroupCode(String funcGroupCode) {
		this.funcGroupCode = funcGroupCode;
	}

	public String getFuncGroupUrl() {
		return funcGroupUrl;
	}

	public void setFuncGroupUrl(String funcGroupUrl) {
		this.funcGroupUrl = funcGroupUrl;
	}

	public String getParentMenuCode() {
		return parentMenuCode;
	}

	public void setParentMenuCode(String parentMenuCode) {
		this.parentMenuCode = parentMenuCode;
	}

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

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setMenuCode(String menuCode){
		this.menuCode = menuCode;
	}
	public String getMenuCode(){
		return menuCode;
	}
	public void setMenuName(String menuName){
		this.menuName = menuName;
	}
	public String getMenuName(){
		return menuName;
	}
	public void setIconUrl(String iconUrl){
		this.iconUrl = iconUrl;
	}
	public String getIconUrl(){
		return iconUrl;
	}
	public void setSysTypeId(String sysTypeId){
		this.sysTypeId = sysTypeId;
	}
	public String getSysTypeId(){
		return sysTypeId;
	}
	public void setDisplayMethod(Integer displayMethod){
		this.displayMethod = displayMethod;
	}
	public Integer getDisplayMethod(){
		return displayMethod;
	}
	public void setStatus(Integer status){
		this.status = status;
	}
	public Integer getStatus(){
		return status;
	}
	public void setMenuSort(Integer menuSort){
		this.menuSort = menuSort;
	}
	public Integer getMenuSort(){
		return menuSort;
	}
	public void setParentMenuId(String parentMenuId){
		this.parentMenuId = parentMenuId;
	}
	public String getParentMenuId(){
		return parentMenuId;
	}
	public void setDesc(String desc){
		this.desc = desc;
	}
	public String getDesc(){
		return desc;
	}
	/**
	 * Keeps the cerateTime spelling of the field, so renaming either one changes the bean property
	 * and breaks name-based mapping.
	 */
	public void setCerateTime(Timestamp cerateTime){
		this.cerateTime = cerateTime;
	}
	public Timestamp getCerateTime(){
		return cerateTime;
	}
	public void setUpdateTime(Timestamp updateTime){
		this.updateTime = updateTime;
	}
	public Timestamp getUpdateTime(){
		return updateTime;
	}
	public void setFuncGroupId(String funcGroupId){
		this.funcGroupId = funcGroupId;
	}
	public String getFuncGroupId(){
		return funcGroupId;
	}

	public String getSysTypeName() {
		return sysTypeName;
	}

	public void setSysTypeName(String sysTypeName) {
		this.sysTypeName = sysTypeName;
	}

	public String getDisplayMethodName() {
		return displayMethodName;
	}

	public void setDisplayMethodName(String displayMethodName) {
		this.displayMethodName = displayMethodName;
	}

	public String getFuncGroupName() {
		return funcGroupName;
	}

	public void setFuncGroupName(String funcGroupName) {
		this.funcGroupName = funcGroupName;
	}

	public String getIdPath() {
		return idPath;
	}

	public void setIdPath(String idPath) {
		this.idPath = idPath;
	}
}
