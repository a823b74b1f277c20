/*
 * Stand-in for the host client, not the host: the backend package that runs a job's command
 * syntax in the stand-in's interpreter.
 */
package com.spss.java_client.core.server.packages;

import com.spss.java_client.core.server.messages.DataMsgWrapper;
import com.spss.java_client.core.server.messages.sysfilemsg.StatsbRunJobRequest;

public class SysFilePkg {

	public DataMsgWrapper sendSynchronousMessage(StatsbRunJobRequest request, String responseType, String verb) {
		return null;
	}
}
