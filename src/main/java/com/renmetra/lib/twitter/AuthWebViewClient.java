/*
 * Drives the dialog's progress indicator and title from page events and decides which URLs the web
 * view may load. The callback URL is handed to the dialog's listener and the dialog is closed. A
 * load error is also passed to the listener and closes the dialog.
 */
package com.renmetra.lib.twitter;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmetra.lib.config.logging.Logger;

/**
 * Handles redirect and page load events for the authorization page.
 */
class AuthWebViewClient extends WebViewClient {
    final AuthDialog owner;

    AuthWebViewClient(AuthDialog authDialog) {
        super();
        owner = authDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // An empty or null page title leaves the existing title text in place.
        String title = owner.webView.getTitle();
        if (title != null && title.length() > 0) {
            owner.titleView.setText(title);
        }
        owner.progressDialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("Twitter-WebView", "Loading URL: " + url);
        super.onPageStarted(view, url, favicon);
        owner.progressDialog.show();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("Twitter-WebView", "Page error: " + description);

        super.onReceivedError(view, errorCode, description, failingUrl);
        owner.listener.onLoadError(description);
        owner.progressDialog.dismiss();
        owner.dismiss();
    }

    // Capture the callback URL when redirected
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("Twitter-WebView", "Redirecting URL " + url);

        // The prefix matches the callback passed in RequestTokenThread; returning true stops the
        // web view from loading it.
        if (url.startsWith("twitterapp://connect")) {
            owner.listener.onCallbackUrl(url);
            owner.dismiss(); 
            return true;
        } else if (url.startsWith("authorize")) {
            // Returning false lets the web view load these URLs itself.
            return false;
        }
        // Any other URL is neither loaded nor passed on, so the user cannot navigate away.
        return true;
    }
}
