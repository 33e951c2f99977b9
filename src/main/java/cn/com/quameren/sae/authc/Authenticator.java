/*
 * Contract for turning an AuthenticationToken into AuthenticationInfo, reporting failures as
 * QuamerenException.
 */
package cn.com.quameren.sae.authc;

import cn.com.quameren.exception.QuamerenException;
import cn.com.quameren.sae.token.AuthenticationToken;

public interface Authenticator {
	public AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws QuamerenException;
}
