package com.valdanix.framework.core.orm;

import java.util.List;

/**
 * One page of a query's results, with the number of rows over all pages.
 */
public class Page<T> {

	/**
	 * Counts all pages, so it can exceed the size of result; for example 45 here against 20 rows
	 * in result.
	 */
	private final long totalRecords;
	/**
	 * Kept as given, not copied.
	 */
	private final List<T> result;

	/**
	 * @param totalRecords the number of rows that match, over all pages
	 * @param result the rows of this page
	 */
	public Page(long totalRecords, List<T> result) {
		this.totalRecords = totalRecords;
		this.result = result;
	}

	public long getTotalRecords() {
		return totalRecords;
	}

	public List<T> getResult() {
		return result;
	}
}
