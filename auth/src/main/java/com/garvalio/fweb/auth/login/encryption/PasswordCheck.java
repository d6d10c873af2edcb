/*
 * Rates a password by how many character classes it uses, with a minimum length applied first.
 */
package com.garvalio.fweb.auth.login.encryption;

import com.garvalio.fweb.security.api.common.SecurityConstants;

/**
 * 密码强度检查
 */
public class PasswordCheck {

	/**
	 * 按字符种类(小写、大写、数字、其他)计算强度：少于6位或只有1种为easy，2种mid，3种strong，4种verystrong
	 */
	public static String checkPasswordStrong(String password) {
		boolean lower = false, upper = false, digit = false, other = false;
		// Only ASCII letters and digits count as lower, upper or digit; every other character,
		// including letters outside ASCII, counts as other. A null password throws
		// NullPointerException.
		for (char c : password.toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				lower = true;
			} else if (c >= 'A' && c <= 'Z') {
				upper = true;
			} else if (c >= '0' && c <= '9') {
				digit = true;
			} else {
				other = true;
			}
		}
		int kinds = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
		// For example, "Abc12" has three kinds but only 5 characters, so it is easy, while
		// "abcdef1" has two kinds and 7 characters, so it is mid.
		if (password.length() < 6 || kinds <= 1) {
			return SecurityConstants.LGOIN_PASSWD_STRENGTH_EASY;
		}
		if (kinds == 2) {
			return SecurityConstants.LGOIN_PASSWD_STRENGTH_MID;
		}
		if (kinds == 3) {
			return SecurityConstants.LGOIN_PASSWD_STRENGTH_STRONG;
		}
		return SecurityConstants.LGOIN_PASSWD_STRENGTH_VERY_STRONG;
	}
}
