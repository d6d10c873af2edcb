/*
 * Builds a Config from the properties file and hands it to CacheClientFactory through initFactory,
 * reading one host list for each requested key plus the shared hosts key.
 */
package com.garvalio.fweb.cached.api.config;

import com.garvalio.fweb.cached.api.exception.ParseHostsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigureFromProperty extends ConfigureAbs{
	
	@Override
	public void getConfig(List<String> hostsKeys) {
		String maxconn = PropertiesUtils.getValue("maxconn");
		String maxidle = PropertiesUtils.getValue("maxidle");
		String miniidle = PropertiesUtils.getValue("miniidle");
		String server = PropertiesUtils.getValue("server");
		String redisMaster = PropertiesUtils.getValue("redismaster");

		Config config = new Config();
		Map<String, Set<HostAndPort>> allHosts = new HashMap<String, Set<HostAndPort>>();

		// A hosts parse error is thrown on to the caller, so a bad hosts setting stops the start.
		try {
			if(hostsKeys==null){
				hostsKeys = new ArrayList<String>();
			}
			// The default key is always appended, and this changes the caller's list; if hosts is
			// already in it, the second read overwrites the same map entry.
			hostsKeys.add("hosts");
			for(String hostsKey:hostsKeys){
				String hosts = PropertiesUtils.getValue(hostsKey);
				// Keys with no property are left out of the map, so CacheClientFactory falls back
				// to hosts for them.
				if(hosts!=null){
					Set<HostAndPort> hostset = parseHosts(hosts);
					allHosts.put(hostsKey, hostset);
				}
			}
			config.setAllHosts(allHosts);
			config.setMaxConn(str2int(maxconn));
			config.setMaxIdle(str2int(maxidle));
			config.setMiniIdle(str2int(miniidle));
			// Only the exact text true turns server on; a missing number becomes 0 through
			// str2int.
			config.setServer("true".equals(server));
			config.setRedisMaster(redisMaster);
			initFactory(config);
		} catch (ParseHostsException e) {
			throw new RuntimeException(e);
		}
	}
	
}
