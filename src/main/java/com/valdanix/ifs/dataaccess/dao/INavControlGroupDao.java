/*
 * Declares NavControlGroup data access: inherited generic operations, List and Page queries over a
 * parameter map and an order map, and deletion of several records in one call from an id array.
 */
package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.NavControlGroup;

import java.util.List;
import java.util.Map;

public interface INavControlGroupDao extends IGenericDAO<NavControlGroup, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<NavControlGroup> findListByCondition(
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<NavControlGroup> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	/**
	 * Returns nothing, so callers get no count of removed rows.
	 */
	public void deleteByIds(String[] ids);
}
