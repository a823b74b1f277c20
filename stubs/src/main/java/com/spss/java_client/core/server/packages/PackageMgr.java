/*
 * Stand-in for the host client, not the host: the backend packages reachable over a connection.
 * The stand-in has one, SysFilePkg, which runs jobs.
 */
package com.spss.java_client.core.server.packages;

import com.spss.java_client.core.server.IServerComm;

public class PackageMgr {

	private static final PackageMgr INSTANCE = new PackageMgr();
	private final SysFilePkg m_sysFilePkg = new SysFilePkg();

	public static PackageMgr getPkgMgr() {
		return INSTANCE;
	}

	/**
	 * The job package for the name DialogSubSysPkg, null for any other.
	 */
	public Object getPackage(IServerComm connection, String name) {
		return "DialogSubSysPkg".equals(name) ? m_sysFilePkg : null;
	}
}
