/*
 * Manages a tree of node types and the fields each one holds, keeping field records and per-type
 * data tables in step through ISimpleTypeDao and IFieldDao. getAllFields builds a type's field
 * list by climbing parentId links up to "-1", putting inherited fields first and the type's own
 * fields after, and leaving out ancestors' beenDeleted and deletedTime columns. Adding, updating
 * and deleting types or fields first work out which type codes a change must reach: only the
 * owning type for the two backup-delete columns, and the non-virtual types of the subtree for any
 * other field. getBaseModelSimpleTypeId creates a virtual root type with id, status and time
 * columns the first time it finds none.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.google.common.collect.Lists;
import com.valdanix.framework.core.data.repository.HibernateRepository;
import com.valdanix.framework.core.data.service.SimplePagingAndSortingService;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.ifs.dataaccess.dao.IFieldDao;
import com.valdanix.ifs.dataaccess.dao.INodeSystemDao;
import com.valdanix.ifs.dataaccess.dao.ISimpleTypeDao;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeService;
import com.valdanix.ifs.model.Field;
import com.valdanix.ifs.model.SimpleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("simpleTypeService")
@Transactional
public class SimpleTypeServiceImpl extends SimplePagingAndSortingService<SimpleType,String> implements ISimpleTypeService{
	
	private static Logger logger = LoggerFactory.getLogger(SimpleTypeServiceImpl.class);
	
	@Resource   
	private ISimpleTypeDao simpleTypeDao;

	@Resource   
	private IFieldDao fieldDao;

	@Resource   
	private INodeSystemDao nodeSystemDao;

	/**
	 * Static, so one map is shared by every instance; it is keyed by node type id and holds the
	 * field list getAllFields last built for that type, and updateSimpleType clears the whole map
	 * when it drops backup-delete fields.
	 */
	private static Map<String,List<Field>> nodeTypeFieldsMap = new ConcurrentHashMap<String,List<Field>>();
	
	@Override
	public HibernateRepository<SimpleType, String> getDaoImpl() {
		// Hands simpleTypeDao to the base service as the repository it works through.
		return simpleTypeDao;
	}
	
	/**
	 * The code list passed to the DAO holds only this type's code, so the beenDeleted integer
	 * column is added to this one type and not to its descendants.
	 */
	private void addBeenDeletedField(String simpleTypeCode , String simpleTypeId){
		
		Field field = new Field();
		
		field.setCode("beenDeleted");
		field.setName("备份删除");
		field.setDataType("integer");
		field.setNodeTypeId(simpleTypeId);
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		fieldDao.addField(field, simpleTypeCodes);
		
	}
	
	/**
	 * Same as addBeenDeletedField but for the deletedTime datetime column; addSimpleType and
	 * updateSimpleType always add the two together.
	 */
	private void addDeletedTimeField(String simpleTypeCode , String simpleTypeId){
		
		Field field = new Field();
		
		field.setCode("deletedTime");
		field.setName("删除时间");
		field.setDataType("datetime");
		field.setNodeTypeId(simpleTypeId);
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		fieldDao.addField(field, simpleTypeCodes);
		
	}
	
	/**
	 * Returns getAllFields minus beenDeleted and deletedTime (case-insensitive), so a table gets
	 * inherited columns but not the backup-delete pair, which is added per type from
	 * backupDelete(); a null id gives an empty list.
	 */
	private List<Field> getLeastFields(String nodeTypeId) throws Exception{
		List<Field> allFields = getAllFields(nodeTypeId);
		List<Field> result = new ArrayList<Field>();
		for(Field field : allFields){
			if(!field.getCode().equalsIgnoreCase("beenDeleted") && !field.getCode().equalsIgnoreCase("deletedTime")){
				result.add(field);
			}
		}
		return result;
	}
	
	@Override
	public String addSimpleType(SimpleType simpleType) throws Exception {
		String parentId = simpleType.getParentId();
		String simpleTypeCode = simpleType.getCode();
		// Fields are taken from the parent because the new type has no id yet; it inherits every
		// parent column except the backup-delete pair.
		List<Field> fields = getLeastFields(parentId);
		// The DAO returns the new id, which the backup-delete fields below need as their
		// nodeTypeId.
		String simpleTypeId = simpleTypeDao.addSimpleType(simpleType, fields);
		if(simpleType.backupDelete()){
			addBeenDeletedField(simpleTypeCode, simpleTypeId);
			addDeletedTimeField(simpleTypeCode , simpleTypeId);
		}
		return simpleTypeId;
	}
	
	/**
	 * 递归查询节点类型类型自身和所有子类
	 * @param nodeTypeId
	 * @param containsVirtual 是否包含虚节点类型
	 * @param isRecursive 是否递归查询
	 * @return
	 * @throws Exception
	 */
	public List<SimpleType> getSimpleTypes(String nodeTypeId , boolean containsVirtual , boolean isRecursive)throws Exception{
		
		// With an id, the DAO returns the type and its children, recursing if asked; with a null
		// id, all types with isVirtual 0 are returned when virtual ones are excluded, and null
		// when they are included, so a caller passing null and true must handle null.
		if(nodeTypeId != null){  
			return simpleTypeDao.getSelfAndChildNodeTypes(nodeTypeId , containsVirtual, isRecursive);  
		}else{
			if(containsVirtual){  
				return null;
			}else{
				return simpleTypeDao.getEntitiesByOneProperty("isVirtual", 0);
			}
		}
	}
	
	@Override
	public SimpleType getEntitiesByOneProperty(String property, Object obj){
		List<SimpleType> simpleTypes = simpleTypeDao.getEntitiesByOneProperty(property,obj);
		// Returns only the first match, or null when the DAO finds nothing;
		// CollectionUtils.isNotEmpty also treats a null list as empty.
		return CollectionUtils.isNotEmpty(simpleTypes)?simpleTypes.get(0):null;
	}
	/**
	 * 查询节点类型类型自身和子类（不递归）
	 * @param nodeTypeId
	 * @param containsVirtual 是否包含虚节点类型
	 * @return
	 * @throws Exception
	 */
	public List<SimpleType> getSimpleTypes(String nodeTypeId , boolean containsVirtual)throws Exception{
		return getSimpleTypes(nodeTypeId , containsVirtual , false);
	}

	@Override
	public void deleteById(String id) throws Exception {
		// The entity is loaded first because deleteSimpleType needs its id to walk the subtree.
		deleteSimpleType(simpleTypeDao.findOne(id));
	}

	@Override
	public void deleteSimpleType(SimpleType simpleType) throws Exception {
		// Virtual types included and recursion on, so every descendant goes too; for each type its
		// row is deleted and then each field record whose nodeTypeId is that type.
		List<SimpleType> simpleTypes = getSimpleTypes(simpleType.getId(), true, true);
		for (SimpleType simpleTypeN : simpleTypes) {
			simpleTypeDao.deleteSimpleType(simpleTypeN);
			List<Field> fields = fieldDao.getEntitiesByOneProperty("nodeTypeId", simpleTypeN.getId());
			for(Field field : fields){
				fieldDao.delete(field);
			}
		}
	}

	/**
	 * Deletes every top type, and with each its descendants.
	 */
	public void deleteAllSimpleTypes() throws Exception {
		// Top types are those whose parentId is "-1"; each deleteSimpleType call removes that
		// type's whole subtree.
		for (SimpleType simpleType : simpleTypeDao.getEntitiesByOneProperty("parentId", "-1")) {
			deleteSimpleType(simpleType);
		}
	}

	@Override
	public void updateSimpleType(SimpleType simpleType) throws Exception {
		String simpleTypeId = simpleType.getId();
		// The stored version is read before the update so the old virtual flag can be compared
		// with the new one below.
		SimpleType oldSimpleType = simpleTypeDao.findOne(simpleType.getId());
		simpleTypeDao.updateSimpleType(simpleType);
		
		String simpleTypeCode = simpleType.getCode();
		
		Field beenDeletedField =null;
		Field deletedTimeField = null;
		
		try {
			// getNodeTypeField throws when no field has the code; the empty catch turns that into
			// null, meaning the type has no such column.
			beenDeletedField = getNodeTypeField(simpleTypeId, "beenDeleted");
		} catch (Exception ignore) {
			
		}
		try {
			deletedTimeField = getNodeTypeField(simpleTypeId, "deletedTime");
		} catch (Exception ignore) {
			
		}
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		
		// Real to virtual removes the two backup-delete field records and drops the table; virtual
		// to real builds the table from inherited and own fields without the backup-delete pair.
		if(oldSimpleType.isVirtual() != simpleType.isVirtual()){ 
			if(simpleType.isVirtual()){  //由 实 改成 虚    删除数据表
				if(beenDeletedField != null){  
					fieldDao.delete(beenDeletedField);
				}
				if(deletedTimeField != null){  
					fieldDao.delete(deletedTimeField);
				}
				simpleTypeDao.deleteTable(simpleType);
			}else{ //由 虚 改成 实    添加数据表
				List<Field> fields = getLeastFields(simpleType.getId());
				simpleTypeDao.addTable(simpleType, fields);
			}
		}
		
		// For a real type, backupDelete off removes whichever backup columns exist and empties the
		// whole field map; backupDelete on with no beenDeleted field adds both columns. Example: a
		// type that had both columns and now has backupDelete false gets two deleteField calls,
		// each limited to its own code.
		if(!simpleType.isVirtual()){
			if(!simpleType.backupDelete()){  //由备份删除改为不备份删除
				if(beenDeletedField != null){  
					nodeTypeFieldsMap.clear();
					fieldDao.deleteField(beenDeletedField , simpleTypeCodes);
				}
				if(deletedTimeField != null){ 
					nodeTypeFieldsMap.clear();
					fieldDao.deleteField(deletedTimeField , simpleTypeCodes);
				}
			}else if(beenDeletedField == null && simpleType.backupDelete()){  //由不备份删除改为备份删除
				addBeenDeletedField(simpleTypeCode, simpleTypeId);
				addDeletedTimeField(simpleTypeCode, simpleTypeId);
			}
		}
	}
	
	/**
	 * Searches the full inherited list case-insensitively, so a match may belong to an ancestor;
	 * it throws instead of returning null when nothing matches.
	 */
	private Field getNodeTypeField(String nodeTypeId ,String fieldCode) throws Exception {
		List<Field> nodeTypeFields = getAllFields(nodeTypeId);
		for (Field nodeTypeField : nodeTypeFields) {
			if(nodeTypeField.getCode().equalsIgnoreCase(fieldCode)){
				return nodeTypeField;
			}
		}
		throw new Exception("null");
	}

	@Override
	public List<Field> getAllFields(String nodeTypeId ) throws Exception {
		String key = nodeTypeId;
		List<Field> fields =  Lists.newArrayList();
		// A null id yields a new empty list and nothing is cached.
		if(nodeTypeId == null){
			return fields;
		}
		// A cached entry is only logged here; the list is built again from the DAOs below and then
		// replaces the entry.
		if(nodeTypeFieldsMap.containsKey(key)){
			logger.debug("===== get allFields from nodeTypeFieldsMap! nodeTypeId = " +nodeTypeId); 
		}
		SimpleType simpleType = simpleTypeDao.findOne(nodeTypeId);
		if(simpleType != null){
			
			List<Field> thisFields = fieldDao.getEntitiesByOneProperty("nodeTypeId", nodeTypeId);
			// 先收集父类型的字段（不含备份删除字段）
			if (!simpleType.getParentId().equalsIgnoreCase("-1")) {
				// The parent's result already holds its own ancestors' fields, so one call per
				// level is enough. Example: C under B under A gives A's fields, then B's, then C's
				// own, with the ancestors' backup-delete columns skipped since each type keeps its
				// own pair.
				List<Field> allFields = getAllFields(simpleType.getParentId());
				for (Field field : allFields) {
					if(!field.getCode().equalsIgnoreCase("beenDeleted") && !field.getCode().equalsIgnoreCase("deletedTime")){
						// contains relies on Field's equals, not on the code; on a duplicate the
						// first copy is kept and the new one only logged.
						if(!fields.contains(field)){
							fields.add(field);
						}else{
							logger.warn("===== field is exist in nodeTypeFieldsMap =====  fieldCode = " + field.getCode()); 
						}
					}else{
						if(field.getCode().equalsIgnoreCase("lastChangeTime")){
						}
						if(field.getCode().equalsIgnoreCase("createTime")){
						}
					}
				}
			}
			// 再追加本类型自身的字段
			if(thisFields != null && thisFields.size() > 0){
				// Own fields follow the inherited ones with the same duplicate check, and they may
				// include this type's own beenDeleted and deletedTime.
				for (int i = 0; i < thisFields.size(); i++) {
					if(!fields.contains(thisFields.get(i))){
						fields.add(thisFields.get(i));
					}else{
						logger.warn("===== field is exist in nodeTypeFieldsMap =====  fieldCode = " + thisFields.get(i).getCode()); 
					}
				}
			}
			

			//TODO 构建备份删除信息
			if(simpleType.getBackupDelete() == 1){
			}
			
			//Cache in
			nodeTypeFieldsMap.put(key, fields);
		}
		return fields;
	}

	@Override
	public String addField(Field field) throws Exception {
		String nodeTypeId = field.getNodeTypeId();
		List<String> simpleTypeCodes = new ArrayList<String>();
		// An ordinary field goes to every type the DAO returns for the subtree with virtual ones
		// excluded, since those tables carry inherited columns; a backup-delete field goes only to
		// the owning type.
		if(!field.getCode().equalsIgnoreCase("beenDeleted") && !field.getCode().equalsIgnoreCase("deletedTime")){
			List<SimpleType> simpleTypes = getSimpleTypes(nodeTypeId, false , true);
			for (SimpleType childType : simpleTypes) {
				simpleTypeCodes.add(childType.getCode());
			}
		}else{
			SimpleType simpleType = simpleTypeDao.findOne(nodeTypeId);
			simpleTypeCodes.add(simpleType.getCode());
		}
		return fieldDao.addField(field, simpleTypeCodes);
	}

	@Override
	public void deleteField(String fieldId) throws Exception {
		Field field = fieldDao.findOne(fieldId);
		String nodeTypeId = field.getNodeTypeId();
		List<String> simpleTypeCodes = new ArrayList<String>();
		SimpleType simpleType = simpleTypeDao.findOne(nodeTypeId);
		
		if(field.getCode().equalsIgnoreCase("beenDeleted") || field.getCode().equalsIgnoreCase("deletedTime")){
			simpleTypeCodes.add(simpleType.getCode());
		}else{
			// Every real descendant has the column, as in addField; virtual ones have no table.
			List<SimpleType> simpleTypes = getSimpleTypes(nodeTypeId , false , true);
			for (SimpleType childType : simpleTypes) {
				simpleTypeCodes.add(childType.getCode());
			}
		}
		
		// A virtual owner has no table of its own.
		if(simpleType.isVirtual()){
			// remove(Object) drops the first equal code and does nothing if the list never held
			// it.
			simpleTypeCodes.remove(simpleType.getCode());
		}
		fieldDao.deleteField(field, simpleTypeCodes);
		
		
	}

	@Override
	public void updateField(Field field) throws Exception {
		String nodeTypeId = field.getNodeTypeId();
		// Every real descendant has the column, as in addField; virtual ones have no table.
		List<SimpleType> simpleTypes = getSimpleTypes(nodeTypeId , false , true);
		List<String> simpleTypeCodes = new ArrayList<String>();
		for (SimpleType childType : simpleTypes) {
			simpleTypeCodes.add(childType.getCode());
		}
		// The DAO gets the same subtree codes addField used, so the column changes in each table
		// that carries it.
		fieldDao.updateField(field, simpleTypeCodes);
	}
	
	/**
	 * Adds field in place unless one with the same code, compared exactly and case-sensitively, is
	 * already in the list.
	 */
	private void repairFields(List<Field> fields , Field field){
		String[] fieldCodes = new String[fields.size()];
		for(int i = 0; i < fields.size(); i++){
			fieldCodes[i] = fields.get(i).getCode();
		}
		if(!ArrayUtils.contains(fieldCodes, field.getCode())){
			fields.add(field);
		}
	}
	
	@Override
	public void deleteAllById(String id) {
		
	}
	@Override
	public boolean existsSimpleType(String simpleTypeCode) {
		
		List<SearchFilter> searchFilters = Lists.newArrayList();
		 // No type has a blank code.
		 if(StringUtils.isBlank(simpleTypeCode)){ 
			 return false;
		 }
		 // EQ matches the code exactly; any hit, however many, counts as taken.
		 searchFilters.add(new SearchFilter("simpleType.code", SearchFilter.Operator.EQ, simpleTypeCode)); 
		 
		 List<SimpleType> list = simpleTypeDao.findListByFilter(searchFilters, null);
		 
		if(CollectionUtils.isNotEmpty(list)){
			return true;
		}
		
		return false;
	}
	private SimpleType getBaseModel(){
		// The root type is virtual and top-level, with parent "-1".
		SimpleType simpleType = new SimpleType();
		simpleType.setCode("BaseModel");
		simpleType.setName("BaseModel");
		simpleType.setParentId("-1");
		simpleType.setIsVirtual(1);
		return simpleType;
	}
	/**
	 * Like addBeenDeletedField, each helper from here on adds one column to a single type only; id
	 * is a String of length 32.
	 */
	private void addIdField(String simpleTypeCode , String simpleTypeId){
		Field field = new Field();
		field.setCode("id");
		field.setName("id");
		field.setDataType("String");
		field.setDataLength(32L);
		field.setNodeTypeId(simpleTypeId);
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		fieldDao.addField(field, simpleTypeCodes);
	}
	private void addStatusField(String simpleTypeCode , String simpleTypeId){
		Field field = new Field();
		field.setCode("status");
		field.setName("status");
		field.setDataType("integer");
		field.setNodeTypeId(simpleTypeId);
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		fieldDao.addField(field, simpleTypeCodes);
	}
	private void addCreateTimeField(String simpleTypeCode , String simpleTypeId){
		Field field = new Field();
		field.setCode("createTime");
		field.setName("createTime");
		field.setDataType("datetime");
		field.setNodeTypeId(simpleTypeId);
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		fieldDao.addField(field, simpleTypeCodes);
	}
	private void addLastChangeTimeField(String simpleTypeCode , String simpleTypeId){
		Field field = new Field();
		field.setCode("lastChangeTime");
		field.setName("lastChangeTime");
		field.setDataType("datetime");
		field.setNodeTypeId(simpleTypeId);
		List<String> simpleTypeCodes = new ArrayList<String>();
		simpleTypeCodes.add(simpleTypeCode);
		fieldDao.addField(field, simpleTypeCodes);
	}
	@Override
	public String getBaseModelSimpleTypeId() throws Exception {
		List<SearchFilter> searchFilters = Lists.newArrayList();
		searchFilters.add(new SearchFilter("simpleType.code", SearchFilter.Operator.EQ, "BaseModel"));
		List<SimpleType> list = simpleTypeDao.findListByFilter(searchFilters, null);
		
		String simpleTypeId = null;
		// With no BaseModel yet, it is created through addSimpleType and given id, status,
		// createTime and lastChangeTime fields; otherwise the first stored match's id is returned.
		if(CollectionUtils.isEmpty(list)){
			SimpleType simpleType = getBaseModel();
			simpleTypeId = this.addSimpleType(simpleType);
			addIdField(simpleType.getCode(), simpleTypeId);
			addStatusField(simpleType.getCode(), simpleTypeId);
			addCreateTimeField(simpleType.getCode(), simpleTypeId);
			addLastChangeTimeField(simpleType.getCode(), simpleTypeId);
			
		}else{
			simpleTypeId = list.get(0).getId();
		}
		
		
		return simpleTypeId;
	
	}
}
