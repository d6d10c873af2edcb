/*
 * Adapts a Shiro cache onto a named Spring cache that is looked up through
 * SecurityCacheManager.getCacheManager() on every call rather than held as a field. Reads unwrap
 * Spring's ValueWrapper, and writes skip any value that is not Serializable. Removal evicts one
 * key, or each element when the key is a Set. Size, keys and values all come from the manager's
 * getKeys for the same cache name.
 */
package com.garvalio.fweb.auth.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.apache.shiro.cache.Cache;
import org.apache.shiro.cache.CacheException;

public class SecurityCache<K, V> implements Cache<K, V> {

	private String cacheName;

	public SecurityCache(String cacheName) {
		this.cacheName = cacheName;
	}

	@Override
	public V get(K key) throws CacheException {
		org.springframework.cache.Cache.ValueWrapper valueWrapper = SecurityCacheManager.getCacheManager().getCache(cacheName)
				.get(key);
		if (valueWrapper != null) {
			return (V) valueWrapper.get();
		}
		return null;
	}

	@Override
	public V put(K key, V value) throws CacheException {
		// A non-serializable value is returned as if stored but never reaches the cache, so a
		// later get for that key returns null.
		if (!(value instanceof Serializable)) {
			return value;
		}
		SecurityCacheManager.getCacheManager().getCache(cacheName).put(key, value);
		return value;
	}

	@Override
	public V remove(K key) throws CacheException {
		// A Set key is treated as a batch: each element is evicted, and null is returned because
		// no previous value is reported.
		if (key instanceof Set<?>) {
			Iterator<?> it = ((Set) key).iterator();
			while (it.hasNext()) {
				SecurityCacheManager.getCacheManager().getCache(cacheName).evict(it.next());
			}
			return null;
		}
		SecurityCacheManager.getCacheManager().getCache(cacheName).evict(key);
		return null;
	}

	@Override
	public void clear() throws CacheException {
		SecurityCacheManager.getCacheManager().getCache(cacheName).clear();
	}

	@Override
	public int size() {
		return SecurityCacheManager.getCacheManager().getKeys(cacheName).size();
	}

	@Override
	public Set<K> keys() {
		return SecurityCacheManager.getCacheManager().getKeys(cacheName);
	}

	@Override
	public Collection<V> values() {
		Collection<V> values = new ArrayList<V>();
		// This does one get per key, so a key evicted between keys() and get adds a null to the
		// result.
		Set<K> keys = keys();
		for (K key : keys) {
			values.add(this.get(key));
		}
		return values;
	}

}
