/*
 * Lets code marked RequiresUser run only when the current subject is authenticated, throwing
 * NotAuthorizedException otherwise; the test is the same as the RequiresAuthentication check.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.protocol.ExceptionError;
import cn.com.quameren.sae.annotation.RequiresUser;

import java.lang.annotation.Annotation;

public class UserAnnotationHandler extends AuthorizingAnnotationHandler {

	public UserAnnotationHandler() {
		super(RequiresUser.class);
	}

	@Override
	public void assertAuthorized(Annotation a)
			throws NotAuthorizedException {
		
		// Annotations of any other type pass.
		if (a instanceof RequiresUser&&!getSubject().isAuthenticated()) {
			throw new NotAuthorizedException(new ExceptionError(
					"common", "访问未授权"));
		}
	}
}
