/*
 * Starts Shiro's web environment as a servlet-context listener, then wires SAE pieces into it from
 * context init parameters. These are an optional global session timeout, plus a custom
 * Authenticator and a custom CredentialsMatcher, each loaded by class name. On shutdown it only
 * tears the Shiro environment down.
 */
package cn.com.quameren.sae.web;

import cn.com.quameren.sae.authc.Authenticator;
import cn.com.quameren.sae.matcher.CredentialsMatcher;
import cn.com.quameren.sae.matcher.ShiroCredentialsMatcher;
import cn.com.quameren.sae.realm.ShiroRealm;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.shiro.util.ClassUtils;
import org.apache.shiro.web.env.EnvironmentLoader;
import org.apache.shiro.web.env.WebEnvironment;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.apache.shiro.web.util.WebUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sae的web环境监听 用于Web环境下第三方配置以及内部属性注入
 * 
 */
public class EnvironmentLoaderListener implements ServletContextListener {

    private static final transient Logger LOGGER = LoggerFactory.getLogger(EnvironmentLoaderListener.class);

    /**
     * Shiro's loader keeps the created environment as a servlet-context attribute, which
     * initSaeEnvironment reads back and destroyEnvironment removes.
     */
    private EnvironmentLoader envLoader = new EnvironmentLoader();

    /**
     * 对于Authenticator的类名
     */
    private static final String AUTHC_CLASS_PARAM = "authenticatorClassName";

    /**
     * 对于CredentialsMatcher的类名
     */
    private static final String CREDENTIALS_MATCHER_PARAM = "matcherClassName";
    
    // 存活时间
    private static final String GLOBAL_SESSION_TIMEOUT = "globalSessionTimeout";    
    

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        // Must run first: getRequiredWebEnvironment in initSaeEnvironment throws if no environment
        // has been stored yet.
        envLoader.initEnvironment(sce.getServletContext());
        initSaeEnvironment(sce.getServletContext());
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        envLoader.destroyEnvironment(sce.getServletContext());
    }

    private void initSaeEnvironment(ServletContext sc) {
        WebEnvironment env = WebUtils.getRequiredWebEnvironment(sc);
        // The casts here and below assume Shiro's default web security manager, its default web
        // session manager, and a first realm that is a ShiroRealm.
        DefaultWebSecurityManager securityManager = (DefaultWebSecurityManager) env.getWebSecurityManager();

        // 如果设置了globalsessionTimeout参数
        String globalsessionTimeout = sc.getInitParameter(GLOBAL_SESSION_TIMEOUT);
        if (null != globalsessionTimeout) {
            DefaultWebSessionManager sessionManager = (DefaultWebSessionManager) securityManager.getSessionManager();
            // Shiro takes the value in milliseconds. Surrounding spaces are trimmed, so " 1800000
            // " gives 1800000 ms, or thirty minutes. Non-numeric text throws NumberFormatException
            // out of contextInitialized.
            sessionManager.setGlobalSessionTimeout(Long.parseLong(globalsessionTimeout.trim()));
        }

        // Only the first configured realm is wired; any other realms keep their own settings.
        ShiroRealm realm = (ShiroRealm) securityManager.getRealms().iterator().next();
        
        Authenticator authenticator = getCustomAuthenticator(sc);
        
        CredentialsMatcher matcher = getCustomMatcher(sc);
        // Either value may be null when its init parameter is missing or names no loadable class;
        // that case is only logged as a warning.
        realm.setSaeAuthenticator(authenticator);
        ((ShiroCredentialsMatcher) realm.getCredentialsMatcher()).setInternalCredentialsMatcher(matcher);
    }

	private Authenticator getCustomAuthenticator(ServletContext sc) {
		String authcClassName = sc.getInitParameter(AUTHC_CLASS_PARAM);
		if (authcClassName == null) {
			LOGGER.warn("Authenticator未指定");
			return null;
		}
		
		// isAvailable checks that the class can be loaded, so a wrong name becomes a warning and
		// null rather than an exception.
		Class<?> auth = ClassUtils.isAvailable(authcClassName) ? ClassUtils.forName(authcClassName) : null;
		if (auth == null) {
			LOGGER.warn(authcClassName + "未找到");
			return null;
		}
		
		// Built through the public no-argument constructor; a class that does not implement
		// Authenticator makes the cast throw ClassCastException.
		return (Authenticator) ClassUtils.newInstance(auth);
	}

	private CredentialsMatcher getCustomMatcher(ServletContext sc) {
		String matcherClassName = sc.getInitParameter(CREDENTIALS_MATCHER_PARAM);
		if (matcherClassName == null) {
			LOGGER.warn("CredentialsMatcher未指定");
			return null;
		}
		
		Class<?> matcher = ClassUtils.isAvailable(matcherClassName) ? ClassUtils.forName(matcherClassName) : null;
		if (matcher == null) {
			LOGGER.warn(matcherClassName + "未找到");
			return null;
		}
		
		// Same loading rules as getCustomAuthenticator, applied to the CredentialsMatcher
		// parameter.
		return (CredentialsMatcher) ClassUtils.newInstance(matcher);
	}
}
