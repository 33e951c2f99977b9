package cn.com.quameren.sae.token;

import java.io.Serializable;

/**
 * Serializable, so each implementation declares its own serialVersionUID.
 */
public interface AuthenticationToken extends Serializable {    

    /**
     * Returns the principal.该值例如用户名、身份证、邮箱地址等
     */
    Object getPrincipal();

    /**
     * Returns the credential.
     */
    Object getCredenticals();
}
