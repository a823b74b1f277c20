/*
 * Stand-in for the host client, not the host: reopens a restore point's data editors, and makes
 * an empty output for an output that was never saved.
 */
package com.spss.java_client.core.documents;

import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.documents.AutoRecoveryModel.ARDataModel;
import com.spss.java_client.core.documents.AutoRecoveryModel.ARDocumentModel;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.report.ReportInfo;
import com.spss.reactui.output.service.OutputCreateServiceImpl;

import java.io.File;
import java.util.HashMap;

public class RestoreDocument {

	/**
	 * documentsDir is the folder of the copies; the stand-in is given whole paths, so it does not
	 * need it.
	 */
	public RestoreDocument(File documentsDir) {
	}

	/**
	 * Opens the file of each data editor in dataFiles, in the order the restore point lists them,
	 * so that the last one is active; answers how many were opened. A file that cannot be read
	 * is passed over.
	 */
	public int recoverDataEditors(HashMap<ARDataModel, String> dataFiles, AutoRecoveryModel model) {
		if (dataFiles.isEmpty()) {
			return 0;
		}
		int count = 0;
		for (ARDataModel item : model.getDataEditor()) {
			String path = dataFiles.get(item);
			if (path != null && !path.isEmpty()) {
				ReportInfo.traceProgress(item, true);
				if (DataMgr.getDataMgr().openDocument(new File(path)) != null) {
					AutoRecoveryMgr.getAutoRecoveryMgr().addRestoredInfo(path, item);
					count++;
				}
				ReportInfo.traceProgress(item, false);
			}
		}
		return count;
	}

	/**
	 * Makes an empty output in place of an output that was never saved.
	 */
	public void restoreEmptyOuput(ARDocumentModel docModel) {
		ComponentState.trace1("..AR " + docModel.getDocumentName() + " restored as the empty "
				+ new OutputCreateServiceImpl().createEmptyOutput().getName(), 67108864);
	}
}
