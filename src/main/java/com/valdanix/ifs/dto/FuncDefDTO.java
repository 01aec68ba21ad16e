package com.valdanix.ifs.dto;

import com.valdanix.framework.model.SerializableObject;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.model.FuncDef;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 功能定义DTO：所属功能定义分组展开为 id 和名称；toJson 供构建器使用
 */
public class FuncDefDTO implements SerializableObject {

    private String id;
    private String code;    // 编号
    private String name;    // 名称
    private Integer orderIndex;    // 排序
    private String funcDefGroupId;    // 所属功能定义分组ID
    private String funcDefGroupName;    // 所属功能定义分组名称

    public FuncDefDTO() {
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

    public String getFuncDefGroupId() {
        return funcDefGroupId;
    }

    public void setFuncDefGroupId(String funcDefGroupId) {
        this.funcDefGroupId = funcDefGroupId;
    }

    public String getFuncDefGroupName() {
        return funcDefGroupName;
    }

    public void setFuncDefGroupName(String funcDefGroupName) {
        this.funcDefGroupName = funcDefGroupName;
    }

    /**
     * Copies the matching scalar properties by name, then flattens the group into id and name.
     * A null function definition (unknown id) leaves every field unset. Returns this.
     */
    public FuncDefDTO transfer(FuncDef funcDef) {
        // Returning early keeps copyProperties and getFuncDefGroup from being called on null.
        if (funcDef == null) {
            return this;
        }
        try {
            // A copy failure is only printed; the flattened fields below are still set.
            PropertyUtils.copyProperties(this, funcDef);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A definition without a group leaves both group fields null.
        if (funcDef.getFuncDefGroup() != null) {
            this.setFuncDefGroupId(funcDef.getFuncDefGroup().getId());
            this.setFuncDefGroupName(funcDef.getFuncDefGroup().getName());
        }
        return this;
    }

    /**
     * Strict JSON for the builder: keys and string values double-quoted, strings passed through
     * StringUtil.clean (null becomes "") and then escaped; orderIndex is a bare number or null.
     */
    public String toJson() {
        // Example: code " A1 ", orderIndex 3, rest null gives
        // {"id":"","code":"A1","name":"","orderIndex":3,"funcDefGroupId":"","funcDefGroupName":""}.
        StringBuilder json = new StringBuilder();
        json.append("{");
        // clean runs first, so null becomes "" and escapeJson never emits the text null. Values
        // are also trimmed.
        json.append("\"id\":\"").append(StringUtil.escapeJson(StringUtil.clean(getId()))).append("\",");
        json.append("\"code\":\"").append(StringUtil.escapeJson(StringUtil.clean(getCode()))).append("\",");
        json.append("\"name\":\"").append(StringUtil.escapeJson(StringUtil.clean(getName()))).append("\",");
        // orderIndex is appended raw. An Integer prints as digits and null prints as the JSON
        // literal null, both valid.
        json.append("\"orderIndex\":").append(getOrderIndex()).append(",");
        json.append("\"funcDefGroupId\":\"").append(StringUtil.escapeJson(StringUtil.clean(getFuncDefGroupId()))).append("\",");
        // The last pair has no trailing comma, so a field added after it needs one here.
        json.append("\"funcDefGroupName\":\"").append(StringUtil.escapeJson(StringUtil.clean(getFuncDefGroupName()))).append("\"");
        json.append("}");
        return json.toString();
    }

}
