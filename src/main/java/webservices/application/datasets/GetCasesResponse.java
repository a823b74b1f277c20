package webservices.application.datasets;

import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;

import java.util.ArrayList;
import java.util.List;

/**
 * All cases of a dataset and its variable types, built cell by cell: setCellValue adds a cell to
 * the current case, addCase closes it. A number stays a number, a string is right-trimmed, and
 * system-missing or an empty cell is null.
 */
public class GetCasesResponse {
	private String datasetName;
	private int columnCount;
	private List<Short> variableTypes = new ArrayList<Short>();
	private List<List<Object>> cases = new ArrayList<List<Object>>();
	private List<Object> currentCase;

	public GetCasesResponse(String datasetName, int columnCount) {
		this.datasetName = datasetName;
		this.columnCount = columnCount;
		currentCase = new ArrayList<Object>(columnCount);
	}

	public String getDatasetName() {
		return datasetName;
	}

	public List<Short> getVariableTypes() {
		return variableTypes;
	}

	public List<List<Object>> getCases() {
		return cases;
	}

	public void setVariableType(short type) {
		variableTypes.add(type);
	}

	public void setCellValue(OBS value) {
		currentCase.add(value.isString() ? SPSS_Format.rightTrim(value.getString())
				: value.getNum() == -Double.MAX_VALUE ? null : (Object) value.getNum());
	}

	public void addCase() {
		cases.add(currentCase);
		currentCase = new ArrayList<Object>(columnCount);
	}
}
