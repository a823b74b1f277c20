/*
 * Stand-in for the host client, not the host: the proxy that holds the backend connection.
 */
package com.spss.java_client.core.server;

public class DataServerProxy {

	private static final DataServerProxy INSTANCE = new DataServerProxy();
	private final IServerComm m_connection = new IServerComm() {
	};

	public static DataServerProxy getDataProxy() {
		return INSTANCE;
	}

	public IServerComm getServerConnection() {
		return m_connection;
	}
}
