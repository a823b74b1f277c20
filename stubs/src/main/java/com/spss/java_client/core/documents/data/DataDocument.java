/*
 * Stand-in for the host client, not the host: a data document over an in-memory data source,
 * read from and saved to CSV files (UTF-8, a header row of variable names).
 */
package com.spss.java_client.core.documents.data;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.dictionary.FormatType;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DataDocument implements IDataDocument {

	private final SpssDataSrc m_dataSrc;
	private String m_docName;

	DataDocument(SpssDataSrc dataSrc, String docName) {
		m_dataSrc = dataSrc;
		m_docName = docName;
	}

	/**
	 * Reads a CSV file. A column whose non-empty cells all parse as numbers is numeric (F8.0 when
	 * all are whole, else F8.2, an empty cell system-missing); any other is a string as wide as
	 * its longest value.
	 */
	void read(File file) throws IOException {
		List<List<String>> lines = new ArrayList<List<String>>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) {
				lines.add(splitCsv(line));
			}
		}
		List<String> names = lines.isEmpty() ? new ArrayList<String>() : lines.remove(0);
		boolean[] numeric = new boolean[names.size()];
		for (int c = 0; c < names.size(); c++) {
			boolean isNumeric = true;
			boolean whole = true;
			int width = 1;
			for (List<String> line : lines) {
				String cell = c < line.size() ? line.get(c) : "";
				width = Math.max(width, cell.length());
				if (!cell.isEmpty()) {
					try {
						double value = Double.parseDouble(cell);
						whole &= value == Math.rint(value);
					} catch (NumberFormatException e) {
						isNumeric = false;
					}
				}
			}
			numeric[c] = isNumeric;
			ISpssVariable variable = m_dataSrc.makeVariable((short) (isNumeric ? 0 : width), names.get(c));
			if (isNumeric && whole) {
				variable.setFormat(new SPSS_Format(FormatType.F, 8, 0));
				variable.setWriteFormat(variable.getFormat());
			}
			m_dataSrc.insertVariable(c, variable);
		}
		for (List<String> line : lines) {
			List<OBS> row = new ArrayList<OBS>();
			for (int c = 0; c < names.size(); c++) {
				String cell = c < line.size() ? line.get(c) : "";
				row.add(!numeric[c] ? new OBS(cell)
						: new OBS(cell.isEmpty() ? m_dataSrc.getSystemMissing() : Double.parseDouble(cell)));
			}
			m_dataSrc.addRow(row);
		}
	}

	/**
	 * Splits one CSV line; a quoted field may hold commas and doubled quotes.
	 */
	private static List<String> splitCsv(String line) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (quoted && ch == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				field.append(ch);
				i++;
			} else if (ch == '"') {
				quoted = !quoted;
			} else if (ch == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(ch);
			}
		}
		fields.add(field.toString());
		return fields;
	}

	private static String quoteCsv(String field) {
		return field.matches(".*[\",].*") ? "\"" + field.replace("\"", "\"\"") + "\"" : field;
	}

	public LocallyUniqueId getDatasetId() {
		return m_dataSrc.getDataSetId();
	}

	public String getDatasetName() {
		return m_dataSrc.getDatasetName();
	}

	public void setDatasetName(String name) {
		m_dataSrc.setDatasetName(name);
	}

	public String getDocName() {
		return m_docName;
	}

	public ISpssDataSrc getDataSrc() {
		return m_dataSrc;
	}

	public long rowCount() {
		return m_dataSrc.rowCount();
	}

	public int columnCount() {
		return m_dataSrc.columnCount();
	}

	public ISpssVariable getVariable(int index) {
		return m_dataSrc.getVariable(index);
	}

	public OBS getCellValue(long row, int column) {
		return m_dataSrc.getCell(row, column);
	}

	public boolean isDocumentEmpty() {
		return m_dataSrc.columnCount() == 0;
	}

	public boolean getModifiedFlag() {
		return m_dataSrc.isModified();
	}

	/**
	 * The stand-in's data is all in memory, so there is nothing to release.
	 */
	public void releaseMemory() {
	}

	/**
	 * Strings are written right-trimmed, numbers as plain decimals, system-missing as empty.
	 */
	public boolean saveDocument(File file, boolean saveAs) {
		StringBuilder text = new StringBuilder();
		for (int c = 0; c < columnCount(); c++) {
			text.append(c > 0 ? "," : "").append(quoteCsv(getVariable(c).getName()));
		}
		text.append('\n');
		for (long r = 0; r < rowCount(); r++) {
			for (int c = 0; c < columnCount(); c++) {
				OBS value = getCellValue(r, c);
				String cell = value.isString() ? SPSS_Format.rightTrim(value.getString())
						: value.getNum() == m_dataSrc.getSystemMissing() ? "" : value.toString();
				text.append(c > 0 ? "," : "").append(quoteCsv(cell));
			}
			text.append('\n');
		}
		try {
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return false;
		}
		m_docName = file.getName();
		m_dataSrc.setModified(false);
		return true;
	}

	public void closeDocument() {
		DataMgr.getDataMgr().closeDocument(this);
	}
}
