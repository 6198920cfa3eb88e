package com.renmetra.lib.linkedin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.google.b.a.a.b.OAuthService;
import com.google.b.a.a.b.RequestToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The LinkedIn sign-in dialog: gets a request token (TokenFetchThread), shows LinkedIn's authorization page in a web
 * view, and when the page goes to callbackUrl closes and hands its oauth_verifier to the verifier listeners
 * (OAuthWebViewClient). The service and the request token are kept for the access token exchange.
 */
class OAuthClient extends Dialog {

	static OAuthService service;
	static com.google.b.a.a.a_2 accessor;
	static RequestToken requestToken;

	/** Progress shown until the authorization page draws. */
	final ProgressDialog dialog;
	final String consumerKey;
	final String consumerSecret;
	final String scope;
	final String callbackUrl;
	final List<VerifierListener> verifierListeners = new ArrayList<VerifierListener>();
	final Handler handler = new ResponseHandler(this);
	private WebView webView;

	OAuthClient(Context context, ProgressDialog progressDialog, String consumerKey, String consumerSecret,
			String scope, String callbackUrl) {
		super(context);
		this.dialog = progressDialog;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.scope = scope;
		this.callbackUrl = callbackUrl;
	}

	void setVerifierListener(VerifierListener listener) {
		verifierListeners.add(listener);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OAuthWebViewClient(this));
		webView.setPictureListener(new DismissPictureListener(this));
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		new TokenFetchThread(this, handler.obtainMessage()).start();
	}

	/**
	 * Opens the authorization page the request token came with.
	 */
	void handleResponse(String authorizationUrl) {
		webView.loadUrl(authorizationUrl);
	}
}
