/*
 * Drives the pivot table endpoints on the frequency table built by
 * OutputControllerTest.frequencies, using its call and json helpers. Each test makes a new output,
 * then reads or edits cells through dataCells and checks each change by reading it back.
 */
package webservices.application.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static webservices.application.outputs.OutputControllerTest.call;
import static webservices.application.outputs.OutputControllerTest.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import webservices.application.outputs.OutputControllerTest;

/**
 * Pivot tables, on the frequency table of age (values 20, 30, 20) that FREQUENCIES made for an
 * output: all wait on the engine.
 */
public class PivotTableControllerTest {

	/**
	 * The path of that table: item 3, after the heading, the log and the Statistics table.
	 */
	static String table() throws Exception {
		return "/tables/" + OutputControllerTest.frequencies() + "/3";
	}

	@Test
	void getCells() throws Exception {
		String t = table();
		JsonNode rows = json("GET", t + "/dataCells", null);
		assertEquals("[\"20\"]", rows.get(0).get("rowLabels").toString());
		// Row 0 is the value 20, with a frequency of 2 among 20, 30 and 20; row 1 is 30, counted
		// once.
		assertEquals("2", rows.get(0).get("cells").get(0).asText());
		assertEquals("1", json("GET", t + "/dataCells?row=1&column=0", null).get("value").asText());
		// Pages count from 1, so page 2 with one row per page is row 1.
		assertEquals(rows.get(1), json("GET", t + "/dataCells?page=2&perPage=1", null).get(0));
		assertEquals(2, json("GET", t + "/dataCells?page=1&perPage=2", null).size());
		assertEquals(400, call("GET", t + "/dataCells?row=99&column=0", null).statusCode());
		assertEquals(400, call("GET", t + "/dataCells?page=99&perPage=2", null).statusCode());
		// Item 0 is the heading and not a table, so it answers 404.
		assertEquals(404, call("GET", t.replace("/3", "/0") + "/dataCells", null).statusCode());
	}

	@Test
	void setCells() throws Exception {
		String t = table();
		assertEquals(204, call("PUT", t + "/dataCells", "[{'row':0,'column':0,'value':'X','isBold':true},"
				+ "{'row':1,'column':1,'value':'Y','bgColor':'#ff0'}]").statusCode());
		JsonNode cell = json("GET", t + "/dataCells?row=0&column=0", null);
		assertEquals("X", cell.get("value").asText());
		assertTrue(cell.get("isBold").asBoolean());
		assertEquals("#ff0", json("GET", t + "/dataCells?row=1&column=1", null).get("bgColor").asText());
		assertEquals(400, call("PUT", t + "/dataCells", "[{'row':99,'column':0,'value':'Z'}]").statusCode());
	}

	@Test
	void pivotAndApply() throws Exception {
		String t = table();
		JsonNode rows = json("GET", t + "/dataCells", null);
		// Moving the first row dimension (type 0) to the columns (type 1) leaves a single row.
		JsonNode moved = json("PUT", t, "{'action':0,'fromType':0,'fromPos':0,'toType':1,'toPos':1}");
		assertEquals(1, moved.size());
		JsonNode flipped = json("PUT", t, "{'action':0,'fromType':1,'fromPos':0,'toType':0,'toPos':0}");
		assertEquals("[\"Frequency\"]", flipped.get(0).get("rowLabels").toString());
		// The table is now transposed: the second cell of the Frequency row is the count of 30,
		// which was the first cell of row 1 before.
		assertEquals(rows.get(1).get("cells").get(0), flipped.get(0).get("cells").get(1));
		// Action 1 gives back the rows as they were before both moves.
		assertEquals(rows, json("PUT", t, "{'action':1}"));
		json("PUT", t, "{'action':1}");
		// isApply false drops the pending edits, so the cells match the first reading.
		assertEquals(204, call("PUT", t + "/data", "{'isApply':false}").statusCode());
		assertEquals(rows, json("GET", t + "/dataCells", null));
		call("PUT", t + "/dataCells", "[{'row':0,'column':0,'value':'Kept'}]");
		call("PUT", t + "/data", "{'isApply':true}");
		assertEquals("Kept", json("GET", t + "/dataCells?row=0&column=0", null).get("value").asText());
		// Splitting the table path on / gives an empty first part and then tables, so part 2 is
		// the output id.
		String o = t.split("/")[2], path = File.createTempFile("pivot", ".spv").getPath();
		call("PATCH", "/outputs/" + o, "{'path':'" + path + "','docType':'.spv','objectsToInclude':0}");
		// Saving the whole output to an .spv file shows that the applied edit reached the output.
		assertTrue(Files.readString(new File(path).toPath()).contains("Kept"));
	}
}
