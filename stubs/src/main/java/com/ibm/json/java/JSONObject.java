/*
 * Stand-in for the registry's JSON object class, which this project may not take from its maker:
 * a HashMap whose parse and toString hand on to Jackson.
 */
package com.ibm.json.java;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

public class JSONObject extends HashMap<String, Object> {

	static final ObjectMapper MAPPER = new ObjectMapper();

	public static JSONObject parse(String text) throws IOException {
		return MAPPER.readValue(text, JSONObject.class);
	}

	@Override
	public String toString() {
		try {
			return MAPPER.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}
}
