package com.valdanix.framework.core.data.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.hibernate.HibernateSupport;

/**
 * Base of the Hibernate repositories. Every query starts from the subclass's
 * {@link #getDetachedCriteria()}, so filter and sort names may use its aliases.
 *
 * @param <T> the entity, taken from the subclass's type arguments
 * @param <PK> the type of its id
 */
public abstract class SimpleHibernateRepository<T, PK extends Serializable> extends HibernateSupport<T>
		implements HibernateRepository<T, PK> {

	/** A new criteria on the entity, with the aliases that query names may use. */
	protected abstract DetachedCriteria getDetachedCriteria();

	@Override
	public void delete(T entity) {
		getSession().delete(entity);
	}

	@Override
	public void delete(PK id) {
		// Loads first, so an unknown id deletes nothing.
		T entity = findOne(id);
		if (entity != null) {
			delete(entity);
		}
	}

	@Override
	public T findOne(PK id) {
		return getEntityById(id);
	}

	/** The entity with the id, or null. */
	protected T getEntityById(PK id) {
		// Returns null for an unknown id.
		return getSession().get(getPersistentClass(), id);
	}

	/**
	 * Goes through delete(T), so an override of delete(T) applies here too.
	 */
	protected void deleteEntity(T entity) {
		delete(entity);
	}

	@Override
	public List<T> findListByFilter(List<SearchFilter> filters, Sort sort) {
		DetachedCriteria criteria = filtered(filters);
		addOrders(criteria, sort);
		return findListByCriteria(criteria);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Page<T> findPageByFilter(Pageable pageable, List<SearchFilter> filters) {
		// The count is made on its own fresh criteria, so the row-count projection never reaches
		// the paged query. The count takes no sort.
		DetachedCriteria count = filtered(filters).setProjection(Projections.rowCount());
		long total = ((Number) count.getExecutableCriteria(getSession()).uniqueResult()).longValue();

		DetachedCriteria criteria = filtered(filters);
		addOrders(criteria, pageable.getSort());
		// The offset is page times size: page index 2 with 20 rows starts at row 40.
		List<T> content = criteria.getExecutableCriteria(getSession())
				.setFirstResult((int) pageable.getOffset())
				.setMaxResults(pageable.getPageSize())
				.list();
		// The total lets the caller work out the page count; 45 rows at 20 per page makes 3 pages.
		return new PageImpl<T>(content, pageable, total);
	}

	@Override
	public List<T> findListByProperty(Map<String, Object> properties, Sort sort) {
		// A fresh criteria on each call, so restrictions never pile up across calls.
		DetachedCriteria criteria = getDetachedCriteria();
		if (properties != null) {
			for (Map.Entry<String, Object> entry : properties.entrySet()) {
				// Entries are ANDed. An empty map selects every entity, as null does.
				criteria.add(Restrictions.eq(entry.getKey(), entry.getValue()));
			}
		}
		addOrders(criteria, sort);
		return findListByCriteria(criteria);
	}

	/** The entities the criteria selects. */
	@SuppressWarnings("unchecked")
	protected List<T> findListByCriteria(DetachedCriteria criteria) {
		// Runs on the current session, so it must be called inside a transaction.
		return criteria.getExecutableCriteria(getSession()).list();
	}

	/** The entities that meet all the conditions. */
	protected List<T> findListByCriteria(Criterion... criterions) {
		return findListByCriteria(restricted(criterions));
	}

	/** The entity that meets all the conditions, or null. */
	@SuppressWarnings("unchecked")
	protected T findUnique(Criterion... criterions) {
		// uniqueResult throws when more than one entity matches.
		return (T) restricted(criterions).getExecutableCriteria(getSession()).uniqueResult();
	}

	/**
	 * The results of an HQL query.
	 *
	 * @param hql the query, with a ? for each parameter
	 * @param params the values of the parameters, in order
	 */
	@SuppressWarnings("unchecked")
	protected <X> List<X> findListByQuery(String hql, Object... params) {
		Query<X> query = getSession().createQuery(hql);
		for (int i = 0; i < params.length; i++) {
			// Values bind by position, in the order of params.
			query.setParameter(i, params[i]);
		}
		return query.list();
	}

	private DetachedCriteria filtered(List<SearchFilter> filters) {
		DetachedCriteria criteria = getDetachedCriteria();
		if (filters != null) {
			for (SearchFilter filter : filters) {
				// Filters are ANDed. A null list adds no conditions.
				criteria.add(filter.toCriterion());
			}
		}
		return criteria;
	}

	private DetachedCriteria restricted(Criterion... criterions) {
		DetachedCriteria criteria = getDetachedCriteria();
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	private void addOrders(DetachedCriteria criteria, Sort sort) {
		if (sort == null) {
			return;
		}
		// Orders are added in the sort's order, so the first is the primary one. A null sort
		// leaves the order to the database.
		for (Sort.Order order : sort) {
			// Property names are passed on as given and may use the criteria's aliases.
			criteria.addOrder(order.isAscending() ? Order.asc(order.getProperty()) : Order.desc(order.getProperty()));
		}
	}
}
