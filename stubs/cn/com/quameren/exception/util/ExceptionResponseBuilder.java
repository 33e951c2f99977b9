/*
 * 替代实现(stand-in)：代替作者的异常库中的 ExceptionResponseBuilder，该库不在任何仓库中发布。
 */
package cn.com.quameren.exception.util;

import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.QuamerenException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * 由异常构建JSON错误响应：{"code":"...","message":"..."}
 */
public class ExceptionResponseBuilder {

	public static Response build(QuamerenException exception) {
		Response.Status status = exception instanceof NotAuthorizedException ? Response.Status.UNAUTHORIZED
				: Response.Status.INTERNAL_SERVER_ERROR;
		String entity = "{\"code\":" + quote(exception.getError().getCode()) + ",\"message\":"
				+ quote(exception.getMessage()) + "}";
		return Response.status(status).entity(entity)
				.type(MediaType.APPLICATION_JSON + ";charset=utf-8").build();
	}

	private static String quote(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
