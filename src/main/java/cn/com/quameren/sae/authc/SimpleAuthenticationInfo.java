/*
 * Stores the constructor arguments as given and returns them unchanged. Nothing is copied or
 * checked for null, which is why the matcher test can pass null roles, permissions and user info.
 * There are no setters, so the held sets change only if a caller changes the sets it shares.
 */
package cn.com.quameren.sae.authc;

import cn.com.quameren.sae.principal.ShiroPrincipal;

import java.util.Set;

/**
 * 认证信息的简单实现，Authenticator以此返回用户的角色、权限、密钥、安全域和用户信息
 */
public class SimpleAuthenticationInfo implements AuthenticationInfo {

	private static final long serialVersionUID = 1L;

	private Set<String> roles;

	private Set<String> permissions;

	/**
	 * Typed as Object. The example stores the password String, and the matcher test shows that a
	 * char[] with the same characters does not match it.
	 */
	private Object credentials;

	/**
	 * Boxed, so it may be null.
	 */
	private Integer securityDomain;

	private ShiroPrincipal.UserInfo userInfo;

	public SimpleAuthenticationInfo(Set<String> roles, Set<String> permissions, Object credentials,
			Integer securityDomain, ShiroPrincipal.UserInfo userInfo) {
		this.roles = roles;
		this.permissions = permissions;
		this.credentials = credentials;
		this.securityDomain = securityDomain;
		this.userInfo = userInfo;
	}

	@Override
	public Set<String> getRoles() {
		return roles;
	}

	@Override
	public Set<String> getPermissions() {
		return permissions;
	}

	@Override
	public Integer getSecurityDomain() {
		return securityDomain;
	}

	@Override
	public ShiroPrincipal.UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public Object getCredentials() {
		return credentials;
	}
}
