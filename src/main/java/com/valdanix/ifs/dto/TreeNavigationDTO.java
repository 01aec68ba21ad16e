package com.valdanix.ifs.dto;

import com.valdanix.ifs.model.TreeNavigation;

/**
 * 树型导航节点DTO：功能定义和导航控件展开为 id 和名称
 * Not related to NavControlDTO: the tree tells the two apart with instanceof.
 */
public class TreeNavigationDTO extends NavigationDTO {

    private String parentId;    // 父导航ID；根节点为所属导航控件ID

    public TreeNavigationDTO() {
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /** Returns this so calls can be chained. */
    public TreeNavigationDTO transfer(TreeNavigation treeNavigation) {
        // parentId comes from the base copy, which runs on this subclass instance.
        copy(treeNavigation, treeNavigation.getNavControl());
        return this;
    }
}
