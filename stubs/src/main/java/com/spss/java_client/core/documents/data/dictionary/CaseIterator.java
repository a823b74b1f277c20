/*
 * Stand-in for the host client, not the host: reads the cells of one case.
 */
package com.spss.java_client.core.documents.data.dictionary;

public class CaseIterator {

	private final ISpssDataSrc m_dataSrc;
	private final long m_row;

	/**
	 * The stand-in reads any column asked for, so the column range is not kept.
	 */
	public CaseIterator(ISpssDataSrc dataSrc, long row, int startColumn, int endColumn) {
		m_dataSrc = dataSrc;
		m_row = row;
	}

	public String getStringValue(int column) {
		return m_dataSrc.getCacheMgr().getCellValue(m_row, column).getString();
	}

	/**
	 * The number as a Double, or null for system-missing.
	 */
	public Object getNumericValue(int column) {
		double value = m_dataSrc.getCacheMgr().getCellValue(m_row, column).getNum();
		return value == m_dataSrc.getSystemMissing() ? null : Double.valueOf(value);
	}
}
