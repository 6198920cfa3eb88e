/*
 * Turns token-thread messages into actions on the handler's thread. what 1 means failure, 585
 * means a device clock problem, and any other value means success. arg1 1 marks the request-token
 * step; other values mark the access-token step.
 */
package com.renmetra.lib.twitter;

import android.os.Handler;
import android.os.Message;

class AuthHandler extends Handler {
    final TwitterAuthorizer owner;

    AuthHandler(TwitterAuthorizer twitterAuthorizer) {
        super();
        owner = twitterAuthorizer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed first so every outcome closes the dialog.
        owner.progressDialog.dismiss();
        if (msg.what == 1) {
            if (msg.arg1 == 1) {
                owner.listener.onLoadError("Error getting request token");
            } else {
                owner.listener.onLoadError("Error getting access token");
            }
        } else if (msg.what == 585) {
            owner.listener.onLoadError("Please check your device Date and Time. If they are past then Twitter will not allow you to login");
        } else {
            if (msg.arg1 == 1) {
                // obj carries the authorization URL that RequestTokenThread retrieved.
                owner.showAuthPage((String) msg.obj);
            } else {
                owner.listener.onCallbackUrl("");
            }
        }
    }
}
