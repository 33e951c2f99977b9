/*
 * 替代实现(stand-in)：代替作者的AOP基础库中的 QuamerenBaseAopModule，该库不在任何仓库中发布。
 */
package cn.com.quameren.aop.base.guice;

import cn.com.quameren.aop.base.AnnotationMethodInterceptor;
import cn.com.quameren.aop.base.AnnotationResolver;

import java.lang.annotation.Annotation;

import com.google.inject.matcher.Matchers;
import com.google.inject.servlet.ServletModule;
import com.sun.jersey.api.core.PackagesResourceConfig;
import com.sun.jersey.guice.spi.container.servlet.GuiceContainer;

/**
 * 绑定注解拦截器，并通过Guice和Jersey提供JAX-RS资源
 */
public abstract class QuamerenBaseAopModule extends ServletModule {

	@Override
	protected void configureServlets() {
		configureInterceptors(new AnnotationResolver());
		configureServelets();
	}

	protected void configureInterceptors(AnnotationResolver annotationResolver) {
	}

	/**
	 * 所有请求由Jersey的GuiceContainer处理
	 */
	protected void configureServelets() {
		serve("/*").with(GuiceContainer.class);
	}

	/**
	 * 拦截器作用于带有其注解的方法，以及带有其注解的类的方法
	 */
	protected void bindQuamerenInterceptor(AnnotationMethodInterceptor interceptor) {
		Class<? extends Annotation> annotationClass = interceptor.getHandler().getAnnotationClass();
		bindInterceptor(Matchers.any(), Matchers.annotatedWith(annotationClass), interceptor);
		bindInterceptor(Matchers.annotatedWith(annotationClass), Matchers.not(Matchers.annotatedWith(annotationClass)), interceptor);
	}

	/**
	 * 用Jersey的包扫描找到各包的根资源类并绑定
	 */
	protected void scanAndBindResourceClasses(String[] packages) {
		for (Class<?> resourceClass : new PackagesResourceConfig(packages).getRootResourceClasses()) {
			bind(resourceClass);
		}
	}
}
