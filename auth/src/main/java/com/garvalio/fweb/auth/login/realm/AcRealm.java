/*
 * Shiro realm that authenticates by loading the user by user code and rejecting unknown or locked
 * accounts. It hands the stored password hash, with a salt built from the user code's bytes, to
 * the configured credentials matcher for comparison. Authorization only prints the principals and
 * returns null, so this realm contributes no roles or permissions.
 */
package com.garvalio.fweb.auth.login.realm;

import com.garvalio.fweb.auth.login.util.FwebByteSource;
import com.garvalio.fweb.auth.manage.user.domain.UserInfo;
import com.garvalio.fweb.auth.manage.user.service.UserInfoService;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.LockedAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * shiro自定义Realm
 */
public class AcRealm extends AuthorizingRealm {

	@Autowired @Lazy // resolved on first use, so that the service gets its caching and transaction proxies
	private UserInfoService userInfoService;

	@Override
	protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
		System.out.println("principals==" + principals);
		return null;
	}

	@Override
	protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
		// The cast accepts only username/password tokens, and any other token type throws
		// ClassCastException.
		UsernamePasswordToken upToken = (UsernamePasswordToken) token;
		// 用户名
		String userCode = upToken.getUsername();
		// The token's username is treated as the user code, and the lookup uses that code rather
		// than an id.
		UserInfo user = userInfoService.getUserByUserCode(userCode);
		if (user == null) {
			// 用户不存在
			throw new UnknownAccountException();
		}
		// An isLocked value of 1 means locked. A null isLocked throws NullPointerException here
		// instead of passing the check.
		if(user.getIsLocked().equals(new Integer(1))){
			//密码错误次数已经超过允许值，用户被锁定
			throw new LockedAccountException();
		}
		//用户盐值
		ByteSource salt = new FwebByteSource(userCode.getBytes());
		// 构造认证信息
		return new SimpleAuthenticationInfo(user, user.getUserPasswd(),salt,getName());
	}
}
