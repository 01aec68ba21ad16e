/*
 * Manages ControlGroup records that form a tree through a parent id. Plain save, update, delete,
 * lookup and query calls go straight to the injected DAO. The tree methods walk the hierarchy with
 * one DAO query per node they visit. deleteAllById relies on getAllChildrenId to gather every
 * descendant before it removes the starting node, and getAllParentId climbs upward one getById
 * call at a time.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IControlGroupDao;
import com.valdanix.ifs.dataaccess.service.IControlGroupService;
import com.valdanix.ifs.model.ControlGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("controlGroupService")
@Transactional
public class ControlGroupServiceImpl implements IControlGroupService{

	@Override
	public ControlGroup save(ControlGroup entity) {
		return controlGroupDao.save(entity);
	}

	@Override
	public ControlGroup update(ControlGroup entity) {
		return controlGroupDao.update(entity);
	}

	@Override
	public ControlGroup saveOrUpdate(ControlGroup entity) {
		return controlGroupDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		controlGroupDao.delete(id);
	}

	@Override
	public void delete(ControlGroup entity) {
		controlGroupDao.delete(entity);
	}

	@Override
	@Transactional(readOnly = true)
	public ControlGroup getById(String id) {
		return controlGroupDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ControlGroup> getByIds(String[] ids) {
		return controlGroupDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ControlGroup> findAll() {
		return controlGroupDao.findAll();
	}

	@Override
	@Transactional(readOnly = true)
	public List<ControlGroup> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return controlGroupDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<ControlGroup> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return controlGroupDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}
	
	/**
	 * All descendants go first in one batch, then the node itself, inside one transaction, so a
	 * runtime exception in either step rolls back both.
	 */
	@Override
	@Transactional
	public void deleteAllById(String id) {
		List<String> childrenIds = getAllChildrenId(id);
		// getAllChildrenId returns null rather than an empty list for a node with no children, so
		// both checks guard the batch delete.
		if(childrenIds!=null && childrenIds.size()!=0){
			controlGroupDao.deleteByIds(childrenIds.toArray(new String[childrenIds.size()]));
		}
		controlGroupDao.delete(id);
	}
	
	/**
	 * Depth-first and pre-order: each child id is added before its own descendants. For A with
	 * children B and C, and D under B, the result is [B, D, C]. It returns null when no record
	 * names this id as its parent.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<String> getAllChildrenId(String id) {
		List<String> results = null;
		Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
		// The DAO filters on this property path with no sort order, and the recursion stops at
		// groups that have no children.
		filterPropertyMap.put("controlGroup.parentId", id);
		List<ControlGroup> list = controlGroupDao.findListByCondition(filterPropertyMap, null);
		if(list!=null && list.size()!=0){
			results = new ArrayList<String>();
			for (ControlGroup controlGroup : list) {
				results.add(controlGroup.getId());
				List<String> childrens = getAllChildrenId(controlGroup.getId());
				if(childrens != null){
					results.addAll(childrens);
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Returns ancestor ids from the nearest one upward. With C under B under A, where getById
	 * finds nothing for A's parent id, A gives an empty list, B gives [A] and C gives [B, A]. An
	 * id that getById does not find gives null.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<String> getAllParentId(String id) {
		List<String> results = null;
		ControlGroup controlGroup = controlGroupDao.getById(id);
		if(controlGroup != null){
			results = new ArrayList<String>();
			// The parent id is added only when this recursive call found the parent record, so the
			// unresolved parent id of the top record is left out.
			List<String> parentIds = getAllParentId(controlGroup.getParentId());
			if(parentIds != null){
				results.add(controlGroup.getParentId());
				results.addAll(parentIds);
			}
		}
		return results;
	}
	

	@Resource
	private IControlGroupDao controlGroupDao = null;

	/**
	 * @return the controlGroupDao
	 */
	public IControlGroupDao getControlGroupDao() {
		return controlGroupDao;
	}

	/**
	 * @param controlGroupDao the controlGroupDao to set
	 */
	public void setControlGroupDao(IControlGroupDao controlGroupDao) {
		this.controlGroupDao = controlGroupDao;
	}

}
