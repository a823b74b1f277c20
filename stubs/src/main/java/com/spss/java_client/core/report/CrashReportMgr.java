/*
 * Stand-in for the host client, not the host: finds crashed instances by their <instance>.crash
 * markers under standin.dir/crash, and writes a submitted report to a file there, standing in for
 * the crash-report server.
 */
package com.spss.java_client.core.report;

import com.spss.java_client.core.common.prefs.ExecStartupPreferences;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReportMgr {

	private static final String MARKER = ".crash";
	private static final CrashReportMgr INSTANCE = new CrashReportMgr();

	public static CrashReportMgr getCrashReportMgr() {
		return INSTANCE;
	}

	public synchronized boolean isCrashed() {
		return !getCrashedInstances().isEmpty();
	}

	/**
	 * The crashed instances, one a marker, by name.
	 */
	public synchronized List<String> getCrashedInstances() {
		List<String> instances = new ArrayList<String>();
		for (String name : dir().list((folder, name) -> name.endsWith(MARKER))) {
			instances.add(name.substring(0, name.length() - MARKER.length()));
		}
		Collections.sort(instances);
		return instances;
	}

	/**
	 * Drops the markers of the instances reported, so that the list is read again without them.
	 */
	public synchronized void refreshCrashedList() {
		for (String instance : getCrashedInstances()) {
			new File(dir(), instance + MARKER).delete();
		}
	}

	/**
	 * Writes the title and the body to a new report file in the crash folder, where the host would
	 * send them to the crash-report server. The stand-in's server takes no attachments.
	 */
	public void submitCrashReport(String title, String body, List<File> attachments) throws IOException {
		Files.writeString(Files.createTempFile(dir().toPath(), "report", ".txt"), title + "\n" + body);
	}

	private static File dir() {
		File dir = new File(ExecStartupPreferences.getTempDirectory(), "crash");
		dir.mkdirs();
		return dir;
	}
}
