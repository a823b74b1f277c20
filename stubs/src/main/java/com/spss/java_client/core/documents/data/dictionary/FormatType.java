/*
 * Stand-in for the host client, not the host: the display format types the stand-in knows.
 */
package com.spss.java_client.core.documents.data.dictionary;

public enum FormatType {
	A, AHEX, F, N, E, COMMA, DOLLAR, PCT, DATE, ADATE, EDATE, SDATE, DATETIME, TIME;

	public boolean isStringFormat() {
		return this == A || this == AHEX;
	}

	public boolean isDateOrTimeFormat() {
		return ordinal() >= DATE.ordinal();
	}
}
