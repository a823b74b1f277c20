/*
 * Stand-in for the host client, not the host: the connection to the backend, which in the
 * stand-in is the in-process interpreter.
 */
package com.spss.java_client.core.server;

public interface IServerComm {
}
