/*
 * Creates an RSA key pair and returns each key as Base64 text. initKey builds a map that the two
 * getters read back by fixed keys, and the private-key text is what RSAUtil.getPrivateKey parses
 * for decryption.
 */
package com.garvalio.fweb.auth.login.encryption;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * RSA密钥对生成
 */
public class RSACoder {

	/**
	 * Map keys shared by initKey and the getters. A map not built by initKey lacks them, and the
	 * getters then throw NullPointerException.
	 */
	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";

	/**
	 * 生成1024位RSA密钥对
	 */
	public static Map<String, Object> initKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keyPair = generator.generateKeyPair();
		// The values are Key objects stored as Object, so the getters cast them back before
		// encoding.
		Map<String, Object> keyMap = new HashMap<String, Object>();
		keyMap.put(PUBLIC_KEY, keyPair.getPublic());
		keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
		return keyMap;
	}

	/**
	 * 公钥：X.509(SubjectPublicKeyInfo) DER 的Base64文本，单行
	 */
	public static String getPublicKey(Map<String, Object> keyMap) {
		return Base64.getEncoder().encodeToString(((Key) keyMap.get(PUBLIC_KEY)).getEncoded());
	}

	/**
	 * 私钥：PKCS#8 DER 的Base64文本，RSAUtil.getPrivateKey可解析
	 */
	public static String getPrivateKey(Map<String, Object> keyMap) {
		return Base64.getEncoder().encodeToString(((Key) keyMap.get(PRIVATE_KEY)).getEncoded());
	}
}
