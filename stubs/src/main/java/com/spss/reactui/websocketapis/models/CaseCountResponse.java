/*
 * Stand-in for the host client, not the host: the row count of a dataset after cases were added.
 */
package com.spss.reactui.websocketapis.models;

public class CaseCountResponse {

	private final long m_rowCount;

	public CaseCountResponse(long rowCount) {
		m_rowCount = rowCount;
	}

	public long getRowCount() {
		return m_rowCount;
	}
}
