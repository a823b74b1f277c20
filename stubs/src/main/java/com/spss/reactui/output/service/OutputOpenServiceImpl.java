/*
 * Stand-in for the host client, not the host: opens the stand-in's .spv file (the items as JSON)
 * into an output document.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.reactui.output.dto.OutputOpenServiceModel;
import com.spss.reactui.utils.ReactException;

import java.io.File;
import java.io.IOException;

public class OutputOpenServiceImpl implements IOutputOpenService {

	@Override
	public Object openOutput(String outputId, String path) throws ReactException {
		if (path == null || !new File(path).isFile()) {
			throw new ReactException("No such file: " + path);
		}
		OutputMgr mgr = OutputMgr.getOutputMgr();
		OutputDocument document = mgr.getDocument(outputId);
		if (document == null) {
			document = mgr.newDocument(outputId);
		}
		try {
			document.read(new File(path));
		} catch (IOException e) {
			throw new ReactException("Cannot read " + path + ": " + e.getMessage());
		}
		document.setName(new File(path).getName());
		return new OutputOpenServiceModel(document.getId(), document.getName());
	}
}
