/*
 * Stand-in for the host client, not the host: a column's alignment, codes 0 left, 1 right,
 * 2 center.
 */
package com.spss.java_client.core.documents.data.dictionary;

public enum DisplayAlignment {
	left, right, center;

	public static DisplayAlignment fromShort(short code) {
		return values()[code];
	}
}
