/*
 * Stand-in for the host client, not the host: the open data documents, in memory. Opening or
 * creating a dataset makes it the active one; the stand-in's backend works on the same data, so
 * the active document is also the backend's.
 */
package com.spss.java_client.core.documents.data;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.dictionary.ExtensionType;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;
import com.spss.java_client.core.server.messages.DataEditorMsg.FindValueMsg;
import com.spss.java_client.core.server.messages.DataEditorMsg.FindValuesMsg;
import com.spss.java_client.core.server.messages.DataEditorMsg.RowRange;
import com.spss.shared.core_tools.format.CellValueFormatter;
import com.spss.shared.core_tools.format.ValueFormatter;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

public class DataMgr {

	private static final DataMgr INSTANCE = new DataMgr();

	private final List<DataDocument> m_documents = new ArrayList<DataDocument>();
	private int m_lastId = 0;
	private int m_lastUntitled = 0;
	private LocallyUniqueId m_activeId = new LocallyUniqueId(0);
	private Consumer<Vector<FindValuesMsg.ColumnFind>> m_findValuesObserver;

	public static DataMgr getDataMgr() {
		return INSTANCE;
	}

	public synchronized int getDataDocumentCount() {
		return m_documents.size();
	}

	public synchronized IDataDocument getDataDocument(int index) {
		return m_documents.get(index);
	}

	/**
	 * Null for an unknown id.
	 */
	public synchronized IDataDocument findDataDocument(LocallyUniqueId id) {
		for (DataDocument document : m_documents) {
			if (document.getDatasetId().equals(id)) {
				return document;
			}
		}
		return null;
	}

	public synchronized int dataSourceCount() {
		return m_documents.size();
	}

	public ISpssDataSrc getDataSource(LocallyUniqueId id) {
		IDataDocument document = findDataDocument(id);
		return document == null ? null : document.getDataSrc();
	}

	public synchronized IDataDocument newDocument() {
		return add(++m_lastId, "Untitled" + ++m_lastUntitled);
	}

	/**
	 * Reads the CSV file into a new active dataset; null when it cannot be read.
	 */
	public synchronized IDataDocument openDocument(File file) {
		DataDocument document = new DataDocument(new SpssDataSrc(new LocallyUniqueId(m_lastId + 1), ""), file.getName());
		try {
			document.read(file);
		} catch (IOException | RuntimeException e) {
			return null;
		}
		return add(++m_lastId, document);
	}

	private DataDocument add(int id, String docName) {
		return add(id, new DataDocument(new SpssDataSrc(new LocallyUniqueId(id), ""), docName));
	}

	private DataDocument add(int id, DataDocument document) {
		document.setDatasetName("DataSet" + id);
		m_documents.add(document);
		m_activeId = document.getDatasetId();
		return document;
	}

	public synchronized void closeDocument(IDataDocument document) {
		m_documents.remove(document);
		if (document.getDatasetId().equals(m_activeId)) {
			m_activeId = m_documents.isEmpty() ? new LocallyUniqueId(0) : m_documents.get(m_documents.size() - 1).getDatasetId();
		}
	}

	/**
	 * Id 0 when no dataset is open.
	 */
	public synchronized LocallyUniqueId getActiveDocumentId() {
		return m_activeId;
	}

	public synchronized void setActiveDocumentId(LocallyUniqueId id) {
		m_activeId = id;
	}

	public LocallyUniqueId getActiveBackendDocumentId() {
		return getActiveDocumentId();
	}

	/**
	 * The stand-in's client holds data.
	 */
	public boolean isDataFreeClient() {
		return false;
	}

	/**
	 * The stand-in's backend reads the data source itself, so there is nothing to send.
	 */
	public void sendDataSrcExtensionsMsg(LocallyUniqueId id, String extension, ExtensionType type, int action) {
	}

	/**
	 * Moves the rows so that the first of them stands at target.
	 */
	public void sendMoveRowsMsg(LocallyUniqueId id, Vector<Long> rows, long target, boolean undo) {
		SpssDataSrc dataSrc = (SpssDataSrc) getDataSource(id);
		dataSrc.moveRows(rows, target);
		dataSrc.setModified(true);
	}

	/**
	 * The find monitor that receives the next search result; null to stop receiving.
	 */
	public synchronized void setFindValuesObserver(Consumer<Vector<FindValuesMsg.ColumnFind>> observer) {
		m_findValuesObserver = observer;
	}

	/**
	 * Searches the display text of the cells (and their value labels when asked) of each column in
	 * rows start to end - 1, at most max rows a column, and hands the columns found to the find
	 * monitor. The stand-in searches the whole range at once, so no row offset is needed.
	 */
	public void sendFindValuesMsg(LocallyUniqueId id, Vector<FindValuesMsg.ColumnFind> columns, String text, RowRange range,
			int offsetRows, Boolean caseSensitive, boolean searchLabels, FindValueMsg.SearchType type,
			FindValueMsg.ActionE action, int max) {
		ISpssDataSrc dataSrc = getDataSource(id);
		String search = caseSensitive ? text : text.toLowerCase();
		Vector<FindValuesMsg.ColumnFind> found = new Vector<FindValuesMsg.ColumnFind>();
		for (FindValuesMsg.ColumnFind column : columns) {
			int index = dataSrc.findVarIndex(column.getColumn());
			ISpssVariable variable = dataSrc.getVariable(index);
			SPSS_Format format = variable.getFormat();
			Format formatter = new CellValueFormatter().buildFormatter(format);
			long end = Math.min(range.getEnd(), dataSrc.rowCount());
			for (long row = range.getStart(); row < end && column.getRows().size() < max; row++) {
				OBS value = dataSrc.getCacheMgr().getCellValue(row, index);
				String cell = value.isString() ? SPSS_Format.rightTrim(value.getString())
						: format.getFormatType().isDateOrTimeFormat()
								? formatter.format(new Date(ValueFormatter.convertDateDoubleToLong(value.getNum())))
								: formatter.format(value.getNum());
				String label = searchLabels ? variable.getValueLabels().getLabels().get(value) : null;
				if (matches(caseSensitive ? cell : cell.toLowerCase(), search, type) || (label != null
						&& matches(caseSensitive ? label : label.toLowerCase(), search, type))) {
					column.getRows().add(row);
				}
			}
			found.add(column);
		}
		Consumer<Vector<FindValuesMsg.ColumnFind>> observer;
		synchronized (this) {
			observer = m_findValuesObserver;
		}
		if (observer != null) {
			observer.accept(found);
		}
	}

	private static boolean matches(String cell, String search, FindValueMsg.SearchType type) {
		switch (type) {
		case exact:
			return cell.equals(search);
		case contains:
			return cell.contains(search);
		case startsWith:
			return cell.startsWith(search);
		default:
			return cell.endsWith(search);
		}
	}
}
