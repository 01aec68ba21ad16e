/*
 * Transactional Spring service for ActionGroup that passes its CRUD and finder calls straight to
 * the injected IActionGroupDao. Beyond that it walks the parent-child hierarchy stored in each
 * row's parentId. getAllChildrenId recurses downward by querying "actionGroup.parentId",
 * getAllParentId recurses upward through getById, and deleteAllById uses the downward walk to
 * remove a whole subtree. The class-level @Transactional covers the writes, and the lookups
 * override it as read-only.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IActionGroupDao;
import com.valdanix.ifs.dataaccess.service.IActionGroupService;
import com.valdanix.ifs.model.ActionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("actionGroupService")
@Transactional
public class ActionGroupServiceImpl implements IActionGroupService {

	@Override
	public ActionGroup save(ActionGroup actionGroup) {
		return actionGroupDao.save(actionGroup);
	}

	@Override
	public ActionGroup update(ActionGroup actionGroup) {
		return actionGroupDao.update(actionGroup);
	}

	@Override
	public ActionGroup saveOrUpdate(ActionGroup actionGroup) {
		return actionGroupDao.saveOrUpdate(actionGroup);
	}

	@Override
	public void delete(String id) {
		actionGroupDao.delete(id);
	}

	@Override
	@Transactional(readOnly = true)
	public ActionGroup getById(String id) {
		return actionGroupDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ActionGroup> getByIds(String[] ids) {
		return actionGroupDao.getByIds(ids);
	}

	@Override
	public void delete(ActionGroup entity) {
		actionGroupDao.delete(entity);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ActionGroup> findAll() {
		return actionGroupDao.findAll();
	}

	@Override
	@Transactional(readOnly = true)
	public List<ActionGroup> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return actionGroupDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<ActionGroup> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return actionGroupDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional
	public void deleteAllById(String id) {
		// Descendants are collected before anything is deleted, because the lookup queries by
		// parentId and would find nothing once the rows are gone. Everything runs in one
		// transaction, so a runtime failure rolls back the whole subtree deletion.
		List<String> childrenIds = this.getAllChildrenId(id);
		// A null or empty list means the group is a leaf, so only the group itself is deleted.
		if (childrenIds != null && childrenIds.size() != 0) {
			actionGroupDao.deleteByIds(childrenIds.toArray(new String[childrenIds.size()]));
		}
		actionGroupDao.delete(id);
	}

	@Override
	@Transactional(readOnly=true)
	public List<String> getAllChildrenId(String id) {
		// Returns null, not an empty list, when the group has no children, so callers must
		// null-check. The result is depth-first, in the order the query returns children. For
		// example, if A has children B and C and B has child D, the result is [B, D, C].
		List<String> results = null;
		Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
		filterPropertyMap.put("actionGroup.parentId", id);
		// A null sort map is passed, so children come back in whatever order the DAO's default
		// query gives.
		List<ActionGroup> list = actionGroupDao.findListByCondition(filterPropertyMap, null);
		if (list != null && list.size() != 0) {
			results = new ArrayList<String>();
			for (ActionGroup actionGroup : list) {
				results.add(actionGroup.getId());
				List<String> childrens = this.getAllChildrenId(actionGroup.getId());
				if (childrens != null) {
					results.addAll(childrens);
				}
			}
		}
		return results;
	}

	/**
	 * Returns the ancestor ids from the nearest parent upward, or null when the id is unknown. The
	 * parent id is added only if that parent's own lookup is non-null, so the topmost id appears
	 * only if it exists as a row. For a chain A→B→C (C top), asking for A gives [B, C].
	 */
	@Override
	@Transactional(readOnly=true)
	public List<String> getAllParentId(String id) {
		List<String> results = null;
		ActionGroup actionGroup = actionGroupDao.getById(id);
		if (actionGroup != null) {
			results = new ArrayList<String>();
			List<String> parentIds = this.getAllParentId(actionGroup.getParentId());
			if (parentIds != null) {
				results.add(actionGroup.getParentId());
				results.addAll(parentIds);
			}
		}
		return results;
	}
	
	@Resource
	private IActionGroupDao actionGroupDao = null;
	
	public IActionGroupDao getActionGroupDao() {
		return actionGroupDao;
	}

	public void setActionGroupDao(IActionGroupDao actionGroupDao) {
		this.actionGroupDao = actionGroupDao;
	}
}
