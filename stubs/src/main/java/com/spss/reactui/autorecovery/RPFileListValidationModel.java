/*
 * Stand-in for the host client, not the host: tells that there is no restore point file list
 * (empty true).
 */
package com.spss.reactui.autorecovery;

public class RPFileListValidationModel {

	private final boolean empty;

	public RPFileListValidationModel(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}
}
