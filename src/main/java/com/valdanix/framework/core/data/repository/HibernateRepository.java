package com.valdanix.framework.core.data.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

import com.valdanix.framework.core.orm.SearchFilter;

/**
 * Persistence and queries of one entity type, with Spring Data paging and sorting.
 *
 * @param <T> the entity
 * @param <PK> the type of its id
 */
public interface HibernateRepository<T, PK extends Serializable> {

	/** Inserts the entity; its id is filled in. */
	T save(T entity);

	/** Writes the state of the entity over its row. */
	T update(T entity);

	/**
	 * Deletes the row of the entity.
	 */
	void delete(T entity);

	/** Deletes the row with the id, if any. */
	void delete(PK id);

	/** The entity with the id, or null. */
	T findOne(PK id);

	/**
	 * The entities that meet all the filters.
	 *
	 * @param sort the order, or null
	 */
	List<T> findListByFilter(List<SearchFilter> filters, Sort sort);

	/** One page of the entities that meet all the filters, in the pageable's order. */
	Page<T> findPageByFilter(Pageable pageable, List<SearchFilter> filters);

	/**
	 * The entities whose properties equal the given values.
	 *
	 * @param properties the values by property, or null for all entities
	 * @param sort the order, or null
	 */
	List<T> findListByProperty(Map<String, Object> properties, Sort sort);
}
