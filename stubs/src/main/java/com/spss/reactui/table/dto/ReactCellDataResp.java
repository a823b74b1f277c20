/*
 * Stand-in for the host client, not the host: one pivot table cell with its styles (null where
 * the table's default applies).
 */
package com.spss.reactui.table.dto;

import com.spss.java_client.core.documents.output.PivotTable.Cell;

public class ReactCellDataResp {

	private final int row;
	private final int column;
	private final Cell cell;

	public ReactCellDataResp(int row, int column, Cell cell) {
		this.row = row;
		this.column = column;
		this.cell = cell;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public String getValue() {
		return cell.text;
	}

	public String getTextColor() {
		return cell.textColor;
	}

	public String getBgColor() {
		return cell.bgColor;
	}

	public String getFont() {
		return cell.font;
	}

	public Byte getFontSize() {
		return cell.fontSize;
	}

	public Boolean getIsBold() {
		return cell.bold;
	}

	public Boolean getIsItalic() {
		return cell.italic;
	}
}
