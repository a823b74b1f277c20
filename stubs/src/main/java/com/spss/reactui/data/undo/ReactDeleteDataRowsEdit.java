/*
 * Stand-in for the host client, not the host: deletes cases.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

public class ReactDeleteDataRowsEdit {

	/**
	 * The row count before the delete is what an undo would restore; the stand-in keeps no undo.
	 */
	public ReactDeleteDataRowsEdit(ISpssDataSrc dataSrc, long[] rows, long initialRowCount, boolean wasDirty, boolean undo) {
		((SpssDataSrc) dataSrc).deleteRows(rows);
		((SpssDataSrc) dataSrc).edited(wasDirty, undo);
	}
}
