/*
 * Process-wide holder that joins a Config with the CacheClientPool beans and hands out clients.
 * setConfig and setPools may arrive in either order. Each calls init, which starts the pools only
 * once both are present, so the second setter does the work. Pools are keyed by their class name,
 * which is what getResource(Class) looks up.
 */
package com.garvalio.fweb.cached.api.core;

import com.garvalio.fweb.cached.api.config.Config;
import com.garvalio.fweb.cached.api.config.HostAndPort;
import com.garvalio.fweb.cached.api.exception.CacheException;
import com.garvalio.fweb.cached.local.MapCacheClientPool;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheClientFactory {
	private static Logger logger = LoggerFactory.getLogger(CacheClientFactory.class);
	private Config config;
	private Map<String,CacheClientPool> pools;
	private static CacheClientFactory instance;
	private CacheClientFactory(){
		
	}
	public static CacheClientFactory getInstance(){
		if(instance==null){
			instance = new CacheClientFactory();
		}
		return instance;
	}
	public void setConfig(Config config) {
		this.config = config;
		logger.info("setConfig   "+this.config);
		init();
	}

	public void setPools(Map<String, CacheClientPool> pools) {
		this.pools = pools;
		logger.info("setPools   "+this.pools);
		init();
	}

	public void init(){
		if(pools!=null&&config!=null){
			logger.info("config="+config);
			try {
				for(String key:pools.keySet()){
					CacheClientPool pool = pools.get(key);
					// Stays null for the local map pool, which is started without hosts.
					Set<HostAndPort> hosts = null;
					//如果不是本地缓存
					if(!(pool instanceof MapCacheClientPool)){
						//只有非本地缓存才需要解析host
						if(config.getAllHosts().containsKey(pool.getHostsKey())){
							// Host choice for each pool: its own hostsKey entry first, then the
							// default hosts entry, otherwise startup fails. For example, a pool
							// whose key has no property uses the hosts set.
							hosts = config.getAllHosts().get(pool.getHostsKey());
						}else if(config.getAllHosts().containsKey("hosts")){
							//未配置该实现自己的 hosts 时使用默认的 hosts
							hosts = config.getAllHosts().get("hosts");
						}else{
							logger.error(pool.hello()+" hosts not found!!");
							throw new RuntimeException(pool.hello()+" hosts not found!!");
						}
					}
					pool.init(config, hosts);
					
					logger.info("CacheClientFactory initial...."+"["+pool.hello()+"]");
				}
			} catch (CacheException e) {
				// A pool that cannot start stops the rest and is reported to the setter's caller.
				throw new RuntimeException(e);
			}
		}
	}
	
	public <T> CacheClient getResource(Class<T> type){
		if(pools==null){
			logger.warn("pools not init");
			return null;
		}
		if (!CacheClientPool.class.isAssignableFrom(type)) {
			throw new RuntimeException("type [" + type.getName() + "] does not implement CacheClientPool");
		}
		// The lookup uses the class's full name, matching the key SpringContextListener stores, so
		// an interface or superclass name finds no pool.
		CacheClientPool pool = pools.get(type.getName());
		if(pool==null){
			throw new RuntimeException("pool not found from type[" + type.getName() + "]");
		}
		return pool.getResource();
	}
	
	public CacheClient getResource(){
		if(pools!=null&&pools.size()>0){
			// With several pools the caller must name one; with exactly one, the loop leaves that
			// single pool in pool.
			if(pools.size()>1){
				throw new RuntimeException("CachePool to find multi of implementations, please use the getResource (Class<CacheClientPool>) method");
			}else{
				CacheClientPool pool = null;
				for(String key:pools.keySet()){
					pool = pools.get(key);
				}
				if(pool==null){
					throw new RuntimeException("pool is null ");
				}
				return pool.getResource();
			}
		}else{
			logger.warn("pools not init");
			return null;
		}
	}
}
