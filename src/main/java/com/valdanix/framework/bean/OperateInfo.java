package com.valdanix.framework.bean;

/**
 * Describes a form page (operation key, title, page URL) or the result of an operation (success
 * flag, message), with where the client goes afterwards; written to the client as JSON.
 */
public class OperateInfo {

	/**
	 * Left null, with title and pageUrl, on a result built by the no-argument constructor.
	 */
	private String operateKey;
	private String title;
	private String pageUrl;
	private String operateMessage;
	/**
	 * False until set, so a result whose flag is never set reads as a failure.
	 */
	private boolean operateSuccess;
	/**
	 * Null unless set; the three-argument constructor never sets it.
	 */
	private OperateCallbackInfo operateCallbackInfo;

	/** A result of save, update or delete; filled by the setters. */
	public OperateInfo() {
	}

	/**
	 * A form page.
	 *
	 * @param operateKey the key of the operation, see {@link Operate#getKey()}
	 * @param title the title of the dialog
	 * @param pageUrl the URL of the page
	 */
	public OperateInfo(String operateKey, String title, String pageUrl) {
		this.operateKey = operateKey;
		this.title = title;
		this.pageUrl = pageUrl;
	}

	public String getOperateKey() {
		return operateKey;
	}

	public String getTitle() {
		return title;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getOperateMessage() {
		return operateMessage;
	}

	public void setOperateMessage(String operateMessage) {
		this.operateMessage = operateMessage;
	}

	public boolean isOperateSuccess() {
		return operateSuccess;
	}

	public void setOperateSuccess(boolean operateSuccess) {
		this.operateSuccess = operateSuccess;
	}

	public OperateCallbackInfo getOperateCallbackInfo() {
		return operateCallbackInfo;
	}

	public void setOperateCallbackInfo(OperateCallbackInfo operateCallbackInfo) {
		this.operateCallbackInfo = operateCallbackInfo;
	}
}
