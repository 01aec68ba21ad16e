/*
 * Service contract for SimpleTypeGroup entities on the paging-and-sorting service base, adding
 * nothing.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.data.service.PagingAndSortingService;
import com.valdanix.ifs.model.SimpleTypeGroup;

public interface ISimpleTypeGroupService extends
		PagingAndSortingService<SimpleTypeGroup, String> {

}
