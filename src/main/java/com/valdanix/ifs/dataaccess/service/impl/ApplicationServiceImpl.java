/*
 * Transactional Spring service for Application that forwards each call to the injected
 * IApplicationDao. It offers two families of finders: the generic ones take a property map of
 * filters, and the overloads added by IApplicationService take a collection of SearchFilter
 * objects. Both pass the sort map through unchanged, and the page forms also pass the PageRequest.
 * Lookups and finders run read-only, and writes use the class-level transaction.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.ifs.dataaccess.dao.IApplicationDao;
import com.valdanix.ifs.dataaccess.service.IApplicationService;
import com.valdanix.ifs.model.Application;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("applicationService")
@Transactional
public class ApplicationServiceImpl implements IApplicationService {
    @Override
    public Application save(Application application) {
    	return this.applicationDao.save(application);
    }

    @Override
    @Transactional(readOnly = true)
    public Application getById(String id) {
    	return this.applicationDao.getById(id);
    }

    @Override
    public Application update(Application application) {
    	return this.applicationDao.update(application);
    }

    @Override
    public Application saveOrUpdate(Application application) {
    	return this.applicationDao.saveOrUpdate(application);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Application> getByIds(String[] ids) {
    	return this.applicationDao.getByIds(ids);
    }

    @Override
    public void delete(String id) {
    	this.applicationDao.delete(id);
    }

    @Override
    public void delete(Application entity) {
    	this.applicationDao.delete(entity);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Application> findAll() {
    	return this.applicationDao.findAll();
    }

    @Override
    @Transactional(readOnly = true)
    public List<Application> findListByCondition(Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
    	// This is the map-based filter overload. Java chooses between it and the SearchFilter
    	// overload by the static type of the first filter argument, so passing a literal null
    	// there does not compile because the call is ambiguous.
    	return this.applicationDao.findListByCondition(filterPropertyMap, sortValueMap);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Application> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterPropertyMap, Map<String, String> sortValueMap) {
    	return this.applicationDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
    }

    @Override
    @Transactional(readOnly = true)
	public List<Application> findListByCondition(Collection<SearchFilter> searchFilter, Map<String, String> sortValueMap) {
		// SearchFilter overload; the filter collection is handed unchanged to the DAO's own
		// SearchFilter overload.
		return this.applicationDao.findListByCondition(searchFilter, sortValueMap);
	}

    @Override
    @Transactional(readOnly = true)
	public Page <Application> findPageByCondition(PageRequest pageRequest, Collection<SearchFilter> searchFilter, Map<String, String> sortValueMap) {
		// Paged SearchFilter overload; it takes the same filters as the list form, plus the
		// PageRequest.
		return this.applicationDao.findPageByCondition(pageRequest, searchFilter, sortValueMap);
	}
    
    @Resource
    private IApplicationDao applicationDao = null;
    
	public IApplicationDao getApplicationDao() {
		return applicationDao;
	}

	public void setApplicationDao(IApplicationDao applicationDao) {
		this.applicationDao = applicationDao;
	}
}
