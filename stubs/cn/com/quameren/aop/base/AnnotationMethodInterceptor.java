/*
 * 替代实现(stand-in)：代替作者的AOP基础库中的注解方法拦截器基类，该库不在任何仓库中发布。
 */
package cn.com.quameren.aop.base;

import java.lang.annotation.Annotation;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * 拦截带有处理器所对应注解的方法(或类)的调用
 */
public abstract class AnnotationMethodInterceptor implements MethodInterceptor {

	private final AnnotationHandler handler;

	private final AnnotationResolver resolver;

	public AnnotationMethodInterceptor(AnnotationHandler handler, AnnotationResolver resolver) {
		this.handler = handler;
		this.resolver = resolver;
	}

	public AnnotationHandler getHandler() {
		return handler;
	}

	/**
	 * 通过AnnotationResolver查找本次调用的注解
	 */
	protected Annotation getAnnotation(MethodInvocation mi) {
		return resolver.getAnnotation(mi, handler.getAnnotationClass());
	}
}
