/*
 * Sends GET and multipart POST requests with Apache HttpClient and reports each outcome to a
 * ResponseListener. buildUrl turns a parameter map into an encoded query string, and buildEntity
 * turns one into multipart parts. executeGet and executePost run the request, read the whole body
 * as UTF-8, and pass a 200 body to the listener tagged JSON or XML. The status code and body live
 * in fields, so one instance serves one request at a time. Only the public two-argument
 * constructor sets the listener that both execute methods call.
 */
package com.renmetra.lib.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renmetra.lib.common2.DeviceInfoHelper;
import com.renmetra.lib.common2.DeviceInfoType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.HBImagePicker.FileDataPost;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class WebServiceClient {

	private static final String logTag = null;
	private Context context;
	/**
	 * Connect and read timeout in milliseconds, used only by executePost; HttpClient treats 0 as
	 * waiting indefinitely.
	 */
	public int timeout = 0;
	private HttpURLConnection connection;
	private ResponseListener listener;
	/**
	 * Last status read by either execute method; the catch blocks build their message from its
	 * current value, which is still 0 (the default message) before any response.
	 */
	int statusCode = 0;
	private DefaultHttpClient httpClient;
	private StringBuilder responseBody = null;

	/**
	 * Leaves the listener unset.
	 */
	WebServiceClient(Context context) {
		setContext(context);

	}

	public WebServiceClient(Context context, ResponseListener listener) {
		this(context);
		this.listener = listener;
	}

	/**
	 * Uses a new browser-compatible entity when none is given and returns it unchanged for a null
	 * map. Empty keys are skipped. A FileDataPost becomes a file part only if its path is
	 * non-empty and the file exists. An exception is logged and the entity built so far is
	 * returned.
	 */
	private MultipartEntity buildEntity(MultipartEntity entity,
			LinkedHashMap<String, Object> prmMap) {
		try {
			if (entity == null) {
				entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			}
			if (prmMap == null)
				return entity;
			Iterator<String> iterator = prmMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if (!TextUtils.isEmpty(key)) {
					if (prmMap.get(key) instanceof FileDataPost) {
						FileDataPost fileData = (FileDataPost) prmMap.get(key);
						if (!TextUtils.isEmpty(fileData.filePath)) {
							File file = new File(fileData.filePath);
							if (file != null && file.exists()) {

								FileBody fileBody = new FileBody(file);
								entity.addPart(key, fileBody);
							}
						}
					} else {
						// String.valueOf turns a null value into the text "null", which is not
						// empty, so it is sent as that text.
						if (!TextUtils.isEmpty(String.valueOf(prmMap.get(key)))) {
							StringBody stringBody = new StringBody(String.valueOf(prmMap.get(key)),
									Charset.defaultCharset());
							entity.addPart(key, stringBody);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
		return entity;
	}

	/**
	 * Maps 400 and 999 to their own texts; 500 and every other code, including 0 or 404, get the
	 * server-error text.
	 */
	public static String getErrorMessage(int errorCode) {
		String message;
		switch (errorCode) {
		case 400:
			message = "Bad Request,Service not found.";
			break;
		case 500:
			message = "Internal Server error.Please try after some time.";
			break;
		case 999:
			message = "No Network Available.";
			break;
		default:
			message = "Internal Server error.Please try after some time.";
			break;
		}
		return message;
	}

	/**
	 * Sets up HTTP/1.1 with Expect: 100-continue, no stale-connection check, an 8 KB socket
	 * buffer, and http on 80 and https on 443 through a thread-safe manager. No timeouts are set,
	 * so executeGet ignores the timeout field.
	 */
	private static DefaultHttpClient createHttpClient() {
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
		HttpProtocolParams.setUseExpectContinue(params, true);

		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http",
				PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	public String buildUrl(String url,
			LinkedHashMap<String, Object> queryMap) {
		StringBuilder urlBuilder = new StringBuilder();
		try {
			// The ConfigException is caught below and logged, so an empty url yields an empty
			// string rather than an error.
			if (TextUtils.isEmpty(url)) {
				throw new ConfigException(
						"Requested url for web service is null or empty");
			}
			urlBuilder.append(url);
			if (queryMap != null && !queryMap.isEmpty()) {
				// A url that already has a query gets "&" unless it ends with one; a url without
				// "?" gets "?".
				if (url.contains("?") && !url.endsWith("&")) {
					urlBuilder.append("&");
				} else if (!url.contains("?")) {
					urlBuilder.append("?");
				}
				Iterator<String> iterator = queryMap.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					// Keys and values are trimmed, and only the value is percent-encoded, keeping
					// the characters in MediaUtils.urlSafeChars.
					if (!TextUtils.isEmpty(key)
							&& !TextUtils.isEmpty(String.valueOf(queryMap
									.get(key)))) {
						urlBuilder.append(key.trim()
								+ "="
								+ Uri.encode(
										String.valueOf(queryMap.get(key))
												.trim(), MediaUtils.urlSafeChars)

								+ "&");
					}
				}
				// Drop the trailing separator
				if (!TextUtils.isEmpty(urlBuilder.toString())) {
					return urlBuilder.toString().trim()
							.substring(0, urlBuilder.toString().trim().length() - 1);
				}
			}
		} catch (ConfigException e) {
			Logger.error(logTag + " createURL ", e.getMessage());
		}
		return urlBuilder.toString();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * queryUrl is sent as buildUrl encoded it.
	 */
	public void executeGet(String queryUrl, LinkedHashMap<String, Object> queryHeader) throws ConfigException, IOException {
		// A fresh client is created for each call and shut down in the finally block.
		HttpClient client = null;
		try {

			client = createHttpClient();
			HttpGet get = new HttpGet(queryUrl);
			// Each device detail is sent as a header named after its enum constant, e.g.
			// "DEVICE_NAME".
			get.setHeader(DeviceInfoType.DEVICE_NAME.name(), DeviceInfoHelper
					.getDeviceInfo(context, DeviceInfoType.DEVICE_NAME));
			get.setHeader(DeviceInfoType.DEVICE_TYPE.name(), DeviceInfoHelper
					.getDeviceInfo(context, DeviceInfoType.DEVICE_TYPE));
			get.setHeader(DeviceInfoType.DEVICE_LANGUAGE.name(),
					DeviceInfoHelper.getDeviceInfo(context,
							DeviceInfoType.DEVICE_LANGUAGE));
			get.setHeader(DeviceInfoType.DEVICE_TIME_ZONE.name(),
					DeviceInfoHelper.getDeviceInfo(context,
							DeviceInfoType.DEVICE_TIME_ZONE));
			get.setHeader(DeviceInfoType.DEVICE_SYSTEM_VERSION.name(),
					DeviceInfoHelper.getDeviceInfo(context,
							DeviceInfoType.DEVICE_SYSTEM_VERSION));
			get.setHeader(DeviceInfoType.DEVICE_IN_INCH.name(), DeviceInfoHelper
					.getDeviceInfo(context, DeviceInfoType.DEVICE_IN_INCH));
			get.setHeader(DeviceInfoType.DEVICE_MANUFACTURE.name(),
					DeviceInfoHelper.getDeviceInfo(context,
							DeviceInfoType.DEVICE_MANUFACTURE));
			get.setHeader(DeviceInfoType.DEVICE_NETWORK_TYPE.name(),
					DeviceInfoHelper.getDeviceInfo(context,
							DeviceInfoType.DEVICE_NETWORK_TYPE));
			// The body is read before the status is checked. readLine drops line breaks, so a
			// multi-line body arrives joined without separators.
			HttpResponse response = client.execute(get);
			InputStream is = response.getEntity().getContent();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			responseBody = new StringBuilder();
			String line = null;
			while ((line = rd.readLine()) != null) {
				responseBody.append(line);
			}
			statusCode = response.getStatusLine().getStatusCode();
			is.close();
			get.abort();
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();

			// Only 200 counts as success; other 2xx codes such as 201 go to onError with their
			// status.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				String response1 = "";
				if (TextUtils.isEmpty(responseBody)) {
					response1 = "";
				} else {
					response1 = new String(responseBody);
				}
				// Bodies starting with '[' or '{' are JSON, anything else is XML
				ResponseType responseType = ResponseType.JSON;
				if (response1.trim().startsWith("[")
						|| response1.trim().startsWith("{")) {
					responseType = ResponseType.JSON;
				} else {
					responseType = ResponseType.XML;
				}
				listener.onResponse(responseType, statusCode, response1);

			} else {
				listener.onError(getErrorMessage(statusCode), statusCode);
			}
		} catch (Exception e) {
			Logger.error(logTag + " createGETServiceConnection ", e.getMessage());
			// Any exception, including one thrown while building headers, is reported with code
			// -1.
			listener.onError(getErrorMessage(statusCode), -1);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (client != null) {
				client.getConnectionManager().shutdown();
			}

		}

	}

	/**
	 * Unlike executeGet, this sends no device headers and applies the timeout field. It catches
	 * only ClientProtocolException and IOException; any other exception reaches the caller after
	 * the finally block.
	 */
	public void executePost(String url, LinkedHashMap<String, Object> queryMap) throws ConfigException, IOException {
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			BasicHttpParams bhcParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(bhcParams, timeout);
			HttpConnectionParams.setSoTimeout(bhcParams, timeout);
			// Kept in a field so the finally block can shut its connection manager down.
			httpClient = new DefaultHttpClient(bhcParams);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(buildEntity(entity, queryMap));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity httpEntity = httpResponse
					.getEntity();
			InputStreamReader reader = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");
			BufferedReader br = new BufferedReader(reader);
			responseBody = new StringBuilder();
			String temp = null;
			while ((temp = br.readLine()) != null) {
				responseBody.append(temp);
			}
			reader.close();
			// The same 200-only rule and first-character JSON/XML test as executeGet apply here.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				String response = "";
				if (TextUtils.isEmpty(responseBody)) {
					response = "";
				} else {
					response = new String(responseBody);
				}
				ResponseType responseType = ResponseType.JSON;
				if (response.trim().startsWith("[")
						|| response.trim().startsWith("{")) {
					responseType = ResponseType.JSON;
				} else {
					responseType = ResponseType.XML;
				}
				// responseBody.toString() holds the same text as response, so the listener gets
				// the untrimmed joined body.
				listener.onResponse(responseType, statusCode,
						responseBody.toString());

			} else {
				listener.onError(getErrorMessage(statusCode), statusCode);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol and I/O failures report -1, with the message taken from whatever statusCode
			// holds.
			listener.onError(getErrorMessage(statusCode), -1);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onError(getErrorMessage(statusCode), -1);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
