// Stand-in for the Twitter and LinkedIn services (their OAuth 1.0a sign-in and the API calls the app makes): a small
// HTTP server on 127.0.0.1 that checks the OAuth signatures, signs in one user, takes status updates, picture
// uploads and shares, records them and answers as the services do. The app reaches it when the system properties
// "teldavo.twitter.url" and "teldavo.linkedin.url" hold its url().
package com.renmetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The endpoints, all under {@link #url()}:
 *
 * <pre>
 * Twitter   POST oauth/request_token, GET oauth/authorize, POST oauth/access_token
 *           GET 1.1/account/verify_credentials.json, GET 1.1/friends/list.json,
 *           POST 1.1/statuses/update.json (status, media_ids), POST 1.1/media/upload.json (media_data, base64)
 * LinkedIn  POST uas/oauth/requestToken, GET uas/oauth/authorize, POST uas/oauth/accessToken
 *           GET v1/people/~, GET v1/people/~/connections..., POST v1/people/~/shares (share XML)
 * </pre>
 *
 * Every call but authorize must be signed (HMAC-SHA1) by a consumer added with {@link #addConsumer}, the API calls
 * with an access token this server gave. The authorization page stands for the signed-in user approving the app:
 * it redirects at once to the callback url with oauth_token and oauth_verifier (with the callback "oob" it shows
 * the verifier as a PIN). What was posted is kept, in order, in {@link #getPosts()}.
 */
public class SocialApiServer {

	/** A status update or share that the server took. */
	public static final class Post {
		/** "twitter" or "linkedin". */
		public final String service;
		public final String userId;
		/** The status text, or the share's comment. */
		public final String text;
		/** The other fields: for a share its title, description, submitted-url, submitted-image-url, visibility. */
		public final Map<String, String> fields;
		/** The pictures posted with it (Twitter), as uploaded. */
		public final List<byte[]> media;

		Post(String service, String userId, String text, Map<String, String> fields, List<byte[]> media) {
			this.service = service;
			this.userId = userId;
			this.text = text;
			this.fields = Collections.unmodifiableMap(fields);
			this.media = Collections.unmodifiableList(media);
		}
	}

	private static final class Token {
		final String secret;
		final String consumerKey;
		final boolean access;
		final String callback;
		final String scope;
		String verifier;

		Token(String secret, String consumerKey, boolean access, String callback, String scope) {
			this.secret = secret;
			this.consumerKey = consumerKey;
			this.access = access;
			this.callback = callback;
			this.scope = scope;
		}
	}

	/** A signed request whose signature checked out. */
	private static final class Signed {
		final String consumerKey;
		final String token;
		final Map<String, String> oauth;
		final List<String[]> params;

		Signed(String consumerKey, String token, Map<String, String> oauth, List<String[]> params) {
			this.consumerKey = consumerKey;
			this.token = token;
			this.oauth = oauth;
			this.params = params;
		}
	}

	private static final class Refused extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** How far a request's timestamp may be from this machine's clock. */
	private static final long TIMESTAMP_WINDOW_SECONDS = 3600;

	private final HttpServer server;
	private final ExecutorService executor;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> consumers = new HashMap<String, String>();
	private final Map<String, Token> tokens = new HashMap<String, Token>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final List<Post> posts = new ArrayList<Post>();
	private final List<Map<String, String>> friends = new ArrayList<Map<String, String>>();
	private long nextId = 1000;

	private String userId = "1001";
	private String screenName = "teldavo_user";
	private String firstName = "Teldavo";
	private String lastName = "User";

	/**
	 * A server on 127.0.0.1 at port, or at a free port with 0. It answers once started.
	 */
	public SocialApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "social-api-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					dispatch(exchange);
				} catch (RuntimeException e) {
					send(exchange, 500, "text/plain", String.valueOf(e));
				} finally {
					exchange.close();
				}
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * The base url of the services, e.g. http://127.0.0.1:41234 (no trailing slash).
	 */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	/**
	 * Registers an application (its consumer key and secret) that may call the services.
	 */
	public synchronized void addConsumer(String consumerKey, String consumerSecret) {
		consumers.put(consumerKey, consumerSecret);
	}

	/**
	 * The user who signs in on the authorization page.
	 */
	public synchronized void setUser(String id, String screenName, String firstName, String lastName) {
		this.userId = id;
		this.screenName = screenName;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	/**
	 * Adds a user the signed-in user follows (Twitter) or is connected to (LinkedIn).
	 */
	public synchronized void addFriend(String id, String screenName, String name) {
		Map<String, String> friend = new LinkedHashMap<String, String>();
		friend.put("id", id);
		friend.put("screen_name", screenName);
		friend.put("name", name);
		friends.add(friend);
	}

	/**
	 * What was posted so far, oldest first.
	 */
	public synchronized List<Post> getPosts() {
		return new ArrayList<Post>(posts);
	}

	// Dispatch
	// ------------------------------------------------------------------------------------

	private synchronized void dispatch(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String method = exchange.getRequestMethod();
		byte[] body = readAll(exchange.getRequestBody());
		boolean linkedIn = path.startsWith("/uas/") || path.startsWith("/v1/");
		try {
			if (path.equals("/oauth/authorize") || path.equals("/uas/oauth/authorize")) {
				authorize(exchange);
			} else if (path.equals("/oauth/request_token") || path.equals("/uas/oauth/requestToken")) {
				requestToken(exchange, verify(exchange, body, false), linkedIn);
			} else if (path.equals("/oauth/access_token") || path.equals("/uas/oauth/accessToken")) {
				accessToken(exchange, verify(exchange, body, false), linkedIn);
			} else if (path.equals("/1.1/account/verify_credentials.json") && method.equals("GET")) {
				verify(exchange, body, true);
				sendJson(exchange, 200, twitterUser());
			} else if (path.equals("/1.1/friends/list.json") && method.equals("GET")) {
				verify(exchange, body, true);
				sendJson(exchange, 200, twitterFriends());
			} else if (path.equals("/1.1/media/upload.json") && method.equals("POST")) {
				upload(exchange, verify(exchange, body, true));
			} else if (path.equals("/1.1/statuses/update.json") && method.equals("POST")) {
				updateStatus(exchange, verify(exchange, body, true));
			} else if (path.equals("/v1/people/~") && method.equals("GET")) {
				verify(exchange, body, true);
				sendJson(exchange, 200, linkedInProfile());
			} else if (path.startsWith("/v1/people/~/connections") && method.equals("GET")) {
				verify(exchange, body, true);
				sendJson(exchange, 200, linkedInConnections());
			} else if (path.equals("/v1/people/~/shares") && method.equals("POST")) {
				verify(exchange, body, true);
				share(exchange, body);
			} else {
				throw new Refused(404, "Sorry, that page does not exist");
			}
		} catch (Refused refused) {
			if (linkedIn) {
				JsonObject error = new JsonObject();
				error.addProperty("errorCode", 0);
				error.addProperty("message", refused.getMessage());
				error.addProperty("status", refused.status);
				sendJson(exchange, refused.status, error);
			} else {
				sendJson(exchange, refused.status, twitterError(refused.status == 401 ? 32 : 0, refused.getMessage()));
			}
		}
	}

	// OAuth
	// ------------------------------------------------------------------------------------

	private void requestToken(HttpExchange exchange, Signed signed, boolean linkedIn) throws IOException {
		String callback = signed.oauth.get("oauth_callback");
		String scope = first(signed.params, "scope");
		String token = newToken();
		String secret = newToken();
		tokens.put(token, new Token(secret, signed.consumerKey, false, callback == null ? "oob" : callback, scope));
		StringBuilder answer = new StringBuilder();
		answer.append("oauth_token=").append(encode(token)).append("&oauth_token_secret=").append(encode(secret))
				.append("&oauth_callback_confirmed=true");
		if (linkedIn) {
			answer.append("&xoauth_request_auth_url=").append(encode(url() + "/uas/oauth/authorize"))
					.append("&oauth_expires_in=599");
		}
		send(exchange, 200, "application/x-www-form-urlencoded", answer.toString());
	}

	/**
	 * The authorization page signs no one in and asks nothing: it approves the request token for
	 * the user set with setUser as soon as it is opened, unlike Twitter and LinkedIn, which show
	 * the person a sign-in and consent page first.
	 */
	private void authorize(HttpExchange exchange) throws IOException, Refused {
		String tokenValue = first(decodeForm(exchange.getRequestURI().getRawQuery()), "oauth_token");
		Token token = tokenValue == null ? null : tokens.get(tokenValue);
		if (token == null || token.access) {
			throw new Refused(400, "This page is no longer valid: the request token is unknown");
		}
		token.verifier = String.valueOf(1000000 + random.nextInt(9000000));
		if ("oob".equals(token.callback)) {
			send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>Authorized</title></head><body>"
					+ "<p>Enter this PIN in the app:</p><code id=\"oauth_pin\">" + token.verifier + "</code></body></html>");
			return;
		}
		String location = token.callback + (token.callback.contains("?") ? "&" : "?") + "oauth_token="
				+ encode(tokenValue) + "&oauth_verifier=" + encode(token.verifier);
		exchange.getResponseHeaders().set("Location", location);
		send(exchange, 302, "text/html; charset=utf-8", "<html><body>Redirecting</body></html>");
	}

	private void accessToken(HttpExchange exchange, Signed signed, boolean linkedIn) throws IOException, Refused {
		Token requestToken = signed.token == null ? null : tokens.get(signed.token);
		String verifier = signed.oauth.get("oauth_verifier");
		if (requestToken == null || requestToken.access || requestToken.verifier == null
				|| !requestToken.verifier.equals(verifier)) {
			throw new Refused(401, "Invalid request token or verifier");
		}
		tokens.remove(signed.token);
		String token = userId + "-" + newToken();
		String secret = newToken();
		tokens.put(token, new Token(secret, signed.consumerKey, true, null, requestToken.scope));
		StringBuilder answer = new StringBuilder();
		answer.append("oauth_token=").append(encode(token)).append("&oauth_token_secret=").append(encode(secret));
		if (linkedIn) {
			// These lifetimes announce that the access token expires after about 60 days (5183999
			// seconds), yet this server keeps every access token and accepts it for as long as it
			// runs, unlike LinkedIn, which refuses an expired token; likewise the 599 seconds
			// given for a request token are never enforced.
			answer.append("&oauth_expires_in=5183999&oauth_authorization_expires_in=5183999");
		} else {
			answer.append("&user_id=").append(encode(userId)).append("&screen_name=").append(encode(screenName));
		}
		send(exchange, 200, "application/x-www-form-urlencoded", answer.toString());
	}

	/**
	 * Checks the request's OAuth signature, and with needAccess that it was signed with an access token.
	 */
	private Signed verify(HttpExchange exchange, byte[] body, boolean needAccess) throws Refused {
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("OAuth ")) {
			throw new Refused(400, "Bad Authentication data");
		}
		Map<String, String> oauth = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("([\\w]+)=\"([^\"]*)\"").matcher(header);
		while (m.find()) {
			oauth.put(m.group(1), percentDecode(m.group(2)));
		}
		String consumerKey = oauth.get("oauth_consumer_key");
		String consumerSecret = consumerKey == null ? null : consumers.get(consumerKey);
		if (consumerSecret == null) {
			throw new Refused(401, "Could not authenticate you: unknown consumer key");
		}
		if (!"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) {
			throw new Refused(401, "Could not authenticate you: unsupported signature method");
		}
		try {
			long timestamp = Long.parseLong(oauth.get("oauth_timestamp"));
			if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > TIMESTAMP_WINDOW_SECONDS) {
				throw new Refused(401, "Timestamp out of bounds");
			}
		} catch (NumberFormatException e) {
			throw new Refused(401, "Could not authenticate you: bad timestamp");
		}
		String tokenValue = oauth.get("oauth_token");
		Token token = tokenValue == null || tokenValue.length() == 0 ? null : tokens.get(tokenValue);
		if (tokenValue != null && tokenValue.length() > 0 && token == null) {
			throw new Refused(401, "Invalid or expired token");
		}
		if (token != null && !token.consumerKey.equals(consumerKey)) {
			throw new Refused(401, "Invalid or expired token");
		}
		if (needAccess && (token == null || !token.access)) {
			throw new Refused(401, "Invalid or expired token");
		}

		List<String[]> params = new ArrayList<String[]>();
		params.addAll(decodeForm(exchange.getRequestURI().getRawQuery()));
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			params.addAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
		}
		List<String[]> signedParams = new ArrayList<String[]>();
		for (String[] p : params) {
			signedParams.add(new String[] { encode(p[0]), encode(p[1]) });
		}
		for (Map.Entry<String, String> e : oauth.entrySet()) {
			if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) {
				signedParams.add(new String[] { encode(e.getKey()), encode(e.getValue()) });
			}
		}
		Collections.sort(signedParams, (a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
		StringBuilder normalized = new StringBuilder();
		for (String[] p : signedParams) {
			if (normalized.length() > 0) {
				normalized.append('&');
			}
			normalized.append(p[0]).append('=').append(p[1]);
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		// The base url is always built with http and the Host header, since this server only
		// listens on plain HTTP on the loopback address; the real services are reached over https
		// and their signatures cover the https url.
		String baseUrl = "http://" + (host == null ? "" : host.toLowerCase()) + exchange.getRequestURI().getRawPath();
		String baseString = exchange.getRequestMethod().toUpperCase() + "&" + encode(baseUrl) + "&"
				+ encode(normalized.toString());
		String key = encode(consumerSecret) + "&" + encode(token == null ? "" : token.secret);
		if (!hmacSha1(key, baseString).equals(oauth.get("oauth_signature"))) {
			throw new Refused(401, "Could not authenticate you: the signature does not match");
		}
		return new Signed(consumerKey, tokenValue, oauth, params);
	}

	// Twitter
	// ------------------------------------------------------------------------------------

	private JsonObject twitterUser() {
		// The user object has only id, id_str, screen_name, name, statuses_count and
		// friends_count; Twitter's user object carries many more fields, such as followers_count
		// and the profile image.
		JsonObject user = new JsonObject();
		user.addProperty("id", Long.parseLong(userId));
		user.addProperty("id_str", userId);
		user.addProperty("screen_name", screenName);
		user.addProperty("name", firstName + " " + lastName);
		int count = 0;
		for (Post post : posts) {
			if (post.service.equals("twitter")) {
				count++;
			}
		}
		user.addProperty("statuses_count", count);
		user.addProperty("friends_count", friends.size());
		return user;
	}

	private JsonObject twitterFriends() {
		JsonArray users = new JsonArray();
		for (Map<String, String> friend : friends) {
			JsonObject user = new JsonObject();
			user.addProperty("id_str", friend.get("id"));
			user.addProperty("screen_name", friend.get("screen_name"));
			user.addProperty("name", friend.get("name"));
			users.add(user);
		}
		JsonObject answer = new JsonObject();
		answer.add("users", users);
		// Every friend comes in one answer with both cursors 0, whatever count or cursor the call
		// asks for; Twitter's friends/list splits its answer into pages, 20 users to a page by
		// default.
		answer.addProperty("next_cursor", 0);
		answer.addProperty("previous_cursor", 0);
		return answer;
	}

	private void upload(HttpExchange exchange, Signed signed) throws IOException, Refused {
		String data = first(signed.params, "media_data");
		byte[] bytes;
		try {
			bytes = data == null ? null : Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			bytes = null;
		}
		if (bytes == null || bytes.length == 0) {
			sendJson(exchange, 400, twitterError(38, "media_data parameter is missing or invalid."));
			return;
		}
		String id = String.valueOf(nextId++);
		uploads.put(id, bytes);
		JsonObject answer = new JsonObject();
		answer.addProperty("media_id", Long.parseLong(id));
		answer.addProperty("media_id_string", id);
		answer.addProperty("size", bytes.length);
		sendJson(exchange, 200, answer);
	}

	private void updateStatus(HttpExchange exchange, Signed signed) throws IOException {
		String status = first(signed.params, "status");
		String mediaIds = first(signed.params, "media_ids");
		List<byte[]> media = new ArrayList<byte[]>();
		if (mediaIds != null && mediaIds.length() > 0) {
			for (String id : mediaIds.split(",")) {
				byte[] bytes = uploads.remove(id.trim());
				if (bytes == null) {
					sendJson(exchange, 400, twitterError(324, "The validation of media ids failed."));
					return;
				}
				media.add(bytes);
			}
		}
		if ((status == null || status.trim().length() == 0) && media.isEmpty()) {
			sendJson(exchange, 403, twitterError(170, "Missing required parameter: status."));
			return;
		}
		// Length is counted here in Unicode code points, one per character; Twitter weighs its
		// characters instead, counting each link as 23 and many CJK characters as two, so a text
		// Twitter refuses can pass here and a text with long links can be refused here though
		// Twitter accepts it.
		if (status != null && status.codePointCount(0, status.length()) > 280) {
			sendJson(exchange, 403, twitterError(186, "Tweet needs to be a bit shorter."));
			return;
		}
		for (int i = posts.size() - 1; i >= 0; i--) {
			Post last = posts.get(i);
			if (last.service.equals("twitter") && last.userId.equals(userId)) {
				if (status != null && status.length() > 0 && status.equals(last.text)) {
					sendJson(exchange, 403, twitterError(187, "Status is a duplicate."));
					return;
				}
				break;
			}
		}
		String id = String.valueOf(nextId++);
		posts.add(new Post("twitter", userId, status == null ? "" : status, new LinkedHashMap<String, String>(),
				media));
		JsonObject tweet = new JsonObject();
		tweet.addProperty("id", Long.parseLong(id));
		tweet.addProperty("id_str", id);
		tweet.addProperty("text", status == null ? "" : status);
		tweet.addProperty("created_at", new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy",
				java.util.Locale.US).format(new java.util.Date()));
		tweet.add("user", twitterUser());
		JsonObject entities = new JsonObject();
		JsonArray mediaEntities = new JsonArray();
		for (String mediaId : mediaIds == null ? new String[0] : mediaIds.split(",")) {
			if (mediaId.trim().length() > 0) {
				JsonObject entity = new JsonObject();
				entity.addProperty("id_str", mediaId.trim());
				entity.addProperty("type", "photo");
				mediaEntities.add(entity);
			}
		}
		entities.add("media", mediaEntities);
		tweet.add("entities", entities);
		sendJson(exchange, 200, tweet);
	}

	private static JsonObject twitterError(int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		JsonArray errors = new JsonArray();
		errors.add(error);
		JsonObject answer = new JsonObject();
		answer.add("errors", errors);
		return answer;
	}

	// LinkedIn
	// ------------------------------------------------------------------------------------

	private JsonObject linkedInProfile() {
		JsonObject person = new JsonObject();
		person.addProperty("id", userId);
		person.addProperty("firstName", firstName);
		person.addProperty("lastName", lastName);
		// The headline is always the fixed "Member", where LinkedIn gives the member's own
		// headline.
		person.addProperty("headline", "Member");
		return person;
	}

	private JsonObject linkedInConnections() {
		JsonArray values = new JsonArray();
		for (Map<String, String> friend : friends) {
			JsonObject person = new JsonObject();
			person.addProperty("id", friend.get("id"));
			person.addProperty("formattedName", friend.get("name"));
			values.add(person);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("_total", friends.size());
		// Each connection has only id and formattedName, and all of them come in one answer,
		// whatever field selector, start or count the request names; LinkedIn returns the fields a
		// selector asks for and splits long lists into pages.
		answer.add("values", values);
		return answer;
	}

	private void share(HttpExchange exchange, byte[] body) throws IOException, Refused {
		Element share;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			String xml = new String(body, charsetOf(exchange.getRequestHeaders().getFirst("Content-Type")));
			Document document = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			share = document.getDocumentElement();
		} catch (Exception e) {
			throw new Refused(400, "Couldn't parse share document: " + e.getMessage());
		}
		if (!"share".equals(share.getTagName())) {
			throw new Refused(400, "Couldn't parse share document: the root element must be <share>");
		}
		String comment = text(share, "comment");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String name : new String[] { "title", "description", "submitted-url", "submitted-image-url" }) {
			String value = text(share, name);
			if (value != null) {
				fields.put(name, value);
			}
		}
		String visibility = text(share, "code");
		fields.put("visibility", visibility == null ? "anyone" : visibility);
		if ((comment == null || comment.length() == 0) && !fields.containsKey("submitted-url")) {
			throw new Refused(400, "Share must have a comment or content with a submitted-url");
		}
		if (!"anyone".equals(fields.get("visibility")) && !"connections-only".equals(fields.get("visibility"))) {
			throw new Refused(400, "Invalid visibility code: " + fields.get("visibility"));
		}
		String id = String.valueOf(nextId++);
		posts.add(new Post("linkedin", userId, comment == null ? "" : comment, fields, new ArrayList<byte[]>()));
		JsonObject answer = new JsonObject();
		answer.addProperty("updateKey", "UPDATE-" + userId + "-" + id);
		answer.addProperty("updateUrl", url() + "/updates?topic=" + id);
		sendJson(exchange, 201, answer);
	}

	private static String text(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	// Helpers
	// ------------------------------------------------------------------------------------

	private String newToken() {
		byte[] bytes = new byte[18];
		random.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static String first(List<String[]> params, String name) {
		for (String[] p : params) {
			if (p[0].equals(name)) {
				return p[1];
			}
		}
		return null;
	}

	private static List<String[]> decodeForm(String form) {
		List<String[]> params = new ArrayList<String[]>();
		if (form == null || form.length() == 0) {
			return params;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				params.add(new String[] { URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8") });
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// a pair that can't be decoded is left out
			}
		}
		return params;
	}

	/**
	 * Percent-encoding of OAuth (RFC 3986: only letters, digits and -._~ stay).
	 */
	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String percentDecode(String value) {
		try {
			return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hmacSha1(String key, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			Matcher m = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find()) {
				try {
					return Charset.forName(m.group(1).replace("\"", ""));
				} catch (RuntimeException e) {
					// unknown charset: UTF-8
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", json.toString());
	}

	private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Runs the server: port (0 for a free one), then pairs of consumer key and secret to accept.
	 */
	public static void main(String[] args) throws IOException {
		SocialApiServer server = new SocialApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		for (int i = 1; i + 1 < args.length; i += 2) {
			server.addConsumer(args[i], args[i + 1]);
		}
		server.start();
		System.out.println(server.url());
	}
}
