/*
 * Declares MenuBindNav data access, extending the generic DAO with a List query and a Page query;
 * the two differ only in the leading PageRequest and take the same parameter map and order map.
 */
package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.MenuBindNav;

import java.util.List;
import java.util.Map;

public interface IMenuBindNavDao extends IGenericDAO<MenuBindNav, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<MenuBindNav> findListByCondition(
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<MenuBindNav> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);
}
