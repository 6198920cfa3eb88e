package com.renmetra.lib.imagepicker;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scanner client for HBGalleryActivity. Scan completion is ignored.
 */
class GalleryScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final HBGalleryActivity activity;

	/*
	 * Constructor
	 */
	GalleryScannerClient(HBGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMediaScannerConnected() {

		activity.scanner.scanFile("", "image/*");

	}

	@Override
	public void onScanCompleted(String path, Uri uri) {

	}

}
