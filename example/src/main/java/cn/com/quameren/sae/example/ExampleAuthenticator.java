/*
 * Serves as an in-memory account store for the example application. The static block fills
 * ACCOUNTS once, and doGetAuthenticationInfo looks up the token's user name and returns the stored
 * info, with the plain password as its credentials. It never compares passwords itself; the
 * example tests show a wrong password is still rejected, so that comparison happens after this
 * method returns. Users listed in TWO_STEP_USERS are refused until their token carries a non-empty
 * two-step code.
 */
package cn.com.quameren.sae.example;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.QuamerenException;
import cn.com.quameren.exception.TwoStepAuthenticationException;
import cn.com.quameren.exception.protocol.ExceptionError;
import cn.com.quameren.sae.authc.AuthenticationInfo;
import cn.com.quameren.sae.authc.Authenticator;
import cn.com.quameren.sae.authc.SimpleAuthenticationInfo;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.AuthenticationToken;
import cn.com.quameren.sae.token.UsernamePasswordDomainToken;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 示例Authenticator：内存中的用户表，密码即为密钥
 */
public class ExampleAuthenticator implements Authenticator {

	/**
	 * Keyed by user name and filled only through account(), so a repeated name would overwrite the
	 * earlier entry.
	 */
	private static final Map<String, AuthenticationInfo> ACCOUNTS = new HashMap<String, AuthenticationInfo>();

	/**
	 * 需要短信代码验证的用户
	 */
	private static final Set<String> TWO_STEP_USERS = Collections.singleton("carol");

	static {
		// The example tests depend on these grants: only alice holds admin, and carol has no
		// permissions, so her request to reports is refused.
		account(1, "alice", "alice-pw", 1, set("admin"), set("report:read", "report:write"));
		account(2, "bob", "bob-pw", 2, set("user"), set("report:read"));
		account(3, "carol", "carol-pw", 2, set("user"), set());
	}

	private static void account(Integer userId, String userName, String password, Integer securityDomain,
			Set<String> roles, Set<String> permissions) {
		ACCOUNTS.put(userName, new SimpleAuthenticationInfo(roles, permissions, password, securityDomain,
				new ShiroPrincipal.UserInfo(userId, userName, userName + "@example.com", null)));
	}

	private static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	@Override
	public AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws QuamerenException {
		// The cast accepts only a UsernamePasswordDomainToken; any other token type throws
		// ClassCastException here.
		UsernamePasswordDomainToken domainToken = (UsernamePasswordDomainToken) token;
		AuthenticationInfo info = ACCOUNTS.get(domainToken.getUserName());
		// An unknown name fails before any password check; the example test expects the same
		// message for it as for a wrong password.
		if (info == null) {
			throw new NotAuthorizedException(new ExceptionError("common", "用户不存在"));
		}
		String twoStepCode = domainToken.getTwoStepCode();
		// The code is only checked for presence, so any non-empty value such as 123456 passes. The
		// token's security domain is not compared in this method either.
		if (TWO_STEP_USERS.contains(domainToken.getUserName()) && (twoStepCode == null || twoStepCode.isEmpty())) {
			throw new TwoStepAuthenticationException("需要短信代码验证");
		}
		return info;
	}
}
