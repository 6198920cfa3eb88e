/*
 * Builds and delivers the capture result on the UI thread once the media scan has finished. It
 * picks the media-store collection from the activity's captureType (100 image, 101 audio, 102
 * video). For images and video it reads the file's properties and wraps them under the "file"
 * extra. It then sets RESULT_OK and finishes the activity.
 */
package com.renmetra.lib.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

class CameraResultRunnable implements Runnable {

	final CameraScannerClient cameraClient;

	CameraResultRunnable(CameraScannerClient cameraClient) {
		this.cameraClient = cameraClient;
	}

	@Override
	public void run() {
		// Stays null for audio and for any other captureType, so those cases still finish with
		// RESULT_OK but carry no data intent.
		Intent returnIntent = null;
		switch (cameraClient.activity.captureType) {
		// audio
		case 101: {
			cameraClient.activity.contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			break;
		}

		// video
		case 102: {

			cameraClient.activity.contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			cameraClient.activity.setColumnNames(true);
			HBImageProperties mImageProperties = cameraClient.activity
					.readImageProperties();

			returnIntent = new Intent();
			returnIntent.putExtra("file", mImageProperties);
			break;
		}

		// image
		case 100: {
			cameraClient.activity.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			HBImageProperties mImageProperties = cameraClient.activity
					.readImageProperties();
			returnIntent = new Intent();
			returnIntent.putExtra("file", mImageProperties);
			break;
		}

		default:
			break;
		}
		cameraClient.activity.setResult(Activity.RESULT_OK, returnIntent);
		cameraClient.activity.finish();
	}
}
