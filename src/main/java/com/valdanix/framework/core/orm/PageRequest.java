package com.valdanix.framework.core.orm;

/**
 * Which page of a query to read: page number (from 1) and page size.
 */
public class PageRequest {

	private final int pageNo;
	/**
	 * Not checked. pageNo 0 with size 20 gives first row -20 in findPageByCriteria.
	 */
	private final int pageSize;

	/**
	 * @param pageNo the page number, from 1
	 * @param pageSize the number of rows per page
	 * @param totalCount the caller's starting total, always 0; the real total comes back on the
	 *            result Page, so it is not kept
	 */
	public PageRequest(int pageNo, int pageSize, long totalCount) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}
}
