/*
 * Checks the settings endpoint over HTTP. Reading returns a JSON object without the consent flag,
 * a write holding a blank name is refused as a whole, and the R information reports a home that
 * agrees with whether R is installed.
 */
package webservices.application.settings;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import webservices.Http;

class SettingsControllerTest {

	@Test
	void readShowsOnlySettings() throws Exception {
		Http.call("PUT", "/instrument/consent", "{\"consented\":true}");
		var resp = Http.call("GET", "/settings", null);
		assertEquals(200, resp.statusCode());
		assertTrue(Http.json(resp).isObject());
		// the consent flag is not a setting (a setting may share its name)
		assertNotEquals("true", Http.json(resp).path("consented").asText());
	}

	@Test
	void commitStoresOrRefusesBlankName() throws Exception {
		assertEquals(204, Http.call("PUT", "/settings", "{\"outputLanguage\":\"en\"}").statusCode());
		// The blank key makes the whole PUT fail with 400, so outputLanguage keeps en, as the
		// final GET shows.
		var resp = Http.call("PUT", "/settings", "{\"outputLanguage\":\"fr\",\" \":\"x\"}");
		assertEquals(400, resp.statusCode());
		assertTrue(resp.body().contains("blank"));
		assertEquals("en", Http.json(Http.call("GET", "/settings", null)).get("outputLanguage").asText());
	}

	@Test
	void rInfo() throws Exception {
		var resp = Http.call("GET", "/settings/R", null);
		assertEquals(200, resp.statusCode());
		JsonNode r = Http.json(resp);
		String env = System.getenv("R_HOME");
		if (env != null) {
			// When R_HOME is set, the reported home must equal it.
			assertEquals(env, r.get("home").asText());
		}
		// installed must be true exactly when home is not JSON null.
		assertEquals(r.get("installed").asBoolean(), !r.get("home").isNull());
	}
}
