/*
 * Implements SAEContext over Shiro. Subject and attribute calls go to a ShiroSubject held by each
 * instance. The servlet request and a fallback security domain sit in static thread-locals, so
 * they must be set on the same thread before getSecurityDomain reads them. Session lookups go
 * through the Shiro security manager's session DAO.
 */
package cn.com.quameren.sae.context;

import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.subject.ShiroSubject;
import cn.com.quameren.sae.subject.Subject;

import java.security.Principal;
import java.util.Collection;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;

public class SAEContextImpl implements SAEContext {

	private Subject subject = new ShiroSubject();

	/**
	 * These are shared by every instance of this class but kept separate for each thread.
	 */
	private static ThreadLocal<ServletRequest> requests = new ThreadLocal<ServletRequest>();

	private static ThreadLocal<Integer> securityDomains = new ThreadLocal<Integer>();

	@Override
	public Subject getSubject() {
		return subject;
	}

	public void setServletRequest(ServletRequest request) {
		requests.set(request);
	}

	public void setSecurityDomain(Integer securityDomain) {
		securityDomains.set(securityDomain);
	}

	@Override
	public Integer getSecurityDomain() {
		int securityDomain = subject.getSecurityDomain();
		// A subject domain of 0 counts as unset. In that case a securityDomain request header wins
		// over the thread-local value, and a thread-local of null or 0 leaves the result at 0. For
		// example, subject 0 with header "5" gives 5, while subject 3 gives 3 whatever the header
		// says.
		if (securityDomain == 0 && requests.get() != null
				&& ((HttpServletRequest) requests.get()).getHeader("securityDomain") != null) {
			// Integer.valueOf throws NumberFormatException on a header that is not numeric.
			securityDomain = Integer.valueOf(((HttpServletRequest) requests.get()).getHeader(
					"securityDomain"));
		} else {
			if (securityDomain == 0 && securityDomains.get() != null
					&& securityDomains.get() != 0) {
				securityDomain = securityDomains.get();
			}
		}
		return securityDomain;
	}
	
	@Override
	public Integer getOrganizationId() {
		// The cast holds because the field initialiser always creates a ShiroSubject.
		return ((ShiroSubject) subject).getOrganizationId();
  }

	@Override
	public void setAttribute(String key, Object value) {
		subject.setAttribute(key, value);
	}

	@Override
	public Object getAttribute(String key) {
		return subject.getAttribute(key);
	}

	@Override
	public Collection<Session> getActiveSessions() {
		// Both casts expect the Shiro web default managers; any other installed type throws
		// ClassCastException.
		DefaultWebSecurityManager securityManager = (DefaultWebSecurityManager) SecurityUtils
				.getSecurityManager();
		DefaultWebSessionManager sessionManager = (DefaultWebSessionManager) securityManager
				.getSessionManager();
		return sessionManager.getSessionDAO().getActiveSessions();
	}

	@Override
	public ShiroPrincipal.UserInfo getUserInfoFromSession(Session session) {
		PrincipalCollection pc = (PrincipalCollection) session
				.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
		// sessions of unauthenticated users carry no principals
		if (pc == null) {
			return null;
		}
		// Only principals from the realm named shiroRealm are considered; when there are several,
		// the first one returned by the iterator is used.
		Collection<Principal> principal = pc.fromRealm("shiroRealm");
		if (principal == null || principal.size() == 0) {
			return null;
		} else {
			ShiroPrincipal shiroPrincipal = (ShiroPrincipal) principal.iterator().next();
			return shiroPrincipal.getUserInfo();
		}
	}
}
