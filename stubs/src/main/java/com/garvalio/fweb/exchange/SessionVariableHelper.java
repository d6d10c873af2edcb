// Stands in for the fweb framework: stores a variable in the host's (servlet container's) session of the current request.
package com.garvalio.fweb.exchange;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.HttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SessionVariableHelper {

    public static void registerSessionVariable(String name, Object value) {
        ServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        // below the plug-ins' own request wrappers (a Shiro request would open a session of its own)
        while (request instanceof ServletRequestWrapper) {
            request = ((ServletRequestWrapper) request).getRequest();
        }
        ((HttpServletRequest) request).getSession().setAttribute(name, value);
    }
}
