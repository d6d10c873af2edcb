/*
 * Returned by ConfigureFactory when the configtype property is zk.
 */
package com.garvalio.fweb.cached.api.config;

import java.util.List;

public class ConfigureFromZookeeper extends ConfigureAbs{

	@Override
	public void getConfig(List<String> hostsKeys) {
		
	}
	
}
