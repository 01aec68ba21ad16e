/*
 * Keeps FuncDefGroup records, which nest under one another by parent id. Simple persistence and
 * query calls delegate to the DAO as they are. The hierarchy methods recurse and issue one DAO
 * query for each node they reach. deleteAllById first collects the whole subtree through
 * getAllChildrenId, and getAllParentId walks upward through repeated getById calls.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IFuncDefGroupDao;
import com.valdanix.ifs.dataaccess.service.IFuncDefGroupService;
import com.valdanix.ifs.model.FuncDefGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Writes inherit the class-level read-write transaction, and the finders and tree walks are marked
 * readOnly = true.
 */
@Service("funcDefGroupService")
@Transactional
public class FuncDefGroupServiceImpl implements IFuncDefGroupService{

	@Override
	public FuncDefGroup save(FuncDefGroup entity) {
		return funcDefGroupDao.save(entity);
	}

	@Override
	public FuncDefGroup update(FuncDefGroup entity) {
		return funcDefGroupDao.update(entity);
	}

	@Override
	public FuncDefGroup saveOrUpdate(FuncDefGroup entity) {
		return funcDefGroupDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		funcDefGroupDao.delete(id);
	}

	@Override
	public void delete(FuncDefGroup entity) {
		funcDefGroupDao.delete(entity);
	}

	@Override
	@Transactional(readOnly = true)
	public FuncDefGroup getById(String id) {
		return funcDefGroupDao.getById(id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncDefGroup> getByIds(String[] ids) {
		return funcDefGroupDao.getByIds(ids);
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncDefGroup> findAll() {
		return funcDefGroupDao.findAll();
	}

	@Override
	@Transactional(readOnly = true)
	public List<FuncDefGroup> findListByCondition(
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return funcDefGroupDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly = true)
	public Page<FuncDefGroup> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return funcDefGroupDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}
	
	/**
	 * Subtree ids are gathered before anything is deleted. The children are removed with one
	 * deleteByIds call, then the node itself, and the shared transaction undoes both on a runtime
	 * exception.
	 */
	@Override
	@Transactional
	public void deleteAllById(String id) {
		List<String> childrenIds = getAllChildrenId(id);
		// A group with no children yields null from getAllChildrenId, not an empty list, so the
		// null test must come before the array is built.
		if(childrenIds!=null && childrenIds.size()!=0){
			funcDefGroupDao.deleteByIds(childrenIds.toArray(new String[childrenIds.size()]));
		}
		funcDefGroupDao.delete(id);
	}
	
	/**
	 * Pre-order, depth-first walk: a child's id is added, then its whole subtree, before the next
	 * sibling. Root R with children X and Y, and Z under X, yields [X, Z, Y]. It returns null, not
	 * an empty list, when no record lists this id as its parent.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<String> getAllChildrenId(String id) {
		List<String> results = null;
		Map<String, Object> filterPropertyMap = new HashMap<String, Object>();
		filterPropertyMap.put("funcDefGroup.parentId", id);
		List<FuncDefGroup> list = funcDefGroupDao.findListByCondition(filterPropertyMap, null);
		if(list!=null && list.size()!=0){
			results = new ArrayList<String>();
			for (FuncDefGroup funcDefGroup : list) {
				results.add(funcDefGroup.getId());
				List<String> childrens = getAllChildrenId(funcDefGroup.getId());
				if(childrens != null){
					results.addAll(childrens);
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Returns ancestor ids from the immediate parent upward. If P has parent Q and getById finds
	 * nothing for Q's parent id, Q yields an empty list and P yields [Q]. When getById finds
	 * nothing for id itself, the result is null.
	 */
	@Override
	@Transactional(readOnly = true)
	public List<String> getAllParentId(String id) {
		List<String> results = null;
		FuncDefGroup funcDefGroup = funcDefGroupDao.getById(id);
		if(funcDefGroup != null){
			results = new ArrayList<String>();
			List<String> parentIds = getAllParentId(funcDefGroup.getParentId());
			// Only a parent that was found is recorded, so the unresolved parent id of the top
			// record is not part of the list.
			if(parentIds != null){
				results.add(funcDefGroup.getParentId());
				results.addAll(parentIds);
			}
		}
		return results;
	}
	

	@Resource
	private IFuncDefGroupDao funcDefGroupDao = null;

	/**
	 * @return the funcDefGroupDao
	 */
	public IFuncDefGroupDao getFuncDefGroupDao() {
		return funcDefGroupDao;
	}

	/**
	 * @param funcDefGroupDao the funcDefGroupDao to set
	 */
	public void setFuncDefGroupDao(IFuncDefGroupDao funcDefGroupDao) {
		this.funcDefGroupDao = funcDefGroupDao;
	}

}
