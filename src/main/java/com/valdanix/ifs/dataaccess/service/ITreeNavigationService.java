package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.ifs.model.TreeNavigation;

/**
 * TreeNavigation Service
 */
public interface ITreeNavigationService extends IGenericService<TreeNavigation, String>{

}
