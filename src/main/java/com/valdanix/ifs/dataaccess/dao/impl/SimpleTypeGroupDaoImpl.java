/*
 * Spring repository bean for SimpleTypeGroup entities keyed by String, inheriting its storage
 * operations from SimpleHibernateRepository; it adds only a way to get a fresh Hibernate criteria
 * query over the persistent class.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.data.repository.SimpleHibernateRepository;
import com.valdanix.ifs.dataaccess.dao.ISimpleTypeGroupDao;
import com.valdanix.ifs.model.SimpleTypeGroup;

import org.hibernate.criterion.DetachedCriteria;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository("simpleTypeGroupDao")
public class SimpleTypeGroupDaoImpl extends SimpleHibernateRepository<SimpleTypeGroup, String> 
		implements ISimpleTypeGroupDao {

	private static Logger logger = LoggerFactory.getLogger(SimpleTypeGroupDaoImpl.class);

	private DetachedCriteria defaultCriteria(){
		// The alias "simpleTypeGroup" lets callers write restrictions as
		// "simpleTypeGroup.property", and each call builds a new criteria.
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(), "simpleTypeGroup");
		return criteria;
	}

	public DetachedCriteria getDetachedCriteria() {
		return defaultCriteria();
	}
	
}
