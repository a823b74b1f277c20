/*
 * Stand-in for the host client, not the host: where R is installed, and whether it is.
 */
package com.spss.reactui.settings.dto;

public class RConfigExtensionSetting {

	private final String m_home;

	/**
	 * @param home the R home folder, or null when no R was found
	 */
	public RConfigExtensionSetting(String home) {
		m_home = home;
	}

	public String getHome() {
		return m_home;
	}

	public boolean isInstalled() {
		return m_home != null;
	}
}
