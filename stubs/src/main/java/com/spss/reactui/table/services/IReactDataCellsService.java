/*
 * Stand-in for the host client, not the host: reads and writes the cells of a table item.
 */
package com.spss.reactui.table.services;

import com.spss.reactui.table.exceptions.InvalidIndexException;

/**
 * Rows and columns count the visible ones of the current layer from 0. Reads see the pending
 * changes; writes go to them.
 */
public interface IReactDataCellsService {

	/**
	 * Every visible row, as ReactTableDataResp[].
	 */
	Object getDataCells();

	/**
	 * The rows of the page, pages counted from 1, as ReactTableDataResp[].
	 */
	Object getDataCells(int page, int perPage) throws InvalidIndexException;

	/**
	 * The cell as a ReactCellDataResp.
	 */
	Object getCell(int row, int column) throws InvalidIndexException;

	void setCurrentLayer(int layer) throws InvalidIndexException;

	/**
	 * Writes the cell's text; null leaves it as it was.
	 */
	void setCell(int row, int column, String value) throws InvalidIndexException;

	/**
	 * Sets the cell's styles, a null leaving that style as it was. The last two are the host's
	 * further styles, which this project always passes as null; the stand-in ignores them.
	 */
	void setCellStyles(int row, int column, String textColor, String bgColor, String font, Byte fontSize,
			Boolean bold, Boolean italic, Object style9, Object style10) throws InvalidIndexException;
}
