// Stands in for the fweb framework: the plug-ins the host loaded; this host loads one base plug-in.
package com.garvalio.fweb.framework.api.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerHelper {

    public static List<Object> getPlugins(String type) {
        List<Object> plugins = new ArrayList<>();
        if ("BASE".equals(type)) {
            Map<String, Object> plugin = new HashMap<>();
            plugin.put("Plugin-Id", "fweb-security");
            plugin.put("Plugin-Name", "Security");
            plugins.add(plugin);
        }
        return plugins;
    }
}
