package com.valdanix.ifs.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Starts the program's own root and web contexts (applicationContext.xml, spring-mvc.xml) against
 * the test database and sends requests through the DispatcherServlet.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
	// Order matters here. The first context is the parent, so beans of spring-mvc.xml see those of
	// applicationContext.xml, but not the other way round.
	@ContextConfiguration("classpath:applicationContext.xml"),
	@ContextConfiguration("classpath:spring-mvc.xml") })
public abstract class AbstractWebTest {

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	protected final ObjectMapper mapper = new ObjectMapper();

	/** Reads the single-quoted objects that load/{id} and the autocompletes write. */
	protected final ObjectMapper singleQuoted = new ObjectMapper().enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES);

	/** Keeps each test's codes and names apart in the shared test database. */
	protected final String uid = Long.toString(System.nanoTime(), 36);

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
	}

	/** Posts the name/value pairs to the URL and answers the body. */
	protected String post(String url, String... params) throws Exception {
		// Without UTF-8, the Chinese names in the parameters would reach the controllers garbled.
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.post(url).characterEncoding("UTF-8");
		// Parameters come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The body is decoded as UTF-8, whatever charset the response declares.
		return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	protected JsonNode json(String url, String... params) throws Exception {
		return mapper.readTree(post(url, params));
	}

	/** Posts and asserts that the answered OperateInfo reports success. */
	protected JsonNode ok(String url, String... params) throws Exception {
		JsonNode oi = json(url, params);
		assertTrue(url + " " + oi, oi.get("operateSuccess").asBoolean());
		return oi;
	}

	/** Posts and asserts that the answered OperateInfo reports a refusal. */
	protected JsonNode refused(String url, String... params) throws Exception {
		JsonNode oi = json(url, params);
		assertFalse(url + " " + oi, oi.get("operateSuccess").asBoolean());
		return oi;
	}

	/** The suggestions of an ajaxAutocomplete, read as the single-quoted script array its "value" holds. */
	protected JsonNode suggestions(String url, String q) throws Exception {
		// The "value" of the answer is text, which is parsed a second time with single quotes
		// allowed.
		return singleQuoted.readTree(json(url, "q", q, "limit", "10").get("value").asText());
	}

	/** The row of a pageList answer (or any array of rows) whose property has the value, or null. */
	protected JsonNode row(JsonNode rows, String property, String value) {
		// Accepts a page object with "rows" or a bare array. A row lacking the property reads as
		// "" and so never matches a non-empty value.
		for (JsonNode r : rows.has("rows") ? rows.get("rows") : rows) {
			if (value.equals(r.path(property).asText())) {
				return r;
			}
		}
		return null;
	}

	/** The node with the id anywhere in the tree, or null. */
	protected JsonNode node(JsonNode nodes, String id) {
		for (JsonNode n : nodes) {
			// Every node must carry "id" and "children". If either is missing, get returns null
			// and asText or the loop throws.
			JsonNode found = id.equals(n.get("id").asText()) ? n : node(n.get("children"), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Each page handler forwards to a JSP that exists. */
	protected void assertPages(String... urls) throws Exception {
		for (String url : urls) {
			String jsp = mvc.perform(get(url)).andReturn().getResponse().getForwardedUrl();
			// The path is relative to the working directory, so the tests must run from the
			// project root.
			assertTrue(url + " -> " + jsp, jsp != null && new File("src/main/webapp" + jsp).isFile());
		}
	}
}
