/*
 * Shiro session listener that prints a line to standard output when a session starts, stops or
 * expires, and keeps no state.
 */
package com.garvalio.fweb.auth.login.session;

import org.apache.shiro.session.Session;
import org.apache.shiro.session.SessionListener;

/**
 * 会话监听器
 */
public class SecuritySessionListener implements SessionListener{
    @Override
     public void onStart(Session session) {//会话创建时触发
    	System.out.println("start a session");
    }

     @Override
     public void onStop(Session session) {//退出时触发
    	 System.out.println("stop a session");
     }

     @Override
     public void onExpiration(Session session) {//会话过期时触发
    	 System.out.println("expiration a session");
    }
}
