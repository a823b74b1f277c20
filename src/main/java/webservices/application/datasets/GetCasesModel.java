package webservices.application.datasets;

/**
 * A run of cases as read from a dataset, with the dataset's name and its whole row count.
 */
public class GetCasesModel {
	private Object[][] cases;
	private String datasetName;
	private long rowCount;

	public GetCasesModel(Object[][] cases, String datasetName, long rowCount) {
		this.cases = cases;
		this.datasetName = datasetName;
		this.rowCount = rowCount;
	}

	public Object[][] getCases() {
		return cases;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public long getRowCount() {
		return rowCount;
	}
}
