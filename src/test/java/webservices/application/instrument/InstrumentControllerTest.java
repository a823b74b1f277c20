/*
 * Checks the consent endpoint over HTTP: a PUT answers 204, and a later GET returns the stored
 * flag, which is kept apart from the settings.
 */
package webservices.application.instrument;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import webservices.Http;

class InstrumentControllerTest {

	@Test
	void setConsent() throws Exception {
		assertEquals(204, Http.call("PUT", "/instrument/consent", "{\"consented\":false}").statusCode());
		assertFalse(Http.json(Http.call("GET", "/instrument/consent", null)).get("consented").asBoolean());
	}

	@Test
	void readConsentKeptBesideSettings() throws Exception {
		Http.call("PUT", "/instrument/consent", "{\"consented\":true}");
		// A setting with the same name must not overwrite the consent flag stored just before it.
		Http.call("PUT", "/settings", "{\"consented\":\"no\"}");
		var resp = Http.call("GET", "/instrument/consent", null);
		assertEquals(200, resp.statusCode());
		assertEquals("{\"consented\":true}", resp.body());
	}
}
