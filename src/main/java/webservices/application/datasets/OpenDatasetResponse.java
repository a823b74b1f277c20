/*
 * Copies id, names and column count from the data document once, at construction, so later edits
 * to the document do not change an answer already built; rowCount is passed in rather than read
 * from the document.
 */
package webservices.application.datasets;

import com.spss.java_client.core.documents.data.IDataDocument;

/**
 * An open dataset: its id, dataset name, document name and size.
 */
public class OpenDatasetResponse {
	private int id;
	private String name;
	private String docName;
	private long rowCount;
	private int columnCount;

	public OpenDatasetResponse(IDataDocument document, long rowCount) {
		// asInt turns the document's dataset id object into the plain number put in the JSON.
		this.id = document.getDatasetId().asInt();
		this.name = document.getDatasetName();
		this.docName = document.getDocName();
		this.rowCount = rowCount;
		this.columnCount = document.columnCount();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDocName() {
		return docName;
	}

	public long getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}
}
