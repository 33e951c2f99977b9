/*
 * Implements Subject by forwarding every call to the Shiro subject bound to the current thread
 * through SecurityUtils. It keeps no state of its own, so one instance can serve any user. Check
 * and login methods pass any exception to Utils.throwQuamerenException, while query methods return
 * Shiro's answers directly. User details, roles and permissions come from the primary principal,
 * which is expected to be a ShiroPrincipal. A session's stored principals can also be read by
 * SessionKey.
 */
package cn.com.quameren.sae.subject;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.AuthenticationToken;
import cn.com.quameren.sae.util.Utils;

import java.security.Principal;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.session.mgt.SessionKey;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiroSubject implements Subject {
    private static final transient Logger LOGGER = LoggerFactory.getLogger(ShiroSubject.class);
    /**
     * Returned as the security domain when no ShiroPrincipal is logged in.
     */
    private static final Integer NOT_LOGIN = 0;

    public ShiroSubject() {
    }

    @Override
    public boolean isAuthenticated() {
        return SecurityUtils.getSubject().isAuthenticated();
    }

    @Override
    public Integer getSecurityDomain() {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        if (principal != null && principal instanceof ShiroPrincipal) {
            return ((ShiroPrincipal) principal).getSecurityDomain();
        }
        return NOT_LOGIN;
    }

    /**
     * getSession() creates a session if none exists. An absent organization_id yields 0, and a
     * non-Integer value throws ClassCastException.
     */
    public Integer getOrganizationId(){
        Object organizationId = SecurityUtils.getSubject().getSession().getAttribute("organization_id");
        if (null == organizationId) {
            return 0;
        }
        return (Integer)organizationId;
    }

    @Override
    public boolean isPermitted(String permission) {
        // Permission strings are judged by the configured realms; ShiroRealm supplies its
        // principal's permission names as string permissions.
        return SecurityUtils.getSubject().isPermitted(permission);
    }

    @Override
    public boolean[] isPermitted(String... permissions) {
        return SecurityUtils.getSubject().isPermitted(permissions);
    }

    @Override
    public boolean isPermittedAll(String... permissions) {
        return SecurityUtils.getSubject().isPermittedAll(permissions);
    }

    @Override
    public void checkPermission(String permission) throws NotAuthorizedException{
        try {
            SecurityUtils.getSubject().checkPermission(permission);
        } catch (Exception ex){
            // Any failure, including Shiro's AuthorizationException, is handed to
            // Utils.throwQuamerenException. The check methods below do the same.
            Utils.throwQuamerenException(ex);
        }
    }

    @Override
    public void checkPermissions(String... permissions) throws NotAuthorizedException{
        try {
            SecurityUtils.getSubject().checkPermissions(permissions);
        } catch (Exception ex){
            Utils.throwQuamerenException(ex);
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public boolean hasRole(String role) {
        return SecurityUtils.getSubject().hasRole(role);
    }

    @SuppressWarnings("unchecked")
	@Override
    public boolean[] hasRoles(List<String> roleIdentifiers) {
        return SecurityUtils.getSubject().hasRoles(roleIdentifiers);
    }

    @SuppressWarnings("unchecked")
	@Override
    public boolean hasAllRoles(Collection<String> roleIdentifiers) {
        return SecurityUtils.getSubject().hasAllRoles(roleIdentifiers);
    }

    @Override
    public void checkRole(String role) throws NotAuthorizedException{
        try {
            SecurityUtils.getSubject().checkRole(role);
        } catch (Exception ex){
            Utils.throwQuamerenException(ex);
        }
    }

    @Override
    public void checkRoles(String... role) throws NotAuthorizedException{
        try {
            SecurityUtils.getSubject().checkRoles(role);
        } catch (Exception ex){
            Utils.throwQuamerenException(ex);
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public void checkRoles(Collection<String> roles)  throws NotAuthorizedException {
        try {
            SecurityUtils.getSubject().checkRoles(roles);
        } catch (Exception ex){
            Utils.throwQuamerenException(ex);
        }
    }

    @Override
    public void login(AuthenticationToken token) throws NotAuthorizedException{
        try {
            org.apache.shiro.authc.AuthenticationToken shiroToken = Utils.tokenConverter(token);
            SecurityUtils.getSubject().login(shiroToken);
        } catch (Exception ex) {
            Utils.throwQuamerenException(ex);
        }
    }

    @Override
    public void logout() {
        SecurityUtils.getSubject().logout();
    }

    @Override
    public ShiroPrincipal.UserInfo getUserInfo() {
        // Unlike getSecurityDomain, this casts without an instanceof check, so any other principal
        // type throws ClassCastException. Null means nobody is logged in.
        ShiroPrincipal shiroPrincipal = (ShiroPrincipal) SecurityUtils.getSubject().getPrincipal();
        if (shiroPrincipal != null) {
            return shiroPrincipal.getUserInfo();
        }
        return null;
    }

    @Override
    public ShiroPrincipal.UserInfo getUserInfo(SessionKey sessionKey) {
        if (sessionKey == null) {
            LOGGER.warn("sessionKey is null");
            return null;
        }
        Session session = SecurityUtils.getSecurityManager().getSession(sessionKey);
        if (session == null) {
            LOGGER.warn("session is null");
            return null;
        }
        PrincipalCollection pc = (PrincipalCollection) session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY);
        if (pc == null) {
            LOGGER.warn("PrincipalCollection in session is null");
            return null;
        }
        @SuppressWarnings("unchecked")
		Collection<Principal> principal =  pc.fromRealm("shiroRealm");
        // An empty result returns null without a log message, unlike the other missing cases.
        if (principal == null || principal.size() == 0)
            return null;
        ShiroPrincipal shiroPrincipal = (ShiroPrincipal) principal.iterator().next();
        if (shiroPrincipal == null) {
            LOGGER.warn("ShiroPrincipal is null");
            return null;
        }
        return shiroPrincipal.getUserInfo();
    }

    @Override
    public Set<String> getRoles(){
        // Returns the principal's live role set, or null rather than an empty set when nobody is
        // logged in.
        ShiroPrincipal shiroPrincipal = (ShiroPrincipal) SecurityUtils.getSubject().getPrincipal();
        if (shiroPrincipal != null) {
            return shiroPrincipal.getRoles();
        }
        return null;
    }

    @Override
    public Set<String> getPermissions(){
        // Follows the same null-when-logged-out rule as getRoles.
        ShiroPrincipal shiroPrincipal = (ShiroPrincipal) SecurityUtils.getSubject().getPrincipal();
        if (shiroPrincipal != null) {
            return shiroPrincipal.getPermissions();
        }
        return null;
    }

    @Override
    public void setAttribute(String key, Object value) {
        // Stores the value in the current session, creating one if the subject has none yet.
        SecurityUtils.getSubject().getSession().setAttribute(key, value);
    }

    @Override
    public Object getAttribute(String key) {
        return SecurityUtils.getSubject().getSession().getAttribute(key);
    }
}
