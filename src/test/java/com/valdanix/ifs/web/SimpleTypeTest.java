/*
 * Integration tests drive the admin web endpoints for simple type groups, simple types and fields,
 * then check the resulting MariaDB schema through a JdbcTemplate built on the context's dataSource
 * bean. The columns and indexed helpers read information_schema, while typeId, fieldId and addType
 * turn the codes a test chose into ids by searching the pageList endpoints. Each test first saves
 * its own group, then types under it, then fields, because every later call needs an id returned
 * by an earlier lookup. Codes are a letter prefix plus uid, and the final assertions count matches
 * on uid.
 */
package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.valdanix.ifs.model.DataTypeDefine;
import com.valdanix.ifs.model.Field;

/** Simple type groups, simple types and their fields as MariaDB tables and columns. */
public class SimpleTypeTest extends AbstractWebTest {

	/** Column name to column type of the table in the test database; empty when there is no table. */
	private Map<String, String> columns(String table) {
		// The query is limited to database(), the current schema. column_type holds the full type,
		// such as varchar(50), so tests can compare lengths directly.
		JdbcTemplate jdbc = new JdbcTemplate(wac.getBean("dataSource", DataSource.class));
		Map<String, String> result = new HashMap<String, String>();
		for (Map<String, Object> c : jdbc.queryForList("select column_name n, column_type t from information_schema.columns"
				+ " where table_schema = database() and table_name = ?", table)) {
			result.put((String) c.get("n"), (String) c.get("t"));
		}
		return result;
	}

	/**
	 * Any statistics row for the column counts, whether it comes from a single-column or a
	 * composite index, so the result is true when the count is above zero.
	 */
	private boolean indexed(String table, String column) {
		JdbcTemplate jdbc = new JdbcTemplate(wac.getBean("dataSource", DataSource.class));
		return jdbc.queryForObject("select count(*) from information_schema.statistics where table_schema = database()"
				+ " and table_name = ? and column_name = ?", Integer.class, table, column) > 0;
	}

	/**
	 * Takes the first row of an exact-code search. If nothing matches, Jackson's get(0) returns
	 * null and the chained get throws, which fails the test.
	 */
	private String typeId(String code) throws Exception {
		return json("/admin/simpleType/pageList", "search_EQ_simpleType.code", code).get("rows").get(0).get("id").asText();
	}

	/**
	 * Searches among the fields listed for the type and selects the one whose code matches.
	 */
	private String fieldId(String typeId, String code) throws Exception {
		return row(json("/admin/field/pageList", "nodeTypeId", typeId), "code", code).get("id").asText();
	}

	/**
	 * Appends the extra key/value pairs after the fixed ones. For example, more =
	 * {"isVirtual","1"} gives a 10-element array ending in isVirtual, 1. A parentId of "-1" makes
	 * a root type.
	 */
	private String addType(String code, String parentId, String groupId, String... more) throws Exception {
		String[] params = { "code", code, "name", "类型" + code, "parentId", parentId, "simpleTypeGroupId", groupId };
		String[] all = new String[params.length + more.length];
		System.arraycopy(params, 0, all, 0, params.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		ok("/admin/simpleType/save", all);
		return typeId(code);
	}

	@Test
	public void typesAreTablesAndFieldsAreColumns() throws Exception {
		// A parentId of -1 saves a top-level group.
		ok("/admin/simpleTypeGroup/save", "code", "g" + uid, "name", "组" + uid, "parentId", "-1");
		String groupId = row(json("/admin/simpleTypeGroup/pageList", "search_EQ_simpleTypeGroup.code", "g" + uid), "code", "g" + uid).get("id").asText();
		String parent = "p" + uid, child = "c" + uid;
		String parentId = addType(parent, "-1", groupId);
		addType(child, parentId, groupId);

		// Fields are added to the parent only, and the loop expects columns in both tables, so
		// fields reach descendant tables.
		ok("/admin/field/save", "nodeTypeId", parentId, "code", "title", "name", "标题", "dataType", "String", "dataLength", "50");
		ok("/admin/field/save", "nodeTypeId", parentId, "code", "amount", "name", "数量", "dataType", "integer");
		for (String table : new String[] { parent, child }) {
			assertEquals(table, "varchar(50)", columns(table).get("title"));
			// The integer column's type is checked only by prefix, since it may carry a display
			// width such as int(11).
			assertTrue(table, columns(table).get("amount").startsWith("int"));
		}

		// Only dataLength is sent, and the new length must reach the child table as well.
		ok("/admin/field/update", "id", fieldId(parentId, "title"), "dataLength", "80");
		assertEquals("varchar(80)", columns(parent).get("title"));
		assertEquals("varchar(80)", columns(child).get("title"));

		ok("/admin/field/delete", "id", fieldId(parentId, "amount"));
		assertNull(columns(parent).get("amount"));
		assertNull(columns(child).get("amount"));

		// Deleting the parent must drop both tables and leave no type whose code contains uid.
		ok("/admin/simpleType/delete", "id", parentId);
		assertTrue(columns(parent).isEmpty());
		assertTrue(columns(child).isEmpty());
		assertEquals(0, json("/admin/simpleType/pageList", "search_LIKE_simpleType.code", uid).get("total").asLong());
	}

	@Test
	public void virtualSwitchAndBackupDelete() throws Exception {
		ok("/admin/simpleTypeGroup/save", "code", "h" + uid, "name", "组h" + uid, "parentId", "-1");
		String groupId = row(json("/admin/simpleTypeGroup/pageList", "search_EQ_simpleTypeGroup.code", "h" + uid), "code", "h" + uid).get("id").asText();
		String base = "b" + uid, virt = "v" + uid;
		// backupDelete=1 must give the table the beenDeleted and deletedTime columns. The fk field
		// has no length, and its column must be indexed.
		String baseId = addType(base, "-1", groupId, "backupDelete", "1");
		ok("/admin/field/save", "nodeTypeId", baseId, "code", "ref", "name", "引用", "dataType", "fk");
		String virtId = addType(virt, baseId, groupId, "isVirtual", "1");
		// A virtual type has no table of its own.
		assertTrue(columns(virt).isEmpty());
		assertTrue(columns(base).containsKey("beenDeleted") && columns(base).containsKey("deletedTime"));
		assertTrue(indexed(base, "ref"));

		// Switching to real creates the table with the inherited fk column as char(32) and its
		// index. beenDeleted is absent because backupDelete was set on base, not on virt.
		ok("/admin/simpleType/update", "id", virtId, "code", virt, "name", "实", "isVirtual", "0", "simpleTypeGroupId", groupId);
		assertEquals("char(32)", columns(virt).get("ref"));
		assertNull(columns(virt).get("beenDeleted"));
		assertTrue(indexed(virt, "ref"));
		// Turning backupDelete off drops both soft-delete columns.
		ok("/admin/simpleType/update", "id", baseId, "backupDelete", "0", "simpleTypeGroupId", groupId);
		assertNull(columns(base).get("beenDeleted"));
		assertNull(columns(base).get("deletedTime"));
		// Making base virtual drops its table. Deleting base afterwards must also remove the
		// descendant's table.
		ok("/admin/simpleType/update", "id", baseId, "code", base, "name", "虚", "isVirtual", "1", "simpleTypeGroupId", groupId);
		assertTrue(columns(base).isEmpty());
		ok("/admin/simpleType/delete", "id", baseId);
		assertTrue(columns(virt).isEmpty());
	}

	/** A virtual type's field is a column of its real descendants: added, updated (a stored NULL default too) and dropped. */
	@Test
	public void fieldsOfAVirtualType() throws Exception {
		ok("/admin/simpleTypeGroup/save", "code", "w" + uid, "name", "组w" + uid, "parentId", "-1");
		String groupId = row(json("/admin/simpleTypeGroup/pageList", "search_EQ_simpleTypeGroup.code", "w" + uid), "code", "w" + uid).get("id").asText();
		String virtId = addType("v" + uid, "-1", groupId, "isVirtual", "1"), real = "u" + uid;
		addType(real, virtId, groupId);
		ok("/admin/field/save", "nodeTypeId", virtId, "code", "memo", "name", "备忘", "dataType", "String", "dataLength", "20");
		assertEquals("varchar(20)", columns(real).get("memo"));
		String memo = fieldId(virtId, "memo");
		// Writes straight to vortex_field, bypassing the endpoints, so the following update runs
		// against a field whose stored default is NULL.
		new JdbcTemplate(wac.getBean("dataSource", DataSource.class)).update("update vortex_field set defaultValue = null where id = ?", memo);
		ok("/admin/field/update", "id", memo, "dataLength", "30");
		assertEquals("varchar(30)", columns(real).get("memo"));
		ok("/admin/field/delete", "id", memo);
		assertNull(columns(real).get("memo"));

		// an fk field is a single reference, a multi field or a bare type code a many-valued one
		Field fk = new Field(), multi = new Field();
		fk.setDataType(DataTypeDefine.FK);
		fk.setFkNodeTypeCode(real);
		multi.setDataType(DataTypeDefine.STRING);
		multi.setFkNodeTypeCode(real);
		assertFalse(DataTypeDefine.isMultiFk(fk));
		assertTrue(DataTypeDefine.isMultiFk(multi));
	}

	@Test
	public void typeRules() throws Exception {
		ok("/admin/simpleTypeGroup/save", "code", "k" + uid, "name", "组k" + uid, "parentId", "-1");
		String groupId = row(json("/admin/simpleTypeGroup/pageList", "search_EQ_simpleTypeGroup.code", "k" + uid), "code", "k" + uid).get("id").asText();
		String a = "a" + uid, b1 = "x" + uid, b2 = "y" + uid, c = "z" + uid;
		String aId = addType(a, "-1", groupId);
		// The field is defined on the root type a only, so b1, b2 and the grandchild c inherit it.
		ok("/admin/field/save", "nodeTypeId", aId, "code", "note", "name", "备注", "dataType", "String", "defaultValue", "n/a");
		String b1Id = addType(b1, aId, groupId, "backupDelete", "1");
		addType(b2, aId, groupId, "isVirtual", "1");
		String cId = addType(c, b1Id, groupId);
		JsonNode types = json("/admin/simpleType/pageList", "search_EQ_simpleTypeGroup.id", groupId);
		assertEquals(4, types.get("total").asLong());
		// A child's positionCode is its parent's code plus an 8-digit sequence in creation order:
		// b1 was added first (00000001), b2 second (00000002).
		String aCode = row(types, "code", a).get("positionCode").asText();
		assertEquals(aCode + "00000001", row(types, "code", b1).get("positionCode").asText());
		assertEquals(aCode + "00000002", row(types, "code", b2).get("positionCode").asText());

		// c is a grandchild through b1, and the length change must reach its table too.
		ok("/admin/field/update", "id", fieldId(aId, "note"), "dataLength", "40");
		assertEquals("varchar(40)", columns(c).get("note"));
		// The field-code check answers "false" when the type already defines that code. It answers
		// "true" for b1, which only inherits note.
		assertEquals("false", post("/admin/field/checkForm/code", "code", "note", "nodeTypeId", aId));
		assertEquals("true", post("/admin/field/checkForm/code", "code", "note", "nodeTypeId", b1Id));
		// A type's own code passes when checked with its own id and fails when checked with
		// another type's id.
		assertEquals("true", post("/admin/simpleType/checkForm/code", "code", a, "id", aId));
		assertEquals("false", post("/admin/simpleType/checkForm/code", "code", a, "id", b1Id));
		JsonNode tree = row(json("/admin/simpleType/loadTree").get(0).get("children"), "id", aId);
		assertNotNull(row(tree.get("children"), "id", b1Id));
		// c defines no fields itself, so the single row listed is note, inherited from a.
		JsonNode inherited = json("/admin/field/pageList", "nodeTypeId", cId);
		assertEquals(1, inherited.get("total").asLong());
		assertEquals("note", inherited.get("rows").get(0).get("code").asText());
	}

	@Test
	public void groupTreeAndLeafDelete() throws Exception {
		ok("/admin/simpleTypeGroup/save", "code", "r" + uid, "name", "根组" + uid, "parentId", "-1");
		String groupId = row(json("/admin/simpleTypeGroup/pageList", "search_EQ_simpleTypeGroup.code", "r" + uid), "code", "r" + uid).get("id").asText();
		// The name contains an apostrophe, and autocomplete must return it unchanged as the label.
		ok("/admin/simpleTypeGroup/save", "code", "s" + uid, "name", "子'组" + uid, "parentId", groupId);
		String subId = row(json("/admin/simpleTypeGroup/pageList", "search_EQ_simpleTypeGroup.code", "s" + uid), "code", "s" + uid).get("id").asText();
		JsonNode group = row(json("/admin/simpleTypeGroup/loadTree").get(0).get("children"), "id", groupId);
		assertNotNull(row(group.get("children"), "id", subId));
		JsonNode suggested = suggestions("/admin/simpleTypeGroup/ajaxAutocomplete", "子'组" + uid).get(0);
		assertEquals(subId, suggested.get("id").asText());
		assertEquals("子'组" + uid, suggested.get("label").asText());

		// Deleting a group that still has a subgroup is refused. Once the subgroup is gone, the
		// parent can be deleted.
		refused("/admin/simpleTypeGroup/delete/" + groupId);
		ok("/admin/simpleTypeGroup/delete/" + subId);
		ok("/admin/simpleTypeGroup/delete/" + groupId);
		assertEquals(0, json("/admin/simpleTypeGroup/pageList", "search_LIKE_simpleTypeGroup.code", uid).get("total").asLong());
	}
}
