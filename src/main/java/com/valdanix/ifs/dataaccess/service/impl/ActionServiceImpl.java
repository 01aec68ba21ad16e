/*
 * Transactional Spring service for Action that forwards each operation unchanged to the injected
 * IActionDao, adding no checks or mapping of its own. Writes run in the class-level read-write
 * transaction. getById, getByIds, findAll and both finders override it as read-only transactions.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IActionDao;
import com.valdanix.ifs.dataaccess.service.IActionService;
import com.valdanix.ifs.model.Action;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("actionService")
@Transactional
public class ActionServiceImpl implements IActionService {

	@Override
	public Action save(Action entity) {
		return actionDao.save(entity);
	}

	@Override
	public Action update(Action entity) {
		return actionDao.update(entity);
	}

	@Override
	public Action saveOrUpdate(Action entity) {
		return actionDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		actionDao.delete(id);
	}

	/**
	 * There are two delete overloads, one by id and one by a loaded entity, and each goes to the
	 * matching DAO method.
	 */
	@Override
	public void delete(Action entity) {
		actionDao.delete(entity);
	}

	@Override
	@Transactional(readOnly=true)
	public Action getById(String id) {
		return actionDao.getById(id);
	}

	@Override
	@Transactional(readOnly=true)
	public List<Action> getByIds(String[] ids) {
		return actionDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly=true)
	public List<Action> findAll() {
		return actionDao.findAll();
	}

	@Override
	@Transactional(readOnly=true)
	public List<Action> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		// The filter and sort maps pass through untouched, so the DAO decides which keys are
		// understood.
		return actionDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public Page<Action> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return actionDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}
	
	@Resource
	private IActionDao actionDao = null;
	
	public IActionDao getActionDao() {
		return actionDao;
	}

	public void setActionDao(IActionDao actionDao) {
		this.actionDao = actionDao;
	}
}
