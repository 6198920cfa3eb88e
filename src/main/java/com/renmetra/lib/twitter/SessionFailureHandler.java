package com.renmetra.lib.twitter;

/**
 * Runs when the service refuses the saved session: the session is dropped and the user signs in again, after which
 * the pending request runs.
 */
class SessionFailureHandler {
    final TwitterApp owner;

    SessionFailureHandler(TwitterApp twitterApp) {
        owner = twitterApp;
    }

    void onFailure() {
        owner.authorizer.getSessionStore().clear();
        owner.session = null;
        owner.authorizer.authorize(new AuthCallbackListener(owner));
    }
}
