/*
 * Builds the Shiro filter as a Spring component from plugin properties and wraps it with session
 * binding. The constructor installs the security manager both globally and on the factory, then
 * sets the login, success and unauthorized URLs, the chain definitions and the Filter beans.
 * doFilter answers CORS preflights and picks a session id from the token header or the servlet
 * session. It stores that id in SecuritySessionUtils, makes sure a Shiro session with that id
 * exists, and copies the session's user id into a userId request header. It then hands the request
 * to the filter returned by getObject.
 */
package com.garvalio.fweb.auth.verification;

import com.garvalio.fweb.auth.login.session.SecuritySessionUtils;
import com.garvalio.fweb.framework.api.commons.FwebFilter;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.mvc.filter.FwebHttpServletRequestWrapper;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.mgt.SessionManager;
import org.apache.shiro.session.mgt.eis.SessionDAO;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 自定义fwebShiro过滤器，进行去认证操作
 */
@Component("fwebShiroFilter")
public class FwebShiroFilterFactoryBean extends ShiroFilterFactoryBean implements FwebFilter{
	
	@Resource(name = "sessionManager")
	SessionManager sessionManager;

	@Resource(name = "sessionDAO")
	SessionDAO sessionDAO;
	
	//构建
	public FwebShiroFilterFactoryBean(@Autowired org.apache.shiro.mgt.SecurityManager securityManager,
									  @Value("#{pluginProps['security.loginurl']}") String loginUrl,
									  @Value("#{pluginProps['security.successUrl']}") String successUrl,
									  @Value("#{pluginProps['security.unauthorizedUrl']}") String unauthorizedUrl,
									  @Value("#{pluginProps['security.filterChainDefinitions']}") String filterChainDefinitions,
									  @Autowired Map<String, Filter> filters) {
		// Setting the manager on SecurityUtils as well makes it reachable through Shiro's static
		// API, not only through this factory.
		SecurityUtils.setSecurityManager(securityManager);
		setSecurityManager(securityManager);
		setLoginUrl(loginUrl);
		setSuccessUrl(successUrl);
		setUnauthorizedUrl(unauthorizedUrl);
		setFilterChainDefinitions(filterChainDefinitions);
		// filters holds every Filter bean keyed by bean name, so names used in the chain
		// definitions can refer to those beans.
		setFilters(filters);
	}
	
	/**
	 * token来源为请求头部，有token时以其作为会话id，否则使用当前session的id
	 * @param request
	 * @param response
	 * @param chain
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// getSession() creates a servlet session when none exists, so sessionId is never null,
		// even for requests that send a token.
		HttpSession session = httpRequest.getSession();
		String token = httpRequest.getHeader("token");
		String sessionId = session.getId();
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		boolean jsonp = Boolean.parseBoolean((String) ConfigHelper.getConfig("security.jsonp.on-off"));
		if (jsonp) {
			//预请求处理
			if (AuthFilter.isAllowedOrigin(httpRequest)) {
				httpResponse.setHeader("Access-Control-Allow-Origin", httpRequest.getHeader("Origin"));
				httpResponse.setHeader("Access-Control-Allow-Credentials", "true");
			}
			httpResponse.setHeader("Access-Control-Allow-Methods", "GET,POST,OPTIONS,PUT,DELETE");
			// Unlike AuthFilter, the allowed headers are a fixed list rather than an echo of the
			// request.
			httpResponse.setHeader("Access-Control-Allow-Headers", "Authorization,Origin, X-Requested-With, Content-Type, Accept,Access-Token");
			if (httpRequest.getMethod().equals(RequestMethod.OPTIONS.name())) {
				httpResponse.setStatus(HttpStatus.OK.value());
				return ;
			}
		}
		// The servlet session id is always sent back in token_, even when the request carried its
		// own token.
		httpResponse.setHeader("token_",sessionId);
		// A non-blank token header takes precedence as the Shiro session id. getSession(true)
		// returns a session, creating one if needed, and touch refreshes its last-access time; the
		// fallback path only makes sure the session exists.
		if(StringUtils.isNotBlank(token)) {
			SecuritySessionUtils.sessionId.set(token);
			Subject subject = new Subject.Builder().sessionId(token).buildSubject();
			subject.getSession(true).touch();
		} else{
			SecuritySessionUtils.sessionId.set(sessionId);
			Subject subject = new Subject.Builder().sessionId(sessionId).buildSubject();
			subject.getSession(true);
		}
		// The cast requires the request to be a FwebHttpServletRequestWrapper. userId is read only
		// after the session id above has been stored.
		FwebHttpServletRequestWrapper fwebRequest = (FwebHttpServletRequestWrapper) httpRequest;
		String userId = SecuritySessionUtils.getAttribute("security.login.user.userID");
		fwebRequest.addHeader("userId", userId);
		// getObject() returns the Shiro filter this factory builds. Its checked Exception is
		// rethrown as ServletException, while IO, servlet and runtime exceptions pass through
		// unchanged.
		try {
			getObject().doFilter(request, response, chain);
		} catch (IOException | ServletException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
