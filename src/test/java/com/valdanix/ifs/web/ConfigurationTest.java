package com.valdanix.ifs.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.io.File;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The whole configuration: both contexts start on MariaDB, a save goes through a transactional
 * service and the DispatcherServlet answers JSON and resolves JSP views.
 */
public class ConfigurationTest extends AbstractWebTest {

	@Test
	public void savesAndListsThroughTheDispatcher() throws Exception {
		// The pageList filter uses uid alone, so a total of exactly 1 holds only while this test
		// saves one row with this uid.
		ok("/admin/nodeSystem/save", "code", "cfg" + uid, "name", "配置" + uid, "orderIndex", "1");
		JsonNode ds = json("/admin/nodeSystem/pageList", "name", uid);
		assertEquals(1, ds.get("total").asLong());
		assertNotNull(row(ds, "code", "cfg" + uid));

		mvc.perform(get("/admin/nodeSystem/query")).andExpect(forwardedUrl("/WEB-INF/views/admin/nodeSystem/nodeSystemList.jsp"));
		// The forward only names the view; this check makes sure that JSP exists in the webapp.
		assertTrue(new File("src/main/webapp/WEB-INF/views/admin/nodeSystem/nodeSystemList.jsp").isFile());
	}
}
