/*
 * Checks incoming intents for extras holding an int action code and calls the matching listener
 * method: 200 registers, 202 delivers a message and 400 reports an error. Intents with no extras,
 * no action key or an unknown code are ignored.
 */
package com.renmetra.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Forwards push broadcasts to activity.notificationListener, chosen by "notification_action_type".
 */
class NotificationReceiver extends BroadcastReceiver {
    final HBBaseActivity activity;

    NotificationReceiver(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("notification_action_type")) {
                    // getInt returns 0 when the value is not an int, and 0 matches no case.
                    int actionType = extras.getInt("notification_action_type");
                    // Without a notificationListener, every broadcast is dropped.
                    if (activity.notificationListener != null) {
                        switch (actionType) {
                            case 200:
                                // Registration is passed on only when gcm_registration_id holds a
                                // non-empty string; a missing or empty id drops the broadcast.
                                if (extras.containsKey("gcm_registration_id")) {
                                    if (!TextUtils.isEmpty(extras.getString("gcm_registration_id"))) {
                                        activity.notificationListener.onRegistered(extras.getString("gcm_registration_id"));
                                    }
                                }
                                break;
                            case 202:
                                // Likewise, msg_text must be non-empty, and the whole intent is
                                // passed along with it.
                                if (extras.containsKey("msg_text")) {
                                    if (!TextUtils.isEmpty(extras.getString("msg_text"))) {
                                        activity.notificationListener.onMessage(extras.getString("msg_text"), intent);
                                    }
                                }
                                break;
                            case 400:
                                // Errors are passed on without checks, so gcm_error arrives as
                                // null when the key is missing.
                                activity.notificationListener.onError(extras.getString("gcm_error"), intent);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
