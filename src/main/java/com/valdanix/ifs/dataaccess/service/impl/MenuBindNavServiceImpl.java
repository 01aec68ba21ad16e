/*
 * Persists MenuBindNav records through the injected DAO and stops the pms_resource cache from
 * serving stale data after writes. Reads go straight to the DAO under read-only transactions and
 * carry no cache annotation. Only the write methods carry eviction.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IMenuBindNavDao;
import com.valdanix.ifs.dataaccess.service.IMenuBindNavService;
import com.valdanix.ifs.model.MenuBindNav;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for MenuBindNav records. Operations that change bindings through save, update,
 * saveOrUpdate or delete clear the whole pms_resource cache, so later cached reads are rebuilt
 * from the database.
 */
@Service("menuBindNavService")
@Transactional
public class MenuBindNavServiceImpl implements IMenuBindNavService{

	/**
	 * allEntries = true empties the whole cache, not one key, since no key is derived from the
	 * entity here. By default Spring evicts after the method returns, so if the DAO call throws,
	 * the cache is left as it was.
	 */
	@Override
	@CacheEvict(value={"pms_resource"},allEntries=true)
	public MenuBindNav save(MenuBindNav entity) {
		return menuBindNavDao.save(entity);
	}

	@Override
	@CacheEvict(value={"pms_resource"},allEntries=true)
	public MenuBindNav update(MenuBindNav entity) {
		return menuBindNavDao.update(entity);
	}

	@Override
	@CacheEvict(value={"pms_resource"},allEntries=true)
	public MenuBindNav saveOrUpdate(MenuBindNav entity) {
		return menuBindNavDao.saveOrUpdate(entity);
	}

	/**
	 * Evicts whenever this method returns normally, however many records the DAO removed.
	 */
	@Override
	@CacheEvict(value={"pms_resource"},allEntries=true)
	public void delete(String id) {
		menuBindNavDao.delete(id);
	}

	@Override
	@CacheEvict(value={"pms_resource"},allEntries=true)
	public void delete(MenuBindNav entity) {
		menuBindNavDao.delete(entity);
	}

	/**
	 * This lookup and the finders below carry no caching annotation, so each call goes to the DAO.
	 */
	@Override
	@Transactional(readOnly = true)
	public MenuBindNav getById(String id) {
		return menuBindNavDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<MenuBindNav> getByIds(String[] ids) {
		return menuBindNavDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<MenuBindNav> findAll() {
		return menuBindNavDao.findAll();
	}

	@Override
	@Transactional(readOnly = true)
	public List<MenuBindNav> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return menuBindNavDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<MenuBindNav> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return menuBindNavDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Resource
	private IMenuBindNavDao menuBindNavDao = null;

	/**
	 * @return the menuBindNavDao
	 */
	public IMenuBindNavDao getMenuBindNavDao() {
		return menuBindNavDao;
	}

	/**
	 * @param menuBindNavDao the menuBindNavDao to set
	 */
	public void setMenuBindNavDao(IMenuBindNavDao menuBindNavDao) {
		this.menuBindNavDao = menuBindNavDao;
	}

}
