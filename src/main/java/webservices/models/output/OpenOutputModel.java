package webservices.models.output;

/**
 * The .spv file to open into an output.
 */
public class OpenOutputModel {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
