package com.solrilor.rview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.Statement;
import java.util.Properties;

import org.tommick.oak.server.OakServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A browser session against the server, which starts once for all tests as the start command starts
 * it, on a free port with its data under target/test-data.
 */
public final class RviewClient {

	private static URI base;

	private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	public RviewClient() throws Exception {
		synchronized (RviewClient.class) {
			if (base == null) {
				String data = new File("target/test-data").getAbsolutePath();
				System.setProperty("oak.db.url", "jdbc:derby:memory:rviewtest;create=true");
				System.setProperty("oak.tmp.dir", data + "/tmp");
				System.setProperty("oak.conf.dir", data + "/conf");
				System.setProperty("oak.extension.dir", data + "/extension");
				Object server = OakServer.launch(0);
				base = (URI) server.getClass().getMethod("getURI").invoke(server);
			}
		}
	}

	public static URI base() {
		return base;
	}

	/** Posts the form (name, value, name, value...) and answers the response. */
	public HttpResponse<String> send(String... form) throws Exception {
		return send(HttpResponse.BodyHandlers.ofString(), form);
	}

	/** Posts the form and answers the response with the body as the handler reads it. */
	public <T> HttpResponse<T> send(HttpResponse.BodyHandler<T> body, String... form) throws Exception {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			data.append(data.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(base.resolve("/solrilor/rview"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(data.toString())).build();
		return http.send(request, body);
	}

	/** Posts the fields (name, value...) and the file as multipart/form-data, as a file form does. */
	public HttpResponse<String> upload(String fileName, byte[] content, String... form) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < form.length; i += 2) {
			body.writeBytes(("--rview\r\nContent-Disposition: form-data; name=\"" + form[i] + "\"\r\n\r\n" + form[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.writeBytes(("--rview\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.writeBytes(content);
		body.writeBytes("\r\n--rview--\r\n".getBytes(StandardCharsets.UTF_8));
		return http.send(HttpRequest.newBuilder(base.resolve("/solrilor/rview"))
				.header("Content-Type", "multipart/form-data; boundary=rview")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts the form and answers the body of a 200 answer. */
	public String text(String... form) throws Exception {
		HttpResponse<String> response = send(form);
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	/** Posts the form and answers the JSON of a 200 answer. */
	public JsonObject json(String... form) throws Exception {
		return JsonParser.parseString(text(form)).getAsJsonObject();
	}

	/** The form a, followed by the names and values b. */
	public static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/** The result map entry of a JSON answer. */
	public static JsonObject entry(JsonObject answer, String key) {
		return answer.getAsJsonObject("resultDataMap").getAsJsonObject(key);
	}

	/** A client logged in as admin, without a connection. */
	public static RviewClient admin() throws Exception {
		RviewClient admin = new RviewClient();
		String id = admin.optionCode("userlist", "admin");
		admin.json("requestID", "login", "userID", id, "psd", "", "connID", "-1");
		return admin;
	}

	/** Logs the admin in to the connection. */
	public RviewClient use(String connection) throws Exception {
		json("requestID", "login", "userID", optionCode("userlist", "admin"), "psd", "", "connID", connection);
		return this;
	}

	/** The code of the named option in a list of the login page. */
	public String optionCode(String list, String name) throws Exception {
		for (JsonElement option : entry(json("requestID", "apstart"), list).getAsJsonArray("dataList")) {
			if (name.equals(option.getAsJsonObject().get("listName").getAsString())) {
				return option.getAsJsonObject().get("listCode").getAsString();
			}
		}
		return null;
	}

	/** Creates a connection as admin and answers its id. */
	public String connection(String name, String source, String url, String user) throws Exception {
		assertEquals("The connection was created.", text("requestID", "addconn", "connName", name, "connType", "1",
				"connSource", source, "dburl", url, "connAccessUserName", user, "connAccessPassword", ""));
		return optionCode("connlist", name);
	}

	/** A connection to this machine's PostgreSQL database test. */
	public String postgres(String name) throws Exception {
		return connection(name, "5", POSTGRES_URL, "postgres");
	}

	public static final String POSTGRES_URL = "jdbc:postgresql://127.0.0.1:5432/test";

	public static final String MYSQL_URL = "jdbc:mysql://127.0.0.1:3306/test";

	/** Runs SQL on a database of this machine directly, as its user would. */
	public static void sql(String url, String... statements) throws Exception {
		Properties login = new Properties();
		login.put("user", url.contains("mysql") ? "root" : "postgres");
		// the drivers of this class loader: DriverManager may hold only the server's
		Driver driver = url.contains("mysql") ? new com.mysql.cj.jdbc.Driver() : new org.postgresql.Driver();
		try (Connection c = driver.connect(url, login); Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}
}
