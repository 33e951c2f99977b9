/*
 * Pairs a GuestAnnotationHandler with the base interceptor, so the handler alone decides what the
 * guest check requires.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationResolver;

public class GuestAnnotationMethodInterceptor extends AuthorizingAnnotationMethodInterceptor {

	public GuestAnnotationMethodInterceptor(AnnotationResolver resolver) {
		super(new GuestAnnotationHandler(), resolver);
	}
}
