/*
 * Rejects calls on code marked RequiresAuthentication when the current subject, read from the
 * shared context through the base class, is not authenticated, by throwing NotAuthorizedException.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.protocol.ExceptionError;
import cn.com.quameren.sae.annotation.RequiresAuthentication;

import java.lang.annotation.Annotation;

public class AuthenticatedAnnotationHandler extends AuthorizingAnnotationHandler {

	public AuthenticatedAnnotationHandler() {
		super(RequiresAuthentication.class);
	}

	@Override
	public void assertAuthorized(Annotation a)
			throws NotAuthorizedException {
		// Annotations of any other type pass without a check.
		if (a instanceof RequiresAuthentication && !getSubject().isAuthenticated()) {
			throw new NotAuthorizedException(new ExceptionError(
					"common", "用户未登录"));
		}
	}
}
