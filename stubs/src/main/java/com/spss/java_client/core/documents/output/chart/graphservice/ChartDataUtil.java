/*
 * Stand-in for the host client, not the host: box-plot figures from a binned column.
 */
package com.spss.java_client.core.documents.output.chart.graphservice;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.spss.java_client.core.server.engine.Frequencies;

import java.util.Arrays;
import java.util.stream.IntStream;

public class ChartDataUtil {

	/**
	 * Takes each bin's lower bound x as the value of its y cases. Quartiles and median are
	 * FREQUENCIES' percentiles; the whiskers reach the farthest values within 1.5 box lengths of
	 * the box, and the values beyond are outliers. Only the name for no cases.
	 */
	public static JSONObject getBoxPlotData(String name, Double[] x, Double[] y) {
		int[] used = IntStream.range(0, x.length).filter(i -> y[i] > 0).toArray();
		double[] values = IntStream.of(used).mapToDouble(i -> x[i]).toArray();
		double[] counts = IntStream.of(used).mapToDouble(i -> y[i]).toArray();
		JSONObject box = new JSONObject();
		box.put("name", name);
		if (values.length == 0) {
			return box;
		}
		double q1 = Frequencies.percentile(values, counts, 0.25);
		double q3 = Frequencies.percentile(values, counts, 0.75);
		double low = q1 - 1.5 * (q3 - q1);
		double high = q3 + 1.5 * (q3 - q1);
		JSONArray outliers = new JSONArray();
		for (double value : values) {
			if (value < low || value > high) {
				outliers.add(value);
			}
		}
		box.put("q1", q1);
		box.put("median", Frequencies.percentile(values, counts, 0.5));
		box.put("q3", q3);
		box.put("lowerWhisker", Arrays.stream(values).filter(v -> v >= low).min().getAsDouble());
		box.put("upperWhisker", Arrays.stream(values).filter(v -> v <= high).max().getAsDouble());
		box.put("outliers", outliers);
		return box;
	}
}
