/*
 * Drives the outputs endpoints over HTTP and checks each change by reading the output's structure
 * back as one string. Bodies are written with single quotes, which call turns into double quotes
 * before Http.call sends them; status, json and the builders create, twoNodes and frequencies all
 * go through call, and PivotTableControllerTest reuses call, json and frequencies.
 */
package webservices.application.outputs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import webservices.Http;

/**
 * Outputs. run and vdpNameMap wait on the engine.
 */
public class OutputControllerTest {

	/**
	 * Sends the body with its single quotes made double.
	 */
	public static HttpResponse<String> call(String method, String path, String body) throws Exception {
		// A null body stays null, so GET and DELETE can send no content; a single quote inside a
		// value would also become a double quote.
		return Http.call(method, path, body == null ? null : body.replace('\'', '"'));
	}

	static int status(String method, String path, String body) throws Exception {
		return call(method, path, body).statusCode();
	}

	public static JsonNode json(String method, String path, String body) throws Exception {
		return Http.json(call(method, path, body));
	}

	static String create() throws Exception {
		return json("POST", "/outputs", "{'type':'empty'}").get("id").asText();
	}

	/**
	 * The structure as "type:level:title:text" items.
	 */
	static String structure(String o) throws Exception {
		StringBuilder s = new StringBuilder();
		// The level is appended as the JSON node itself and the text through asText, so a JSON
		// null text shows as null, as in heading:0:H:null; trim drops the last space.
		for (JsonNode n : json("GET", "/outputs/" + o + "/structure", null)) {
			s.append(n.get("type").asText() + ":" + n.get("level") + ":" + n.get("title").asText() + ":"
					+ n.get("text").asText() + " ");
		}
		return s.toString().trim();
	}

	/**
	 * A new output holding FREQUENCIES of age, run on a new dataset.
	 */
	public static String frequencies() throws Exception {
		// The dataset holds age as 20, 30 and 20, which the pivot table tests count.
		Http.open("age", "20", "30", "20");
		String o = create();
		assertEquals(200, status("PUT", "/outputs/" + o + "/nodes", "{'command':'FREQUENCIES VARIABLES=age.'}"));
		return o;
	}

	/**
	 * An output holding text B at level 0 and title A before it.
	 */
	static String twoNodes() throws Exception {
		String o = create();
		call("POST", "/outputs/" + o + "/nodes", "{'nodeType':'text','content':'B'}");
		// With no nodePath and actionType 0 the title lands before B, so title A is item 0 and
		// text B is item 1.
		call("POST", "/outputs/" + o + "/nodes", "{'nodeType':'title','content':'A','actionType':0}");
		return o;
	}

	@Test
	void createAndList() throws Exception {
		JsonNode made = json("POST", "/outputs", "{'type':'empty'}");
		assertEquals(404, status("POST", "/outputs", "{'type':'x'}"));
		String row = "[\"" + made.get("id").asText() + "\",\"" + made.get("name").asText() + "\"]";
		assertTrue(call("GET", "/outputs", null).body().contains(row));
	}

	@Test
	void insertAndStructure() throws Exception {
		String o = twoNodes(), nodes = "/outputs/" + o + "/nodes";
		// As the expected string shows, actionType 2 places H after node 1 and actionType 1 places
		// C under H at level 1; a heading's content becomes its title and its text is null.
		call("POST", nodes, "{'nodePath':1,'nodeType':'heading','content':'H','actionType':2}");
		call("POST", nodes, "{'nodePath':2,'nodeType':'text','content':'C','actionType':1}");
		assertEquals("title:0:Title:A text:0:Text Output:B heading:0:H:null text:1:Text Output:C", structure(o));
		assertEquals(404, status("POST", nodes, "{'nodePath':9,'nodeType':'text','content':'C'}"));
		// Path 9 names no node and a table cannot be inserted this way, so both requests answer
		// 404.
		assertEquals(404, status("POST", nodes, "{'nodeType':'table','content':'C'}"));
	}

	@Test
	void updateAndGetContent() throws Exception {
		String o = twoNodes();
		call("PUT", "/outputs/" + o + "/nodes/1", "{'newContent':'X'}");
		// isTitle changes the title label and not the text, so node 0 reads T over A.
		call("PUT", "/outputs/" + o + "/nodes/0", "{'newContent':'T','isTitle':true}");
		assertEquals("title:0:T:A text:0:Text Output:X", structure(o));
		assertEquals(204, status("GET", "/outputs/" + o + "/nodes/1", null));
		assertEquals(404, status("PUT", "/outputs/" + o + "/nodes/5", "{'newContent':'X'}"));
	}

	@Test
	void operateNodes() throws Exception {
		String o = twoNodes(), nodes = "/outputs/" + o + "/nodes";
		// Operation 3 copies node 0, and operation 1 with actionType 2 pastes the copy after node
		// 1.
		call("PATCH", nodes, "{'sourcePath':[0],'operation':3}");
		call("PATCH", nodes, "{'targetPath':1,'operation':1,'actionType':2,'actionId':'u1'}");
		assertEquals("title:0:Title:A text:0:Text Output:B title:0:Title:A", structure(o));
		// Operation 2 cuts node 0, leaving B at 0 and A at 1; the paste with actionType 1 then
		// puts A under B at level 1.
		call("PATCH", nodes, "{'sourcePath':[0],'operation':2}");
		call("PATCH", nodes, "{'targetPath':0,'operation':1,'actionType':1}");
		assertEquals("text:0:Text Output:B title:1:Title:A title:0:Title:A", structure(o));
		call("PATCH", nodes, "{'sourcePath':[2],'targetPath':0,'operation':0,'actionType':0}");
		assertEquals("title:0:Title:A text:0:Text Output:B title:1:Title:A", structure(o));
		assertEquals(404, status("PATCH", nodes, "{'sourcePath':[7],'operation':0}"));
		// Node 2 is now a child of node 1, so moving node 1 onto it is refused.
		assertEquals(404, status("PATCH", nodes, "{'sourcePath':[1],'targetPath':2,'operation':0}"));
	}

	@Test
	void deleteNodesAndUndo() throws Exception {
		String o = twoNodes(), nodes = "/outputs/" + o + "/nodes";
		assertEquals(200, status("DELETE", nodes, "{'nodesPath':[0],'undoActionId':'u2'}"));
		assertEquals("text:0:Text Output:B", structure(o));
		assertEquals(404, status("DELETE", nodes, "{'nodesPath':[3]}"));
		assertEquals(200, status("DELETE", "/outputs/" + o + "/undo", "{'undoActionId':'u2'}"));
	}

	@Test
	void run() throws Exception {
		String o = frequencies();
		assertTrue(structure(o).matches("heading:0:Frequencies:null log:1:Log:.* table:1:Statistics:null table:1:.*"));
		// run leaves its JSON object open, so each request can add fields before closing it; with
		// sync set, the reply body holds the tables as text.
		String nodes = "/outputs/" + o + "/nodes", run = "{'command':'FREQUENCIES VARIABLES=age.','uniqueId':7";
		JsonNode model = json("PUT", nodes, run + "}");
		assertEquals(7, model.get("uniqueId").asInt());
		// The first run made items 0 to 3, so the four items of this second run take paths 4 to 7.
		assertEquals("[4, 5, 6, 7]", model.get("items").findValues("path").toString());
		String text = call("PUT", nodes, run + ",'sync':1}").body();
		assertTrue(text.contains("Statistics") && text.contains("Cumulative Percent"));
	}

	@Test
	void saveOpenAndExport() throws Exception {
		// createTempFile only supplies a unique base path; each save or export writes to that path
		// plus an extension.
		String o = twoNodes(), path = File.createTempFile("out", "").getPath();
		String to = "{'objectsToInclude':0,'path':'" + path;
		assertEquals(200, status("PATCH", "/outputs/" + o, to + ".spv','docType':'.spv'}"));
		String other = create();
		assertEquals(200, status("POST", "/outputs/" + other, "{'path':'" + path + ".spv'}"));
		assertEquals(structure(o), structure(other));
		assertEquals(404, status("POST", "/outputs/" + other, "{'path':'" + path + ".none'}"));
		for (String type : new String[] { ".text", ".htm" }) {
			// nodePath [1] limits the export to node 1, text B, so title A must not appear in the
			// file.
			call("PATCH", "/outputs/" + o, to + type + "','docType':'" + type + "','nodePath':[1]}");
			String written = Files.readString(new File(path + type).toPath());
			assertTrue(written.contains("B") && !written.contains("A"), written);
		}
		assertTrue(Files.readString(new File(path + ".htm").toPath()).contains("<pre>B</pre>"));
		// This path has no extension and .x is not a known docType, which gives 400.
		assertEquals(400, status("PATCH", "/outputs/" + o, to + "','docType':'.x'}"));
	}

	@Test
	void panel() throws Exception {
		assertEquals(200, status("POST", "/outputs/" + create() + "/panel", "{'state':2}"));
		assertEquals(404, status("POST", "/outputs/none/panel", "{'state':1}"));
	}

	@Test
	void vdpNameMap() throws Exception {
		String o = frequencies();
		// Item 2 is the Statistics table; its hash keys the name map, and the hash plus one
		// matches no table.
		JsonNode table = json("GET", "/outputs/" + o + "/structure", null).get(2);
		assertTrue(json("GET", "/outputs/" + o + "/vdpnamemap/" + table.get("hash"), null).has("age"));
		assertEquals(404, call("GET", "/outputs/" + o + "/vdpnamemap/" + (table.get("hash").asInt() + 1), null).statusCode());
	}

	@Test
	void deleteOutput() throws Exception {
		String o = create();
		call("DELETE", "/outputs/" + o, null);
		// Matching the id together with its bracket and comma tests for the list row itself, not
		// for the id appearing elsewhere in the text.
		assertFalse(call("GET", "/outputs", null).body().contains("[\"" + o + "\","));
	}
}
