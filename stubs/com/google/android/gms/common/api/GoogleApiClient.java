// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), with
// ConnectionCallbacks, OnConnectionFailedListener and Builder as the code calls them.
// connect() returns at once and reports later on the main thread, as the real client does: a
// client whose APIs can all connect here (LocationServices.API) reports onConnected; one that
// asks for Plus sign-in reports onConnectionFailed with no resolution, as on a device with no
// Google account.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	/** Status given to onConnectionFailed when an API needs a signed-in Google account. */
	private static final int SIGN_IN_FAILED = 17;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
		private final List<Api> apis = new ArrayList<Api>();
		private final List<Scope> scopes = new ArrayList<Scope>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			scopes.add(scope);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private final List<Api> apis;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private Runnable pendingConnect;

	private GoogleApiClient(Builder builder) {
		this.context = builder.context;
		this.callbacks = new ArrayList<ConnectionCallbacks>(builder.callbacks);
		this.failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
		this.apis = new ArrayList<Api>(builder.apis);
	}

	/**
	 * The context the client was built with; the location stand-in reaches android's
	 * LocationManager through it.
	 */
	public Context getContext() {
		return context;
	}

	public void registerConnectionCallbacks(ConnectionCallbacks listener) {
		if (!callbacks.contains(listener)) {
			callbacks.add(listener);
		}
	}

	public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
		if (!failedListeners.contains(listener)) {
			failedListeners.add(listener);
		}
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
		callbacks.remove(listener);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}

	public boolean isConnected() {
		return connected;
	}

	/** Does nothing while connected or while a connection attempt is pending. */
	public void connect() {
		if (connected || pendingConnect != null) {
			return;
		}
		pendingConnect = new Runnable() {
			@Override
			public void run() {
				pendingConnect = null;
				for (Api api : apis) {
					if (!api.connectsHere()) {
						ConnectionResult result = new ConnectionResult(SIGN_IN_FAILED);
						for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
							listener.onConnectionFailed(result);
						}
						return;
					}
				}
				connected = true;
				for (ConnectionCallbacks listener : new ArrayList<ConnectionCallbacks>(callbacks)) {
					listener.onConnected(null);
				}
			}
		};
		handler.post(pendingConnect);
	}

	/** Drops the connection, or a pending attempt; no callback is made. */
	public void disconnect() {
		if (pendingConnect != null) {
			handler.removeCallbacks(pendingConnect);
			pendingConnect = null;
		}
		connected = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}
}
