/*
 * Passes a callback URL to TwitterApp.handleResponse. A load error is reported to the owner's
 * result callback as a failure, with a one-element list holding a map under the key "error".
 */
package com.renmetra.lib.twitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handles the return of OAuth tokens from the authorization page.
 */
class AuthCallbackListener implements WebAuthCallback {
    final TwitterApp owner;

    AuthCallbackListener(TwitterApp twitterApp) {
        super();
        this.owner = twitterApp;
    }

    @Override
    public void onCallbackUrl(String url) {
        TwitterApp.handleResponse(owner, url);
    }

    @Override
    public void onLoadError(String error) {
        Map<String, String> map = new LinkedHashMap<String, String>();

        map.put("error", error);
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(map);
        // With no callback registered, the error is dropped.
        if (owner.resultCallback != null) {
            owner.resultCallback.onResult(false, error, owner.apiName, list);
        }
    }
}
