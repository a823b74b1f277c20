package webservices.application.datasets;

/**
 * The dataset's column count after an insert or delete.
 */
public class VariableCountResponseModel {
	private final int count;

	public VariableCountResponseModel(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
