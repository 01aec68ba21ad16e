/*
 * Reads node system records with Hibernate criteria. getCriteria builds filtered, sorted lists or
 * pages from a filter map on the root alias nodeSystem, without joins. The lookups by one code or
 * by a list of codes skip that path: they pass a single restriction on the code property straight
 * to inherited finders.
 */
package com.valdanix.ifs.dataaccess.dao.impl;

import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.hibernate.PageDAOSpringTemplate;
import com.valdanix.ifs.dataaccess.dao.INodeSystemDao;
import com.valdanix.ifs.model.NodeSystem;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository("nodeSystemDao")
public class NodeSystemDaoImpl extends PageDAOSpringTemplate<NodeSystem, String> implements INodeSystemDao {

    private DetachedCriteria defaultCriteria() {
        DetachedCriteria criteria = DetachedCriteria.forClass(this.getPersistentClass(), "nodeSystem");
        return criteria;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<NodeSystem> findListByCondition(Map<String, Object> filterMap, Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);

        addOrderCriteria(criteria, sortMap);
        return findListByCriteria(criteria);
    }

    /**
     * Keys are matched by exact name in an else-if chain, and unknown keys are skipped. code needs
     * a non-empty String for an exact match, and name needs one for a substring match. hide is
     * compared to the value as given. codes and ids need an Object[] and become IN restrictions;
     * for example ids {"1","2"} gives id in ('1','2').
     */
    public DetachedCriteria getCriteria(Map<String, Object> filterMap) {
        DetachedCriteria criteria = defaultCriteria();
        if (MapUtils.isNotEmpty(filterMap)) {
            Object value = null;
            Set<String> keys = filterMap.keySet();
            for (String key : keys) {
                value = filterMap.get(key);
                if (key.equals("nodeSystem.code") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("nodeSystem.name") && StringUtils.isNotEmpty((String) value)) {
                    criteria.add(Restrictions.like(key, "%" + value + "%"));
                } else if (key.equals("nodeSystem.hide")) {
                    criteria.add(Restrictions.eq(key, value));
                } else if (key.equals("nodeSystem.codes")) {
                    criteria.add(Restrictions.in("nodeSystem.code", (Object[]) value));
                } else if (key.equals("nodeSystem.ids")) {
                    criteria.add(Restrictions.in("nodeSystem.id", (Object[]) value));
                }

                value = null;
            }
        }
        return criteria;
    }

    @Override
    public Page<NodeSystem> findPageByCondition(PageRequest pageRequest, Map<String, Object> filterMap,
            Map<String, String> sortMap) {
        DetachedCriteria criteria = getCriteria(filterMap);
        addOrderCriteria(criteria, sortMap);
        return findPageByCriteria(pageRequest, criteria);
    }

    @SuppressWarnings("deprecation")
    @Override
    public NodeSystem getByCode(String code) {

        // The restriction names the plain property code, so it applies to the root entity without
        // an alias.
        Criterion c = Restrictions.eq("code", code);

        return super.findUnique(c);

    }

    @Override
    public List<NodeSystem> getByCodes(List<String> codes) {
        // Matches every node system whose code is in the given list.
        Criterion c = Restrictions.in("code", codes);

        return super.findListByCriteria(c);
    }
}
