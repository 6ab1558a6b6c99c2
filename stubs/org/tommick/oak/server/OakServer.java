/*
 * Stand-in for the org.tommick framework's host, which no registry serves. It opens the metadata
 * database (creating its schema on first start) and serves /solrilor/rview (GET and POST, form and
 * multipart) through the Dispatcher, and /solrilor/<name> from the generated-files directory.
 * As in a servlet container, the application's classes and the extension modules are loaded through
 * a URLClassLoader that is also the request threads' context class loader, so that a jar added at
 * run time is seen by them.
 */
package org.tommick.oak.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;
import jakarta.servlet.http.Part;

import org.eclipse.jetty.ee10.servlet.DefaultServlet;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.DownloadFieldContainerData;
import org.tommick.oak.core.utils.FilePart;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class OakServer extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String STATE = "oak.state";

	private final transient Dispatcher dispatcher = new Dispatcher();

	private final transient Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private final String databaseUrl;

	private OakServer(String databaseUrl) {
		this.databaseUrl = databaseUrl;
	}

	/** Starts the server on oak.http.port and waits. */
	public static void main(String[] args) throws Exception {
		Object server = launch(OakConfig.getInt("oak.http.port", 8080));
		server.getClass().getMethod("join").invoke(server);
	}

	/**
	 * Starts the server on the port (0 takes a free one) inside its own URLClassLoader over this
	 * class path; answers the started Jetty Server.
	 */
	public static Object launch(int port) throws Exception {
		if (!(OakServer.class.getClassLoader() instanceof URLClassLoader)) {
			List<URL> urls = new ArrayList<URL>();
			for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
				urls.add(new File(entry).toURI().toURL());
			}
			// the extension modules uploaded before, as a container's library folder
			for (File module : new File(OakConfig.getExtensionPath()).listFiles()) {
				urls.add(module.toURI().toURL());
			}
			URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
			ClassLoader previous = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(loader);
			try {
				return loader.loadClass(OakServer.class.getName()).getMethod("launch", int.class).invoke(null, port);
			} finally {
				Thread.currentThread().setContextClassLoader(previous);
			}
		}
		ClassLoader loader = OakServer.class.getClassLoader();
		// loading each driver class of this loader registers it with DriverManager
		ServiceLoader.load(java.sql.Driver.class, loader).forEach(driver -> { });
		String url = OakConfig.getString("oak.db.url");
		createSchema(url);
		// the directories exist from the start (OakConfig creates them); generated files go below tmp
		OakConfig.getConfDir();
		OakConfig.getExtensionPath();
		File generated = new File(OakConfig.getTmpDir(), "webapp");
		generated.mkdirs();

		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		context.setClassLoader(loader);
		ServletHolder rview = new ServletHolder(new OakServer(url));
		rview.getRegistration().setMultipartConfig(new MultipartConfigElement(OakConfig.getTmpDir()));
		context.addServlet(rview, "/solrilor/rview");
		ServletHolder files = new ServletHolder("files", DefaultServlet.class);
		files.setInitParameter("baseResource", generated.getAbsolutePath());
		files.setInitParameter("pathInfoOnly", "true");
		files.setInitParameter("dirAllowed", "false");
		context.addServlet(files, "/solrilor/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	/** Runs schema.sql when the metadata database has no T_LOGIN table yet. */
	static void createSchema(String url) throws IOException, SQLException {
		try (Connection c = DriverManager.getConnection(url);
				ResultSet tables = c.getMetaData().getTables(null, null, "T_LOGIN", null)) {
			if (tables.next()) {
				return;
			}
			String ddl;
			try (InputStream in = OakServer.class.getClassLoader().getResourceAsStream("schema.sql")) {
				ddl = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			try (Statement s = c.createStatement()) {
				for (String sql : ddl.split(";")) {
					if (!sql.trim().isEmpty()) {
						s.execute(sql);
					}
				}
			}
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		HttpSession session = request.getSession(true);
		Dispatcher.SessionState state = (Dispatcher.SessionState) session.getAttribute(STATE);
		if (state == null) {
			state = new Dispatcher.SessionState();
			session.setAttribute(STATE, state);
		}
		Map<String, String[]> parameters = new HashMap<String, String[]>();
		List<FilePart> uploads = new ArrayList<FilePart>();
		DefaultResult result;
		try {
			String contentType = request.getContentType();
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
				readMultipart(request, parameters, uploads);
			}
			parameters.putAll(request.getParameterMap());
			String[] requestID = parameters.get("requestID");
			synchronized (state) {
				try (Connection metadata = DriverManager.getConnection(databaseUrl)) {
					result = dispatcher.dispatch(requestID == null ? null : requestID[0], parameters, uploads,
							state, metadata);
				}
			}
		} catch (Throwable t) {
			Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
			log("request failed", cause);
			write(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "application/json",
					gson.toJson(Collections.singletonMap("error", String.valueOf(cause.getMessage()))));
			return;
		}
		answer(result, response);
	}

	/** Saves each file into the tmp directory under its plain name; text fields join the parameters. */
	private static void readMultipart(HttpServletRequest request, Map<String, String[]> parameters,
			List<FilePart> uploads) throws Exception {
		for (Part part : request.getParts()) {
			String submitted = part.getSubmittedFileName();
			if (submitted == null) {
				try (InputStream in = part.getInputStream()) {
					parameters.put(part.getName(), new String[] { new String(in.readAllBytes(), StandardCharsets.UTF_8) });
				}
			} else if (!submitted.isEmpty()) {
				String name = new File(submitted.replace('\\', '/')).getName();
				byte[] content;
				try (InputStream in = part.getInputStream()) {
					content = in.readAllBytes();
				}
				Files.write(new File(OakConfig.getTmpDir(), name).toPath(), content);
				uploads.add(new FilePart(name, submitted, content));
			}
		}
	}

	private void answer(DefaultResult result, HttpServletResponse response) throws IOException {
		if (result == null) {
			write(response, HttpServletResponse.SC_OK, "application/json", "{}");
			return;
		}
		if (result.getAjaxBody() != null) {
			write(response, HttpServletResponse.SC_OK, result.getAjaxContentType(), result.getAjaxBody());
			return;
		}
		Object ajax = result.getResultDataMap().get("oakAjaxResponse");
		if (ajax instanceof AjaxResponseData) {
			AjaxResponseData data = (AjaxResponseData) ajax;
			write(response, HttpServletResponse.SC_OK, data.getContentType(), String.valueOf(data.getResponseText()));
			return;
		}
		for (Object item : result.getResultDataList()) {
			if (item instanceof DownloadFieldContainerData) {
				DownloadFieldContainerData download = (DownloadFieldContainerData) item;
				File file = new File(download.getDirectory(), download.getFileName());
				response.setContentType(download.getContentType());
				response.setHeader("Content-Disposition", download.getDispositionType() + "; filename=\""
						+ download.getSaveAsFileName() + "\"");
				response.setContentLengthLong(file.length());
				try (OutputStream out = response.getOutputStream()) {
					Files.copy(file.toPath(), out);
				}
				return;
			}
		}
		write(response, HttpServletResponse.SC_OK, "application/json", gson.toJson(result));
	}

	private static void write(HttpServletResponse response, int status, String contentType, String body)
			throws IOException {
		response.setStatus(status);
		response.setContentType(contentType + "; charset=UTF-8");
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		response.setContentLength(bytes.length);
		response.getOutputStream().write(bytes);
	}
}
