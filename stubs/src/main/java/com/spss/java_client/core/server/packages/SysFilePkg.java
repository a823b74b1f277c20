/*
 * Stand-in for the host client, not the host: the backend package that runs a job's command
 * syntax, as a backend process of its own, in a new session of the stand-in's interpreter.
 */
package com.spss.java_client.core.server.packages;

import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.server.engine.Engine;
import com.spss.java_client.core.server.messages.DataMsgWrapper;
import com.spss.java_client.core.server.messages.sysfilemsg.StatsbRunJobRequest;
import com.spss.java_client.core.server.messages.sysfilemsg.StatsbRunJobResponse;

public class SysFilePkg {

	/**
	 * Runs the job and answers a StatsbRunJobResponse: error code 0, or 1 when a command failed.
	 * The job's output reaches no viewer.
	 */
	public DataMsgWrapper sendSynchronousMessage(StatsbRunJobRequest request, String responseType, String verb) {
		int errorCode = 0;
		try {
			new Engine(false).run(request.getCommandData());
		} catch (Exception e) {
			ComponentState.trace1("job failed: " + e.getMessage(), 67108864);
			errorCode = 1;
		}
		return new DataMsgWrapper(new StatsbRunJobResponse(errorCode));
	}
}
