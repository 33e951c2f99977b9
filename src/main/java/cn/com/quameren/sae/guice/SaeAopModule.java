/*
 * Guice module that adds five authorization interceptors on top of the base AOP module's own. It
 * registers the exception mapper as a singleton and, while servlets are configured, binds the
 * resource classes found in the configured packages.
 */
package cn.com.quameren.sae.guice;

import cn.com.quameren.aop.base.AnnotationResolver;
import cn.com.quameren.aop.base.guice.QuamerenBaseAopModule;
import cn.com.quameren.sae.aop.AuthenticatedAnnotationMethodInterceptor;
import cn.com.quameren.sae.aop.GuestAnnotationMethodInterceptor;
import cn.com.quameren.sae.aop.PermissionAnnotationMethodInterceptor;
import cn.com.quameren.sae.aop.RoleAnnotationMethodInterceptor;
import cn.com.quameren.sae.aop.UserAnnotationMethodInterceptor;

import com.google.inject.Scopes;

public class SaeAopModule extends QuamerenBaseAopModule {

	private String[] packages;

	public SaeAopModule(String env, String[] packages) {
		this.packages = packages;
	}

	@Override
	protected void configureInterceptors(AnnotationResolver annotationResolver) {
		// The base interceptors are bound first, then the five authorization interceptors in the
		// order listed.
		super.configureInterceptors(annotationResolver);

		bindQuamerenInterceptor(new RoleAnnotationMethodInterceptor(
				annotationResolver));
		bindQuamerenInterceptor(new PermissionAnnotationMethodInterceptor(
				annotationResolver));
		bindQuamerenInterceptor(new AuthenticatedAnnotationMethodInterceptor(
				annotationResolver));
		bindQuamerenInterceptor(new UserAnnotationMethodInterceptor(annotationResolver));
		bindQuamerenInterceptor(new GuestAnnotationMethodInterceptor(annotationResolver));

		bindExceptionHandlers();
	}

	protected void bindExceptionHandlers() {
		// Singleton scope means one mapper instance serves every request.
		bind(SaeExceptionHandler.class).in(Scopes.SINGLETON);
	}

	@Override
	protected void configureServelets() {
		super.configureServelets();
		// Scans the package names given to the constructor, after the base servlet configuration
		// has run.
		scanAndBindResourceClasses(packages);
	}
}
