/*
 * Stand-in for the host client, not the host: the FREQUENCIES command's statistics and tables.
 */
package com.spss.java_client.core.server.engine;

import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;
import com.spss.shared.core_tools.format.CellValueFormatter;
import com.spss.shared.core_tools.format.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sample statistics of the valid values (system- and user-missing left out): variance with n - 1,
 * skewness and kurtosis as the usual bias-corrected sample G1 and G2 with their standard errors,
 * percentiles as the weighted average at (n + 1)p, the smallest value when several are modes.
 * Statistics other than N are left empty for a string variable.
 */
public final class Frequencies {

	/** The STATISTICS keywords and their row labels, in the order the table shows them. */
	private static final String[][] STATISTICS = { { "MEAN", "Mean" }, { "MEDIAN", "Median" }, { "MODE", "Mode" },
			{ "STDDEV", "Std. Deviation" }, { "VARIANCE", "Variance" }, { "SKEWNESS", "Skewness" },
			{ "SESKEW", "Std. Error of Skewness" }, { "KURTOSIS", "Kurtosis" }, { "SEKURT", "Std. Error of Kurtosis" },
			{ "RANGE", "Range" }, { "MINIMUM", "Minimum" }, { "MAXIMUM", "Maximum" } };
	private static final List<String> COLUMNS = Arrays.asList("Frequency", "Percent", "Valid Percent", "Cumulative Percent");
	private static final int[] COLUMN_DECIMALS = { 0, 1 };

	/**
	 * The Statistics table, then a frequency table for each variable with at most limit distinct
	 * valid values (limit -1: none).
	 */
	static List<Table> tables(SpssDataSrc data, List<Integer> columns, List<String> statistics, int ntiles, int limit) {
		List<String> rows = new ArrayList<String>(Arrays.asList("N Valid", "N Missing"));
		for (String keyword : statistics) {
			if (Arrays.stream(STATISTICS).noneMatch(s -> s[0].equalsIgnoreCase(keyword))) {
				throw new IllegalArgumentException("Unknown statistic " + keyword);
			}
		}
		for (String[] statistic : STATISTICS) {
			if (statistics.stream().anyMatch(statistic[0]::equalsIgnoreCase)) {
				rows.add(statistic[1]);
			}
		}
		for (int k = 1; k < ntiles; k++) {
			rows.add(percentileLabel(100.0 * k / ntiles));
		}
		LinkedHashMap<String, String> variables = new LinkedHashMap<String, String>();
		for (int column : columns) {
			variables.put(data.getVariable(column).getName(), data.getVariable(column).getLabel());
		}
		List<Table> tables = new ArrayList<Table>();
		Table table = new Table("Statistics", "Statistics", null, "Statistics", "Variables", new ArrayList<String>(variables.keySet()),
				variables);
		tables.add(table);
		List<Map<String, Double>> results = new ArrayList<Map<String, Double>>();
		for (int column : columns) {
			results.add(variable(data, column, ntiles, limit, tables));
		}
		for (String row : rows) {
			Double[] cells = new Double[columns.size()];
			for (int c = 0; c < cells.length; c++) {
				cells[c] = results.get(c).get(row);
			}
			table.addRow(row, null, null, new int[] { row.startsWith("N ") ? 0 : 2 }, cells);
		}
		return tables;
	}

	private static String percentileLabel(double p) {
		return "Percentiles " + BigDecimal.valueOf(p).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/**
	 * One variable's statistics by row label; adds its frequency table to tables when wanted.
	 */
	private static Map<String, Double> variable(SpssDataSrc data, int column, int ntiles, int limit, List<Table> tables) {
		ISpssVariable variable = data.getVariable(column);
		TreeMap<OBS, Double> valid = new TreeMap<OBS, Double>();
		TreeMap<OBS, Double> missing = new TreeMap<OBS, Double>();
		double systemMissing = 0;
		// Each case adds 1 to its value's count here, whatever weight is in force, whereas SPSS
		// Statistics FREQUENCIES counts each case by its weight while WEIGHT BY is on.
		for (long row = 0; row < data.rowCount(); row++) {
			OBS cell = data.getCell(row, column);
			OBS key = cell.isString() ? new OBS(SPSS_Format.rightTrim(cell.getString())) : cell;
			if (!cell.isString() && cell.getNum() == data.getSystemMissing()) {
				systemMissing++;
			} else {
				(Engine.isMissing(variable, cell) ? missing : valid).merge(key, 1.0, Double::sum);
			}
		}
		double n = valid.values().stream().mapToDouble(Double::doubleValue).sum();
		double total = data.rowCount();
		Map<String, Double> result = variable.getType() == 0 ? describe(valid, ntiles) : new LinkedHashMap<String, Double>();
		result.put("N Valid", n);
		result.put("N Missing", total - n);
		if (limit >= valid.size()) {
			LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
			names.put(variable.getName(), variable.getLabel());
			Table table = new Table(variable.getName(), "Frequencies", variable.getName(), "Values", "Statistics", COLUMNS, names);
			double cumulative = 0;
			for (Map.Entry<OBS, Double> entry : valid.entrySet()) {
				cumulative += entry.getValue();
				String label = variable.getValueLabels().getLabels().get(entry.getKey());
				table.addRow(label != null ? label : text(variable, entry.getKey()), entry.getKey().toString(), label, COLUMN_DECIMALS,
						entry.getValue(), 100 * entry.getValue() / total, 100 * entry.getValue() / n, 100 * cumulative / n);
			}
			table.addRow("Valid Total", null, null, COLUMN_DECIMALS, n, n > 0 ? 100 * n / total : null, n > 0 ? 100.0 : null, null);
			for (Map.Entry<OBS, Double> entry : missing.entrySet()) {
				String label = variable.getValueLabels().getLabels().get(entry.getKey());
				table.addRow("Missing " + (label != null ? label : text(variable, entry.getKey())), entry.getKey().toString(), label,
						COLUMN_DECIMALS, entry.getValue(), 100 * entry.getValue() / total, null, null);
			}
			if (systemMissing > 0) {
				table.addRow("Missing System", null, null, COLUMN_DECIMALS, systemMissing, 100 * systemMissing / total, null, null);
			}
			table.addRow("Total", null, null, COLUMN_DECIMALS, total, total > 0 ? 100.0 : null, null, null);
			tables.add(table);
		}
		return result;
	}

	/**
	 * A value as its variable's format shows it.
	 */
	private static String text(ISpssVariable variable, OBS value) {
		if (value.isString()) {
			return value.getString();
		}
		SPSS_Format format = variable.getFormat();
		return new CellValueFormatter().buildFormatter(format).format(format.getFormatType().isDateOrTimeFormat()
				? new Date(ValueFormatter.convertDateDoubleToLong(value.getNum())) : (Object) value.getNum());
	}

	/**
	 * The statistics of the valid values, each with its count.
	 */
	private static Map<String, Double> describe(TreeMap<OBS, Double> valid, int ntiles) {
		Map<String, Double> result = new LinkedHashMap<String, Double>();
		double[] x = new double[valid.size()];
		double[] w = new double[x.length];
		double n = 0, sum = 0, mode = 0, most = 0;
		int i = 0;
		for (Map.Entry<OBS, Double> entry : valid.entrySet()) {
			x[i] = entry.getKey().getNum();
			w[i] = entry.getValue();
			n += w[i];
			sum += w[i] * x[i];
			// The strict comparison keeps the smallest of several tied modes, as SPSS Statistics
			// shows it, but this stub adds no footnote, whereas SPSS Statistics adds one saying
			// that multiple modes exist.
			if (w[i] > most) {
				most = w[i];
				mode = x[i];
			}
			i++;
		}
		if (n == 0) {
			return result;
		}
		double mean = sum / n, m2 = 0, m3 = 0, m4 = 0;
		for (i = 0; i < x.length; i++) {
			double d = x[i] - mean;
			m2 += w[i] * d * d;
			m3 += w[i] * d * d * d;
			m4 += w[i] * d * d * d * d;
		}
		result.put("Mean", mean);
		result.put("Median", percentile(x, w, 0.5));
		result.put("Mode", mode);
		result.put("Minimum", x[0]);
		result.put("Maximum", x[x.length - 1]);
		result.put("Range", x[x.length - 1] - x[0]);
		for (int k = 1; k < ntiles; k++) {
			result.put(percentileLabel(100.0 * k / ntiles), percentile(x, w, (double) k / ntiles));
		}
		double variance = m2 / (n - 1);
		if (n > 1) {
			result.put("Variance", variance);
			result.put("Std. Deviation", Math.sqrt(variance));
		}
		double seSkew = Math.sqrt(6 * n * (n - 1) / ((n - 2) * (n + 1) * (n + 3)));
		if (n > 2 && variance > 0) {
			result.put("Skewness", n * m3 / ((n - 1) * (n - 2) * Math.pow(variance, 1.5)));
			result.put("Std. Error of Skewness", seSkew);
		}
		if (n > 3 && variance > 0) {
			result.put("Kurtosis", n * (n + 1) * m4 / ((n - 1) * (n - 2) * (n - 3) * variance * variance)
					- 3 * (n - 1) * (n - 1) / ((n - 2) * (n - 3)));
			result.put("Std. Error of Kurtosis", Math.sqrt(4 * (n * n - 1) * seSkew * seSkew / ((n - 3) * (n + 5))));
		}
		return result;
	}

	/**
	 * The weighted average at rank (W + 1)p of the ascending values x with weights w, W their
	 * total; the value at a rank is the first whose cumulative weight reaches it.
	 */
	public static double percentile(double[] x, double[] w, double p) {
		double total = Arrays.stream(w).sum();
		double rank = (total + 1) * p;
		double k = Math.floor(rank);
		if (k < 1) {
			return x[0];
		}
		if (k >= total) {
			return x[x.length - 1];
		}
		return (1 - (rank - k)) * valueAt(x, w, k) + (rank - k) * valueAt(x, w, k + 1);
	}

	private static double valueAt(double[] x, double[] w, double rank) {
		double cumulative = 0;
		for (int i = 0; i < x.length; i++) {
			cumulative += w[i];
			if (cumulative >= rank) {
				return x[i];
			}
		}
		return x[x.length - 1];
	}
}
