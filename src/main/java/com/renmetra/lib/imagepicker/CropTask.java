/*
 * Finishes the crop flow off the UI thread. A progress dialog that cannot be cancelled is shown
 * first. The background step connects the activity's scanner, waits two seconds and reads the
 * cropped image's Uri from activity.resultIntent. The completion step dismisses the dialog,
 * disconnects, reads that image's properties, returns them as RESULT_OK and finishes. resultIntent
 * must be set before execute, as handleCropResult does.
 */
package com.renmetra.lib.imagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

public class CropTask extends AsyncTask {

	final HBGalleryActivity activity;

	public CropTask(HBGalleryActivity activity) {
		super();
		this.activity = activity;
	}

	private ProgressDialog progressDialog;

	protected Uri fetchCroppedUri(String... params) {
		activity.scanner.connect();
		try {
			// An interrupted sleep is ignored, so the Uri is still read.
			Thread.sleep(2000);
		} catch (Exception e1) {
		}
		return com.renmetra.crop.lib.Cropper.getOutput(activity.resultIntent);
	}

	protected void deliverResult(Uri result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		activity.scanner.disconnect();
		HBImageProperties mImageProperties = activity.readImageProperties(result);
		Intent returnIntent = new Intent();
		returnIntent.putExtra("file", mImageProperties);
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.finish();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchCroppedUri();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Uri) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
