/*
 * Stand-in for the host client, not the host: the folder where the host keeps its files. It is
 * the system property standin.dir, or a folder under java.io.tmpdir, and it is made on first use.
 */
package com.spss.java_client.core.common.prefs;

import java.io.File;

public class ExecStartupPreferences {

	public static String getTempDirectory() {
		File dir = new File(System.getProperty("standin.dir",
				new File(System.getProperty("java.io.tmpdir"), "webservices-standin").getPath()));
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
