/*
 * JPA entity for vortex_field describing one attribute of a node type: its data type, foreign key
 * target and display field, default value, bounds, length, flags and position. It refers to its
 * type only by id in nodeTypeId, a plain column with no mapped relation. DataTypeDefine.isFk and
 * isMultiFk read dataType and the two fk codes from it to classify the field.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 属性定义 Entity
 *
 */
@Entity
@Table(name = "vortex_field")
public class Field extends PersistentNode implements Serializable {

    // 所属类型ID
    private String nodeTypeId = "";
    // 数据类型
    private String dataType = "";
    // 外键值域
    private String fkNodeTypeCode = "";
    // 外键显示字段
    private String fkNodeTypeDisplayFieldCode = "";
    // 默认值
    private String defaultValue = "";
    // 最大值
    private String vmaxValue = "";
    // 最小值
    private String vminValue = "";
    // 长度
    private Long dataLength;
    // 必填
    private Integer mustfill = 0;
    // 可修改
    private Integer canModify = 0;
    // 唯一
    private Integer isUnique = 0;
    // 在同NodeType下顺序
    private Integer orderIndex;

    /**
     * Starts as the empty string, so isFk's equalsIgnoreCase call works on a fresh Field; a
     * dataType set to null would throw a NullPointerException there.
     */
    @Column(name = "dataType")
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Column(name = "defaultValue")
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Unlike the string columns, dataLength and orderIndex have no default and stay null until
     * set.
     */
    @Column(name = "dataLength")
    public Long getDataLength() {
        return dataLength;
    }

    public void setDataLength(Long dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * mustfill, canModify and isUnique are Integer columns that start at 0.
     */
    @Column(name = "mustfill")
    public Integer getMustfill() {
        return mustfill;
    }

    public void setMustfill(Integer mustfill) {
        this.mustfill = mustfill;
    }

    @Column(name = "canModify")
    public Integer getCanModify() {
        return canModify;
    }

    public void setCanModify(Integer canModify) {
        this.canModify = canModify;
    }

    @Column(name = "isUnique")
    public Integer getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(Integer isUnique) {
        this.isUnique = isUnique;
    }

    @Column(name = "fkNodeTypeCode")
    public String getFkNodeTypeCode() {
        return fkNodeTypeCode;
    }

    public void setFkNodeTypeCode(String fkNodeTypeCode) {
        this.fkNodeTypeCode = fkNodeTypeCode;
    }

    /**
     * Together with fkNodeTypeCode this decides the foreign key kind: dataType "String", code
     * "dept" and display "" makes isFk false and isMultiFk true, while a non-empty display code
     * makes isFk true.
     */
    @Column(name = "fkNodeTypeDisplayFieldCode")
    public String getFkNodeTypeDisplayFieldCode() {
        return fkNodeTypeDisplayFieldCode;
    }

    public void setFkNodeTypeDisplayFieldCode(String fkNodeTypeDisplayFieldCode) {
        this.fkNodeTypeDisplayFieldCode = fkNodeTypeDisplayFieldCode;
    }

    /**
     * Bounds are kept as strings; nothing here parses them against dataType.
     */
    @Column(name = "vmaxValue")
    public String getVmaxValue() {
        return vmaxValue;
    }

    public void setVmaxValue(String vmaxValue) {
        this.vmaxValue = vmaxValue;
    }

    @Column(name = "vminValue")
    public String getVminValue() {
        return vminValue;
    }

    public void setVminValue(String vminValue) {
        this.vminValue = vminValue;
    }

    @Column(name = "orderIndex")
    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Plain id string, not a join, so no check ties it to an existing node type.
     */
    @Column(name = "nodeTypeId")
    public String getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(String nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
