// Stands in for the fweb framework: stores a variable in the current HTTP session.
package com.garvalio.fweb.exchange;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class SessionVariableHelper {

    public static void registerSessionVariable(String name, Object value) {
        RequestContextHolder.currentRequestAttributes().setAttribute(name, value, RequestAttributes.SCOPE_SESSION);
    }
}
