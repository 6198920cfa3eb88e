/*
 * Reads the source and output uris from the starting intent, decodes the source once in onCreate
 * and builds the screen in code; Done crops the kept bitmap and writes it out. Each exit sets a
 * result before finish: a decode or save exception goes through fail, which puts the exception
 * itself in the error extra, and onCreate returns before building any view when decoding fails.
 */
package com.renmetra.crop.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen that Cropper starts: shows the image and, on Done, writes its largest centred
 * square to the output uri. Cancel answers RESULT_CANCELED; a failure answers 404 with the error.
 */
public class CropImageActivity extends Activity {

	/** Longest side the image is decoded to, so large photos fit in memory. */
	private static final int MAX_SIDE = 2048;

	private Uri source;
	private Uri output;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		source = intent.getData();
		output = (Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			bitmap = decode(source);
		} catch (Exception e) {
			fail(e);
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button done = new Button(this);
		done.setText(android.R.string.ok);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCrop();
			}
		});
		buttons.addView(cancel);
		buttons.addView(done);
		root.addView(buttons);
		setContentView(root);
	}

	/**
	 * Decodes twice: first only the bounds, then with inSampleSize doubled until the longest side
	 * fits MAX_SIDE. A 5000x3000 photo gets 4 (5000/2 = 2500 is still over 2048, 5000/4 = 1250 is
	 * not) and decodes to 1250x750. The stream is opened again for the second pass because the
	 * first pass has read it.
	 */
	private Bitmap decode(Uri uri) throws Exception {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, bounds);
		} finally {
			in.close();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		in = getContentResolver().openInputStream(uri);
		try {
			Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
			// A null bitmap means the data could not be decoded as an image; throwing sends the
			// case to fail.
			if (decoded == null) {
				throw new IllegalArgumentException("Not an image: " + uri);
			}
			return decoded;
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the centred square, as PNG, to the output uri and answers RESULT_OK with that uri.
	 */
	void saveCrop() {
		try {
			// The square's side is the shorter side, centred on the longer one: a 1250x750 bitmap
			// gives side 750, x offset (1250 - 750) / 2 = 250 and y offset 0.
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			OutputStream out = getContentResolver().openOutputStream(output);
			try {
				cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			Intent result = new Intent();
			result.putExtra(MediaStore.EXTRA_OUTPUT, output);
			setResult(RESULT_OK, result);
			finish();
		} catch (Exception e) {
			fail(e);
		}
	}

	private void fail(Exception e) {
		Intent result = new Intent();
		result.putExtra(Cropper.EXTRA_ERROR, e);
		setResult(Cropper.RESULT_ERROR, result);
		finish();
	}
}
