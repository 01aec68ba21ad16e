/*
 * Drives the action-group and action endpoints through MockMvc against the shared test database,
 * using the uid suffix to tell this run's rows apart. The helpers save a group or an action, then
 * find its id by searching pageList by name. For that reason every name a test creates must be
 * unique within the run. Each test builds its own groups and actions, checks tree loading, page
 * forwards, form checks, filters, updates and suggestions, and then deletes the rows it made.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Action groups and actions (ActionGroupController, ActionController, ActionGroupTree). */
public class ActionTest extends AbstractWebTest {

	private String group(String name, String parentId) throws Exception {
		// The group code is "g" plus the name. If the row cannot be found afterwards, row returns
		// null and the following get throws, which fails the test.
		ok("/admin/actionGroup/save", "code", "g" + name, "name", name, "parentId", parentId, "orderIndex", "1");
		return row(json("/admin/actionGroup/pageList", "name", name), "name", name).get("id").asText();
	}

	private String action(String code, String name, String groupId, String orderIndex) throws Exception {
		// The name filter may match several rows, so the row is then picked by its exact code.
		ok("/admin/action/save", "code", code, "name", name, "actionGroupId", groupId, "orderIndex", orderIndex);
		return row(json("/admin/action/pageList", "name", name), "code", code).get("id").asText();
	}

	private boolean check(String param, String... params) throws Exception {
		// checkForm answers the body "true" or "false". parseBoolean turns any other body, an
		// error page for example, into false.
		return Boolean.parseBoolean(post("/admin/action/checkForm/" + param, params));
	}

	@Test
	public void managesGroupTreeAndActions() throws Exception {
		String parent = group("父" + uid, "-1");
		String child = group("子" + uid, parent);
		String a1 = action("a1" + uid, "动作一" + uid, child, "1");
		String a2 = action("a2" + uid, "动作二" + uid, child, "2");

		// The action tree begins with a synthetic root whose id is "-1", under which groups nest
		// and actions sit inside their group.
		JsonNode root = json("/admin/action/loadTree").get(0);
		assertEquals("-1", root.get("id").asText());
		JsonNode childNode = row(row(root.get("children"), "id", parent).get("children"), "id", child);
		// The child group has no subgroups, so its first children are the actions, ordered by
		// orderIndex: a1 (1) comes before a2 (2).
		assertEquals("Action", childNode.get("children").get(0).get("type").asText());
		assertEquals(a1, childNode.get("children").get(0).get("id").asText());
		assertEquals(a2, childNode.get("children").get(1).get("id").asText());
		JsonNode groups = json("/admin/actionGroup/loadTree");
		assertNotNull(row(row(groups.get(0).get("children"), "id", parent).get("children"), "id", child));
		// Both group-tree endpoints must answer the same JSON.
		assertEquals(groups, json("/admin/actionGroup/loadTree1"));
		for (String[] page : new String[][] { { "/admin/actionGroup/query", "actionGroup/actionGroupList" },
				{ "/admin/actionGroup/add?parentId=" + parent, "actionGroup/actionGroupAddForm" },
				{ "/admin/actionGroup/update/" + child, "actionGroup/actionGroupUpdateForm" },
				{ "/admin/actionGroup/view/" + child, "actionGroup/actionGroupViewForm" },
				{ "/admin/action/query", "action/actionList" }, { "/admin/action/add?actionGroupId=" + child, "action/actionAddForm" },
				{ "/admin/action/update/" + a1, "action/actionUpdateForm" }, { "/admin/action/view/" + a1, "action/actionViewForm" } }) {
			// Only the forwarded view path is compared here; unlike assertPages, the JSP file is
			// not checked to exist.
			assertEquals("/WEB-INF/views/admin/" + page[1] + ".jsp", mvc.perform(get(page[0])).andReturn().getResponse().getForwardedUrl());
		}

		// The code a1 is taken, so it is refused unless the id sent is that row's own.
		assertEquals(false, check("code", "code", "a1" + uid));
		assertEquals(true, check("code", "code", "a1" + uid, "id", a1));
		ok("/admin/action/update", "id", a1, "code", "a1" + uid, "name", "动作改" + uid);
		assertEquals("动作改" + uid, row(json("/admin/action/pageList", "name", uid), "id", a1).get("name").asText());

		// The parent still holds a child group, so a plain delete is refused. Removing the actions
		// first, then cascading over the children, clears both groups.
		refused("/admin/actionGroup/delete/" + parent);
		ok("/admin/action/deletes", "ids", a1 + "," + a2);
		ok("/admin/actionGroup/cascadeDeleteChildren/" + parent);
		// The name filter uid matches both of this test's groups, so a total of 0 shows both are
		// gone.
		assertEquals(0, json("/admin/actionGroup/pageList", "name", uid).get("total").asInt());
		assertNull(row(json("/admin/action/loadTree").get(0).get("children"), "id", parent));
	}

	/** Uniqueness checks, filters that must narrow, sorting, updates that keep the group, quoted names suggested, leaf deletes. */
	@Test
	public void checksFiltersAndDeletes() throws Exception {
		String g1 = group("甲" + uid, "-1");
		String g2 = group("乙" + uid, "-1");
		String leaf = group("丙" + uid, g1);
		// x has orderIndex 2 and y has 1 and sits in another group; the ordering checks below rely
		// on this.
		String x = action("x" + uid, "同名" + uid, g1, "2");
		action("y" + uid, "别名" + uid, g2, "1");

		// a taken name is refused, unless under another code or for the row itself; a blank value is refused
		assertEquals(false, check("name", "name", "同名" + uid));
		assertEquals(true, check("name", "name", "同名" + uid, "code", "z" + uid));
		assertEquals(true, check("name", "name", "同名" + uid, "code", "x" + uid, "id", x));
		assertEquals(false, check("code", "code", ""));
		assertEquals("false", post("/admin/actionGroup/checkForm/code", "code", "g甲" + uid));
		assertEquals("true", post("/admin/actionGroup/checkForm/code", "code", "g甲" + uid, "id", g1));

		// actionGroupId (the whole id only) and parentId narrow; orderIndex is the default order, a given sort replaces it
		JsonNode inG1 = json("/admin/action/pageList", "actionGroupId", g1);
		assertEquals(1, inG1.get("total").asInt());
		assertEquals(x, inG1.get("rows").get(0).get("id").asText());
		// Dropping the first character of the id must match nothing, which shows actionGroupId is
		// compared as a whole rather than with like.
		assertEquals(0, json("/admin/action/pageList", "actionGroupId", g1.substring(1)).get("total").asInt());
		// The default order is by orderIndex, so y (1) precedes x (2) even though they sit in
		// different groups.
		assertEquals("y" + uid, json("/admin/action/pageList", "name", uid).get("rows").get(0).get("code").asText());
		// An explicit sort by code ascending replaces that order, so x comes before y.
		assertEquals("x" + uid, json("/admin/action/pageList", "name", uid, "sort", "code", "order", "asc")
				.get("rows").get(0).get("code").asText());

		// an update binds onto the stored row: the group keeps its parent, the action its group
		ok("/admin/actionGroup/update", "id", leaf, "name", "丙'改" + uid);
		// The update sent no parentId, yet leaf is still found under g1.
		JsonNode children = json("/admin/actionGroup/pageList", "parentId", g1);
		assertEquals(1, children.get("total").asInt());
		assertEquals("丙'改" + uid, children.get("rows").get(0).get("name").asText());
		ok("/admin/action/update", "id", x, "name", "同名改" + uid);
		assertEquals(g1, row(json("/admin/action/pageList", "actionGroupId", g1), "id", x).get("actionGroup").get("id").asText());

		String auto = json("/admin/action/ajaxAutocomplete", "q", uid, "limit", "10").get("value").asText();
		// The value is single-quoted script text rather than JSON, so it is checked with contains.
		assertEquals(true, auto.contains("'label':'同名改" + uid + "'") && auto.contains("'label':'别名" + uid + "'"));
		assertEquals("[{'id':'" + g2 + "','label':'乙" + uid + "','value':'乙" + uid + "'}]",
				json("/admin/actionGroup/ajaxAutocomplete", "q", "乙" + uid, "limit", "10").get("value").asText());
		assertNotNull(row(json("/admin/action/loadAll"), "text", "别名" + uid));
		// suggestions parses that text, which proves the quote in the name did not break the
		// array.
		assertEquals("丙'改" + uid, suggestions("/admin/actionGroup/ajaxAutocomplete", "丙'改" + uid).get(0).get("label").asText());

		// leaf has no children or actions, so a plain delete succeeds.
		ok("/admin/actionGroup/delete/" + leaf);
		assertEquals(0, json("/admin/actionGroup/pageList", "parentId", g1).get("total").asInt());
	}
}
