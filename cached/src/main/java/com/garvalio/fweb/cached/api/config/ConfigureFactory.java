/*
 * Chooses the ConfigureAbs subtype from the configtype property: zk gives ConfigureFromZookeeper,
 * while prop, a missing value or any other value gives ConfigureFromProperty.
 */
package com.garvalio.fweb.cached.api.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigureFactory {
	
	private static Logger logger = LoggerFactory.getLogger(ConfigureFactory.class);

	public static ConfigureAbs createConfigure(){
		//获取指定的配置获取类型，默认从 prop文件获取配置
		String type = "prop";
		// A null result keeps the prop default.
		String typeFromProp = PropertiesUtils.getValue("configtype");
		if(typeFromProp!=null){
			type = typeFromProp;
		}
		
		if(type.equals("prop")){
			logger.info("config is ConfigureFromProperty");
			return new ConfigureFromProperty();
		}
		
		if(type.equals("zk")){
			logger.info("config is ConfigureFromZookeeper");
			return new ConfigureFromZookeeper();
		}
		
		return new ConfigureFromProperty();
	}
}
