/*
 * Stand-in for the host client, not the host: maps a table item's variables to their labels.
 */
package com.spss.reactui.output.service;

import com.ibm.json.java.JSONObject;
import com.spss.java_client.core.documents.output.OutputItem;
import com.spss.reactui.utils.ReactException;

public class OutputVDPServiceImpl implements IOutputVDPService {

	@Override
	public JSONObject getVDPNameMap(String outputId, int itemHashCode) throws ReactException {
		for (OutputItem item : OutputServices.document(outputId).getItems()) {
			if (item.getTable() != null && item.hashCode() == itemHashCode) {
				JSONObject names = new JSONObject();
				names.putAll(item.getTable().getVariables());
				return names;
			}
		}
		throw new ReactException("No table item " + itemHashCode + " in output " + outputId);
	}
}
