package com.valdanix.ifs.model;

import com.valdanix.framework.model.PersistentNode;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/***************************************************
 * 导航节点基类（树型导航、列表导航共用）
 *
 * A mapped superclass, not an entity: ListNavigation and TreeNavigation keep their own tables
 * and each gets these columns.
 */
@MappedSuperclass
public abstract class Navigation extends PersistentNode {

    /******************属性************************************************/

    /**
     * 绑定功能定义
     */
    private FuncDef funcDef;
    /**
     * 功能绑定标识
     */
    private String funcBindTag;
    /**
     * 链接地址
     */
    private String url;
    /**
     * 打开方式
     */
    private String target;

    /******************构造函数********************************************/
    /**
     * 默认构造函数
     */
    public Navigation() {
    }

    /**
     * Eager, non-cascading link to the bound function definition; it may be null.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {})
    @JoinColumn(name = "funcDefId")
    public FuncDef getFuncDef() {
        return funcDef;
    }

    /**
     * With no cascade, the function definition must already be saved or the flush fails. Null
     * leaves the funcDefId column empty.
     */
    public void setFuncDef(FuncDef funcDef) {
        this.funcDef = funcDef;
    }

    /**
     * Being on a mapped superclass, this column and the others here are repeated in each subclass
     * table. Renaming one changes every such table.
     */
    @Column(name = "funcBindTag")
    public String getFuncBindTag() {
        return funcBindTag;
    }

    /**
     * Callers pass an untyped null, so this setter must stay the only setFuncBindTag.
     */
    public void setFuncBindTag(String funcBindTag) {
        this.funcBindTag = funcBindTag;
    }

    @Column(name = "url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Column(name = "target")
    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
