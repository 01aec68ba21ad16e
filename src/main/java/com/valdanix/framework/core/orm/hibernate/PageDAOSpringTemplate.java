package com.valdanix.framework.core.orm.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.internal.CriteriaImpl;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.SearchFilter;

/**
 * Base of the Hibernate DAOs: the IGenericDAO operations and the criteria helpers the DAOs build
 * their queries with, all on the current session of the running transaction.
 *
 * @param <T> the entity, taken from the subclass's type arguments
 * @param <PK> the type of its id
 */
@SuppressWarnings("deprecation")
public abstract class PageDAOSpringTemplate<T, PK extends Serializable> extends HibernateSupport<T>
		implements IGenericDAO<T, PK> {

	@Override
	public T saveOrUpdate(T entity) {
		// Hibernate chooses insert or update from the state of the id.
		getSession().saveOrUpdate(entity);
		return entity;
	}

	@Override
	public void delete(PK id) {
		deleteEntity(id);
	}

	@Override
	public void delete(T entity) {
		getSession().delete(entity);
	}

	/** Deletes the row with the id, if any. */
	protected void deleteEntity(PK id) {
		// Loads first, so an unknown, null or blank id deletes nothing.
		T entity = getById(id);
		if (entity != null) {
			getSession().delete(entity);
		}
	}

	@Override
	public T getById(PK id) {
		// A null or blank String id gives null without a query.
		if (id == null || id instanceof String && StringUtils.isBlank((String) id)) {
			return null;
		}
		return getSession().get(getPersistentClass(), id);
	}

	@Override
	public List<T> getByIds(PK[] ids) {
		// Works only when the entity's id property is named "id".
		return findListByCriteria(Restrictions.in("id", (Object[]) ids));
	}

	@Override
	public List<T> findAll() {
		// No order is added.
		return findListByCriteria(DetachedCriteria.forClass(getPersistentClass()));
	}

	/**
	 * Adds the sort orders to the criteria.
	 *
	 * @param sortMap the direction, "asc" or "desc" in any case, by property; may be null
	 */
	protected void addOrderCriteria(DetachedCriteria criteria, Map<String, String> sortMap) {
		if (sortMap == null) {
			return;
		}
		// Orders follow the map's iteration order, so a LinkedHashMap is needed for a defined
		// primary sort.
		for (Map.Entry<String, String> entry : sortMap.entrySet()) {
			// Any value other than "desc", including null, sorts ascending.
			if ("desc".equalsIgnoreCase(entry.getValue())) {
				criteria.addOrder(Order.desc(entry.getKey()));
			} else {
				criteria.addOrder(Order.asc(entry.getKey()));
			}
		}
	}

	/** The entities the criteria selects, each once even when a collection is fetched with them. */
	@SuppressWarnings("unchecked")
	protected List<T> findListByCriteria(DetachedCriteria criteria) {
		Criteria executable = criteria.getExecutableCriteria(getSession());
		// Duplicates are removed in memory after the query, so this must not be combined with row
		// limits. The paged query below uses ROOT_ENTITY.
		executable.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return executable.list();
	}

	/** The entities that meet all the conditions. */
	protected List<T> findListByCriteria(Criterion... criterions) {
		return findListByCriteria(criteriaOf(criterions));
	}

	/** The entity that meets all the conditions, or null. */
	@SuppressWarnings("unchecked")
	protected T findUnique(Criterion... criterions) {
		// Throws when more than one entity matches.
		return (T) criteriaOf(criterions).getExecutableCriteria(getSession()).uniqueResult();
	}

	/**
	 * One page of what the criteria selects, with the number of rows over all pages.
	 */
	@SuppressWarnings("unchecked")
	protected Page<T> findPageByCriteria(PageRequest pageRequest, DetachedCriteria criteria) {
		Criteria executable = criteria.getExecutableCriteria(getSession());

		// Count without the orders, which some databases refuse next to count(*).
		List<CriteriaImpl.OrderEntry> orders = new ArrayList<CriteriaImpl.OrderEntry>();
		// The orderings include those added on sub-criteria. Each entry remembers its own
		// criteria.
		Iterator<CriteriaImpl.OrderEntry> iterator = ((CriteriaImpl) executable).iterateOrderings();
		while (iterator.hasNext()) {
			orders.add(iterator.next());
			iterator.remove();
		}
		executable.setProjection(Projections.rowCount());
		long total = ((Number) executable.uniqueResult()).longValue();

		// Setting a projection also set the result transformer to PROJECTION, so ROOT_ENTITY must
		// be set again or the list would not hold entities.
		executable.setProjection(null);
		executable.setResultTransformer(Criteria.ROOT_ENTITY);
		for (CriteriaImpl.OrderEntry order : orders) {
			// Each order goes back onto the criteria it came from, in its first order.
			order.getCriteria().addOrder(order.getOrder());
		}
		// Pages start at 1: page 3 of 20 rows starts at row 40.
		executable.setFirstResult((pageRequest.getPageNo() - 1) * pageRequest.getPageSize());
		executable.setMaxResults(pageRequest.getPageSize());
		// The count and the page are two queries, so the total can differ from the rows if data
		// changes in between.
		return new Page<T>(total, executable.list());
	}

	/**
	 * One criterion per filter.
	 *
	 * @param filters the filters; may be null
	 * @return the criteria, empty for no filters
	 */
	protected Criterion[] getCriterionsByFilter(Collection<SearchFilter> filters) {
		if (filters == null) {
			// An empty array adds no conditions.
			return new Criterion[0];
		}
		Criterion[] criterions = new Criterion[filters.size()];
		int i = 0;
		for (SearchFilter filter : filters) {
			criterions[i++] = filter.toCriterion();
		}
		return criterions;
	}

	private DetachedCriteria criteriaOf(Criterion... criterions) {
		// Starts from the bare entity class with no aliases, so filter names must be plain or
		// follow mapped paths.
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass());
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}
}
