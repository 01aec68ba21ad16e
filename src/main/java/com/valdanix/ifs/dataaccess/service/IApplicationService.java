/*
 * Service contract for Application entities: generic String-keyed operations, plus list and page
 * finders driven by a collection of SearchFilter objects instead of a filter map.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.orm.IGenericService;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.ifs.model.Application;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IApplicationService extends IGenericService<Application, String> {
	
    public List<Application> findListByCondition(Collection<SearchFilter> searchFilter, Map<String, String> sortValueMap);

    /**
     * Paged form of the SearchFilter finder, which also takes a PageRequest.
     */
    public Page <Application> findPageByCondition(PageRequest pageRequest, Collection<SearchFilter> searchFilter, Map<String, String> sortValueMap);
}
