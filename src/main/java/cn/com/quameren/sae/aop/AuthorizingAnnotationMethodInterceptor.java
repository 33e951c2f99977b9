/*
 * Subclasses only choose which handler to pass in. invoke casts getHandler() to
 * AuthorizingAnnotationHandler, so that is the only kind of handler this class accepts. A failed
 * check throws out of invoke before mi.proceed() runs, so the intercepted method body is skipped.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationMethodInterceptor;
import cn.com.quameren.aop.base.AnnotationResolver;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 调用前由处理器检查找到的注解，检查未抛出异常时才继续调用
 */
public abstract class AuthorizingAnnotationMethodInterceptor extends AnnotationMethodInterceptor {

	public AuthorizingAnnotationMethodInterceptor(AuthorizingAnnotationHandler handler,
			AnnotationResolver resolver) {
		super(handler, resolver);
	}

	@Override
	public Object invoke(MethodInvocation mi) throws Throwable {
		((AuthorizingAnnotationHandler) getHandler()).assertAuthorized(getAnnotation(mi));
		return mi.proceed();
	}
}
