/*
 * Downloads an image over HTTP on a background thread and posts it through TwitterApp with a
 * title. onPreExecute creates and shows a progress dialog stored on the host. doInBackground
 * fetches and decodes the bitmap. onPostExecute dismisses that dialog and posts only when decoding
 * produced a bitmap.
 */
package com.renmetra.lib.config.action;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.renmetra.lib.twitter.TwitterApp;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {

    final ActionHelper host;
    String url, title;
    TwitterApp callback;

    public DownloadImageTask(ActionHelper host, TwitterApp callback, String title, String url) {
        this.host = host;
        this.callback = callback;
        this.url = url;
        this.title = title;
    }

    private Bitmap downloadBitmap(String url) {
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet request = new HttpGet(url);

        try {
            HttpResponse response = client.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, other 2xx codes included, returns null, so nothing is
            // posted.
            if (statusCode != 200) {
                Log.w("DownloadImageToShare", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Any exception during the request or read aborts the request and falls through to
            // return null.
            request.abort();
            Log.e("DownloadImageToShare", "Something went wrong while retrieving bitmap from " + url + e.toString());
        } finally {
            // A new client is created on each call, so its connection manager is shut down on
            // every path, whether success, error or early return.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap mBitmap = null;
        // A null or empty url skips the download and returns null.
        if (url != null && !TextUtils.isEmpty(url)) {
            mBitmap = downloadBitmap(url);
        }
        return mBitmap;

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Log.i("DownloadImageToShare", "onPostExecute Called");
        // Relies on onPreExecute having set progressDialog. The dialog is dismissed whether or not
        // a bitmap arrived.
        host.progressDialog.dismiss();
        if (bitmap != null) {
            callback.postImage(TwitterApp.encodeBitmap(bitmap), title,
                    "123", bitmap);
        }
    }

    @Override
    protected void onPreExecute() {
        Log.i("DownloadImageToShare", "onPreExecute Called");
        host.progressDialog = new ProgressDialog(
                host.baseActivity);
        host.progressDialog.setMessage("Loading Image ....");
        host.progressDialog.show();
    }
}
