/*
 * Stand-in for the host client, not the host: moves variables with their data, the first of them to target.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

public class ReactTableColumnMoveEdit {

	public ReactTableColumnMoveEdit(LocallyUniqueId documentId, int[] indices, int target, boolean wasDirty, boolean undo) {
		SpssDataSrc dataSrc = (SpssDataSrc) DataMgr.getDataMgr().getDataSource(documentId);
		dataSrc.moveVariables(indices, target);
		dataSrc.edited(wasDirty, undo);
	}
}
