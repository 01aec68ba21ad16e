/*
 * JPA entity for vortex_binary_association_node that records one pair of node ids, nodeId1 and
 * nodeId2, under a BinaryAssociation referenced through the binaryAssociationId column. Field
 * access applies here too, so the provider works on the fields rather than the accessors.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.Persistent;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 类软络节点 Entity
 *
 */
@Entity
@Access(AccessType.FIELD)
@Table(name = "vortex_binary_association_node")
public class BinaryAssociationNode extends Persistent {

    @Column(name = "nodeId1")
    private String nodeId1;

    @Column(name = "nodeId2")
    private String nodeId2;

    /**
     * 类软络
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "binaryAssociationId")
    private BinaryAssociation binaryAssociation;

    public String getNodeId1() {
        return nodeId1;
    }

    public void setNodeId1(String nodeId1) {
        this.nodeId1 = nodeId1;
    }

    public String getNodeId2() {
        return nodeId2;
    }

    public void setNodeId2(String nodeId2) {
        this.nodeId2 = nodeId2;
    }

    public BinaryAssociation getBinaryAssociation() {
        return binaryAssociation;
    }

    /**
     * No operations cascade, so the BinaryAssociation passed here must already be persisted;
     * saving or deleting this node leaves the association row alone, and the association is loaded
     * eagerly with every node.
     */
    public void setBinaryAssociation(BinaryAssociation binaryAssociation) {
        this.binaryAssociation = binaryAssociation;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
