/*
 * JPA entity for the vortex_binary_association table that pairs two node type ids, nodeTypeId1 and
 * nodeTypeId2, and keeps a third column named for the pair. Field access means the provider reads
 * and writes the annotated fields directly, so these getters and setters carry no logic it relies
 * on.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 类软络 Entity
 *
 */
@Entity
@Access(AccessType.FIELD)
@Table(name = "vortex_binary_association")
public class BinaryAssociation extends PersistentNode {

    @Column(name = "nodeTypeId1")
    private String nodeTypeId1;

    @Column(name = "nodeTypeId2")
    private String nodeTypeId2;

    /**
     * Stored as given; nothing in this class builds it from nodeTypeId1 and nodeTypeId2, so
     * callers keep the three in step.
     */
    @Column(name = "nodeType1_nodeType2")
    private String nodeType1_nodeType2;

    public String getNodeTypeId1() {
        return nodeTypeId1;
    }

    public void setNodeTypeId1(String nodeTypeId1) {
        this.nodeTypeId1 = nodeTypeId1;
    }

    public String getNodeTypeId2() {
        return nodeTypeId2;
    }

    public void setNodeTypeId2(String nodeTypeId2) {
        this.nodeTypeId2 = nodeTypeId2;
    }

    public String getNodeType1_nodeType2() {
        return nodeType1_nodeType2;
    }

    public void setNodeType1_nodeType2(String nodeType1_nodeType2) {
        this.nodeType1_nodeType2 = nodeType1_nodeType2;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
