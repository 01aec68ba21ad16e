/*
 * Serves Field records through the generic paging and sorting base service and supplies the
 * injected Field DAO to that base class through getDaoImpl.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.framework.core.data.service.SimplePagingAndSortingService;
import com.valdanix.ifs.dataaccess.dao.IFieldDao;
import com.valdanix.ifs.dataaccess.service.IFieldService;
import com.valdanix.ifs.model.Field;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("fieldService")
@Transactional
public class FieldServiceImpl extends SimplePagingAndSortingService<Field,String> implements IFieldService{

	private static Logger logger = LoggerFactory.getLogger(FieldServiceImpl.class);
	
	@Resource
	private IFieldDao fieldDao;
	
	@Override
	public HibernateRepository<Field,String> getDaoImpl() {
		return fieldDao;
	}

	@Override
	public void deleteAllById(String id) {
		
	}

}
