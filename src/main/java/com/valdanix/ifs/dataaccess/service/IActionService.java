/*
 * Service contract for Action entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.Action;

public interface IActionService extends IGenericService<Action, String>{

}
