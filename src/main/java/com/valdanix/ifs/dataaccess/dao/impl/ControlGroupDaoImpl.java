/*
 * Builds criteria queries for ControlGroup entities on alias "controlGroup" without joins, runs
 * them as lists or pages, and deletes groups by id. getCriteria turns a filter map into
 * restrictions, addOrderCriteria adds ordering, and the inherited finder executes the result.
 * Filter keys are used as property paths, so they must carry the "controlGroup." prefix.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IControlGroupDao;
import com.valdanix.ifs.model.ControlGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 控制组
 */
@Repository("controlGroupDao")
public class ControlGroupDaoImpl extends PageDAOSpringTemplate<ControlGroup, String> implements IControlGroupDao {

	private DetachedCriteria defaultCriteria(){
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(),"controlGroup");
		return criteria;
	}

	@Override
	public List<ControlGroup> findListByCondition(Map<String,Object> filterMap,Map<String,String> sortMap){
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		List<ControlGroup> list = super.findListByCriteria(criteria);
		return list;
	}

	// 获得DetachedCriteria
	public DetachedCriteria getCriteria(Map<String,Object> filterMap) {
		// Code and parentId are exact matches and name is a substring match. A null or empty value
		// is ignored, so passing an empty map returns all control groups.
		DetachedCriteria criteria = defaultCriteria();
		if(MapUtils.isNotEmpty(filterMap)){
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for (String key : keys) {
				value = filterMap.get(key);
				if(key.equals("controlGroup.code") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				else if(key.equals("controlGroup.name") && StringUtils.isNotEmpty((String)value)) {
					// For example, "ops" is turned into like "%ops%".
					criteria.add(Restrictions.like(key, "%"+value+"%"));
				}
				else if(key.equals("controlGroup.parentId") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				
				value = null;
			}
		}
		
		return criteria;
	}

	@Override
	public Page<ControlGroup> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Shares its filter and ordering logic with findListByCondition; pageRequest then supplies
		// the paging.
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}

	@Override
	public void deleteByIds(String[] ids) {
		for (String id : ids) {
			deleteEntity(id);
		}
	}


}
