/*
 * Static bitmap helpers plus an instance that starts this library's camera and gallery activities
 * for a result. The constructor stores the activity and makes sure the app cache directory exists.
 * Each launch method passes the caller's request code both as the startActivityForResult code and
 * as the "type" extra, so the result comes back to that activity's onActivityResult. The static
 * helpers scale a bitmap to an exact size, grab a video frame, write a bitmap as JPEG into
 * internal storage and copy a content URI to a file; the video, JPEG and copy helpers catch their
 * failures and only print or log them.
 */
package com.renmetra.lib.imagepicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.renmetra.lib.common2.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Launches camera and gallery activities to pick pictures and provides bitmap helpers.
 */
public class ImagePicker {

	private static final String LOG_TAG = ImagePicker.class.getName();
	private Activity activity;
	private File imageDir;

	/**
	 * Instantiates a new ImagePicker object.
	 *
	 * @param activity the Android app activity
	 */
	public ImagePicker(Activity activity) {
		this.activity = activity;
		createImageDir();
	}
	
	/**
	 * Stretches to exactly width x height without keeping the aspect ratio, because each axis gets
	 * its own factor: a 400x200 bitmap with width 100 and height 100 gives x 0.25 and y 0.5. The
	 * parameter order is height, then width.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapOld, int height, int width){
		 int bitmapOldWidth = bitmapOld.getWidth();
         int bitmapOldHeight = bitmapOld.getHeight();
         Matrix matrix = new Matrix();
         matrix.postScale((float) width / bitmapOldWidth,
                         (float) height / bitmapOldHeight);
         return Bitmap.createBitmap(bitmapOld, 0, 0,
                         bitmapOldWidth, bitmapOldHeight, matrix, false);
 }
	 /**
	  * Returns null on API 10 or lower (the check is strictly greater than Gingerbread), and also
	  * when setting the source, getting the frame or scaling throws; the retriever is released in
	  * every case.
	  */
	 @TargetApi(10)
	 public static Bitmap getVideoFrame(String path, int height, int width) throws IOException {
     	Bitmap bmp = null;
     	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
     		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
             try {
                 retriever.setDataSource(path);
             		// With no time argument the retriever chooses the frame itself; a null frame
             		// makes scaleBitmap throw, which the RuntimeException handler catches, so null
             		// is returned.
             		Bitmap frame = retriever.getFrameAtTime();
             		bmp = scaleBitmap(frame , height, width);
             } catch (IllegalArgumentException ex) {
                 ex.printStackTrace();
             } catch (RuntimeException ex) {
                 ex.printStackTrace();
             } finally {
                 // Errors from release are swallowed so they cannot replace the bitmap already
                 // computed.
                 try {
                     retriever.release();
                 } catch (RuntimeException ex) {
                 }
             }
     	}
         return bmp;
     }

	 /**
	  * Writes name + ".jpg" into the app's internal files directory, replacing any file of that
	  * name; quality is Bitmap.compress's 0-100 JPEG quality. The absolute path is returned
	  * whether or not the write succeeded.
	  */
	 public static String saveBitmapToTempFile(Context context,Bitmap bm,String name, int quality) {
		 File pathDirectory = context.getFilesDir();
		 File myImageFile = new File(pathDirectory, name+".jpg");
		 try {
			 OutputStream fos = new FileOutputStream(myImageFile);
			 try {
				 bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				 fos.flush();
			 } finally {
				 // close sits in finally so the file handle is released even when compress or
				 // flush throws.
				 fos.close();
			 }
		 } catch (Exception e) {
			 Log.e(LOG_TAG + "#convertBitmapToTempFile", "Error writing bitmap", e);
		 }
		 return myImageFile.getAbsolutePath();
	 }

	 /**
	  * Returns true only when the URI opens, every byte is copied to outputPath and both streams
	  * close without an exception; outputPath is created or truncated.
	  */
	 public static boolean copyUriToFile(Context context, String uri, String outputPath) {
		 boolean THE_RESULT = false;
		 try {
			 InputStream inStr = context.getContentResolver().openInputStream(Uri.parse(uri));
			 try {
				 OutputStream ouStr = new FileOutputStream(outputPath);
				 try {
					 byte[] bytArr = new byte[1024];
					 int len = 0;
					 // read returns -1 at end of stream, and only len bytes of each 1024-byte
					 // chunk are written because the last read is usually partial.
					 while ((len = inStr.read(bytArr)) != -1) {
						 ouStr.write(bytArr, 0, len);
					 }
				 } finally {
					 ouStr.close();
				 }
			 } finally {
				 inStr.close();
			 }
			 THE_RESULT = true;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return THE_RESULT;

	 }



	/**
	 * mkdirs also creates missing parent directories; its boolean result is not checked.
	 */
	private void createImageDir() {
		imageDir = new File(MediaUtils.getAppCacheDirPath(activity));
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
	}

	public File getImageDir() {
		return imageDir;
	}

	public void launchCamera(int resultID) {
		Intent i = new Intent(activity,HBCameraActivity.class);
		i.putExtra("type", resultID);
		activity.startActivityForResult(i, resultID);
	}
	
	public void launchGallery(int resultID, ImageSelectionMode imageSelectionMode,boolean allowCropping) {		
		Intent i = new Intent(activity,HBGalleryActivity.class);
		// A null mode falls back to SINGLE; the gallery receives the mode as its ordinal, so
		// reordering ImageSelectionMode's constants changes what is sent.
		int type =  ImageSelectionMode.SINGLE.ordinal();
		if(imageSelectionMode != null){
			type = imageSelectionMode.ordinal();
		}
		i.putExtra("type", resultID);
		i.putExtra("image_selection", type);
		i.putExtra("allow_cropping", allowCropping);
		activity.startActivityForResult(i, resultID);
	}
	
	/**
	 * Same as launchCamera, but also passes the allow_cropping flag to the camera activity.
	 */
	public void launchCameraWithCropping(int resultID,boolean allowCroppging) {
		Intent i = new Intent(activity,HBCameraActivity.class);
		i.putExtra("type", resultID);
		i.putExtra("allow_cropping", allowCroppging);
		activity.startActivityForResult(i, resultID);
	}

	/**
	 * True when at least one installed activity handles the standard image-capture intent; this
	 * says nothing about HBCameraActivity, which is what launchCamera actually starts.
	 */
	public boolean isCameraAvailable() {
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
				PackageManager.MATCH_DEFAULT_ONLY);

		return list.size() > 0;
	}


}
