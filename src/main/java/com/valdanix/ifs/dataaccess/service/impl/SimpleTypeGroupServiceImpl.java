/*
 * Exposes the simple type group service by extending SimplePagingAndSortingService, which gets its
 * repository through getDaoImpl. This class only supplies the injected ISimpleTypeGroupDao to that
 * hook.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.framework.core.data.service.SimplePagingAndSortingService;
import com.valdanix.ifs.dataaccess.dao.ISimpleTypeGroupDao;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeGroupService;
import com.valdanix.ifs.model.SimpleTypeGroup;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("simpleTypeGroupService")
@Transactional
public class SimpleTypeGroupServiceImpl extends SimplePagingAndSortingService<SimpleTypeGroup, String> implements ISimpleTypeGroupService{

	private static Logger logger = LoggerFactory.getLogger(SimpleTypeGroupServiceImpl.class);
	
	@Resource
	private ISimpleTypeGroupDao simpleTypeGroupDao ;
	
	public HibernateRepository<SimpleTypeGroup, String> getDaoImpl() {
		return simpleTypeGroupDao;
	}
	
	public void deleteAllById(String id) {
		return ;
	}
}
