/*
 * Media scanner callbacks for HBCameraView. Once connected, the scanner scans the file at the
 * view's path; when that scan completes, the file is deleted and path is pointed at newpath.
 */
package com.renmetra.lib.uicontrols;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.renmetra.lib.config.logging.Logger;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	
	final HBCameraView cameraView;
	MediaScanClient(HBCameraView cameraView) {
		this.cameraView = cameraView;
	}

	@Override
	public void onMediaScannerConnected() {
		try {

			// At this point path still holds the temp_ file written by PhotoCaptureTask.
			cameraView.mediaScannerConnection.scanFile(cameraView.path, "image/*");

		} catch (Exception e) {

		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		try {

			Logger.error("path", "found");
			// Deletes the file at the view's current path, not the path the scanner reports.
			File file = new File(cameraView.path);
			if (file.exists()) {

				file.delete();
			}
			cameraView.path = cameraView.newpath;
			Logger.error("converted", "yes");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
