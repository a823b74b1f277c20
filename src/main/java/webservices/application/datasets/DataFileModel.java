package webservices.application.datasets;

/**
 * The file to open or save a dataset to. An empty path opens an empty dataset.
 */
public class DataFileModel {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
