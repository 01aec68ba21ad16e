package com.valdanix.framework.core.data.service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.framework.core.orm.SearchFilter;

/**
 * Base of the services over a HibernateRepository: each operation is passed to the repository of
 * the subclass, in a transaction.
 *
 * @param <T> the entity
 * @param <PK> the type of its id
 */
@Transactional
public abstract class SimplePagingAndSortingService<T, PK extends Serializable> implements PagingAndSortingService<T, PK> {

	/** The repository the operations run on. */
	public abstract HibernateRepository<T, PK> getDaoImpl();

	@Override
	public T save(T entity) {
		// Runs in the class-level read-write transaction. The finders below override it with
		// readOnly.
		return getDaoImpl().save(entity);
	}

	@Override
	public T update(T entity) {
		return getDaoImpl().update(entity);
	}

	@Override
	public void delete(PK id) {
		getDaoImpl().delete(id);
	}

	@Override
	@Transactional(readOnly = true)
	public T findOne(PK id) {
		return getDaoImpl().findOne(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<T> findListByFilter(List<SearchFilter> filters, Sort sort) {
		return getDaoImpl().findListByFilter(filters, sort);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<T> findPageByFilter(Pageable pageable, List<SearchFilter> filters) {
		return getDaoImpl().findPageByFilter(pageable, filters);
	}

	@Override
	@Transactional(readOnly = true)
	public List<T> findListByProperty(Map<String, Object> properties, Sort sort) {
		return getDaoImpl().findListByProperty(properties, sort);
	}
}
