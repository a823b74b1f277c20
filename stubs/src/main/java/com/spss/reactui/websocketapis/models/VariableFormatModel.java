/*
 * Stand-in for the host client, not the host: a variable's display format as JSON (type name,
 * width, decimals).
 */
package com.spss.reactui.websocketapis.models;

public class VariableFormatModel {
	private String type;
	private int width;
	private int decimal;

	/**
	 * The FormatType constant's name, such as F or A.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}
}
