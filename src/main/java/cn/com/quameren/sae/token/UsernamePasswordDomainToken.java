/*
 * Implements the SAE token contract for username/password login in a security domain, exposing the
 * user name as principal and the plain-text password as credential. User name, password and
 * security domain are fixed at construction. The remaining attributes have setters, so Utils can
 * build one from a Shiro token and then fill them in one by one.
 */
package cn.com.quameren.sae.token;

/**
 * 采用用户名和密码方式进行认证的Token<br>
 * 扩展了UserName属性，提供安全域信息、是否是简单登录、Cookie Id、客户端IP等属性<br>
 * 
 */
public class UsernamePasswordDomainToken implements AuthenticationToken {

    private static final long serialVersionUID = 8794099878261911542L;

    private String userName;
    
    private String password;
    
    /**
     * No setter: the domain given to a constructor stays for the token's whole life.
     */
    private Integer securityDomain;
    
    private Boolean isSimpleLogin;
    
    private String cookieId;
    
    private String clientIp;
    
    private String twoStepCode;//二步验证码
    
    private Integer organizationId;
    
    private String productCode;//产品编码

    /**
     * Short form: leaves the simple-login flag, cookie id, client IP, two-step code, organization
     * id and product code null.
     */
    public UsernamePasswordDomainToken(String userName, String password, Integer securityDomain) {
        this.userName = userName;
        this.password = password;
        this.securityDomain = securityDomain;
    }
    
    /**
     * Organization id and product code are not parameters of either constructor and can only be
     * set afterwards through their setters.
     */
    public UsernamePasswordDomainToken(String userName, String password, Integer securityDomain, Boolean isSimpleLogin, String cookieId, String clientIp, String twoStepCode) {
        this.userName = userName;
        this.password = password;
        this.securityDomain = securityDomain;
        this.isSimpleLogin = isSimpleLogin;
        this.cookieId = cookieId;
        this.clientIp = clientIp;
        this.twoStepCode = twoStepCode;
    }

    /**
     * @see AuthenticationToken#getPrincipal()
     */
    @Override
    public Object getPrincipal() {
        // Same value as getUserName, typed as Object for the interface.
        return this.userName;
    }

    /**
     * @see AuthenticationToken#getCredenticals()
     */
    @Override
    public Object getCredenticals() {
        // Returns the password String unchanged, not the char array that Shiro's token holds.
        return this.password;
    }

    /**
     * 安全域
     */
    public Integer getSecurityDomain() {
        return securityDomain;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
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
