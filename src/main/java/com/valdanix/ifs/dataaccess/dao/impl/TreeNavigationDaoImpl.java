/*
 * Queries TreeNavigation rows with Hibernate criteria, either as a full list or as one page. Both
 * finders call getCriteria, which starts from defaultCriteria and adds filters from a map. They
 * then apply the sort map with the inherited addOrderCriteria and run the inherited list or page
 * query. Each call builds its own criteria, so no query state is shared between calls.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.ITreeNavigationDao;
import com.valdanix.ifs.model.TreeNavigation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

/**
 * TreeNavigationDAO
 */
@Repository("treeNavigationDao")
public class TreeNavigationDaoImpl extends PageDAOSpringTemplate<TreeNavigation, String> implements ITreeNavigationDao {
	
	/**
	 * Left outer joins keep navigation rows whose funcDef or navControl is absent. The aliases let
	 * filter keys such as "navControl.id" resolve.
	 */
	private DetachedCriteria defaultCriteria(){
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(), "treeNavigation");
		criteria.createAlias("funcDef", "funcDef", JoinType.LEFT_OUTER_JOIN);
		criteria.createAlias("navControl", "navControl", JoinType.LEFT_OUTER_JOIN);
		return criteria;
	}
	/*
	 * (non-Javadoc)
	 * @see com.valdanix.ifs.dataaccess.dao.ITreeNavigationDao#findListByCondition(java.util.Map, java.util.Map)
	 */
	@Override
	public List<TreeNavigation> findListByCondition(Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Filters and ordering both mutate this one criteria object, which the inherited list
		// query then runs.
		DetachedCriteria criteria = this.getCriteria(filterMap);
		this.addOrderCriteria(criteria, sortMap);
		return super.findListByCriteria(criteria);
	}
	
	/**
	 * Three keys are honoured: "treeNavigation.code" (exact match), "treeNavigation.name"
	 * (substring match) and "navControl.id" (exact match). Other keys and null or empty values are
	 * ignored, so an empty map returns every row.
	 */
	public DetachedCriteria getCriteria(Map<String, Object> filterMap){
		DetachedCriteria criteria = defaultCriteria();
		Object value = null;
		if (MapUtils.isNotEmpty(filterMap)) {
			Set<String> keys = filterMap.keySet();
			for (String key : keys) {
				value = filterMap.get(key);
				// The String cast runs only for the three honoured keys, because the key test
				// comes first in the && expression; a non-String value under one of those keys
				// throws ClassCastException.
				if (key.equals("treeNavigation.code") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				} else if (key.equals("treeNavigation.name") && StringUtils.isNotEmpty((String)value)) {
					// For "abc" this adds name like "%abc%", a substring match; any % or _ inside
					// the value also acts as a wildcard.
					criteria.add(Restrictions.like(key, "%"+ value +"%"));
				} else if (key.equals("navControl.id") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				value = null;
			}
		}
		return criteria;
	}

	@Override
	public Page<TreeNavigation> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Builds the same criteria as the list finder; the inherited page query adds the
		// PageRequest on top.
		DetachedCriteria criteria = this.getCriteria(filterMap);
		this.addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}
}
