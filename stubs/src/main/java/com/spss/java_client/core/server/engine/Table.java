/*
 * Stand-in for the host client, not the host: a table of command output, written as OXML for an
 * OMS destination or handed to the output viewer as a pivot table.
 */
package com.spss.java_client.core.server.engine;

import com.spss.java_client.core.documents.output.PivotTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One row dimension and one column dimension. In OXML each row category holds the column
 * dimension, whose categories hold one cell each:
 * pivotTable(subType, text, varName?) > dimension(axis="row") > category(text, value?, label?) >
 * dimension(axis="column") > category(text) > cell(text, number?).
 */
class Table {

	final String subType;
	private final String m_title;
	private final String m_varName;
	private final String m_rowDimension;
	private final String m_columnDimension;
	private final List<String> m_columns;
	private final LinkedHashMap<String, String> m_variables;
	/** Per row: its text, its value and its value label (either may be null). */
	private final List<String[]> m_rows = new ArrayList<String[]>();
	private final List<String[]> m_texts = new ArrayList<String[]>();
	private final List<Double[]> m_numbers = new ArrayList<Double[]>();

	/**
	 * @param varName the variable the table is about, or null
	 * @param variables names and labels of the variables the table is about
	 */
	Table(String title, String subType, String varName, String rowDimension, String columnDimension, List<String> columns,
			LinkedHashMap<String, String> variables) {
		m_title = title;
		this.subType = subType;
		m_varName = varName;
		m_rowDimension = rowDimension;
		m_columnDimension = columnDimension;
		m_columns = columns;
		m_variables = variables;
	}

	/**
	 * Adds a row; each cell is shown with the decimals given for its column (the last number
	 * given serves the columns after it), an empty cell where its number is null.
	 */
	void addRow(String text, String value, String label, int[] decimals, Double... numbers) {
		String[] texts = new String[numbers.length];
		for (int c = 0; c < numbers.length; c++) {
			texts[c] = numbers[c] == null ? ""
					: BigDecimal.valueOf(numbers[c]).setScale(decimals[Math.min(c, decimals.length - 1)], RoundingMode.HALF_UP).toPlainString();
		}
		m_rows.add(new String[] { text, value, label });
		m_texts.add(texts);
		m_numbers.add(numbers);
	}

	String xml() {
		StringBuilder xml = new StringBuilder("<pivotTable subType=\"" + escape(subType) + "\" text=\"" + escape(m_title) + "\""
				+ attribute("varName", m_varName) + ">\n<dimension axis=\"row\" text=\"" + escape(m_rowDimension) + "\">\n");
		for (int r = 0; r < m_rows.size(); r++) {
			xml.append("<category text=\"").append(escape(m_rows.get(r)[0])).append('"').append(attribute("value", m_rows.get(r)[1]))
					.append(attribute("label", m_rows.get(r)[2])).append("><dimension axis=\"column\" text=\"")
					.append(escape(m_columnDimension)).append("\">");
			for (int c = 0; c < m_columns.size(); c++) {
				Double number = m_numbers.get(r)[c];
				xml.append("<category text=\"").append(escape(m_columns.get(c))).append("\"><cell text=\"")
						.append(escape(m_texts.get(r)[c])).append('"').append(attribute("number", number == null ? null : number.toString()))
						.append("/></category>");
			}
			xml.append("</dimension></category>\n");
		}
		return xml.append("</dimension>\n</pivotTable>\n").toString();
	}

	PivotTable pivot() {
		List<String> rows = new ArrayList<String>();
		for (String[] row : m_rows) {
			rows.add(row[0]);
		}
		return new PivotTable(m_title, m_rowDimension, rows, m_columnDimension, m_columns, m_texts.toArray(new String[0][]),
				m_variables);
	}

	private static String attribute(String name, String value) {
		return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
