/*
 * Stand-in for the host client, not the host: inserts variables, each with an empty column.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.documents.data.IDataDocument;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

import java.util.Vector;

public class ReactVariableInsertEdit {

	/**
	 * The column count before the insert is what an undo would restore; the stand-in keeps no undo.
	 */
	public ReactVariableInsertEdit(ISpssDataSrc dataSrc, IDataDocument document, int index, Vector<ISpssVariable> variables,
			int initialColumnCount, boolean wasDirty, boolean undo) {
		for (int i = 0; i < variables.size(); i++) {
			((SpssDataSrc) dataSrc).insertVariable(index + i, variables.get(i));
		}
		((SpssDataSrc) dataSrc).edited(wasDirty, undo);
	}
}
