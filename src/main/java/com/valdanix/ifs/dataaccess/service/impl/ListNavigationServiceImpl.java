/*
 * Acts as the transactional service for ListNavigation records and forwards saves, updates,
 * deletes, lookups and filtered or paged queries directly to the injected DAO. The annotations set
 * the transaction boundaries: one per public call, read-only for the lookup methods.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IListNavigationDao;
import com.valdanix.ifs.dataaccess.service.IListNavigationService;
import com.valdanix.ifs.model.ListNavigation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Exposed as the bean listNavigationService, and the class annotation makes read-write
 * transactions the default for every method.
 */
@Service("listNavigationService")
@Transactional
public class ListNavigationServiceImpl implements IListNavigationService{

	@Override
	public ListNavigation save(ListNavigation entity) {
		return listNavigationDao.save(entity);
	}

	@Override
	public ListNavigation update(ListNavigation entity) {
		return listNavigationDao.update(entity);
	}

	/**
	 * The DAO decides whether to insert or update, and the entity it returns is passed back as is.
	 */
	@Override
	public ListNavigation saveOrUpdate(ListNavigation entity) {
		return listNavigationDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		listNavigationDao.delete(id);
	}

	@Override
	public void delete(ListNavigation entity) {
		listNavigationDao.delete(entity);
	}

	/**
	 * readOnly = true lets Spring mark the transaction as read-only for the underlying resources
	 * during this lookup and the finders below.
	 */
	@Override
	@Transactional(readOnly = true)
	public ListNavigation getById(String id) {
		return listNavigationDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ListNavigation> getByIds(String[] ids) {
		return listNavigationDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ListNavigation> findAll() {
		return listNavigationDao.findAll();
	}

	/**
	 * Both maps reach the DAO unchanged, so the keys it accepts are defined there.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<ListNavigation> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return listNavigationDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<ListNavigation> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return listNavigationDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Resource
	private IListNavigationDao listNavigationDao = null;

	/**
	 * @return the listNavigationDao
	 */
	public IListNavigationDao getListNavigationDao() {
		return listNavigationDao;
	}

	/**
	 * @param listNavigationDao the listNavigationDao to set
	 */
	public void setListNavigationDao(IListNavigationDao listNavigationDao) {
		this.listNavigationDao = listNavigationDao;
	}

}
