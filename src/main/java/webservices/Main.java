/*
 * Builds a Jersey application from the nine controller resources plus Jackson JSON support, mounts
 * it as a servlet on an embedded Jetty server and starts it. start hands back the running server
 * so a caller can read its connectors or stop it, while main blocks on it until it ends.
 */
package webservices;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

import java.net.InetSocketAddress;

import webservices.application.autorecovery.AutoRecoveryController;
import webservices.application.datasets.DatasetCasesController;
import webservices.application.datasets.DatasetController;
import webservices.application.datasets.DatasetVariablesController;
import webservices.application.instrument.InstrumentController;
import webservices.application.license.LicenseController;
import webservices.application.outputs.OutputController;
import webservices.application.settings.SettingsController;
import webservices.application.table.PivotTableController;

/**
 * Starts the web services on embedded Jetty at the server root on localhost, through the Jersey
 * servlet so that servlet requests can be injected. The port comes from the system property "port"
 * (default 8080).
 */
public class Main {

	/**
	 * A port of 0 lets Jetty pick a free port; the test helper then reads the real one from the
	 * returned server's first connector.
	 */
	public static Server start(int port) throws Exception {
		ResourceConfig config = new ResourceConfig(DatasetController.class, DatasetCasesController.class,
				DatasetVariablesController.class, OutputController.class, PivotTableController.class,
				AutoRecoveryController.class, SettingsController.class, InstrumentController.class,
				LicenseController.class, JacksonFeature.class);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ServletContainer(config)), "/*");
		// Binding to "localhost" listens on the loopback address only, so other machines cannot
		// connect.
		Server server = new Server(new InetSocketAddress("localhost", port));
		server.setHandler(context);
		// Once start returns, the connector is listening; a port that cannot be bound makes it
		// throw.
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		// Integer.getInteger reads a JVM system property, not an environment variable, and falls
		// back to 8080 when it is absent or not a number; join keeps the main thread alive while
		// the server runs.
		start(Integer.getInteger("port", 8080)).join();
	}
}
