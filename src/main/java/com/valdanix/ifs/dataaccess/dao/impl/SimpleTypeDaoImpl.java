/*
 * Persists simple types arranged in a parent-child tree and keeps a physical database table for
 * each non-virtual type. Adding a type first assigns a hierarchical position code, based on its
 * siblings or its parent, and saves the entity. It then calls addTable, which fills
 * database-specific SQL templates with the table name, column definitions and foreign key indexes
 * and runs them on the current session. Deleting removes the entity before dropping its table.
 * Tree reads walk children by parentId, optionally recursively.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.google.common.collect.Lists;
import com.valdanix.framework.core.data.repository.SimpleHibernateRepository;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.dao.ISimpleTypeDao;
import com.valdanix.ifs.dataaccess.util.DatabaseAccessUtil;
import com.valdanix.ifs.dataaccess.util.IDatabaseAccess;
import com.valdanix.ifs.dataaccess.util.PositionCodeUtil;
import com.valdanix.ifs.dataaccess.util.SqlUtil;
import com.valdanix.ifs.model.DataTypeDefine;
import com.valdanix.ifs.model.Field;
import com.valdanix.ifs.model.SimpleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * 简单类型dao实现类
 */
@Repository("simpleTypeDao")
public class SimpleTypeDaoImpl extends SimpleHibernateRepository<SimpleType, String> implements ISimpleTypeDao {
    private static Logger logger = LoggerFactory.getLogger(SimpleTypeDaoImpl.class);

    /**
     * 初始code
     */
    private final static String INIT_NODEID_CODE = "00000001";

    /**
     * The root alias simpleType is the prefix used by getByCode and getChildNodeTypes. The group
     * is left joined under the alias simpleTypeGroup.
     */
    private DetachedCriteria defaultCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(this.getPersistentClass(), "simpleType");
        criteria.createAlias("simpleTypeGroup", "simpleTypeGroup", JoinType.LEFT_OUTER_JOIN);
        return criteria;
    }

    public DetachedCriteria getDetachedCriteria() {
        return defaultCriteria();
    }

    @Override
    public SimpleType getByCode(String code) {
        Criterion c = Restrictions.eq("simpleType.code", code);
        return super.findUnique(c);
    }

    @Override
    public List<SimpleType> getEntitiesByOneProperty(String property, Object propertyValue) {
        Criterion c = Restrictions.eq(property, propertyValue);
        return findListByCriteria(c);
    }

    @Override
    public String addSimpleType(SimpleType simpleType, List<Field> fields) {
        String parentId = simpleType.getParentId();
        synchronized (this) {
            String positionCode = "";
            // 使用同步方式防止硬造成重复编码
            List<String> list = super.findListByQuery("select max(positionCode) from SimpleType type where (type.parentId = ?)", parentId);
            // When there is no sibling yet, the query returns an empty list or a single null max.
            // For a top-level type the new code is then the initial code alone. Otherwise it is
            // the parent's code with the initial code appended; for example, parent "00000003"
            // gives "0000000300000001".
            if (CollectionUtils.isEmpty(list) || list.get(0) == null) {
                SimpleType parentType = this.getEntityById(parentId);
                if (parentType == null) {
                    // 根节点
                    positionCode = INIT_NODEID_CODE;
                } else {
                    // 没有兄弟节点的子节点
                    positionCode = parentType.getPositionCode() + INIT_NODEID_CODE;
                }
            } else {
                // 如果已经存在兄弟节点，则code递增
                String brotherCode = list.get(0) + "";
                // The next code is derived from the largest existing sibling code, which is first
                // converted to a String.
                positionCode = PositionCodeUtil.generatePositionCode(brotherCode);
            }

            simpleType.setPositionCode(positionCode);
        }

        String id = super.save(simpleType).getId();

        if (!simpleType.isVirtual()) { // 如果不是虚拟节点，则创建表
            addTable(simpleType, fields);
        }
        return id;
    }

    @Override
    public void addTable(SimpleType simpleType, List<Field> fields) {


        // The session also selects the database-specific access object, which supplies the SQL
        // templates and the column types.
        Session session = this.getSession();
        try {
            // 获取数据库访问对象
            IDatabaseAccess dataAccess = DatabaseAccessUtil.getDataAccess(session);
            String addSimpletypeSql = dataAccess.getAddSimpletypeSql();

            String simpleTypeCode = simpleType.getCode();
            // The table name is derived from the type code, and the same name is used in the
            // CREATE and the index statements.
            String tableName = SqlUtil.getTableName(simpleTypeCode);
            addSimpletypeSql = StringUtil.replace(addSimpletypeSql, "$TABLE$", tableName);

            // 创建字段sql
            StringBuffer query = new StringBuffer();
            for (Field field : fields) {
                // The id field is never emitted as a column here, whatever its letter case.
                if (field.getCode().equalsIgnoreCase("id"))
                    continue;
                // Each column becomes "code type default value, ". For a field title with default
                // O'Neil the fragment is "title <type> default 'O''Neil' , ", and a blank default
                // gives NULL. Every fragment ends with a comma.
                query.append(field.getCode() + " " + dataAccess.getDbDataType(field) + " default ");
                String defaultValue = field.getDefaultValue();
                if (StringUtils.isNotBlank(defaultValue)) {
                    // Single quotes are doubled so the default value stays one SQL string literal.
                    query.append("'" + StringUtils.replace(defaultValue, "'", "''") + "' , ");
                } else {
                    query.append("  NULL" + ", ");
                }
            }

            addSimpletypeSql = StringUtil.replace(addSimpletypeSql, "$INHERITANCEFIELDS$", query.toString());

            // 创建简单类型表
            session.createSQLQuery(addSimpletypeSql).executeUpdate();

            // 创建字段索引
            for (Field field : fields) {
                String fieldCode = field.getCode();

                // Indexes are created only for foreign key fields, and only after the table
                // exists, since each index statement names that table.
                if (DataTypeDefine.isFk(field)) {
                    String addIndexSql = getIndexSql(simpleTypeCode, dataAccess, tableName, fieldCode);
                    session.createSQLQuery(addIndexSql).executeUpdate();
                }

            }
        } finally {
        }

    }

    /**
     * Fills the index template. The index name joins i_, the type code and the field code, so type
     * abc with field owner gives i_abc_owner.
     */
    private String getIndexSql(String simpleTypeCode, IDatabaseAccess dataAccess, String tableName, String fieldCode) {
        String addIndexSql = dataAccess.getAddIndexSql();
        addIndexSql = StringUtil.replace(addIndexSql, "$TABLE$", tableName);
        addIndexSql = StringUtil.replace(addIndexSql, "$FIELDCODE$", fieldCode);
        addIndexSql = StringUtil.replace(addIndexSql, "$INDEXNAME$", "i_" + simpleTypeCode + "_" + fieldCode);
        return addIndexSql;
    }
    @Override
    public void deleteSimpleType(SimpleType simpleType) {
        // 删除业务信息
        deleteEntity(simpleType);

        // Virtual types never got a table in addSimpleType, so only non-virtual ones drop one,
        // after the entity row is removed.
        if (!simpleType.isVirtual()) {
            deleteTable(simpleType);
        }
    }

    @Override
    public void deleteTable(SimpleType simpleType) {
        Session session = this.getSession();
        try {
            //获取数据库访问对象
            IDatabaseAccess dataAccess = DatabaseAccessUtil.getDataAccess(session);
            String deleteSimpletypeSql = dataAccess.getDeleteSimpletypeSql();
            String tableName = SqlUtil.getTableName(simpleType.getCode());
            deleteSimpletypeSql = StringUtil.replace(deleteSimpletypeSql, "$TABLE$", tableName);

            session.createSQLQuery(deleteSimpletypeSql).executeUpdate();

        } finally {
        }

    }

    @Override
    public void updateSimpleType(SimpleType simpleType) {
        // 更新业务信息
        super.update(simpleType);
    }

    @Override
    public List<SimpleType> getSelfAndChildNodeTypes(String nodeTypeId, boolean containsVirtual, boolean isRecursive) {
        List<SimpleType> childNodeTypeList = new ArrayList<SimpleType>();
        if (StringUtils.isBlank(nodeTypeId)) {
            return childNodeTypeList;
        }

        SimpleType nodeType = this.getEntityById(nodeTypeId);
        if (containsVirtual) {
            childNodeTypeList.add(nodeType);
        } else { // 不包含虚拟节点
            // When virtual types are excluded, only the node itself is left out; its children are
            // still collected below.
            if (!nodeType.isVirtual())
                childNodeTypeList.add(nodeType);
        }

        childNodeTypeList.addAll(getChildNodeTypes(nodeTypeId, containsVirtual, isRecursive));

        return childNodeTypeList;
    }

    /**
     *
     * 描述 获取子节点类型
     *
     */
    public List<SimpleType> getChildNodeTypes(String nodeTypeId, boolean containsVirtual, boolean isRecursive) {
        List<SimpleType> childNodeTypeList = new ArrayList<SimpleType>();
        DetachedCriteria detachedCriteria = defaultCriteria();
        List<Criterion> criterions = Lists.newArrayList();

        criterions.add(Restrictions.eq("simpleType.parentId", nodeTypeId));

        for (Criterion criterion : criterions) {
            detachedCriteria.add(criterion);
        }
        List<SimpleType> childNodeTypes = super.findListByCriteria(detachedCriteria);
        for (SimpleType childNodeType : childNodeTypes) {
            if (containsVirtual) {
                childNodeTypeList.add(childNodeType);
            } else {
                // 不包含虚拟节点
                if (!childNodeType.isVirtual())
                    childNodeTypeList.add(childNodeType);
            }
            // Recursion also runs for virtual children, so excluding virtual types drops those
            // nodes but keeps their descendants. For example, A with virtual child B, and B's
            // child C, yields [C] when containsVirtual is false.
            if (isRecursive) { // 递归查询
                childNodeTypeList.addAll(getChildNodeTypes(childNodeType.getId(), containsVirtual, isRecursive));
            }
        }

        return childNodeTypeList;
    }
}
