/*
 * Stand-in for the host client, not the host: puts the new variables in place from index on.
 * It does its edit when constructed; see SpssDataSrc.edited for the modified state.
 */
package com.spss.reactui.data.undo;

import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

import java.util.Vector;

public class ReactModifyVariableEdit {

	/**
	 * The old variables are what an undo would restore; the stand-in keeps no undo.
	 */
	public ReactModifyVariableEdit(ISpssDataSrc dataSrc, int index, Vector<ISpssVariable> newVariables,
			Vector<ISpssVariable> oldVariables, boolean wasDirty, boolean undo) {
		for (int i = 0; i < newVariables.size(); i++) {
			((SpssDataSrc) dataSrc).replaceVariable(index + i, newVariables.get(i));
		}
		((SpssDataSrc) dataSrc).edited(wasDirty, undo);
	}
}
