/*
 * Provides create, read, update, delete and query operations on navigation control groups by
 * delegating each call to INavControlGroupDao, with lookups and queries in read-only transactions.
 * Groups form a tree through parentId. getAllChildrenId recursively collects descendant ids with
 * one query per visited group, deleteAllById removes that subtree in one batch before the group
 * itself, and getAllParentId walks upward from a group toward the root.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.INavControlGroupDao;
import com.valdanix.ifs.dataaccess.service.INavControlGroupService;
import com.valdanix.ifs.model.NavControlGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("navControlGroupService")
@Transactional
public class NavControlGroupServiceImpl implements INavControlGroupService {	
	@Override
	public NavControlGroup save(NavControlGroup entity) {
		return navControlGroupDao.save(entity);
	}
	
	@Override
	public NavControlGroup update(NavControlGroup entity) {
		return navControlGroupDao.update(entity);
	}

	@Override
	public NavControlGroup saveOrUpdate(NavControlGroup entity) {
		return navControlGroupDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		navControlGroupDao.delete(id);
	}

	@Override
	@Transactional(readOnly=true)
	public NavControlGroup getById(String id) {
		return navControlGroupDao.getById(id);
	}

	@Override
	@Transactional(readOnly=true)
	public List<NavControlGroup> getByIds(String[] ids) {
		return navControlGroupDao.getByIds(ids);
	}
	
	@Override
	public void delete(NavControlGroup navControlGroup) {
		navControlGroupDao.delete(navControlGroup);
	}

	@Override
	@Transactional(readOnly=true)
	public List<NavControlGroup> findAll() {
		return navControlGroupDao.findAll();
	}

	@Override
	@Transactional(readOnly=true)
	public List<NavControlGroup> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		// No default sort is applied here; a null sort map reaches the DAO as null.
		return navControlGroupDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public Page<NavControlGroup> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return navControlGroupDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}
	
	@Override
	@Transactional
	public void deleteAllById(String id) {
		List<String> childrenIds = getAllChildrenId(id);
		// A leaf yields null from getAllChildrenId rather than an empty list, so the null check
		// keeps toArray from running on null; all descendants go in a single deleteByIds call.
		if (childrenIds != null && childrenIds.size() != 0) {
			navControlGroupDao.deleteByIds(childrenIds.toArray(new String[childrenIds.size()]));
		}
		
		// The group itself goes last and is deleted even when it has no descendants, inside the
		// same transaction as the batch delete.
		navControlGroupDao.delete(id);
	}
	
	@Override
	@Transactional(readOnly=true)
	public List<String> getAllChildrenId(String id) {
		List<String> results = null; 
		Map<String, Object> filterPropertyMap = new HashMap<String,Object>();
		// The key names the parentId property under the navControlGroup alias; the null sort map
		// leaves the order of siblings to the DAO.
		filterPropertyMap.put("navControlGroup.parentId", id);
		List<NavControlGroup> list = navControlGroupDao.findListByCondition(filterPropertyMap, null);
		if (list == null || list.size() == 0) {
			return results;
		}
		
		results = new ArrayList<String>();
		// Depth first and pre-order: for a group with children X and Y, where X has child Z, the
		// list is [X, Z, Y]. When nothing has this parent, results stays null, which is how the
		// recursion and callers see a leaf. The recursion has no guard, so parent links must not
		// loop.
		for (NavControlGroup navControlGroup : list) {
			results.add(navControlGroup.getId());
			
			List<String> childrens = getAllChildrenId(navControlGroup.getId());
			if (childrens != null) {
				results.addAll(childrens);
			}
		}
		return results;
	}
	
	/**
	 * Ancestor ids from the nearest parent outward, up to the root. A
	 * root gives an empty list and an unknown id gives null.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<String> getAllParentId(String id) {
		List<String> results = null; 
		
		NavControlGroup navControlGroup = navControlGroupDao.getById(id);
		if (navControlGroup != null) {
			results = new ArrayList<String>();
			
			// The parent id is added only when the recursive call found a group for it, so the
			// chain ends at the first parentId with no matching row.
			List<String> parentIds = getAllParentId(navControlGroup.getParentId());
			if (parentIds != null) {
				results.add(navControlGroup.getParentId());
				results.addAll(parentIds);
			}
		}
		return results;
	}
	
	@Resource
	private INavControlGroupDao navControlGroupDao = null;

	public INavControlGroupDao getNavControlGroupDao() {
		return navControlGroupDao;
	}

	public void setNavControlGroupDao(INavControlGroupDao navControlGroupDao) {
		this.navControlGroupDao = navControlGroupDao;
	}
}
