/*
 * Pairs an AuthenticatedAnnotationHandler with the check-then-proceed logic that
 * AuthorizingAnnotationMethodInterceptor supplies.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationResolver;

public class AuthenticatedAnnotationMethodInterceptor extends AuthorizingAnnotationMethodInterceptor {

	public AuthenticatedAnnotationMethodInterceptor(AnnotationResolver resolver) {
		super(new AuthenticatedAnnotationHandler(), resolver);
	}
}
