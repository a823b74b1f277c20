package webservices.models;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.spss.java_client.core.documents.data.IDataDocument;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Summary statistics of one variable, read from the OXML file FREQUENCIES wrote through OMS: the
 * variable's column of the Statistics table, its rows known by their labels, and the variable's
 * frequency table when one was made. A statistic the table leaves empty is null.
 */
public class VariableInfoModel {

	/**
	 * A row of a frequency table for a valid or user-missing value; a missing value has no valid
	 * or cumulative percent.
	 */
	public static class Frequency {
		private String value;
		private String label;
		private Double frequency;
		private Double percent;
		private Double validPercent;
		private Double cumulativePercent;

		public String getValue() {
			return value;
		}

		public String getLabel() {
			return label;
		}

		public Double getFrequency() {
			return frequency;
		}

		public Double getPercent() {
			return percent;
		}

		public Double getValidPercent() {
			return validPercent;
		}

		public Double getCumulativePercent() {
			return cumulativePercent;
		}
	}

	/** The Statistics table's rows for the variable, by row label. */
	private final Map<String, Double> statistics = new LinkedHashMap<String, Double>();
	private List<Frequency> frequencies;
	private boolean errorDuringProcessing;
	private JSONArray binData;
	private JSONObject boxPlotData;

	/**
	 * Reads the variable's statistics and frequency table; errorDuringProcessing when the file is
	 * missing or unreadable or has no Statistics column for the variable.
	 */
	public static VariableInfoModel parseOneVarOxml(ISpssVariable variable, IDataDocument document, File oxml) {
		VariableInfoModel model = new VariableInfoModel();
		try {
			Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(oxml);
			NodeList tables = xml.getElementsByTagName("pivotTable");
			for (int t = 0; t < tables.getLength(); t++) {
				if (((Element) tables.item(t)).getAttribute("subType").equals("Statistics")) {
					for (Element row : categories((Element) tables.item(t))) {
						for (Element column : categories(row)) {
							if (column.getAttribute("text").equals(variable.getName())) {
								model.statistics.put(row.getAttribute("text"), number(column));
							}
						}
					}
				}
			}
			model.frequencies = readFrequencyTables(xml).get(variable.getName());
		} catch (Exception e) {
			model.statistics.clear();
		}
		model.errorDuringProcessing = !model.statistics.containsKey("N Valid");
		return model;
	}

	/**
	 * The OXML document's frequency tables by variable name: their rows for values, in order.
	 */
	public static Map<String, List<Frequency>> readFrequencyTables(Document oxml) {
		Map<String, List<Frequency>> result = new HashMap<String, List<Frequency>>();
		NodeList tables = oxml.getElementsByTagName("pivotTable");
		for (int t = 0; t < tables.getLength(); t++) {
			Element table = (Element) tables.item(t);
			if (table.getAttribute("subType").equals("Frequencies")) {
				List<Frequency> rows = new ArrayList<Frequency>();
				for (Element row : categories(table)) {
					if (row.hasAttribute("value")) {
						Map<String, Double> cells = new HashMap<String, Double>();
						for (Element column : categories(row)) {
							cells.put(column.getAttribute("text"), number(column));
						}
						Frequency frequency = new Frequency();
						frequency.value = row.getAttribute("value");
						frequency.label = row.hasAttribute("label") ? row.getAttribute("label") : null;
						frequency.frequency = cells.get("Frequency");
						frequency.percent = cells.get("Percent");
						frequency.validPercent = cells.get("Valid Percent");
						frequency.cumulativePercent = cells.get("Cumulative Percent");
						rows.add(frequency);
					}
				}
				result.put(table.getAttribute("varName"), rows);
			}
		}
		return result;
	}

	/**
	 * The categories of the element's dimension.
	 */
	private static List<Element> categories(Element parent) {
		return children(children(parent, "dimension").get(0), "category");
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/**
	 * The number of the category's cell, null for an empty cell.
	 */
	private static Double number(Element category) {
		Element cell = children(category, "cell").get(0);
		return cell.hasAttribute("number") ? Double.valueOf(cell.getAttribute("number")) : null;
	}

	public Double getValidCount() {
		return statistics.get("N Valid");
	}

	public Double getMissingCount() {
		return statistics.get("N Missing");
	}

	public Double getMean() {
		return statistics.get("Mean");
	}

	public Double getMedian() {
		return statistics.get("Median");
	}

	public Double getMode() {
		return statistics.get("Mode");
	}

	public Double getStdDeviation() {
		return statistics.get("Std. Deviation");
	}

	public Double getVariance() {
		return statistics.get("Variance");
	}

	public Double getSkewness() {
		return statistics.get("Skewness");
	}

	public Double getSkewnessStdError() {
		return statistics.get("Std. Error of Skewness");
	}

	public Double getKurtosis() {
		return statistics.get("Kurtosis");
	}

	public Double getKurtosisStdError() {
		return statistics.get("Std. Error of Kurtosis");
	}

	public Double getRange() {
		return statistics.get("Range");
	}

	public Double getMinimum() {
		return statistics.get("Minimum");
	}

	public Double getMaximum() {
		return statistics.get("Maximum");
	}

	public Double getPercentile25() {
		return statistics.get("Percentiles 25");
	}

	public Double getPercentile50() {
		return statistics.get("Percentiles 50");
	}

	public Double getPercentile75() {
		return statistics.get("Percentiles 75");
	}

	/**
	 * Null when no frequency table was asked for.
	 */
	public List<Frequency> getFrequencies() {
		return frequencies;
	}

	public boolean getErrorDuringProcessing() {
		return errorDuringProcessing;
	}

	/**
	 * Histogram bins of a scale variable, each [lower bound, upper bound, count].
	 */
	public JSONArray getBinData() {
		return binData;
	}

	public void setBinData(JSONArray binData) {
		this.binData = binData;
	}

	public JSONObject getBoxPlotData() {
		return boxPlotData;
	}

	public void setBoxPlotData(JSONObject boxPlotData) {
		this.boxPlotData = boxPlotData;
	}

	/**
	 * Writes the model as text: a line per statistic, a tab-separated line per frequency table
	 * row, then the bins and the box plot.
	 */
	public void OutputText(Writer out) throws IOException {
		out.write(errorDuringProcessing ? "Error during processing\n" : "");
		for (Map.Entry<String, Double> statistic : statistics.entrySet()) {
			out.write(statistic.getKey() + ": " + (statistic.getValue() == null ? "" : statistic.getValue()) + "\n");
		}
		for (Frequency row : frequencies == null ? new ArrayList<Frequency>() : frequencies) {
			out.write(row.value + "\t" + (row.label == null ? "" : row.label) + "\t" + row.frequency + "\t" + row.percent + "\t"
					+ row.validPercent + "\t" + row.cumulativePercent + "\n");
		}
		out.write(binData == null ? "" : "Bins: " + binData + "\n");
		out.write(boxPlotData == null ? "" : "Box plot: " + boxPlotData + "\n");
	}
}
