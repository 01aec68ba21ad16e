/*
 * Service contract for Menu entities: generic operations, plus deleteAllById and a lookup of a
 * single Menu by its code.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.Menu;

public interface IMenuService extends IGenericService<Menu, String> {
	public void deleteAllById(String id);
	
	public Menu getMenuByCode(String code);
}
