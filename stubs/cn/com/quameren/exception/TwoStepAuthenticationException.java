/*
 * 替代实现(stand-in)：代替作者的异常库中的 TwoStepAuthenticationException，该库不在任何仓库中发布。
 */
package cn.com.quameren.exception;

import org.apache.shiro.authc.AuthenticationException;

/**
 * 未进行二步(短信代码)验证。继承Shiro的AuthenticationException，因此Authenticator抛出后能穿过Shiro的登录。
 */
public class TwoStepAuthenticationException extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public TwoStepAuthenticationException(String message) {
		super(message);
	}
}
