/*
 * JAX-RS mapper that turns each QuamerenException into a JSON response. The exception is logged
 * and then built into the response. Any error that is not about authorization is first wrapped as
 * NotAuthorizedException.
 */
package cn.com.quameren.sae.guice;

import cn.com.quameren.exception.QuamerenException;
import cn.com.quameren.exception.NotAuthorizedException;
import cn.com.quameren.exception.protocol.ExceptionError;
import cn.com.quameren.exception.util.ExceptionResponseBuilder;

import com.sun.jersey.api.core.ScanningResourceConfig;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
@Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
public class SaeExceptionHandler implements ExceptionMapper<QuamerenException> {
	/**
	 * The logger is named after Jersey's ScanningResourceConfig, so its output appears under that
	 * category.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(ScanningResourceConfig.class);

	@Override
	public Response toResponse(QuamerenException exception) {
    QuamerenException exceptionWrapper = null;
    if(exception instanceof NotAuthorizedException) {
      exceptionWrapper = exception;
    } else {
      // Wrapping keeps the original exception as the cause and replaces its error with the generic
      // common-category one.
      exceptionWrapper = new NotAuthorizedException(new ExceptionError("common", "访问被拒绝"), exception);
    }
    exceptionWrapper.log(logger);
    
    return ExceptionResponseBuilder.build(exceptionWrapper);
	}
}
