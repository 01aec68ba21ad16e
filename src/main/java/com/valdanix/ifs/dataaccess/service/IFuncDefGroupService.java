/*
 * Service contract for FuncDefGroup entities: generic String-keyed operations, plus deleteAllById,
 * getAllChildrenId and getAllParentId, each taking a String id.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.FuncDefGroup;

import java.util.List;

public interface IFuncDefGroupService extends IGenericService<FuncDefGroup, String> {
	
	public void deleteAllById(String id);
	
	public List<String> getAllChildrenId(String id);
	
	public List<String> getAllParentId(String id);
	
}
