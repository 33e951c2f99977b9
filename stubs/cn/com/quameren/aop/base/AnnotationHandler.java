/*
 * 替代实现(stand-in)：代替作者的AOP基础库中的 AnnotationHandler，该库不在任何仓库中发布。
 */
package cn.com.quameren.aop.base;

import java.lang.annotation.Annotation;

/**
 * 处理某一类注解的处理器
 */
public abstract class AnnotationHandler {

	private final Class<? extends Annotation> annotationClass;

	public AnnotationHandler(Class<? extends Annotation> annotationClass) {
		this.annotationClass = annotationClass;
	}

	public Class<? extends Annotation> getAnnotationClass() {
		return annotationClass;
	}
}
