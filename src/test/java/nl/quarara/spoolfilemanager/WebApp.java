package nl.quarara.spoolfilemanager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Stream;

import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Host;
import nl.quarara.jsql.sql.DBConnectionPool;
import nl.quarara.util.AS400ConnectionManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test support: the web application in an embedded Jetty, on a stand-in system in a temporary
 * folder, driven over HTTP with the form names the dispatcher documents.
 */
public class WebApp {
	public static final String SYSTEM = "TESTSYS";
	public static final String LIBRARY = "SFMLIB";
	public static Path root;
	private static Server server;
	private static WebAppContext context;
	private static String url;

	/**
	 * A new stand-in system with a plain user (JAN/secret) and the admin (SFMSYSBEH/admin); with
	 * configured the database settings point at it, otherwise they hold their placeholders.
	 */
	public static synchronized void start(boolean configured) throws Exception {
		// A fresh temporary root on every start, so no files carry over from an earlier test.
		root = Files.createTempDirectory("sfm");
		Path system = Files.createDirectories(root.resolve(SYSTEM));
		// JAN gets a password and a text, SFMSYSBEH only a password.
		Files.writeString(system.resolve("users.properties"), "JAN=secret\nJAN.text=Jan Jansen\nSFMSYSBEH=admin\n");
		// Without configured, the placeholders stay in, so the application sees the settings as
		// not provided.
		String config = new String(WebApp.class.getResourceAsStream("/jsql_config.properties").readAllBytes(), StandardCharsets.UTF_8);
		if (configured) {
			config = config.replace("<SYSTEEM>", SYSTEM).replace("<BIBLIOTHEEK>", LIBRARY)
					.replace("<GEBRUIKER>", "SFMSYSBEH").replace("<WACHTWOORD>", "admin");
		}
		Path file = root.resolve("jsql_config.properties");
		Files.writeString(file, config);
		System.setProperty("ibmi.root", root.toString());
		System.setProperty("jsql.config", file.toString());
		System.setProperty("suite.root", root.resolve("suite").toString());
		// The properties are set first. Then pooled connections and cached settings from an
		// earlier start are dropped, so the next use reads the new root and configuration.
		DBConnectionPool.disconnectAllPools();
		AS400ConnectionManager.instance().disconnectAll();
		Constants.clearProperties();
		// The server starts once per JVM; later starts only reset the system and the settings.
		if (server == null) {
			// Paths are relative to the working directory, which must be the project root. The
			// folder carries the context name.
			Path webapp = Files.createDirectories(Files.createTempDirectory("sfmweb").resolve("SpoolfileManager"));
			try (Stream<Path> files = Files.walk(Paths.get("src/main/webapp"))) {
				// Files.walk gives a directory before its contents, so every folder exists before
				// its files are copied.
				for (Path p : (Iterable<Path>) files::iterator) {
					Path to = webapp.resolve(Paths.get("src/main/webapp").relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					}
					else {
						Files.copy(p, to);
					}
				}
			}
			Files.createDirectories(webapp.resolve("WEB-INF/classes"));
			Files.createDirectories(webapp.resolve("WEB-INF/lib"));
			context = new WebAppContext(webapp.toString(), "/SpoolfileManager");
			// With parent loader priority and empty classes and lib folders, the application runs
			// on the test class path.
			context.setParentLoaderPriority(true);
			// Port 0 takes a free port; it is known only after start, so the URL is built then.
			server = new Server(0);
			server.setHandler(context);
			server.start();
			url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/SpoolfileManager/";
		}
	}

	public static String url() {
		return url;
	}

	/** The settings a job needs, written as the settings screen stores them outside the suite. */
	public static void setting(String key, String value) throws Exception {
		// The properties are read, changed and set back, so the change is stored.
		java.util.Properties properties = Constants.getProperties();
		properties.setProperty(key, value);
		Constants.setProperties(properties);
	}

	/** One browser: its own cookies, the last answer. */
	public static class Browser {
		private final CookieManager cookies = new CookieManager();
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();
		public int status;
		public String contentType;
		public String disposition;
		public byte[] bytes;

		/** The page as text. */
		public String page() {
			return new String(bytes, StandardCharsets.UTF_8);
		}

		/** Opens the application anew. */
		public String open() throws Exception {
			return send(HttpRequest.newBuilder(URI.create(url)).GET());
		}

		/** Posts a form: name, value, name, value ... */
		public String post(String... fields) throws Exception {
			StringBuilder body = new StringBuilder();
			// Arguments come in pairs, and an odd count throws. post("a", "1", "b", "x y") sends
			// "a=1&b=x+y".
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
			}
			return send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())));
		}

		/** Posts a form with one file (part name, file name, content) and the other fields. */
		public String upload(String part, String fileName, byte[] content, String... fields) throws Exception {
			// A fixed boundary, so neither the content nor a field value may contain it. Field
			// names and values go in unescaped.
			String boundary = "----sfmtest";
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int i = 0; i < fields.length; i += 2) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(content);
			// The closing boundary ends with "--".
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
		}

		/** Signs on as a user: the first page is the login screen. */
		public String login(String user, String password) throws Exception {
			open();
			// The page is opened first, so the session cookie exists and the login screen is
			// current.
			return post("Label.User", user, "Label.Password", password, "action", "LoginAdapter.login");
		}

		private String send(HttpRequest.Builder request) throws Exception {
			HttpResponse<InputStream> response = client.send(request.build(), HttpResponse.BodyHandlers.ofInputStream());
			status = response.statusCode();
			// A missing header becomes "" rather than null.
			contentType = response.headers().firstValue("Content-Type").orElse("");
			disposition = response.headers().firstValue("Content-Disposition").orElse("");
			try (InputStream in = response.body()) {
				// The body is read fully and kept as bytes, so binary answers such as downloads
				// can be checked.
				bytes = in.readAllBytes();
			}
			return page();
		}
	}

	/**
	 * Offers the browser's screen an action that no page shows, for a screen behind a licence
	 * check: the test begins behind the check, as no user can.
	 */
	public static void behind(Browser browser, Class adapter, String method) throws Exception {
		// The session is found through the browser's JSESSIONID cookie; get() throws when the
		// browser has not opened a page yet.
		String id = browser.cookies.getCookieStore().getCookies().stream().filter(c -> c.getName().equals("JSESSIONID")).findFirst().get().getValue();
		Object host = context.getSessionHandler().getSession(context.getSessionHandler().getSessionIdManager().getId(id)).getAttribute(Host.class.getName());
		// The private field is made accessible. Keys take the form "SimpleName.method", as in
		// "LoginAdapter.login".
		Field actions = Host.class.getDeclaredField("actions");
		actions.setAccessible(true);
		((Map) actions.get(host)).put(adapter.getSimpleName() + "." + method, new Action("").setAdapter(adapter.getName()).setMethod(method));
	}

	/** A file of the stand-in system's IFS. */
	public static File ifs(String path) {
		// A leading "/" is stripped, so the path stays under the system's ifs folder:
		// "/home/a.pdf" becomes root/TESTSYS/ifs/home/a.pdf.
		return root.resolve(SYSTEM).resolve("ifs").resolve(path.startsWith("/") ? path.substring(1) : path).toFile();
	}
}
