/*
 * Creates navigation-control groups and navigation controls through the admin endpoints and checks
 * type filtering, the group tree, partial updates, code checks, the add-form model, loadAll and
 * deletes. Groups are made first because a control's save needs the group id. Each helper reads
 * the new id back from pageList by exact code. The second test also shows that a group with a
 * child is refused by delete but removed with its subtree by cascadeDeleteChildren.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Navigation-control groups and navigation controls (NavControlGroupController, NavControlController, NavControlGroupTree). */
public class NavControlTest extends AbstractWebTest {

	@Test
	public void groupWithTwoControlsFilteredTreedUpdatedDeleted() throws Exception {
		// The helpers take the parent or group id first and the code second. "-1" makes a
		// top-level group.
		String group = group("-1", "g");
		String tree = control(group, "t", "treeNav");
		String list = control(group, "l", "listNav");
		// Filtering by group and type leaves only the listNav control, so total must be 1.
		JsonNode byType = json("/admin/navControl/pageList", "navControlGroupId", group, "navControlType", "listNav");
		assertEquals(1, byType.get("total").asLong());
		assertEquals(list, byType.get("rows").get(0).get("id").asText());
		assertEquals(group, byType.get("rows").get(0).get("navControlGroupId").asText());

		// The tree runs from the "-1" root to the group and then to both controls.
		JsonNode groupNode = row(row(json("/admin/navControl/loadTree"), "id", "-1").get("children"), "id", group);
		assertNotNull(row(groupNode.get("children"), "id", tree));
		assertNotNull(row(groupNode.get("children"), "id", list));

		// Only the name and group are posted. The code must stay "t" plus uid, and the quote in
		// the name must reach the autocomplete label.
		ok("/admin/navControl/update", "id", tree, "name", "改'" + uid, "navControlGroupId", group);
		JsonNode updated = row(json("/admin/navControl/pageList", "navControlGroupId", group), "id", tree);
		assertEquals("改'" + uid, updated.get("name").asText());
		assertEquals("改'" + uid, suggestions("/admin/navControl/ajaxAutocomplete", "改'" + uid).get(0).get("label").asText());
		assertEquals("t" + uid, updated.get("code").asText());

		// Deleting both ids in one comma-separated value leaves the group with no controls.
		ok("/admin/navControl/deletes", "ids", tree + "," + list);
		assertEquals(0, json("/admin/navControl/pageList", "navControlGroupId", group).get("total").asLong());
	}

	@Test
	public void groupTreeLeafDeleteAndChecks() throws Exception {
		String parent = group("-1", "p");
		String child = group(parent, "c");
		// loadTree1 nests child under parent, while loadTree is checked only for parent under the
		// "-1" root.
		JsonNode parentNode = row(row(json("/admin/navControlGroup/loadTree1"), "id", "-1").get("children"), "id", parent);
		assertNotNull(row(parentNode.get("children"), "id", child));
		assertNotNull(row(row(json("/admin/navControlGroup/loadTree"), "id", "-1").get("children"), "id", parent));

		// an update keeps what is not posted; the code check accepts the group's own code only
		ok("/admin/navControlGroup/update", "id", child, "name", "改" + uid);
		assertEquals("c" + uid, row(json("/admin/navControlGroup/pageList", "parentId", parent), "id", child).get("code").asText());
		assertEquals("false", post("/admin/navControlGroup/checkForm/code", "code", "c" + uid));
		assertEquals("true", post("/admin/navControlGroup/checkForm/code", "code", "c" + uid, "id", child));

		// the add forms carry the parent, type and group they were opened for
		mvc.perform(get("/admin/navControlGroup/add").param("parentId", parent))
				.andExpect(forwardedUrl("/WEB-INF/views/admin/navControlGroup/navControlGroupAddForm.jsp"))
				.andExpect(model().attribute("parentId", parent));
		// The control add form keeps the group id it was opened with in its model.
		mvc.perform(get("/admin/navControl/add").param("navControlType", "treeNav").param("navControlGroupId", parent))
				.andExpect(model().attribute("navControlGroupId", parent));

		// a control's code check accepts its own code on update
		String control = control(parent, "k", "treeNav");
		assertEquals("false", post("/admin/navControl/checkForm/code", "code", "k" + uid));
		assertEquals("true", post("/admin/navControl/checkForm/code", "code", "k" + uid, "id", control));
		// loadAll is parsed with the plain mapper and must include the control just saved.
		assertNotNull(row(mapper.readTree(post("/admin/navControl/loadAll")), "id", control));
		ok("/admin/navControl/deletes", "ids", control);

		// only a leaf is deleted; cascadeDeleteChildren removes the whole subtree
		refused("/admin/navControlGroup/delete/" + parent);
		ok("/admin/navControlGroup/cascadeDeleteChildren/" + parent);
		assertEquals(0, json("/admin/navControlGroup/pageList", "parentId", parent).get("total").asLong());
		// The cascade removes parent as well as child.
		assertNull(row(json("/admin/navControlGroup/pageList", "name", uid), "id", parent));
	}

	/**
	 * The name is "组" plus code plus uid, so the name filter finds only this group.
	 */
	private String group(String parentId, String code) throws Exception {
		ok("/admin/navControlGroup/save", "parentId", parentId, "code", code + uid, "name", "组" + code + uid, "orderIndex", "1");
		return row(json("/admin/navControlGroup/pageList", "name", code + uid), "code", code + uid).get("id").asText();
	}

	private String control(String group, String code, String type) throws Exception {
		ok("/admin/navControl/save", "navControlGroupId", group, "code", code + uid, "name", "控件" + code + uid,
				"navControlType", type, "orderIndex", "1");
		return row(json("/admin/navControl/pageList", "navControlGroupId", group), "code", code + uid).get("id").asText();
	}
}
