/*
 * Serializable view of a user with id, code, name, email and phone as text, and plain getters and
 * setters with no other logic.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;

/**
 * 用户信息VO类（由UserInfo按同名属性复制，不含密码）
 */
public class UserInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only these five properties exist, so a copy by property name carries nothing else across.
	 */
	private String id;
	private String userCode;
	private String userName;
	private String email;
	private String tel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
