// Stand-in for the app's own web-service backend (the server behind BASE_URL / webservice_url of the screen JSON's
// data sources): a small HTTP server on 127.0.0.1 that answers GET and POST with the data files of a folder and
// records the parameters it receives (query string, url-encoded form, multipart parts and their file names).
package com.renmetra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers, under {@link #url()}:
 *
 * <pre>
 * /echo (and /echo/...)  the parameters of this request as JSON, in the app's envelope:
 *                        {"settings":{"success":"1","message":"OK","method":"POST","path":"/echo"},
 *                         "data":[{"name":"value", ..., "filePart":"file name"}]}
 * /some/file.json        the file some/file.json of the folder (application/json; .xml as text/xml);
 * /some/file             some/file, else some/file.json, else some/file.xml
 * anything else          404 (the app then takes its error path)
 * </pre>
 *
 * Every request is recorded, oldest first, in {@link #requests()}.
 */
public class WebServiceServer {

	/** A request the server received. */
	public static final class Request {
		public final String method;
		public final String path;
		/** Query string, url-encoded form fields and multipart text parts, by name (a later one wins). */
		public final Map<String, String> params;
		/** Multipart file parts: part name to file name. */
		public final Map<String, String> files;

		Request(String method, String path, Map<String, String> params, Map<String, String> files) {
			this.method = method;
			this.path = path;
			this.params = Collections.unmodifiableMap(params);
			this.files = Collections.unmodifiableMap(files);
		}
	}

	private final File folder;
	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	/** A server for the files of folder on 127.0.0.1 at port, or at a free port with 0. It answers once started. */
	public WebServiceServer(File folder, int port) throws IOException {
		this.folder = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base url, e.g. http://127.0.0.1:41234 (no trailing slash). */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	/** The requests received so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	/** The last request received, or null. */
	public synchronized Request lastRequest() {
		return requests.isEmpty() ? null : requests.get(requests.size() - 1);
	}

	/** Waits until count requests in all were received or timeoutMillis passed; true when they were. */
	public synchronized boolean awaitRequests(int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (requests.size() < count && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return requests.size() >= count;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, String> files = new LinkedHashMap<String, String>();
		decodeForm(exchange.getRequestURI().getRawQuery(), params);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			decodeForm(new String(body, StandardCharsets.UTF_8), params);
		} else if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find()) {
				parseMultipart(body, m.group(2), params, files);
			}
		}
		Request request = new Request(method, path, params, files);
		synchronized (this) {
			requests.add(request);
			notifyAll();
		}

		if (!method.equals("GET") && !method.equals("POST")) {
			send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed".getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/echo") || path.startsWith("/echo/")) {
			send(exchange, 200, "application/json; charset=utf-8", echo(request).getBytes(StandardCharsets.UTF_8));
		} else {
			File file = find(path);
			if (file == null) {
				send(exchange, 404, "text/plain; charset=utf-8", ("No data file for " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, contentTypeOf(file.getName()), Files.readAllBytes(file.toPath()));
			}
		}
	}

	/** The file of the folder for a path: as it is, else with .json, else with .xml; null when none (or outside). */
	private File find(String path) throws IOException {
		String relative = path.startsWith("/") ? path.substring(1) : path;
		if (relative.length() == 0) {
			return null;
		}
		for (String candidate : new String[] { relative, relative + ".json", relative + ".xml" }) {
			File file = new File(folder, candidate).getCanonicalFile();
			if (file.toPath().startsWith(folder.toPath()) && file.isFile()) {
				return file;
			}
		}
		return null;
	}

	private static String contentTypeOf(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".json") ? "application/json; charset=utf-8"
				: lower.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream";
	}

	private static String echo(Request request) {
		Map<String, String> row = new LinkedHashMap<String, String>(request.params);
		row.putAll(request.files);
		StringBuilder json = new StringBuilder();
		json.append("{\"settings\":{\"success\":\"1\",\"message\":\"OK\",\"method\":").append(quote(request.method))
				.append(",\"path\":").append(quote(request.path)).append("},\"data\":[{");
		boolean first = true;
		for (Map.Entry<String, String> entry : row.entrySet()) {
			json.append(first ? "" : ",").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
			first = false;
		}
		return json.append("}]}").toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\t", "\\t") + "\"";
	}

	private static void decodeForm(String form, Map<String, String> params) {
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (pair.length() > 0) {
					params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			} catch (IllegalArgumentException e) {
				// a pair that can't be decoded is left out
			}
		}
	}

	/**
	 * Splits a multipart/form-data body (RFC 7578) at each "CRLF--boundary" and reads the parts' Content-Disposition:
	 * a part with a filename is a file, any other a text field (UTF-8).
	 */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, String> files) {
		String data = "\r\n" + new String(body, StandardCharsets.ISO_8859_1); // one char a byte
		String delimiter = "\r\n--" + boundary;
		int at = data.indexOf(delimiter);
		while (at >= 0 && !data.startsWith("--", at + delimiter.length())) {
			int headersStart = data.indexOf("\r\n", at + delimiter.length());
			int headersEnd = headersStart < 0 ? -1 : data.indexOf("\r\n\r\n", headersStart);
			int next = headersEnd < 0 ? -1 : data.indexOf(delimiter, headersEnd + 4);
			if (next < 0) {
				return;
			}
			String name = null;
			String fileName = null;
			for (String header : utf8(data.substring(headersStart, headersEnd)).split("\r\n")) {
				if (header.toLowerCase().startsWith("content-disposition:")) {
					name = dispositionParam(header, "name");
					fileName = dispositionParam(header, "filename");
				}
			}
			if (name != null && fileName != null) {
				files.put(name, fileName);
			} else if (name != null) {
				params.put(name, utf8(data.substring(headersEnd + 4, next)));
			}
			at = next;
		}
	}

	private static String utf8(String bytes) {
		return new String(bytes.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static String dispositionParam(String header, String param) {
		Matcher m = Pattern.compile("(?i);\\s*" + param + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Runs the server: the data folder, then the port (0 or none for a free one). Prints its url. */
	public static void main(String[] args) throws IOException {
		WebServiceServer server = new WebServiceServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		server.start();
		System.out.println(server.url());
	}
}
