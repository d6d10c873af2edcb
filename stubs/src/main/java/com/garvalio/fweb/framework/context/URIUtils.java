// Stands in for the fweb framework: the base path of a request, scheme://host[:port]/context/, which is always a
// prefix of the request URL.
package com.garvalio.fweb.framework.context;

import javax.servlet.http.HttpServletRequest;

public class URIUtils {

    public static String getBasepath(HttpServletRequest request) {
        String url = request.getRequestURL().toString();
        return url.substring(0, url.length() - request.getRequestURI().length()) + request.getContextPath() + "/";
    }
}
