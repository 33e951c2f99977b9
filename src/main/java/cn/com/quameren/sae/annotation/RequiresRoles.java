/*
 * Marks a class or method as needing the listed roles. The default AND requires all of them; OR
 * accepts any one.
 */
package cn.com.quameren.sae.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 要求拥有指定角色
 */
@Target( { ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresRoles {

	String[] value();

	Logical logical() default Logical.AND;
}
