package com.renmetra.lib.twitter;

/**
 * Callback interface for the tasks requested of the WebViewClient.
 *
 */
public interface WebAuthCallback {
    /**
     * AuthWebViewClient passes the whole redirect url, including its query string.
     */
    public void onCallbackUrl(String url);
    public void onLoadError(String error);
}
