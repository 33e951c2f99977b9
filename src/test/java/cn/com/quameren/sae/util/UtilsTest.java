/*
 * Fixes the behaviour of the Utils conversions between SAE types and their Shiro counterparts. For
 * each exception type tested, throwQuamerenException throws a NotAuthorizedException with a fixed
 * message for that type and the original exception as its cause. tokenConverter and
 * authenticationInfoConverter carry every field both ways, while twoStepTokenConverter keeps only
 * name, password and domain. A plain Shiro token or null info converts to null rather than
 * throwing.
 */
package cn.com.quameren.sae.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.TwoStepAuthenticationException;
import cn.com.quameren.sae.authc.AuthenticationInfo;
import cn.com.quameren.sae.authc.SimpleAuthenticationInfo;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.ShiroUsernamePasswordToken;
import cn.com.quameren.sae.token.UsernamePasswordDomainToken;

import java.util.Collections;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.junit.Test;

public class UtilsTest {

	@Test
	public void throwQuamerenExceptionGivesEachExceptionItsMessage() {
		// Being unauthenticated and lacking permission give different texts; the first asks the
		// user to log in, and the example tests see the same texts over HTTP.
		assertMessage(new UnauthenticatedException(), "访问未授权，请登录后访问");
		assertMessage(new UnauthorizedException(), "访问未授权");
		// The message given to TwoStepAuthenticationException is replaced by the fixed text.
		assertMessage(new TwoStepAuthenticationException("code"), "未进行短信代码验证");
		assertMessage(new AuthenticationException(), "错误的用户名或密码");
		// IllegalStateException gets the generic access-denied text.
		assertMessage(new IllegalStateException(), "访问被拒绝");
	}

	/**
	 * fail() runs only when nothing is thrown; an exception other than NotAuthorizedException
	 * escapes the catch and fails the test as well.
	 */
	private static void assertMessage(Exception exception, String message) {
		try {
			Utils.throwQuamerenException(exception);
			fail();
		} catch (NotAuthorizedException e) {
			assertEquals(message, e.getMessage());
			assertSame(exception, e.getCause());
		}
	}

	@Test
	public void tokenConverterCopiesEveryFieldBothWays() {
		// Every field has a distinct value, so a field that is dropped or swapped during
		// conversion changes the joined string.
		UsernamePasswordDomainToken token = new UsernamePasswordDomainToken("alice", "pw", 1, true, "cookie", "127.0.0.1", "123456");
		token.setOrganizationId(7);
		token.setProductCode("product");

		ShiroUsernamePasswordToken shiroToken = Utils.tokenConverter(token);
		assertEquals("alice", shiroToken.getUsername());
		// The Shiro token holds the password as char[], so it is turned back into a String before
		// comparing.
		assertEquals("pw", new String(shiroToken.getPassword()));
		assertEquals("1 true cookie 127.0.0.1 123456 7 product", fields(shiroToken));

		// getPrincipal and getCredenticals of the converted token return the user name and the
		// password.
		UsernamePasswordDomainToken back = (UsernamePasswordDomainToken) Utils.tokenConverter(shiroToken);
		assertEquals("alice", back.getPrincipal());
		assertEquals("pw", back.getCredenticals());
		assertEquals("1 true cookie 127.0.0.1 123456 7 product", back.getSecurityDomain() + " " + back.getIsSimpleLogin() + " "
				+ back.getCookieId() + " " + back.getClientIp() + " " + back.getTwoStepCode() + " "
				+ back.getOrganizationId() + " " + back.getProductCode());

		// The two-step code, cookie id and organization id are expected to come back null.
		UsernamePasswordDomainToken twoStep = (UsernamePasswordDomainToken) Utils.twoStepTokenConverter(shiroToken);
		assertEquals("alice pw 1", twoStep.getUserName() + " " + twoStep.getPassword() + " " + twoStep.getSecurityDomain());
		assertNull(twoStep.getTwoStepCode());
		assertNull(twoStep.getCookieId());
		assertNull(twoStep.getOrganizationId());

		// Both converters return null for a plain UsernamePasswordToken.
		assertNull(Utils.tokenConverter(new UsernamePasswordToken("alice", "pw")));
		assertNull(Utils.twoStepTokenConverter(new UsernamePasswordToken("alice", "pw")));
	}

	/**
	 * Joins the seven extra fields in the same order as the expected string.
	 */
	private static String fields(ShiroUsernamePasswordToken token) {
		return token.getSecurityDomain() + " " + token.getIsSimpleLogin() + " " + token.getCookieId() + " "
				+ token.getClientIp() + " " + token.getTwoStepCode() + " " + token.getOrganizationId() + " "
				+ token.getProductCode();
	}

	@Test
	public void authenticationInfoConverterKeepsAccountBothWays() {
		ShiroPrincipal.UserInfo userInfo = new ShiroPrincipal.UserInfo(1, "alice", "alice@example.com", null);
		AuthenticationInfo info = new SimpleAuthenticationInfo(Collections.singleton("admin"),
				Collections.singleton("report:read"), "pw", 1, userInfo);

		// The realm name decides where the ShiroPrincipal is stored, so it is read back with
		// fromRealm using the same name.
		org.apache.shiro.authc.AuthenticationInfo shiroInfo = Utils.authenticationInfoConverter(info, "shiroRealm");
		assertEquals("pw", shiroInfo.getCredentials());
		ShiroPrincipal principal = (ShiroPrincipal) shiroInfo.getPrincipals().fromRealm("shiroRealm").iterator().next();
		assertEquals(Collections.singleton("admin"), principal.getRoles());

		AuthenticationInfo back = Utils.authenticationInfoConverter(shiroInfo);
		assertEquals(Collections.singleton("admin"), back.getRoles());
		assertEquals(Collections.singleton("report:read"), back.getPermissions());
		assertEquals("pw", back.getCredentials());
		assertEquals(Integer.valueOf(1), back.getSecurityDomain());
		// assertSame shows that the user info object is passed through unchanged rather than
		// rebuilt.
		assertSame(userInfo, back.getUserInfo());

		// Null info converts to null.
		assertNull(Utils.authenticationInfoConverter(null));
	}
}
