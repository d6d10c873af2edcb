/*
 * Builds the plug-in's Shiro objects as Spring beans and wires one SecurityCacheManager into the
 * session store, the login retry matcher and the security manager's cache. Sessions go through
 * DefaultWebSessionManager into FwebSessionCacheDAO. The realm checks passwords with a matcher
 * whose hash algorithm and iteration count come from plug-in config. The security manager then
 * ties realm, sessions and cache together. Two filter registrations are switched off so the
 * servlet container does not run those filters on its own.
 */
package com.garvalio.fweb.auth.config;

import com.garvalio.fweb.auth.cache.SecurityCacheManager;
import com.garvalio.fweb.auth.login.encryption.EncryptionHelper;
import com.garvalio.fweb.auth.login.realm.AcRealm;
import com.garvalio.fweb.auth.login.realm.RetryLimitHashedCredentialsMatcher;
import com.garvalio.fweb.auth.login.session.FwebSessionCacheDAO;
import com.garvalio.fweb.auth.login.session.SecuritySessionListener;
import com.garvalio.fweb.auth.verification.AuthFilter;
import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.security.api.login.encryption.EncryptionInterFace;
import java.util.Collections;
import javax.servlet.Filter;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The plug-in's Shiro wiring: security manager, sessions kept in the security cache, realm and filters.
 */
@Configuration
public class SecurityShiroConfig {

	@Bean
	public SecurityCacheManager securityCacheManager() {
		return new SecurityCacheManager();
	}

	@Bean
	public FwebSessionCacheDAO sessionDAO(SecurityCacheManager securityCacheManager) {
		FwebSessionCacheDAO sessionDAO = new FwebSessionCacheDAO();
		// Sessions are stored in the same security cache that the retry matcher and the realm's
		// authentication cache use.
		sessionDAO.setCacheManager(securityCacheManager);
		return sessionDAO;
	}

	@Bean
	public DefaultWebSessionManager sessionManager(FwebSessionCacheDAO sessionDAO) {
		DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
		sessionManager.setSessionDAO(sessionDAO);
		// The listener is the only session listener set, and it is registered here on the session
		// manager.
		sessionManager.setSessionListeners(Collections.singletonList(new SecuritySessionListener()));
		return sessionManager;
	}

	@Bean
	public RetryLimitHashedCredentialsMatcher credentialsMatcher(SecurityCacheManager securityCacheManager) {
		RetryLimitHashedCredentialsMatcher matcher = new RetryLimitHashedCredentialsMatcher(securityCacheManager);
		// The algorithm name must match the one used when the stored passwords were hashed, or no
		// login can match. A non-String config value fails this cast at startup.
		matcher.setHashAlgorithmName((String) ConfigHelper.getPluginConfig("security.login.passwd.encryption.algorithmName", "fweb-security"));
		// The config value must be a numeric String. A missing or non-numeric value throws
		// NumberFormatException while the bean is created.
		matcher.setHashIterations(Integer.parseInt((String) ConfigHelper.getPluginConfig("security.login.passwd.encryption.hashIterations", "fweb-security")));
		return matcher;
	}

	@Bean
	public AcRealm acRealm(RetryLimitHashedCredentialsMatcher credentialsMatcher) {
		AcRealm realm = new AcRealm();
		realm.setCredentialsMatcher(credentialsMatcher);
		// Cached authentication info is kept under this cache name. Its backing store comes from
		// the cache manager that the security manager passes on to the realm.
		realm.setAuthenticationCachingEnabled(true);
		realm.setAuthenticationCacheName("authenticationCache");
		return realm;
	}

	@Bean
	public DefaultWebSecurityManager securityManager(AcRealm acRealm, DefaultWebSessionManager sessionManager,
			SecurityCacheManager securityCacheManager) {
		// Handing the realm to the constructor makes it the security manager's only realm.
		DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(acRealm);
		securityManager.setSessionManager(sessionManager);
		// Setting the cache manager after construction also passes it to the realm, which is where
		// the realm's authentication cache gets its storage.
		securityManager.setCacheManager(securityCacheManager);
		return securityManager;
	}

	@Bean
	public AuthFilter authFilter() {
		return new AuthFilter();
	}

	@Bean
	public EncryptionInterFace encryption() {
		return new EncryptionHelper();
	}

	/** Shiro runs these filters itself (through fwebShiroFilter); the servlet container must not. */
	@Bean
	public FilterRegistrationBean<Filter> authFilterRegistration(@Qualifier("authFilter") Filter authFilter) {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>(authFilter);
		// With the registration disabled, Spring Boot does not add this filter bean to the servlet
		// chain automatically.
		registration.setEnabled(false);
		return registration;
	}

	@Bean
	public FilterRegistrationBean<Filter> fwebShiroFilterRegistration(@Qualifier("fwebShiroFilter") Filter fwebShiroFilter) {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>(fwebShiroFilter);
		// Disabled like the registration above, so this filter is not also registered in the
		// container's own filter chain.
		registration.setEnabled(false);
		return registration;
	}
}
