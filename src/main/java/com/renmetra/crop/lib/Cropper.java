package com.renmetra.crop.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the crop screen for one image and reads its result. The screen answers request code
 * 6709 with RESULT_OK and the output uri, with RESULT_CANCELED, or with result code 404 and the
 * error that stopped it.
 */
public class Cropper {

	public static final int REQUEST_CROP = 6709;
	public static final int RESULT_ERROR = 404;
	static final String EXTRA_ERROR = "error";

	private final Intent cropIntent;

	public Cropper(Uri source) {
		cropIntent = new Intent();
		cropIntent.setData(source);
	}

	/**
	 * The file the cropped image is written to.
	 */
	public Cropper output(Uri output) {
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static Uri getOutput(Intent result) {
		return result == null ? null : (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
