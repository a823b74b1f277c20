/*
 * Stand-in for the host client, not the host: sets one cell.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

public class ReactDataCellValueUpdateEdit {

	public ReactDataCellValueUpdateEdit(ISpssDataSrc dataSrc, OBS value, long row, int column, boolean wasDirty, boolean undo) {
		((SpssDataSrc) dataSrc).setCell(row, column, value);
		((SpssDataSrc) dataSrc).edited(wasDirty, undo);
	}
}
