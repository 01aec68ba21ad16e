/*
 * Builds criteria queries for ActionGroup entities rooted on alias "actionGroup" with no joins,
 * and deletes groups by id. getCriteria turns a filter map into restrictions, addOrderCriteria
 * adds ordering, and the inherited list or page finder runs the result. Because the root alias is
 * "actionGroup", filter keys such as "actionGroup.parentId" work as property paths without any
 * translation.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IActionGroupDao;
import com.valdanix.ifs.model.ActionGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 操作组信息
 */
@Repository("actionGroupDao")
public class ActionGroupDaoImpl extends PageDAOSpringTemplate<ActionGroup,String> implements IActionGroupDao {

	private DetachedCriteria defaultCriteria(){
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(),"actionGroup");
		return criteria;
	}

	@Override
	public List<ActionGroup> findListByCondition(Map<String,Object> filterMap,Map<String,String> sortMap){
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		List<ActionGroup> list = super.findListByCriteria(criteria);
		return list;
	}

	// 获得DetachedCriteria
	public DetachedCriteria getCriteria(Map<String,Object> filterMap) {
		// Code and parentId must match exactly, and name is a substring match. A null or empty
		// value leaves that field unfiltered, and an empty or null map returns every group.
		DetachedCriteria criteria = defaultCriteria();
		if(MapUtils.isNotEmpty(filterMap)){
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for (String key : keys) {
				value = filterMap.get(key);
				if(key.equals("actionGroup.code") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				else if(key.equals("actionGroup.name") && StringUtils.isNotEmpty((String)value)) {
					// For example, the name "sys" becomes like "%sys%".
					criteria.add(Restrictions.like(key, "%"+value+"%"));
				}
				else if(key.equals("actionGroup.parentId") && StringUtils.isNotEmpty((String)value)) {
					criteria.add(Restrictions.eq(key, value));
				}
				
				value = null;
			}
		}
		
		return criteria;
	}

	@Override
	public Page<ActionGroup> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Paging comes from pageRequest; the restrictions and ordering are the same as those built
		// for the list query.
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
