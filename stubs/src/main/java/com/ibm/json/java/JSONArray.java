/*
 * Stand-in for the registry's JSON array class, which this project may not take from its maker:
 * an ArrayList whose toString hands on to Jackson.
 */
package com.ibm.json.java;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

	@Override
	public String toString() {
		try {
			return JSONObject.MAPPER.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}
}
