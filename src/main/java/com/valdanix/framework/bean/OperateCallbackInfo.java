package com.valdanix.framework.bean;

import java.util.Map;

/**
 * Where the client goes after an operation: the title and URL of the page to show, with its
 * request parameters.
 */
public class OperateCallbackInfo {

	private final String title;
	private final String url;
	/**
	 * Kept as given, not copied; null when the URL takes no parameters.
	 */
	private final Map<String, Object> params;

	/**
	 * @param title the title of the page
	 * @param url the URL of the page
	 * @param params the parameters for the URL, or null
	 */
	public OperateCallbackInfo(String title, String url, Map<String, Object> params) {
		this.title = title;
		this.url = url;
		this.params = params;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
