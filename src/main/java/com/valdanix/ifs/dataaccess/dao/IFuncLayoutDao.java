/*
 * Declares FuncLayout data access over the generic DAO, adding a query that returns matches as a
 * plain List and a paged twin that takes a PageRequest before the same parameter and order maps
 * and returns a Page.
 */
package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.FuncLayout;

import java.util.List;
import java.util.Map;

public interface IFuncLayoutDao extends IGenericDAO<FuncLayout, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<FuncLayout> findListByCondition(
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<FuncLayout> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);
}
