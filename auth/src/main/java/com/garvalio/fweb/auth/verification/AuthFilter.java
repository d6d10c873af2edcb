/*
 * Gates each web request. It answers CORS preflights, finds the logged-in user through
 * SecurityHelper.logined, checks authorization when the switch is on, and only then continues the
 * chain through super.doFilterInternal. A failed check is handled by URL: addresses containing
 * /view/ are redirected to the configured login or unauthorized page, and all others get a JSON
 * ExecutionResult with status 401 or 403. Cross-origin credentials are granted only to origins
 * accepted by isAllowedOrigin, which FwebShiroFilterFactoryBean also calls. Because onAccessDenied
 * always returns true, Shiro's own basic-auth check never rejects a request.
 */
package com.garvalio.fweb.auth.verification;

import com.garvalio.fweb.framework.api.commons.ExecutionResult;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.utils.JSONTools;
import com.garvalio.fweb.framework.context.URIUtils;
import com.garvalio.fweb.framework.mvc.filter.FwebHttpServletRequestWrapper;
import com.garvalio.fweb.security.api.SecurityHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.web.filter.authc.BasicHttpAuthenticationFilter;
import org.apache.shiro.web.servlet.ShiroHttpServletRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 对web请求的验证拦截器
 */
public class AuthFilter extends BasicHttpAuthenticationFilter {

	

	Logger log = LoggerFactory.getLogger(AuthFilter.class);
	
	/**
	 * Delegates unchanged to the base class; a false result is overridden by onAccessDenied
	 * returning true.
	 */
	@Override
	protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {

		return super.isAccessAllowed(request, response, mappedValue);
	}

	@Override
	public void doFilterInternal(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException {
		
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;

		String userId = null;
		// Both casts require a ShiroHttpServletRequest that wraps a FwebHttpServletRequestWrapper;
		// any other request type throws ClassCastException before any check runs.
		ShiroHttpServletRequest shiroRequest = ((ShiroHttpServletRequest) request);
		FwebHttpServletRequestWrapper fwebRequest = (FwebHttpServletRequestWrapper) shiroRequest.getRequest();
		String requestUrl = fwebRequest.getRequestURL().toString();

		// Preflight requests get 200 here, before login is checked, and never reach the chain.
		// Credentials are allowed only for an accepted origin, and the allowed headers echo
		// whatever the browser asked for.
		if (httpServletRequest.getMethod().equals(RequestMethod.OPTIONS.name())) {
			if (isAllowedOrigin(httpServletRequest)) {
				httpServletResponse.setHeader("Access-control-Allow-Origin", httpServletRequest.getHeader("Origin"));
				httpServletResponse.setHeader("Access-Control-Allow-Credentials", "true");
			}
			httpServletResponse.setHeader("Access-Control-Allow-Methods", "GET,POST,OPTIONS,PUT,DELETE");
			httpServletResponse.setHeader("Access-Control-Allow-Headers", httpServletRequest.getHeader("Access-Control-Request-Headers"));
			httpServletResponse.setStatus(HttpStatus.OK.value());
			return;
		}

		// A failure while resolving the login is logged and treated as no login, because userId
		// stays null. The id written to that log line is therefore always null.
		try {
			userId = SecurityHelper.logined( request, response);
		} catch (Exception  e) {
			log.warn("获取用户失败！用户id："+userId, e);
		}

		// The value is lowercased so ON or On also enable authorization. The setting must exist,
		// or toString fails.
		String authOnOff = ConfigHelper.getConfig("security.auth.on-off").toString().toLowerCase();
		
		System.out.println("-\\\\\\---------------------------本次userId:"+userId);
		if (userId == null) {
			String loginUrl = URIUtils.getBasepath(httpServletRequest) + ConfigHelper.getPluginConfig("security.loginurl","fweb-security");
			// URLs containing /view/ are treated as pages and redirected to the login path;
			// everything else is treated as an API call and gets a 401 JSON body.
			if(!(requestUrl.contains("/view/"))){
				log.warn("未登录，返回状态码："+ HttpStatus.UNAUTHORIZED.value());
				ExecutionResult result = new ExecutionResult();
				result.setState("error");
				result.setMsg("未登录");
				result.setCode(String.valueOf(HttpStatus.UNAUTHORIZED.value()));
				writeResult(response, result, HttpStatus.UNAUTHORIZED.value());
			}else{
				httpServletResponse.sendRedirect(loginUrl);
			}
			
			return;
		} else if ("on".equals(authOnOff) && !SecurityHelper.auth(request, response,userId)) {// auth检查
			// Authorization runs only when the switch is on, because the && short-circuits. A
			// denied page request is redirected, and a denied API call gets a 403 JSON body.
			log.warn("请求未获得授权，用户id："+userId+" 地址："+httpServletRequest.getRequestURI());
			String unauthorizedUrl = URIUtils.getBasepath(httpServletRequest)+ ConfigHelper.getPluginConfig("security.unauthorizedUrl","fweb-security");
			if(!(requestUrl.contains("/view/"))){//判断是view还是接口
				log.warn("接口未获得授权，返回状态码："+ HttpStatus.FORBIDDEN.value());
				ExecutionResult result = new ExecutionResult();
				result.setState("error");
				result.setMsg("接口未获得授权");
				result.setCode(String.valueOf(HttpStatus.FORBIDDEN.value()));
				writeResult(response, result, HttpStatus.FORBIDDEN.value());
			}else{
				log.warn("未获得授权，重定向未授权页："+unauthorizedUrl);
				httpServletResponse.sendRedirect(unauthorizedUrl);
			}

			return;
		}
		// Reached only by logged-in, authorized requests. Shiro's AdviceFilter then runs preHandle
		// and, if that returns true, executes the chain.
		super.doFilterInternal(request, response, chain);

	}

	/**
	 * Sets the content type and status before opening the output stream, and encodes in UTF-8 to
	 * match the declared charset. The stream is flushed but not closed.
	 */
	private void writeResult(ServletResponse response, ExecutionResult result, int errorCode) throws IOException {
		((HttpServletResponse) response).setContentType("text/json;charset=UTF-8");
		((HttpServletResponse) response).setStatus(errorCode);
		OutputStream os = ((HttpServletResponse) response).getOutputStream();
		os.write(JSONTools.toJson(result).getBytes(StandardCharsets.UTF_8));
		os.flush();
	}

	/**
	 * Returning true makes Shiro's isAccessAllowed-or-onAccessDenied test always pass, so no
	 * basic-auth challenge is sent; access is decided in doFilterInternal instead.
	 */
	@Override
	protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {

		return true;

	}

	@Override
	public String getSuccessUrl() {
		return super.getSuccessUrl();
	}

	/**
	 * Reads the login path from plugin config on each call, rather than the value stored in the
	 * Shiro base class.
	 */
	public String getLoginUrl() {
		return (String) ConfigHelper.getPluginConfig("security.loginurl","fweb-security");
	}

	/**
	 * 跨域来源是否允许：开启jsonp，且请求的Origin在security.jsonp.allowed-origins（逗号分隔）中
	 */
	static boolean isAllowedOrigin(HttpServletRequest request) {
		// All three conditions must hold: an Origin header, a configured list, and
		// security.jsonp.on-off parsing as true (a missing value parses as false). The list is
		// split on commas with surrounding spaces dropped and matched exactly, so a list of x , y
		// accepts y but not Y.
		String origin = request.getHeader("Origin");
		Object allowed = ConfigHelper.getConfig("security.jsonp.allowed-origins");
		return origin != null && allowed != null && Boolean.parseBoolean((String) ConfigHelper.getConfig("security.jsonp.on-off"))
				&& Arrays.asList(allowed.toString().trim().split("\\s*,\\s*")).contains(origin);
	}

	/**
	 * 开启jsonp时设置跨域响应头（Origin只回显允许的来源），OPTIONS预请求直接返回200，不再继续处理
	 */
	@Override
	protected boolean preHandle(ServletRequest request, ServletResponse response) throws Exception {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;
		// When the switch is off, no CORS headers are added and every method goes straight to
		// Shiro's preHandle. For OPTIONS with the switch on, returning false stops the chain after
		// the 200.
		boolean jsonp = Boolean.parseBoolean((String) ConfigHelper.getConfig("security.jsonp.on-off"));
		if (jsonp) {
			if (isAllowedOrigin(httpServletRequest)) {
				httpServletResponse.setHeader("Access-control-Allow-Origin", httpServletRequest.getHeader("Origin"));
				httpServletResponse.setHeader("Access-Control-Allow-Credentials", "true");
			}
			httpServletResponse.setHeader("Access-Control-Allow-Methods", "GET,POST,OPTIONS,PUT,DELETE");
			httpServletResponse.setHeader("Access-Control-Allow-Headers", httpServletRequest.getHeader("Access-Control-Request-Headers"));
			if (httpServletRequest.getMethod().equals(RequestMethod.OPTIONS.name())) {
				httpServletResponse.setStatus(HttpStatus.OK.value());
				return false;
			}
		}

		return super.preHandle(request, response);
	}

}
