/*
 * Declares NodeSystem data access: inherited generic operations, List and Page condition queries,
 * and lookups by one code or by a list of codes.
 */
package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.orm.IGenericDAO;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.model.NodeSystem;

import java.util.List;
import java.util.Map;

public interface INodeSystemDao extends IGenericDAO<NodeSystem, String> {

	/**
	 * 根据条件查询列表
	 * 
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public List<NodeSystem> findListByCondition(Map<String, Object> mapParams,
			Map<String, String> mapOrders);

	/**
	 * 根据条件查询分页数据
	 * 
	 * @param pageRequest
	 * @param mapParams
	 * @param mapOrders
	 * @return
	 */
	public Page<NodeSystem> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> mapParams, Map<String, String> mapOrders);

	public NodeSystem getByCode(String code);

	/**
	 * The returned List carries no stated link between its order or size and that of listCode.
	 */
	public List<NodeSystem> getByCodes(List<String> listCode);
}
