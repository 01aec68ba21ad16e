/*
 * Service contract for FuncDef entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.FuncDef;

public interface IFuncDefService extends IGenericService<FuncDef, String> {

}
