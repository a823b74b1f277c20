/*
 * Stand-in for the host client, not the host: the user's comments sent with a crash report.
 */
package com.spss.reactui.autorecovery;

public class CrashReportModel {

	private String userComments;

	public String getUserComments() {
		return userComments;
	}

	public void setUserComments(String userComments) {
		this.userComments = userComments;
	}
}
