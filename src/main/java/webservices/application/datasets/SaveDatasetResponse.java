package webservices.application.datasets;

/**
 * The saved dataset's name and the path it was saved to.
 */
public class SaveDatasetResponse {
	private String name;
	private String path;

	public SaveDatasetResponse(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
