/*
 * Stand-in for the host client, not the host: whether crash information was found.
 */
package com.spss.reactui.autorecovery;

public class CrashInfoValidationModel {

	private final boolean crashed;

	public CrashInfoValidationModel(boolean crashed) {
		this.crashed = crashed;
	}

	public boolean isCrashed() {
		return crashed;
	}
}
