/*
 * Turns Base64 PKCS#8 text into an RSA private key and uses it to decrypt Base64 ciphertext into
 * UTF-8 text.
 */
package com.garvalio.fweb.auth.login.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA解密工具类
 */
public class RSAUtil {

	/**
	 * 由Base64的PKCS#8文本得到私钥
	 */
	public static PrivateKey getPrivateKey(String privateKey) throws Exception {
		// The basic decoder rejects line breaks and other non-Base64 characters, so the key text
		// must be a single unbroken line, as RSACoder produces.
		byte[] keyBytes = Base64.getDecoder().decode(privateKey);
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
	}

	/**
	 * 解密Base64的密文(RSA/ECB/PKCS1Padding)，返回UTF-8明文
	 */
	public static String decryptString(PrivateKey privateKey, String encryptedText) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		// The MIME decoder skips line breaks in the ciphertext. Ciphertext not made with the
		// matching public key and PKCS#1 v1.5 padding makes doFinal throw.
		byte[] data = cipher.doFinal(Base64.getMimeDecoder().decode(encryptedText));
		return new String(data, StandardCharsets.UTF_8);
	}
}
