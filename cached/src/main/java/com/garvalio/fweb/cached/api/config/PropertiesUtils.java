/*
 * Loads fweb-cached.properties once through the context class loader and serves string lookups
 * from it. The first getValue triggers the load, and later calls reuse the cached Properties.
 */
package com.garvalio.fweb.cached.api.config;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesUtils {

	private static  Properties properties;
	private static Logger logger = LoggerFactory.getLogger(PropertiesUtils.class);
	private synchronized static Properties loadProperty() {
		Properties prop = new Properties();
		try {
			// Six locations are tried in order: root, then config, then config/properties, each
			// with and without a leading slash. The first stream found wins.
			InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("/fweb-cached.properties");
			if(is==null){
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream("fweb-cached.properties");
			}
			if(is==null){
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream("/config/fweb-cached.properties");
			}
			
			if(is==null){
				is = Thread.currentThread().getContextClassLoader().getResourceAsStream("config/fweb-cached.properties");
			}
			
			if(is==null){
				is = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("/config/properties/fweb-cached.properties");
			}
			if(is==null){
				is = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("config/properties/fweb-cached.properties");
			}
			System.out.println(is);
			prop.load(is);
			is.close();
		}catch (Exception e) {
			e.printStackTrace();
			logger.error("fweb-cached.propert not exists");
		}
		// When loading fails, the exception is logged and an empty Properties is returned and
		// cached, so every later getValue gives null.
		return prop;
	}
	
	public static String getValue(String key) {
		if(properties==null){
			properties = loadProperty();
		}
		return properties.getProperty(key);
	}
}
