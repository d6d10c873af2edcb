// Stands in for the fweb framework host: its servlet filter. It wraps each request, binds the paging parameters,
// runs the plug-ins' FwebFilter beans and clears the request's thread-locals.
package com.garvalio.fweb.framework.host;

import com.garvalio.fweb.framework.api.commons.ContextParameters;
import com.garvalio.fweb.framework.api.commons.FwebFilter;
import com.garvalio.fweb.framework.api.commons.ParametersContextHolder;
import com.garvalio.fweb.framework.mvc.filter.FwebHttpServletRequestWrapper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.springframework.context.ApplicationContext;
import org.springframework.web.filter.OncePerRequestFilter;

public class FwebHostFilter extends OncePerRequestFilter {

    private final ApplicationContext context;

    public FwebHostFilter(ApplicationContext context) {
        this.context = context;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        FwebHttpServletRequestWrapper wrapper = new FwebHttpServletRequestWrapper(request);
        List<FwebFilter> filters = new ArrayList<>(context.getBeansOfType(FwebFilter.class).values());
        ParametersContextHolder.bind(wrapper);
        try {
            new FilterChain() {
                int next;

                public void doFilter(ServletRequest req, ServletResponse resp) throws IOException, ServletException {
                    if (next < filters.size()) {
                        filters.get(next++).doFilter(req, resp, this);
                    } else {
                        chain.doFilter(req, resp);
                    }
                }
            }.doFilter(wrapper, response);
        } finally {
            ParametersContextHolder.clear();
            ContextParameters.getInstance().clear();
        }
    }
}
