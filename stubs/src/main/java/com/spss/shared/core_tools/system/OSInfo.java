/*
 * Stand-in for the host client, not the host: the operating system the client runs on.
 */
package com.spss.shared.core_tools.system;

public class OSInfo {

	public enum OSType {
		WINDOWS, MAC, LINUX
	}

	public static OSType getOSType() {
		String name = System.getProperty("os.name").toLowerCase();
		return name.startsWith("mac") ? OSType.MAC : name.startsWith("windows") ? OSType.WINDOWS : OSType.LINUX;
	}
}
