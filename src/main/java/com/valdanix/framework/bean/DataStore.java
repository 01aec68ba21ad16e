package com.valdanix.framework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of rows for a data grid, written as JSON {"total": n, "rows": [...]}.
 */
public class DataStore<T> {

	private final long total;
	private final List<T> rows;

	/** An empty result: total 0 and no rows. */
	public DataStore() {
		// The default list is mutable, so rows can still be added to an empty store.
		this(0L, new ArrayList<T>());
	}

	/**
	 * @param total the number of rows that match, over all pages
	 * @param rows the rows of this page
	 */
	public DataStore(long total, List<T> rows) {
		this.total = total;
		// The list is kept as given, not copied, so later changes by the caller show in the JSON.
		this.rows = rows;
	}

	public long getTotal() {
		return total;
	}

	public List<T> getRows() {
		return rows;
	}
}
