/*
 * Passes each create, read, update, delete and query call for navigation controls straight to
 * INavControlDao without changing arguments or results. The class-level @Transactional gives
 * writes a read-write transaction, while lookups and queries override it with readOnly. No default
 * sort, cache handling or tree logic is added here.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.INavControlDao;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.model.NavControl;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("navControlService")
@Transactional
public class NavControlServiceImpl implements INavControlService {
	@Override
	public NavControl save(NavControl entity) {
		return navControlDao.save(entity);
	}

	@Override
	public NavControl update(NavControl entity) {
		return navControlDao.update(entity);
	}

	@Override
	public NavControl saveOrUpdate(NavControl entity) {
		return navControlDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		navControlDao.delete(id);
	}

	@Override
	public void delete(NavControl entity) {
		navControlDao.delete(entity);
	}

	@Override
	@Transactional(readOnly=true)
	public NavControl getById(String id) {
		return navControlDao.getById(id);
	}

	@Override
	@Transactional(readOnly=true)
	public List<NavControl> getByIds(String[] ids) {
		return navControlDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly=true)
	public List<NavControl> findAll() {
		return navControlDao.findAll();
	}

	@Override
	@Transactional(readOnly=true)
	public List<NavControl> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		// Null filter or sort maps reach the DAO as they are; there is no default ordering.
		return navControlDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public Page<NavControl> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return navControlDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	/**
	 * Every method reads this field on each call, so a DAO swapped in through the setter takes
	 * effect at once.
	 */
	@Resource
	private INavControlDao navControlDao = null;
	
	public INavControlDao getNavControlDao() {
		return navControlDao;
	}

	public void setNavControlDao(INavControlDao navControlDao) {
		this.navControlDao = navControlDao;
	}
}
