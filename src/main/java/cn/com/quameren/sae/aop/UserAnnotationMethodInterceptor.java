/*
 * Pairs a UserAnnotationHandler with the base check-then-proceed interceptor used for
 * RequiresUser.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationResolver;

public class UserAnnotationMethodInterceptor extends AuthorizingAnnotationMethodInterceptor {

	public UserAnnotationMethodInterceptor(AnnotationResolver resolver) {
		super(new UserAnnotationHandler(), resolver);
	}
}
