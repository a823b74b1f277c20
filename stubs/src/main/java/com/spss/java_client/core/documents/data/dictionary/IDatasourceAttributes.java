/*
 * Stand-in for the host client, not the host: a data source's custom attributes.
 */
package com.spss.java_client.core.documents.data.dictionary;

import java.util.Vector;

public interface IDatasourceAttributes {

	/**
	 * The attribute's values, or null when it is not set.
	 */
	Vector<?> values(String name);
}
