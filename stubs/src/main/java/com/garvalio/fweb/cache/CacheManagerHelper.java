// Stands in for the fweb framework: gives the host's cache manager bean.
package com.garvalio.fweb.cache;

import com.garvalio.fweb.framework.api.framework.ContainerHelper;

public class CacheManagerHelper {

    public static CacheManager getCacheManager() {
        return ContainerHelper.getBean(CacheManager.class);
    }
}
