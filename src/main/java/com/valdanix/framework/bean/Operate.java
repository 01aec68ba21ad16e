package com.valdanix.framework.bean;

/**
 * The kind of form page an OperateInfo describes.
 */
public enum Operate {

	/**
	 * Each key is the lower-case name of its constant.
	 */
	ADD("add"), VIEW("view");

	private final String key;

	Operate(String key) {
		this.key = key;
	}

	/** The key handed to the page, for example "add". */
	public String getKey() {
		return key;
	}
}
