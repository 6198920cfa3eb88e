/*
 * Dialog button listener that finishes the video player activity; the OK button of its error
 * dialog uses it, so a video that can't play closes the screen.
 */
package com.renmetra.fragments;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final HBVideoPlayerActivity activity;
    FinishOnClickListener(HBVideoPlayerActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
