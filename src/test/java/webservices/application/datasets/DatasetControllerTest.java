/*
 * Tests the dataset-level endpoints over HTTP: opening a CSV or an empty dataset, listing and
 * showing open datasets, saving to a path, closing, activating, and reading the date info used for
 * trends. Each test opens its own dataset through the Http helpers and checks status codes and
 * JSON fields; id 999 stands for a dataset that is not open, and every endpoint answers it with
 * 404.
 */
package webservices.application.datasets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import webservices.Http;

public class DatasetControllerTest {

	private static final String[] CSV = { "age,name", "30,ann", "25,bob", "41,cy" };

	@Test
	public void openReadsTheFileOrMakesAnEmptyDataset() throws Exception {
		// The returned path names a file holding the lines, and its size on disk is compared with
		// fileSize.
		String path = Http.csv(CSV);
		JsonNode opened = Http.json(Http.call("POST", "/datasets", "{\"path\":\"" + path + "\"}"));
		// The name is "Dataset" plus digits, not the file's name.
		assertTrue(opened.get("name").asText().matches("Dataset\\d+"));
		// Three data rows (the header is not counted) and two columns.
		assertEquals(3, opened.get("rowCount").asInt());
		assertEquals(2, opened.get("columnCount").asInt());
		assertEquals(Files.size(Path.of(path)), opened.get("fileSize").asLong());
		assertTrue(opened.get("modifiedAt").asText().matches("\\d\\d/\\d\\d/\\d{4} .*"));

		// An empty path gives 201 and a dataset with no columns, while a file that does not exist
		// or a body with no path gives 400.
		var empty = Http.call("POST", "/datasets", "{\"path\":\"\"}");
		assertEquals(201, empty.statusCode());
		assertEquals(0, Http.json(empty).get("columnCount").asInt());
		assertEquals(400, Http.call("POST", "/datasets", "{\"path\":\"/no/such.csv\"}").statusCode());
		assertEquals(400, Http.call("POST", "/datasets", "{}").statusCode());
	}

	@Test
	public void listAndShowOpenDatasets() throws Exception {
		int id = Http.open(CSV);
		JsonNode list = Http.json(Http.call("GET", "/datasets", null));
		assertTrue(list.findValues("id").stream().anyMatch(node -> node.asInt() == id));
		JsonNode one = Http.json(Http.call("GET", "/datasets/" + id, null));
		assertEquals(id, one.get(0).get("id").asInt());
		assertEquals(404, Http.call("GET", "/datasets/999", null).statusCode());
	}

	@Test
	public void saveWritesTheSameCsv() throws Exception {
		int id = Http.open(CSV);
		Path target = Files.createTempFile("saved", ".csv");
		JsonNode saved = Http.json(Http.call("PATCH", "/datasets/" + id, "{\"path\":\"" + target + "\"}"));
		assertEquals(target.toString(), saved.get("path").asText());
		// The saved file matches the input lines joined by "\n" with a final newline, so ages stay
		// as 30 and not 30.0.
		assertEquals(String.join("\n", CSV) + "\n", Files.readString(target));
		assertEquals(404, Http.call("PATCH", "/datasets/999", "{\"path\":\"" + target + "\"}").statusCode());
	}

	@Test
	public void closeRemovesTheDataset() throws Exception {
		int id = Http.open(CSV);
		assertEquals(200, Http.call("DELETE", "/datasets/" + id, null).statusCode());
		// After a close, both showing and closing the same id give 404.
		assertEquals(404, Http.call("GET", "/datasets/" + id, null).statusCode());
		assertEquals(404, Http.call("DELETE", "/datasets/" + id, null).statusCode());
	}

	@Test
	public void activateMakesTheDatasetTheOneSortedByTheEngine() throws Exception {
		int first = Http.open(CSV);
		Http.open(CSV);
		// Of the two copies, the first is made active, so the sort runs on it and its cases come
		// back by age descending.
		assertEquals(204, Http.call("PUT", "/datasets/activate/" + first, null).statusCode());
		JsonNode cases = Http.json(Http.call("GET", "/datasets/" + first + "/cases?sort=-age", null));
		assertEquals("[[41.0,\"cy\"],[30.0,\"ann\"],[25.0,\"bob\"]]", cases.get("cases").toString());
	}

	@Test
	public void trendsInfoNamesTheDateVariablesAndTheirPeriodicity() throws Exception {
		// YEAR_ and MONTH_ come back as the date variables, with a periodicity of 12; the plain
		// CSV has neither and gives 0.
		int dated = Http.open("YEAR_,MONTH_,sales", "2020,1,5", "2020,2,7");
		JsonNode trends = Http.json(Http.call("GET", "/datasets/" + dated + "/trendsInfo", null));
		assertEquals("[\"YEAR_\",\"MONTH_\"]", trends.get("dateVariables").toString());
		assertEquals(12, trends.get("periodicity").asInt());
		JsonNode none = Http.json(Http.call("GET", "/datasets/" + Http.open(CSV) + "/trendsInfo", null));
		assertEquals(0, none.get("dateVariables").size());
		assertEquals(0, none.get("periodicity").asInt());
		assertEquals(404, Http.call("GET", "/datasets/999/trendsInfo", null).statusCode());
	}
}
