/*
 * Stand-in for the vendor's server, which can't be had: what the version check, the feedback form
 * and the licence registration talk to. It serves a version properties file and records each
 * posted guestbook or registration entry, one line of form fields a post, in entries.log.
 * Start: java -cp target/classes vendor.VendorServer [port [folder]] (8181 and stubs/vendor).
 */
package vendor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class VendorServer {

	private final HttpServer server;

	private final File folder;

	/** Listens on the port (0 takes a free one); version.properties and entries.log are in the folder. */
	public VendorServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/update/version.properties", this::version);
		server.createContext("/guestbook/addentry.php", this::entry);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new VendorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8181,
				new File(args.length > 1 ? args[1] : "stubs/vendor"));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public File getEntries() {
		return new File(folder, "entries.log");
	}

	public void stop() {
		server.stop(0);
	}

	private void version(HttpExchange exchange) throws IOException {
		answer(exchange, 200, Files.readAllBytes(new File(folder, "version.properties").toPath()));
	}

	/** Records the decoded fields of a posted entry; anything but a POST is refused. */
	private void entry(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer(exchange, 405, new byte[0]);
			return;
		}
		String form;
		try (InputStream in = exchange.getRequestBody()) {
			form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		StringBuilder line = new StringBuilder();
		for (String field : form.split("&")) {
			line.append(line.length() == 0 ? "" : "\t").append(URLDecoder.decode(field, StandardCharsets.UTF_8));
		}
		synchronized (this) {
			Files.write(getEntries().toPath(), (line.toString().replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
