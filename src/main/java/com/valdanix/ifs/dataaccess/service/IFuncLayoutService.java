/*
 * Service contract for FuncLayout entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.FuncLayout;

public interface IFuncLayoutService extends IGenericService<FuncLayout, String> {

}
