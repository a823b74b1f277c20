/*
 * Stand-in for the host client, not the host: the licence server is never reached, so the
 * licence is always refused. An authenticate response is recorded, never accepted.
 */
package com.spss.java_client.licensing;

import com.spss.java_client.core.common.prefs.ExecStartupPreferences;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class SPSSLic {

	/** The recorded authenticate response, under standin.dir. */
	private static File response() {
		return new File(ExecStartupPreferences.getTempDirectory(), "authenticate-response.json");
	}

	/**
	 * Records the response; the licence stays refused.
	 */
	public static synchronized void setAuthenticateResponse(String json) {
		try {
			Files.writeString(response().toPath(), json);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Drops the recorded response; nothing else is ended.
	 */
	public static synchronized void signOutAndExit() {
		response().delete();
	}

	public static boolean getCachedIsTrialLicense() {
		return false;
	}

	public static int getCachedLicensedDaysRemaining() {
		return 0;
	}

	public static int getCachedOfflineDaysRemaining() {
		return 0;
	}
}
