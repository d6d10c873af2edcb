/*
 * Test bean for code conversion. roleId holds the code, and the annotation on roleName names
 * roleId as its codeField and a Groovy script as its codeSource.
 */
package com.garvalio.fweb.codeconvert.test;

import com.garvalio.fweb.codeconvert.annotation.CodeConvert;

import java.io.Serializable;

/**
 * 编码转换测试用角色
 */
public class RoleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleId;

	@CodeConvert(codeField = "roleId", codeSource = "RoleCodeSource.groovy")
	private String roleName;

	public RoleInfo() {
	}

	/**
	 * Sets only the code and leaves roleName null, so a test can build roles from ids alone.
	 */
	public RoleInfo(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
