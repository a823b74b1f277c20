/*
 * Stand-in for the host client, not the host: an open data document and its data source.
 */
package com.spss.java_client.core.documents.data;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;

import java.io.File;

public interface IDataDocument {

	LocallyUniqueId getDatasetId();

	String getDatasetName();

	void setDatasetName(String name);

	/**
	 * The file's name, or Untitled<n> for a new dataset.
	 */
	String getDocName();

	ISpssDataSrc getDataSrc();

	long rowCount();

	int columnCount();

	ISpssVariable getVariable(int index);

	OBS getCellValue(long row, int column);

	boolean isDocumentEmpty();

	boolean getModifiedFlag();

	void releaseMemory();

	/**
	 * Writes the data to the file as CSV; false when it cannot be written.
	 */
	boolean saveDocument(File file, boolean saveAs);

	void closeDocument();
}
