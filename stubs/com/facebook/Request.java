// Stand-in for the Facebook Android SDK 3.x Request: a Graph API request. A request needs an open session, and no
// session can be opened on this machine, so executing one answers, on the main thread, a Response whose error says so.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class Request {

	private final Session session;
	private Bundle parameters;
	private final Callback callback;

	/**
	 * This stub drops graphPath and httpMethod, so every request ends the same way. The real SDK
	 * sends them to the Graph API.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.callback = callback;
	}

	public static Request newUploadPhotoRequest(Session session, File file, Callback callback)
			throws FileNotFoundException {
		requireFile(file);
		return new Request(session, "me/photos", null, HttpMethod.POST, callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(session, "me/photos", null, HttpMethod.POST, callback);
	}

	public static Request newUploadVideoRequest(Session session, File file, Callback callback)
			throws FileNotFoundException {
		requireFile(file);
		return new Request(session, "me/videos", null, HttpMethod.POST, callback);
	}

	public static Request newStatusUpdateRequest(Session session, String message, GraphPlace place,
			List<GraphUser> tags, Callback callback) {
		Bundle params = new Bundle();
		params.putString("message", message);
		return new Request(session, "me/feed", params, HttpMethod.POST, callback);
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted(null, response);
				}
			}
		});
	}

	private static void requireFile(File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	/**
	 * The real method runs the batch on a background thread and returns a RequestAsyncTask. This
	 * stub returns nothing and completes each request with an error on the main looper.
	 */
	public static void executeBatchAsync(final Request... requests) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Request request : requests) {
					request.complete();
				}
			}
		});
	}

	private void complete() {
		String reason = (session == null || !session.isOpened())
				? "No open Facebook session: nobody is signed in to Facebook on this device"
				: "The Facebook Graph service can't be reached from this device";
		if (callback != null) {
			callback.onCompleted(new Response(new FacebookRequestException(reason)));
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
