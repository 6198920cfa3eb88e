package com.renmetra.lib.twitter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Provides a quick and easy way to embed a mini-browser into your activity to handle the authorization step in the 3-legged oauth process.
 * Prevents the user from navigating away from the authorization page, closes itself when the callback url is called, and returns the results via the WebAuthCallback's methods.
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AuthDialog extends Dialog {
    // Fills the parent in both directions
    private final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT);
    // Top, right and bottom padding of the title bar
    private final int margin = 4;
    // Base unit of the title bar's left padding
    private final int spacing = 2;
    private LinearLayout layout;
    WebAuthCallback listener;
    ProgressDialog progressDialog;
    private String url;

    /**
     * Package-visible so AuthWebViewClient can read the page title and update the title bar.
     */
    WebView webView;
    TextView titleView;

    /**
     * url is loaded when the dialog is created; twitter receives the callback url or load errors.
     */
    public AuthDialog(Context context, String url, WebAuthCallback twitter) {
        super(context);
        this.url = url;
        listener = twitter;
    }

    // Create the titlebar
    private void buildTitleBar() {
        // Must run before any content is added, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleView = new TextView(getContext());

        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xffbbd7e9);
        // Left padding is spacing * 3 = 6 px; the other sides use margin, 4 px.
        titleView.setPadding(spacing * 3, margin, margin, margin);

        layout.addView(titleView);
    }

    // Create the webview
    private void buildWebView() {
        webView = new WebView(getContext());

        // Make sure we can't scroll around at all
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Set our custom webview client
        webView.setWebViewClient(new AuthWebViewClient(this));

        // Javascript is need for the OAuth pages
        webView.getSettings().setJavaScriptEnabled(true);

        // Go to the initial url
        webView.loadUrl(url);

        // Set our params
        webView.setLayoutParams(fillParams);

        layout.addView(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Simple progress dialog we'll use
        progressDialog = new ProgressDialog(getContext());
        // Requested before the progress dialog is first shown, as requestWindowFeature requires.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");

        // Created before the builders, which add their views to it.
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Title bar is added first so it sits above the web view in the vertical layout.
        buildTitleBar();
        buildWebView();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window takes the whole display size in pixels.
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();

        addContentView(layout, layoutParams);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closing the webview prevents window leaks
        webView.destroy();
    }
}
