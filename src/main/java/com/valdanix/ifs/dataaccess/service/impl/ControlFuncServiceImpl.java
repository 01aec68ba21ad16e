/*
 * Transactional Spring service for ControlFunc that forwards each call to the injected
 * IControlFuncDao. Each write (save, update, saveOrUpdate and both deletes) also empties the whole
 * "pms_resource" cache. Reads run read-only and carry no cache annotation.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IControlFuncDao;
import com.valdanix.ifs.dataaccess.service.IControlFuncService;
import com.valdanix.ifs.model.ControlFunc;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("controlFuncService")
@Transactional
public class ControlFuncServiceImpl implements IControlFuncService {

	/**
	 * allEntries=true clears every key in "pms_resource", not one entry for this entity. By
	 * Spring's default the eviction runs after the method returns normally, so a save that throws
	 * leaves the cache untouched.
	 */
	@CacheEvict(value="pms_resource",allEntries=true)
	@Override
	public ControlFunc save(ControlFunc entity) {
		return controlFuncDao.save(entity);
	}

	@CacheEvict(value="pms_resource",allEntries=true)
	@Override
	public ControlFunc update(ControlFunc entity) {
		return controlFuncDao.update(entity);
	}

	@CacheEvict(value="pms_resource",allEntries=true)
	@Override
	public ControlFunc saveOrUpdate(ControlFunc entity) {
		return controlFuncDao.saveOrUpdate(entity);
	}

	/**
	 * Both delete overloads evict as well; any new write method added here needs the same
	 * annotation to behave the same way.
	 */
	@CacheEvict(value="pms_resource",allEntries=true)
	@Override
	public void delete(String id) {
		controlFuncDao.delete(id);
	}

	@CacheEvict(value="pms_resource",allEntries=true)
	@Override
	public void delete(ControlFunc entity) {
		controlFuncDao.delete(entity);
	}

	@Override
	@Transactional(readOnly=true)
	public ControlFunc getById(String id) {
		return controlFuncDao.getById(id);
	}

	@Override
	@Transactional(readOnly=true)
	public List<ControlFunc> getByIds(String[] ids) {
		return controlFuncDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly=true)
	public List<ControlFunc> findAll() {
		return controlFuncDao.findAll();
	}

	@Override
	@Transactional(readOnly=true)
	public List<ControlFunc> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return controlFuncDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public Page<ControlFunc> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		return controlFuncDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}
	
	@Resource
	private IControlFuncDao controlFuncDao = null;

	public IControlFuncDao getControlFuncDao() {
		return controlFuncDao;
	}

	public void setControlFuncDao(IControlFuncDao controlFuncDao) {
		this.controlFuncDao = controlFuncDao;
	}
}
