/*
 * Stand-in for the host client, not the host: runs a command through the syntax engine with the
 * output document designated.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.java_client.core.documents.syntax.SyntaxMgr;
import com.spss.reactui.output.dto.OutputRerunServiceModel;
import com.spss.reactui.utils.ReactException;

public class OutputRerunServiceImpl implements IOutputRerunService {

	@Override
	public Object rerun(String outputId, int uniqueId, int nodePath, int uniqueNodeKey, String command, int lineNumber)
			throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		int from = run(document, command);
		return new OutputRerunServiceModel(uniqueId, uniqueNodeKey, OutputServices.entries(document, from));
	}

	@Override
	public String syncRerun(String outputId, int uniqueId, int nodePath, int uniqueNodeKey, String command,
			int lineNumber) throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		int from = run(document, command);
		return OutputServices.text(document.getItems().subList(from, document.getItems().size()));
	}

	/**
	 * Runs the command for the document and answers the index of the first item it added.
	 */
	private int run(OutputDocument document, String command) {
		OutputMgr.getOutputMgr().designate(document);
		int from = document.getItems().size();
		SyntaxMgr.getSyntaxMgr().executeSynchronousSyntax(command);
		return from;
	}
}
