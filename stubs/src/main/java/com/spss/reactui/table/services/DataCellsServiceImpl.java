/*
 * Stand-in for the host client, not the host: reads and writes the cells of the pivot table that
 * an output item holds.
 */
package com.spss.reactui.table.services;

import com.spss.java_client.core.documents.output.OutputItem;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.java_client.core.documents.output.PivotTable;
import com.spss.java_client.core.documents.output.PivotTable.Cell;
import com.spss.reactui.table.dto.ReactCellDataResp;
import com.spss.reactui.table.dto.ReactTableDataResp;
import com.spss.reactui.table.exceptions.InvalidIndexException;
import com.spss.reactui.table.exceptions.NotTableException;

import java.util.stream.IntStream;

public class DataCellsServiceImpl implements IReactDataCellsService {

	/** The table item. */
	final OutputItem item;

	public DataCellsServiceImpl(String outputId, int itemPath) throws NotTableException {
		item = OutputMgr.getOutputMgr().getItem(outputId, itemPath);
		if (item == null || item.getTable() == null) {
			throw new NotTableException("No table at item " + itemPath + " of output " + outputId);
		}
	}

	@Override
	public Object getDataCells() {
		return rows(0, item.getTable().view().rowCount());
	}

	@Override
	public Object getDataCells(int page, int perPage) throws InvalidIndexException {
		int rows = item.getTable().view().rowCount();
		if (page < 1 || perPage < 1 || (long) (page - 1) * perPage >= rows) {
			throw new InvalidIndexException("No page " + page + " of " + perPage + " rows in " + rows + " rows");
		}
		return rows((page - 1) * perPage, Math.min(page * perPage, rows));
	}

	@Override
	public Object getCell(int row, int column) throws InvalidIndexException {
		return new ReactCellDataResp(row, column, cell(item.getTable().view(), row, column));
	}

	@Override
	public void setCurrentLayer(int layer) throws InvalidIndexException {
		PivotTable table = item.getTable().pending();
		if (layer < 0 || layer >= table.layerCount()) {
			throw new InvalidIndexException("No layer " + layer);
		}
		table.setLayer(layer);
	}

	@Override
	public void setCell(int row, int column, String value) throws InvalidIndexException {
		Cell cell = cell(item.getTable().pending(), row, column);
		cell.text = or(value, cell.text);
	}

	@Override
	public void setCellStyles(int row, int column, String textColor, String bgColor, String font, Byte fontSize,
			Boolean bold, Boolean italic, Object style9, Object style10) throws InvalidIndexException {
		Cell cell = cell(item.getTable().pending(), row, column);
		cell.textColor = or(textColor, cell.textColor);
		cell.bgColor = or(bgColor, cell.bgColor);
		cell.font = or(font, cell.font);
		cell.fontSize = or(fontSize, cell.fontSize);
		cell.bold = or(bold, cell.bold);
		cell.italic = or(italic, cell.italic);
	}

	private static <T> T or(T value, T old) {
		return value == null ? old : value;
	}

	private Cell cell(PivotTable table, int row, int column) throws InvalidIndexException {
		if (row < 0 || row >= table.rowCount() || column < 0 || column >= table.columnCount()) {
			throw new InvalidIndexException("No cell at row " + row + ", column " + column);
		}
		return table.cell(row, column);
	}

	/**
	 * The visible rows from..to-1 as they read now.
	 */
	ReactTableDataResp[] rows(int from, int to) {
		PivotTable table = item.getTable().view();
		return IntStream.range(from, to).mapToObj(row -> new ReactTableDataResp(table, row))
				.toArray(ReactTableDataResp[]::new);
	}
}
