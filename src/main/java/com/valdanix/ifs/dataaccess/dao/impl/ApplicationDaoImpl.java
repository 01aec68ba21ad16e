/*
 * Queries Application entities through two filter styles: a plain key/value map, or a collection
 * of SearchFilter objects converted by the inherited getCriterionsByFilter. Both styles start from
 * defaultCriteria rooted on alias "application", and each has a list variant and a paged variant.
 * In every variant, sorting is applied by the inherited addOrderCriteria before the inherited
 * finder runs the query.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IApplicationDao;
import com.valdanix.ifs.model.Application;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository("applicationDao")
public class ApplicationDaoImpl extends PageDAOSpringTemplate<Application, String> implements
		IApplicationDao {

	@Override
	public List<Application> findListByCondition(
			Map<String, Object> filterMap,Map<String,String> sortMap) {
		// Uses the map-based filters; the overload below takes SearchFilter objects for the same
		// purpose.
		DetachedCriteria criteria = getCriteriaByMap(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findListByCriteria(criteria);
	}
	
	/**
	 * 分页
	 */
	@Override
	public Page<Application> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap,Map<String,String> sortMap) {
		
		// Same map filtering and sorting as the list overload, with pageRequest selecting the
		// page.
		DetachedCriteria criteria = getCriteriaByMap(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}

	private DetachedCriteria defaultCriteria() {
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(),"application");
		return criteria;
	}
	
	/**
	 * Unlike the other DAOs here, this one only skips null values. There is no String cast, so any
	 * value type is accepted, and an empty string is still applied. The constant-first equals also
	 * tolerates a null key.
	 */
	public DetachedCriteria getCriteriaByMap(Map<String, Object> filterMap) {
		DetachedCriteria criteria = defaultCriteria();
		if(MapUtils.isNotEmpty(filterMap)) {
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for(String key : keys) {
				value = filterMap.get(key);
				if(value == null) {
					continue;
				} 
				if("application.code".equals(key)) {
					criteria.add(Restrictions.eq(key, value));
				} else if("application.name".equals(key)) {
					// This is a prefix match: "fin" becomes like "fin%". An empty name gives "%",
					// which matches every non-null name.
					criteria.add(Restrictions.like(key, value +"%"));
				}
			}
		}
		return criteria;
	}

	public DetachedCriteria getCriteriaByFilter(Collection<SearchFilter> searchFilter) {

		// Every criterion returned for the filters is added, and Hibernate ANDs them together.
		DetachedCriteria criteria = defaultCriteria();
		Criterion[] criterions = getCriterionsByFilter(searchFilter);
		for (Criterion criterion:criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	@Override
	public List<Application> findListByCondition(
			Collection<SearchFilter> searchFilter, Map<String, String> sortMap) {
		// The list overload for SearchFilter input; the map-based findListByCondition above is
		// separate.
		DetachedCriteria criteria = getCriteriaByFilter(searchFilter);
		addOrderCriteria(criteria,sortMap);
		return super.findListByCriteria(criteria);
	}

	@Override
	public Page<Application> findPageByCondition(PageRequest pageRequest,
			Collection<SearchFilter> searchFilter, Map<String, String> sortMap) {
		// Filtered by the SearchFilter collection and ordered by sortMap, then paged according to
		// pageRequest.
		DetachedCriteria criteria = getCriteriaByFilter(searchFilter);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest,criteria);
	}
}
