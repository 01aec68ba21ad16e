/*
 * Service contract for Field entities, built on the paging-and-sorting service base with nothing
 * added.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.data.service.PagingAndSortingService;
import com.valdanix.ifs.model.Field;

public interface IFieldService extends PagingAndSortingService<Field, String>{
	
}
