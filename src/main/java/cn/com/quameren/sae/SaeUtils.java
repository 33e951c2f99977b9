/*
 * Creates one SAEContextImpl when the class loads and returns that same instance on every call, so
 * all callers share it.
 */
package cn.com.quameren.sae;

import cn.com.quameren.sae.context.SAEContext;
import cn.com.quameren.sae.context.SAEContextImpl;

/**
 * 获取SAE上下文，整个应用共用一个SAEContextImpl
 */
public class SaeUtils {

	private static final SAEContext context = new SAEContextImpl();

	public static SAEContext getContext() {
		return context;
	}
}
