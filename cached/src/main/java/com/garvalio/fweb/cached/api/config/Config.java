/*
 * Holds the cache settings read at startup: pool sizes, a server flag, a redis master name and
 * host sets grouped by property key. ConfigureFromProperty fills it, and CacheClientFactory reads
 * it to pick each pool's hosts.
 */
package com.garvalio.fweb.cached.api.config;

import java.util.Map;
import java.util.Set;

public class Config {
	// 因为 host 可能不止一个
	private Map<String, Set<HostAndPort>> allHosts;

	private int maxConn;

	private int maxIdle;

	private int miniIdle;

	//是否服务器
	private boolean server;

	private String redisMaster;


	public String getRedisMaster() {
		return redisMaster;
	}

	public void setRedisMaster(String redisMaster) {
		this.redisMaster = redisMaster;
	}
	public int getMaxConn() {
		return maxConn;
	}

	public void setMaxConn(int maxConn) {
		this.maxConn = maxConn;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMiniIdle() {
		return miniIdle;
	}

	public void setMiniIdle(int miniIdle) {
		this.miniIdle = miniIdle;
	}

	public boolean isServer() {
		return server;
	}

	public void setServer(boolean server) {
		this.server = server;
	}
	
	public Map<String, Set<HostAndPort>> getAllHosts() {
		return allHosts;
	}

	public void setAllHosts(Map<String, Set<HostAndPort>> allHosts) {
		this.allHosts = allHosts;
	}

	/**
	 * Returns the default set stored under hosts, or null when the map is empty or lacks that key.
	 */
	public Set<HostAndPort> getHosts() {
		if(allHosts.size()>0&&allHosts.containsKey("hosts")){
			return allHosts.get("hosts");
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("server:" + isServer() + " ");
		sb.append("maxConn:" + getMaxConn() + " ");
		sb.append("miniIdle:" + getMiniIdle() + " ");
		sb.append("maxIdle:" + getMaxIdle() + " ");
		sb.append("hosts:" + getAllHosts() + " ");
		return sb.toString();
	}

}
