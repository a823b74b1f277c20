/*
 * Stand-in for the host client, not the host: a restore point, read from its JSON file: the common
 * information, and the data editors and outputs open when it was made.
 */
package com.spss.java_client.core.documents;

import java.util.Map;

public class AutoRecoveryModel {

	private Map<String, String> common;
	private ARDataModel[] dataEditor;
	private ARDocumentModel[] output;

	/**
	 * Name-value pairs about the session that made the restore point; null when it has none.
	 */
	public Map<String, String> getCommon() {
		return common;
	}

	public ARDataModel[] getDataEditor() {
		return dataEditor;
	}

	public ARDocumentModel[] getOutput() {
		return output;
	}

	/**
	 * A document of the restore point. The persist name is its copy's name in the SAVE_DIR folder,
	 * empty when it has none; the back-end name is the document's id; the file name and modified
	 * time (0 when not known) are the document's own file's.
	 */
	public static class ARDocumentModel {

		private String documentName;
		private String fileName;
		private String persistName;
		private long fileModifiedTime;
		private String backendName;

		public String getDocumentName() {
			return documentName;
		}

		public String getFileName() {
			return fileName;
		}

		public String getPersistName() {
			return persistName;
		}

		public long getFileModifiedTime() {
			return fileModifiedTime;
		}

		public String getBackendName() {
			return backendName;
		}
	}

	/**
	 * A data editor of the restore point.
	 */
	public static class ARDataModel extends ARDocumentModel {
	}
}
