/*
 * Builds the Guice injector for the web application, giving SaeAopModule the name example and this
 * class's own package as the only package to scan.
 */
package cn.com.quameren.sae.example;

import cn.com.quameren.sae.guice.SaeAopModule;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.servlet.GuiceServletContextListener;

/**
 * 创建注入器：SaeAopModule扫描本包的资源类
 */
public class ExampleServletContextListener extends GuiceServletContextListener {

	@Override
	protected Injector getInjector() {
		return Guice.createInjector(new SaeAopModule("example",
				new String[] { ExampleServletContextListener.class.getPackage().getName() }));
	}
}
