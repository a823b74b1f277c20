/*
 * Stand-in for the host client, not the host: the old cell values (written on undo) and the new ones.
 */
package com.spss.reactui.websocketapis.models;

public class UpdateCasesModel {

	private CasesModel m_oldValue;
	private CasesModel m_newValue;

	public CasesModel getOldValue() {
		return m_oldValue;
	}

	public void setOldValue(CasesModel oldValue) {
		m_oldValue = oldValue;
	}

	public CasesModel getNewValue() {
		return m_newValue;
	}

	public void setNewValue(CasesModel newValue) {
		m_newValue = newValue;
	}
}
