// Stand-in for the content store server that the movie zips are fetched from: an HTTP server on this
// machine serving the files of a folder by the URL's path (reached as the JVM's HTTP proxy, so the
// request line carries the absolute URL), 404 for anything else.
package contentstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentStoreServer {
	private static HttpServer server;

	/** Serves folder on 127.0.0.1; returns the port. */
	public static int start(final File folder) throws IOException {
		final String root = folder.getCanonicalPath() + File.separator;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			File file = new File(folder, ex.getRequestURI().getPath());
			if (file.isFile() && file.getCanonicalPath().startsWith(root)) {
				ex.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), ex.getResponseBody());
			} else
				ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	public static void stop() {
		server.stop(0);
	}
}
