// Stands in for the fweb framework: new unique ids (32 hex characters).
package com.garvalio.fweb.framework.api.utils;

import com.garvalio.fweb.tools.lang.StringUtils;

public class PlatformTools {

    public static String getID() {
        return StringUtils.creatUUID();
    }
}
