/*
 * Stand-in for the host client, not the host: the host's trace switch. A line is printed to
 * stderr only when the system property standin.trace is true.
 */
package com.spss.java_client.core.common;

public class ComponentState {

	private static final boolean TRACE = Boolean.getBoolean("standin.trace");

	/**
	 * Prints the line when tracing is on; the component mask is not used by the stand-in.
	 */
	public static void trace1(String line, int component) {
		if (TRACE) {
			System.err.println(line);
		}
	}
}
