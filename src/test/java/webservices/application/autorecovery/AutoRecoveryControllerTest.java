/*
 * Drives the auto-recovery endpoints over HTTP against the one shared server, writing marker,
 * report and restore-point files straight into the server's standin.dir and checking the answers.
 * The server and that folder are shared by all tests, so files and open documents from one test
 * remain for the others.
 */
package webservices.application.autorecovery;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import webservices.Http;

class AutoRecoveryControllerTest {

	/**
	 * The sub-folder of the server's standin.dir, made when missing.
	 */
	private static Path dir(String name) throws Exception {
		// standin.dir is set by Http.base on the first call, so this must run after some
		// Http.call; before that the property is null and Path.of throws.
		return Files.createDirectories(Path.of(System.getProperty("standin.dir"), name));
	}

	private static String doc(String name, String persistName, String backendName) {
		// Builds one restore-point entry by string concatenation, so the names must not contain
		// quotes or backslashes; fileName always lies under /gone.
		return "{\"documentName\":\"" + name + "\",\"fileName\":\"/gone/" + name + "\",\"persistName\":\"" + persistName
				+ "\",\"backendName\":\"" + backendName + "\"}";
	}

	/**
	 * Collects into a set so the assertions do not depend on the order the endpoint lists names
	 * in.
	 */
	private static Set<String> texts(JsonNode array) {
		Set<String> texts = new HashSet<>();
		array.forEach(item -> texts.add(item.asText()));
		return texts;
	}

	@Test
	void crashInfoNamesACrashOnce() throws Exception {
		var resp = Http.call("GET", "/autorecovery/crashInfo", null);
		assertEquals(404, resp.statusCode());
		assertEquals("{\"crashed\":false}", resp.body());
		// An empty marker file whose base name, inst1, is what crashInfo is expected to report.
		Files.createFile(dir("crash").resolve("inst1.crash"));
		resp = Http.call("GET", "/autorecovery/crashInfo", null);
		assertEquals(200, resp.statusCode());
		assertEquals("inst1", Http.json(resp).get("crashInstance").asText());
		// A third call is 404 again, so a crash marker is reported only once.
		assertEquals(404, Http.call("GET", "/autorecovery/crashInfo", null).statusCode());
	}

	@Test
	void crashReportHoldsSystemInfoAndComment() throws Exception {
		assertEquals(200, Http.call("POST", "/autorecovery/submitCrashReport", "{\"userComments\":\"it froze\"}").statusCode());
		try (Stream<Path> files = Files.list(dir("crash"))) {
			// Reads the first .txt in the crash folder; get throws if the endpoint wrote none.
			String report = Files.readString(files.filter(f -> f.toString().endsWith(".txt")).findFirst().get());
			assertTrue(report.startsWith("Crash report"));
			assertTrue(report.contains(System.getProperty("os.name")));
			// The user's comment closes the report, after a newline.
			assertTrue(report.endsWith("\nit froze"));
		}
	}

	@Test
	void restorePointListsAndRestoresChosenDocuments() throws Exception {
		var resp = Http.call("GET", "/autorecovery/restorePointFileList", null);
		assertEquals(404, resp.statusCode());
		assertEquals("{\"empty\":true}", resp.body());
		// With no restore point yet, restoring a named document is also 404.
		assertEquals(404, Http.call("POST", "/autorecovery/restoreSelectedFiles", "[\"Survey\"]").statusCode());

		// the persisted copies: two CSV files and a .spv written by the output's save
		Path saved = dir("autorecovery/saved");
		Files.writeString(saved.resolve("rp-data.csv"), "a,b\n1,x\n2,y\n");
		Files.writeString(saved.resolve("rp-other.csv"), "c\n3\n");
		String out = Http.json(Http.call("POST", "/outputs", "{\"type\":\"empty\"}")).get("id").asText();
		// Saves the empty output as .spv into the saved folder, so the persistName rp-out.spv
		// names a real file.
		String save = Http.MAPPER.writeValueAsString(Map.of("path", saved.resolve("rp-out.spv").toString(), "docType", ".spv", "objectsToInclude", 0));
		assertEquals(200, Http.call("PATCH", "/outputs/" + out, save).statusCode());
		// an older restore point, then the latest, with an output never saved
		Path old = Files.writeString(dir("autorecovery").resolve("old.json"), "{\"dataEditor\":[" + doc("Stale", "rp-data.csv", "9") + "]}");
		// Dated one minute back so new.json is the newest file; the listing assertions then expect
		// only new.json's documents, not Stale.
		old.toFile().setLastModified(System.currentTimeMillis() - 60000);
		// Draft carries only a documentName, an output entry with no persisted file.
		Files.writeString(dir("autorecovery").resolve("new.json"), "{\"common\":{\"instance\":\"inst1\"},\"dataEditor\":["
				+ doc("Survey", "rp-data.csv", "1") + "," + doc("Other", "rp-other.csv", "2") + "],\"output\":["
				+ doc("Results", "rp-out.spv", "rp-out") + ",{\"documentName\":\"Draft\"}]}");

		resp = Http.call("GET", "/autorecovery/restorePointFileList", null);
		assertEquals(200, resp.statusCode());
		assertEquals(Set.of("Survey", "Other"), texts(Http.json(resp).get("dataFiles")));
		assertEquals(Set.of("Results", "Draft"), texts(Http.json(resp).get("outputFiles")));

		// Counted before restoring, since outputs made earlier, including the one saved above,
		// stay open.
		int outputs = Http.json(Http.call("GET", "/outputs", null)).size();
		// Other is left out of the selection, so its file must stay unopened.
		assertEquals(200, Http.call("POST", "/autorecovery/restoreSelectedFiles", "[\"Survey\",\"Results\",\"Draft\"]").statusCode());
		String datasets = Http.call("GET", "/datasets", null).body();
		// A rowCount of 2 comes from the two data lines under rp-data.csv's header a,b.
		assertTrue(datasets.contains("\"docName\":\"rp-data.csv\",\"rowCount\":2"));
		assertFalse(datasets.contains("rp-other.csv"));
		JsonNode list = Http.json(Http.call("GET", "/outputs", null));
		// the saved output under its back-end name, and an empty one for the draft
		assertEquals(outputs + 2, list.size());
		// Results comes back under its backendName rp-out beside the file name rp-out.spv, matched
		// as raw JSON text.
		assertTrue(list.toString().contains("[\"rp-out\",\"rp-out.spv\"]"));
	}
}
