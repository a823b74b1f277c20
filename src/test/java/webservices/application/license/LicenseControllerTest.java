/*
 * Checks the license endpoint over HTTP. It checks the status reply, and checks that an
 * authenticate response is written to a file in the host's temp folder without being taken as a
 * license, until a deactivate removes that file.
 */
package webservices.application.license;

import static org.junit.jupiter.api.Assertions.*;

import com.spss.java_client.core.common.prefs.ExecStartupPreferences;
import com.spss.java_client.licensing.SPSSLic;

import java.io.File;

import org.junit.jupiter.api.Test;

import webservices.Http;

class LicenseControllerTest {

	@Test
	void status() throws Exception {
		var resp = Http.call("GET", "/license", null);
		assertEquals(200, resp.statusCode());
		assertEquals("{\"status\":\"license\"}", resp.body());
	}

	@Test
	void authenticateIsRecordedNotAccepted() throws Exception {
		assertTrue(Http.call("POST", "/license", "{\"responseType\":\"authenticate\",\"token\":\"t\"}").statusCode() < 300);
		File recorded = new File(ExecStartupPreferences.getTempDirectory(), "authenticate-response.json");
		assertTrue(recorded.exists());
		// Writing the response must leave the cached license as non-trial, with zero days
		// remaining.
		assertFalse(SPSSLic.getCachedIsTrialLicense());
		assertEquals(0, SPSSLic.getCachedLicensedDaysRemaining());
		assertTrue(Http.call("POST", "/license", "{\"action\":\"deactivate\"}").statusCode() < 300);
		assertFalse(recorded.exists());
	}
}
