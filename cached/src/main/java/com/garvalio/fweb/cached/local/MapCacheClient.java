/*
 * Keeps cache entries as byte arrays in static concurrent maps, so every instance in the JVM
 * shares the same data. String methods delegate to the inherited serializable setters and getters.
 * Expiry deadlines are held in a second map in epoch milliseconds and checked only on read.
 */
package com.garvalio.fweb.cached.local;

import com.garvalio.fweb.cached.api.core.CacheClient;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * String 序列化
 */
public class MapCacheClient extends CacheClient {

	private static Map<String, byte[]> cacheMap = new ConcurrentHashMap<>();
	private static Map<String, Long> cacheTimeOut = new ConcurrentHashMap<>();

	@Override
	public void setString(String key, String value) {
		setSerializable(key, value);
	}

	@Override
	public void setString(String key, String value, long timeout) {
		setSerializable(key, value, timeout);
	}

	@Override
	public String getString(String key) {
		return getSerializable(key, String.class);
	}

	@Override
	public void del(String key) {
		cacheMap.remove(key);
		cacheTimeOut.remove(key);
	}

	@Override
	public void close() {}

	@Override
	public void setBytes(String key, byte[] value) {
		cacheMap.put(key, value);
		// Removing the deadline makes a set without a timeout cancel any earlier timeout.
		cacheTimeOut.remove(key);
	}

	@Override
	public void setBytes(String key, byte[] value, long timeout) {
		cacheMap.put(key, value);
		// The deadline is now plus timeout; at 1000 ms with a timeout of 500, the entry expires
		// from 1500.
		long current = new Date().getTime();
		cacheTimeOut.put(key, current + timeout);
	}

	@Override
	public byte[] getBytes(String key) {
		Long timeout = cacheTimeOut.get(key);
		Long current = new Date().getTime();
		// An entry at or past its deadline is deleted on first read and reported as null.
		if (timeout != null && current >= timeout) {
			del(key);
			return null;
		}
		return cacheMap.get(key);
	}
}
