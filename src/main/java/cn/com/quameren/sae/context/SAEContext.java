/*
 * Exposes the current subject, its security domain and organization, attribute storage on that
 * subject, and the active Shiro sessions along with the user data each one holds.
 */
package cn.com.quameren.sae.context;

import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.subject.Subject;

import java.util.Collection;

import org.apache.shiro.session.Session;

public interface SAEContext {

	public Subject getSubject();

	public Integer getSecurityDomain();
	
	public Integer getOrganizationId();

	public void setAttribute(String key, Object value);

	public Object getAttribute(String key);

	public Collection<Session> getActiveSessions();

	public ShiroPrincipal.UserInfo getUserInfoFromSession(Session session);
}
