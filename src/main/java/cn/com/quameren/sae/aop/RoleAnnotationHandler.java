/*
 * Checks a RequiresRoles annotation against the current subject, letting the subject's role checks
 * throw when the roles are missing.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.sae.annotation.Logical;
import cn.com.quameren.sae.annotation.RequiresRoles;

import java.lang.annotation.Annotation;

public class RoleAnnotationHandler extends AuthorizingAnnotationHandler {

	public RoleAnnotationHandler() {
		super(RequiresRoles.class);
	}

	/**
	 * AND要求拥有全部角色，OR要求至少拥有其中一个角色
	 */
	@Override
	public void assertAuthorized(Annotation a)
			throws NotAuthorizedException {
		// A null or unrelated annotation lets the call through.
		if (!(a instanceof RequiresRoles)) {
			return;
		}
		RequiresRoles requiresRoles = (RequiresRoles) a;
		String[] roles = requiresRoles.value();
		// RequiresRoles("admin") uses the default AND, so checkRoles({admin}) throws for bob, who
		// holds only user.
		if (Logical.AND.equals(requiresRoles.logical())) {
			getSubject().checkRoles(roles);
			return;
		}
		for (String role : roles) {
			if (getSubject().hasRole(role)) {
				return;
			}
		}
		// 一个角色都没有时，由第一个角色的检查抛出异常
		getSubject().checkRole(roles[0]);
	}
}
