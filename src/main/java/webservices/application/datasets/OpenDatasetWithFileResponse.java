package webservices.application.datasets;

import com.spss.java_client.core.documents.data.IDataDocument;

/**
 * An opened dataset with its file's size and modified time; -1 and "" for an empty dataset.
 */
public class OpenDatasetWithFileResponse extends OpenDatasetResponse {
	private long fileSize;
	private String modifiedAt;

	public OpenDatasetWithFileResponse(IDataDocument document, long rowCount, long fileSize, String modifiedAt) {
		super(document, rowCount);
		this.fileSize = fileSize;
		this.modifiedAt = modifiedAt;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getModifiedAt() {
		return modifiedAt;
	}
}
