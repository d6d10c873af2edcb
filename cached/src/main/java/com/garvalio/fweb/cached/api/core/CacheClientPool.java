package com.garvalio.fweb.cached.api.core;

import com.garvalio.fweb.cached.api.config.Config;
import com.garvalio.fweb.cached.api.config.HostAndPort;
import com.garvalio.fweb.cached.api.exception.CacheException;

import java.util.Set;

/**
 * Implementations are found as Spring beans. getHostsKey names the property holding this pool's
 * hosts. When that property is missing, the factory uses "hosts".
 */
public interface CacheClientPool {
	
	/**
	 * return cache client
	 * @return
	 */
	public CacheClient getResource();
	
	/**
	 * init
	 * @param config
	 * @param hosts
	 * @throws CacheException
	 */
	public void init(Config config, Set<HostAndPort> hosts) throws CacheException;
	
	/**
	 * describe this pool
	 * @return
	 */
	public String hello();
	
	//获取host key
	public String getHostsKey();
}
