/*
 * Wraps the FuncLayout DAO in a transactional Spring service. Each call forwards its arguments and
 * returns the DAO's result without change, so what happens on missing ids, nulls or bad filters is
 * decided by the DAO.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IFuncLayoutDao;
import com.valdanix.ifs.dataaccess.service.IFuncLayoutService;
import com.valdanix.ifs.model.FuncLayout;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("funcLayoutService")
@Transactional
public class FuncLayoutServiceImpl implements IFuncLayoutService{

	@Override
	public FuncLayout save(FuncLayout entity) {
		return funcLayoutDao.save(entity);
	}

	/**
	 * update and saveOrUpdate differ only in which DAO method they call, and the DAO decides how
	 * each treats a new entity.
	 */
	@Override
	public FuncLayout update(FuncLayout entity) {
		return funcLayoutDao.update(entity);
	}

	@Override
	public FuncLayout saveOrUpdate(FuncLayout entity) {
		return funcLayoutDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		funcLayoutDao.delete(id);
	}

	@Override
	public void delete(FuncLayout entity) {
		funcLayoutDao.delete(entity);
	}

	@Override
	@Transactional(readOnly = true)
	public FuncLayout getById(String id) {
		return funcLayoutDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncLayout> getByIds(String[] ids) {
		return funcLayoutDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncLayout> findAll() {
		return funcLayoutDao.findAll();
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncLayout> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return funcLayoutDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	/**
	 * The DAO does both the paging and the filtering, and this method adds only the read-only
	 * transaction.
	 */
	@Override
	@Transactional(readOnly = true)
	public Page<FuncLayout> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return funcLayoutDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Resource
	private IFuncLayoutDao funcLayoutDao = null;

	/**
	 * @return the funcLayoutDao
	 */
	public IFuncLayoutDao getFuncLayoutDao() {
		return funcLayoutDao;
	}

	/**
	 * @param funcLayoutDao the funcLayoutDao to set
	 */
	public void setFuncLayoutDao(IFuncLayoutDao funcLayoutDao) {
		this.funcLayoutDao = funcLayoutDao;
	}

}
