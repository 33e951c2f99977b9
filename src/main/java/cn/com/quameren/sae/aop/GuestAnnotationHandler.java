/*
 * Lets code marked RequiresGuest run only while the current subject is not authenticated; an
 * authenticated subject gets NotAuthorizedException with a common-category error.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.protocol.ExceptionError;
import cn.com.quameren.sae.annotation.RequiresGuest;

import java.lang.annotation.Annotation;

public class GuestAnnotationHandler extends AuthorizingAnnotationHandler {

	public GuestAnnotationHandler() {
		super(RequiresGuest.class);
	}

	@Override
	public void assertAuthorized(Annotation a)
			throws NotAuthorizedException {
		
		// Annotations of any other type are ignored.
		if (a instanceof RequiresGuest&&getSubject().isAuthenticated()) {
			throw new NotAuthorizedException(new ExceptionError(
					"common", "访问未授权"));
		}
	}
}
