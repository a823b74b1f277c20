package webservices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.eclipse.jetty.server.ServerConnector;

/**
 * Test helper: starts the server once per test run through Main.start, on a free port with the
 * host stand-in's files in a new folder, and calls it over HTTP.
 */
public class Http {

	public static final ObjectMapper MAPPER = new ObjectMapper();
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static String base;

	static synchronized String base() throws Exception {
		if (base == null) {
			System.setProperty("standin.dir", Files.createTempDirectory("standin").toString());
			ServerConnector connector = (ServerConnector) Main.start(0).getConnectors()[0];
			base = "http://localhost:" + connector.getLocalPort();
		}
		return base;
	}

	/**
	 * Sends the request with a JSON body, or none when body is null.
	 */
	public static HttpResponse<String> call(String method, String path, String body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base() + path))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if (body != null) {
			request.header("Content-Type", "application/json");
		}
		return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	public static JsonNode json(HttpResponse<String> response) throws Exception {
		return MAPPER.readTree(response.body());
	}

	/**
	 * Writes a CSV file with the given lines and returns its path.
	 */
	public static String csv(String... lines) throws Exception {
		File file = File.createTempFile("data", ".csv");
		Files.writeString(file.toPath(), String.join("\n", lines) + "\n");
		return file.getAbsolutePath();
	}

	/**
	 * Opens the CSV as a dataset and returns its id.
	 */
	public static int open(String... lines) throws Exception {
		String path = csv(lines);
		return json(call("POST", "/datasets", MAPPER.writeValueAsString(java.util.Map.of("path", path)))).get("id").asInt();
	}
}
