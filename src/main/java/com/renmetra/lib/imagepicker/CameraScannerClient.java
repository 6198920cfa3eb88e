/*
 * Asks the media scanner to index the just-captured file at imagePath, with a MIME type that
 * matches captureType. When the scan completes, it disconnects and hands off to
 * CameraResultRunnable on the UI thread, since scanner callbacks are not guaranteed to arrive on
 * the main thread.
 */
package com.renmetra.lib.imagepicker;

import android.media.MediaScannerConnection;
import android.net.Uri;

class CameraScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final HBCameraActivity activity;

	/*
	 * Constructor
	 */
	CameraScannerClient(HBCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMediaScannerConnected() {

		// Any other captureType starts no scan, so onScanCompleted never runs and no result is
		// set.
		switch (activity.captureType) {
		// audio
		case 101: {
			activity.scanner.scanFile(activity.imagePath, "audio/*");
			break;
		}

		// video
		case 102: {
			activity.scanner.scanFile(activity.imagePath, "video/*");
			break;
		}

		// image
		case 100: {
			activity.scanner.scanFile(activity.imagePath, "image/*");
			break;
		}

		default:
			break;
		}

	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		activity.scanner.disconnect();
		activity.runOnUiThread(new CameraResultRunnable(this));
	}

}
