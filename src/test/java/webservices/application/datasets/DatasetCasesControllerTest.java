/*
 * Tests the cases endpoints of a dataset over HTTP by reading, inserting, deleting, updating,
 * moving and formatting rows, then checking the status code and the rows read back. Each test
 * opens its own copy of the three-case CSV through open(). The helpers build the cases path,
 * return only a status, or give the "cases" array as JSON text, so checks compare exact strings in
 * which numbers show as doubles such as 30.0. Within a test, later reads see the changes of
 * earlier calls, and the last test expects 404 from every route for an id that is not open.
 */
package webservices.application.datasets;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.DataMgr;

import org.junit.jupiter.api.Test;

import webservices.Http;

class DatasetCasesControllerTest {

	/**
	 * A header row and three cases, so age reads back as numbers and name as text.
	 */
	private static final String[] CSV = { "age,name", "30,ann", "25,bob", "41,cy" };

	/** Opens the three-case CSV and returns its cases path. */
	private static String open() throws Exception {
		// The path has the form "/datasets/<id>/cases", and batchUpdateAndUndo splits it on "/" to
		// recover the id.
		return "/datasets/" + Http.open(CSV) + "/cases";
	}

	private static int status(String method, String path, String body) throws Exception {
		return Http.call(method, path, body).statusCode();
	}

	/** All cases, as the JSON text of their rows. */
	private static String rows(String cases) throws Exception {
		return Http.json(Http.call("GET", cases, null)).get("cases").toString();
	}

	/**
	 * The status is asserted before the body is parsed, so a wrong status fails on the status and
	 * not on reading the JSON.
	 */
	private static JsonNode post(String path, String body, int expected) throws Exception {
		var resp = Http.call("POST", path, body);
		assertEquals(expected, resp.statusCode());
		return Http.json(resp);
	}

	@Test
	void readAll() throws Exception {
		String cases = open();
		var resp = Http.call("GET", cases, null);
		assertEquals(200, resp.statusCode());
		assertEquals("[[30.0,\"ann\"],[25.0,\"bob\"],[41.0,\"cy\"]]", Http.json(resp).get("cases").toString());
		// One type per variable in column order: 0 for age and 3 for name.
		assertEquals("[0,3]", Http.json(resp).get("variableTypes").toString());
		// A one-column dataset whose only value has trailing spaces reads back right-trimmed as
		// "a".
		assertEquals("[[\"a\"]]", rows("/datasets/" + Http.open("s", "\"a  \"") + "/cases"));
	}

	/** Waits on the engine stand-in: SORT CASES runs on the active dataset, the one just opened. */
	@Test
	void readSortedOrRefuseSortField() throws Exception {
		String cases = open();
		// "-age" sorts on age descending: 41, 30, 25.
		assertEquals("[[41.0,\"cy\"],[30.0,\"ann\"],[25.0,\"bob\"]]", rows(cases + "?sort=-age"));
		// %3B decodes to ';', so the sort field "age;x" is refused with 400.
		assertEquals(400, status("GET", cases + "?sort=age%3Bx", null));
		// The sort changed the stored order, so a plain read still returns it, and the refused
		// request left it as it was.
		assertEquals("[[41.0,\"cy\"],[30.0,\"ann\"],[25.0,\"bob\"]]", rows(cases));
	}

	@Test
	void readRun() throws Exception {
		String cases = open();
		// "/1/2" returns ann and bob, the first two cases, so the first number counts from 1;
		// rowCount still reports all three cases, and the status is 201 even for a GET.
		var resp = Http.call("GET", cases + "/1/2", null);
		assertEquals(201, resp.statusCode());
		assertEquals("[[30.0,\"ann\"],[25.0,\"bob\"]]", Http.json(resp).get("cases").toString());
		assertEquals(3, Http.json(resp).get("rowCount").asInt());
		// A second number of 0 gives an empty list rather than an error.
		assertEquals("[]", Http.json(Http.call("GET", cases + "/1/0", null)).get("cases").toString());
		// An empty path makes an empty dataset, and a run read from it also gives an empty list.
		int empty = Http.json(Http.call("POST", "/datasets", "{\"path\":\"\"}")).get("id").asInt();
		assertEquals("[]", Http.json(Http.call("GET", "/datasets/" + empty + "/cases/1/10", null)).get("cases").toString());
		// 857 cases of 7 variables take three chunks of rows; the last row is read too
		String[] lines = new String[858];
		lines[0] = "a,b,c,d,e,f,g";
		for (int i = 1; i < lines.length; i++) {
			// Each row's first value is its own 1-based number, so the last row holds 857.
			lines[i] = i + ",0,0,0,0,0,0";
		}
		JsonNode run = Http.json(Http.call("GET", "/datasets/" + Http.open(lines) + "/cases/1/857", null)).get("cases");
		// Index 856 is the 857th and last case.
		assertEquals("[857.0,0.0,0.0,0.0,0.0,0.0,0.0]", run.get(856).toString());
	}

	@Test
	void insertEmptyCase() throws Exception {
		String cases = open();
		// An empty case goes in at 0-based index 1, with a null number and an empty string.
		assertEquals(4, post(cases + "/1/insert/false/false", null, 201).get("rowCount").asInt());
		assertEquals("[[30.0,\"ann\"],[null,\"\"],[25.0,\"bob\"],[41.0,\"cy\"]]", rows(cases));
	}

	@Test
	void appendEmptyCase() throws Exception {
		String cases = open();
		// Append puts the empty case after the last one, at index 3.
		assertEquals(4, post(cases + "/append/false/false", null, 201).get("rowCount").asInt());
		assertEquals("[null,\"\"]", Http.json(Http.call("GET", cases, null)).get("cases").get(3).toString());
	}

	@Test
	void insertCasesWithValues() throws Exception {
		String cases = open();
		// "/0/2" inserts two cases at index 0; each body entry is [row, column, value] within the
		// new cases, so [0,0,7] sets the first new age and [1,1,"zed"] the second new name, while
		// the other new cells stay null or empty.
		assertEquals(5, post(cases + "/0/2/false/false", "[[0,0,7],[1,1,\"zed\"]]", 201).get("rowCount").asInt());
		assertEquals("[[7.0,\"\"],[null,\"zed\"],[30.0,\"ann\"],[25.0,\"bob\"],[41.0,\"cy\"]]", rows(cases));
	}

	@Test
	void deleteAtIndices() throws Exception {
		String cases = open();
		// Removes the cases at indices 0 and 2, leaving bob; the same route without any
		// caseIndices is refused.
		assertEquals(204, status("DELETE", cases + "/3/false/false?caseIndices=0&caseIndices=2", null));
		assertEquals("[[25.0,\"bob\"]]", rows(cases));
		assertEquals(400, status("DELETE", cases + "/1/false/false", null));
	}

	@Test
	void deleteRange() throws Exception {
		String cases = open();
		// Removes cases 0 through 1 inclusive, leaving cy; a range that starts after its end is
		// refused and leaves the data unchanged.
		assertEquals(204, status("DELETE", cases + "/3/0/1/false/false", null));
		assertEquals("[[41.0,\"cy\"]]", rows(cases));
		assertEquals(400, status("DELETE", cases + "/1/1/0/false/false", null));
		assertEquals("[[41.0,\"cy\"]]", rows(cases));
	}

	@Test
	void updateCellOrBlock() throws Exception {
		String cases = open();
		// A single value goes to case 0, column 1, and its trailing spaces are gone on read.
		assertEquals(204, status("PUT", cases + "/0/1/false/false", "{\"newValue\":{\"value\":\"zoe  \"}}"));
		// An array value writes a block from case 1, column 0 over two rows, replacing bob and cy;
		// null becomes a missing number.
		assertEquals(204, status("PUT", cases + "/1/0/false/false", "{\"newValue\":{\"value\":[[1,\"x\"],[null,\"y\"]]}}"));
		assertEquals("[[30.0,\"zoe\"],[1.0,\"x\"],[null,\"y\"]]", rows(cases));
	}

	@Test
	void batchUpdateAndUndo() throws Exception {
		String cases = open();
		// Each entry is [row, column, value]: (0,0) becomes 9 and (2,1) becomes "q", while
		// oldValue is not applied on a forward update.
		assertEquals(204, status("PATCH", cases + "/batchUpdate/false/false",
				"{\"newValue\":{\"values\":[[0,0,9],[2,1,\"q\"]]},\"oldValue\":{\"values\":[[0,0,5],[0,0,30]]}}"));
		assertEquals("[[9.0,\"ann\"],[25.0,\"bob\"],[41.0,\"q\"]]", rows(cases));
		// undo writes the old values last to first, so the first one wins; the data was clean before
		assertEquals(204, status("PATCH", cases + "/batchUpdate/false/true",
				"{\"oldValue\":{\"values\":[[0,0,5],[0,0,30]]}}"));
		// Of the two old values for cell (0,0), 5 is the one left.
		assertEquals("[5.0,\"ann\"]", Http.json(Http.call("GET", cases, null)).get("cases").get(0).toString());
		// Splitting "/datasets/<id>/cases" gives "", "datasets", id and "cases", so the id is at
		// index 2.
		int id = Integer.parseInt(cases.split("/")[2]);
		// The undo brought the modified flag back to false.
		assertFalse(DataMgr.getDataMgr().findDataDocument(new LocallyUniqueId(id)).getModifiedFlag());
		// an entry out of range is passed over, also when it comes last
		assertEquals(204, status("PATCH", cases + "/batchUpdate/false/false", "{\"newValue\":{\"values\":[[1,0,8],[9,0,7]]}}"));
		// Case 1's age became 8, while the entry for case 9, past the third case, changed nothing.
		assertEquals("[8.0,\"bob\"]", Http.json(Http.call("GET", cases, null)).get("cases").get(1).toString());
	}

	@Test
	void readCellsByPairs() throws Exception {
		// Each pair is [column, row] and comes back with its value: [0,1] is bob's age 25.0 and
		// [1,0] is ann's name.
		JsonNode model = post(open() + "/getBatch", "{\"sourceIndexes\":[[0,1],[1,0]]}", 201);
		assertEquals("[[0,1,25.0],[1,0,\"ann\"]]", model.get("cases").toString());
	}

	@Test
	void readSelection() throws Exception {
		String path = open() + "/getBatchNonContiguous";
		// sourceColumns is a true/false mask per column, and sourceRows lists the row indices to
		// read.
		String body = "{\"sourceIndexes\":[[0],[1]],\"sourceColumns\":[[%s]],\"sourceRows\":%s,\"selectionType\":\"%s\"}";
		// DATA_ROWS with rows 0 and 2 returns both rows joined into one flat list.
		assertEquals("[[30.0,\"ann\",41.0,\"cy\"]]",
				post(path, String.format(body, "true,true", "[0,2]", "DATA_ROWS"), 201).get("cases").toString());
		assertEquals("[[30.0,\"ann\",25.0,\"bob\",41.0,\"cy\"]]",
				post(path, String.format(body, "true,true", "[0,1,2]", "DATA_COLS"), 201).get("cases").toString());
		// DATA_CELLS with rows 1 and 2 gives bob's and cy's cells.
		assertEquals("[[25.0,\"bob\",41.0,\"cy\"]]",
				post(path, String.format(body, "true,true", "[1,2]", "DATA_CELLS"), 201).get("cases").toString());
		// With age masked out and type NONE, only the names of rows 1 and 2 are left.
		JsonNode masked = post(path, String.format(body, "false,true", "[1,2]", "NONE"), 201).get("cases").get(0);
		assertEquals("bob", masked.get(0).asText());
		assertEquals("cy", masked.get(1).asText());
	}

	@Test
	void moveOrPasteCases() throws Exception {
		String cases = open();
		String body = "{\"sourceIndexes\":[%d],\"targetIndex\":%d,\"operation\":\"%s\"}";
		// MOVECASES takes case 2 (cy) out and puts it in at index 0.
		assertEquals(204, status("PUT", cases, String.format(body, 2, 0, "MOVECASES")));
		assertEquals("[[41.0,\"cy\"],[30.0,\"ann\"],[25.0,\"bob\"]]", rows(cases));
		// a source may be the target itself
		assertEquals(204, status("PUT", cases, String.format(body, 1, 1, "PASTECASES")));
		// PASTECASES copied ann into index 1, so there are now four cases.
		assertEquals("[[41.0,\"cy\"],[30.0,\"ann\"],[30.0,\"ann\"],[25.0,\"bob\"]]", rows(cases));
		// With four cases, a target of 4 for a move is refused, and so is a target of -1 for a
		// paste.
		assertEquals(400, status("PUT", cases, String.format(body, 0, 4, "MOVECASES")));
		assertEquals(400, status("PUT", cases, String.format(body, 0, -1, "PASTECASES")));
	}

	@Test
	void clearColumn() throws Exception {
		String cases = open();
		// Clearing column 0 sets every age to null; index 2 is past the two variables, so it is
		// refused.
		assertEquals(204, status("PUT", cases + "/column", "{\"varIndexes\":[0]}"));
		assertEquals("[[null,\"ann\"],[null,\"bob\"],[null,\"cy\"]]", rows(cases));
		assertEquals(400, status("PUT", cases + "/column", "{\"varIndexes\":[2]}"));
	}

	@Test
	void readColumns() throws Exception {
		// startCol and endCol both count, so 0 to 1 returns both columns, and the body is the row
		// array itself, with no "cases" wrapper.
		var resp = Http.call("GET", open() + "/column?startCol=0&endCol=1", null);
		assertEquals(200, resp.statusCode());
		assertEquals("[[30.0,\"ann\"],[25.0,\"bob\"],[41.0,\"cy\"]]", Http.json(resp).toString());
	}

	@Test
	void formattedValues() throws Exception {
		String path = open() + "/format/matches";
		// Returns the text of column targetIndex for each case in sourceIndexes, here ages 30 and
		// 41 of cases 0 and 2, with no decimals.
		assertEquals("[\"30\",\"41\"]", Http.call("POST", path, "{\"targetIndex\":0,\"sourceIndexes\":[0,2]}").body());
		// one case takes another path: a big number keeps its digits; strings are right-trimmed
		path = "/datasets/" + Http.open("n,s", "16777217,\"a  \"", "1,b", ",c") + "/cases/format/matches";
		assertEquals("[\"16777217\"]", Http.call("POST", path, "{\"targetIndex\":0,\"sourceIndexes\":[0]}").body());
		// The empty number in case 2 formats as ".".
		assertEquals("[\".\"]", Http.call("POST", path, "{\"targetIndex\":0,\"sourceIndexes\":[2]}").body());
		// "a  " comes back right-trimmed as "a", next to "b".
		assertEquals("[\"a\",\"b\"]", Http.call("POST", path, "{\"targetIndex\":1,\"sourceIndexes\":[0,1]}").body());
	}

	@Test
	void unknownDataset() throws Exception {
		// No dataset has this id.
		String cases = "/datasets/999999/cases";
		// Each entry is a method, a path suffix and a body, and together they cover every cases
		// route above.
		String[][] routes = { { "DELETE", "/3/false/false?caseIndices=0", null }, { "DELETE", "/3/0/1/false/false", null },
				{ "POST", "/0/insert/false/false", null }, { "POST", "/append/false/false", null },
				{ "POST", "/0/1/false/false", "[[]]" }, { "GET", "/1/1", null }, { "GET", "", null },
				{ "POST", "/getBatch", "{\"sourceIndexes\":[[0,0]]}" },
				{ "POST", "/getBatchNonContiguous", "{\"selectionType\":\"NONE\"}" },
				{ "PUT", "", "{\"sourceIndexes\":[0],\"targetIndex\":0,\"operation\":\"MOVECASES\"}" },
				{ "PUT", "/column", "{\"varIndexes\":[0]}" }, { "GET", "/column?startCol=0&endCol=0", null },
				{ "POST", "/format/matches", "{\"targetIndex\":0,\"sourceIndexes\":[0]}" } };
		for (String[] route : routes) {
			// The failure message names the route that did not return 404.
			assertEquals(404, status(route[0], cases + route[1], route[2]), route[0] + " " + route[1]);
		}
	}
}
