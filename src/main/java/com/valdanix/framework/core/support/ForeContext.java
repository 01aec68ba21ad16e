package com.valdanix.framework.core.support;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Links controllers to the current request: page data and the paging parameters of a grid.
 */
public class ForeContext {

	/**
	 * Holds only static methods and is never instantiated.
	 */
	private ForeContext() {
	}

	/** Puts every entry into the attributes of the current request, for the JSP page. */
	public static void setData(Map<String, Object> data) {
		// Throws IllegalStateException when no request is bound to the thread.
		RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			attributes.setAttribute(entry.getKey(), entry.getValue(), RequestAttributes.SCOPE_REQUEST);
		}
	}

	/**
	 * The page a grid asks for, from the parameters page (from 1, default 1), rows (default 20),
	 * sort and order (asc or desc, default asc).
	 *
	 * @param defSort the sort when the request has no sort parameter
	 * @return the page, numbered from 0
	 */
	public static Pageable getPageable(HttpServletRequest request, Sort defSort) {
		// A missing or non-numeric page gives 1. Spring's PageRequest.of rejects an index below 0,
		// so page=0 fails there, as rows below 1 do.
		int page = NumberUtils.toInt(request.getParameter("page"), 1);
		int rows = NumberUtils.toInt(request.getParameter("rows"), 20);
		String sortName = request.getParameter("sort");
		Sort sort = defSort;
		if (StringUtils.isNotBlank(sortName)) {
			// Anything other than "desc", in any case, sorts ascending.
			Sort.Direction direction = "desc".equalsIgnoreCase(request.getParameter("order"))
					? Sort.Direction.DESC : Sort.Direction.ASC;
			// A sort from the request replaces defSort entirely.
			sort = Sort.by(direction, sortName);
		}
		// Spring pages count from 0, so page=3 becomes index 2.
		return PageRequest.of(page - 1, rows, sort);
	}
}
