/*
 * A Shiro realm that accepts only ShiroUsernamePasswordToken logins and hands credential lookup to
 * an Authenticator, converting tokens and results between Shiro's types and this package's with
 * Utils. Submitted credentials are matched by the ShiroCredentialsMatcher that both constructors
 * install. Authorization reads roles and permissions from the ShiroPrincipal it expects among the
 * principals. setSaeAuthenticator must be called before any login reaches this realm.
 */
package cn.com.quameren.sae.realm;

import cn.com.quameren.exception.QuamerenException;
import cn.com.quameren.sae.authc.Authenticator;
import cn.com.quameren.sae.matcher.ShiroCredentialsMatcher;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.ShiroUsernamePasswordToken;
import cn.com.quameren.sae.util.Utils;

import java.security.Principal;
import java.util.Collection;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.pam.UnsupportedTokenException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.cache.CacheManager;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;

public class ShiroRealm extends AuthorizingRealm {
    private Authenticator authenticator;

    public ShiroRealm() {
        setCredentialsMatcher(new ShiroCredentialsMatcher());
    }

    public ShiroRealm(CacheManager cacheManager){
        super(cacheManager);
        setCredentialsMatcher(new ShiroCredentialsMatcher());
    }

    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Override
    public boolean supports(AuthenticationToken token) {
        // Subclasses of ShiroUsernamePasswordToken are accepted too; null is rejected.
        return token != null && ShiroUsernamePasswordToken.class.isAssignableFrom(token.getClass());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        @SuppressWarnings("unchecked")
		Collection<Principal> principal =  principals.fromRealm("shiroRealm");
        if (principal == null || principal.size() == 0)
            return null;
        // Only the first principal from that realm is used, and it must be a ShiroPrincipal or the
        // cast fails.
        ShiroPrincipal shiroPrincipal = (ShiroPrincipal) principal.iterator().next();
        SimpleAuthorizationInfo authoInfo = new SimpleAuthorizationInfo();
        authoInfo.addRoles(shiroPrincipal.getRoles());
        authoInfo.addStringPermissions(shiroPrincipal.getPermissions());
        return authoInfo;
	}

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        if (!supports(authcToken)) {
            throw new UnsupportedTokenException("不支持的Token类型");
        }
        try {
            cn.com.quameren.sae.token.AuthenticationToken csToken = Utils.tokenConverter(authcToken);
            // A null authenticator throws NullPointerException here. That is not a
            // QuamerenException, so it is not wrapped below.
            cn.com.quameren.sae.authc.AuthenticationInfo csInfo = authenticator.doGetAuthenticationInfo(csToken);
            return Utils.authenticationInfoConverter(csInfo, getName());
        } catch (QuamerenException e) {
            throw new AuthenticationException(e.getMessage(), e);
        }
    }

    public void setSaeAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public Authenticator getSaeAuthenticator() {
        return authenticator;
    }
}
