// Stands in for the fweb framework: the program's directories, each ending in "/".
package com.garvalio.fweb.framework.api.utils;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class IoTools {

    /** The directory (or jar) the classes are loaded from. */
    public static String getClassesPath() {
        String path = URLDecoder.decode(IoTools.class.getProtectionDomain().getCodeSource().getLocation().getPath(),
                StandardCharsets.UTF_8);
        return path.endsWith("/") ? path : path + "/";
    }

    /** The web root; the host runs from its working directory. */
    public static String getABSPATH() {
        return new File("").getAbsolutePath() + "/";
    }
}
