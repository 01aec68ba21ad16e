/*
 * Gives ControlRegister records their service layer: each method passes its arguments unchanged to
 * the injected DAO and returns its result, and the class and method annotations wrap every call in
 * a transaction.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IControlRegisterDao;
import com.valdanix.ifs.dataaccess.service.IControlRegisterService;
import com.valdanix.ifs.model.ControlRegister;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("controlRegisterService")
@Transactional
public class ControlRegisterServiceImpl implements IControlRegisterService {

	@Override
	public ControlRegister save(ControlRegister entity) {
		return controlRegisterDao.save(entity);
	}

	@Override
	public ControlRegister update(ControlRegister entity) {
		return controlRegisterDao.update(entity);
	}

	@Override
	public ControlRegister saveOrUpdate(ControlRegister entity) {
		return controlRegisterDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		controlRegisterDao.delete(id);
	}

	@Override
	public void delete(ControlRegister entity) {
		controlRegisterDao.delete(entity);
	}

	@Override
	@Transactional(readOnly = true)
	public ControlRegister getById(String id) {
		return controlRegisterDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ControlRegister> getByIds(String[] ids) {
		return controlRegisterDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ControlRegister> findAll() {
		return controlRegisterDao.findAll();
	}

	/**
	 * Both maps pass through unchanged, so the meaning of the filter keys and sort values is
	 * whatever the DAO defines.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<ControlRegister> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return controlRegisterDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	/**
	 * The PageRequest is forwarded together with the filters, and the Page is returned exactly as
	 * the DAO builds it.
	 */
	@Override
	@Transactional(readOnly = true)
	public Page<ControlRegister> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return controlRegisterDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Resource
	private IControlRegisterDao controlRegisterDao = null;

	/**
	 * @return the controlRegisterDao
	 */
	public IControlRegisterDao getControlRegisterDao() {
		return controlRegisterDao;
	}

	/**
	 * @param controlRegisterDao the controlRegisterDao to set
	 */
	public void setControlRegisterDao(IControlRegisterDao controlRegisterDao) {
		this.controlRegisterDao = controlRegisterDao;
	}

}
