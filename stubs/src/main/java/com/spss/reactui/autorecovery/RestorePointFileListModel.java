/*
 * Stand-in for the host client, not the host: the document names of a restore point's data
 * editors and outputs.
 */
package com.spss.reactui.autorecovery;

public class RestorePointFileListModel {

	private final String[] dataFiles;
	private final String[] outputFiles;

	public RestorePointFileListModel(String[] dataFiles, String[] outputFiles) {
		this.dataFiles = dataFiles;
		this.outputFiles = outputFiles;
	}

	public String[] getDataFiles() {
		return dataFiles;
	}

	public String[] getOutputFiles() {
		return outputFiles;
	}
}
