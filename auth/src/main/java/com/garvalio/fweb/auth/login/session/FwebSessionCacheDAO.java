/*
 * Shiro session DAO that keeps sessions only in CachingSessionDAO's cache. Reads and updates use
 * no backing store, and deletion just evicts the session.
 */
package com.garvalio.fweb.auth.login.session;

import java.io.Serializable;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.eis.CachingSessionDAO;

public class FwebSessionCacheDAO extends CachingSessionDAO{

	@Override
	public void doUpdate(Session session) {

	}

	@Override
	public void doDelete(Session session) {
		uncache(session);
	}

	@Override
	public Serializable doCreate(Session session) {
		// The session id comes from SecuritySessionUtils' thread-local, which must be set on this
		// thread beforehand.
		Serializable sessionId = SecuritySessionUtils.sessionId.get();
		assignSessionId(session,sessionId);
		return sessionId;
	}

	@Override
	public Session doReadSession(Serializable sessionId) {
		return null;
	}

}
