/*
 * Looks up menu records with Hibernate criteria, as filtered lists, as pages or as a single menu
 * by code, and deletes menus by id. getCriteria turns a filter map into restrictions on top of
 * defaultCriteria. defaultCriteria left joins the menu's node system under the alias "sd" and also
 * joins its function definition. The list and page finders then add the sort order and run through
 * inherited helpers. Only the list finder also fetches the menu's bindings in the same query.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.google.common.collect.Lists;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.IMenuDao;
import com.valdanix.ifs.model.Menu;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository("menuDao")
public class MenuDaoImpl extends PageDAOSpringTemplate<Menu, String> implements IMenuDao {

    private DetachedCriteria defaultCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(this.getPersistentClass(), "menu");
        criteria.createAlias("nodeSystem", "sd", JoinType.LEFT_OUTER_JOIN);
        criteria.createAlias("funcDef", "funcDef", JoinType.LEFT_OUTER_JOIN);
        return criteria;
    }

    @Override
    public List<Menu> findListByCondition(Map<String, Object> filterMap, Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);
        // Join fetching loads each menu's menuBindNavs collection together with the menus. It is
        // set before ordering and is not applied on the paged path.
        criteria.setFetchMode("menuBindNavs", FetchMode.JOIN);
        addOrderCriteria(criteria, sortMap);
        return findListByCriteria(criteria);
    }

    /**
     * Keys are matched by exact name in an else-if chain, and unknown keys are skipped. The
     * string-valued keys are cast to String and ignored when null or empty. hide and beenPms are
     * compared to the value as given, with no check.
     */
    public DetachedCriteria getCriteria(Map<String, Object> filterMap) {
        DetachedCriteria criteria = defaultCriteria();
        if (MapUtils.isNotEmpty(filterMap)) {
            Object value = null;
            Set<String> keys = filterMap.keySet();
            for (String key : keys) {
                value = filterMap.get(key);
                if (key.equals("menu.code") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("menu.name") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.like(key, "%" + value + "%"));
                } else if (key.equals("menu.parentId") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("sd.code") && StringUtils.isNotEmpty((String) value)) {
                    // "sd" is the alias of the joined node system, so this filters menus by their
                    // system's code.
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("menu.hide")) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("menu.beenPms")) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("menu.ids")) {
                    // The value must be an Object[] of ids; for example {"a","b"} gives menu.id in
                    // ('a','b'). Any other type fails the cast.
                    criteria.add(Restrictions.in("menu.id", (Object[]) value));
                }
                value = null;
            }
        }
        return criteria;
    }

    @Override
    public Page<Menu> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterMap,
            Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);
        addOrderCriteria(criteria, sortMap);
        return findPageByCriteria(pageRequest, criteria);
    }

    @Override
    public void deleteByIds(String[] ids) {
        // Deletes one entity per id, in array order; an empty array deletes nothing.
        for (String id : ids) {
            deleteEntity(id);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public Menu getMenuByCode(String menuCode) {

        DetachedCriteria detachedCriteria = defaultCriteria();

        List<Criterion> criterions = Lists.newArrayList();

        criterions.add(Restrictions.eq("menu.code", menuCode));

        for (Criterion criterion : criterions) {
            detachedCriteria.add(criterion);
        }

        Criteria criteria = detachedCriteria.getExecutableCriteria(getSession());

        // uniqueResult gives null when no menu has the code and throws when more than one does.
        return (Menu) criteria.uniqueResult();
    }

}
