/*
 * Stand-in for the host client, not the host: a dataset's variables in column order, their count
 * and the document name, as JSON.
 */
package com.spss.reactui.websocketapis.models;

public class GetVariablesResponseModel {
	private final int count;
	private final String name;
	private final VariableModel[] variables;

	public GetVariablesResponseModel(int count, String name, VariableModel[] variables) {
		this.count = count;
		this.name = name;
		this.variables = variables;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The document name.
	 */
	public String getName() {
		return name;
	}

	public VariableModel[] getVariables() {
		return variables;
	}
}
