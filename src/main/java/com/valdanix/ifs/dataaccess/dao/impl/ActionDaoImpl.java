/*
 * Builds Hibernate criteria queries for Action entities and runs them either as a full list or as
 * one page. Each query starts from defaultCriteria, which roots on alias "action" and left-joins
 * actionGroup. getCriteria then adds filters taken from a map, the inherited addOrderCriteria
 * applies sorting, and an inherited finder executes the query. Filter keys are used directly as
 * property paths, so callers must use these alias names.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IActionDao;
import com.valdanix.ifs.model.Action;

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
 * 操作明细
 */
@Repository("actionDao")
public class ActionDaoImpl extends PageDAOSpringTemplate<Action, String> implements IActionDao {

	private DetachedCriteria defaultCriteria(){
		// The root alias "action" lets the key "action.code" be passed through unchanged, and the
		// left outer join keeps actions that have no group while still letting "actionGroup.id"
		// resolve.
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(),"action");
		//-------------------------- join  --------------------------------
		criteria.createAlias("actionGroup", "actionGroup",JoinType.LEFT_OUTER_JOIN);
		return criteria;
	}

	@Override
	public List<Action> findListByCondition(Map<String,Object> filterMap,Map<String,String> sortMap){
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		List<Action> list = super.findListByCriteria(criteria);
		return list;
	}

	// 获得DetachedCriteria
	public DetachedCriteria getCriteria(Map<String,Object> filterMap) {
		// Each recognised key adds one restriction, and Hibernate ANDs them together. Unknown keys
		// and null or empty values are skipped. A non-String value under a recognised key throws
		// ClassCastException.
		DetachedCriteria criteria = defaultCriteria();
		if(MapUtils.isNotEmpty(filterMap)){
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for (String key : keys) {
				value = filterMap.get(key);
				if(key.equals("action.code") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				else if(key.equals("action.name") && StringUtils.isNotEmpty((String)value)) {
					// This is a contains match: the name "adm" becomes like "%adm%".
					criteria.add(Restrictions.like(key, "%"+value+"%"));
				}
				else if(key.equals("actionGroup.id") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				
				value = null;
			}
		}
		
		return criteria;
	}

	@Override
	public Page<Action> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Uses the same filtering and sorting as findListByCondition; only execution differs,
		// because pageRequest decides which slice is returned.
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}


}
