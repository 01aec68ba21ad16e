/*
 * Service contract for ListNavigation entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.ListNavigation;

public interface IListNavigationService extends IGenericService<ListNavigation, String> {

}
