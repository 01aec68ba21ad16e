/*
 * Service contract for MenuBindNav entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.MenuBindNav;

public interface IMenuBindNavService extends IGenericService<MenuBindNav, String> {

}
