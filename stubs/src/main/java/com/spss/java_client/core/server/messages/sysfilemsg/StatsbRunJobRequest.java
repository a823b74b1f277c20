/*
 * Stand-in for the host client, not the host: asks the backend to run command syntax as a job.
 */
package com.spss.java_client.core.server.messages.sysfilemsg;

public class StatsbRunJobRequest {

	private String m_commandData;

	public String getCommandData() {
		return m_commandData;
	}

	public void setCommandData(String commandData) {
		m_commandData = commandData;
	}

	public String getVerb() {
		return "RunJob";
	}
}
