/*
 * Stand-in for the host client, not the host: the files a save or an export wrote.
 */
package com.spss.reactui.output.dto;

import java.util.List;

public class OutputExportServiceModel {

	private final List<String> files;

	public OutputExportServiceModel(List<String> files) {
		this.files = files;
	}

	public List<String> getFiles() {
		return files;
	}
}
