/*
 * Stand-in for the host client, not the host: deletes variables with their data.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

import java.util.Vector;

public class ReactDeleteVariablesEdit {

	/**
	 * The variables given are what an undo would restore; the stand-in keeps no undo.
	 */
	public ReactDeleteVariablesEdit(ISpssDataSrc dataSrc, int[] indices, Vector<ISpssVariable> variables, boolean wasDirty,
			boolean undo) {
		((SpssDataSrc) dataSrc).deleteVariables(indices);
		((SpssDataSrc) dataSrc).edited(wasDirty, undo);
	}
}
