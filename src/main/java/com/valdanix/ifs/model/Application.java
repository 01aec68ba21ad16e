/*
 * Application entity mapped to table vortex_application, with no fields beyond the inherited id,
 * code, name, status and audit times.
 */
package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 应用 Entity
 *
 */
@Entity
@Table(name = "vortex_application")
public class Application extends PersistentNode {

    /**
     * 默认构造函数
     */
    public Application() {
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
