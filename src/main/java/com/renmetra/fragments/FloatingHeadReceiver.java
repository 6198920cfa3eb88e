/*
 * Drives the floating head service by broadcast action, compared without regard to case. start
 * launches HBFloatingHead, stop halts it and unregisters the activity's startReceiver, and the
 * refresh-head action calls previewListener.onRefresh directly.
 */
package com.renmetra.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torririo.livepreviw.HBFloatingHead;

class FloatingHeadReceiver extends BroadcastReceiver {
    final HBBaseActivity activity;

    FloatingHeadReceiver(HBBaseActivity activity){
        this.activity=activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("start")) {
            activity.startService(new Intent(activity.getApplicationContext(), HBFloatingHead.class));
        } else if (intent.getAction().equalsIgnoreCase("stop")) {
            try {
                activity.stopService(new Intent(activity.getApplicationContext(), HBFloatingHead.class));
                // Failures to stop the service or unregister the receiver, such as a receiver that
                // is not registered, are swallowed without a trace.
                activity.unregisterReceiver(activity.startReceiver);
            } catch (Exception exception) {
            }
        } else if ("com.teldavo.refresh.head".equalsIgnoreCase(intent.getAction())) {
            activity.previewListener.onRefresh();
        }
    }
}
