/*
 * Stand-in for the host client, not the host: reads whole columns, or a run of rows of one.
 */
package com.spss.java_client.core.documents.data.dictionary;

public class ColumnDataProvider {

	private final ISpssDataSrc m_dataSrc;

	public ColumnDataProvider(ISpssDataSrc dataSrc) {
		m_dataSrc = dataSrc;
	}

	public OBS[] getColumn(int column) {
		return getColumnData(column, 0, m_dataSrc.rowCount() - 1);
	}

	/**
	 * Rows start to end, both included.
	 */
	public OBS[] getColumnData(int column, long start, long end) {
		OBS[] values = new OBS[(int) Math.max(0, end - start + 1)];
		for (int i = 0; i < values.length; i++) {
			values[i] = m_dataSrc.getCacheMgr().getCellValue(start + i, column);
		}
		return values;
	}
}
