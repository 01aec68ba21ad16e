/*
 * Creates function-definition groups, function definitions, control registers and function layouts
 * through the admin endpoints and checks their listing, autocomplete, update, load and delete
 * rules. Each helper posts a save and reads the new id back from pageList by exact code. A layout
 * needs both a definition and a register, so those are made first. The single-quoted output of
 * load/{id} is read with singleQuoted.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** Function-definition groups, function definitions and their layouts. */
public class FuncDefTest extends AbstractWebTest {

	/**
	 * The name is "组" plus the code, so the name filter finds the group by its code.
	 */
	private String group(String code, String parentId) throws Exception {
		ok("/admin/funcDefGroup/save", "code", code, "name", "组" + code, "parentId", parentId);
		return row(json("/admin/funcDefGroup/pageList", "name", code), "code", code).get("id").asText();
	}

	private String def(String code, String groupId) throws Exception {
		ok("/admin/funcDef/save", "code", code, "name", "定义" + code, "funcDefGroupId", groupId);
		return row(json("/admin/funcDef/pageList", "name", code), "code", code).get("id").asText();
	}

	private String register(String code) throws Exception {
		ok("/admin/controlRegister/save", "code", code, "name", "控件" + code);
		return row(json("/admin/controlRegister/pageList", "name", code), "code", code).get("id").asText();
	}

	/**
	 * The layout is tied to its definition through the nested property funcDef.id and found again
	 * by filtering on funcDefId.
	 */
	private String layout(String defId, String code, String registerId) throws Exception {
		ok("/admin/funcLayout/save", "funcDef.id", defId, "code", code, "name", "布局" + code, "funcType", "funcPanel",
				"controlRegisterId", registerId);
		return row(json("/admin/funcLayout/pageList", "funcDefId", defId), "code", code).get("id").asText();
	}

	@Test
	public void siblingGroupsDefinitionAndLayouts() throws Exception {
		// parent has two children, used and empty. Deleting empty leaves used in place, so parent
		// is still refused as a non-leaf.
		String parent = group("p" + uid, "-1"), used = group("a" + uid, parent), empty = group("b" + uid, parent);
		String def = def("d" + uid, used), reg = register("r" + uid);
		// Both layouts hang on the same definition and register, so the count by funcDefId is 2.
		String l1 = layout(def, "x" + uid, reg), l2 = layout(def, "y" + uid, reg);
		assertEquals(2, json("/admin/funcLayout/pageList", "funcDefId", def).get("total").asLong());

		ok("/admin/funcDefGroup/delete/" + empty);
		assertEquals("删除失败,该节点不是叶子节点", refused("/admin/funcDefGroup/delete/" + parent).get("operateMessage").asText());

		// Autocomplete on l1's full name must answer a value holding l1's id but not l2's. The
		// names "布局x"+uid and "布局y"+uid differ only in x and y.
		String found = json("/admin/funcLayout/ajaxAutocomplete", "q", "布局x" + uid, "limit", "10").get("value").asText();
		assertTrue(found, found.contains(l1));
		assertFalse(found, found.contains(l2));

		String reg2 = register("s" + uid);
		// Updating l2 through save/{id} changes its name, type and register. funcDef.id is not
		// posted, and the load below must still show def.
		ok("/admin/funcLayout/save/" + l2, "name", "新" + uid, "funcType", "funcPage", "controlRegisterId", reg2);
		JsonNode loaded = singleQuoted.readTree(post("/admin/funcLayout/load/" + l2));
		assertEquals("新" + uid, loaded.get("name").asText());
		assertEquals("funcPage", loaded.get("funcType").asText());
		assertEquals(reg2, loaded.get("controlRegisterId").asText());
		assertEquals(def, loaded.get("funcDefId").asText());
		assertPages("/admin/funcDefGroup/query", "/admin/funcDefGroup/add?parentId=" + parent, "/admin/funcDefGroup/update/" + used,
				"/admin/funcDefGroup/view/" + used, "/admin/funcDef/query", "/admin/funcDef/add", "/admin/funcDef/update/" + def,
				"/admin/funcDef/view/" + def, "/admin/funcLayout/query", "/admin/funcLayout/add", "/admin/funcLayout/update/" + l2,
				"/admin/funcLayout/view/" + l2);
	}

	@Test
	public void definitionsKeepTheirRules() throws Exception {
		// d1 sits in top and d2 in sub, so filtering by sub must count only d2.
		String top = group("t" + uid, "-1"), sub = group("s" + uid, top);
		String d1 = def("d1" + uid, top), d2 = def("d2" + uid, sub);
		// a quote in a name stays inside its suggestion
		ok("/admin/funcDefGroup/update", "id", top, "name", "组t'" + uid);
		ok("/admin/funcDef/update", "id", d1, "name", "定义'" + uid);
		assertEquals("组t'" + uid, suggestions("/admin/funcDefGroup/ajaxAutocomplete", "组t'" + uid).get(0).get("label").asText());
		assertEquals("定义'" + uid, suggestions("/admin/funcDef/ajaxAutocomplete", "定义'" + uid).get(0).get("label").asText());
		JsonNode inSub = json("/admin/funcDef/pageList", "funcDefGroupId", sub);
		assertEquals(1, inSub.get("total").asLong());
		assertEquals("组s" + uid, row(inSub, "id", d2).get("funcDefGroupName").asText());
		// The code check accepts d1's code for d1 itself and refuses it for d2.
		assertEquals("true", post("/admin/funcDef/checkForm/code", "code", "d1" + uid, "id", d1));
		assertEquals("false", post("/admin/funcDef/checkForm/code", "code", "d1" + uid, "id", d2));

		// The tree nests sub under top and lists d2 under sub with type "FuncDef".
		JsonNode tree = json("/admin/funcDef/loadTree");
		assertNotNull(node(node(tree, top).get("children"), sub));
		assertEquals("FuncDef", node(node(tree, sub).get("children"), d2).get("type").asText());

		String reg = register("r" + uid), lay = layout(d1, "l" + uid, reg);
		// The layout references d1, so the delete of d1 is refused until the layout is gone. After
		// that, both definitions go in one call.
		assertEquals("删除失败,该记录正在被引用", refused("/admin/funcDef/deletes", "ids", d1).get("operateMessage").asText());
		ok("/admin/funcLayout/delete/" + lay);
		assertNull(row(json("/admin/funcLayout/pageList", "funcDefId", d1), "id", lay));
		ok("/admin/funcDef/deletes", "ids", d1 + "," + d2);

		// The cascade from top removes sub too, so no group carrying uid in its name is left.
		ok("/admin/funcDefGroup/cascadeDeleteChildren/" + top);
		assertEquals(0, json("/admin/funcDefGroup/pageList", "name", uid).get("total").asLong());
	}
}
