/*
 * Stand-in for the host client, not the host: lists the output documents.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputMgr;

import java.util.List;
import java.util.stream.Collectors;

public class OutputListServiceImpl implements IOutputListService {

	@Override
	public List<String[]> listOutputs() {
		return OutputMgr.getOutputMgr().getDocuments().stream().map(d -> new String[] { d.getId(), d.getName() })
				.collect(Collectors.toList());
	}
}
