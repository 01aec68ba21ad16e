package com.valdanix.framework.core.utils.mapper;

import java.io.UncheckedIOException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Writes objects as JSON text with Jackson.
 */
public class JsonMapper {

	/**
	 * ObjectMapper is thread-safe once configured, so one shared instance serves every call.
	 */
	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * @return the JSON text of the object
	 * @throws UncheckedIOException when Jackson cannot write the object
	 */
	public String toJson(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			// Rethrown unchecked so callers need no throws clause; the Jackson exception is kept
			// as the cause.
			throw new UncheckedIOException(e);
		}
	}
}
