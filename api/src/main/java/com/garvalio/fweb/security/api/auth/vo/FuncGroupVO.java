/*
 * Serializable value object for a function group, holding one field per column plus plain getters
 * and setters that store and return values unchanged. No setter validates, so any field may be
 * null, including the Integer status. The Timestamp fields are stored by reference, so a caller
 * that mutates a Timestamp it passed in or got back also changes the object.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;
import java.sql.Timestamp;

public class FuncGroupVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable. Changing it makes
	 * those streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4894671276626883758L;
	private String id;
	private String funcGroupCode;//功能分组编码
	private String funcGroupName;//功能分组名称
	private String funcGroupUrl;//功能分组URL
	private String sysTypeId;//所属系统类型id
	/**
	 * A boxed Integer so an unset status stays null; unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer status;//状态
	private String shiroTag;//Shiro标签
	private String desc;//描述
	/**
	 * java.sql.Timestamp is mutable and is not copied in or out by these accessors.
	 */
	private Timestamp createTime;//创建时间
	private Timestamp updateTime;//修改时间


	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setFuncGroupCode(String funcGroupCode){
		this.funcGroupCode = funcGroupCode;
	}
	public String getFuncGroupCode(){
		return funcGroupCode;
	}
	public void setFuncGroupName(String funcGroupName){
		this.funcGroupName = funcGroupName;
	}
	public String getFuncGroupName(){
		return funcGroupName;
	}
	public void setFuncGroupUrl(String funcGroupUrl){
		this.funcGroupUrl = funcGroupUrl;
	}
	public String getFuncGroupUrl(){
		return funcGroupUrl;
	}
	public void setSysTypeId(String sysTypeId){
		this.sysTypeId = sysTypeId;
	}
	public String getSysTypeId(){
		return sysTypeId;
	}
	public void setStatus(Integer status){
		this.status = status;
	}
	public Integer getStatus(){
		return status;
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

}
