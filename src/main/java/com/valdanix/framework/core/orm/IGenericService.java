package com.valdanix.framework.core.orm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Basic service of one entity type: persistence and queries by filter map.
 *
 * @param <T> the entity
 * @param <PK> the type of its id
 */
public interface IGenericService<T, PK extends Serializable> {

	/**
	 * Inserts the entity and returns it.
	 */
	T save(T entity);

	T update(T entity);

	/**
	 * Inserts when the entity has no id, otherwise updates it.
	 */
	T saveOrUpdate(T entity);

	void delete(PK id);

	void delete(T entity);

	/** The entity with the id, or null. */
	T getById(PK id);

	List<T> getByIds(PK[] ids);

	/**
	 * Every entity of the type.
	 */
	List<T> findAll();

	/**
	 * @param filterPropertyMap the conditions, by property
	 * @param sortValueMap the sort direction ("asc" or "desc"), by property
	 */
	List<T> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap);

	/**
	 * @param pageRequest the page to read
	 * @param filterPropertyMap the conditions, by property
	 * @param sortValueMap the sort direction ("asc" or "desc"), by property
	 */
	Page<T> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap);
}
