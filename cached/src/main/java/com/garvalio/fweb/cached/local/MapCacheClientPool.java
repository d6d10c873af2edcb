/*
 * Serves the in-memory map cache through the pool interface: getResource hands out the same
 * MapCacheClient every time, and since that client keeps its entries in static maps, every pool
 * and client in the JVM shares one store. init only logs; it does not read the config or hosts.
 */
package com.garvalio.fweb.cached.local;

import com.garvalio.fweb.cached.api.config.Config;
import com.garvalio.fweb.cached.api.config.HostAndPort;
import com.garvalio.fweb.cached.api.core.CacheClient;
import com.garvalio.fweb.cached.api.core.CacheClientPool;
import com.garvalio.fweb.cached.api.exception.CacheException;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MapCacheClientPool implements CacheClientPool {

	private static Logger logger = LoggerFactory.getLogger(MapCacheClientPool.class);

	/**
	 * One client is returned for every call. Its data lives in static maps.
	 */
	MapCacheClient client = new MapCacheClient();

	@Override
	public CacheClient getResource() {
		// Nothing is borrowed or returned, so callers all share this instance.
		return client;
	}

	@Override
	public void init(Config config, Set<HostAndPort> hosts) throws CacheException {
		logger.info("map cache init!!!!!");
	}

	@Override
	public String hello() {
		return "map cache";
	}

	@Override
	public String getHostsKey() {
		return "map.host";
	}
}
