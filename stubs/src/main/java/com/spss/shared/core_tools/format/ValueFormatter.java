/*
 * Stand-in for the host client, not the host: date value conversion. Date values count seconds
 * from 14 October 1582.
 */
package com.spss.shared.core_tools.format;

import java.time.LocalDate;
import java.time.ZoneOffset;

public class ValueFormatter {

	static final long ORIGIN_SECONDS = LocalDate.of(1582, 10, 14).atStartOfDay(ZoneOffset.UTC).toEpochSecond();

	/**
	 * Java epoch milliseconds of a date value.
	 */
	public static long convertDateDoubleToLong(double value) {
		return Math.round((value + ORIGIN_SECONDS) * 1000);
	}
}
