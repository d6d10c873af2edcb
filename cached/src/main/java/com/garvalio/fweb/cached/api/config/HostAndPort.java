/*
 * Mutable host/port pair with value equality: instances are equal when ports match and hosts are
 * equal or both null, and hashCode uses the same two fields. Changing either field after the
 * object is used as a hash key breaks lookups.
 */
package com.garvalio.fweb.cached.api.config;

import java.util.Objects;

/**
 * 缓存服务器地址：host:port
 */
public class HostAndPort {

	private String host;

	private int port;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HostAndPort)) {
			return false;
		}
		HostAndPort other = (HostAndPort) o;
		return port == other.port && Objects.equals(host, other.host);
	}

	@Override
	public int hashCode() {
		return Objects.hash(host, port);
	}

	@Override
	public String toString() {
		// A null host prints as "null:6379" for port 6379.
		return host + ":" + port;
	}
}
