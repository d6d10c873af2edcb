/*
 * Test bean covering three kinds of conversion. userName and orgName name Groovy scripts as their
 * source. userTypeName names the dict source with an itemCode. roles is marked
 * @CodeConvertCollections, and its RoleInfo elements carry their own annotated roleName.
 */
package com.garvalio.fweb.codeconvert.test;

import com.garvalio.fweb.codeconvert.annotation.CodeConvert;
import com.garvalio.fweb.codeconvert.annotation.CodeConvertCollections;

import java.io.Serializable;
import java.util.List;

/**
 * 编码转换测试用用户
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * The codeField here is this bean's own id, so the name is paired with the record's identifier
	 * rather than a separate code field.
	 */
	@CodeConvert(codeField = "id", codeSource = "UserCodeSource.groovy")
	private String userName;

	private String userType;

	/**
	 * M-0001-01：用户类型字典
	 */
	@CodeConvert(codeField = "userType", codeSource = "dict", itemCode = "M-0001-01")
	private String userTypeName;

	private String orgId;

	@CodeConvert(codeField = "orgId", codeSource = "OrgCodeSource.groovy")
	private String orgName;

	/**
	 * A nested case: the annotation is on the list, and the conversions are declared inside each
	 * RoleInfo element.
	 */
	@CodeConvertCollections
	private List<RoleInfo> roles;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public List<RoleInfo> getRoles() {
		return roles;
	}

	public void setRoles(List<RoleInfo> roles) {
		this.roles = roles;
	}
}
