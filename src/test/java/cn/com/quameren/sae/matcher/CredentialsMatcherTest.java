/*
 * Tests both credentials matchers directly, without a server. SimpleCredentialsMatcher compares a
 * domain token's password with stored credentials, and a ShiroCredentialsMatcher built with no
 * arguments gives the same results for Shiro's own token and info types.
 */
package cn.com.quameren.sae.matcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.quameren.sae.authc.SimpleAuthenticationInfo;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.ShiroUsernamePasswordToken;
import cn.com.quameren.sae.token.UsernamePasswordDomainToken;

import org.junit.Test;

public class CredentialsMatcherTest {

	/**
	 * Only the credentials matter to the matcher, so roles, permissions and user info stay null
	 * and the domain is fixed at 1.
	 */
	private static SimpleAuthenticationInfo info(Object credentials) {
		return new SimpleAuthenticationInfo(null, null, credentials, 1, null);
	}

	@Test
	public void simpleMatcherComparesStringCredentials() {
		SimpleCredentialsMatcher matcher = new SimpleCredentialsMatcher();
		UsernamePasswordDomainToken token = new UsernamePasswordDomainToken("alice", "alice-pw", 1);
		assertTrue(matcher.doCredentialsMatch(token, info("alice-pw")));
		// The comparison is case-sensitive.
		assertFalse(matcher.doCredentialsMatch(token, info("alice-pW")));
		// A char[] with the same characters does not match, so stored credentials must be a
		// String.
		assertFalse(matcher.doCredentialsMatch(token, info("alice-pw".toCharArray())));
	}

	@Test
	public void shiroMatcherUsesSimpleMatcherByDefault() {
		ShiroCredentialsMatcher matcher = new ShiroCredentialsMatcher();
		// The principal carries only security domain 1, so the outcome depends on the password
		// alone.
		ShiroPrincipal principal = new ShiroPrincipal(null, null, 1, null);
		assertTrue(matcher.doCredentialsMatch(new ShiroUsernamePasswordToken("alice", "alice-pw"),
				new org.apache.shiro.authc.SimpleAuthenticationInfo(principal, "alice-pw", "shiroRealm")));
		assertFalse(matcher.doCredentialsMatch(new ShiroUsernamePasswordToken("alice", "wrong"),
				new org.apache.shiro.authc.SimpleAuthenticationInfo(principal, "alice-pw", "shiroRealm")));
	}
}
