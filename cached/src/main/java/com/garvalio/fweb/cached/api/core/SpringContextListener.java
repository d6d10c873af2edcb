/*
 * Runs when Spring hands over the application context. It collects every CacheClientPool bean,
 * loads the configuration with their host keys, then passes the pools to CacheClientFactory.
 * Config is set before pools, so setPools finds both and starts each pool. Any failure is wrapped
 * in ApplicationContextException, which stops context startup.
 */
package com.garvalio.fweb.cached.api.core;

import com.garvalio.fweb.cached.api.config.ConfigureAbs;
import com.garvalio.fweb.cached.local.MapCacheClientPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationContextException;
import org.springframework.stereotype.Component;

@Component 
public class SpringContextListener implements ApplicationContextAware {
	private static Logger logger = LoggerFactory.getLogger(SpringContextListener.class);
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		try {
			logger.info("lookup CacheClientPool impl");
			List<String> hostsKeys = new ArrayList<String>();
			Map<String,CacheClientPool> newpools = new HashMap<String, CacheClientPool>();
			Map<String, CacheClientPool> pools = applicationContext.getBeansOfType(CacheClientPool.class);
			for (String key : pools.keySet()) {
		       CacheClientPool pool = pools.get(key);
		       hostsKeys.add(pool.getHostsKey());
		       logger.info("发现缓存的实现："+pool.hello());
		       // Pools are keyed by concrete class name so that getResource(Class) can find them;
		       // of two beans of one class, only one stays.
		       newpools.put(pool.getClass().getName(), pool);
		    }
			if(pools.size()<=0){
				throw new RuntimeException("未找到可用的缓存实现类!");
			}
			// The local map pool is kept only when it is the sole implementation.
			if(newpools.size()>1&&newpools.containsKey(MapCacheClientPool.class.getName())){
				newpools.remove(MapCacheClientPool.class.getName());
			}
			ConfigureAbs.init(hostsKeys);
			CacheClientFactory.getInstance().setPools(newpools);
		} catch (Exception e) {
			logger.error("查找缓存实现失败");
			throw new ApplicationContextException("查找缓存实现失败", e);
		}

	}

}
