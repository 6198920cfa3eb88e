/*
 * Downloads the file at a URL into the app data directory, under a name built by
 * MediaUtils.md5FileName from the URL, and skips the fetch when that file already exists.
 * onPreExecute shows a non-cancelable progress dialog, but only if the file is missing.
 * doInBackground streams the body into a ".part" file, publishes percent progress and then renames
 * the file. onPostExecute dismisses the dialog and hands the listener a status code and the local
 * path. The activity must also be a ContextProvider, because initLocalPath casts it; if the cast
 * fails, the error is logged and localPath stays null.
 */
package com.renmetra.lib.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.contacts.FileUtils;
import com.renmetra.lib.common2.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * <code>DownloadTask</code> asynchronous task will download specified resource from
 * <code>url</code> and save it locally. After download is complete listener 
 * <code>DownloadListener</code> will be invoked. 
 * <b>Class Dependencies </b><code>DownloadListener</code>
 */
public class DownloadTask extends AsyncTask {
	private static final String TAG =DownloadTask.class.getName();

	private Activity activity;
	private DownloadListener listener;
	/**
	 * Null until onPreExecute creates it, and it stays null when the file already exists, so every
	 * later use checks for null.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Target path, computed once in the constructor; null if the url is empty or the path could
	 * not be built.
	 */
	private String localPath;
	private String url;
	private int iconResId;
	private boolean horizontalStyle = false;
	private String title="Please Wait";
	private String message="Loading...";
	
	
	public DownloadTask(Activity activity, String url, boolean horizontalProgressBar, DownloadListener listener) {
		this(activity, url, horizontalProgressBar);
		this.listener =listener;
	}
	
	/**
	 * Computes localPath right away, because onPreExecute needs it to test whether the file exists
	 * before any background work starts.
	 */
	DownloadTask(Activity activity, String url, boolean horizontalProgressBar) {
		this.activity =activity;
		this.url=url;
		this.horizontalStyle = horizontalProgressBar;
		initLocalPath(this.url);
		
	}
	
	
	/**
	 * The horizontal style is what makes the setProgress percentages show as a bar. If an
	 * exception is caught here, progressDialog may stay null, and the show call in onPreExecute
	 * then fails and is logged there.
	 */
	private void initProgressBar() {
		try {
			if (!horizontalStyle) {
				progressDialog = new ProgressDialog(activity);
			} else {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			}
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.setIcon(iconResId);
		} catch (Exception e) {
			Logger.error(TAG + " initProgressBar ", e.getMessage());
		}
	}

	private void initLocalPath(String url) {
		try {
			if (!TextUtils.isEmpty(url))
				localPath = MediaUtils.getAppDataDirPath((ContextProvider) activity) + "/" + MediaUtils.md5FileName(url);
		} catch (Exception e) {
			Logger.error(TAG + " initLocalPath ", e.getMessage());
		}
	}
	
	private void dismissProgress() {
		try {
			// dismiss the dialog if working is completed.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			Logger.error(TAG + " dismissProgress ", e.getMessage());
		}
	}

	/**
	 * Runs on the worker thread and ignores param, reading the url and localPath fields instead.
	 * It returns 999 with no network, -1 on any exception, and 200 otherwise, including when the
	 * file was already present.
	 */
	protected Integer downloadFile(String... param) {
		
		InputStream input = null;
		OutputStream output = null;
		try {
			if (!MediaUtils.isNetworkConnected((Context) activity)) {
				// no network connection
				return 999;
			}
			
			// The network check runs first, so an existing file with no connection still yields
			// 999.
			if(!FileUtils.fileExists(localPath)){
				URL theURL = new URL(url);
	
				URLConnection connection = theURL.openConnection();
				connection.connect();
				// this will be useful so that we can show a typical 0-100% progress bar
				int fileLength = connection.getContentLength();
		
				// download the file
				input = new BufferedInputStream(connection.getInputStream());
				// Writing to ".part" keeps a half-finished download from sitting at localPath,
				// where the existence check would take it as complete.
				output = new FileOutputStream(localPath + ".part");
		
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Percent of the reported length; for example, with fileLength 4096, two
					// 1024-byte reads give total 2048 and progress 50.
					publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				new File(localPath + ".part").renameTo(new File(localPath));
			}
		} catch (Exception e) {
			Logger.error(TAG + " doInBackground ", e.getMessage());
			return -1;
		} finally {
			try {
				if (output != null) output.close();
			} catch (Exception e) {
				Logger.error(TAG + " doInBackground ", e.getMessage());
			}
			try {
				if (input != null) input.close();
			} catch (Exception e) {
				Logger.error(TAG + " doInBackground ", e.getMessage());
			}
		}
		return 200;
	}
	/**
	 * Runs on the UI thread. localPath is passed even on failure, so the listener must check the
	 * status before using the file.
	 */
	protected void notifyResult(Integer result) {
		super.onPostExecute(result);
		dismissProgress();
		if (listener != null) {
			listener.onDownloadComplete(result, this.url, localPath );
		}
	}
	protected void updateProgress(Integer... progress) {
		try {
			super.onProgressUpdate(progress);
			if (progressDialog != null) {
				progressDialog.setProgress(progress[0]);
			}
		} catch (Exception e) {
			Logger.error(TAG + " onProgressUpdate ", e.getMessage());
		}
	}
	
	/**
	 * The raw AsyncTask params are ignored; the result is always the Integer returned by
	 * downloadFile.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile();
	}
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Integer)result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try {
			// The dialog is shown only when a download will actually happen, so an existing file
			// gives no flash of UI.
			if(!FileUtils.fileExists(localPath)){
				initProgressBar();
				progressDialog.show();
			}
		} catch (Exception e) {
			Logger.error(TAG + " onPreExecute ", e.getMessage());
		}
	}
	@Override
	protected void onProgressUpdate(Object[] progress) {
		// publishProgress is always passed an Integer[], so this cast holds.
		updateProgress((Integer[])progress);
	}

}
