/*
 * Wraps Shiro's Md5Hash so callers get the 32 hex-character bytes of the digest.
 */
package com.garvalio.fweb.auth.login.encryption;

import org.apache.shiro.crypto.hash.Md5Hash;

/**
 * MD5工具类
 */
public class MD5Coder {

	/**
	 * 返回明文(UTF-8)的MD5值的小写十六进制文本的字节
	 */
	public static byte[] decode(String data) {
		return new Md5Hash(data).toHex().getBytes();
	}
}
