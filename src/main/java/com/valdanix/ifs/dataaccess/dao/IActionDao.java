package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.Action;

import java.util.List;
import java.util.Map;

/**
 * DAO for Action entities keyed by String id. The generic base supplies the basic persistence
 * calls, and this interface adds map-driven list and page queries.
 */
public interface IActionDao extends IGenericDAO<Action, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<Action> findListByCondition(Map<String, Object> mapParams,
			Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<Action> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);
}
