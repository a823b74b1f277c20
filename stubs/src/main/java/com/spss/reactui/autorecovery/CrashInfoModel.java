/*
 * Stand-in for the host client, not the host: the crashed instance that crash information names.
 */
package com.spss.reactui.autorecovery;

public class CrashInfoModel {

	private final String crashInstance;

	public CrashInfoModel(String crashInstance) {
		this.crashInstance = crashInstance;
	}

	public String getCrashInstance() {
		return crashInstance;
	}
}
