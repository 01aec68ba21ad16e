/*
 * Queries navigation control groups with Hibernate criteria as filtered, sorted lists or pages,
 * and deletes groups by id. getCriteria turns a filter map into restrictions on the root alias
 * navControlGroup, with no joins. Both finders apply the sort map before running the query through
 * inherited helpers.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.INavControlGroupDao;
import com.valdanix.ifs.model.NavControlGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository("navControlGroupDao")
public class NavControlGroupDaoImpl extends PageDAOSpringTemplate<NavControlGroup, String> implements INavControlGroupDao {

    private DetachedCriteria defaultCriteria() {
        // navControlGroup is the alias that filter and sort keys must use as a prefix, for example
        // navControlGroup.code.
        DetachedCriteria criteria = DetachedCriteria.forClass(this.getPersistentClass(), "navControlGroup");

        return criteria;
    }

    @Override
    public List<NavControlGroup> findListByCondition(Map<String, Object> filterMap, Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);

        addOrderCriteria(criteria, sortMap);
        return findListByCriteria(criteria);
    }

    /**
     * Only code, name and parentId are recognized, and each must carry a non-empty String. Code
     * and parentId are exact matches. Name is a substring match, so "adm" becomes "%adm%".
     */
    public DetachedCriteria getCriteria(Map<String, Object> filterMap) {
        DetachedCriteria criteria = defaultCriteria();
        if (MapUtils.isNotEmpty(filterMap)) {
            Object value = null;
            Set<String> keys = filterMap.keySet();
            for (String key : keys) {
                value = filterMap.get(key);
                if (key.equals("navControlGroup.code") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("navControlGroup.name") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.like(key, "%" + value + "%"));
                } else if (key.equals("navControlGroup.parentId") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                }
                value = null;
            }
        }
        return criteria;
    }

    @Override
    public Page<NavControlGroup> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterMap,
            Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);
        addOrderCriteria(criteria, sortMap);
        return findPageByCriteria(pageRequest, criteria);
    }

    @Override
    public void deleteByIds(String[] ids) {
        // Ids are deleted one at a time, in array order; an empty array does nothing.
        for (String id : ids) {
            deleteEntity(id);
        }

    }

}
