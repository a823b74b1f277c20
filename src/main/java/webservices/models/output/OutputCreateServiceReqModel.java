package webservices.models.output;

/**
 * The kind of output to create; only "empty" is known.
 */
public class OutputCreateServiceReqModel {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
