/*
 * Stand-in for the host client, not the host: an output document's id and name.
 */
package com.spss.reactui.output.dto;

public class OutputCreateServiceRespModel {

	private final String id;
	private final String name;

	public OutputCreateServiceRespModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
