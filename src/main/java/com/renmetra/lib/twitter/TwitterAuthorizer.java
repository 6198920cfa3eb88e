package com.renmetra.lib.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

/**
 * Signs in to Twitter with three-legged OAuth: gets a request token (RequestTokenThread), shows the authorization
 * page (AuthDialog), and on its redirect to CALLBACK_URL exchanges the verifier for an access token
 * (AccessTokenThread), which is saved as the session. The outcome goes to listener.
 */
class TwitterAuthorizer {
    static final String CALLBACK_URL = "twitterapp://connect";

    final Context context;
    final CommonsHttpOAuthConsumer consumer;
    final OAuthProvider requester;
    final Handler handler = new AuthHandler(this);
    final ProgressDialog progressDialog;
    WebAuthCallback listener;
    private final TwitterSessionStore sessionStore;

    TwitterAuthorizer(Context context, String consumerKey, String consumerSecret) {
        this.context = context;
        consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
        requester = new CommonsHttpOAuthProvider(TwitterApp.serviceUrl("api.twitter.com", "oauth/request_token"),
                TwitterApp.serviceUrl("api.twitter.com", "oauth/access_token"),
                TwitterApp.serviceUrl("api.twitter.com", "oauth/authorize"));
        sessionStore = new TwitterSessionStore(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    TwitterSessionStore getSessionStore() {
        return sessionStore;
    }

    /**
     * Starts the sign-in; listener gets the callback url ("" once the session is saved) or an error.
     */
    void authorize(WebAuthCallback listener) {
        this.listener = listener;
        progressDialog.setMessage("Initializing ...");
        progressDialog.show();
        new RequestTokenThread(this, handler.obtainMessage()).start();
    }

    void showAuthPage(String url) {
        new AuthDialog(context, url, new AuthPageListener(this)).show();
    }

    /**
     * Exchanges the verifier that the callback url carries for an access token.
     */
    static void handleCallbackUrl(TwitterAuthorizer owner, String url) {
        owner.progressDialog.setMessage("Finalizing ...");
        owner.progressDialog.show();
        new AccessTokenThread(owner, url).start();
    }

    /**
     * The oauth_verifier parameter of the callback url, or null.
     */
    String extractVerifier(String url) {
        return Uri.parse(url).getQueryParameter("oauth_verifier");
    }

    static String readStream(TwitterAuthorizer owner, InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null;) {
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
