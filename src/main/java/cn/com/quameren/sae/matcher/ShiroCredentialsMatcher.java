/*
 * Adapts this package's CredentialsMatcher to Shiro's matcher interface. Each Shiro token and info
 * is converted with Utils and handed to the internal matcher. When no matcher was set, a
 * SimpleCredentialsMatcher is created on first use and kept.
 */
package cn.com.quameren.sae.matcher;

import cn.com.quameren.sae.util.Utils;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShiroCredentialsMatcher implements org.apache.shiro.authc.credential.CredentialsMatcher {
    private static final transient Logger LOGGER = LoggerFactory.getLogger(ShiroCredentialsMatcher.class);
    private CredentialsMatcher credentialsMatcher = null;

    @Override
    public boolean doCredentialsMatch(AuthenticationToken token, AuthenticationInfo info) {
        cn.com.quameren.sae.token.AuthenticationToken csToken = Utils.tokenConverter(token);
        cn.com.quameren.sae.authc.AuthenticationInfo csInfo = Utils.authenticationInfoConverter(info);
        // The fallback is stored in the field, so it is created and logged once unless a later
        // setInternalCredentialsMatcher call replaces it.
        if (credentialsMatcher == null) {
            LOGGER.info("使用默认SimpleCredentialsMathcer");
            credentialsMatcher = new SimpleCredentialsMatcher();
        }
        return credentialsMatcher.doCredentialsMatch(csToken, csInfo);
    }

    public CredentialsMatcher getInternalCredentialsMatcher() {
        return credentialsMatcher;
    }

    public void setInternalCredentialsMatcher(CredentialsMatcher credentialsMatcher) {
        this.credentialsMatcher = credentialsMatcher;
    }
}
