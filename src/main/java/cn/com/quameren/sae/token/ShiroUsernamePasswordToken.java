/*
 * Extends Shiro's username/password token with login attributes from the SAE side: security
 * domain, simple-login flag, cookie id, client IP, two-step code, organization id and product
 * code. Only the user name and password come through the constructor. Every other field starts
 * null and is filled by setters, as Utils does field by field when converting an SAE token.
 */
package cn.com.quameren.sae.token;

import org.apache.shiro.authc.UsernamePasswordToken;

/**
 * 采用用户名和密码方式进行认证的Token<br>
 * 扩展了UserName属性，提供安全域信息、是否是简单登录、Cookie Id、客户端IP等属性<br>
 * 
 */
public class ShiroUsernamePasswordToken extends UsernamePasswordToken { 
    
    /**
     * Kept fixed so serialized tokens stay readable as long as the fields do not change.
     */
    private static final long serialVersionUID = -7340384023531430830L;
    
    private Integer securityDomain;
    
    /**
     * A Boolean, so null means the flag was never set, which is distinct from false.
     */
    private Boolean isSimpleLogin;
    
    private String cookieId;
    
    private String clientIp;
    
    private String twoStepCode;//二步验证码
    
    private Integer organizationId;
    
    private String productCode;
    
    public ShiroUsernamePasswordToken(String userName, String password) {
        // Shiro keeps the password as a char array, converting the String here; a null password
        // stays null.
        super(userName, password);
    }

    /**
     * 安全域
     */
    public Integer getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(Integer securityDomain) {
        this.securityDomain = securityDomain;
    }

    /**
     * 是否简单登录
     */
    public Boolean getIsSimpleLogin() {
        return isSimpleLogin;
    }

    public void setIsSimpleLogin(Boolean isSimpleLogin) {
        this.isSimpleLogin = isSimpleLogin;
    }

    /**
     * Cookie Id
     */
    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    /**
     * 客户端IP
     */
    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * 二步验证码
     */
    public String getTwoStepCode() {
        return twoStepCode;
    }

    public void setTwoStepCode(String twoStepCode) {
        this.twoStepCode = twoStepCode;
    }

	public void setOrganizationId(Integer organizationId) {
		this.organizationId = organizationId;
	}

	public Integer getOrganizationId() {
		return organizationId;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductCode() {
		return productCode;
	}
}
