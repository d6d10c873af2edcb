/*
 * Builds a string of random decimal digits from one shared SecureRandom.
 */
package com.garvalio.fweb.auth.login.util;

import java.security.SecureRandom;

/**
 * 随机数工具类
 */
public class RandomUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 返回指定位数的随机数字串
	 */
	public static String getRandom(int length) {
		StringBuilder sb = new StringBuilder(length);
		// Length 0 gives "". Each digit is 0 to 9, and leading zeros are kept because the result
		// is text.
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
