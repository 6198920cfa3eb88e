/*
 * Moves result handling onto the UI thread by posting an ActivityResultHandler built on this
 * poster through runOnUiThread.
 */
package com.renmetra.fragments;

class ActivityResultPoster implements Runnable {
    final HBBaseActivity activity;
    ActivityResultPoster(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ActivityResultHandler(this));
    }
}
