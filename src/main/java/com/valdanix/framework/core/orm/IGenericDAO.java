package com.valdanix.framework.core.orm;

import java.io.Serializable;
import java.util.List;

/**
 * Basic persistence of one entity type.
 *
 * @param <T> the entity
 * @param <PK> the type of its id
 */
public interface IGenericDAO<T, PK extends Serializable> {

	/** Inserts the entity; its id is filled in. */
	T save(T entity);

	/** Writes the state of the entity over its row. */
	T update(T entity);

	/** Inserts the entity when it has no id, otherwise updates it. */
	T saveOrUpdate(T entity);

	/** Deletes the row with the id, if any. */
	void delete(PK id);

	/**
	 * Deletes the row of the entity.
	 */
	void delete(T entity);

	/** The entity with the id, or null for a null, blank or unknown id. */
	T getById(PK id);

	/** The entities with these ids. */
	List<T> getByIds(PK[] ids);

	/**
	 * Every entity of the type, with no order given.
	 */
	List<T> findAll();
}
