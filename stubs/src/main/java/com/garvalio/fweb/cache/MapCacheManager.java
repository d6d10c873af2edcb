// Stands in for the fweb framework: an in-memory CacheManager; caches are created on first use and hold null values.
package com.garvalio.fweb.cache;

import java.util.HashSet;
import java.util.Set;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.concurrent.ConcurrentMapCacheManager;

public class MapCacheManager extends ConcurrentMapCacheManager implements CacheManager {

    @Override
    public <K> Set<K> getKeys(String cacheName) {
        return getKeys(cacheName, "");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K> Set<K> getKeys(String cacheName, String prefix) {
        Set<K> keys = new HashSet<>();
        for (Object key : ((ConcurrentMapCache) getCache(cacheName)).getNativeCache().keySet()) {
            if (String.valueOf(key).startsWith(prefix)) {
                keys.add((K) key);
            }
        }
        return keys;
    }
}
