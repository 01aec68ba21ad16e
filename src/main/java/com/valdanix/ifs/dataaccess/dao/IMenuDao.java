/*
 * Declares Menu data access: inherited generic operations, List and Page condition queries, a bulk
 * delete by id array, and a lookup by code.
 */
package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.Menu;

import java.util.List;
import java.util.Map;

public interface IMenuDao extends IGenericDAO<Menu, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<Menu> findListByCondition(Map<String, Object> mapParams,
			Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<Menu> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	/**
	 * Reports no count of deleted records.
	 */
	public void deleteByIds(String[] ids);

	/**
	 * Yields a single Menu per code, unlike the List-returning queries.
	 */
	public Menu getMenuByCode(String code);
}
