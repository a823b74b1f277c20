/*
 * Stand-in for the host client, not the host: the data cache. The stand-in's data is in memory,
 * so every cell is cached at once and paging or clearing changes nothing.
 */
package com.spss.java_client.core.documents.data.dictionary;

public class CacheMgr {

	private final SpssDataSrc m_dataSrc;

	CacheMgr(SpssDataSrc dataSrc) {
		m_dataSrc = dataSrc;
	}

	public boolean isCellCached(long row, int column) {
		return true;
	}

	public void pageAhead(long row, int column, int pages) {
	}

	public void clearCache() {
	}

	public OBS getCellValue(long row, int column) {
		return m_dataSrc.getCell(row, column);
	}
}
