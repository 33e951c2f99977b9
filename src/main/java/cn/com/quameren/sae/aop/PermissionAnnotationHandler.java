/*
 * Checks a RequiresPermissions annotation against the current subject, letting the subject's check
 * methods throw when the permissions are missing.
 */
package cn.com.quameren.sae.aop;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.sae.annotation.Logical;
import cn.com.quameren.sae.annotation.RequiresPermissions;

import java.lang.annotation.Annotation;

public class PermissionAnnotationHandler extends AuthorizingAnnotationHandler {

	public PermissionAnnotationHandler() {
		super(RequiresPermissions.class);
	}

	/**
	 * AND要求拥有全部权限，OR要求至少拥有其中一个权限
	 */
	@Override
	public void assertAuthorized(Annotation a)
			throws NotAuthorizedException {
		// Any other annotation, or null when the resolver found none, is let through without a
		// check.
		if (!(a instanceof RequiresPermissions)) {
			return;
		}
		RequiresPermissions requiresPermissions = (RequiresPermissions) a;
		String[] permissions = requiresPermissions.value();
		if (Logical.AND.equals(requiresPermissions.logical())) {
			getSubject().checkPermissions(permissions);
			return;
		}
		// OR case: bob holds report:read and returns on the first entry of {report:read,
		// report:write}, while carol holds neither and falls through to the final check.
		for (String permission : permissions) {
			if (getSubject().isPermitted(permission)) {
				return;
			}
		}
		// 一个权限都没有时，由第一个权限的检查抛出异常
		getSubject().checkPermission(permissions[0]);
	}
}
