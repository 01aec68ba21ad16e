package com.valdanix.framework.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Object helpers.
 */
public class ObjectUtil {

	private ObjectUtil() {
	}

	/**
	 * The simple properties of a bean (strings, numbers, booleans, characters, dates and enums) by
	 * name. Collections and associated objects are left out without being read, and so is any
	 * property whose getter fails.
	 *
	 * @return the properties; empty for null
	 */
	public static Map<String, Object> attributesToMap(Object bean) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (bean == null) {
			return map;
		}
		BeanInfo beanInfo;
		try {
			// Stopping at Object.class keeps getClass from showing up as a "class" property.
			beanInfo = Introspector.getBeanInfo(bean.getClass(), Object.class);
		} catch (IntrospectionException e) {
			// A class that cannot be introspected gives an empty map, the same as null.
			return map;
		}
		for (PropertyDescriptor property : beanInfo.getPropertyDescriptors()) {
			Method getter = property.getReadMethod();
			// Filtering on the declared type means associations and collections are never read, so
			// no lazy load is started.
			if (getter == null || !isSimple(property.getPropertyType())) {
				continue;
			}
			try {
				map.put(property.getName(), getter.invoke(bean));
			} catch (Exception e) {
				// a getter that fails leaves its property out
			}
		}
		return map;
	}

	/**
	 * Wrappers come in through Number, Boolean and Character. Date also takes subclasses such as
	 * java.sql.Timestamp.
	 */
	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Character.class || Date.class.isAssignableFrom(type)
				|| type.isEnum();
	}
}
