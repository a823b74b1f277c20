package webservices.application.datasets;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import webservices.models.VariableInfoModel;
import webservices.models.VariableInfoModel.Frequency;

/**
 * Dashboard information of a dataset, read from the OXML of FREQ PrimaryLast ValidCases: the
 * duplicate cases are those with PrimaryLast 0, the missing values the sum over ValidCases (the
 * missing cells of a case) of value times frequency. A figure that could not be had is -1.
 */
public class DatasetDashboardInfoModel {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private String dataFileName;
	private long rowCount = -1;
	private double numberOfDuplicateCases = -1;
	private double numberOfMissingValues = -1;
	private String errorMessage;

	/**
	 * An answer that carries an error text instead of the dashboard information.
	 */
	public DatasetDashboardInfoModel(String errorMessage, double numberOfDuplicateCases, double numberOfMissingValues) {
		this.errorMessage = errorMessage;
		this.numberOfDuplicateCases = numberOfDuplicateCases;
		this.numberOfMissingValues = numberOfMissingValues;
	}

	public DatasetDashboardInfoModel(String dataFileName, File oxmlFile, long rowCount) {
		this.dataFileName = dataFileName;
		this.rowCount = rowCount;
		try {
			Map<String, List<Frequency>> tables = VariableInfoModel
					.readFrequencyTables(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(oxmlFile));
			double duplicates = 0;
			for (Frequency row : tables.get("PrimaryLast")) {
				duplicates += Double.parseDouble(row.getValue()) == 0 ? row.getFrequency() : 0;
			}
			double missing = 0;
			for (Frequency row : tables.get("ValidCases")) {
				missing += Double.parseDouble(row.getValue()) * row.getFrequency();
			}
			numberOfDuplicateCases = duplicates;
			numberOfMissingValues = missing;
		} catch (Exception e) {
			errorMessage = "Cannot read " + oxmlFile + ": " + e;
		}
	}

	/**
	 * The model that getInfoAsJSONString wrote.
	 */
	public DatasetDashboardInfoModel(String json) {
		try {
			MAPPER.readerForUpdating(this).readValue(json);
		} catch (Exception e) {
			errorMessage = "Cannot read " + json + ": " + e;
		}
	}

	public String getDataFileName() {
		return dataFileName;
	}

	public long getRowCount() {
		return rowCount;
	}

	public double getNumberOfDuplicateCases() {
		return numberOfDuplicateCases;
	}

	public double getNumberOfMissingValues() {
		return numberOfMissingValues;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@JsonIgnore
	public String getInfoAsJSONString() {
		try {
			return MAPPER.writeValueAsString(this);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
