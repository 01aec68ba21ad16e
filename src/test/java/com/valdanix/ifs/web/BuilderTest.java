/*
 * Builds a node system, a function definition, menus, a navigation group, and tree and list
 * navigations through the admin save endpoints, then reads them back through the /admin/builder
 * load endpoints and checks the JSON each returns. The first test checks menu order and nesting
 * under "childrens", the function-definition lookups, the hidden flags of tree nodes and the
 * orderIndex ordering of list items. The second test checks that a double quote in names and unset
 * properties still give parseable JSON, and that a code with no match gives empty strings. Every
 * record goes through save, which returns its id so later saves can use it as a parent. Parents
 * must therefore be saved before their children.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** The builder endpoints (BuilderController) on data made through the other controllers. */
public class BuilderTest extends AbstractWebTest {

	/** Saves through the handler and answers the id of the row the pageList finds under the name. */
	private String save(String base, String name, String... params) throws Exception {
		// The posted parameters are name followed by the caller's key/value pairs, so the array
		// needs two extra slots. For example, save("menu", "X", "code", "c") posts name=X, code=c.
		String[] all = new String[params.length + 2];
		all[0] = "name";
		all[1] = name;
		System.arraycopy(params, 0, all, 2, params.length);
		ok("/admin/" + base + "/save", all);
		// The save answers no id, so the id is read back from the pageList row whose name equals
		// the posted name. This relies on uid keeping that name unique.
		return row(json("/admin/" + base + "/pageList", "name", name), "name", name).get("id").asText();
	}

	@Test
	public void buildsMenusFunctionsAndNavigations() throws Exception {
		// The node system and function definition come first because the menus below carry their
		// ids.
		String ns = save("nodeSystem", "系统" + uid, "code", "ns" + uid, "orderIndex", "1");
		String fd = save("funcDef", "功能" + uid, "code", "fd" + uid, "orderIndex", "1");
		// Both top menus take the node system id as parentId. Their orderIndex values 1 and 2 fix
		// the order asserted for menus.get(0) and menus.get(1).
		String m1 = save("menu", "菜单一" + uid, "code", "m1" + uid, "parentId", ns, "nodeSystemId", ns, "orderIndex", "1", "url", "/one");
		String m2 = save("menu", "菜单二" + uid, "code", "m2" + uid, "parentId", ns, "nodeSystemId", ns, "orderIndex", "2",
				"funcDefId", fd, "url", "/two");
		// A menu under m1 gives the second level, read below through m1's own "childrens".
		String m11 = save("menu", "子菜单" + uid, "code", "m11" + uid, "parentId", m1, "nodeSystemId", ns, "orderIndex", "1", "url", "/one/1");
		// A parentId of "-1" makes this a top-level group.
		String g = save("navControlGroup", "导航组" + uid, "code", "g" + uid, "parentId", "-1");
		String tc = save("navControl", "树控" + uid, "code", "tc" + uid, "navControlType", "treeNav", "navControlGroupId", g);
		String top = save("treeNavigation", "顶" + uid, "code", "t1" + uid, "parentId", tc, "orderIndex", "1");
		// This node sits under top and is saved with hide=1, so the tree below must mark it
		// hidden=true and top hidden=false.
		String hidden = save("treeNavigation", "藏" + uid, "code", "t2" + uid, "parentId", top, "orderIndex", "1", "hide", "1");
		String lc = save("navControl", "列控" + uid, "code", "lc" + uid, "navControlType", "listNav", "navControlGroupId", g);
		// l1 is given orderIndex 2 and l2 orderIndex 1, although l1 is saved first. The list below
		// must therefore return l2 first, which shows it is sorted by orderIndex and not by
		// insertion order.
		String l1 = save("listNavigation", "列一" + uid, "code", "l1" + uid, "navControl.id", lc, "orderIndex", "2");
		String l2 = save("listNavigation", "列二" + uid, "code", "l2" + uid, "navControl.id", lc, "orderIndex", "1");

		// The system is looked up by code, not id, and its menus come back under "childrens".
		JsonNode system = json("/admin/builder/loadNodeSystem", "nodeSystemCode", "ns" + uid);
		assertEquals(ns, system.get("id").asText());
		JsonNode menus = system.get("childrens");
		// Only m1 and m2 count here; m11 must appear only inside m1.
		assertEquals(2, menus.size());
		assertEquals(m1, menus.get(0).get("id").asText());
		assertEquals("/one", menus.get(0).get("url").asText());
		assertEquals(m11, menus.get(0).get("childrens").get(0).get("id").asText());
		assertEquals("/one/1", menus.get(0).get("childrens").get(0).get("url").asText());
		assertEquals(m2, menus.get(1).get("id").asText());
		assertEquals("/two", menus.get(1).get("url").asText());
		assertEquals(fd, menus.get(1).get("funcDefId").asText());

		// Both endpoints are expected to answer the same code and name for one function
		// definition.
		for (String endpoint : new String[] { "loadFuncDefMenu", "loadFuncDefNav" }) {
			JsonNode funcDef = json("/admin/builder/" + endpoint, "funcDefId", fd);
			assertEquals("fd" + uid, funcDef.get("code").asText());
			assertEquals("功能" + uid, funcDef.get("name").asText());
		}

		// The tree comes back as an array with the control as its single root. Its navigations sit
		// under "children", not "childrens".
		JsonNode tree = json("/admin/builder/loadTreeNavigation", "menuId", m2, "navControlId", tc);
		assertEquals(1, tree.size());
		assertEquals(tc, tree.get(0).get("id").asText());
		JsonNode topNode = tree.get(0).get("children").get(0);
		assertEquals(top, topNode.get("id").asText());
		assertEquals(false, topNode.get("hidden").asBoolean());
		assertEquals(hidden, topNode.get("children").get(0).get("id").asText());
		assertEquals(true, topNode.get("children").get(0).get("hidden").asBoolean());

		// The list navigations come back as a flat array of the control's items.
		JsonNode list = json("/admin/builder/loadListNavigation", "menuId", m2, "navControlId", lc);
		assertEquals(2, list.size());
		assertEquals(l2, list.get(0).get("id").asText());
		assertEquals(l1, list.get(1).get("id").asText());
	}

	/** The hand-written JSON stays valid with a quote in a name and with null properties. */
	@Test
	public void writesValidJsonWithQuotesAndNulls() throws Exception {
		// The same name, with a double quote inside, is used for the system, the function
		// definition, the menu and the binding. This covers each place the builder writes a name.
		String name = "引\"号" + uid;
		String ns = save("nodeSystem", name, "code", "q" + uid);
		String fd = save("funcDef", name, "code", "qf" + uid);
		String m = save("menu", name, "code", "qm" + uid, "parentId", ns, "nodeSystemId", ns);
		// This child menu has no code. Its parent's quoted name is checked through the "parent"
		// object below.
		save("menu", "空" + uid, "parentId", m, "nodeSystemId", ns);
		String g = save("navControlGroup", "引组" + uid, "code", "qg" + uid, "parentId", "-1");
		String nc = save("navControl", "引控" + uid, "code", "qn" + uid, "navControlType", "listNav", "navControlGroupId", g);
		// The binding's showNavName carries the quoted name into menuBindNavs.
		ok("/admin/menuBindNav/save", "menuId", m, "navControlId", nc, "showNavName", name);

		JsonNode system = json("/admin/builder/loadNodeSystem", "nodeSystemCode", "q" + uid);
		assertEquals(name, system.get("name").asText());
		JsonNode menu = system.get("childrens").get(0);
		assertEquals(name, menu.get("name").asText());
		assertEquals(name, menu.get("nodeSystemName").asText());
		// The menu was saved without orderIndex, so the JSON must hold a real null, not a string.
		assertTrue(menu.get("orderIndex").isNull());
		assertEquals(name, menu.get("childrens").get(0).get("parent").get("name").asText());
		assertEquals(name, menu.get("menuBindNavs").get(0).get("showNavName").asText());
		assertEquals(name, json("/admin/builder/loadFuncDefMenu", "funcDefId", fd).get("name").asText());
		// nothing found: every string empty, not "null"
		assertEquals("", json("/admin/builder/loadNodeSystem", "nodeSystemCode", "none" + uid).get("name").asText());
		// An unknown function-definition id on loadFuncDefNav likewise answers an empty code.
		assertEquals("", json("/admin/builder/loadFuncDefNav", "funcDefId", "none" + uid).get("code").asText());
	}
}
