/*
 * Pairs a RoleAnnotationHandler with the base interceptor, which runs the role check before each
 * annotated call.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationResolver;

public class RoleAnnotationMethodInterceptor extends AuthorizingAnnotationMethodInterceptor {

	public RoleAnnotationMethodInterceptor(AnnotationResolver resolver) {
		super(new RoleAnnotationHandler(), resolver);
	}
}
