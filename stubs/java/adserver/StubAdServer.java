/*
 * Stand-in for the SDK's ad server, for this machine's loopback only. It serves the files under
 * its data folder (stubs/data) by request path, the query left off: the app list, the three banner
 * lists and the images and apk they name. In text files "{server}" becomes its own address.
 * Start: java -cp target/classes adserver.StubAdServer [port] [data folder]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StubAdServer implements HttpHandler {
	private final File dataDir;
	private HttpServer server;

	public StubAdServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/** Starts serving on 127.0.0.1:port (0 picks a free port) and returns its address. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return address();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(dataDir, exchange.getRequestURI().getPath());
		byte[] body;
		int status = 200;
		if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
			body = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".html")) {
				body = new String(body, StandardCharsets.UTF_8).replace("{server}", address())
						.getBytes(StandardCharsets.UTF_8);
			}
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		System.out.println("serving " + dataDir + " at " + new StubAdServer(dataDir).start(port));
	}
}
