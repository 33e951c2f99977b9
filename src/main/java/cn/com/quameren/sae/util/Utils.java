/*
 * Converts between the SAE authentication types and Shiro's. It handles tokens and authentication
 * info in both directions, and turns Shiro exceptions into a NotAuthorizedException that carries a
 * message. The two full token converters copy the same extra fields by hand, so a field added to
 * both token classes must be added to both methods. The info converters move roles, permissions,
 * security domain and user info inside a ShiroPrincipal stored as the principal.
 */
package cn.com.quameren.sae.util;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.TwoStepAuthenticationException;
import cn.com.quameren.exception.protocol.ExceptionError;
import cn.com.quameren.sae.authc.AuthenticationInfo;
import cn.com.quameren.sae.principal.ShiroPrincipal;
import cn.com.quameren.sae.token.AuthenticationToken;
import cn.com.quameren.sae.token.ShiroUsernamePasswordToken;
import cn.com.quameren.sae.token.UsernamePasswordDomainToken;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationException;
import org.apache.shiro.authz.UnauthenticatedException;

public class Utils {

    /**
     * SAE的Token转换为Shiro的Token
     * 
     * @param token
     */
    public static ShiroUsernamePasswordToken tokenConverter(AuthenticationToken token) {
        // A null token gives null; a token of any type other than UsernamePasswordDomainToken
        // makes the casts below throw ClassCastException.
        if (token == null)
            return null;

        ShiroUsernamePasswordToken shiroToken = new ShiroUsernamePasswordToken(((UsernamePasswordDomainToken) token).getUserName(), ((UsernamePasswordDomainToken) token).getPassword());

        shiroToken.setSecurityDomain(((UsernamePasswordDomainToken) token).getSecurityDomain());
        shiroToken.setIsSimpleLogin(((UsernamePasswordDomainToken) token).getIsSimpleLogin());
        shiroToken.setCookieId(((UsernamePasswordDomainToken) token).getCookieId());
        shiroToken.setClientIp(((UsernamePasswordDomainToken) token).getClientIp());
        shiroToken.setTwoStepCode(((UsernamePasswordDomainToken) token).getTwoStepCode());
        shiroToken.setOrganizationId(((UsernamePasswordDomainToken) token).getOrganizationId());
        shiroToken.setProductCode(((UsernamePasswordDomainToken) token).getProductCode());
        return shiroToken;
    }

    /**
     * Shiro的Token转换为SAE的Token
     * 
     * @param token
     */
    public static AuthenticationToken tokenConverter(org.apache.shiro.authc.AuthenticationToken token) {
        // Tokens of any other type, including Shiro's plain UsernamePasswordToken, give null
        // rather than an exception.
        if (token != null && token instanceof ShiroUsernamePasswordToken) {
            // The char-array password is turned back into a String; a token whose password is null
            // makes new String throw NullPointerException.
            UsernamePasswordDomainToken csToken = new UsernamePasswordDomainToken(((ShiroUsernamePasswordToken) token).getUsername(),
                    new String(((ShiroUsernamePasswordToken) token).getPassword()), ((ShiroUsernamePasswordToken) token).getSecurityDomain());
            csToken.setIsSimpleLogin(((ShiroUsernamePasswordToken) token).getIsSimpleLogin());
            csToken.setCookieId(((ShiroUsernamePasswordToken) token).getCookieId());
            csToken.setClientIp(((ShiroUsernamePasswordToken) token).getClientIp());
            csToken.setTwoStepCode(((ShiroUsernamePasswordToken) token).getTwoStepCode());
            csToken.setOrganizationId(((ShiroUsernamePasswordToken) token).getOrganizationId());
            csToken.setProductCode(((ShiroUsernamePasswordToken) token).getProductCode());
            return csToken;
        } else {
            return null;
        }
    }
    
    /**
     * Shiro的Token转换为SAE的Token，仅包含用户名、密码和安全域
     * 
     * @param token
     */
    public static AuthenticationToken twoStepTokenConverter(org.apache.shiro.authc.AuthenticationToken token) {
        if (token != null && token instanceof ShiroUsernamePasswordToken) {
            // The simple-login flag, cookie id, client IP, two-step code, organization id and
            // product code are all left null here.
            return new UsernamePasswordDomainToken(((ShiroUsernamePasswordToken) token).getUsername(),
                    new String(((ShiroUsernamePasswordToken) token).getPassword()), ((ShiroUsernamePasswordToken) token).getSecurityDomain());
        } else {
            return null;
        }
    }

    /**
     * Shiro的AuthenticationInfo转换为SAE的AuthenticationInfo
     * 
     * @param info
     */
    public static AuthenticationInfo authenticationInfoConverter(org.apache.shiro.authc.AuthenticationInfo info) {
        // A null info fails instanceof and returns null, as does any other AuthenticationInfo
        // type.
        if (info instanceof SimpleAuthenticationInfo) {
            // Only the first principal is read, and it must be a ShiroPrincipal, the shape the
            // other authenticationInfoConverter builds; an empty collection makes next() throw
            // NoSuchElementException.
            ShiroPrincipal principal = (ShiroPrincipal) info.getPrincipals().iterator().next();

            return new cn.com.quameren.sae.authc.SimpleAuthenticationInfo(principal.getRoles(), principal.getPermissions(), info.getCredentials(), principal.getSecurityDomain(),
                    principal.getUserInfo());
        } else {
            return null;
        }
    }

    /**
     * SAE的AuthenticationInfo转换为Shiro的AuthenticationInfo
     * 
     * @param info
     */
    public static org.apache.shiro.authc.AuthenticationInfo authenticationInfoConverter(AuthenticationInfo info, String realmName) {
        // info must not be null. realmName becomes the realm name recorded in the Shiro principal
        // collection.
        ShiroPrincipal principal = new ShiroPrincipal(info.getRoles(), info.getPermissions(), info.getSecurityDomain(), info.getUserInfo());

        // The ShiroPrincipal is the single principal, so roles, permissions, domain and user info
        // travel inside Shiro's principal collection.
        return new SimpleAuthenticationInfo(principal, info.getCredentials(), realmName);
    }

    /**
     * Never returns normally: every branch throws a NotAuthorizedException with a "common" error
     * and the original exception as its cause.
     */
    public static void throwQuamerenException(Exception exception) throws NotAuthorizedException {
        // Branches are tried in order and the first match wins; in Shiro, UnauthenticatedException
        // is a subclass of AuthorizationException, so it must be tested first to get the login
        // message.
        if (exception instanceof UnauthenticatedException) {
            throw new NotAuthorizedException(new ExceptionError("common", "访问未授权，请登录后访问"), exception);
        } else if (exception instanceof AuthorizationException) {
            throw new NotAuthorizedException(new ExceptionError("common", "访问未授权"), exception);
        } else if (exception instanceof TwoStepAuthenticationException) {
            // Tested ahead of AuthenticationException, so this type keeps its own SMS-verification
            // message even where it also matches that broader branch.
            throw new NotAuthorizedException(new ExceptionError("common", "未进行短信代码验证"), exception);
        } else if (exception instanceof AuthenticationException) {
            throw new NotAuthorizedException(new ExceptionError("common", "错误的用户名或密码"), exception);
        } else {
            // Also reached when exception is null, since instanceof is false for null.
            throw new NotAuthorizedException(new ExceptionError("common", "访问被拒绝"), exception);
        }
    }
}
