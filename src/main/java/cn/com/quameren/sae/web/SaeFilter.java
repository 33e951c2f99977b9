/*
 * Wraps Shiro's ShiroFilter, first putting each incoming request into the SAE context and then
 * handing all filtering to Shiro.
 */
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

import org.apache.shiro.web.servlet.ShiroFilter;

/**
 * 对于Shiro Filter进行了简单的封装
 *
 */
public class SaeFilter implements Filter {

    private ShiroFilter shiroFilter = new ShiroFilter();

    /**
     * @see Filter#destroy()
     */
    @Override
    public void destroy() {
        shiroFilter.destroy();
    }

    /**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // 把request放入SAE上下文中
        ((SAEContextImpl) SaeUtils.getContext()).setServletRequest(request);
        // Runs after the request is stored, so code reached through Shiro can read it from the SAE
        // context.
        shiroFilter.doFilter(request, response, chain);
    }

    /**
     * @see Filter#init(FilterConfig)
     */
    @Override
    public void init(FilterConfig fConfig) throws ServletException {
        // Must come before init, which is where Shiro applies the flag and publishes the security
        // manager for static SecurityUtils access.
        shiroFilter.setStaticSecurityManagerEnabled(true);
        shiroFilter.init(fConfig);
    }
}
