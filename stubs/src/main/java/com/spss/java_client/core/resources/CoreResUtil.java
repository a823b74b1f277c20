/*
 * Stand-in for the host client, not the host: the host's display strings, by key, in English.
 */
package com.spss.java_client.core.resources;

import java.util.Map;

public class CoreResUtil {

	private static final Map<String, String> STRINGS = Map.of("IDS_SYNTAX", "Syntax");

	/**
	 * The string of the key, or null for an unknown key.
	 */
	public static String getString(String key) {
		return STRINGS.get(key);
	}
}
