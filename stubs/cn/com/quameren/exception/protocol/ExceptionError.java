/*
 * 替代实现(stand-in)：代替作者的异常库中的 ExceptionError，该库不在任何仓库中发布。
 */
package cn.com.quameren.exception.protocol;

import java.io.Serializable;

/**
 * 错误信息：错误代码和错误消息
 */
public class ExceptionError implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String code;

	private final String message;

	public ExceptionError(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
