/*
 * Checks per-variable statistics and the dataset dashboard over HTTP against a five-case CSV whose
 * last row is blank in both columns. varinfo gives statistics, bins and a box plot for the numeric
 * column and a frequency table for the string column. The dashboard counts duplicates and missing
 * values, and oxmlFiles() counts tempFile_ files to tell whether a repeat request ran a new job or
 * reused the stored result until the data changed.
 */
package webservices.application.datasets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import webservices.Http;

/**
 * Variable summary statistics and the dataset dashboard.
 */
class DatasetInfoTest {

	/**
	 * The second "30,ann" row is a duplicate of the first, and the last row "," leaves both age
	 * and name blank.
	 */
	private static final String[] DATA = { "age,name", "30,ann", "25,bob", "41,cy", "30,ann", "," };

	@Test
	void varinfoGivesStatisticsWithBinsAndBoxPlotOrAFrequencyTable() throws Exception {
		int id = Http.open(DATA);
		String path = "/datasets/" + id + "/variables/varinfo/";
		JsonNode age = Http.json(Http.call("GET", path + 0, null)).get("variableInfo");
		// Valid ages are 30, 25, 41 and 30: the mean is 126/4 = 31.5, the range is 41-25 = 16, and
		// the variance is (2.25+42.25+90.25+2.25)/3 = 45.67; the blank age is the one missing
		// value.
		double[][] expected = { { 4, 1, 31.5, 30, 30, 25, 41, 16, 26.25, 30, 38.25 },
				{ 45.666666666666664, 6.757711644237764, 1.2443204988270933, 1.01418510567422, 2.388299856145773, 2.618614682831909 } };
		String[][] names = { { "validCount", "missingCount", "mean", "median", "mode", "minimum", "maximum", "range", "percentile25",
				"percentile50", "percentile75" }, { "variance", "stdDeviation", "skewness", "skewnessStdError", "kurtosis", "kurtosisStdError" } };
		for (int g = 0; g < 2; g++) {
			for (int i = 0; i < names[g].length; i++) {
				assertEquals(expected[g][i], age.get(names[g][i]).asDouble(), 1e-9, names[g][i]);
			}
		}
		// A numeric variable gets bins and no frequency table.
		assertTrue(age.get("frequencies").isNull());
		assertFalse(age.get("errorDuringProcessing").asBoolean());
		JsonNode bins = age.get("binData");
		double cases = 0;
		for (JsonNode bin : bins) {
			// The third item of each bin is its count, and the counts add up to the four valid
			// ages.
			cases += bin.get(2).asDouble();
		}
		assertEquals(4, cases);
		// A bin is [lower, upper, count]; the first starts at the minimum 25 and the last at the
		// maximum 41.
		assertEquals("[25.0,25.05,1.0]", bins.get(0).toString());
		assertEquals("[41.0,41.05,1.0]", bins.get(bins.size() - 1).toString());
		JsonNode box = age.get("boxPlotData");
		// The quartiles equal the 25th, 50th and 75th percentiles, and the whiskers reach the
		// minimum and maximum, leaving no outliers.
		assertEquals("age 26.25 30.0 38.25 25.0 41.0 []", box.get("name").asText() + " " + box.get("q1") + " " + box.get("median") + " "
				+ box.get("q3") + " " + box.get("lowerWhisker") + " " + box.get("upperWhisker") + " " + box.get("outliers"));

		JsonNode name = Http.json(Http.call("GET", path + 1, null)).get("variableInfo");
		// The blank name counts as a valid value, so all five cases are valid, and no mean or bins
		// are given.
		assertEquals(5, name.get("validCount").asInt());
		assertTrue(name.get("mean").isNull());
		assertTrue(name.get("binData").isNull());
		JsonNode ann = name.get("frequencies").get(1);
		// ann is 2 of 5 cases, 40%, and its cumulative 60% adds the blank value's 20% that comes
		// before it.
		assertEquals("ann 2.0 40.0 40.0 60.0", ann.get("value").asText() + " " + ann.get("frequency") + " " + ann.get("percent") + " "
				+ ann.get("validPercent") + " " + ann.get("cumulativePercent"));
		assertEquals("[, ann, bob, cy]", name.get("frequencies").findValuesAsText("value").toString());
		// Index 2 is past the two variables.
		assertEquals(400, Http.call("GET", path + 2, null).statusCode());
	}

	@Test
	void dashboardCountsDuplicatesAndMissingValuesAndKeepsThemUntilTheDataChanges() throws Exception {
		int id = Http.open(DATA);
		String path = "/datasets/" + id + "/datasetDashboardInfo";
		JsonNode first = Http.json(Http.call("GET", path, null));
		// The blank last row gives both missing values, its age and its name.
		assertEquals("1.0 2.0 5", first.get("numberOfDuplicateCases") + " " + first.get("numberOfMissingValues") + " " + first.get("rowCount"));
		long jobs = oxmlFiles();
		// The repeat matches and adds no tempFile_ file, so the stored result was reused.
		assertEquals(first, Http.json(Http.call("GET", path, null)));
		assertEquals(jobs, oxmlFiles());
		// Filling the blank age with 41 leaves one missing value (the blank name), and this change
		// makes the next request run a new job.
		assertEquals(204, Http.call("PUT", "/datasets/" + id + "/cases/4/0/false/false", "{\"newValue\":{\"value\":41}}").statusCode());
		JsonNode again = Http.json(Http.call("GET", path, null));
		assertEquals("1.0 1.0", again.get("numberOfDuplicateCases") + " " + again.get("numberOfMissingValues"));
		assertEquals(jobs + 1, oxmlFiles());
		// a missing-value range counts too: ages 30, 25 and 30 are in it
		assertEquals(204, Http.call("PATCH", "/datasets/" + id + "/variables/0/false/false",
				"{\"newVariable\":{\"missingValues\":[-2,25,30,null]},\"oldVariable\":{}}").statusCode());
		// After the last edit the ages are 30, 25, 41, 30 and 41: three fall in the missing
		// values, and with the blank name that makes 4.
		assertEquals(4.0, Http.json(Http.call("GET", path, null)).get("numberOfMissingValues").asDouble());
		// a whole missing value below the int range keeps its value
		int big = Http.open("n", "-3000000000", "1");
		assertEquals(204, Http.call("PATCH", "/datasets/" + big + "/variables/0/false/false",
				"{\"newVariable\":{\"missingValues\":[1,-3000000000,null,null]},\"oldVariable\":{}}").statusCode());
		// Of the two cases, only one counts as missing.
		assertEquals(1.0, Http.json(Http.call("GET", "/datasets/" + big + "/datasetDashboardInfo", null)).get("numberOfMissingValues").asDouble());
		// a first variable too long to be a sort key on its own is still the key
		int longFirst = Http.open("note,n", "x".repeat(600) + ",1", "b,2", "b,2");
		JsonNode sorted = Http.json(Http.call("GET", "/datasets/" + longFirst + "/datasetDashboardInfo", null));
		assertEquals("1.0 null", sorted.get("numberOfDuplicateCases") + " " + sorted.get("errorMessage"));

		int empty = Http.json(Http.call("POST", "/datasets", "{\"path\":\"\"}")).get("id").asInt();
		JsonNode failed = Http.json(Http.call("GET", "/datasets/" + empty + "/datasetDashboardInfo", null));
		// An empty dataset gives the error text and -1.0 as its missing count.
		assertEquals("Error code 1 returned -1.0", failed.get("errorMessage").asText() + " " + failed.get("numberOfMissingValues"));
	}

	/**
	 * Counts files whose names start with tempFile_ in the directory given by the standin.dir
	 * system property.
	 */
	private static long oxmlFiles() throws Exception {
		try (var files = Files.list(Path.of(System.getProperty("standin.dir")))) {
			return files.filter(f -> f.getFileName().toString().startsWith("tempFile_")).count();
		}
	}
}
