/*
 * Dialog that shows a URL in a JavaScript-enabled WebView under a bold title label and calls its
 * ActionListener when stopped. onCreate builds the layout in order: the title first, because
 * removing the window title must happen before content is added, then the web view, then the
 * container is attached. onStop destroys the WebView before notifying the callback.
 */
package com.renmetra.lib.facebook2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginDialog extends Dialog {
	/**
	 * Full width with content height; used for both the web view and the outer container.
	 */
	static final FrameLayout.LayoutParams LAYOUT_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	private String url;
	private LinearLayout container;
	private ActionListener callback;
	private WebView webView;
	private TextView titleView;
	private ProgressDialog progressDialog;

	/**
	 * Only stores the arguments; the views are built in onCreate.
	 */
	public LoginDialog(Context context, String url, ActionListener callback) {
		super(context);

		this.url = url;
		this.callback = callback;
	}

	private void addTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		titleView = new TextView(getContext());
		titleView.setText("Facebook Like");
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xFFBBD7E9);
		titleView.setPadding(6, 4, 4, 4);

		container.addView(titleView);
	}

	@SuppressLint("setjavascriptenabled")
	private void addWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(this.url);
		webView.setLayoutParams(LAYOUT_PARAMS);
		container.addView(webView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(getContext());

		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");

		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		addTitle();
		addWebView();

		addContentView(container, LAYOUT_PARAMS);
	}

	@Override
	protected void onStop() {
		super.onStop();

		webView.destroy();

		callback.onAction();
	}
}
