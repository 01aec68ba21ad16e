package com.valdanix.framework.core.utils.web;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Helpers for writing servlet responses.
 */
public class Servlets {

	private Servlets() {
	}

	/** Writes JSON text as the response body, in UTF-8. */
	public static void writeJson(HttpServletResponse response, String json) throws IOException {
		// This must come before getWriter, or the writer does not pick up the UTF-8 charset.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter writer = response.getWriter();
		writer.write(json);
		writer.flush();
	}
}
