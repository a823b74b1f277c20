/*
 * Stand-in for the host client, not the host: the error its services throw, which the controllers
 * answer as JSON.
 */
package com.spss.reactui.utils;

import com.ibm.json.java.JSONObject;

public class ReactException extends Exception {

	public ReactException(String message) {
		super(message);
	}

	/**
	 * The error as {"message": "..."}.
	 */
	public String toJsonString() {
		JSONObject json = new JSONObject();
		json.put("message", getMessage());
		return json.toString();
	}
}
