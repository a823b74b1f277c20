package webservices.application.datasets;

import com.spss.java_client.core.documents.data.dictionary.ITrendsInfo;

/**
 * The date variables of a dataset, coarsest first, and the periodicity of the finest one under
 * the next; none and 0 when the dataset has no date variables.
 */
public class GetTrendsInfoResponse {
	private String[] dateVariables;
	private int periodicity;

	public GetTrendsInfoResponse(ITrendsInfo trendsInfo) {
		this.dateVariables = trendsInfo.getDateVariables();
		this.periodicity = trendsInfo.getPeriodicity();
	}

	public String[] getDateVariables() {
		return dateVariables;
	}

	public int getPeriodicity() {
		return periodicity;
	}
}
