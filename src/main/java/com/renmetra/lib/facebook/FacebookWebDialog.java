/*
 * Shows a Facebook dialog url in a full-window WebView and turns how the page ends into a single
 * DialogListener call. The WebViewClient sends each navigation to handleUrl and each load failure
 * to onError, and the cancel listener covers a cancelled dialog. All three paths pass through
 * finish(), so whichever comes first reports and any later one stays silent. Before the error
 * fields are read, the redirect's query and fragment parameters are merged into one Bundle.
 */
package com.renmetra.lib.facebook;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A Facebook web dialog page in a WebView. The page's redirect to FacebookSession.REDIRECT_URI ends the dialog:
 * its parameters (query and fragment) go to onComplete, an error to onFacebookException, a refusal to onCancel. A
 * page that can't load goes to onError; closing the dialog is a cancel.
 */
class FacebookWebDialog extends Dialog {

	private final String url;
	private final DialogListener listener;
	/**
	 * Set by the first outcome and shared by the cancel listener, the load error path and
	 * handleUrl.
	 */
	private boolean done;

	FacebookWebDialog(Context context, String url, DialogListener listener) {
		super(context);
		this.url = url;
		this.listener = listener;
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancel that arrives after a result or error was already reported is dropped.
				if (finish()) {
					FacebookWebDialog.this.listener.onCancel();
				}
			}
		});
	}

	/**
	 * True the first time only, so that one outcome is reported.
	 */
	private boolean finish() {
		if (done) {
			return false;
		}
		done = true;
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before addContentView below, because a window feature can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String redirect) {
				return handleUrl(redirect);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Only the first failure is reported, and the dialog is dismissed before the
				// listener hears of it.
				if (finish()) {
					dismiss();
					listener.onError(new FacebookRequestException(description, errorCode, failingUrl));
				}
			}
		});
		webView.loadUrl(url);
		addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Handles a url the page goes to; true when it ends the dialog.
	 */
	boolean handleUrl(String redirect) {
		if (redirect.startsWith(FacebookSession.CANCEL_URI)) {
			if (finish()) {
				dismiss();
				listener.onCancel();
			}
			// True even when an outcome was already reported, so the WebView never tries to open
			// the cancel url.
			return true;
		}
		if (!redirect.startsWith(FacebookSession.REDIRECT_URI)) {
			return false;
		}
		Bundle values = new Bundle();
		Uri uri = Uri.parse(redirect);
		addParameters(values, uri.getEncodedQuery());
		// Both parts go into one Bundle, and putString overwrites, so a key present in both keeps
		// the fragment's value.
		addParameters(values, uri.getEncodedFragment());
		if (finish()) {
			dismiss();
			String error = values.getString("error");
			if (error == null) {
				// For example, a redirect carrying error=access_denied goes to onCancel rather
				// than onFacebookException.
				error = values.getString("error_type");
			}
			if (error == null) {
				listener.onComplete(values);
			} else if ("access_denied".equals(error) || "OAuthAccessDeniedException".equals(error)) {
				listener.onCancel();
			} else {
				String description = values.getString("error_description");
				if (description == null) {
					description = values.getString("error_msg");
				}
				int code = -1;
				try {
					// A missing error_code defaults to "-1", and a non-number such as "abc" also
					// ends as -1.
					code = Integer.parseInt(values.getString("error_code", "-1"));
				} catch (NumberFormatException e) {
					code = -1;
				}
				listener.onFacebookException(new FacebookException2(description == null ? error : description,
						code, error));
			}
		}
		return true;
	}

	private static void addParameters(Bundle values, String encoded) {
		if (encoded == null) {
			return;
		}
		// Empty pairs, as in "a=1&&b=2", are skipped; a key without '=' maps to "", so "a=1&b"
		// gives a:"1" and b:"".
		for (String pair : encoded.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
			values.putString(key, value);
		}
	}
}
