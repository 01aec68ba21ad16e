package com.valdanix.ifs.model;

/**
 * 基础常量定义
 *
 */
public class ConstantDefine {

    /**
     * NodeSystem表中默认系统的ID
     */
    public static final String DEFAULT_SYSTEM_ID = "-1";

    /**
     * 顶层父ID
     */
    public static final String DEFAULT_PARENT_ID = "-1";

    /**
     * 普通节点父类
     */
    public static final String OBJECT = "object";

    /**
     * 基类节点
     */
    public static final String BASEMODEL = "BaseModel";

    /**
     * id
     */
    public static final String ID = "id";

    /**
     * 创建时间
     */
    public static final String CREATETIME = "createTime";

    /**
     * 最后修改时间
     */
    public static final String LASTCHANGETIME = "lastChangeTime";

    /**
     * 状态
     */
    public static final String STATUS = "status";

    /**
     * 备份删除
     */
    public static final String BACKUPDELETECODE = "beenDeleted";

    /**
     * 删除时间
     */
    public static final String DELETEDTIME = "deletedTime";

    /**
     * 超级管理员角色编码
     */
    public static final String SUPERADMIN = "superadmin";

    /**
     * 系统节点
     */
    public static final String NODESYSTEM = "nodesystem";

    /**
     * 类节点
     */
    public static final String NODETYPE = "nodetype";

}
