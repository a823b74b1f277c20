/*
 * Stand-in for the host client, not the host: wraps the message a backend package answers.
 */
package com.spss.java_client.core.server.messages;

public class DataMsgWrapper {

	private final Object m_dataMsg;

	public DataMsgWrapper(Object dataMsg) {
		m_dataMsg = dataMsg;
	}

	public Object getDataMsg() {
		return m_dataMsg;
	}
}
