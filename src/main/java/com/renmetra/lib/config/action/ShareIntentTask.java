/*
 * Builds the Google+ share intent off the main thread and starts it with request code 205, which
 * GooglePlusResultHandler handles. The constructor creates a non-cancelable loading dialog on the
 * host. onPreExecute shows it, and onPostExecute dismisses it before launching the intent.
 */
package com.renmetra.lib.config.action;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ShareIntentTask extends AsyncTask<Void, Void, Intent> {

    final ActionHelper host;
    LinkedHashMap<String, Object> params;
    private ArrayList<Object> items;

    public ShareIntentTask(ActionHelper host, LinkedHashMap params, ArrayList items) {
        this.host = host;
        this.params = params;
        this.items = items;
        // The dialog is stored on the host, replacing any earlier one, and it must exist before
        // onPreExecute calls show.
        host.loadingDialog = new ProgressDialog(host.getBaseActivity());
        host.loadingDialog.setCancelable(false);
        host.loadingDialog.setMessage("Loading...");
    }

    protected Intent buildShareIntent(Void... params) {
        return host.buildGooglePlusIntent(this.params, items);
    }

    protected void showResult(Intent intent) {
        super.onPostExecute(intent);
        // Dismisses only when showing, so a dialog that is already closed is left alone.
        if (host.loadingDialog != null
                && host.loadingDialog.isShowing()) {
            host.loadingDialog.dismiss();
        }
        host.baseActivity
                .startActivityForResult(
                        intent,
                        205
                );
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        host.loadingDialog.show();
    }

    @Override
    protected Intent doInBackground(Void... params) {
        return buildShareIntent(params);
    }

    @Override
    protected void onPostExecute(Intent intent) {
        showResult(intent);
    }
}
