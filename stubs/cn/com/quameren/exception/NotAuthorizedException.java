/*
 * 替代实现(stand-in)：代替作者的异常库中的 NotAuthorizedException，该库不在任何仓库中发布。
 */
package cn.com.quameren.exception;

import cn.com.quameren.exception.protocol.ExceptionError;

/**
 * 未授权，响应状态为401
 */
public class NotAuthorizedException extends QuamerenException {
	private static final long serialVersionUID = 1L;

	public NotAuthorizedException(ExceptionError error) {
		super(error);
	}

	public NotAuthorizedException(ExceptionError error, Throwable cause) {
		super(error, cause);
	}
}
