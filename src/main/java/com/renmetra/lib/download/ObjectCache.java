/*
 * Serializes objects into files in a cache directory, each named by the lowercase hex MD5 of its
 * URL key, and reads them back. Freshness compares the file's modification time against a TTL
 * given in minutes. The directory is chosen again on every call: the external app cache when
 * storage is mounted and available, otherwise the internal cache, and it is created if missing.
 * put deletes a partly written file when it fails, and get returns null on any read error.
 */
package com.renmetra.lib.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renmetra.lib.config.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Calendar;

public class ObjectCache implements Serializable {

	private static final long serialVersionUID = 10L;
	Context context;
	private File cacheDir;
	private FileOutputStream fileOutput = null;
	private ObjectOutputStream objectOutput = null;
	private boolean saved = true;

	public ObjectCache(Context context) {
		this.context = context;
	}

	/**
	 * Example: with ttl 30, a file modified 10 minutes ago gives 10 < 30 and returns true. A
	 * missing file has lastModified 0, so the minutes are huge and the result is false.
	 */
	public boolean isFresh(String url, long ttl) {

		long lastModified = lastModified(url);
		boolean iSafe = false;
		long minutes = ((Calendar.getInstance().getTimeInMillis() - lastModified) / 60000L);
		if (minutes < ttl) {
			iSafe = true;
		}
		return iSafe;
	}

	/**
	 * Returns 0 for an empty url or a file that does not exist, because File.lastModified reports
	 * 0 for a missing file.
	 */
	public long lastModified(String url) {
		long lastModified = 0;
		if (!TextUtils.isEmpty(url)) {
			File file = new File(getCacheDir(), hashKey(url));
			if (file != null)
				lastModified = file.lastModified();
		}
		return lastModified;
	}

	File cacheFile;

	/**
	 * Returns false if opening or writing fails, and removes the file that was created so no
	 * truncated entry is left for get.
	 */
	public boolean put(String url, Object obj) {
		saved = true;
		cacheFile = null;
		try {
			File f = null;
			f = new File(getCacheDir().getAbsolutePath(), hashKey(url));
			cacheFile = f;
			fileOutput = new FileOutputStream(f);
			objectOutput = new ObjectOutputStream(fileOutput);
			objectOutput.writeObject(obj);

		} catch (Exception e) {
			saved = false;
			Logger.error(TAG, e.getMessage());
		} finally {
			try {
				if (fileOutput != null)
					fileOutput.close();
				if (objectOutput != null)
					objectOutput.close();
				if (saved == false && cacheFile != null)
					cacheFile.delete();

			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}
		}
		return saved;

	}

	private static final String TAG = ObjectCache.class.getName();

	/**
	 * Returns null for a missing file, a corrupt stream or an unknown class, after printing the
	 * stack trace.
	 */
	public Object get(String url) {
		Object obj = null;
		File file = new File(getCacheDir().getAbsolutePath(), hashKey(url));
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ObjectInputStream ois;
			ois = new ObjectInputStream(fis);
			if (ois != null)
				obj = ois.readObject();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return obj;
	}

	/**
	 * Each of the 16 digest bytes becomes two hex digits, giving 32 characters; for example, byte
	 * 0x3A becomes "3a". Masking with 0xf0 before the shift keeps negative bytes from
	 * sign-extending. getBytes uses the platform default charset.
	 */
	String hashKey(String url) {
		String key = null;
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			md.reset();
			md.update(url.getBytes());
			byte[] messageDigest = md.digest();
			int len = messageDigest.length;
			StringBuilder hexString = new StringBuilder(len << 1);
			for (int i = 0; i < len; i++) {
				hexString.append(Character.forDigit(
						(messageDigest[i] & 0xf0) >> 4, 16));
				hexString.append(Character.forDigit(messageDigest[i] & 0xf, 16));
			}
			key = hexString.toString();

		} catch (java.security.NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return key;
	}

	File getCacheDir() {
		try {
			File externalDir = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// if SD card is mounted, store under the application's own cache folder on the SD card.
				externalDir = context.getExternalCacheDir();
			}
			if (externalDir != null) {
				cacheDir = externalDir;
			} else {
				// if not then store into application cache.
				cacheDir = context.getCacheDir();
			}

			if (!cacheDir.exists())
				cacheDir.mkdirs();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return cacheDir;
	}
}
