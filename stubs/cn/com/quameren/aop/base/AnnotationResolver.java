/*
 * 替代实现(stand-in)：代替作者的AOP基础库中的 AnnotationResolver，该库不在任何仓库中发布。
 */
package cn.com.quameren.aop.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;

/**
 * 查找被调用方法上的注解，方法上没有时查找声明该方法的类
 */
public class AnnotationResolver {

	public Annotation getAnnotation(MethodInvocation mi, Class<? extends Annotation> clazz) {
		Method method = mi.getMethod();
		Annotation annotation = method.getAnnotation(clazz);
		return annotation != null ? annotation : method.getDeclaringClass().getAnnotation(clazz);
	}
}
