/*
 * Stand-in for the host client, not the host: the backend's answer to a job, 0 when every
 * command ran.
 */
package com.spss.java_client.core.server.messages.sysfilemsg;

public class StatsbRunJobResponse {

	private final int m_errorCode;

	public StatsbRunJobResponse(int errorCode) {
		m_errorCode = errorCode;
	}

	public int getErrorCode() {
		return m_errorCode;
	}
}
