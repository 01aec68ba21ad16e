package com.valdanix.framework.core.utils.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Keeps the application context so that code Spring does not create can look up beans.
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

	/**
	 * Static so that the static getBean can reach it. It stays null until Spring has created this
	 * component.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	/** The bean of the given name. */
	public static Object getBean(String name) {
		// Throws NullPointerException if called before Spring has set the context.
		return applicationContext.getBean(name);
	}
}
