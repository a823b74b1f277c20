/*
 * Stand-in for the host client, not the host: makes an empty output document.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.reactui.output.dto.OutputCreateServiceRespModel;

public class OutputCreateServiceImpl {

	public OutputCreateServiceRespModel createEmptyOutput() {
		OutputDocument document = OutputMgr.getOutputMgr().newDocument(null);
		return new OutputCreateServiceRespModel(document.getId(), document.getName());
	}
}
