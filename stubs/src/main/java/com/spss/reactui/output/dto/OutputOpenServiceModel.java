/*
 * Stand-in for the host client, not the host: the id and name of the output document a file was
 * opened into.
 */
package com.spss.reactui.output.dto;

public class OutputOpenServiceModel extends OutputCreateServiceRespModel {

	public OutputOpenServiceModel(String id, String name) {
		super(id, name);
	}
}
