/*
 * Matches a submitted credential against a stored String by comparing their UTF-8 bytes with
 * MessageDigest.isEqual.
 */
package cn.com.quameren.sae.matcher;

import cn.com.quameren.sae.authc.AuthenticationInfo;
import cn.com.quameren.sae.token.AuthenticationToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SimpleCredentialsMatcher implements CredentialsMatcher {
    @Override
    public boolean doCredentialsMatch(AuthenticationToken authenticationToken, AuthenticationInfo authenticationInfo) {
        // Any credential object is compared by its toString(), and a null one throws
        // NullPointerException here.
        String submitted = authenticationToken.getCredenticals().toString();
        Object stored = authenticationInfo.getCredentials();
        // A stored credential that is not a String, such as a char array, never matches.
        if (!(stored instanceof String)) {
            return false;
        }
        return MessageDigest.isEqual(submitted.getBytes(StandardCharsets.UTF_8),
                ((String) stored).getBytes(StandardCharsets.UTF_8));
    }
}
