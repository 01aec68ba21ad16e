package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.ifs.model.ControlRegister;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 控件注册DTO：所属控件分组展开为 id 和名称
 */
public class ControlRegisterDTO implements SerializableObject {

    private String id;
    private String code;    // 编号
    private String name;    // 名称
    private Integer orderIndex;    // 排序
    private String controlGroupId;    // 所属控件分组ID
    private String controlGroupName;    // 所属控件分组名称

    public ControlRegisterDTO() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getControlGroupId() {
        return controlGroupId;
    }

    public void setControlGroupId(String controlGroupId) {
        this.controlGroupId = controlGroupId;
    }

    public String getControlGroupName() {
        return controlGroupName;
    }

    public void setControlGroupName(String controlGroupName) {
        this.controlGroupName = controlGroupName;
    }

    /**
     * Copies the matching scalar properties by name, then flattens the associations into id and
     * name fields. Returns this so calls can be chained.
     */
    public ControlRegisterDTO transfer(ControlRegister controlRegister) {
        // Requires a non-null entity, since getControlGroup below is called on it. PropertyUtils
        // does no type conversion, so each DTO field must keep the entity's type.
        try {
            // A copy failure is only printed; the flattened fields below are still set.
            PropertyUtils.copyProperties(this, controlRegister);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A register without a group leaves both group fields null. controlGroup itself has no DTO
        // property, so it is never copied.
        if (controlRegister.getControlGroup() != null) {
            this.setControlGroupId(controlRegister.getControlGroup().getId());
            this.setControlGroupName(controlRegister.getControlGroup().getName());
        }
        return this;
    }
}
