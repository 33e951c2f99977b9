/*
 * Decides whether a submitted token's credentials match the stored credentials in an
 * authentication info, returning true on a match.
 */
package cn.com.quameren.sae.matcher;

import cn.com.quameren.sae.authc.AuthenticationInfo;
import cn.com.quameren.sae.token.AuthenticationToken;

public interface CredentialsMatcher {
    /**
     * @param authenticationToken 认证token
     * @param authenticationInfo 认证信息
     */
    boolean doCredentialsMatch(AuthenticationToken authenticationToken, AuthenticationInfo authenticationInfo);
}
