package webservices.application.datasets;

import webservices.models.VariableInfoModel;

/**
 * The answer of GET varinfo: the variable's summary statistics.
 */
public class GetVariableInfoStatsResponseModel {
	private VariableInfoModel variableInfo;

	public GetVariableInfoStatsResponseModel(VariableInfoModel variableInfo) {
		this.variableInfo = variableInfo;
	}

	public VariableInfoModel getVariableInfo() {
		return variableInfo;
	}
}
