/*
 * Stand-in for the host client, not the host: inserts empty cases.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

public class ReactRowInsertEdit {

	public ReactRowInsertEdit(ISpssDataSrc dataSrc, long index, int count, boolean wasDirty, boolean undo) {
		((SpssDataSrc) dataSrc).insertRows(index, count);
		((SpssDataSrc) dataSrc).edited(wasDirty, undo);
	}
}
