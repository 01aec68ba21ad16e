package com.valdanix.framework.core.utils.web.springmvc;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Access to the request Spring MVC is handling on this thread.
 */
public class SpringmvcUtils {

	private SpringmvcUtils() {
	}

	/** The value of a parameter of the current request, or null when it is absent. */
	public static String getParameter(String name) {
		// Off a request thread this throws IllegalStateException. The cast assumes a servlet
		// request.
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
		return attributes.getRequest().getParameter(name);
	}
}
