/*
 * Pairs a PermissionAnnotationHandler with the base interceptor that checks permissions before
 * each annotated call.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationResolver;

public class PermissionAnnotationMethodInterceptor extends AuthorizingAnnotationMethodInterceptor {

	public PermissionAnnotationMethodInterceptor(AnnotationResolver resolver) {
		super(new PermissionAnnotationHandler(), resolver);
	}
}
