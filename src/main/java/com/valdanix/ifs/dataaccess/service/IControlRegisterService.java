/*
 * Service contract for ControlRegister entities with only the generic String-keyed operations.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.ControlRegister;

public interface IControlRegisterService extends IGenericService<ControlRegister, String> {

}
