package com.renmetra.lib.twitter;

import android.os.Message;

import com.renmetra.lib.config.logging.Logger;

class RequestTokenThread extends Thread {
    final TwitterAuthorizer owner;
    final Message message;

    RequestTokenThread(TwitterAuthorizer twitterAuthorizer, Message msg) {
        super();
        owner = twitterAuthorizer;
        message = msg;
    }

    @Override
    public void run() {
        String url = "";
        int what = 1;
        try {
            url = owner.requester.retrieveRequestToken(owner.consumer, "twitterapp://connect");
            what = 0;
            Logger.debug("TwitterApp", "Request token url " + url);
        } catch (Exception e) {
            Logger.debug("TwitterApp", "Failed to get request token");
            e.printStackTrace();
            String errorStr = e.getMessage();
            Logger.debug("Date Error Message", errorStr);
            // getMessage can return null, so it is checked before searching it.
            if (errorStr != null && errorStr.contains("Communication")) {
                what = 585;
            }
        }
        // Only here is the supplied Message reused; its other fields stay as the caller set them.
        if (what == 585) {
            message.what = what;
            owner.handler.sendMessage(message);
        } else {

            owner.handler.sendMessage(owner.handler.obtainMessage(what, 1, 0, url));
        }
    }
}
