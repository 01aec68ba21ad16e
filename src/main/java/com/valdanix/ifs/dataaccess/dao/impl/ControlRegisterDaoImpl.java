/*
 * Builds criteria queries for ControlRegister entities and runs them as full lists or pages.
 * defaultCriteria roots on alias "controlRegister" and left-joins controlGroup. getCriteria adds
 * restrictions from a filter map, the inherited addOrderCriteria sorts, and the inherited finder
 * executes. Filter keys go straight into Restrictions as property paths, so they depend on these
 * aliases.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IControlRegisterDao;
import com.valdanix.ifs.model.ControlRegister;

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
 * 控制注册
 */
@Repository("controlRegisterDao")
public class ControlRegisterDaoImpl extends PageDAOSpringTemplate<ControlRegister, String> implements IControlRegisterDao {

	private DetachedCriteria defaultCriteria(){
		// The left outer join keeps registers that have no group, and it exposes the alias
		// "controlGroup" that the "controlGroup.id" filter refers to.
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(),"controlRegister");
		//-------------------------- join  --------------------------------
		criteria.createAlias("controlGroup", "controlGroup",JoinType.LEFT_OUTER_JOIN);
		return criteria;
	}

	@Override
	public List<ControlRegister> findListByCondition(Map<String,Object> filterMap,Map<String,String> sortMap){
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		List<ControlRegister> list = super.findListByCriteria(criteria);
		return list;
	}

	// 获得DetachedCriteria
	public DetachedCriteria getCriteria(Map<String,Object> filterMap) {
		// A filter on "controlGroup.id" excludes registers with no group, because a null joined id
		// never equals the given value. Null or empty values are skipped, and a non-String value
		// under a recognised key throws ClassCastException.
		DetachedCriteria criteria = defaultCriteria();
		if(MapUtils.isNotEmpty(filterMap)){
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for (String key : keys) {
				value = filterMap.get(key);
				if(key.equals("controlRegister.code") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				else if(key.equals("controlRegister.name") && StringUtils.isNotEmpty((String)value)) {
					// For example, "menu" becomes like "%menu%".
					criteria.add(Restrictions.like(key, "%"+value+"%"));
				}
				else if(key.equals("controlGroup.id") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				
				value = null;
			}
		}
		
		return criteria;
	}

	@Override
	public Page<ControlRegister> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Uses the same criteria and ordering as the list query, while pageRequest limits the rows
		// to the requested page.
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}
}
