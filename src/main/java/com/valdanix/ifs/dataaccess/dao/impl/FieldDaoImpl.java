/*
 * Stores Field entities through the inherited Hibernate repository and mirrors each change as DDL
 * on the physical tables named by the given simple type codes. The SQL text comes from an
 * IDatabaseAccess obtained from the current session, and each template is filled by replacing
 * placeholders such as $TABLE$ and $FIELDCODE$ before it runs as a native query. Add, delete and
 * update first change the entity row, then loop over the type codes and alter each table in turn
 * within the same session. Foreign-key fields carry an index named i_<typeCode>_<fieldCode>, which
 * is created or dropped as the field's foreign-key status changes.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.data.repository.SimpleHibernateRepository;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.dao.IFieldDao;
import com.valdanix.ifs.dataaccess.util.DatabaseAccessUtil;
import com.valdanix.ifs.dataaccess.util.IDatabaseAccess;
import com.valdanix.ifs.dataaccess.util.SqlUtil;
import com.valdanix.ifs.model.DataTypeDefine;
import com.valdanix.ifs.model.Field;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.Work;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository("fieldDao")
public class FieldDaoImpl extends SimpleHibernateRepository<Field, String> implements IFieldDao {

	/**
	 * Receives the SQLExceptions caught inside the JDBC work blocks, which are logged rather than
	 * rethrown.
	 */
	private Logger logger = LoggerFactory.getLogger(FieldDaoImpl.class);
	
	/**
	 * 默认的一些拼装
	 * @return
	 */
	private DetachedCriteria defaultCriteria(){
		// The alias "field" lets callers write property paths such as "field.code" against this
		// criteria.
		DetachedCriteria criteria = DetachedCriteria.forClass(getPersistentClass(), "field");
		return criteria;
	}
	
	public DetachedCriteria getDetachedCriteria() {
		return defaultCriteria();
	}

	@Override
	public List<Field> getEntitiesByOneProperty(String property, Object propertyValue) {

		// Builds a single equality restriction, so only entities whose named property equals the
		// value are returned.
		Criterion c = Restrictions.eq(property, propertyValue);
		return super.findListByCriteria(c);
	}

	@Override
	public String addField(Field field, List<String> simpleTypeCodes) {
		// The entity is saved first so the returned id comes from the persisted row; an empty list
		// then saves only the entity, and a null list throws NullPointerException in the loop.
		String id = save(field).getId();
		for(String simpleTypeCode : simpleTypeCodes){
			addFieldToNodeType(field, simpleTypeCode);
		}
		return id;
	}
	
	/**
	 * Adds the field's column to one type's table only if it is absent, with its type, default and
	 * comment, and adds an index when the field is a foreign key.
	 */
	public void addFieldToNodeType(Field field, final String simpleTypeCode) {

		Session session = this.getSession();
		// Supplies the database-specific SQL templates and column types used throughout this
		// method.
		final IDatabaseAccess dataAccess = DatabaseAccessUtil.getDataAccess(session);

		final String fieldCode = field.getCode();

		String checkFieldSql = dataAccess.getCheckFieldSql();
		// Placeholders are replaced before the anonymous Work is created, and the result is copied
		// to a final local because the inner class can only capture final variables.
		final String tableName=SqlUtil.getTableName(simpleTypeCode);
		checkFieldSql=StringUtil.replace(checkFieldSql, "$TABLE$", tableName);
		checkFieldSql=StringUtil.replace(checkFieldSql, "$FIELDCODE$",fieldCode);
		final String checkFieldSqlNew=checkFieldSql;

		// doWork exposes the raw JDBC connection for the existence check, while the DDL itself is
		// run through session.createSQLQuery.
		session.doWork(new Work() {

			@Override
			public void execute(Connection connection) throws SQLException {
				PreparedStatement pst = null;
				ResultSet resultSet = null;
				try {
					// 先判断当前字段是否已经存在
					pst = connection.prepareStatement(checkFieldSqlNew);
					resultSet = pst.executeQuery();

					// Any returned row means the column already exists and nothing is changed, so
					// calling this twice for the same table and field adds the column once.
					if (!resultSet.next()) {

						// 字段不存在才进行添加
						String addFieldSql = dataAccess.getAddFieldSql();
						addFieldSql = StringUtil.replace(addFieldSql, "$TABLE$", tableName);
						addFieldSql = StringUtil.replace(addFieldSql, "$FIELDCODE$", fieldCode);
						String dataType = dataAccess.getDbDataType(field);
						addFieldSql = StringUtil.replace(addFieldSql, "$DBDATATYPE$",dataType);
						//如果是“beenDeleted”的字段则默认为0
						if (field.getCode().equalsIgnoreCase("beenDeleted")) {
							addFieldSql +=" default '0' ";
						} else if(StringUtils.isNotEmpty(field.getDefaultValue())){
							// Single quotes are doubled so the value stays inside the SQL literal,
							// for example a default of O'Brien becomes 'O''Brien'.
							addFieldSql +=" default '"+ StringUtils.replace(field.getDefaultValue(), "'", "''") + "' ";
						}
						// The field name is always appended as the column comment, escaped the
						// same way as the default.
						addFieldSql += " comment '" + StringUtils.replace(field.getName(), "'", "''") +"' ";
						Query query = session.createSQLQuery(addFieldSql);
						query.executeUpdate();			
						
						//新增字段和索引
						if (DataTypeDefine.isFk(field)){
							String addIndexSql = getIndexSql(simpleTypeCode, dataAccess, tableName, fieldCode);
							Query query2 = session.createSQLQuery(addIndexSql);
							query2.executeUpdate();
						}
					}
				} catch (SQLException se) {
					// The exception is logged and not rethrown, so the caller goes on with the
					// next type code.
					logger.error(null, se);
				} finally {
					// Both resources are closed quietly, and errors raised while closing are
					// discarded.
					if (pst != null) {
						try {
							pst.close();
						} catch (Exception e) {
						}
					}
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds the create-index statement with the index name i_<simpleTypeCode>_<fieldCode>; for
	 * example, type code order and field custId give i_order_custId, the same name
	 * updateFieldFromNodeType rebuilds when it drops the index.
	 */
	private String getIndexSql(final String simpleTypeCode,
			final IDatabaseAccess dataAccess, final String tableName,
			final String fieldCode) {
		String addIndexSql = dataAccess.getAddIndexSql();
		addIndexSql = StringUtil.replace(addIndexSql, "$TABLE$", tableName);
		addIndexSql = StringUtil.replace(addIndexSql, "$FIELDCODE$", fieldCode);
		addIndexSql = StringUtil.replace(addIndexSql, "$INDEXNAME$", "i_"+simpleTypeCode+"_"+fieldCode);
		return addIndexSql;
	}

	@Override
	public void deleteField(Field field, List<String> simpleTypeCodes) {
		// The entity row is removed before any table is altered; an empty list leaves every table
		// unchanged.
		deleteEntity(field);
		for(String simpleTypeCode : simpleTypeCodes){
			deleteFieldFromNodeType(field, simpleTypeCode);
		}
	}

	/**
	 * Drops the field's column from one type's table in three ordered steps: its indexes, then its
	 * constraints, then the column itself, so nothing still refers to the column when it is
	 * dropped.
	 */
	private void deleteFieldFromNodeType(Field field, final String simpleTypeCode) {
		Session session = this.getSession();
		try {
			final IDatabaseAccess dataAccess = DatabaseAccessUtil
					.getDataAccess(session);

			final String fieldCode = field.getCode();
			session.doWork(new Work() {

				@Override
				public void execute(Connection connection) throws SQLException {
					PreparedStatement pst = null;
					ResultSet resultSet = null;
					try {
						// 删除索引
						String tableName=SqlUtil.getTableName(simpleTypeCode);
						String checkIndexSql = dataAccess.getCheckIndexSql();
						// A null lookup template from the database access object skips the index
						// step entirely.
						if (checkIndexSql != null) {
							checkIndexSql = StringUtil.replace(checkIndexSql, "$TABLE$", tableName);
							checkIndexSql = StringUtil.replace(checkIndexSql, "$FIELDCODE$", fieldCode);
							try {
								pst = connection.prepareStatement(checkIndexSql);
								resultSet = pst.executeQuery();
								while (resultSet.next()) {
									// The lookup query must return each index name in a column
									// labelled GET_VALUE.
									String indexName = resultSet.getString("GET_VALUE");
									String dropIndexSql = getDropIndexSql(simpleTypeCode, dataAccess, tableName, fieldCode, indexName);
									Query query = session.createSQLQuery(dropIndexSql);
									query.executeUpdate();
						
								}
							} catch (SQLException se) {
								// A failure here is logged only, so the constraint and column
								// steps still run.
								logger.error(null, se);
							} finally {
								if (pst != null) {
									pst.close();
								}
							}
						}

						// 删除约束
						String checkConstraintSql = dataAccess.getCheckConstraintSql();
						// A null template skips the constraint step, as with indexes; each
						// constraint name is also read from GET_VALUE.
						if (checkConstraintSql != null) {
							checkConstraintSql = StringUtil.replace(checkConstraintSql, "$TABLE$", tableName);
							checkConstraintSql = StringUtil.replace(checkConstraintSql, "$FIELDCODE$", fieldCode);
							try {
								pst = connection.prepareStatement(checkConstraintSql);
								resultSet = pst.executeQuery();
								while (resultSet.next()) {
									String constraintName = resultSet.getString("GET_VALUE");
									String dropConstraintSql = dataAccess.getDropConstraintSql();
									dropConstraintSql = StringUtil.replace(dropConstraintSql, "$TABLE$", tableName);
									dropConstraintSql = StringUtil.replace(dropConstraintSql, "$CONSTRAINTNAME$", constraintName);
									Query query = session.createSQLQuery(dropConstraintSql);
									query.executeUpdate();
								}
							} catch (SQLException se) {
								logger.error(null, se);
							} finally {
								if (pst != null) {
									try {
										pst.close();
									} catch (Exception e) {
									}
								}
								if (resultSet != null) {
									try {
										resultSet.close();
									} catch (SQLException e) {
									}
								}
							}
						}
						// 删除字段
						String deleteFieldSql = dataAccess.getDeleteFieldSql();
						deleteFieldSql = StringUtil.replace(deleteFieldSql, "$TABLE$", tableName);
						deleteFieldSql = StringUtil.replace(deleteFieldSql, "$FIELDCODE$", fieldCode);
						Query query = session.createSQLQuery(deleteFieldSql);
						query.executeUpdate();
					}
					finally{
						// Closes whichever statement and result set were assigned last, quietly.
						if (pst != null) {
							try {
								pst.close();
							} catch (Exception e) {
							}
						}
						if (resultSet != null) {
							try {
								resultSet.close();
							} catch (SQLException e) {
							}
						}

					}
				}
			});
		} finally {
		}
	}

	@Override
	public void updateField(Field field, List<String> simpleTypeCodes) {
		// The stored copy is loaded before the update so the per-table DDL can compare the old and
		// new type, default and foreign-key status.
		Field oldField=getEntityById(field.getId());
		updateField(field);
		for(String simpleTypeCode : simpleTypeCodes){
			updateFieldFromNodeType(field,oldField,simpleTypeCode);
		}
	}

	/**
	 * Alters one table's column to match the new field definition and adds or drops the
	 * foreign-key index as that status changes.
	 */
	private void updateFieldFromNodeType(final Field field,final Field oldField,final String simpleTypeCode) {
		Session session = this.getSession();
		final IDatabaseAccess dataAccess = DatabaseAccessUtil
				.getDataAccess(session);

		String dbDataType = dataAccess.getDbDataType(field);
		// Both types come from the same access object, so the comparison below is like for like.
		String oldDbDataType = dataAccess.getDbDataType(oldField);

		try {
			String updateFieldSql = dataAccess.getUpdateFieldSql();
			final String tableName = SqlUtil.getTableName(simpleTypeCode);
			updateFieldSql = StringUtil.replace(updateFieldSql, "$TABLE$",tableName);
			final String fieldCode = field.getCode();
			updateFieldSql = StringUtil.replace(updateFieldSql, "$FIELDCODE$",fieldCode);
			updateFieldSql = StringUtil.replace(updateFieldSql, "$DBDATATYPE$",dbDataType);
			
			// A default clause is added only for a non-empty new default, while the comment clause
			// is always appended.
			if (StringUtils.isNotEmpty(field.getDefaultValue())) {
				updateFieldSql += " default '" + StringUtils.replace(field.getDefaultValue(), "'", "''") + "' ";
			}
			updateFieldSql += " comment '" + StringUtils.replace(field.getName(), "'", "''") +"' ";		
			
			try {		
				// When a field stops being a foreign key, its conventionally named index is
				// dropped first; failures are logged and the alteration goes on.
				if (DataTypeDefine.isFk(oldField)) {			
					if (!DataTypeDefine.isFk(field)) {
						String indexName = "i_" + simpleTypeCode +"_"+ fieldCode;
						String dropIndexSql = getDropIndexSql(simpleTypeCode, dataAccess, tableName, fieldCode, indexName);
						Query query = session.createSQLQuery(dropIndexSql);
						query.executeUpdate();
					}
				}
			} catch (Exception e) {
				logger.error(null, e);
			}

			// The ALTER runs only if the type differs ignoring case or the default changed; for
			// example VARCHAR(50) against varchar(50) with the same default runs nothing, and a
			// change to the name alone runs no statement.
			if(!oldDbDataType.equalsIgnoreCase(dbDataType) || !StringUtils.equals(oldField.getDefaultValue(), field.getDefaultValue())){
				Query query=session.createSQLQuery(updateFieldSql);
				query.executeUpdate();	
			}

			// When a field becomes a foreign key, the index is added after the column has been
			// altered.
			if (!DataTypeDefine.isFk(oldField)) {
				if (DataTypeDefine.isFk(field)) {				
					//底层数据库增索引执行流程
					String addIndexSql = getIndexSql(simpleTypeCode, dataAccess, tableName, fieldCode);
					Query query2 = session.createSQLQuery(addIndexSql);
					query2.executeUpdate();
				}
			}

		} finally {
		}
	}
	
	/**
	 * Fills only $TABLE$ and $INDEXNAME$; the index name comes from the caller, either looked up
	 * from the database or rebuilt by naming convention.
	 */
	private String getDropIndexSql(String simpleTypeCode, final IDatabaseAccess dataAccess,
			final String tableName, final String fieldCode,final String indexName) {
		String dropIndexSql = dataAccess.getDropIndexSql();
		dropIndexSql = StringUtil.replace(dropIndexSql, "$TABLE$", tableName);
		dropIndexSql = StringUtil.replace(dropIndexSql, "$INDEXNAME$",indexName);
		return dropIndexSql;
	}

	/**
	 * This private overload only persists the entity and is told apart from the public updateField
	 * by its single parameter.
	 */
	private void updateField(Field field) {
		super.update(field);		
	}


	
	
}
