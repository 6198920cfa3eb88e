/*
 * Sends the authorization page's callback URL back to TwitterAuthorizer.handleCallbackUrl and
 * reports load errors to the owner's listener.
 */
package com.renmetra.lib.twitter;

/**
 * Handles redirect from the authorization page.
 */
class AuthPageListener implements WebAuthCallback {
    final TwitterAuthorizer owner;

    AuthPageListener(TwitterAuthorizer twitterAuthorizer) {
        super();
        owner = twitterAuthorizer;
    }

    @Override
    public void onCallbackUrl(String url) {
        TwitterAuthorizer.handleCallbackUrl(owner, url);
    }

    @Override
    public void onLoadError(String error) {
        // The received description is replaced by a fixed message.
        owner.listener.onLoadError("Failed opening authorization page");
    }
}
