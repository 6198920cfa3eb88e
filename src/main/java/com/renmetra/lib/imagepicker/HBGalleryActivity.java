/*
 * Picks media for a caller and returns it as an HBImageProperties under the "file" extra. onCreate
 * opens a scanner connection and reads the intent only on first creation. Single mode launches the
 * system picker for image, video or audio; in onActivityResult it reads the chosen item's
 * MediaStore columns and returns them, optionally routing images through a crop step that CropTask
 * finishes. Multiple mode builds a grid of the MediaStore images and returns the checked paths
 * when the button is clicked. The activity is also the ContextProvider that ImageGridAdapter uses
 * for resources and image-loader options.
 */
package com.renmetra.lib.imagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torririo.livepreviw.ContextProvider;
import com.teldavo.resources.DimenRes;
import com.renmetra.lib.common2.ResourceUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HBGalleryActivity extends Activity implements
		ContextProvider {

	/**
	 * Cell size and gap in pixels, read from dimension resources. GridLayoutListener uses them to
	 * derive the column count; both stay 0 if the lookup fails.
	 */
	int photoSize;
	int photoSpacing;
	/** The adapter to hold the images */
	ImageGridAdapter adapter;
	/** Tells if a picked image is cropped before it is returned */
	private boolean cropEnabled = false;
	/** Using this client we'll update the gallery and refresh it */
	private MediaScannerConnection.MediaScannerConnectionClient scannerClient = new GalleryScannerClient(
			this);
	/** The id assigned to the grid view in layout */
	private int gridViewId = 121;
	/**
	 * Created in onCreate with the gallery scanner client. CropTask connects and disconnects it
	 * around reading the cropped file.
	 */
	MediaScannerConnection scanner;

	/** Button click listeners implementations */
	public void btnChoosePhotosClick(View v) {
		// Copies the adapter's checked paths, in grid order, into setPaths. With nothing checked,
		// the caller still gets RESULT_OK with an empty list.
		HBImageProperties lblImage = new HBImageProperties();
		lblImage.setPaths(adapter.getCheckedPaths());
		Intent returnIntent = new Intent();
		returnIntent.putExtra("file", lblImage);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();

	}

	/**
	 * Cancels the selection and finishes
	 * 
	 */
	private void cancelAndFinish() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/***
	 * This Call back Function will be invoked once user is finished with Crop Image
	 * */
	Intent resultIntent = null;

	/**
	 * Keeps the crop result in resultIntent because CropTask reads it later from its background
	 * step instead of taking it as a parameter. onActivityResult calls this only with RESULT_OK,
	 * and this call starts the task.
	 */
	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			resultIntent = result;
			new CropTask(this).execute(new String[0]);

		} else if (resultCode == 404) {
			// crop error
			Toast.makeText(this, com.renmetra.crop.lib.Cropper.getError(result)
					.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * Starts cropping the selected image into a file in the cache directory
	 * */
	private void startCrop(Activity activity, Uri source) {
		try {
			// The destination is a cache-directory file named by the current time in milliseconds,
			// so each crop gets a new file. Any failure while building or starting the crop is
			// only printed, and the activity stays open.
			Uri destination = Uri.fromFile(new File(activity.getCacheDir(),
					String.valueOf(System.currentTimeMillis())));
			new com.renmetra.crop.lib.Cropper(source).output(destination).start(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** setting display of GridView and start activity according to request */
	private void setupFromIntent(Bundle parameters) {
		try {
			// Selection mode defaults to SINGLE's ordinal. The integer image_selection extra
			// overrides it and is compared against enum ordinals.
			int selectionMode = ImageSelectionMode.SINGLE.ordinal();
			Bundle b = getIntent().getExtras();
			if (b != null && b.containsKey("image_selection")) {
				selectionMode = b.getInt("image_selection");
			}

			try {
				// A failure here is swallowed so that single mode still works; photoSize and
				// photoSpacing then keep 0.
				photoSize = getResources().getDimensionPixelSize(
						DimenRes.photo_size);
				photoSpacing = getResources().getDimensionPixelSize(
						DimenRes.photo_spacing);
			} catch (Exception e) {
			}

			if (selectionMode == ImageSelectionMode.SINGLE.ordinal()) {

				Intent i = new Intent(Intent.ACTION_PICK);

				// parameters comes from the same intent extras. When there are none it is null,
				// and the resulting exception reaches the catch below, which cancels.
				if (parameters.containsKey("type")) {
					// 100: image, 102: video, 101: audio
					if (parameters.getInt("type") == 100) {

						i.setType("image/*");
					}

					else if (parameters.getInt("type") == 102) {
						i.setType("video/*");
					}

					else if (parameters.getInt("type") == 101) {
						i.setType("audio/*");
					}
					// default is image type
					else {
						i.setType("image/*");
					}
					startActivityForResult(i, parameters.getInt("type"));
				}

			}
			// Multiple image selection mode
			else {

				// Multiple mode is locked to portrait and builds its views in code. The grid is
				// found by gridViewId, which createLayout assigns, and GridLayoutListener sizes it
				// once the grid has a width.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setContentView(createLayout());
				GridView gridView = (GridView) findViewById(gridViewId);
				adapter = new ImageGridAdapter(this, gridView,
						queryImagePaths());
				gridView.setAdapter(adapter);
				gridView.getViewTreeObserver().addOnGlobalLayoutListener(
						new GridLayoutListener(this, gridView));
				
			}
		}

		catch (Exception e) {
			/**
			 * something went wrong, cancel the selection
			 */
			cancelAndFinish();

		}

	}

	/* for loading the layout */
	private View createLayout() {
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams gridLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		Button button = new Button(this);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		button.setLayoutParams(buttonLayoutParams);
		button.setId(565);
		button.setText("Select Photos");
		button.setOnClickListener(new ChooseClickListener(this));
		GridView grid = new GridView(this);
		grid.setFastScrollEnabled(true);
		// Uses gridViewId so that setupFromIntent can find the grid after setContentView.
		grid.setId(gridViewId);
		// The button has a fixed id so this ABOVE rule can refer to it, which keeps the grid from
		// covering the bottom-centred button.
		gridLayoutParams.addRule(RelativeLayout.ABOVE, button.getId());
		grid.setLayoutParams(gridLayoutParams);

		layout.addView(button);
		layout.addView(grid);
		return layout;
	}

	private ArrayList<String> queryImagePaths() {
		ArrayList<String> paths = new ArrayList<String>();
		try {
			ContentResolver cr = getContentResolver();

			// Queries every external MediaStore image with all columns, no filter and the default
			// order, and collects the DATA file path of each row. A null cursor or any exception
			// yields whatever was collected so far, possibly an empty list. The finally block
			// closes the cursor even when reading a row throws.
			Cursor cur = cr.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
					null, null);
			if (cur != null) {
				try {
					if (cur.moveToFirst()) {
						do {
							String path = cur
									.getString(cur
											.getColumnIndex(MediaStore.MediaColumns.DATA));
							paths.add(path);
						} while (cur.moveToNext());
					}
				} finally {
					cur.close();
				}
			}
		} catch (Exception e) {

		}
		return paths;
	}

	/**
	 * Holds the last built image-loader options. It is returned unchanged if building throws, so
	 * it may be null before the first successful build.
	 */
	private DisplayImageOptions displayOptions;

	@Override
	public DisplayImageOptions createLoader(int loadingPicID, int errorPicID,
			int emptyImagePicID) {
		try {
			// All-zero ids, which ImageGridAdapter passes for every cell, give options with no
			// placeholder images. A fresh builder runs on each call.
			if (loadingPicID == 0 && errorPicID == 0 && emptyImagePicID == 0) {
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.delayBeforeLoading(0);
				builder.cacheInMemory(true);
				builder.cacheOnDisk(true);
				builder.resetViewBeforeLoading(false);
				builder.imageScaleType(ImageScaleType.EXACTLY);
				builder.considerExifParams(false);
				builder.displayer(new FadeInBitmapDisplayer(1000));
				builder.bitmapConfig(Bitmap.Config.ARGB_8888);
				displayOptions = builder.build();

			}

			else {
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.delayBeforeLoading(0);
				builder.cacheInMemory(true);
				builder.cacheOnDisk(true);
				builder.resetViewBeforeLoading(false);
				builder.imageScaleType(ImageScaleType.EXACTLY);
				builder.considerExifParams(false);
				builder.displayer(new FadeInBitmapDisplayer(1000));
				// A zero loading id falls back to the drawable named cit_default_loading_image and
				// is skipped if that name also resolves to 0. Zero error or empty ids set no image
				// for those states.
				int id = loadingPicID;
				if (loadingPicID == 0) {
					id = ResourceUtils.getDrawableId(this,
							"cit_default_loading_image");
				}
				if (id != 0)
					builder.showImageOnLoading(id);
				if (errorPicID != 0)
					builder.showImageOnFail(errorPicID);
				if (emptyImagePicID != 0) {
					builder.showImageForEmptyUri(emptyImagePicID);
				}
				builder.bitmapConfig(Bitmap.Config.ARGB_8888);
				displayOptions = builder.build();

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return displayOptions;

	}

	/**
	 * Reads the properties of the given image
	 * 
	 * @param imageUri
	 */
	public HBImageProperties readImageProperties(Uri imageUri) {
		HBImageProperties s = new HBImageProperties();
		Cursor cursor1 = null;
		// Reads the first row for imageUri. Each column is copied only when present, so missing
		// values keep the defaults of HBImageProperties. An exception partway stops the reading
		// but keeps the fields already set.
		try {
			cursor1 = getContentResolver().query(imageUri,
					null, null, null, null);
			if (cursor1 != null) {
				if (cursor1.moveToFirst()) {
					Calendar calendar = Calendar.getInstance();
					s.setPath(cursor1.getString(cursor1
							.getColumnIndex(MediaStore.Images.Media.DATA)));

					// DATE ADDED
					long timestampMilli = cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
					// DATE_ADDED and DATE_MODIFIED are in seconds, hence the multiplication by
					// 1000. The text is the day, the 1-based month and the year, separated by
					// spaces. Zero or negative values leave the field empty.
					if (timestampMilli > 0) {
						calendar.setTimeInMillis(timestampMilli * 1000L);
						s.setDateAdded(calendar.get(Calendar.DATE) + " "
								+ (calendar.get(Calendar.MONTH) + 1) + " "
								+ calendar.get(Calendar.YEAR));
					}

					// DATE MODIFIED
					timestampMilli = cursor1.getLong(cursor1
							.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
					if (timestampMilli > 0) {
						calendar.setTimeInMillis(timestampMilli * 1000L);
						s.setDateModified(calendar.get(Calendar.DATE) + " "
								+ (calendar.get(Calendar.MONTH) + 1) + " "
								+ calendar.get(Calendar.YEAR));
					}

					// DATE TAKEN
					timestampMilli = cursor1.getLong(cursor1
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
					if (timestampMilli > 0) {
						// DATE_TAKEN is already in milliseconds, so it is used as is.
						calendar.setTimeInMillis(timestampMilli);
						s.setDateTaken(calendar.get(Calendar.DATE) + " "
								+ (calendar.get(Calendar.MONTH) + 1) + " "
								+ calendar.get(Calendar.YEAR));
					}

					// DISPLAY_NAME
					String name = cursor1.getString(cursor1
							.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
					if (name != null) {
						s.setDisplayName(name);
					}

					// SIZE
					String fileSize = cursor1.getString(cursor1
							.getColumnIndex(MediaStore.Images.Media.SIZE));
					if (fileSize != null) {
						try {
							// Converts bytes to megabytes rounded to two decimals. For example,
							// 1572864 bytes / 1048576 = 1.5, formatted as "1.50" and parsed back
							// to 1.5. A non-numeric size leaves sizeMb at 0.
							double fileSizeInMB = Double.parseDouble(fileSize) / 1048576.0;
							DecimalFormat oneDecimal = new DecimalFormat(
									"0.00");
							String values = oneDecimal.format(fileSizeInMB);
							double sizeInMb = oneDecimal.parse(values).doubleValue();
							s.setSizeMb(sizeInMb);
						} catch (Exception e) {
						}
					}

					// Mime TYPE
					String mimeType = cursor1.getString(cursor1
							.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
					if (mimeType != null) {
						s.setMimeType(mimeType);
					}

					// TITLE
					String title = cursor1.getString(cursor1
							.getColumnIndex(MediaStore.Images.Media.TITLE));
					if (title != null) {
						s.setTitle(title);
					}

					// ORIENTATION
					int orientation = cursor1.getInt(cursor1
							.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

					// An EXIF rotation of 90, 180 or 270 in the file at the path overrides the
					// ORIENTATION column. Tag 1, the default when the tag is absent, and other
					// values keep the column value.
					ExifInterface anotherIf = new ExifInterface(s.getPath());
					int orientationtag = anotherIf.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 1);
					switch (orientationtag) {
					case ExifInterface.ORIENTATION_ROTATE_180:
						orientation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						orientation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						orientation = 270;
						break;
					default:
						break;
					}
					s.setOrientation(orientation);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor1 != null) {
				cursor1.close();
			}
		}
		// Web URLs are not kept as a path. An empty path then makes the result carry imageUri's
		// string instead.
		if (!TextUtils.isEmpty(s.getPath())) {
			if (URLUtil.isHttpsUrl(s.getPath())
					|| URLUtil.isHttpUrl(s.getPath())) {
				s.setPath("");
			}
		}
		if (TextUtils.isEmpty(s.getPath())) {
			String imageURI = "";
			if (imageUri != null)
				imageURI = imageUri.toString();
			s.setUri(imageURI);
		}
		return s;
	}

	/**
	 * ContextProvider methods used by ImageGridAdapter; each of them resolves to this activity.
	 */
	@Override
	public LayoutInflater getInflater() {
		return getLayoutInflater();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Handles the result of activities started
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK with request code 100, 6709, 102 or 101 is handled. Anything else,
		// including a cancelled picker or crop, cancels this activity too. The picked item's Uri
		// is also set as the data of the returned intent.
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			// handling the picked image
			HBImageProperties mImageProperties = readImageProperties(data
					.getData());
			// With cropping on, the properties read above are not returned; the crop result later
			// yields a fresh read through CropTask.
			if (!cropEnabled) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("file", mImageProperties);
				returnIntent.setData(data.getData());
				setResult(Activity.RESULT_OK, returnIntent);
				finish();		
			}

			else {
				startCrop(this, data.getData());
			}

		}

		else if (requestCode == 6709
				&& resultCode == Activity.RESULT_OK) {
			// handling the crop result
			handleCropResult(resultCode, data);

		}

		else if (requestCode == 102
				&& resultCode == Activity.RESULT_OK) {
			// handling the picked video

			HBImageProperties mImageProperties = readImageProperties(data
					.getData());
			Intent returnIntent = new Intent();
			returnIntent.putExtra("file", mImageProperties);
			returnIntent.setData(data.getData());
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
		}

		else if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {
			// handling the picked audio

			HBImageProperties mImageProperties = readImageProperties(data
					.getData());
			Intent returnIntent = new Intent();
			returnIntent.putExtra("file", mImageProperties);
			returnIntent.setData(data.getData());
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
		}

		else {
			cancelAndFinish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The scanner connection is created on every creation. The intent is acted on only when
		// there is no saved state, so recreation does not relaunch the picker.
		scanner = new MediaScannerConnection(this, scannerClient);

		if (savedInstanceState == null) {
			
			setupFromIntent(getIntent().getExtras());
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes a marker so that savedInstanceState is non-null on recreation, which onCreate
		// uses to skip setupFromIntent.
		outState.putBoolean("activity", true);
		super.onSaveInstanceState(outState);
	}
}
