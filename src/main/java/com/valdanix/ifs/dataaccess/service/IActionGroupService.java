/*
 * Service contract for ActionGroup rows: generic String-keyed operations, plus deletion of a whole
 * subtree and lists of descendant and ancestor ids.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.ActionGroup;

import java.util.List;

public interface IActionGroupService extends IGenericService<ActionGroup, String>{
	
	public void deleteAllById(String id);
	
	public List<String> getAllChildrenId(String id);
	
	public List<String> getAllParentId(String id);
	
}
