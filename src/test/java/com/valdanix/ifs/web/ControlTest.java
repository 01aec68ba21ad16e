/*
 * Creates control groups, control registers, actions and control functions through the admin
 * endpoints and checks listing, filtering, update, load, delete and the refusals. Each helper
 * posts a save and recovers the new id by filtering pageList on the code, which is part of every
 * name, then picking the row with that exact code. A register needs a group and a function needs
 * an action and a register, so the tests create them in that order. The loose mapper is kept for
 * reading the single-quoted object that load answers.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Control groups, control registers and control functions. */
public class ControlTest extends AbstractWebTest {

	/** Reads the single-quoted object that load/{id} writes. */
	private final ObjectMapper loose = new ObjectMapper().enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES,
			JsonParser.Feature.ALLOW_TRAILING_COMMA);

	/**
	 * The name is "组" plus the code, so filtering pageList by name with the code finds the row.
	 * For example, code "gX" gives name "组gX", which contains "gX".
	 */
	private String group(String code, String parentId) throws Exception {
		ok("/admin/controlGroup/save", "code", code, "name", "组" + code, "parentId", parentId);
		return row(json("/admin/controlGroup/pageList", "name", code), "code", code).get("id").asText();
	}

	private String register(String code, String groupId) throws Exception {
		ok("/admin/controlRegister/save", "code", code, "name", "控件" + code, "controlGroupId", groupId);
		return row(json("/admin/controlRegister/pageList", "name", code), "code", code).get("id").asText();
	}

	private String action(String code) throws Exception {
		ok("/admin/action/save", "code", code, "name", "动作" + code);
		return row(json("/admin/action/pageList", "name", code), "code", code).get("id").asText();
	}

	@Test
	public void registerListsItsFunctionsWithTheirActions() throws Exception {
		// A parentId of "-1" makes the group top-level, and the register is placed in it.
		String grp = group("g" + uid, "-1"), reg = register("r" + uid, grp);
		String a1 = action("a1" + uid), a2 = action("a2" + uid);
		// The register is posted as the nested property controlRegister.id, not as a flat id.
		ok("/admin/controlFunc/save", "actionId", a1, "controlRegister.id", reg, "bgUrl", "/one");
		ok("/admin/controlFunc/save", "actionId", a2, "controlRegister.id", reg, "bgUrl", "/two");
		// Filtering by register counts only the two functions just saved, so total must be 2.
		JsonNode funcs = json("/admin/controlFunc/pageList", "controlRegisterId", reg);
		assertEquals(2, funcs.get("total").asLong());
		assertEquals(reg, row(funcs, "actionName", "动作a2" + uid).get("controlRegisterId").asText());
		String f1 = row(funcs, "actionName", "动作a1" + uid).get("id").asText();

		// Saving to save/{id} updates f1: the action changes from a1 to a2. The register is not
		// posted, and the load below must still show reg.
		ok("/admin/controlFunc/save/" + f1, "actionId", a2, "bgUrl", "/changed", "bgMethodName", "run");
		JsonNode loaded = loose.readTree(post("/admin/controlFunc/load/" + f1));
		assertEquals(a2, loaded.get("actionId").asText());
		assertEquals(reg, loaded.get("controlRegisterId").asText());
		assertEquals("/changed", loaded.get("bgUrl").asText());
		assertEquals("run", loaded.get("bgMethodName").asText());

		// Opens the query, add, update and view pages of all three entities with the ids made
		// above.
		assertPages("/admin/controlGroup/query", "/admin/controlGroup/add?parentId=" + grp, "/admin/controlGroup/update/" + grp,
				"/admin/controlGroup/view/" + grp, "/admin/controlRegister/query", "/admin/controlRegister/add",
				"/admin/controlRegister/update/" + reg, "/admin/controlRegister/view/" + reg, "/admin/controlFunc/query",
				"/admin/controlFunc/add", "/admin/controlFunc/update/" + f1, "/admin/controlFunc/view/" + f1);
		// After the delete, the register keeps only the other function: total 1, and no row has
		// f1's id.
		ok("/admin/controlFunc/delete/" + f1);
		funcs = json("/admin/controlFunc/pageList", "controlRegisterId", reg);
		assertEquals(1, funcs.get("total").asLong());
		assertNull(row(funcs, "id", f1));
	}

	@Test
	public void groupsAndRegistersKeepTheirRules() throws Exception {
		// The three groups form a chain top > sub > leaf. top has a child, so its delete is
		// refused, while leaf can be deleted.
		String top = group("t" + uid, "-1"), sub = group("s" + uid, top), leaf = group("l" + uid, sub);
		assertEquals("删除失败,该节点不是叶子节点", refused("/admin/controlGroup/delete/" + top).get("operateMessage").asText());
		ok("/admin/controlGroup/delete/" + leaf);

		// reg goes in sub and other goes in top, so filtering by sub must count exactly one
		// register.
		String reg = register("r" + uid, sub), other = register("o" + uid, top);
		JsonNode inSub = json("/admin/controlRegister/pageList", "controlGroupId", sub);
		assertEquals(1, inSub.get("total").asLong());
		assertEquals("组s" + uid, row(inSub, "id", reg).get("controlGroupName").asText());
		// checkForm/code answers "true" when the code belongs to the record with the posted id,
		// and "false" when another record holds it.
		assertEquals("true", post("/admin/controlRegister/checkForm/code", "code", "r" + uid, "id", reg));
		assertEquals("false", post("/admin/controlRegister/checkForm/code", "code", "r" + uid, "id", other));

		// The tree nests groups inside groups and registers inside their group, with type
		// "ControlRegister".
		JsonNode tree = json("/admin/controlRegister/loadTree");
		assertNotNull(node(node(tree, top).get("children"), sub));
		assertEquals("ControlRegister", node(node(tree, sub).get("children"), reg).get("type").asText());

		// A function referencing reg makes the register's delete refused as in use, until that
		// function is removed.
		ok("/admin/controlFunc/save", "actionId", action("a" + uid), "controlRegister.id", reg);
		assertEquals("删除失败,该记录正在被引用", refused("/admin/controlRegister/deletes", "ids", reg).get("operateMessage").asText());
		String func = json("/admin/controlFunc/pageList", "controlRegisterId", reg).get("rows").get(0).get("id").asText();
		ok("/admin/controlFunc/delete/" + func);
		// deletes takes the ids as one comma-separated value.
		ok("/admin/controlRegister/deletes", "ids", reg + "," + other);

		// The cascade from top removes sub too, so no group whose name carries uid remains.
		ok("/admin/controlGroup/cascadeDeleteChildren/" + top);
		assertEquals(0, json("/admin/controlGroup/pageList", "name", uid).get("total").asLong());
	}
}
