/*
 * Launches the system camera, video recorder or sound recorder for the capture type in the
 * launching intent's "type" extra, and has it write to a timestamped file under the picker's image
 * directory. The target path is stored in default shared preferences before launch. It is read
 * back after the result and on recreation, so it survives this activity being destroyed while the
 * external app runs. On a successful result a media scanner connection is opened with
 * scannerClient; on cancel the prepared file is deleted and the activity finishes with
 * RESULT_CANCELED. readImageProperties looks up the media store row for the path and copies its
 * dates, name, size, type, title, orientation and path into an HBImageProperties.
 */
package com.renmetra.lib.imagepicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

public class HBCameraActivity extends Activity {
	/**
	 * Created with this activity and handed to each MediaScannerConnection opened in
	 * onActivityResult.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new CameraScannerClient(this);
	/**
	 * Set only after a successful capture result; connect() is asynchronous, so the connection is
	 * not yet established when onActivityResult returns.
	 */
	MediaScannerConnection scanner;

	// capture types and request codes: 100 image, 101 audio, 102 video
	int captureType = 100;

	/**
	 * Absolute output path, without extension until onCreate appends .jpg, .mp3 or .mp4; reloaded
	 * from preferences after a result or a recreation.
	 */
	String imagePath;

	/**
	 * readImageProperties queries this images table for every capture type, audio and video
	 * included.
	 */
	Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Column names read by readImageProperties; setColumnNames may reassign all of them except
	 * orientationColumn.
	 */
	private String dateAddedColumn = MediaStore.MediaColumns.DATE_ADDED;
	private String dateModifiedColumn = MediaStore.MediaColumns.DATE_MODIFIED;
	private String dateTakenColumn = MediaStore.Images.Media.DATE_TAKEN;
	private String displayNameColumn = MediaStore.MediaColumns.DISPLAY_NAME;
	private String sizeColumn = MediaStore.MediaColumns.SIZE;
	private String mimeTypeColumn = MediaStore.MediaColumns.MIME_TYPE;
	private String titleColumn = MediaStore.MediaColumns.TITLE;
	private String orientationColumn = MediaStore.Images.ImageColumns.ORIENTATION;
	private String dataColumn = MediaStore.MediaColumns.DATA;

	/**
	 * Passes a file URI as EXTRA_OUTPUT so the camera writes straight to imagePath; any exception
	 * while building or starting the intent, such as no app handling the action, cancels this
	 * activity.
	 */
	@TargetApi(14)
	private void launchImageCapture() {
		try {
			Uri uri = Uri.fromFile(new File(imagePath));
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The finishActivityOnSaveCompleted extra is added only from API 14, matching the
			// TargetApi annotation above.
			if (Build.VERSION.SDK_INT >= 14) {
				intent.putExtra("finishActivityOnSaveCompleted", true);
			}
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			finishCancelled();
		}
	}

	/**
	 * Both branches assign the same Images.Media constants, except that only the true branch also
	 * sets dateTakenColumn.
	 */
	final void setColumnNames(boolean hasDateTaken) {
		if (hasDateTaken) {
			dateAddedColumn = MediaStore.Images.Media.DATE_ADDED;
			dateModifiedColumn = MediaStore.Images.Media.DATE_MODIFIED;
			dateTakenColumn = MediaStore.Images.Media.DATE_TAKEN;
			displayNameColumn = MediaStore.Images.Media.DISPLAY_NAME;
			sizeColumn = MediaStore.Images.Media.SIZE;
			mimeTypeColumn = MediaStore.Images.Media.MIME_TYPE;
			titleColumn = MediaStore.Images.Media.TITLE;
			dataColumn = MediaStore.Images.Media.DATA;
		} else {
			// the date-taken column is left unchanged
			dateAddedColumn = MediaStore.Images.Media.DATE_ADDED;
			dateModifiedColumn = MediaStore.Images.Media.DATE_MODIFIED;
			displayNameColumn = MediaStore.Images.Media.DISPLAY_NAME;
			sizeColumn = MediaStore.Images.Media.SIZE;
			mimeTypeColumn = MediaStore.Images.Media.MIME_TYPE;
			titleColumn = MediaStore.Images.Media.TITLE;
			dataColumn = MediaStore.Images.Media.DATA;
		}
	}

	/**
	 * Request code 102 marks a video capture in onActivityResult; the recorder is told to write to
	 * imagePath.
	 */
	private void launchVideoCapture() {
		Uri uri = Uri.fromFile(new File(imagePath));
		final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 102);
	}

	/**
	 * Request code 101 marks an audio capture; the sound recorder gets the same kind of output
	 * file URI.
	 */
	private void launchAudioCapture() {
		Uri uri = Uri.fromFile(new File(imagePath));
		final Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 101);
	}

	/**
	 * Common exit for every failure or cancellation: reports RESULT_CANCELED with no data intent
	 * and closes the activity.
	 */
	private void finishCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The path is set first, so it is returned even when the query fails, finds no row or throws;
	 * every exception is swallowed and any fields filled before it are kept.
	 */
	final HBImageProperties readImageProperties() {
		HBImageProperties properties = new HBImageProperties();
		properties.setPath(imagePath);
		try {

			// Matches only rows whose DATA column equals the stored absolute path exactly.
			String[] selectionArgs = { imagePath };
			final String whereClause = MediaStore.Images.Media.DATA + "=?";
			Cursor cursor = getContentResolver().query(contentUri, null, whereClause, selectionArgs, null);
			if (cursor != null) {
				try {
				if (cursor.moveToFirst()) {
					Calendar calendar = Calendar.getInstance();
					// DATE_ADDED and DATE_MODIFIED hold seconds, hence the scaling to
					// milliseconds; Calendar months are 0-based, so +1 makes March print as 3, and
					// no zero padding is applied.
					long date = cursor.getLong(cursor.getColumnIndex(dateAddedColumn));
					if (date > 0) {
						calendar.setTimeInMillis(date * 1000L);
						properties.setDateAdded(calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
					}
					date = cursor.getLong(cursor.getColumnIndex(dateModifiedColumn));
					if (date > 0) {
						calendar.setTimeInMillis(date * 1000L);
						properties.setDateModified(calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR));
					}
					// Date taken is skipped for audio; for image and video it is already in
					// milliseconds, so it is not scaled.
					if (captureType != 101) {
						date = cursor.getLong(cursor.getColumnIndex(dateTakenColumn));
						if (date > 0) {
							calendar.setTimeInMillis(date);
							properties.setDateTaken(calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
									+ calendar.get(Calendar.YEAR));
						}
					}
					String name = cursor.getString(cursor.getColumnIndex(displayNameColumn));
					if (name != null) {
						properties.setDisplayName(name);
					}
					// SIZE is read as text and converted from bytes to megabytes rounded to two
					// decimals by formatting and re-parsing; e.g. 3145728 bytes gives 3.0, and a
					// parse failure leaves the size unset.
					String fileSize = cursor.getString(cursor.getColumnIndex(sizeColumn));
					if (fileSize != null) {
						try {
							// size in megabytes
							double size = Double.parseDouble(fileSize) / 1048576d;
							DecimalFormat format = new DecimalFormat("0.00");
							String s = format.format(size);
							size = format.parse(s).doubleValue();
							properties.setSizeMb(size);
						} catch (Exception e) {
						}
					}

					String mimeType = cursor.getString(cursor.getColumnIndex(mimeTypeColumn));
					if (mimeType != null) {
						properties.setMimeType(mimeType);
					}
					String title = cursor.getString(cursor.getColumnIndex(titleColumn));
					if (title != null) {
						properties.setTitle(title);
					}
					// For images, the media store orientation is replaced by the EXIF rotation
					// when the tag encodes 90, 180 or 270 degrees; any other EXIF value, normal
					// included, keeps the stored value.
					if (captureType == 100) {
						int orientation = cursor.getInt(cursor.getColumnIndex(orientationColumn));
						ExifInterface exif = new ExifInterface(imagePath);
						int actualOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
						switch (actualOrientation) {
						case ExifInterface.ORIENTATION_ROTATE_180:
							orientation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							orientation = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							orientation = 270;
							break;
						}
						properties.setOrientation(orientation);
					}
					// The media store path replaces imagePath unless it is null or empty.
					String dataPath = cursor.getString(cursor.getColumnIndex(dataColumn));
					if (TextUtils.isEmpty(dataPath)) {
						dataPath = imagePath;
					}
					properties.setPath(dataPath);

				}
				} finally {
				// Closed in finally so an exception from any column read still releases the
				// cursor.
				cursor.close();
				}
			}
		} catch (Exception e) {
		}
		return properties;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The three capture request codes share one handling; any other code cancels.
		if (requestCode == 100 || requestCode == 102 || requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				// Reloads the path in case this instance was recreated while the capture app was
				// in front; the current field is the fallback.
				imagePath = pref.getString("07K11A0585", imagePath);

				// A new scanner connection is opened for each successful result, and this method
				// does not finish the activity in that case.
				scanner = new MediaScannerConnection(this, scannerClient);
				scanner.connect();
			} else {

				// On cancel the file named before launch is removed so no empty or partial output
				// remains; delete errors are ignored.
				try {
					new File(imagePath).delete();
				} catch (Exception e) {
				}
				finishCancelled();
			}

		} else {
			finishCancelled();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Only a fresh start launches a capture; a recreated instance restores its path and type
		// and waits for onActivityResult.
		if (savedInstanceState == null) {
			ImagePicker picker = new ImagePicker(HBCameraActivity.this);
			if (picker.isCameraAvailable()) {
				if (getIntent().getExtras().containsKey("type")) {
					// Base name is the picker directory plus "/_" and the current time in
					// milliseconds, e.g. <dir>/_1700000000000; each case below appends its
					// extension.
					imagePath = picker.getImageDir().getAbsolutePath() + "/_" + System.currentTimeMillis();
				}
				switch (getIntent().getExtras().getInt("type")) {
				case 100:
					captureType = 100;
					imagePath += ".jpg";
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("07K11A0585", imagePath);
					// commit writes synchronously, so the full path is persisted before the
					// capture app takes over.
					edit.commit();
					launchImageCapture();
					break;
				case 101:
					captureType = 101;
					imagePath += ".mp3";
					SharedPreferences.Editor edit1 = pref.edit();
					edit1.putString("07K11A0585", imagePath);
					edit1.commit();
					launchAudioCapture();
					break;
				case 102:
					captureType = 102;
					imagePath += ".mp4";
					SharedPreferences.Editor edit2 = pref.edit();
					edit2.putString("07K11A0585", imagePath);
					edit2.commit();
					launchVideoCapture();
					break;
				default:
					break;
				}

			} else {
				finishCancelled();
			}
		} else {
			// The path comes from preferences rather than from the saved bundle, although
			// onSaveInstanceState writes both.
			imagePath = pref.getString("07K11A0585", imagePath);
			captureType = savedInstanceState.getInt("captureType", captureType);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Refreshes imagePath from preferences before saving it and the capture type; onCreate
		// reads captureType back from this bundle.
		imagePath = pref.getString("07K11A0585", imagePath);
		outState.putString("07K11A0585", imagePath);
		outState.putInt("captureType", captureType);
		super.onSaveInstanceState(outState);
	}
}
