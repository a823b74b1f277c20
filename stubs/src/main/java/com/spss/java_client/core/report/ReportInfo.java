/*
 * Stand-in for the host client, not the host: what a report says about the system and the
 * application, and the trace of a document's restore.
 */
package com.spss.java_client.core.report;

import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.common.prefs.ExecStartupPreferences;
import com.spss.java_client.core.documents.AutoRecoveryModel.ARDocumentModel;

import java.lang.management.ManagementFactory;
import java.time.Instant;
import java.util.Locale;

public class ReportInfo {

	/**
	 * The head line of a report of the kind given, e.g. "Crash report, 2024-05-01T10:00:00Z".
	 */
	public static String getReportHeadLine(String kind) {
		return kind + " report, " + Instant.now();
	}

	/**
	 * One line each: operating system, processors, Java, memory, locale, then the application's
	 * folder and start time.
	 */
	public static String getSystemAndAppInfo() {
		Runtime runtime = Runtime.getRuntime();
		return String.join("\n", "Operating system: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
				+ " " + System.getProperty("os.arch"),
				"Processors: " + runtime.availableProcessors(),
				"Java: " + System.getProperty("java.version") + " " + System.getProperty("java.vendor"),
				"Memory: " + (runtime.totalMemory() - runtime.freeMemory() >> 20) + " MB used of " + (runtime.maxMemory() >> 20) + " MB",
				"Locale: " + Locale.getDefault(),
				"Application folder: " + ExecStartupPreferences.getTempDirectory(),
				"Application started: " + Instant.ofEpochMilli(ManagementFactory.getRuntimeMXBean().getStartTime()));
	}

	/**
	 * Traces the start (started true) or the end of a document's restore.
	 */
	public static void traceProgress(ARDocumentModel docModel, boolean started) {
		ComponentState.trace1("..AR " + (started ? "restoring " : "done restoring ") + docModel.getDocumentName(), 67108864);
	}
}
