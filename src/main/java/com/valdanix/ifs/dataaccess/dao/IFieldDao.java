package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.ifs.model.Field;

import java.util.List;

/**
 * 字段定义Dao接口
 * 
 * 
 */
public interface IFieldDao extends HibernateRepository<Field, String> {

	/**
	 * 添加字段
	 * 
	 * @param field
	 * @param simpleTypeCodes
	 */
	String addField(Field field, List<String> simpleTypeCodes);

	/**
	 * 获取满足条件的字段定义
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	List<Field> getEntitiesByOneProperty(String propertyName, Object value);

	/**
	 * 删除字段
	 * 
	 * @param field
	 * @param simpleTypeCodes
	 */
	void deleteField(Field field, List<String> simpleTypeCodes);

	/**
	 * 更新字段
	 * 
	 * @param field
	 * @param simpleTypeCodes
	 */
	void updateField(Field field, List<String> simpleTypeCodes);
}
