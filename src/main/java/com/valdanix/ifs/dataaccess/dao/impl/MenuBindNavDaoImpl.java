/*
 * Queries menu-to-navigation binding records through Hibernate criteria, as a list or as a page.
 * Both finders build the same filtered criteria with getCriteria, which starts from
 * defaultCriteria's left joins to the menu and the navigation control. They then apply the
 * caller's sort map and run the query through the inherited helpers.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IMenuBindNavDao;
import com.valdanix.ifs.model.MenuBindNav;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository("menuBindNavDao")
public class MenuBindNavDaoImpl extends PageDAOSpringTemplate<MenuBindNav, String> implements IMenuBindNavDao {

    /**
     * Left outer joins keep bindings whose menu or navControl is missing. The aliases let filter
     * and sort keys reach the joined entities' properties.
     */
    private DetachedCriteria defaultCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(this.getPersistentClass(), "menuBindNav");
        criteria.createAlias("menu", "menu", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("navControl", "navControl", JoinType.LEFT_OUTER_JOIN);
        return criteria;
    }

    @Override
    public List<MenuBindNav> findListByCondition(Map<String, Object> filterMap, Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);

        addOrderCriteria(criteria, sortMap);
        return findListByCriteria(criteria);
    }

    /**
     * Filters are matched by exact key, and unknown keys are ignored. Each matched key adds one
     * restriction, ANDed with the rest. Values for both keys must be Strings, since they are cast
     * before the emptiness check; null or empty values add nothing.
     */
    public DetachedCriteria getCriteria(Map<String, Object> filterMap) {
        DetachedCriteria criteria = defaultCriteria();
        if (MapUtils.isNotEmpty(filterMap)) {
            Object value = null;
            Set<String> keys = filterMap.keySet();
            for (String key : keys) {
                value = filterMap.get(key);
                if (key.equals("menuBindNav.showNavName") && StringUtils.isNotEmpty((String) value)) {
                    // This is a substring match: a value of "abc" becomes the pattern "%abc%".
                    criteria.add(Restrictions.like(key, "%" + value + "%"));
                }
                if (key.equals("menuBindNav.menu.id") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                }

                value = null;
            }
        }
        return criteria;
    }

    @Override
    public Page<MenuBindNav> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterMap,
            Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);
        addOrderCriteria(criteria, sortMap);
        return findPageByCriteria(pageRequest, criteria);
    }

}
