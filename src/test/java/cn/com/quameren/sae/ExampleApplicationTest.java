/*
 * Starts the example web application in an embedded Jetty server once for the whole class and
 * drives its endpoints over real HTTP. Each request therefore passes through web.xml, the Shiro
 * environment, the interceptors and ExampleAuthenticator together. startServer must run first,
 * because the tests build URLs from baseUrl and stopServer reads the security manager through
 * webApp. Each Browser keeps its own session cookie and stands for one client. login() posts the
 * name-pw password that the authenticator stores.
 */
package cn.com.quameren.sae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.quameren.sae.example.ExampleAuthenticator;
import cn.com.quameren.sae.matcher.ShiroCredentialsMatcher;
import cn.com.quameren.sae.matcher.SimpleCredentialsMatcher;
import cn.com.quameren.sae.realm.ShiroRealm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.apache.shiro.web.util.WebUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 在嵌入式Jetty中部署示例应用(example/src/main/webapp/WEB-INF/web.xml)，通过HTTP调用每一项功能
 */
public class ExampleApplicationTest {

	private static Server server;

	private static WebAppContext webApp;

	private static String baseUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so Jetty binds a free loopback port, which is read back after start.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		webApp = new WebAppContext("example/src/main/webapp", "/");
		// Parent-first class loading makes the web application use the test's own classes, so the
		// casts to ShiroRealm and ExampleAuthenticator in the tests succeed.
		webApp.setParentLoaderPriority(true);
		// A failing startup, such as a broken web.xml, makes server.start() throw instead of
		// leaving an unavailable application.
		webApp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webApp);
		server.start();
		baseUrl = "http://127.0.0.1:" + connector.getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// The session manager is captured while the application still runs, because the security
		// manager is found through the live servlet context.
		DefaultWebSessionManager sessionManager = (DefaultWebSessionManager) getSecurityManager().getSessionManager();
		assertNotNull(sessionManager.getSessionValidationScheduler());
		server.stop();
		// 停止后Shiro的Web环境已被销毁，会话校验随之停止
		assertNull(sessionManager.getSessionValidationScheduler());
	}

	/**
	 * getRequiredWebEnvironment throws if the servlet context holds no Shiro environment.
	 */
	private static DefaultWebSecurityManager getSecurityManager() {
		return (DefaultWebSecurityManager) WebUtils.getRequiredWebEnvironment(webApp.getServletContext())
				.getWebSecurityManager();
	}

	@Test
	public void startsEnvironmentFromWebXml() {
		DefaultWebSecurityManager securityManager = getSecurityManager();
		// 1800000 ms is 30 minutes, the global session timeout the web application is expected to
		// configure.
		assertEquals(1800000, ((DefaultWebSessionManager) securityManager.getSessionManager()).getGlobalSessionTimeout());
		// Only the first realm is checked, so the test expects ShiroRealm to be the first
		// registered realm.
		ShiroRealm realm = (ShiroRealm) securityManager.getRealms().iterator().next();
		assertEquals("shiroRealm", realm.getName());
		assertTrue(realm.getSaeAuthenticator() instanceof ExampleAuthenticator);
		assertTrue(((ShiroCredentialsMatcher) realm.getCredentialsMatcher())
				.getInternalCredentialsMatcher() instanceof SimpleCredentialsMatcher);
	}

	@Test
	public void logsInThroughAuthenticatorAndMatcher() throws IOException {
		Browser alice = new Browser();
		alice.call("POST", "/login", "userName=alice&password=alice-pw&securityDomain=1", 200, "alice");
		// organizationId=0 because the login sent no organization id.
		alice.call("GET", "/me", null, 200, "userName=alice\nsecurityDomain=1\nroles=[admin]\n"
				+ "permissions=[report:read, report:write]\norganizationId=0");

		// A wrong password and an unknown user both expect the same 401 message.
		new Browser().call("POST", "/login", "userName=alice&password=wrong&securityDomain=1", 401, "错误的用户名或密码");
		new Browser().call("POST", "/login", "userName=nobody&password=x&securityDomain=1", 401, "错误的用户名或密码");
		Browser carol = new Browser();
		// The first attempt without a code fails; the same client then logs in once any code is
		// sent.
		carol.call("POST", "/login", "userName=carol&password=carol-pw&securityDomain=2", 401, "未进行短信代码验证");
		carol.call("POST", "/login", "userName=carol&password=carol-pw&securityDomain=2&twoStepCode=123456", 200, "carol");
	}

	@Test
	public void logsOut() throws IOException {
		Browser bob = login("bob", 2, "");
		bob.call("POST", "/logout", null, 200, "logout");
		// After logout /me fails as not logged in, and a second logout is refused by its
		// RequiresUser check.
		bob.call("GET", "/me", null, 401, "用户未登录");
		bob.call("POST", "/logout", null, 401, "访问未授权");
	}

	@Test
	public void guardsRolesAndPermissions() throws IOException {
		Browser guest = new Browser();
		guest.call("GET", "/guest", null, 200, "guest");
		guest.call("GET", "/me", null, 401, "用户未登录");
		// The messages differ: /me reports that the user is not logged in, while the role check at
		// /admin says access is unauthorized and asks the user to log in.
		guest.call("GET", "/admin", null, 401, "访问未授权，请登录后访问");

		Browser alice = login("alice", 1, "");
		alice.call("GET", "/admin", null, 200, "admin");
		alice.call("GET", "/reports", null, 200, "reports");
		// A logged-in user is refused by RequiresGuest.
		alice.call("GET", "/guest", null, 401, "访问未授权");

		Browser bob = login("bob", 2, "");
		bob.call("GET", "/admin", null, 401, "访问未授权");
		// bob has report:read, which is enough for the OR rule; carol below has neither
		// permission.
		bob.call("GET", "/reports", null, 200, "reports");

		Browser carol = login("carol", 2, "&twoStepCode=123456");
		carol.call("GET", "/reports", null, 401, "访问未授权");
	}

	@Test
	public void tellsSecurityDomain() throws IOException {
		Browser guest = new Browser();
		guest.call("GET", "/domain", null, 200, "0");
		// The header changes the domain only for that request; the loop checks that neither the
		// header nor the super path leaves 5 or 10 behind on later calls.
		guest.call("GET", "/domain", null, 200, "5", "securityDomain", "5");
		guest.call("GET", "/super/domain", null, 200, "10");
		for (int i = 0; i < 5; i++) {
			guest.call("GET", "/domain", null, 200, "0");
		}
		// A logged-in user gets their own domain, 2, even on the super path.
		login("bob", 2, "").call("GET", "/super/domain", null, 200, "2");
	}

	@Test
	public void keepsValuesInSession() throws IOException {
		Browser guest = new Browser();
		// The PUT body is sent as text/plain and stored in the guest's session; a fresh Browser
		// has no cookie and reads null.
		guest.call("PUT", "/attributes/color", "blue", 200, "blue");
		guest.call("GET", "/attributes/color", null, 200, "blue");
		new Browser().call("GET", "/attributes/color", null, 200, "null");

		Browser alice = login("alice", 1, "&organizationId=7");
		alice.call("GET", "/me", null, 200, "userName=alice\nsecurityDomain=1\nroles=[admin]\n"
				+ "permissions=[report:read, report:write]\norganizationId=7");
	}

	@Test
	public void listsLoggedInUsers() throws IOException {
		Browser bob = login("bob", 2, "");
		// Both sessions stay active, so alice's admin-only /sessions lists each as the session id,
		// a space and the name.
		Browser alice = login("alice", 1, "");
		String sessions = alice.call("GET", "/sessions", null, 200, null);
		assertTrue(sessions, sessions.contains(bob.sessionId() + " bob\n"));
		assertTrue(sessions, sessions.contains(alice.sessionId() + " alice\n"));
		// A fresh guest can look up bob's session by its id because /sessions/{id} carries no
		// annotation.
		new Browser().call("GET", "/sessions/" + bob.sessionId(), null, 200, "bob");
	}

	/**
	 * The password is always the user name plus -pw. extra is appended to the form body as given,
	 * so it must begin with &.
	 */
	private static Browser login(String userName, int securityDomain, String extra) throws IOException {
		Browser browser = new Browser();
		browser.call("POST", "/login", "userName=" + userName + "&password=" + userName + "-pw&securityDomain="
				+ securityDomain + extra, 200, userName);
		return browser;
	}

	/**
	 * 保存会话cookie的HTTP客户端
	 */
	private static class Browser {
		/**
		 * Holds only name=value of the latest JSESSIONID cookie, without its attributes, and stays
		 * null until the server sets one.
		 */
		private String cookie;

		/**
		 * Everything after the first = is the id, so JSESSIONID=abc gives abc; calling this before
		 * any cookie is set throws NullPointerException.
		 */
		String sessionId() {
			return cookie.substring(cookie.indexOf('=') + 1);
		}

		/**
		 * 发送请求，检查状态；expected为null时不检查响应体，否则JSON错误响应须包含它，其余须等于它
		 */
		String call(String method, String path, String body, int status, String expected, String... header)
				throws IOException {
			HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
			connection.setRequestMethod(method);
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			// Only a single name and value pair is sent; any other count of arguments is ignored.
			if (header.length == 2) {
				connection.setRequestProperty(header[0], header[1]);
			}
			if (body != null) {
				connection.setDoOutput(true);
				// POST is form-encoded so JAX-RS can fill the @FormParam values; other methods
				// send plain text, which setAttribute receives as its String body.
				connection.setRequestProperty("Content-Type",
						"POST".equals(method) ? "application/x-www-form-urlencoded" : "text/plain");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int actualStatus = connection.getResponseCode();
			List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
			// A response without Set-Cookie gives null, which is replaced by an empty list.
			for (String setCookie : setCookies == null ? Collections.<String> emptyList() : setCookies) {
				// Shiro's deleteMe cookie is skipped so that the stored cookie survives; a new
				// JSESSIONID replaces it.
				if (setCookie.startsWith("JSESSIONID=") && !setCookie.contains("deleteMe")) {
					cookie = setCookie.substring(0, setCookie.indexOf(';'));
				}
			}
			// HttpURLConnection throws from getInputStream on error statuses, so those bodies are
			// read from the error stream.
			String response = read(actualStatus < 400 ? connection.getInputStream() : connection.getErrorStream());
			// The status is compared after reading so that a failure message shows the body.
			assertEquals(method + " " + path + ": " + response, status, actualStatus);
			if (expected != null && status >= 400) {
				// The message must equal expected and the JSON object must close right after it;
				// anything after the closing brace is not checked.
				assertTrue(response, response.startsWith("{\"code\":\"common\",\"message\":\"" + expected + "\"}"));
			} else if (expected != null) {
				assertEquals(expected, response);
			}
			return response;
		}

		private static String read(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, and with a non-empty buffer it never returns 0.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
