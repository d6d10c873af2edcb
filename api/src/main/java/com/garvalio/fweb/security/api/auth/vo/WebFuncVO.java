/*
 * Serializable value object for a single menu function, which the AuthService getUserFuncs methods
 * return as the values of a map. Each field has a plain getter and setter that stores and returns
 * the value unchanged, with no validation, so any field may be null. The status field is named
 * funcStatus here, while the menu and function-group objects call it status. Mapping code must
 * therefore use the funcStatus property name for this class. The Timestamp fields are shared by
 * reference with callers.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 菜单功能VO类
 */
public class WebFuncVO implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized functions readable; changing it makes
	 * those streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8919060750700123364L;

	private String id;
	private String funcCode;
	private String funcName;
	/**
	 * The getUserFuncs results are documented as keyed by function URL. Nothing in this class
	 * keeps that key equal to funcUrl if funcUrl is changed after the map is built.
	 */
	private String funcUrl;
	/**
	 * Nullable boxed Integer, so sorting functions by funcSort needs explicit null handling to
	 * avoid NullPointerException on unboxing.
	 */
	private Integer funcSort;
	private Integer displayMethod;
	private String funcTypeId;
	/**
	 * Boxed, so an unset status is null rather than zero, and comparing it with == against another
	 * Integer compares references.
	 */
	private Integer funcStatus;
	private String shiroTag;
	private String desc;
	private Timestamp createTime;
	private Timestamp updateTime;
	/**
	 * Holds the owning function group's id as a plain string. No object reference is kept, so the
	 * group must be fetched separately when its details are needed.
	 */
	private String funcGroupId;


	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setFuncCode(String funcCode){
		this.funcCode = funcCode;
	}
	public String getFuncCode(){
		return funcCode;
	}
	public void setFuncName(String funcName){
		this.funcName = funcName;
	}
	public String getFuncName(){
		return funcName;
	}
	public void setFuncUrl(String funcUrl){
		this.funcUrl = funcUrl;
	}
	public String getFuncUrl(){
		return funcUrl;
	}
	public void setFuncSort(Integer funcSort){
		this.funcSort = funcSort;
	}
	public Integer getFuncSort(){
		return funcSort;
	}
	public void setDisplayMethod(Integer displayMethod){
		this.displayMethod = displayMethod;
	}
	public Integer getDisplayMethod(){
		return displayMethod;
	}
	public void setFuncTypeId(String funcTypeId){
		this.funcTypeId = funcTypeId;
	}
	public String getFuncTypeId(){
		return funcTypeId;
	}
	public void setFuncStatus(Integer funcStatus){
		this.funcStatus = funcStatus;
	}
	public Integer getFuncStatus(){
		return funcStatus;
	}
	public void setShiroTag(String shiroTag){
		this.shiroTag = shiroTag;
	}
	public String getShiroTag(){
		return shiroTag;
	}
	public void setDesc(String desc){
		this.desc = desc;
	}
	public String getDesc(){
		return desc;
	}
	public void setCreateTime(Timestamp createTime){
		this.createTime = createTime;
	}
	public Timestamp getCreateTime(){
		return createTime;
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

}
