package com.valdanix.framework.core.orm.hibernate;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * What both data-access bases (PageDAOSpringTemplate and SimpleHibernateRepository) share: the
 * current session, the entity class and the save and update of one entity.
 *
 * @param <T> the entity, taken from the subclass's type arguments
 */
public abstract class HibernateSupport<T> {

	@Autowired
	private SessionFactory sessionFactory;

	/** The session of the current transaction. */
	protected Session getSession() {
		// Needs a session bound to the running transaction; outside one, getCurrentSession throws.
		return sessionFactory.getCurrentSession();
	}

	/** The entity class, the first type argument that a subclass gives to its base. */
	@SuppressWarnings("unchecked")
	protected Class<T> getPersistentClass() {
		Class<?> type = getClass();
		// Walks up to the first superclass declared with a concrete first type argument, so deeper
		// subclasses still find the entity. For example, FooDao extends PageDAOSpringTemplate<Foo,
		// String> gives Foo. Some class in the chain must give such an argument.
		while (!(type.getGenericSuperclass() instanceof ParameterizedType
				&& ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0] instanceof Class)) {
			type = type.getSuperclass();
		}
		Type argument = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
		return (Class<T>) argument;
	}

	public T save(T entity) {
		// save fills the id into the entity, which is returned as is.
		getSession().save(entity);
		return entity;
	}

	/**
	 * Updates the row from the entity. Another instance with the same id that the session has
	 * already loaded is evicted first, so that it keeps its old values.
	 */
	public T update(T entity) {
		Session session = getSession();
		Object id = sessionFactory.getPersistenceUnitUtil().getIdentifier(entity);
		// A null id means a new entity, so no loaded instance can clash.
		if (id != null) {
			Object loaded = session.byId(getPersistentClass()).getReference((Serializable) id);
			// session.update fails when the session holds a different instance with the same id.
			// Only such an instance is evicted, never the entity itself.
			if (loaded != null && loaded != entity) {
				session.evict(loaded);
			}
		}
		session.update(entity);
		return entity;
	}
}
