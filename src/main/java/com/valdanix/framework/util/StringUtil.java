package com.valdanix.framework.util;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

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

	/** The text (null gives "null") escaped for use inside a JSON string, so that a"b keeps hand-built JSON valid. */
	public static String escapeJson(String text) {
		// String.valueOf turns null into "null". quoteAsString escapes quotes, backslashes and
		// control characters but adds no surrounding quotes.
		return new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(text)));
	}

	/** The text (null gives "null") escaped for use inside a single-quoted script string, so that O'Brien keeps hand-built literals valid. */
	public static String escapeSingleQuoted(String text) {
		// JSON escaping leaves the single quote alone, so it is escaped here: O'Brien becomes
		// O\'Brien.
		return escapeJson(text).replace("'", "\\'");
	}

	/** Whether the text is null or "". */
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
