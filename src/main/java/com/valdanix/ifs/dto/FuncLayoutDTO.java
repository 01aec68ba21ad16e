/*
 * Carries a function layout to a client as flat fields: transfer copies the scalar properties
 * whose names match, then replaces the function definition and control registration associations
 * with their id and name. The associations themselves are not copied as objects, because this
 * class has no funcDef or controlRegister property to receive them, so the result holds only
 * strings.
 */
package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.ifs.model.FuncLayout;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 功能布局DTO：功能定义和控件注册展开为 id 和名称
 */
public class FuncLayoutDTO implements SerializableObject {

    private String id;
    private String code;    // 编号
    private String name;    // 名称
    private String funcType;    // 功能布局类型
    /**
     * Filled by transfer from the layout's function definition; null when the layout has none.
     */
    private String funcDefId;    // 功能定义ID
    private String funcDefName;    // 功能定义名称
    /**
     * Filled by transfer from the layout's control registration; null when the layout has none.
     */
    private String controlRegisterId;    // 控件注册ID
    private String controlRegisterName;    // 控件注册名称

    public FuncLayoutDTO() {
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

    public String getFuncType() {
        return funcType;
    }

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }

    public String getFuncDefId() {
        return funcDefId;
    }

    public void setFuncDefId(String funcDefId) {
        this.funcDefId = funcDefId;
    }

    public String getFuncDefName() {
        return funcDefName;
    }

    public void setFuncDefName(String funcDefName) {
        this.funcDefName = funcDefName;
    }

    public String getControlRegisterId() {
        return controlRegisterId;
    }

    public void setControlRegisterId(String controlRegisterId) {
        this.controlRegisterId = controlRegisterId;
    }

    public String getControlRegisterName() {
        return controlRegisterName;
    }

    public void setControlRegisterName(String controlRegisterName) {
        this.controlRegisterName = controlRegisterName;
    }

    /**
     * Copies the matching scalar properties by name, then flattens the associations into id and
     * name fields. Returns this so calls can be chained.
     */
    public FuncLayoutDTO transfer(FuncLayout funcLayout) {
        // The argument must not be null: there is no guard as in FuncDefDTO.transfer, and the
        // association reads below dereference it.
        try {
            // A copy failure is only printed; the flattened fields below are still set.
            PropertyUtils.copyProperties(this, funcLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two associations are handled independently: a layout with no function definition but
        // a control registration ends with funcDefId and funcDefName null and the registration's
        // id and name set.
        if (funcLayout.getFuncDef() != null) {
            this.setFuncDefId(funcLayout.getFuncDef().getId());
            this.setFuncDefName(funcLayout.getFuncDef().getName());
        }
        if (funcLayout.getControlRegister() != null) {
            this.setControlRegisterId(funcLayout.getControlRegister().getId());
            this.setControlRegisterName(funcLayout.getControlRegister().getName());
        }
        return this;
    }
}
