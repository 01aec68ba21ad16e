/*
 * Finds FuncDefGroup entities by filter map and sort map as a list or a page, and deletes groups
 * by id. getCriteria starts from a criteria with root alias funcDefGroup and no joins, then adds
 * exact matches for code and parentId and a substring match for name whenever the value is a
 * non-empty string. Both finders apply ordering through the inherited addOrderCriteria before
 * running the query.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IFuncDefGroupDao;
import com.valdanix.ifs.model.FuncDefGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository("funcDefGroupDao")
public class FuncDefGroupDaoImpl extends PageDAOSpringTemplate<FuncDefGroup, String> implements IFuncDefGroupDao {
	
	/**
	 * 默认的一些拼装
	 * @return
	 */
	private DetachedCriteria defaultCriteria(){
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(), "funcDefGroup");
		return criteria;
	}
	
	@Override
	public List<FuncDefGroup> findListByCondition(Map<String, Object> filterMap,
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
				// The three checks are separate ifs, but a key can equal only one literal, so at
				// most one restriction is added per entry; null, empty or unknown entries are
				// skipped.
				if(key.equals("funcDefGroup.code")&& StringUtils.isNotEmpty((String)value)){
					criteria.add(Restrictions.eq(key, value));
				}
				if(key.equals("funcDefGroup.name")&& StringUtils.isNotEmpty((String)value)){
					// For example {"funcDefGroup.name": "sys"} becomes name like '%sys%'.
					criteria.add(Restrictions.like(key,"%"+value+"%"));
				}
				if(key.equals("funcDefGroup.parentId")&& StringUtils.isNotEmpty((String)value)){				
					criteria.add(Restrictions.eq(key,value));
				}
				value = null;
			}
			
		}
		
		return criteria;
	}

	@Override
	public Page<FuncDefGroup> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterMap, Map<String, String> sortMap) {
		// Filters are built first, then the sort is appended, then one page is fetched.
		DetachedCriteria criteria = getCriteria(filterMap);
		addOrderCriteria(criteria, sortMap);
		return super.findPageByCriteria(pageRequest, criteria);
	}

	@Override
	public void deleteByIds(String[] ids) {
		// Deletes each id one at a time in array order; an empty array deletes nothing, and a null
		// array throws NullPointerException.
		for(final String id:ids){
			this.deleteEntity(id);
			
		}
		
	}
}
