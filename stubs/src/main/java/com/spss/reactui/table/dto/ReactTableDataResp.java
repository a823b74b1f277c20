/*
 * Stand-in for the host client, not the host: one visible row of a pivot table, its row labels
 * and its cell texts.
 */
package com.spss.reactui.table.dto;

import com.spss.java_client.core.documents.output.PivotTable;

import java.util.ArrayList;
import java.util.List;

public class ReactTableDataResp {

	private final List<String> rowLabels;
	private final List<String> cells = new ArrayList<>();

	public ReactTableDataResp(PivotTable table, int row) {
		rowLabels = table.rowLabels(row);
		for (int column = 0; column < table.columnCount(); column++) {
			cells.add(table.cell(row, column).text);
		}
	}

	public List<String> getRowLabels() {
		return rowLabels;
	}

	public List<String> getCells() {
		return cells;
	}
}
