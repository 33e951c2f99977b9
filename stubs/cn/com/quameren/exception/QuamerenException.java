/*
 * 替代实现(stand-in)：代替作者的异常库中的 QuamerenException，该库不在任何仓库中发布。
 */
package cn.com.quameren.exception;

import cn.com.quameren.exception.protocol.ExceptionError;

import org.slf4j.Logger;

/**
 * 携带ExceptionError的受检异常，getMessage()返回错误消息
 */
public class QuamerenException extends Exception {
	private static final long serialVersionUID = 1L;

	private final ExceptionError error;

	public QuamerenException(ExceptionError error) {
		super(error.getMessage());
		this.error = error;
	}

	public QuamerenException(ExceptionError error, Throwable cause) {
		super(error.getMessage(), cause);
		this.error = error;
	}

	public ExceptionError getError() {
		return error;
	}

	/**
	 * 记录错误代码、消息和原因
	 */
	public void log(Logger logger) {
		logger.warn("[" + error.getCode() + "] " + getMessage(), getCause());
	}
}
