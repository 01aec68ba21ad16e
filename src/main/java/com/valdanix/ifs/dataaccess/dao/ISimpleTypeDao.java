package com.valdanix.ifs.dataaccess.dao;

import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.ifs.model.Field;
import com.valdanix.ifs.model.SimpleType;

import java.util.List;

/**
 * 节点类型定义Dao接口 *
 * 
 * 
 */
public interface ISimpleTypeDao extends HibernateRepository<SimpleType, String> {

	/**
	 * 添加节点类型
	 * 
	 * @param simpleType
	 * @param fields
	 */
	public String addSimpleType(SimpleType simpleType, List<Field> fields);

	/**
	 * 更新节点类型
	 * 
	 * @param simpleType
	 */
	public void updateSimpleType(SimpleType simpleType);

	/**
	 * Looks up a single SimpleType by its code instead of its id. The return type allows only one
	 * result, so codes are expected to be unique.
	 */
	public SimpleType getByCode(String code);

	/**
	 * 删除节点类型对应表
	 * 
	 * @param simpleType
	 */
	public void deleteTable(SimpleType simpleType);

	/**
	 * 新建节点类型对应表
	 * 
	 * @param simpleType
	 */
	public void addTable(SimpleType simpleType, List<Field> fields);

	/**
	 * 根据id获得自己和子节点类型
	 * 
	 * @param nodeTypeId
	 * @param containsVirtual
	 * @param isRecursive
	 * @return
	 */
	public List<SimpleType> getSelfAndChildNodeTypes(String nodeTypeId,
			boolean containsVirtual, boolean isRecursive);

	/**
	 * 删除节点类型
	 * 
	 * @param simpleType
	 */
	public void deleteSimpleType(SimpleType simpleType);

	/**
	 * 获取满足条件的节点类型定义
	 * 
	 * @param propertyName
	 * @param value
	 * @return
	 */
	List<SimpleType> getEntitiesByOneProperty(String propertyName, Object value);
}
