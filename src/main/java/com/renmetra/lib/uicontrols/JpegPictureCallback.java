/*
 * Camera picture callback that clears the view's path and hands the JPEG bytes to a
 * PhotoCaptureTask for saving.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;

class JpegPictureCallback implements Camera.PictureCallback {

	final HBCameraView cameraView;
	JpegPictureCallback(HBCameraView cameraView) {
		this.cameraView = cameraView;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onPictureTaken(byte[] data, Camera cam) {
			try {
				// Clearing first makes getData return an empty path until the save sets a new one.
				cameraView.path="";
				/* Initiate Asynctask to store picture */
				final PhotoCaptureTask photoTask = new PhotoCaptureTask(
						cameraView);
				// From Honeycomb, execute runs tasks one at a time, so the thread pool is
				// requested explicitly.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					photoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							data);
				} else
					photoTask.execute(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}


}
