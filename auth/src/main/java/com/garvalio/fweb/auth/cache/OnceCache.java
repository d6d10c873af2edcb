package com.garvalio.fweb.auth.cache;

import com.garvalio.fweb.framework.api.framework.ContainerHelper;

public class OnceCache {
	private static SecurityCacheManager cacheManager = (SecurityCacheManager) ContainerHelper
			.getBean("securityCacheManager");
	private static String cacheName = "onceCache";

	public static void put(Object key, Object value) {
		cacheManager.getCache(cacheName).put(key, value);
	}

	/**
	 * Reads then removes the entry, so a later call with the same key gets null unless the key was
	 * put again. Synchronized, so two concurrent reads of one key cannot both get the value.
	 */
	public static synchronized Object getOnce(Object key) {
		Object value = cacheManager.getCache(cacheName).get(key);
		cacheManager.getCache(cacheName).remove(key);
		return value;
	}
}
