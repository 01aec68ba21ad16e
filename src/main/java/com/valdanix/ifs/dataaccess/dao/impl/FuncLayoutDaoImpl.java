/*
 * Finds FuncLayout entities by filter map and sort map, either as a list or as a page. getCriteria
 * starts from a criteria with root alias funcLayout and left outer joins aliased funcDef and
 * controlRegister, then adds a restriction for each recognised key whose value is a non-empty
 * string. Both finders add ordering through the inherited addOrderCriteria before running the
 * query.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IFuncLayoutDao;
import com.valdanix.ifs.model.FuncLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository("funcLayoutDao")
public class FuncLayoutDaoImpl extends PageDAOSpringTemplate<FuncLayout, String> implements IFuncLayoutDao {
	/**
	 * 默认的一些拼装
	 * @return
	 */
	private DetachedCriteria defaultCriteria(){
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(), "funcLayout");
		// Outer joins keep layouts that lack a function definition or a control, and the funcDef
		// alias lets the funcDef.id filter resolve.
		criteria.createAlias("funcDef","funcDef", JoinType.LEFT_OUTER_JOIN);	
		criteria.createAlias("controlRegister","controlRegister", JoinType.LEFT_OUTER_JOIN);	
		return criteria;
	}
	
	@Override
	public List<FuncLayout> findListByCondition(Map<String, Object> filterMap,
			Map<String, String> sortMap) {
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findListByCriteria(criteria);
	}
	
	public DetachedCriteria getCriteria(Map<String,Object> filterMap){
		
		DetachedCriteria criteria = defaultCriteria();
		
		if(MapUtils.isNotEmpty(filterMap)){
			Object value = null;
			Set<String> keys = filterMap.keySet();
			for(String key : keys){
				value = filterMap.get(key);
				// Keys must match exactly, and unknown keys or null and empty values are ignored;
				// a non-String value under a recognised key throws ClassCastException.
				if(key.equals("funcLayout.code")&& StringUtils.isNotEmpty((String)value)){
					criteria.add(Restrictions.eq(key, value));
				}else if(key.equals("funcLayout.name")&& StringUtils.isNotEmpty((String)value)){
					// Substring match, for example {"funcLayout.name": "grid"} becomes name like
					// '%grid%'.
					criteria.add(Restrictions.like(key,"%"+value+"%"));
				}else if(key.equals("funcDef.id")&& StringUtils.isNotEmpty((String)value)){
					criteria.add(Restrictions.eq(key,value));
				}
				value = null;
			}
			
		}
		
		return criteria;
	}

	@Override
	public Page<FuncLayout> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// The filter criteria is built first, then ordering is added, then one page is returned.
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}
}
