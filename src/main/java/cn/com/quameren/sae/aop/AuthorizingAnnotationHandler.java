package cn.com.quameren.sae.aop;

import cn.com.quameren.aop.base.AnnotationHandler;
import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.sae.SaeUtils;
import cn.com.quameren.sae.subject.Subject;

import java.lang.annotation.Annotation;

public abstract class AuthorizingAnnotationHandler extends AnnotationHandler {

	public AuthorizingAnnotationHandler(Class<? extends Annotation> clazz) {
		super(clazz);
	}

	protected Subject getSubject() {
		return SaeUtils.getContext().getSubject();
	}

	/**
	 * Performs the authorization check for the given annotation against the
	 * current subject.
	 *
	 * @param a
	 *            the annotation found on the intercepted method or type.
	 * @throws NotAuthorizedException
	 *             if the current subject does not satisfy the annotation.
	 */
	public abstract void assertAuthorized(Annotation a)
			throws NotAuthorizedException;
}
