package com.valdanix.framework.core.orm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * One query condition: a property, an operator and a value.
 */
public class SearchFilter {

	/** How the property is compared with the value. */
	public enum Operator {
		/** equal */
		EQ,
		/** contains the value as text */
		LIKE
	}

	/**
	 * Only request parameters with this prefix become filters.
	 */
	private static final String PREFIX = "search_";

	private final String fieldName;
	private final Operator operator;
	private final Object value;

	/**
	 * @param fieldName the property, plain ("code") or qualified by a criteria alias
	 *            ("simpleType.code")
	 * @param operator how to compare
	 * @param value the value; for LIKE the text that must occur, without wildcards
	 */
	public SearchFilter(String fieldName, Operator operator, Object value) {
		this.fieldName = fieldName;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * The filters in the parameters of a request that are named search_OPERATOR_property, for
	 * example search_LIKE_application.name; blank values and unknown operators are skipped.
	 *
	 * @return the filters, possibly none
	 */
	public static List<SearchFilter> buildFromHttpRequest(HttpServletRequest request) {
		List<SearchFilter> filters = new ArrayList<SearchFilter>();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			// For a repeated parameter, only the first value is used.
			String value = request.getParameter(name);
			if (!name.startsWith(PREFIX) || StringUtils.isBlank(value)) {
				continue;
			}
			String rest = name.substring(PREFIX.length());
			// getEnum gives null for a name that is not a constant. The match is case-sensitive,
			// so search_like_name is skipped.
			Operator operator = EnumUtils.getEnum(Operator.class, StringUtils.substringBefore(rest, "_"));
			// Takes everything after the first underscore, so the property keeps its own
			// underscores and dots: search_EQ_type_code gives "type_code".
			String field = StringUtils.substringAfter(rest, "_");
			if (operator != null && !field.isEmpty()) {
				// Values are trimmed and kept as strings.
				filters.add(new SearchFilter(field, operator, value.trim()));
			}
		}
		return filters;
	}

	/** The condition as a Hibernate criterion. */
	public Criterion toCriterion() {
		if (operator == Operator.LIKE) {
			// ANYWHERE matches the text at any position, as like '%text%' does.
			return Restrictions.like(fieldName, String.valueOf(value), MatchMode.ANYWHERE);
		}
		// Every operator other than LIKE compares for equality.
		return Restrictions.eq(fieldName, value);
	}
}
