// Stands in for the fweb framework: a plug-in filter the host filter runs on each wrapped request.
package com.garvalio.fweb.framework.api.commons;

import java.io.IOException;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface FwebFilter {

    void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException;
}
