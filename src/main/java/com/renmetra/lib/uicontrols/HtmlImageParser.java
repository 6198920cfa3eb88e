/*
 * Supplies images for Html.fromHtml by returning an empty placeholder at once and filling it in
 * after a background HTTP download. getDrawable creates an HTMLImageDrawable, starts an
 * ImageGetterAsyncTask on it and returns it. The task fetches and decodes the URL off the UI
 * thread, then in onPostExecute sizes the placeholder, hands it the image and invalidates the
 * container so the text redraws.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.View;

import com.renmetra.lib.config.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class HtmlImageParser implements Html.ImageGetter {

	public static final String LOG = HtmlImageParser.class.getName();
	Context context;
	View container;

	public HtmlImageParser(View container, Context context) {
		super();
		this.context = context;
		this.container = container;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Drawable getDrawable(String source) {
		try {
			HTMLImageDrawable drawable = new HTMLImageDrawable();
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(drawable);
			// Before Honeycomb, execute already ran tasks in parallel; from Honeycomb on it runs
			// them one at a time, so the thread pool executor is named to let several images
			// download at once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				asyncTask.execute(new String[] { source });
			else
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { source });
			// The placeholder comes back before the download ends; it gets its size and image only
			// later, in onPostExecute.
			return drawable;
		} catch (Exception e) {
			Logger.error(LOG,e.getMessage());
			return null;
		}
	}

	/***
	 * Image AsyncTask get Image Drawable
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		HTMLImageDrawable urlDrawable;

		public ImageGetterAsyncTask(HTMLImageDrawable urlDrawable) {
			this.urlDrawable = urlDrawable;
		}

		/**
		 * Set by fetch and read in fetchDrawable's finally block, so the client behind the stream
		 * has its connection manager shut down and the field cleared once reading is done.
		 */
		private DefaultHttpClient httpClient;

		private InputStream fetch(String url) throws IOException {
			HttpGet request = new HttpGet(url);
			DefaultHttpClient client = new DefaultHttpClient();
			httpClient = client;
			return client.execute(request).getEntity()
					.getContent();
		}

		@Override
		protected Drawable doInBackground(String... urls) {
			return fetchDrawable(urls[0]);
		}

		public Drawable fetchDrawable(String url) {
			InputStream stream = null;
			try {
				stream = fetch(url);
				Drawable drawable = Drawable.createFromStream(
						stream, "src");
				// The bounds run from the origin to the image's intrinsic width and height, so the
				// image is laid out at its natural size.
				drawable.setBounds(0, 0, 0
						+ drawable.getIntrinsicWidth(), 0
						+ drawable.getIntrinsicHeight());
				return drawable;
			} catch (Exception localException) {
				Logger.error(LOG, "Image fetch failed for " + url + ": " + localException);
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						Logger.error(LOG, "Image stream close failed: " + e);
					}
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			try {
				if (this.urlDrawable != null && drawable != null) {
					this.urlDrawable.setBounds(0, 0,
							0 + drawable.getIntrinsicWidth(), 0
									+ drawable.getIntrinsicHeight());
					this.urlDrawable.drawable = drawable;
					container.invalidate();
				}
			} catch (Exception e) {
				Logger.error(LOG, e.getMessage());
			}

		}
	}
}
