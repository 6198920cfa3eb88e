/*
 * Connects HBBaseActivity to the floating head service. On connect it unwraps the service from its
 * HeadBinder, stores it on the activity and registers the activity's previewListener for
 * refreshes, so previewListener should be set before binding.
 */
package com.renmetra.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torririo.livepreviw.HeadBinder;

class FloatingHeadConnection implements ServiceConnection {
    final HBBaseActivity activity;
    FloatingHeadConnection(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects the service to return a HeadBinder; any other binder type throws
        // ClassCastException here.
        HeadBinder binder = (HeadBinder) service;
        activity.floatingHead = binder.getService();
        activity.floatingHead.setRefreshListener(activity.previewListener);
        // floatingHeadBound is true while the service is connected and false after it disconnects.
        activity. floatingHeadBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.floatingHeadBound = false;
    }
}
