/*
 * Spring service for TreeNavigation records that passes every call straight to ITreeNavigationDao
 * and adds only transaction boundaries: writes run in the class-level transaction, and lookups and
 * queries are marked read-only.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.ITreeNavigationDao;
import com.valdanix.ifs.dataaccess.service.ITreeNavigationService;
import com.valdanix.ifs.model.TreeNavigation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 树形导航(接口实现)
 */
@Service("treeNavigationService")
@Transactional
public class TreeNavigationServiceImpl implements ITreeNavigationService {

	/**
	 * 保存实体
	 * 
	 * @param entity
	 * @return
	 */
	public TreeNavigation save(TreeNavigation entity) {
		return treeNavigationDao.save(entity);
	}	
	
	/**
	 * 更新实体
	 * 
	 * @param entity
	 * @return
	 */
	public TreeNavigation update(TreeNavigation entity) {
		return treeNavigationDao.update(entity);
	}	
	
	/**
	 * 保存或更新实体
	 * 
	 * @param entity
	 * @return
	 */
	public TreeNavigation saveOrUpdate(TreeNavigation entity) {
		return treeNavigationDao.saveOrUpdate(entity);
	}
	
	/**
	 * 删除实体
	 * 
	 * @param id
	 */
	public void delete(String id) {
		// Both delete overloads, by id and by entity, leave the removal entirely to the DAO.
		treeNavigationDao.delete(id);
	}
	
	/**
	 * 删除实体
	 *
	 * @param entity
	 */	
	public void delete(TreeNavigation entity) {
		treeNavigationDao.delete(entity);
	}
	/**
	 * 根据ID获取实体
	 * 
	 * @param id
	 * @return
	 */
	@Transactional(readOnly = true)
	public TreeNavigation getById(String id) {
		// readOnly = true tells the transaction manager that the call makes no writes.
		return treeNavigationDao.getById(id);
	}
	
	/**
	 * 根据IDS获取实体
	 * 
	 * @param ids
	 * @return
	 */
	@Transactional(readOnly = true)
	public List<TreeNavigation> getByIds(String[] ids) {
		return treeNavigationDao.getByIds(ids);
	}
	
	/**
	 * 获取所有实体
	 * 
	 * @return
	 */
	@Transactional(readOnly = true)
	public List<TreeNavigation> findAll() {
		return treeNavigationDao.findAll();
	}


	/**
	 * 根据过滤条件查询实体集合
	 *   
	 * @param filterPropertyMap
	 * 		过滤条件对应的属性值
	 * @param sortValueMap
	 * 		排序字段值
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Transactional(readOnly = true)
	public List<TreeNavigation> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
		// The filter and sort maps go through unchanged; how their keys map to properties is up to
		// the DAO.
		return treeNavigationDao.findListByCondition(filterPropertyMap, sortValueMap);
	}
	
	/**
	 * 根据查询条件和分页参数查询实体集合
	 * @param pageRequest
	 * 			分页参数
	 * @param filterPropertyMap
	 * 			过滤条件对应的属性值
	 * @param sortValueMap
	 * 			排序字段值
	 * @return
	 * 
	 */
	@SuppressWarnings("unchecked")	
	@Transactional(readOnly = true)
	public Page<TreeNavigation> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, 
			Map<String, String> sortValueMap) {
		// The returned Page, contents and totals alike, comes wholly from the DAO.
		return treeNavigationDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Resource
	private ITreeNavigationDao treeNavigationDao = null;

	public ITreeNavigationDao getTreeNavigationDao() {
		return treeNavigationDao;
	}

	public void setTreeNavigationDao(ITreeNavigationDao treeNavigationDao) {
		this.treeNavigationDao = treeNavigationDao;
	}	
}
