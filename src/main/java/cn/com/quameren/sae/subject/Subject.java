/*
 * Security operations offered to the rest of the program: login and logout, role and permission
 * queries and checks, user details of the current or a session-identified user, and session
 * attributes. ShiroSubject implements it over Shiro's current subject.
 */
package cn.com.quameren.sae.subject;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.AuthenticationToken;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.shiro.session.mgt.SessionKey;

public interface Subject {
    public boolean isAuthenticated();

    public Integer getSecurityDomain();

    public ShiroPrincipal.UserInfo getUserInfo();

    /**
     * Looks up the user of an arbitrary session rather than the calling thread's. ShiroSubject
     * returns null when the key, session or stored principals are missing.
     */
    public ShiroPrincipal.UserInfo getUserInfo(SessionKey sessionKey);

    public boolean isPermitted(String permission);

    public boolean[] isPermitted(String... permissions);

    public boolean isPermittedAll(String... permissions);

    /**
     * Check methods return normally on success and declare NotAuthorizedException for failure; the
     * boolean methods report instead of throwing.
     */
    public void checkPermission(String permission) throws NotAuthorizedException;

    public void checkPermissions(String... permissions) throws NotAuthorizedException;

    public boolean hasRole(String roleIdentifier);

    public boolean[] hasRoles(List<String> roleIdentifiers);

    public boolean hasAllRoles(Collection<String> roleIdentifiers);

    public void checkRole(String roleIdentifier) throws NotAuthorizedException;

    public void checkRoles(String... roleIdentifiers) throws NotAuthorizedException;

    public void checkRoles(Collection<String> roleIdentifiers) throws NotAuthorizedException;

    public void login(AuthenticationToken token) throws NotAuthorizedException;

    /**
     * 获取用户关联的所有role
     */
    public Set<String> getRoles();

    /**
     * 获取用户关联的所有权限
     */
    public Set<String> getPermissions();

    public void logout();
    
    public void setAttribute(String key, Object value);
    
    public Object getAttribute(String key);

}
