// Stands in for the fweb framework: the settings, i.e. classpath fweb-security.properties, with any key overridden
// by a Java system property of the same name.
package com.garvalio.fweb.framework.api.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigHelper {

    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = ConfigHelper.class.getClassLoader().getResourceAsStream("fweb-security.properties")) {
            if (in != null) {
                PROPERTIES.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Properties getProperties() {
        PROPERTIES.putAll(System.getProperties());
        return PROPERTIES;
    }

    public static Object getConfig(String key) {
        String value = System.getProperty(key);
        return value != null ? value : PROPERTIES.getProperty(key);
    }

    public static Object getPluginConfig(String key, String pluginId) {
        return getConfig(key);
    }

    public static Object getMainConfig(String key) {
        return getConfig(key);
    }
}
