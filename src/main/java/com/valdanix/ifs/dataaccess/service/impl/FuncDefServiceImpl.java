/*
 * Service layer for FuncDef records in which every method passes straight through to the injected
 * DAO. The only thing added here is transaction handling from the annotations.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IFuncDefDao;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.model.FuncDef;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("funcDefService")
@Transactional
public class FuncDefServiceImpl implements IFuncDefService{

	@Override
	public FuncDef save(FuncDef entity) {
		return funcDefDao.save(entity);
	}

	@Override
	public FuncDef update(FuncDef entity) {
		return funcDefDao.update(entity);
	}

	@Override
	public FuncDef saveOrUpdate(FuncDef entity) {
		return funcDefDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		funcDefDao.delete(id);
	}

	@Override
	public void delete(FuncDef entity) {
		funcDefDao.delete(entity);
	}

	/**
	 * Read methods run in read-only transactions, and what getById returns for an unknown id is up
	 * to the DAO.
	 */
	@Override
	@Transactional(readOnly = true)
	public FuncDef getById(String id) {
		return funcDefDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncDef> getByIds(String[] ids) {
		return funcDefDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncDef> findAll() {
		return funcDefDao.findAll();
	}

	/**
	 * The filter and sort maps are passed through untouched, so the DAO interprets their keys.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<FuncDef> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return funcDefDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<FuncDef> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return funcDefDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Resource
	private IFuncDefDao funcDefDao = null;

	/**
	 * @return the funcDefDao
	 */
	public IFuncDefDao getFuncDefDao() {
		return funcDefDao;
	}

	/**
	 * @param funcDefDao the funcDefDao to set
	 */
	public void setFuncDefDao(IFuncDefDao funcDefDao) {
		this.funcDefDao = funcDefDao;
	}

}
