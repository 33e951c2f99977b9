package cn.com.quameren.sae.authc;

import cn.com.quameren.sae.principal.ShiroPrincipal;

import java.io.Serializable;
import java.util.Set;

/**
 * 认证信息接口
 * 
 */
public interface AuthenticationInfo extends Serializable {

	/**
	 * 获取角色列表
	 * 
	 * @return Set<String>
	 */
	Set<String> getRoles();

	/**
	 * 获取权限列表
	 * 
	 * @return Set<String>
	 */
	Set<String> getPermissions();

	/**
	 * 获取安全域
	 */
	Integer getSecurityDomain();

	/**
	 * 获取用户信息
	 */
	ShiroPrincipal.UserInfo getUserInfo();

	/**
	 * 获取密钥
	 */
	public Object getCredentials();
}
