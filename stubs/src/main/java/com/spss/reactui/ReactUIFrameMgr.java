/*
 * Stand-in for the host client, not the host: the frame manager, whose status notifications the
 * stand-in has no status bar to show.
 */
package com.spss.reactui;

public class ReactUIFrameMgr {

	private static final ReactUIFrameMgr INSTANCE = new ReactUIFrameMgr();

	public static ReactUIFrameMgr getReactUIFrameMgr() {
		return INSTANCE;
	}

	public void disableStatusNotifications() {
	}

	public void enableStatusNotifications() {
	}
}
