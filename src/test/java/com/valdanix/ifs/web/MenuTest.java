/*
 * Creates node systems, menus, function definitions, navigation groups, controls and menu bindings
 * through the admin endpoints and checks menu levels, the menu tree, cascade delete, code checks,
 * add forms, partial updates and moving a binding. Each helper posts a save and reads the new id
 * back from a pageList filtered by parent, group or uid, then matched by exact code. The order is
 * fixed: node system, then menus under it, then a navigation group and its controls, then
 * bindings. One test also checks that a cascade delete empties the "menus" entry of the
 * pms_resource cache.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.junit.Test;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

import com.fasterxml.jackson.databind.JsonNode;

/** Menus and their navigation bindings (MenuController, MenuBindNav(Detail)Controller, MenuTree, MenuServiceImpl). */
public class MenuTest extends AbstractWebTest {

	@Test
	public void menuTreeCascadeDeleteAndBindingsOfOneMenu() throws Exception {
		String ns = nodeSystem();
		String funcDef = funcDef();
		// A menu whose parentId is the node system id sits at the top, so its levelIndex must be
		// 1.
		ok("/admin/menu/save", "parentId", ns, "nodeSystemId", ns, "funcDefId", funcDef, "code", "r" + uid, "name", "根" + uid);
		JsonNode rootRow = row(json("/admin/menu/pageList", "parentId", ns), "code", "r" + uid);
		String root = rootRow.get("id").asText();
		assertEquals(1, rootRow.get("levelIndex").asInt());
		assertEquals(funcDef, rootRow.get("funcDefId").asText());
		String child = menu(root, ns, "c");
		// The child's level is its parent's plus one: 1 + 1 = 2.
		assertEquals(2, row(json("/admin/menu/pageList", "parentId", root), "id", child).get("levelIndex").asInt());

		// The tree runs from the "-1" root to the node system, then to root, then to child.
		JsonNode nsNode = row(row(json("/admin/menu/loadTree"), "id", "-1").get("children"), "id", ns);
		assertNotNull(row(row(nsNode.get("children"), "id", root).get("children"), "id", child));

		String group = navGroup();
		// Two bindings on root and one on child make a count of 2 when filtering by root.
		bind(root, navControl(group, "a"));
		bind(root, navControl(group, "b"));
		bind(child, navControl(group, "c"));
		JsonNode bindings = json("/admin/menuBindNav/pageList", "menuId", root);
		assertEquals(2, bindings.get("total").asLong());
		for (JsonNode b : bindings.get("rows")) {
			assertEquals(root, b.get("menuId").asText());
		}

		// root still has a child, so the plain delete is refused.
		refused("/admin/menu/delete/" + root);
		// A marker is put under "menus" so the cascade delete can be seen to evict it.
		Cache resources = wac.getBean(CacheManager.class).getCache("pms_resource");
		resources.put("menus", "cached");
		ok("/admin/menu/cascadeDeleteChildren/" + root);
		assertNull(resources.get("menus"));
		// The cascade removes both levels, so neither parent lists any menu.
		assertEquals(0, json("/admin/menu/pageList", "parentId", ns).get("total").asLong());
		assertEquals(0, json("/admin/menu/pageList", "parentId", root).get("total").asLong());
	}

	@Test
	public void menuRulesAndBindingUpdate() throws Exception {
		String ns = nodeSystem();
		String root = menu(ns, ns, "r");
		String child = menu(root, ns, "c");
		// the uniqueness check refuses a taken code but accepts the menu's own code on update
		assertEquals("false", post("/admin/menu/checkForm/code", "code", "c" + uid));
		assertEquals("true", post("/admin/menu/checkForm/code", "code", "c" + uid, "id", child));
		// a child's add form takes the node system from its parent menu
		mvc.perform(get("/admin/menu/add").param("parentId", root).param("nodeType", "menu"))
				.andExpect(forwardedUrl("/WEB-INF/views/admin/menu/menuAddForm.jsp"))
				.andExpect(model().attribute("nodeSystemId", ns));
		// a parent menu whose node system is not there still opens the add form
		ok("/admin/menu/save", "parentId", ns, "nodeSystemId", "none" + uid, "code", "o" + uid, "name", "孤" + uid);
		// This menu's nodeSystemId names no node system. The add form opened under it must still
		// be shown.
		String orphan = row(json("/admin/menu/pageList", "parentId", ns), "code", "o" + uid).get("id").asText();
		mvc.perform(get("/admin/menu/add").param("parentId", orphan).param("nodeType", "menu"))
				.andExpect(forwardedUrl("/WEB-INF/views/admin/menu/menuAddForm.jsp"));
		// moving the child to the top recomputes its level and keeps what was not posted
		ok("/admin/menu/update", "id", child, "parentId", ns, "name", "改'" + uid, "funcBindTag", "");
		JsonNode moved = row(json("/admin/menu/pageList", "parentId", ns), "id", child);
		assertEquals(1, moved.get("levelIndex").asInt());
		assertEquals("c" + uid, moved.get("code").asText());
		assertEquals(ns, moved.get("nodeSystemId").asText());
		// The single quote in the new name survives into the autocomplete label.
		assertEquals("改'" + uid, suggestions("/admin/menu/ajaxAutocomplete", "改'" + uid).get(0).get("label").asText());

		// the detail controller moves a binding to another control; load gives its JSON
		String group = navGroup();
		bind(root, navControl(group, "a"));
		String binding = json("/admin/menuBindNav/pageList", "menuId", root).get("rows").get(0).get("id").asText();
		String other = navControl(group, "b");
		// Saving to save/{id} moves the binding from root to child and to another control. Root
		// then has no bindings and child has this one.
		ok("/admin/menuBindNav/save/" + binding, "menuId", child, "navControlId", other, "showNavName", "显'" + uid);
		assertEquals("显'" + uid, suggestions("/admin/menuBindNav/ajaxAutocomplete", "显'" + uid).get(0).get("label").asText());
		JsonNode loaded = singleQuoted.readTree(post("/admin/menuBindNav/load/" + binding));
		assertEquals(other, loaded.get("navControlId").asText());
		assertEquals(child, loaded.get("menuId").asText());
		assertEquals(0, json("/admin/menuBindNav/pageList", "menuId", root).get("total").asLong());
		// After the delete, child has no bindings either.
		ok("/admin/menuBindNav/delete/" + binding);
		assertEquals(0, json("/admin/menuBindNav/pageList", "menuId", child).get("total").asLong());
	}

	/**
	 * The node system is found by filtering its name on uid and picking the exact code.
	 */
	private String nodeSystem() throws Exception {
		ok("/admin/nodeSystem/save", "code", "ns" + uid, "name", "系统" + uid, "orderIndex", "1");
		return row(json("/admin/nodeSystem/pageList", "name", uid), "code", "ns" + uid).get("id").asText();
	}

	private String funcDef() throws Exception {
		ok("/admin/funcDef/save", "code", "mf" + uid, "name", "功能" + uid);
		return row(json("/admin/funcDef/pageList", "name", uid), "code", "mf" + uid).get("id").asText();
	}

	/**
	 * The new menu is searched among the children of parentId, so the helper works at any level.
	 */
	private String menu(String parentId, String nodeSystemId, String code) throws Exception {
		ok("/admin/menu/save", "parentId", parentId, "nodeSystemId", nodeSystemId, "code", code + uid,
				"name", "菜单" + code + uid, "orderIndex", "1");
		return row(json("/admin/menu/pageList", "parentId", parentId), "code", code + uid).get("id").asText();
	}

	private String navGroup() throws Exception {
		ok("/admin/navControlGroup/save", "parentId", "-1", "code", "mg" + uid, "name", "组" + uid);
		return row(json("/admin/navControlGroup/pageList", "name", uid), "code", "mg" + uid).get("id").asText();
	}

	private String navControl(String group, String code) throws Exception {
		ok("/admin/navControl/save", "navControlGroupId", group, "code", "m" + code + uid, "name", "控件" + code + uid,
				"navControlType", "treeNav");
		return row(json("/admin/navControl/pageList", "navControlGroupId", group), "code", "m" + code + uid).get("id").asText();
	}

	/**
	 * bind answers no id. Callers read it from pageList by menuId when they need it.
	 */
	private void bind(String menuId, String navControlId) throws Exception {
		ok("/admin/menuBindNav/save", "menuId", menuId, "navControlId", navControlId, "showNavName", "绑" + uid);
	}
}
