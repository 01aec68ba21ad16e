/*
 * Service contract for NodeSystem entities that adds two lookups by code: one returns a
 * NodeSystemDTO and the other returns the NodeSystem entity itself.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.dto.NodeSystemDTO;
import com.valdanix.ifs.model.NodeSystem;

public interface INodeSystemService extends IGenericService<NodeSystem, String> {

	/**
	 * 根据节点的code获取到具体的节点信息
	 */
	NodeSystemDTO getNodeSystemMenuByNodeSystemCode(String code);

	/**
	 * 根据code拿到整个NodeSystem
	 * 
	 * @param code
	 * @return
	 */
	NodeSystem getByCode(String code);
}
