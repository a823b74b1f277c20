/*
 * Stand-in for the host client, not the host: keeps an output panel's state.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.reactui.utils.ReactException;

public class OutputPanelServiceImpl implements IOutputPanelService {

	@Override
	public void changePanelState(String outputId, int state) throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		document.setPanelState(state);
		if (state == 2) {
			OutputMgr.getOutputMgr().designate(document);
		}
	}
}
