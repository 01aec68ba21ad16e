package com.valdanix.framework.util;

/**
 * String helpers.
 */
public class StringUtil {

	private StringUtil() {
	}

	/** The text trimmed, or "" for null. */
	public static String clean(String text) {
		return text == null ? "" : text.trim();
	}

	/** Replaces every occurrence of search, taken literally; null text gives null. */
	public static String replace(String text, String search, String replacement) {
		return text == null ? null : text.replace(search, replacement);
	}

	/** Whether the text is null or "". */
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
