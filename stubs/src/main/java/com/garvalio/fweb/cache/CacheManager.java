// Stands in for the fweb framework: the cache manager plug-ins use, which can also list a cache's keys.
package com.garvalio.fweb.cache;

import java.util.Set;

public interface CacheManager extends org.springframework.cache.CacheManager {

    /** A snapshot of every key of the cache. */
    <K> Set<K> getKeys(String cacheName);

    /** A snapshot of the keys of the cache whose text starts with prefix. */
    <K> Set<K> getKeys(String cacheName, String prefix);
}
