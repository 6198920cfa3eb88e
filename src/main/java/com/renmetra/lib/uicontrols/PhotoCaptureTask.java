package com.renmetra.lib.uicontrols;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.renmetra.lib.common2.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a captured JPEG: raw bytes to a temp_ file, then a decoded, sampled, rotated copy under
 * the same timestamped name. It returns the copy's path, or null after any failure, which
 * onPostExecute then reports as no picture taken.
 */
class PhotoCaptureTask extends AsyncTask<Object, String, String> {
	private ProgressDialog progressDialog;
	final HBCameraView cameraView;

	PhotoCaptureTask(HBCameraView cameraView) {
		this.cameraView = cameraView;

	}

	@Override
	protected String doInBackground(Object... params) {

		try {

			final byte[] photoData = (byte[]) params[0];
			final String timeStamp = String.valueOf(System.currentTimeMillis());
			final String filename = "HBCameraView_" + timeStamp + ".jpg";
			cameraView.path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/temp_"
					+ filename;
			/* Write picture file */
			final FileOutputStream fOut = new FileOutputStream(cameraView.path);
			try {
				fOut.write(photoData);
			} finally {
				fOut.close();
			}
			
			ExifInterface exif = new ExifInterface(cameraView.path);
			String exifOrientation = MediaUtils
					.getExifOrientation(cameraView.path);

			// The EXIF orientation is written into the temporary file; the same value drives the
			// rotation below.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
			exif.saveAttributes();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First decode with inJustDecodeBounds=true to check dimensions
			options.inJustDecodeBounds = true;
			// Bounds-only decode reads the dimensions without allocating pixels, so inSampleSize
			// can cap memory near the device size.
			BitmapFactory.decodeByteArray(photoData, 0, photoData.length,
					options);
			// Calculate inSampleSize
			options.inSampleSize = MediaUtils.calculateInSampleSize(options,
					cameraView.DEVICE_WIDTH, cameraView.DEVICE_HEIGHT);
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			Bitmap sourceImage = BitmapFactory.decodeByteArray(photoData, 0,
					photoData.length, options);

			sourceImage = cameraView.adjustImageOrientation(sourceImage,
					Integer.parseInt(exifOrientation));

			File file;

			cameraView.newpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + filename;
			file = new File(cameraView.newpath);

			FileOutputStream fos = new FileOutputStream(file);

			try {
				// Write the Bitmap JPEG compressed to the OutputStream
				sourceImage.compress(Bitmap.CompressFormat.JPEG, 95, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// Reconnecting starts a fresh scan even if a previous connection is still open.
			if (cameraView.mediaScannerConnection.isConnected()) {
				cameraView.mediaScannerConnection.disconnect();
			}
			cameraView.mediaScannerConnection.connect();
			// Keeps the task in the background so the scan callbacks can run before onPostExecute
			// disconnects.
			Thread.sleep(2000);
			return cameraView.newpath;
		} catch (Exception e) {
			Log.e("PhotoCaptureTask", String.valueOf(e));
		}

		return null;
	}

	@Override
	protected void onPostExecute(String url) {
		super.onPostExecute(url);
		progressDialog.dismiss();
				try {
				  if(cameraView.mediaScannerConnection.isConnected()){
					  cameraView.mediaScannerConnection.disconnect();
				  }
				} catch (Exception e) {
					e.printStackTrace();
				}

		/* Check whether listener has added or not */
		if (url != null && cameraView.pictureTakenListner != null) {

			// With a listener, the preview is stopped and the listener decides what follows;
			// without one, or after a failed save, the preview restarts for the next shot.
			if (cameraView.hbCameraPreview != null
					&& cameraView.hbCameraPreview.cameraManager.getCamera() != null) {
				cameraView.hbCameraPreview.stopPreview();
			}
			cameraView.pictureTakenListner.onPictureTaken();

		} else {
			/*
			 * If listner is not added then restart camera preview, otherwise it
			 * will be handled by listner.
			 */
			if (cameraView.hbCameraPreview != null
					&& cameraView.hbCameraPreview.cameraManager.getCamera() != null) {
				cameraView.hbCameraPreview.cameraManager.getCamera().startPreview();
			}
		}
		try {
			if (cameraView.mediaScannerConnection.isConnected()) {
				cameraView.mediaScannerConnection.disconnect();
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		/*
		 * Create progress dialog instance and show till process gets finished
		 */
		try {
			progressDialog = new ProgressDialog(cameraView.getContext());
			progressDialog.setMessage("Capturing Image ...");
			// Not cancelable, so the user cannot dismiss it while the file is being written.
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
