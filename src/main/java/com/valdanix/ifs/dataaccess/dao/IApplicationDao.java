package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.ifs.model.Application;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * DAO for Application entities keyed by String id. Each query comes in two overloads: one takes a
 * map of parameter values and the other takes SearchFilter objects. Both take a map of order
 * settings.
 */
public interface IApplicationDao extends IGenericDAO<Application, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<Application> findListByCondition(Map<String, Object> mapParams,
			Map<String, String> mapOrders);

	/**
	 * 根据查询条件查询列表
	 * 
	 * @param filters
	 * @param mapOrders
	 * @return
	 */
	public List<Application> findListByCondition(
			Collection<SearchFilter> filters, Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<Application> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	/**
	 * 根据查询条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param filters
	 * @param mapOrders
	 * @return
	 */
	public Page<Application> findPageByCondition(PageRequest pageRequest,
			Collection<SearchFilter> filters, Map<String, String> mapOrders);
}
