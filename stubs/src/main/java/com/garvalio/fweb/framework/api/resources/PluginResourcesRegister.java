// Stands in for the fweb framework: a bean that contributes function groups besides the @Function annotations.
package com.garvalio.fweb.framework.api.resources;

import java.util.Map;

public interface PluginResourcesRegister {

    Map<String, FunctionGroup> getFunctionGroups();
}
