/*
 * Creates a navigation group, tree and list navigation controls, and tree and list navigations
 * through the admin endpoints. It checks their trees, detail saves, loads, refusals and deletes. A
 * tree navigation's parentId may be a control or another tree node, while a list navigation
 * attaches to its control through navControl.id. Each helper reads the new id back from pageList
 * by exact code. Detail saves go to save/{id}, and load/{id} is read with singleQuoted.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Tree and list navigations (Tree/ListNavigation(Detail)Controller, TreeNavigationTree, ListNavigationTree). */
public class NavigationTest extends AbstractWebTest {

	@Test
	public void treeAndListNavigationsOfTwoControls() throws Exception {
		String group = group();
		String treeControl = control(group, "t", "treeNav");
		// top takes the tree control as parent and child takes top as parent; the same parentId
		// field serves both.
		String top = treeNav(treeControl, "top");
		String child = treeNav(top, "sub");
		String listControl = control(group, "l", "listNav");
		String first = listNav(listControl, "one");
		String second = listNav(listControl, "two");

		// The tree runs from the "-1" root to the control, then to top, then to child.
		JsonNode controlNode = row(row(json("/admin/treeNavigation/loadTree", "navControlId", treeControl), "id", "-1").get("children"), "id", treeControl);
		assertNotNull(row(row(controlNode.get("children"), "id", top).get("children"), "id", child));
		JsonNode listNode = row(row(json("/admin/listNavigation/loadTree", "navControlId", listControl), "id", "-1").get("children"), "id", listControl);
		// Exactly the two items saved under the list control must appear, in any order.
		assertEquals(2, listNode.get("children").size());
		assertNotNull(row(listNode.get("children"), "id", first));
		assertNotNull(row(listNode.get("children"), "id", second));

		String funcDef = funcDef();
		// The detail save posts only funcDefId and funcBindTag, so the load below must keep the
		// code "top" plus uid.
		ok("/admin/treeNavigation/save/" + top, "funcDefId", funcDef, "funcBindTag", "tag");
		JsonNode loaded = singleQuoted.readTree(post("/admin/treeNavigation/load/" + top));
		assertEquals(funcDef, loaded.get("funcDefId").asText());
		assertEquals("top" + uid, loaded.get("code").asText());
		// a child saved under a tree node takes that node's control
		assertEquals(treeControl, singleQuoted.readTree(post("/admin/treeNavigation/load/" + child)).get("navControlId").asText());

		// Once child is deleted, no tree navigation carries its name.
		ok("/admin/treeNavigation/delete/" + child);
		assertEquals(0, json("/admin/treeNavigation/pageList", "name", "sub" + uid).get("total").asLong());
	}

	@Test
	public void navigationRulesAndRefusals() throws Exception {
		String group = group();
		String listControl = control(group, "l", "listNav");
		String item = listNav(listControl, "one");
		// the list detail save sets the function definition, and blanks clear it and the bind tag
		String funcDef = funcDef();
		// The first save sets the function definition, bind tag and url.
		ok("/admin/listNavigation/save/" + item, "funcDefId", funcDef, "funcBindTag", "tag", "url", "/u" + uid);
		JsonNode loaded = singleQuoted.readTree(post("/admin/listNavigation/load/" + item));
		assertEquals(funcDef, loaded.get("funcDefId").asText());
		assertEquals(listControl, loaded.get("navControlId").asText());
		// The second save blanks funcDefId and funcBindTag and renames the item with a single
		// quote, but posts no url.
		ok("/admin/listNavigation/save/" + item, "funcDefId", "", "funcBindTag", "", "name", "o'ne" + uid);
		loaded = singleQuoted.readTree(post("/admin/listNavigation/load/" + item));
		// After the blanking, funcDefId reads as "" while funcBindTag reads as the text "null".
		// The url posted earlier must remain.
		assertEquals("", loaded.get("funcDefId").asText());
		assertEquals("null", loaded.get("funcBindTag").asText());
		assertEquals("/u" + uid, loaded.get("url").asText());

		// a parent that is neither a control nor a tree node, and a list item without a control, are refused
		refused("/admin/treeNavigation/save", "parentId", "none" + uid, "code", "x" + uid, "name", "x" + uid);
		// The list save without navControl.id must be refused.
		refused("/admin/listNavigation/save", "code", "y" + uid, "name", "y" + uid);

		// The tree query page passes the navControlId it was given into its model, even for a
		// listNav control.
		mvc.perform(get("/admin/treeNavigation/query").param("navControlId", listControl))
				.andExpect(forwardedUrl("/WEB-INF/views/admin/treeNavigation/treeNavigationList.jsp"))
				.andExpect(model().attribute("navControlId", listControl));
		// The quote in the renamed item survives into its autocomplete label.
		assertEquals("o'ne" + uid, suggestions("/admin/listNavigation/ajaxAutocomplete", "o'ne" + uid).get(0).get("label").asText());
		ok("/admin/listNavigation/delete/" + item);
		assertEquals(0, json("/admin/listNavigation/pageList", "name", "o'ne" + uid).get("total").asLong());
	}

	private String group() throws Exception {
		ok("/admin/navControlGroup/save", "parentId", "-1", "code", "ng" + uid, "name", "组ng" + uid);
		return row(json("/admin/navControlGroup/pageList", "name", "ng" + uid), "code", "ng" + uid).get("id").asText();
	}

	private String control(String group, String code, String type) throws Exception {
		ok("/admin/navControl/save", "navControlGroupId", group, "code", code + uid, "name", "控件" + code + uid,
				"navControlType", type);
		return row(json("/admin/navControl/pageList", "navControlGroupId", group), "code", code + uid).get("id").asText();
	}

	private String funcDef() throws Exception {
		ok("/admin/funcDef/save", "code", "nf" + uid, "name", "功能nf" + uid);
		return row(json("/admin/funcDef/pageList", "name", "nf" + uid), "code", "nf" + uid).get("id").asText();
	}

	/**
	 * parentId may be a control id or a tree node id.
	 */
	private String treeNav(String parentId, String code) throws Exception {
		ok("/admin/treeNavigation/save", "parentId", parentId, "code", code + uid, "name", code + uid, "orderIndex", "1");
		return row(json("/admin/treeNavigation/pageList", "name", code + uid), "code", code + uid).get("id").asText();
	}

	/**
	 * The control goes in as the nested property navControl.id.
	 */
	private String listNav(String control, String code) throws Exception {
		ok("/admin/listNavigation/save", "navControl.id", control, "code", code + uid, "name", code + uid, "orderIndex", "1");
		return row(json("/admin/listNavigation/pageList", "name", code + uid), "code", code + uid).get("id").asText();
	}
}
