/*
 * Serializable ByteSource that holds a salt as a plain byte array, with hex and Base64 views of
 * it.
 */
package com.garvalio.fweb.auth.login.util;

import java.io.Serializable;

import org.apache.shiro.codec.Base64;
import org.apache.shiro.codec.Hex;
import org.apache.shiro.util.ByteSource;

/**
 * 可序列化的盐值，使认证信息能放进缓存
 */
public class FwebByteSource implements ByteSource, Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] bytes;

	public FwebByteSource(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public String toHex() {
		return Hex.encodeToString(bytes);
	}

	@Override
	public String toBase64() {
		return Base64.encodeToString(bytes);
	}

	@Override
	public boolean isEmpty() {
		// Null and zero-length arrays both count as empty.
		return bytes == null || bytes.length == 0;
	}
}
