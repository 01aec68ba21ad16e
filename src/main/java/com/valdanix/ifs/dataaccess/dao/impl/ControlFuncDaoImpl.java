/*
 * Builds criteria queries for ControlFunc entities and returns them as lists or pages.
 * defaultCriteria roots on alias "controlFunc" and left-joins both controlRegister and action.
 * getCriteria then adds map-driven restrictions, inherited sorting is applied, and the inherited
 * finder runs the query. The join aliases let filter keys and sort keys address those associations
 * by name.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IControlFuncDao;
import com.valdanix.ifs.model.ControlFunc;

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
 * 控制功能标识
 */
@Repository("controlFuncDao")
public class ControlFuncDaoImpl extends PageDAOSpringTemplate<ControlFunc, String> implements IControlFuncDao {

	private DetachedCriteria defaultCriteria(){
		// Both joins are left outer joins, so a function with no register or no action is still
		// returned. The "controlRegister" alias is what makes the "controlRegister.id" filter
		// resolvable.
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(),"controlFunc");
		//-------------------------- join  --------------------------------
		criteria.createAlias("controlRegister", "controlRegister",JoinType.LEFT_OUTER_JOIN);
		criteria.createAlias("action", "action",JoinType.LEFT_OUTER_JOIN);
		return criteria;
	}

	@Override
	public List<ControlFunc> findListByCondition(Map<String,Object> filterMap,Map<String,String> sortMap){
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		List<ControlFunc> list = super.findListByCriteria(criteria);
		return list;
	}

	// 获得DetachedCriteria
	public DetachedCriteria getCriteria(Map<String,Object> filterMap) {
		// Code and register id must match exactly, and name is matched as a substring. A null or
		// empty value skips that filter, unrecognised keys are ignored, and a non-String value
		// under a matched key throws ClassCastException.
		DetachedCriteria criteria = defaultCriteria();
		if(MapUtils.isNotEmpty(filterMap)){
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for (String key : keys) {
				value = filterMap.get(key);
				if(key.equals("controlFunc.code") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				else if(key.equals("controlFunc.name") && StringUtils.isNotEmpty((String)value)) {
					// For example, "save" becomes like "%save%".
					criteria.add(Restrictions.like(key, "%"+value+"%"));
				}
				else if(key.equals("controlRegister.id") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				
				value = null;
			}
		}
		
		return criteria;
	}

	@Override
	public Page<ControlFunc> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Builds the same criteria as the list query, then lets pageRequest choose which rows are
		// returned.
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}
}
