/*
 * Stand-in for the host client, not the host: an output document's items in tree order.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputMgr;

import java.util.List;
import java.util.Map;

public class OutputStructureServiceImpl {

	/**
	 * The structure entries of the document's items (see OutputServices.entries); none for an
	 * unknown document.
	 */
	public List<Map<String, Object>> getOutputStructure(String outputId) {
		OutputDocument document = OutputMgr.getOutputMgr().getDocument(outputId);
		return document == null ? List.of() : OutputServices.entries(document, 0);
	}
}
