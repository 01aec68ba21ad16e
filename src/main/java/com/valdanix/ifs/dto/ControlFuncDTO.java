/*
 * Flattens a ControlFunc entity into a serializable DTO. transfer first copies same-named
 * properties with PropertyUtils. It then overwrites the action and control register id and name
 * fields from the related objects whenever those objects are present. A failed copy is printed and
 * ignored, which can leave this object partly filled.
 */
package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.ifs.model.ControlFunc;

import org.apache.commons.beanutils.PropertyUtils;

public class ControlFuncDTO implements SerializableObject {


        private String id;
        private String code;
        private String name;
        private String actionId ; //对应行为ID
        private  String actionName;	//对应行为名
        private String bgUrl ;//后端请求地址
        private String bgClassName ; //后端调用类名
        private String bgMethodName;	//后端调用方法名
        private String actionParameter;	//功能行为对应传递参数

        private String controlRegisterId ; //对应控件ID
        private String controlRegisterName;    //对应控件名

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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBgClassName() {
        return bgClassName;
    }

    public void setBgClassName(String bgClassName) {
        this.bgClassName = bgClassName;
    }

    public String getBgMethodName() {
        return bgMethodName;
    }

    public void setBgMethodName(String bgMethodName) {
        this.bgMethodName = bgMethodName;
    }

    public String getActionParameter() {
        return actionParameter;
    }

    public void setActionParameter(String actionParameter) {
        this.actionParameter = actionParameter;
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
     * entity must not be null, since getAction is called on it after the copy.
     */
    public ControlFuncDTO transfer(ControlFunc entity) {
        try {
            // Copies each property that is readable on the entity and writable here, without type
            // conversion. An exception is printed and stops the copy partway.
            PropertyUtils.copyProperties(this, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the action or control register is null, the matching id and name keep whatever the
        // copy or an earlier transfer left in them.
        if (entity.getAction() != null) {
            this.setActionId(entity.getAction().getId());
            this.setActionName(entity.getAction().getName());
        }

        if (entity.getControlRegister() != null) {
            this.setControlRegisterId(entity.getControlRegister().getId());
            this.setControlRegisterName(entity.getControlRegister().getName());

        }
        // Returning this allows new ControlFuncDTO().transfer(entity) in one expression.
        return this;
    }
}
