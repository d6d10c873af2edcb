/*
 * Serializable type with no fields; only its serialVersionUID is declared.
 */
package com.garvalio.fweb.security.api.auth.vo;

import java.io.Serializable;

/**
 * 用户授权的组织、账号VO类（AuthService.getUserAuth 的元素类型，目前返回null即不限制）
 */
public class UserAuth implements Serializable {

	private static final long serialVersionUID = 1L;
}
