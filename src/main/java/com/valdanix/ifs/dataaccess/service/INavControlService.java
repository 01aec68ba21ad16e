/*
 * Service contract for NavControl entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.NavControl;

public interface INavControlService extends IGenericService<NavControl, String> {

}
