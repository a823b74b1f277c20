/*
 * Stand-in for the host client, not the host: cell values sent by the client, either entries of
 * [row, column, value] or one value (a nested array for a block of cells).
 */
package com.spss.reactui.websocketapis.models;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class CasesModel {

	private ArrayList<ArrayList> m_values;
	private Object m_value;

	public ArrayList<ArrayList> getValues() {
		return m_values;
	}

	public void setValues(ArrayList<ArrayList> values) {
		m_values = values;
	}

	public Object getValue() {
		return m_value;
	}

	public void setValue(Object value) {
		m_value = value;
	}
}
