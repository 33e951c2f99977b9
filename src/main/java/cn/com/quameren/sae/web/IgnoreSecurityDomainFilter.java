package cn.com.quameren.sae.web;

import cn.com.quameren.sae.SaeUtils;
import cn.com.quameren.sae.context.SAEContextImpl;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This filter overrides the security domain of the current SAE context with SUPER_DOMAIN on every
 * request.
 */
public class IgnoreSecurityDomainFilter implements Filter {

    private static final int SUPER_DOMAIN = 10;

    /**
     * @see Filter#destroy()
     */
    @Override
    public void destroy() {
        System.out.println("IngoreSecurityDomainFiler destroy()");
    }

    /**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        ((SAEContextImpl) SaeUtils.getContext()).setSecurityDomain(SUPER_DOMAIN);
        // The domain is set before the chain continues, so every later filter and servlet sees
        // SUPER_DOMAIN. It is cleared afterwards, so a later request on the same thread does not.
        try {
            chain.doFilter(request, response);
        } finally {
            ((SAEContextImpl) SaeUtils.getContext()).setSecurityDomain(null);
        }
    }

    /**
     * @see Filter#init(FilterConfig)
     */
    @Override
    public void init(FilterConfig fConfig) throws ServletException {
        System.out.println("IngoreSecurityDomainFiler init()");
    }

}
