package com.garvalio.fweb.cached.api.config;

import com.garvalio.fweb.cached.api.core.CacheClientFactory;
import com.garvalio.fweb.cached.api.exception.ParseHostsException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ConfigureAbs {
	
	/**
	 * Chooses the source from the "configtype" property. The source then pushes the resulting
	 * Config into CacheClientFactory.
	 */
	public static void init(List<String> hostsKeys){
		ConfigureAbs configure = ConfigureFactory.createConfigure();
		configure.getConfig(hostsKeys);
	}
	
	public abstract void getConfig(List<String> hostsKeys); 
	
	public void initFactory(Config config){
		//初始化工厂
		CacheClientFactory.getInstance().setConfig(config);
	}
	
	/**
	 * 解析hosts
	 * @param hostList
	 * @return
	 * @throws ParseHostsException 
	 */
	public Set<HostAndPort> parseHosts(String hostList) throws ParseHostsException{
		// Input is comma-separated "host:port" entries, e.g. "a:6379,b:6380" gives two entries.
		// Blank entries are skipped, spaces around a host or port are dropped. Any entry without
		// exactly one colon aborts the whole list.
		Set<HostAndPort> hosts = new HashSet<HostAndPort>();
		String[] hs = hostList.split(",");
		for(String h:hs){
			if(h==null||h.trim().equals("")){
				continue;
			}
			String[] hp = h.split(":");
			if(hp.length!=2){
				throw new ParseHostsException("hosts parse error!!!");
			}
			HostAndPort host = new HostAndPort();
			host.setHost(hp[0].trim());
			host.setPort(str2int(hp[1].trim()));
			hosts.add(host);
		}
		return hosts;
	}
	
	/**
	 * Null or non-numeric text gives 0, so a missing numeric setting becomes 0.
	 */
	public int str2int(String text){
		try{
			return Integer.valueOf(text);
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
}
