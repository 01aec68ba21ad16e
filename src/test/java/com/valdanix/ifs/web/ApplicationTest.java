/*
 * Drives the application and node-system endpoints through MockMvc, creating rows tagged with uid
 * and deleting them by the end of each test. Application URLs carry the .smvc suffix and filter
 * with search_OPERATOR_property parameters. Node-system URLs have no suffix and take a plain name
 * filter. Ids are found through pageList, then used for page forwards, view models, updates,
 * suggestions and deletes.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

import com.fasterxml.jackson.databind.JsonNode;
import com.valdanix.framework.model.PersistentNode;

/** Applications (ApplicationController, .smvc) and node systems (NodeSystemController). */
public class ApplicationTest extends AbstractWebTest {

	private String id(String pageList, String nameParam, String name) throws Exception {
		// Fails with a NullPointerException if no row carries exactly that name.
		return row(json(pageList, nameParam, name), "name", name).get("id").asText();
	}

	/** The model attribute of a view handler, which must forward to its form under WEB-INF/views. */
	private PersistentNode viewed(String url, String attribute) throws Exception {
		// The view handler is checked on both its forward path and its model.
		MvcResult result = mvc.perform(get(url)).andReturn();
		assertEquals("/WEB-INF/views/admin/" + attribute + "/" + attribute + "ViewForm.jsp", result.getResponse().getForwardedUrl());
		// The model entry is cast to PersistentNode, so an attribute of any other type fails with
		// ClassCastException.
		return (PersistentNode) result.getModelAndView().getModel().get(attribute);
	}

	@Test
	public void managesApplicationsAndNodeSystems() throws Exception {
		ok("/admin/application/save.smvc", "code", "a1" + uid, "name", uid + "应用一");
		ok("/admin/application/save.smvc", "code", "a2" + uid, "name", uid + "应用二");
		ok("/admin/nodeSystem/save", "code", "n1" + uid, "name", "系统一" + uid, "orderIndex", "1");
		ok("/admin/nodeSystem/save", "code", "n2" + uid, "name", "系统二" + uid, "orderIndex", "2");

		// Both application names begin with uid, so the like filter counts both of them.
		assertEquals(2, json("/admin/application/pageList.smvc", "search_LIKE_name", uid).get("total").asInt());
		JsonNode one = json("/admin/application/pageList.smvc", "search_LIKE_name", uid + "应用一");
		assertEquals(1, one.get("total").asInt());
		assertEquals(2, json("/admin/nodeSystem/pageList", "name", uid).get("total").asInt());
		String a1 = one.get("rows").get(0).get("id").asText();
		// Each lookup runs a like search on the full name and then matches it exactly.
		String a2 = id("/admin/application/pageList.smvc", "search_LIKE_name", uid + "应用二");
		String n1 = id("/admin/nodeSystem/pageList", "name", "系统一" + uid);
		String n2 = id("/admin/nodeSystem/pageList", "name", "系统二" + uid);

		for (String[] page : new String[][] { { "/admin/application/query.smvc", "application/applicationList" },
				{ "/admin/application/add.smvc", "application/applicationAddForm" },
				{ "/admin/application/update/" + a1 + ".smvc", "application/applicationUpdateForm" },
				{ "/admin/nodeSystem/query", "nodeSystem/nodeSystemList" }, { "/admin/nodeSystem/add", "nodeSystem/nodeSystemAddForm" },
				{ "/admin/nodeSystem/update/" + n1, "nodeSystem/nodeSystemUpdateForm" } }) {
			// The same forward check used in ActionTest, here with .smvc on the application URLs.
			assertEquals("/WEB-INF/views/admin/" + page[1] + ".jsp", mvc.perform(get(page[0])).andReturn().getResponse().getForwardedUrl());
		}
		ok("/admin/application/update.smvc", "id", a1, "name", uid + "应用改");
		ok("/admin/nodeSystem/update", "id", n1, "name", "系统改" + uid);
		// The model of the view handler, not the page list, must show the updated name.
		assertEquals(uid + "应用改", viewed("/admin/application/view/" + a1 + ".smvc", "application").getName());
		assertEquals("系统改" + uid, viewed("/admin/nodeSystem/view/" + n1, "nodeSystem").getName());

		String apps = json("/admin/application/ajaxAutocomplete.smvc", "q", uid, "limit", "10").get("value").asText();
		// After the rename, the suggestions must hold the new name of a1 and the unchanged name of
		// a2.
		assertTrue(apps, apps.contains("'label':'" + uid + "应用二'") && apps.contains("'label':'" + uid + "应用改'"));
		String systems = json("/admin/nodeSystem/ajaxAutocomplete", "q", "二" + uid, "limit", "10").get("value").asText();
		// q "二" plus uid matches only the second system, so the whole answer string can be
		// compared exactly.
		assertEquals("[{'id':'" + n2 + "','label':'系统二" + uid + "','value':'系统二" + uid + "'}]", systems);
		// a quote in a name stays inside its suggestion
		ok("/admin/application/update.smvc", "id", a2, "name", uid + "应'用");
		ok("/admin/nodeSystem/update", "id", n2, "name", "系统'" + uid);
		// The parsed suggestion must hold the quoted name unchanged, so the quote cannot have
		// ended the string early.
		assertEquals(uid + "应'用", suggestions("/admin/application/ajaxAutocomplete.smvc", uid + "应'用").get(0).get("label").asText());
		assertEquals("系统'" + uid, suggestions("/admin/nodeSystem/ajaxAutocomplete", "系统'" + uid).get(0).get("label").asText());

		// Three delete forms are used: a single id in the path, deletes with one id, and deletes
		// with a comma list.
		ok("/admin/application/delete/" + a1 + ".smvc");
		ok("/admin/application/deletes.smvc", "ids", a2);
		ok("/admin/nodeSystem/deletes", "ids", n1 + "," + n2);
		assertEquals(0, json("/admin/application/pageList.smvc", "search_LIKE_name", uid).get("total").asInt());
		assertEquals(0, json("/admin/nodeSystem/pageList", "name", uid).get("total").asInt());
	}

	/** Filters, paging and sorting that must narrow or order, and an update that keeps what it was not sent. */
	@Test
	public void filtersSortsPagesAndKeepsUnsentFields() throws Exception {
		for (int i = 1; i <= 3; i++) {
			// orderIndex is 4 - i, so s1, s2 and s3 get 3, 2 and 1, the reverse of their code
			// order.
			ok("/admin/application/save.smvc", "code", "f" + i + uid, "name", "筛" + uid + i);
			ok("/admin/nodeSystem/save", "code", "s" + i + uid, "name", "排" + uid + i, "orderIndex", Integer.toString(4 - i),
					"description", "说明" + i);
		}
		// search_EQ_ matches exactly; unknown operators and blank values are ignored
		JsonNode eq = json("/admin/application/pageList.smvc", "search_EQ_code", "f2" + uid, "search_GT_code", "x",
				"search_LIKE_name", " ");
		// Only the EQ filter is applied: GT is unknown and the like value is blank, so exactly f2
		// remains.
		assertEquals(1, eq.get("total").asInt());
		assertEquals("筛" + uid + "2", eq.get("rows").get(0).get("name").asText());
		// a page of one row still reports the whole total; sort with order applies
		JsonNode page = json("/admin/application/pageList.smvc", "search_LIKE_name", uid, "rows", "1", "page", "2",
				"sort", "code", "order", "desc");
		// With codes sorted f3, f2, f1, one row per page and page 2, the page holds f2, while
		// total still counts all 3.
		assertEquals(3, page.get("total").asInt());
		assertEquals(1, page.get("rows").size());
		assertEquals("f2" + uid, page.get("rows").get(0).get("code").asText());

		// node systems: a sort that is a property path applies, anything else falls back to orderIndex
		JsonNode byCode = json("/admin/nodeSystem/pageList", "name", uid, "sort", "code", "order", "asc");
		assertEquals("s1" + uid, byCode.get("rows").get(0).get("code").asText());
		JsonNode byIndex = json("/admin/nodeSystem/pageList", "name", uid, "sort", "code;", "order", "asc");
		// "code;" is not a property path, so the order falls back to orderIndex ascending, and s3
		// (1) comes first.
		assertEquals("s3" + uid, byIndex.get("rows").get(0).get("code").asText());

		// an update binds onto the stored row: fields not sent keep their values
		String s1 = id("/admin/nodeSystem/pageList", "name", "排" + uid + "1");
		// Only id and name are sent, so description and orderIndex must survive the update.
		ok("/admin/nodeSystem/update", "id", s1, "name", "排" + uid + "1改");
		JsonNode updated = row(json("/admin/nodeSystem/pageList", "name", uid), "id", s1);
		assertEquals("说明1", updated.get("description").asText());
		// 3 is the 4 - 1 that s1 was given when it was saved.
		assertEquals(3, updated.get("orderIndex").asInt());
		// an update of an id that is not there is refused
		refused("/admin/application/update.smvc", "id", "nosuch" + uid, "name", "x");
	}
}
