/*
 * Queries navigation controls with Hibernate criteria, as a filtered and sorted list or page.
 * getCriteria builds the restrictions from a filter map on top of defaultCriteria, which left
 * joins each control's group under the alias navControlGroup. Both finders add the sort order
 * before running the query through inherited helpers.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.INavControlDao;
import com.valdanix.ifs.model.NavControl;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository("navControlDao")
public class NavControlDaoImpl extends PageDAOSpringTemplate<NavControl, String> implements INavControlDao {

    private DetachedCriteria defaultCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(this.getPersistentClass(), "navControl");
        // The left join keeps controls that have no group. It also lets the key navControlGroup.id
        // filter by the group's id.
        criteria.createAlias("navControlGroup", "navControlGroup", JoinType.LEFT_OUTER_JOIN);
        return criteria;
    }

    @Override
    public List<NavControl> findListByCondition(Map<String, Object> filterMap, Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);

        addOrderCriteria(criteria, sortMap);
        return findListByCriteria(criteria);
    }

    /**
     * Each key is matched by exact name in an else-if chain, and unmatched keys are ignored.
     * Values must be Strings, and null or empty ones add no restriction. Each added restriction is
     * ANDed with the others.
     */
    public DetachedCriteria getCriteria(Map<String, Object> filterMap) {
        DetachedCriteria criteria = defaultCriteria();
        if (MapUtils.isNotEmpty(filterMap)) {
            Object value = null;
            Set<String> keys = filterMap.keySet();
            for (String key : keys) {
                value = filterMap.get(key);
                if (key.equals("navControl.code") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("navControl.name") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.like(key, "%" + value + "%"));
                } else if (key.equals("navControl.navControlType") && StringUtils.isNotEmpty((String) value)) {
                    // The type is matched as a substring, like the name, so "menu" also matches a
                    // type such as "submenu".
                    criteria.add(Restrictions.like(key, "%" + value + "%"));
                } else if (key.equals("navControl.id") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("navControlGroup.id") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                }
                value = null;
            }
        }
        return criteria;
    }

    @Override
    public Page<NavControl> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterMap,
            Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);
        addOrderCriteria(criteria, sortMap);
        return findPageByCriteria(pageRequest, criteria);
    }

}
