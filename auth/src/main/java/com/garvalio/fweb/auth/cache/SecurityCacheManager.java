/*
 * Adapts the shared fweb cache manager to Shiro's CacheManager interface. getCache hands out one
 * SecurityCache per name, and the key helpers forward to the static backing manager from
 * CacheManagerHelper. The cache type is injected from plugin properties.
 */
package com.garvalio.fweb.auth.cache;

import com.garvalio.fweb.cache.CacheManagerHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;
import org.apache.shiro.cache.CacheManager;
import org.springframework.beans.factory.annotation.Value;

/**
 * 安全框架的缓存管理器
 */
public class SecurityCacheManager implements CacheManager {

	static final String CACHE_TYPE_DEFAULT = "default";
	static final String CACHE_TYPE_REDIS = "redis";

	@Value("#{pluginProps['security.cache.type']}")
	String cacheType;

	/**
	 * One SecurityCache per name, created on the first request and reused afterwards.
	 */
	Map<String, Cache> securityCaches = new HashMap<String, Cache>();

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <K, V> Cache<K, V> getCache(String name) throws CacheException {
		// The method is synchronized, so the check and the put happen together. Two threads asking
		// for a new name therefore get the same instance.
		if (securityCaches.containsKey(name)) {
			return securityCaches.get(name);
		} else {
			SecurityCache<K, V> securityCache = new SecurityCache(name);
			securityCaches.put(name, securityCache);
			return securityCache;
		}
	}

	public Set<Object> getKeys(String cacheName, String pattern) {
		return getCacheManager().getKeys(cacheName, pattern);
	}

	public Set<Object> getKeys(String cacheName) {
		return getCacheManager().getKeys(cacheName);
	}

	public void remove(String cacheName, Collection<String> keys) {
		getCacheManager().getKeys(cacheName).removeAll(keys);
	}

	/**
	 * Static so that SecurityCache can reach the backing manager without holding a reference to
	 * this class.
	 */
	public static com.garvalio.fweb.cache.CacheManager getCacheManager() {
		// Each call resolves the backing manager again rather than keeping it in a field.
		return CacheManagerHelper.getCacheManager();
	}

}
