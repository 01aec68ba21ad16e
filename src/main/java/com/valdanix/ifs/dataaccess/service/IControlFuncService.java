/*
 * Service contract for ControlFunc entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.ControlFunc;

public interface IControlFuncService extends IGenericService<ControlFunc, String> {

}
