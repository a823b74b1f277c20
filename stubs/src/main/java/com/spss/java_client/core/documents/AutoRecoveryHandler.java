/*
 * Stand-in for the host client, not the host: keeps the flag that tells documents are being
 * restored.
 */
package com.spss.java_client.core.documents;

public class AutoRecoveryHandler {

	private static final AutoRecoveryHandler INSTANCE = new AutoRecoveryHandler();

	private volatile boolean m_restoring;

	public static AutoRecoveryHandler getAutoRecoveryHandler() {
		return INSTANCE;
	}

	public void setIsRestoring(boolean restoring) {
		m_restoring = restoring;
	}
}
