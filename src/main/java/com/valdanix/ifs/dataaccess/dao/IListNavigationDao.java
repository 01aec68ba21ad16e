/*
 * Declares ListNavigation data access: the generic DAO typed to ListNavigation and String,
 * extended with an unpaged List query and a Page query, both taking a String-to-Object parameter
 * map and a String-to-String order map.
 */
package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.ListNavigation;

import java.util.List;
import java.util.Map;

public interface IListNavigationDao extends IGenericDAO<ListNavigation, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<ListNavigation> findListByCondition(Map<String, Object> mapParams,
			Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<ListNavigation> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);
}
