package com.valdanix.ifs.dto;

import com.valdanix.ifs.model.ListNavigation;

/**
 * 列表导航节点DTO：功能定义和导航控件展开为 id 和名称
 */
public class ListNavigationDTO extends NavigationDTO {

    public ListNavigationDTO() {
    }

    /** Returns this so calls can be chained. */
    public ListNavigationDTO transfer(ListNavigation listNavigation) {
        // Requires a non-null listNavigation. Its own control fills navControlId and
        // navControlName.
        copy(listNavigation, listNavigation.getNavControl());
        return this;
    }
}
