/*
 * Finishes the OAuth exchange off the UI thread. It trades the verifier found in the callback URL
 * for an access token, then calls the credentials endpoint to read the screen name and user id. It
 * saves these, with the token pair, as a session in the owner's session store. The outcome goes to
 * the owner's handler with arg1 set to 2, which AuthHandler treats as the access-token step rather
 * than the request-token step.
 */
package com.renmetra.lib.twitter;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import com.renmetra.lib.config.logging.Logger;

class AccessTokenThread extends Thread {
    final TwitterAuthorizer owner;
    final String url;

    AccessTokenThread(TwitterAuthorizer twitterAuthorizer, String callbackUrl) {
        super();
        owner = twitterAuthorizer;
        url = callbackUrl;
    }

    @Override
    public void run() {
        // Starts as failure and is set to 0 only after the session is saved, so any exception
        // before that reports what 1.
        int what = 1;
        try {

            owner.requester.retrieveAccessToken(owner.consumer, owner.extractVerifier(url));

            // These stay empty if the profile lookup fails, because the inner catch swallows the
            // error and the session is still saved.
            String screen_name = "";
            String userId = "";
            HttpClient client = null;
            InputStream in = null;
            try {
                HttpParams httpParams = new BasicHttpParams();
                // Only the connect phase is limited, to 60000 ms.
                HttpConnectionParams.setConnectionTimeout(httpParams, 60000);

                client = new DefaultHttpClient(httpParams);
                HttpGet get = new HttpGet(TwitterApp.serviceUrl("api.twitter.com", "1.1/account/verify_credentials.json"));
                // The consumer now holds the access token, so signing with it authorizes the
                // credentials call.
                owner.consumer.sign(get);
                HttpResponse response = client.execute(get);
                in = response.getEntity().getContent();
                String responseData = TwitterAuthorizer.readStream(owner, in);
                JSONObject obj = new JSONObject(responseData);
                screen_name = obj.getString("screen_name");
                userId = obj.getString("id");
            } catch (Exception e) {

            } finally {
                // The stream is closed and the connection manager shut down on both success and
                // failure paths.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            TwitterSession session = new TwitterSession(owner.consumer.getToken(), owner.consumer.getTokenSecret(), screen_name, userId);

            owner.getSessionStore().save(session);

            what = 0;
        } catch (Exception e) {
            Logger.debug("TwitterApp", "Error getting access token");
            e.printStackTrace();
        }

        // Sent on every path, so the handler always gets the chance to dismiss its progress
        // dialog.
        owner.handler.sendMessage(owner.handler.obtainMessage(what, 2, 0));
    }
}
