/*
 * Service contract for SimpleType entities on the paging-and-sorting base. It adds add, update and
 * delete methods that declare checked exceptions, a check for whether a code exists, methods that
 * manage Field entities, and a lookup by one property.
 */
package com.valdanix.ifs.dataaccess.service;

import com.valdanix.framework.core.data.service.PagingAndSortingService;
import com.valdanix.ifs.model.Field;
import com.valdanix.ifs.model.SimpleType;

import java.util.List;

public interface ISimpleTypeService extends PagingAndSortingService<SimpleType, String> {
	public void deleteAllById(String id);
	
	public String addSimpleType(SimpleType simpleType) throws Exception;
	
	public void updateSimpleType(SimpleType simpleType) throws Exception;
	
	public void deleteSimpleType(SimpleType simpleType) throws Exception ;
	
	/**
	 * This is the second delete-by-id method: deleteAllById declares no checked exception, while
	 * this one declares Exception.
	 */
	public void deleteById(String id) throws Exception ;
	
	/**
	 * 根据对象的编码判断该对象是否存在
	 * @param simpleTypeCode
	 * @return
	 */
	public boolean existsSimpleType(String simpleTypeCode);
	
	/**
	 * 根据字段id,新增字段
	 * @param field
	 * @return
	 */
	public String addField(Field field) throws Exception;
	
	
	/**
	 * Takes a field id, while addField and updateField take the Field object itself.
	 */
	public void deleteField(String id) throws Exception;
	
	public void updateField(Field field) throws Exception;
	
	public List<Field> getAllFields(String id) throws Exception;
	
	/**根据字段查询实体对象
	 * @param propName
	 * @param propValue
	 * @return
	 */
	public SimpleType getEntitiesByOneProperty(String propName,Object propValue);
	
	/**
	 * 获取基础建模的简单类型的id
	 * @return
	 */
	public String getBaseModelSimpleTypeId() throws Exception;
}
