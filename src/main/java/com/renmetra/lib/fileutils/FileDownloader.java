package com.renmetra.lib.fileutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.config.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files and images from URLs into the app's cache folder, once per URL, on the calling
 * thread (callers run it from a background task). Map pins, share images and the image loader of
 * a screen's controls come from here.
 */
public class FileDownloader {

	private static final String TAG = FileDownloader.class.getName();

	private final Context context;

	public FileDownloader(Activity activity) {
		this.context = activity;
	}

	/**
	 * The cache file for the URL, whether or not it has been downloaded yet: the URL's hash, with
	 * the URL's file extension when it has one.
	 */
	public String getCachedFilePath(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		String name = "dl_" + MediaUtils.hashKey(url) + (TextUtils.isEmpty(extension) ? "" : "." + extension);
		return new File(MediaUtils.getAppCacheDirPath(context), name).getAbsolutePath();
	}

	/**
	 * Returns the local path of the URL's content, downloading it first unless it is already
	 * cached; null when the URL is empty or the download fails (a partial file is removed).
	 */
	public String download(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File file = new File(getCachedFilePath(url));
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		HttpURLConnection connection = null;
		File temp = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(true);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error(TAG, "download " + url + " status " + connection.getResponseCode());
				return null;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			temp = File.createTempFile(file.getName(), ".part", dir);
			InputStream input = connection.getInputStream();
			OutputStream output = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
			} finally {
				output.close();
				input.close();
			}
			if (!temp.renameTo(file)) {
				throw new IOException("rename failed");
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Logger.error(TAG, "download " + url + " " + e.getMessage());
			if (temp != null) {
				temp.delete();
			}
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The URL's image, downloaded or from the cache; null when it can't be had or isn't an image.
	 */
	public Bitmap getBitmap(String url) {
		String path = download(url);
		return path == null ? null : BitmapFactory.decodeFile(path);
	}
}
