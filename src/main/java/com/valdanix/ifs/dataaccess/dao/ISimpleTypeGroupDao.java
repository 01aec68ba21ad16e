package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.ifs.model.SimpleTypeGroup;

/**
 * 节点类型组定义的Dao接口
 * 
 * 
 */
public interface ISimpleTypeGroupDao extends
		HibernateRepository<SimpleTypeGroup, String> {

}
