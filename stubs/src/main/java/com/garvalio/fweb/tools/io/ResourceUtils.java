// Stands in for the fweb framework: resolves a location ("classpath:…", a URL or a file path) to a URL.
package com.garvalio.fweb.tools.io;

import java.io.FileNotFoundException;
import java.net.URL;

public class ResourceUtils {

    public static URL getURL(String location) throws FileNotFoundException {
        return org.springframework.util.ResourceUtils.getURL(location);
    }
}
