/*
 * Stand-in for the host client, not the host: custom attributes, name to values.
 */
package com.spss.java_client.core.documents.data.dictionary;

import java.util.HashMap;
import java.util.Vector;

public class DatasourceAttributes extends HashMap<String, Vector<String>> implements IDatasourceAttributes {

	public Vector<?> values(String name) {
		return get(name);
	}
}
