/*
 * Stand-in for the host client, not the host: deletes an output document; an unknown id changes nothing.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputMgr;

public class OutputDeleteServiceImpl implements IOutputDeleteService {

	@Override
	public void deleteOutput(String outputId) {
		OutputMgr.getOutputMgr().closeDocument(outputId);
	}
}
