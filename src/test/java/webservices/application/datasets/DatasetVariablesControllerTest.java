/*
 * Tests the variable endpoints of a dataset over HTTP: listing and showing variables, updating one
 * or several with undo, inserting, moving and deleting variables along with their data, and
 * reading categories, unique values and text matches. Each test opens the four-case dataset from
 * open(). send() adds the variables path and turns ' into a double quote so bodies can be written
 * inline, and model() makes a new-variable body from a GET view. modified() reads the document's
 * modified flag through DataMgr to check that undo leaves clean data clean.
 */
package webservices.application.datasets;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.DataMgr;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import webservices.Http;

class DatasetVariablesControllerTest {

	/**
	 * age (F8.0, scale), score (F8.2, scale, row 2 empty) and name (A4, nominal).
	 */
	private static int open() throws Exception {
		return Http.open("age,score,name", "30,1.5,Cal", "40,2.25,ann", "30,,Cal", "25,3,Dana");
	}

	/**
	 * A call under the dataset's variables; ' in the body stands for ".
	 */
	private static HttpResponse<String> send(String method, int ds, String path, String body) throws Exception {
		// A null body stays null, and every apostrophe is replaced, so no body can contain a real
		// one.
		return Http.call(method, "/datasets/" + ds + "/variables" + path, body == null ? null : body.replace('\'', '"'));
	}

	private static int status(String method, int ds, String path, String body) throws Exception {
		return send(method, ds, path, body).statusCode();
	}

	private static JsonNode get(int ds, String path) throws Exception {
		return Http.json(send("GET", ds, path, null));
	}

	/**
	 * The names are joined by single spaces in the order the list gives them.
	 */
	private static String names(int ds) throws Exception {
		StringBuilder names = new StringBuilder();
		for (JsonNode variable : get(ds, "").get("variables")) {
			names.append(names.length() > 0 ? " " : "").append(variable.get("name").asText());
		}
		return names.toString();
	}

	/**
	 * Variable i as GET shows it, renamed and without its id, to send as a new variable.
	 */
	private static String model(int ds, int i, String name) throws Exception {
		// put returns the node itself, so the rename chains onto the cast.
		ObjectNode model = ((ObjectNode) get(ds, "/" + i)).put("name", name);
		model.remove("id");
		return model.toString();
	}

	private static String match(int ds, int i, String text, int option, boolean caseSensitive) throws Exception {
		// The match text goes into the query as it is, without encoding.
		return get(ds, "/match/" + i + "?matchString=" + text + "&caseSensitive=" + caseSensitive + "&matchOption=" + option).toString();
	}

	@Test
	void list() throws Exception {
		int ds = open();
		JsonNode list = get(ds, "");
		// Three variables; the dataset's name ends in .csv.
		assertEquals(3, list.get("count").asInt());
		assertTrue(list.get("name").asText().endsWith(".csv"));
		assertEquals("age score name", names(ds));
		JsonNode name = list.get("variables").get(2);
		// The A4 string variable reports type 4, and numeric score reports type 0.
		assertEquals(4, name.get("type").asInt());
		assertEquals("nominal", name.get("measurementLevel").asText());
		assertEquals("A", name.get("format").get("type").asText());
	}

	@Test
	void showOne() throws Exception {
		int ds = open();
		JsonNode score = get(ds, "/1");
		assertEquals("score", score.get("name").asText());
		assertEquals(0, score.get("type").asInt());
		assertEquals(2, score.get("format").get("decimal").asInt());
		// Index 3 is past the three variables.
		assertEquals(400, status("GET", ds, "/3", null));
	}

	@Test
	void updateOneAndUndo() throws Exception {
		int ds = open();
		String before = get(ds, "/0").toString();
		// oldVariable carries age's full view from before the change.
		assertEquals(204, status("PATCH", ds, "/0/false/false", "{'newVariable':{'name':'years','label':'Age in years',"
				+ "'measurementLevel':'ordinal','valueLabels':{'30':'thirty'},'missingValues':[1,99,null,null]},'oldVariable':" + before + "}"));
		JsonNode age = get(ds, "/0");
		assertEquals("years", age.get("name").asText());
		assertEquals("Age in years", age.get("label").asText());
		assertEquals("ordinal", age.get("measurementLevel").asText());
		assertEquals("thirty", age.get("valueLabels").get("30").asText());
		// The missing values read back as 1 and 99.0.
		assertEquals("[1,99.0,null,null]", age.get("missingValues").toString());
		// fields left out stay as they were
		assertEquals("input", age.get("role").asText());
		assertEquals(8, age.get("columnWidth").asInt());
		assertEquals("F", age.get("format").get("type").asText());
		// Undo sends the earlier view as newVariable with the last flag true; the JSON is restored
		// exactly and the modified flag is clear again.
		assertEquals(204, status("PATCH", ds, "/0/false/true", "{'newVariable':" + before + ",'oldVariable':" + age + "}"));
		assertEquals(before, get(ds, "/0").toString());
		assertFalse(modified(ds));
		assertEquals(400, status("PATCH", ds, "/3/false/false", "{'newVariable':{},'oldVariable':{}}"));
	}

	@Test
	void updateSeveral() throws Exception {
		int ds = open();
		// The var_indices and the array entries pair up in order: variable 0 gets label A, and
		// variable 2 gets label N and width 12.
		assertEquals(204, status("PATCH", ds, "?var_indices=0&var_indices=2", "[{'label':'A'},{'label':'N','columnWidth':12}]"));
		assertEquals("A", get(ds, "/0").get("label").asText());
		assertEquals("N", get(ds, "/2").get("label").asText());
		assertEquals(12, get(ds, "/2").get("columnWidth").asInt());
		assertEquals(400, status("PATCH", ds, "?var_indices=3", "[{'label':'X'}]"));
	}

	@Test
	void insertOne() throws Exception {
		int ds = open();
		// "extra", copied from age's settings, goes in at index 1, between age and score.
		HttpResponse<String> resp = send("POST", ds, "/1/3/false/false", model(ds, 0, "extra"));
		assertEquals(201, resp.statusCode());
		assertEquals(4, Http.json(resp).get("count").asInt());
		assertEquals("age extra score name", names(ds));
		// the new column is all system-missing, and score's data moved along with it
		assertEquals("[0,1,2,3]", match(ds, 1, ".", 0, false));
		// Score's 1.50 is now found in column 2.
		assertEquals("[0]", match(ds, 2, "1.50", 0, false));
	}

	@Test
	void insertSeveral() throws Exception {
		int ds = open();
		String two = "[" + model(ds, 2, "n1") + "," + model(ds, 0, "n2") + "]";
		HttpResponse<String> resp = send("POST", ds, "/0/2/3/false/false", two);
		assertEquals(201, resp.statusCode());
		assertEquals(5, Http.json(resp).get("count").asInt());
		assertEquals("n1 n2 age score name", names(ds));
		// n1 was copied from name, so it has type 4.
		assertEquals(4, get(ds, "/0").get("type").asInt());
		// The second request is refused, and the count stays at five.
		assertEquals(400, status("POST", ds, "/0/3/5/false/false", two));
		assertEquals(5, get(ds, "").get("count").asInt());
	}

	@Test
	void moveWithDataAndFlagsInOrder() throws Exception {
		int ds = open();
		// age moves from index 0 to index 2, and its values 30, 40 and 25 moved with it.
		assertEquals(204, status("PUT", ds, "/true/false", "{'sourceIndexes':[0],'targetIndex':2}"));
		assertEquals("score name age", names(ds));
		assertEquals("[30.0,40.0,25.0]", get(ds, "/uniqueValues/2").toString());
		assertTrue(modified(ds));
		// undoing a change made on clean data leaves it clean
		assertEquals(204, status("PUT", ds, "/false/true", "{'sourceIndexes':[2],'targetIndex':0}"));
		assertEquals("age score name", names(ds));
		assertFalse(modified(ds));
	}

	private static boolean modified(int ds) {
		return DataMgr.getDataMgr().findDataDocument(new LocallyUniqueId(ds)).getModifiedFlag();
	}

	@Test
	void delete() throws Exception {
		int ds = open();
		// The body carries the deleted variable's view; the answer is 200 with two variables left,
		// and name's data is now at index 1.
		HttpResponse<String> resp = send("DELETE", ds, "/delete/false/false?var_indices=0", "[" + get(ds, "/0") + "]");
		assertEquals(200, resp.statusCode());
		assertEquals(2, Http.json(resp).get("count").asInt());
		assertEquals("score name", names(ds));
		assertEquals("[\"Cal\",\"ann\",\"Dana\"]", get(ds, "/uniqueValues/1").toString());
	}

	@Test
	void categories() throws Exception {
		int ds = open();
		// A nominal variable's categories come in order of first appearance: Cal, ann, Dana.
		assertEquals("[\"Cal\",\"ann\",\"Dana\"]", get(ds, "/categories/2").toString());
		// startRow and endRow both count here: rows 1 and 2 are ann and Cal.
		assertEquals("[\"ann\",\"Cal\"]", get(ds, "/categories/2?startRow=1&endRow=2").toString());
		// Scale age has no categories until it is made ordinal; then its distinct values come
		// back.
		assertEquals(400, status("GET", ds, "/categories/0", null));
		status("PATCH", ds, "/0/false/false", "{'newVariable':{'measurementLevel':'ordinal'},'oldVariable':{}}");
		assertEquals("[30.0,40.0,25.0]", get(ds, "/categories/0").toString());
	}

	@Test
	void uniqueValues() throws Exception {
		int ds = open();
		assertEquals("[30.0,40.0,25.0]", get(ds, "/uniqueValues/0").toString());
		// Rows 1 and 2 hold 40 and 30.
		assertEquals("[40.0,30.0]", get(ds, "/uniqueValues/0?startRow=1&endRow=2").toString());
		status("PATCH", ds, "/0/false/false", "{'newVariable':{'measurementLevel':'unknown'},'oldVariable':{}}");
		// Once age's measurement level is unknown, its unique values are refused.
		assertEquals(400, status("GET", ds, "/uniqueValues/0", null));
	}

	@Test
	void matchOneColumnOnFormattedText() throws Exception {
		int ds = open();
		// Score is matched on its two-decimal text "1.50", "2.25", ".", "3.00", so ending in "0"
		// picks rows 0 and 3.
		assertEquals("[0,3]", match(ds, 1, "0", 3, false));
		assertEquals("[0]", match(ds, 1, "1.50", 0, false));
		assertEquals(400, status("GET", ds, "/match/3?matchString=0&caseSensitive=false&matchOption=0", null));
	}

	@Test
	void fourMatchOptions() throws Exception {
		int ds = open();
		// Option 0 matches the whole text, here Cal in rows 0 and 2 with case ignored.
		assertEquals("[0,2]", match(ds, 2, "cal", 0, false));
		// Option 1 matches text that contains "an": ann and Dana.
		assertEquals("[1,3]", match(ds, 2, "AN", 1, false));
		// Option 2 matches a start: Dana.
		assertEquals("[3]", match(ds, 2, "d", 2, false));
		// Option 3 matches an ending: ann is the only name ending in n.
		assertEquals("[1]", match(ds, 2, "n", 3, false));
		// With case-sensitive matching, "cal" no longer matches "Cal".
		assertEquals("[]", match(ds, 2, "cal", 0, true));
	}

	@Test
	void matchSeveralColumns() throws Exception {
		int ds = open();
		String find = "/matches?var_indices=0&var_indices=1&matchString=0&caseSensitive=false&matchOption=1&startRow=0&endRow=";
		JsonNode found = get(ds, find + 3);
		// endRow is not included, so rows 0 to 2 are searched: ages 30, 40, 30 all contain 0, and
		// only score's "1.50" does, giving 4 matches.
		assertEquals(4, found.get("totalMatches").asInt());
		assertEquals(0, found.get("columnMatches").get(0).get("varIndex").asInt());
		assertEquals("[0,1,2]", found.get("columnMatches").get(0).get("rows").toString());
		assertEquals(1, found.get("columnMatches").get(1).get("varIndex").asInt());
		assertEquals("[0]", found.get("columnMatches").get(1).get("rows").toString());
		// startRow 2 with endRow 2 is an empty range and is refused.
		assertEquals(400, send("GET", ds, find.replace("startRow=0", "startRow=2") + 2, null).statusCode());
	}

	@Test
	void formatChangeSetsType() throws Exception {
		int ds = open();
		status("PATCH", ds, "/0/false/false", "{'newVariable':{'format':{'type':'A','width':6,'decimal':0}},'oldVariable':{}}");
		// Format A6 makes type 6; going back to F8.1 makes type 0 with one decimal.
		assertEquals(6, get(ds, "/0").get("type").asInt());
		status("PATCH", ds, "/0/false/false", "{'newVariable':{'format':{'type':'F','width':8,'decimal':1}},'oldVariable':{}}");
		assertEquals(0, get(ds, "/0").get("type").asInt());
		assertEquals(1, get(ds, "/0").get("format").get("decimal").asInt());
	}

	@Test
	void valueLabelKeysRoundedToDecimals() throws Exception {
		int ds = open();
		status("PATCH", ds, "/1/false/false", "{'newVariable':{'valueLabels':{'1.005':'a'}},'oldVariable':{}}");
		// Key 1.005 is stored as "1.01" under score's two decimals.
		assertEquals("a", get(ds, "/1").get("valueLabels").get("1.01").asText());
		// a format sent along keys the labels
		status("PATCH", ds, "/1/false/false",
				"{'newVariable':{'format':{'type':'F','width':8,'decimal':1},'valueLabels':{'1.25':'b','1.3':'c'}},'oldVariable':{}}");
		// Under the one-decimal format sent with them, 1.25 and 1.3 both key to "1.3" and c is the
		// one kept; the earlier "1.01" label is gone too.
		assertEquals("{\"1.3\":\"c\"}", get(ds, "/1").get("valueLabels").toString());
	}
}
