/*
 * Wraps IMenuDao for the service layer: most methods hand their arguments straight to the DAO,
 * adding only transaction settings, cache eviction and a default sort for the two condition
 * queries. The tree methods follow parent-id links recursively, with one DAO query per visited
 * menu. getAllChildrenId gathers descendants depth first, deleteAllById passes that list to one
 * batch delete before removing the menu itself, and getAllParentId climbs toward the root.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.google.common.collect.Maps;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IMenuDao;
import com.valdanix.ifs.dataaccess.service.IMenuService;
import com.valdanix.ifs.model.Menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a transaction by default; read methods narrow it to read-only. Every write
 * clears the "pms_resource" cache.
 */
@Service("menuService")
@Transactional
public class MenuServiceImpl implements IMenuService{
	@Override
	@CacheEvict(value = "pms_resource", allEntries = true)
	public Menu save(Menu entity) {
		return menuDao.save(entity);
	}

	@Override
	@Transactional(readOnly=true)
	public Menu getById(String id) {
		return menuDao.getById(id);
	}
	
	@Override
	@CacheEvict(value = "pms_resource", allEntries = true)
	public Menu update(Menu entity) {
		return menuDao.update(entity);
	}

	@Override
	@CacheEvict(value = "pms_resource", allEntries = true)
	public Menu saveOrUpdate(Menu entity) {
		return menuDao.saveOrUpdate(entity);
	}

	@Override
	@Transactional(readOnly=true)
	public List<Menu> getByIds(String[] ids) {
		return menuDao.getByIds(ids);
	}

	@Override
	@CacheEvict(value = "pms_resource", allEntries = true)
	public void delete(String id) {
		menuDao.delete(id);
	}
	
	@Override
	@CacheEvict(value = "pms_resource", allEntries = true)
	public void delete(Menu menu) {
		menuDao.delete(menu);
	}

	@Override
	@Transactional(readOnly=true)
	public List<Menu> findAll() {
		return menuDao.findAll();
	}

	@Override
	@Transactional(readOnly=true)
	public List<Menu> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		// A null sort map is replaced by ascending menu.orderIndex. A map the caller supplies,
		// even an empty one, is passed through untouched, and the filter map always goes to the
		// DAO as given.
		if (sortValueMap == null) {
			sortValueMap = Maps.newHashMap();
			sortValueMap.put("menu.orderIndex", "ASC");
		}
		return menuDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public Page<Menu> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		// Same defaulting as the list query, but the default key here is orderIndex without the
		// menu prefix.
		if (sortValueMap == null) {
			sortValueMap = Maps.newHashMap();
			sortValueMap.put("orderIndex", "ASC");
		}
		return menuDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	/**
	 * Deletes every descendant of the menu, then the menu itself, in one transaction, so a failure
	 * rolls back both steps.
	 */
	@Override
	@Transactional
	@CacheEvict(value = "pms_resource", allEntries = true)
	public void deleteAllById(String id) {
		List<String> childrenIds = getAllChildrenId(id);
		// getAllChildrenId returns null rather than an empty list for a menu with no children, so
		// the null check guards the array conversion and a leaf skips the batch delete.
		if (childrenIds != null && childrenIds.size() != 0) {
			menuDao.deleteByIds(childrenIds.toArray(new String[childrenIds.size()]));
		}
		
		// The menu itself is removed last, after its whole subtree, and is removed even when it
		// had no children.
		menuDao.delete(id);
	}

	@Transactional(readOnly=true)
	public List<String> getAllChildrenId(String id) {
		List<String> results = null; 
		Map<String, Object> filterPropertyMap = new HashMap<String,Object>();
		// Matches rows whose parentId equals the given id; the null sort map leaves the order to
		// whatever the DAO does without a sort.
		filterPropertyMap.put("menu.parentId", id);
		List<Menu> list = menuDao.findListByCondition(filterPropertyMap, null);
		if (list == null || list.size() == 0) {
			return results;
		}
		
		results = new ArrayList<String>();
		// Pre-order walk, where each child is followed at once by its own descendants. If A has
		// children B and C, and B has child D, the result for A is [B, D, C]. The recursion keeps
		// no visited set, so the parent links must not form a cycle.
		for (Menu menu : list) {
			results.add(menu.getId());
			
			List<String> childrens = getAllChildrenId(menu.getId());
			if (childrens != null) {
				results.addAll(childrens);
			}
		}
		return results;
	}

	/**
	 * Returns the ancestor ids from the nearest parent up to the root. For a chain
	 * C→B→A where A has parent id P: C gives [B, A], and a root gives an empty list. Returns
	 * null when the id matches no menu.
	 */
	@Transactional(readOnly=true)
	public List<String> getAllParentId(String id) {
		List<String> results = null; 
		
		Menu menu = menuDao.getById(id);
		if (menu != null) {
			results = new ArrayList<String>();
			
			List<String> parentIds = getAllParentId(menu.getParentId());
			if (parentIds != null) {
				results.add(menu.getParentId());
				results.addAll(parentIds);
			}
		}
		return results;
	}

	@Override
	@Transactional(readOnly=true)
	public Menu getMenuByCode(String menuCode) {
		return menuDao.getMenuByCode(menuCode);
	}

	@Resource
	private IMenuDao menuDao = null;
	
	public IMenuDao getMenuDao() {
		return menuDao;
	}
	
	public void setMenuDao(IMenuDao menuDao) {
		this.menuDao = menuDao;
	}
}
