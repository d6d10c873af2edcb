/*
 * Static helpers acting on the session whose id the current thread has stored in sessionId,
 * fetching the sessionDAO bean from the security plugin on every call. getAttribute returns null
 * on any failure, and setAttribute and removeAttribute do nothing when no session is found.
 * setTimeOut expects the session to exist.
 */
package com.garvalio.fweb.auth.login.session;

import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.framework.api.framework.ContainerHelper;
import com.garvalio.fweb.security.api.common.SecurityConstants;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.SessionDAO;

public class SecuritySessionUtils {

	/**
	 * Must be set on each request thread before these helpers or FwebSessionCacheDAO.doCreate run.
	 * A ThreadLocal value stays on a pooled thread until it is overwritten or removed.
	 */
	static public ThreadLocal<String> sessionId = new ThreadLocal<String>();

	/**
	 * 获得指定KEY的属性值
	 *
	 * @param key
	 * @return
	 */
	public static <V> V getAttribute(String key) {
		// Any exception, such as a missing bean or an unknown session id, becomes null, so callers
		// cannot tell an absent attribute from a failure.
		try {
			// 会话管理
			SessionDAO sessionDao = (SessionDAO) ContainerHelper.getBean("sessionDAO",SecurityConstants.PLUGIN_ID);
			// 会话
			Session session = sessionDao.readSession(sessionId.get());
			if (session == null) {
				return null;
			}
			return (V) session.getAttribute(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static void setAttribute(String key, Object value) {
		SessionDAO sessionDao = (SessionDAO) ContainerHelper.getBean("sessionDAO",SecurityConstants.PLUGIN_ID);
		Session session = sessionDao.readSession(sessionId.get());
		if(session != null){
			session.setAttribute(key, value);
			// update runs after the change so the DAO's cache holds the modified session.
			sessionDao.update(session);
		}

	}

	/**
	 * 根据KEY移除属性值
	 * @param key 需要移除的属性key
	 */
	public static void removeAttribute(String key) {
		SessionDAO sessionDao = (SessionDAO) ContainerHelper.getBean("sessionDAO",SecurityConstants.PLUGIN_ID);
		Session session = sessionDao.readSession(sessionId.get());
		if(session != null){
			session.removeAttribute(key);
		}
	}

	/**
	 * 延长session时间(失效时间)
	 */
	public static void setTimeOut(){
		SessionDAO sessionDao = (SessionDAO) ContainerHelper.getBean("sessionDAO",SecurityConstants.PLUGIN_ID);
		Session session = sessionDao.readSession(sessionId.get()); // 获取session

		//获取配置文件中的session失效时间(毫秒)
		Long time = Long.parseLong((String) ConfigHelper.getConfig("security.session.timeout"));
		// Example: a configured value of 1800000 gives a 30-minute timeout.
		session.setTimeout(time);
		sessionDao.update(session);
	}
}
