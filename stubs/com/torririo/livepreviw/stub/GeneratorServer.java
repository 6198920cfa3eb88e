// Stand-in for the live-preview generator server (ApiConfig.generatorBaseUrl): serves, over HTTP on
// 127.0.0.1, the project bundles that PreviewManager downloads, zipped from local project folders.
package com.torririo.livepreviw.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the projects found in a folder, one sub-folder a project, named by its preview id:
 *
 * <pre>
 * &lt;id&gt;/settings_app/assets/config/AppConfig.json   the app configuration
 * &lt;id&gt;/settings_app/assets/...                     the project's other assets (database, ...)
 * &lt;id&gt;/&lt;screen&gt;/PreviewApp-debug.apk             the preview APK of a screen (the start screen at least)
 * </pre>
 *
 * GET {base}generate_all_screen_bundle/&lt;id&gt;/&lt;device code&gt; answers the whole project folder as a
 * zip; GET {base}generate_screen_bundle/&lt;id&gt;/&lt;screen&gt;/&lt;device code&gt; the contents of one screen
 * folder. The device code (AD or AD_tablet, then the density) is accepted and not used: the folders
 * are served as they are. A folder whose name ends in ".apk" goes into the zip as an APK packed from
 * its contents, standing in for the APK that the generator builds. An unknown project or screen
 * gets a 404.
 */
public class GeneratorServer {

	/** Path under which the server answers; the base URL ends with it. */
	public static final String BASE_PATH = "/generator/welcome/";

	private static final String ALL_SCREENS = "generate_all_screen_bundle";
	private static final String ONE_SCREEN = "generate_screen_bundle";

	private final File projectsDir;
	private final HttpServer server;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * @param projectsDir folder holding one folder a project
	 * @param port port on 127.0.0.1, 0 for any free one
	 */
	public GeneratorServer(File projectsDir, int port) throws IOException {
		this.projectsDir = projectsDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE_PATH, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The URL to set as ApiConfig.generatorBaseUrl (system property teldavo.generator.url). */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
	}

	/** Paths asked for so far, in order, each relative to the base URL. */
	public List<String> getRequests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
			requests.add(path);
			List<String> parts = new ArrayList<String>(Arrays.asList(path.split("/")));
			parts.removeAll(Collections.singleton(""));
			File folder = null;
			if (parts.size() >= 2 && ALL_SCREENS.equals(parts.get(0))) {
				folder = projectFolder(parts.get(1));
			} else if (parts.size() >= 3 && ONE_SCREEN.equals(parts.get(0))) {
				File project = projectFolder(parts.get(1));
				folder = project == null ? null : child(project, parts.get(2));
			}
			if (folder == null || !folder.isDirectory()) {
				send(exchange, 404, "text/html; charset=UTF-8",
						("<html><body>No bundle for " + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(exchange, 200, "application/zip", zipContents(folder));
		} finally {
			exchange.close();
		}
	}

	private File projectFolder(String id) {
		return child(projectsDir, id);
	}

	/** The named folder inside parent, or null for a name that would leave it. */
	private static File child(File parent, String name) {
		if (name.equals(".") || name.equals("..") || name.contains("\\")) {
			return null;
		}
		return new File(parent, name);
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Zips what is inside folder (not folder itself), entries named relative to it. */
	static byte[] zipContents(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		addChildren(zip, folder, "");
		zip.close();
		return bytes.toByteArray();
	}

	private static void addChildren(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			String name = prefix + file.getName();
			if (file.isDirectory() && file.getName().endsWith(".apk")) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(zipContents(file));
				zip.closeEntry();
			} else if (file.isDirectory()) {
				zip.putNextEntry(new ZipEntry(name + "/"));
				zip.closeEntry();
				addChildren(zip, file, name + "/");
			} else {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	/**
	 * Runs the stand-in until the process is stopped: GeneratorServer PROJECTS_DIR [PORT].
	 */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: GeneratorServer PROJECTS_DIR [PORT]");
			System.exit(2);
		}
		GeneratorServer server = new GeneratorServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		server.start();
		System.out.println("Generator stand-in serving " + new File(args[0]).getAbsolutePath());
		System.out.println("-Dteldavo.generator.url=" + server.getBaseUrl());
	}
}
