/*
 * Stand-in for the host client, not the host: a variable's measurement level.
 */
package com.spss.java_client.core.documents.data.dictionary;

public enum MeasurementLevel {
	unknown, nominal, ordinal, scale;

	/**
	 * 0 unknown, 1 nominal, 2 ordinal, 3 scale.
	 */
	public int value() {
		return ordinal();
	}
}
