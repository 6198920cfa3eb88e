/*
 * Helpers used across the app for image decoding, storage paths, gallery queries, response maps,
 * strings, date offsets, display size and assets. Bitmap loading runs decodeBitmapFromPath into
 * decodeSampledFile, which gets a sample size from calculateInSampleSize, may scale the result,
 * and then passes it to rotateBitmap based on EXIF orientation. The list-of-maps helpers share
 * marker keys: mergeSettingsIntoData and wrapAsResultList write the count, settings and page keys,
 * and isSuccessResponse reads the settings and count keys back. storageRootHash is built at class
 * load from storageRoot, so storageRoot must stay declared above it. The display, asset and merge
 * methods are instance methods, while the rest are static.
 */
package com.renmetra.lib.common2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.download.JsonListParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public class MediaUtils {
	private static final String TAG = MediaUtils.class.getName();
	// constants for app data folder management
	public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	/**
	 * Initialized after storageRoot because static fields run in textual order. It is hashed with
	 * hashKey and passed to loadGalleryImages as the BUCKET_ID argument of the first MediaStore
	 * query.
	 */
	public static final String storageRootHash = hashKey(storageRoot);
	/**
	 * Matches any single character that is not an ASCII letter, a digit, underscore, space,
	 * percent, a square bracket, a parenthesis or an ampersand.
	 */
	public static Pattern invalidCharPattern = Pattern.compile("[^a-zA-Z0-9_ %\\[\\]\\(\\)%&]");
	/**
	 * toSafeFileName calls this with matches(), which needs the whole string, so ".*" is required
	 * after the digit. Because "." stops at line terminators, "3a\nb" does not match.
	 */
	public static Pattern digitStartPattern = Pattern.compile("^\\d.*");	
	/**
	 * containsOperator scans these, and it includes "%", which hasNoOperators does not check.
	 */
	private static String operators[] = { "+", "-", "/", "*", "%" };
	/**
	 * containsBracedOperator looks for these forms, where the operator is written inside braces.
	 */
	private static String bracedOperators[] = { "{+}", "{-}", "{/}", "{*}", "{%}" };
	public static String urlSafeChars = "@*-_.,:!?()/~'%";
	
	/**
	 * options must come from a bounds-only decode, so outWidth and outHeight hold the full image
	 * size. For a 4000x3000 image with a 1000x1000 request, heightRatio is 3 and widthRatio is 4,
	 * so 3 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// One ratio can round to 0 when only the other axis is oversized. For example, height 100
		// against reqHeight 300 rounds 0.33 to 0 while width 2000 against 1000 gives 2, so the
		// minimum of 0 is lifted to 1 here.
		if(inSampleSize<=0){
			inSampleSize=1;
		}

		return inSampleSize;
	}
	/**
	 * Converts pixel counts to inches through densityDpi and takes the diagonal. For 1080x1920 at
	 * 480 dpi, that is 2.25 and 4 inches, and sqrt(21.06) = 4.59, which the int cast truncates to
	 * 4.
	 */
	public static int getScreenDiagonal(HBBaseActivity context) {
		DisplayMetrics dm = new DisplayMetrics();	
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = (double) dm.widthPixels/dm.densityDpi;
		double y = (double) dm.heightPixels/dm.densityDpi;
		double screenInches = Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));
		return (int) screenInches;
	}
	/**
	 * @param source
	 * @param angle
	 * @return Returns a rotated bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap source, int angle) {
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// The filter flag is true, so the rotated pixels are smoothed. For 90 or 270 degrees,
			// the width and height of the result are swapped.
			return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		} catch(Exception e) {
			// Any exception, such as a null source, returns the input unchanged. OutOfMemoryError
			// is an Error, so this catch does not handle it.
			return source;
		}
	}
	
	/**
	 * Decodes in two passes: bounds first to choose a sample size, then the real decode, then an
	 * optional exact scale and an EXIF rotation. Returns null when the file is missing, cannot be
	 * decoded, or throws.
	 */
	public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {
		Bitmap displayImage = null;

		try {
			if(file.exists()) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
				// allocates no pixels. The stream is then closed because the next pass needs a
				// fresh one.
				o.inJustDecodeBounds = true;
				
				InputStream inputStream1 = new FileInputStream(file);
				BitmapFactory.decodeStream(inputStream1, null, o);
				try{
					inputStream1.close();
				}catch(Exception e){}
				
				// Non-positive bounds mean the file could not be read as an image, so null is
				// returned.
				if(o.outWidth > 0 && o.outHeight > 0) {
					// sample size comes from the decoded bounds
					int sampleSize = calculateInSampleSize(o, reqWidth, reqHeight);
					// A fresh Options object clears inJustDecodeBounds; otherwise the second
					// decode would again return no bitmap.
					o = new BitmapFactory.Options();

					o.inSampleSize = sampleSize;
					InputStream inputStream = new FileInputStream(file);
					displayImage = BitmapFactory.decodeStream(inputStream, null, o);
					try{
						inputStream.close();
					}catch(Exception e){}
					
					android.media.ExifInterface exif;
					
					// An IOException from ExifInterface or an OutOfMemoryError in this block
					// leaves displayImage as it was at that point, possibly scaled but not
					// rotated.
					try {
						int imageWidth = displayImage.getWidth();
						int imageHeight = displayImage.getHeight();
						
						// Scaling happens only when sampling did nothing. For a 1400x1000 image
						// with a 1000x1000 request, both ratios round to 1, so this branch runs.
						// Only the width exceeds, so height becomes 1000*1000/1400 = 714 and the
						// bitmap is scaled to 1000x714.
						if(o.inSampleSize == 1 && (imageWidth > reqWidth || imageHeight > reqHeight)) {
							// When both sides exceed the request, the bitmap is scaled to exactly
							// reqWidth x reqHeight, which can change its aspect ratio.
							if(imageWidth > reqWidth && imageHeight > reqHeight){
								reqWidth = reqWidth;
								reqHeight = reqHeight;
							} else if(imageWidth > reqWidth) {
								reqWidth = reqWidth;
								int height = (reqWidth * imageHeight)/imageWidth;
								reqHeight = (height > reqHeight) ? reqHeight : height;
							} else {
								int width = (reqHeight * imageWidth)/imageHeight;
								reqWidth = (width > reqWidth) ? reqWidth : width;
								reqHeight = reqHeight;
							}
							displayImage = Bitmap.createScaledBitmap(displayImage, reqWidth, reqHeight, false);
						}
						
						// EXIF is read from the original file after scaling. Only the 90, 180 and
						// 270 rotation values change the bitmap; other orientation values,
						// including flips, leave it as decoded.
						exif = new android.media.ExifInterface(file.getAbsolutePath());
						int orientation = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1);

						switch (orientation) {
							case ExifInterface.ORIENTATION_ROTATE_270:
								displayImage = MediaUtils.rotateBitmap(displayImage, 270);
								break;
							case ExifInterface.ORIENTATION_ROTATE_180: 
								displayImage = MediaUtils.rotateBitmap(displayImage, 180);
								break;
							case ExifInterface.ORIENTATION_ROTATE_90: 
								displayImage = MediaUtils.rotateBitmap(displayImage, 90);
								break;
						}					
					} catch (IOException e) {
					} catch (OutOfMemoryError e) {}
				}	
			}
		} catch(Exception e) {
		}
		return displayImage;
	}
	
	/**
	 * A null path makes new File throw, and the catch then returns null.
	 */
	public static Bitmap decodeBitmapFromPath(String imagePath, int reqWidth, int reqHeight) {
		Bitmap displayImage = null;
		try {
			File file = new File(imagePath);
			return decodeSampledFile(file, reqWidth, reqHeight);
		} catch(Exception e) {}
		return displayImage;
	}
	
	/**
	 * Same two-pass sampling and exact scaling as decodeSampledFile, but with no EXIF rotation,
	 * since there is no file path to read tags from. Null bytes return null.
	 */
	public static Bitmap decodeBitmapFromBytes(byte imageBytes[], int reqWidth, int reqHeight) {	
		Bitmap displayImage = null;
		if(imageBytes != null) {
			try {
				InputStream inputStream1 = new ByteArrayInputStream(imageBytes);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				
				BitmapFactory.decodeStream(inputStream1, null, o);
				try{
					inputStream1.close();
				}catch(Exception e){}
				
				// Bytes that are not a decodable image leave the bounds at zero or below, so null
				// is returned.
				if(o.outWidth > 0 && o.outHeight > 0) {
					// sample size comes from the decoded bounds
					int sampleSize = calculateInSampleSize(o, reqWidth, reqHeight);
					o = new BitmapFactory.Options();
	
					o.inSampleSize = sampleSize;
					InputStream inputStream = new ByteArrayInputStream(imageBytes);

					displayImage = BitmapFactory.decodeStream(inputStream, null, o);
					try{
						inputStream.close();
					}catch(Exception e){}
					try {
						int imageWidth = displayImage.getWidth();
						int imageHeight = displayImage.getHeight();
						
						if(o.inSampleSize == 1 && (imageWidth > reqWidth || imageHeight > reqHeight)) {
							if(imageWidth > reqWidth && imageHeight > reqHeight){
								reqWidth = reqWidth;
								reqHeight = reqHeight;
							} else if(imageWidth > reqWidth) {
								reqWidth = reqWidth;
								int height = (reqWidth * imageHeight)/imageWidth;
								reqHeight = (height > reqHeight) ? reqHeight : height;
							} else {
								int width = (reqHeight * imageWidth)/imageHeight;
								reqWidth = (width > reqWidth) ? reqWidth : width;
								reqHeight = reqHeight;
							}
							displayImage = Bitmap.createScaledBitmap(displayImage, reqWidth, reqHeight, false);
						}
					} catch (OutOfMemoryError e) {}
				}	
		
			} catch(Exception e) {}
		}
		return displayImage;
	}
	
	/**
	 * Descends through the first element of nested lists until it reaches a LinkedHashMap, so
	 * [[{a=1}]] yields {a=1}. An empty list, a plain HashMap or any other type yields a new empty
	 * map. The recursion always returns a LinkedHashMap, so the cast on each level holds.
	 */
	public static Object unwrapFirstMap(Object mapArrayList){
		LinkedHashMap<String,Object> currData=new LinkedHashMap<String, Object>();
		if(ArrayList.class.isInstance(mapArrayList)){
			ArrayList<Object>  aList=(ArrayList<Object>) mapArrayList;
			if(aList!=null && !aList.isEmpty()){
				currData=(LinkedHashMap<String, Object>) unwrapFirstMap(aList.get(0));
			}
		}else if(LinkedHashMap.class.isInstance(mapArrayList)){
			currData=(LinkedHashMap<String, Object>) mapArrayList;
		}
		return currData;
	}
	/**
	 * Only exact density values are named; any other value, such as 400, returns "NODPI".
	 */
	public static String getDensityName(int density) {
        String dpiName = "NODPI";
        switch (density) {
            case 120:
                dpiName = "LDPI";
                break;
            case 160:
                dpiName = "MDPI";
                break;
            case 240:
                dpiName = "HDPI";
                break;
            case 320:
                dpiName = "XHDPI";
                break;
            case 480:
                dpiName = "XXHDPI";
                break;
            case 640:
				dpiName = "XXXHDPI";
				break;
        }
        return dpiName;
    }

    /**
     * Uses the external storage root when it is mounted, and the app cache directory otherwise. A
     * package a.b.c maps to HB/a_b_c under that base. The path is returned whether or not mkdirs
     * succeeded, and "" is returned only on an exception.
     */
    public static String getAppDataDirPath(ContextProvider context) {
    	String returnPath="";
    	try {
	    	File baseDir=null;
	    	boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    	if(isSDPresent) {
	    	  baseDir = Environment.getExternalStorageDirectory();
	    	}else{
	    		baseDir = context.getCacheDir();
	    	}
	    	File filesDir = new File(baseDir, "HB/"+(context.getPackageName()).replace(".", "_"));
			if(!filesDir.exists()) {
				filesDir.mkdirs();
			}
			returnPath= filesDir.getAbsolutePath();
    	} catch(Exception e) {e.printStackTrace();}
    	return returnPath;
    }
    
    /**
     * With an empty path, scans the asset root; otherwise it scans the given directory. Returns
     * only the file name of the first ".sqlite" entry in listing order, or "" when none is found.
     */
    public static String findSqliteDatabase(ContextProvider context,String sqlitePath) {
    	String fileName="";
    	try {
    		if(TextUtils.isEmpty(sqlitePath)){
    			String[] files=context.getAssets().list("");
    			for(String currFile:files){
    				if(currFile.endsWith(".sqlite")){
    					fileName=currFile;
    					break;
    				}
    			}
    		}else{
    			File sqlitePathFile=new File(sqlitePath);
    			if (sqlitePathFile.exists()) {
    				// listFiles returns null for a path that is not a directory, and the loop then
    				// throws into the catch, so "" is returned.
    				File[] files=sqlitePathFile.listFiles();
    				for(File currFile: files) {
    					if(currFile.isFile() && currFile.getName().endsWith(".sqlite")) {
    						fileName=currFile.getName();
    						break;
    					}
    				}
    			}
    		}
		} catch(Exception e) {
			e.printStackTrace();
		}
    	return fileName;
    }

	/**
	 * Lowercases before hashing, so "ABC" and "abc" give the same key. The result is
	 * String.hashCode in decimal and may be negative. A null argument throws.
	 */
	public static String hashKey(String str) {
		return String.valueOf(str.toLowerCase().hashCode());
	}

	public static ArrayList<Object> loadGalleryImages(Context context) {
		String[] columnsToSelect1 = { MediaStore.Images.Media.DATA };
		String[] columnsvalues1 = { storageRootHash };
		String wherevalues1 = MediaStore.Images.Media.BUCKET_ID + " = ?";

		Cursor imagesCursor1 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columnsToSelect1, wherevalues1, columnsvalues1, null);
		if (imagesCursor1 != null) {
			imagesCursor1.close();
		}
		String columns[] = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE };
		// Queries every external image with these five columns, with no filter and no sort order.
		Cursor imagesCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

		ArrayList<Object> imageCollection = new ArrayList<Object>(imagesCursor.getCount());
		if(imagesCursor.moveToFirst()) {
			int fileColumn = imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			do {
				String path = null;
				// single image
				LinkedHashMap<String, Object> imageData = new LinkedHashMap<String, Object>();
				// Every column is stored as a string under its own column name, including _ID and
				// SIZE.
				for(int i = 0; i < imagesCursor.getColumnCount(); i++) {
					imageData.put(imagesCursor.getColumnName(i), imagesCursor.getString(i));

				}
				path = imagesCursor.getString(fileColumn);
				File f = new File(path);
				Uri.fromFile(f);
				// image_path is a content URI built as the external images URI, then "/", then the
				// row _ID, for example ending in "/42".
				imageData.put("image_path", Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + File.separator + imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media._ID))).toString());
				imageCollection.add(imageData);
			} while(imagesCursor.moveToNext());
		}
		imagesCursor.close();
		return imageCollection;
	}

	/**
	 * A null argument yields a new placeholder map with an Integer count of 0 and success "0".
	 * Otherwise the caller's map is modified in place with a String count of "1" and success "1".
	 * In both cases the map is returned as the single element of a new list.
	 */
	public static ArrayList<Object> wrapAsResultList(LinkedHashMap<String, Object> pageData) {
		ArrayList<Object> wrappedList=new ArrayList<Object>();
		if(pageData==null){
			pageData=new LinkedHashMap<String, Object>();
			pageData.put("@@##listdataCount@@##", 0);
			pageData.put("success", "0");
			pageData.put("message", "Data not found!");
		}else{
			pageData.put("@@##listdataCount@@##", "1");
			pageData.put("success","1");
			pageData.put("message","Data found successfully!");
		}
		
		wrappedList.add(pageData);
		return wrappedList;
	}
	
	/**
	 * Starts a page map with empty "controls" and "data_sources" maps, ready to be filled by the
	 * caller.
	 */
	public static LinkedHashMap<String,Object> newPageData(){
		LinkedHashMap<String, Object> pageData=new LinkedHashMap<String, Object>();
		pageData.put("controls",new LinkedHashMap<String, Object>());
		pageData.put("data_sources",new LinkedHashMap<String, Object>());
		return pageData;
	}
	
	/**
	 * Defaults to true and returns false only when the first element has the settings marker key,
	 * its settings success is not "1" (compared ignoring case), and the count is missing or not
	 * positive. For example, settings success "0" with count 3 gives true, and with count 0 gives
	 * false.
	 */
	public static final boolean isSuccessResponse(ArrayList<Object> responseData){
		boolean success=true;
		int dataCount=-99;
		LinkedHashMap<String,Object> settingsDict=null;
		if(responseData!=null && !responseData.isEmpty()){
			// The first element must be a LinkedHashMap. Any other type throws a
			// ClassCastException, which this method does not catch.
			LinkedHashMap<String,Object> currData=(LinkedHashMap<String, Object>) responseData.get(0);
			if(currData!=null && currData.containsKey("###$@@settings@@$###")){
				settingsDict=(LinkedHashMap<String, Object>) currData.get("###$@@settings@@$###");
				if(currData.containsKey("@@##listdataCount@@##") && !TextUtils.isEmpty(String.valueOf(currData.get("@@##listdataCount@@##")))){
					// A null count value becomes the text "null", so parseInt throws, as it does
					// for any non-numeric count.
					dataCount=Integer.parseInt(String.valueOf(currData.get("@@##listdataCount@@##")));
				}
				
				// Missing settings, or a missing or empty success entry, becomes "" here, which
				// then depends on dataCount alone.
				String settingsData= settingsDict!=null && settingsDict.containsKey("success") && !TextUtils.isEmpty(String.valueOf(settingsDict.get("success"))) ? String.valueOf(settingsDict.get("success")) : "";
				
				if(("1".equalsIgnoreCase(settingsData)) || (dataCount>0)){
					success=true;
				}else{
					success=false;
				}
			}
		}
		return success;
	}
	/**
	 * Copies original[start, to) into a new array, padding with zeros past the end of the source.
	 * With length 5, start 3 and to 7, resultLength is 4 and copyLength is min(4, 2) = 2, giving
	 * [o3, o4, 0, 0]. start > to, or start outside 0..length, throws.
	 */
	public static int[] copyIntRange(int[] original, int start, int to) {       
	    if (start > to) {
	        throw new IllegalArgumentException();
	    }
	    int originalLength = original.length; 
	    if (start < 0 || start > originalLength) {
	        throw new ArrayIndexOutOfBoundsException();
	    }
	    int resultLength = to - start;
	    int copyLength = Math.min(resultLength, originalLength - start);
	    int[] result = new int[resultLength];
	    System.arraycopy(original, start, result, 0, copyLength);
	    return result;
	}
	/**
	 * Writes a drawable resource as a PNG into the directory from getAppDataDirPath and returns
	 * its absolute path. Returns "" when the name is empty, the directory cannot be resolved, or
	 * writing fails.
	 */
	public static String saveDrawableToSdCard(ContextProvider context, String drawableName) {
		String outputPath="";
		try {
			if(TextUtils.isEmpty(drawableName)){
				return outputPath;
			}
			String tempDir=MediaUtils.getAppDataDirPath(context);
			if(TextUtils.isEmpty(tempDir)){

				return outputPath;
			}
			
			int id = ResourceUtils.getDrawableId(context, drawableName);
			// An id of 0 returns a path under the directory using the name as given, without
			// writing any file.
			if(id==0){
				return new File(tempDir, drawableName).getAbsolutePath();
			}
			String fileName=drawableName;
			// Cuts at the first dot, so "icon.png" becomes "icon" and "a.b.png" becomes "a" before
			// ".png" is appended.
			if(drawableName.contains(".")){
				fileName=drawableName.substring(0, drawableName.indexOf("."));
			}
			// decodeResource gives null for resources it cannot decode as a bitmap. compress then
			// throws, and the catch returns "".
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), id);
			File file = new File(tempDir, fileName+".png");
			FileOutputStream fOut = new FileOutputStream(file);

			// The finally block closes the stream even when compress or flush throws. outputPath
			// is set only after both succeed.
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
			outputPath=file.getAbsolutePath();
		} catch(IOException e) {
			Logger.error(TAG+" saveDrawableToSdCard ",  e.getMessage());
		} catch(Exception e) {
			Logger.error(TAG+" saveDrawableToSdCard ",  e.getMessage());
		}
		return outputPath;
	}
	
	/**
	 * Cuts at the first dot, not the last, so "archive.tar.gz" becomes "archive" and ".hidden"
	 * becomes "". A null argument throws.
	 */
	public static String stripExtension(String source) {
		String outputString=source;
		if(outputString.contains(".")) {
			outputString = outputString.substring(0,outputString.indexOf("."));
		}
		return outputString;
	}

	/**
	 * Returns false when there is no connectivity service, no active network, or any exception.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isNetworkConnected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if(info != null) {
					isNetworkConnected =  (info.isConnected());
				}
			}
		} catch(Exception e) {}
		return isNetworkConnected;
	}
	
	/**
	 * True only for the large and xlarge screen size classes, and only on API level 13 or higher.
	 * Normal and small screens return false.
	 */
	public static boolean isTablet(ContextProvider context) {
		final int screenLayout = context.getResources().getConfiguration().screenLayout;
		return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && 
				     ( (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
						|| ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE )));
		
	}
	
	/**
	 * Strips the extension, prefixes "a" when the name starts with a digit, then replaces every
	 * character other than letters, digits, "_" and "-" with "_". For example, "3 cats.jpg"
	 * becomes "3 cats", then "a3 cats", then "a3_cats".
	 */
	public static String toSafeFileName(String str){
		str=stripExtension(str);
		boolean doesFileStartWithNumber=digitStartPattern.matcher(str).matches();
		str=doesFileStartWithNumber ? "a"+str: str;
		str=str.replaceAll("[^a-zA-Z0-9_-]", "_");
		return str;
	}
	
	/**
	 * Resolves the same HB/package directory as getAppDataDirPath, but takes a plain Context. For
	 * one package, both return the same path.
	 */
	public static String getAppCacheDirPath(Context context) {
		String appCacheDirPath = "";
		try {
			File baseDir = null;
			boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (isSDPresent) {
				baseDir = Environment.getExternalStorageDirectory();
			} else {
				baseDir = context.getCacheDir();
			}
			File filesDir = new File(baseDir, "HB/" + (context.getPackageName()).replace(".", "_"));
			if (!filesDir.exists()) {
				filesDir.mkdirs();
			}
			appCacheDirPath = filesDir.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appCacheDirPath;
	}

	
	/**
	 * For each piece that ArrayUtils.split returns for the "{" delimiter, takes the text before
	 * that piece's last "}" as a key. The LinkedHashMap keeps keys in first-seen order and drops
	 * duplicates. All values are "" placeholders.
	 */
	public static LinkedHashMap<String,Object> parseBracedKeys(String sqlString){
		LinkedHashMap<String, Object> keyList=new LinkedHashMap<String, Object>();
		try {
			if(!TextUtils.isEmpty(sqlString)){
				String arr[]=ArrayUtils.split("{", sqlString);
				if(arr!=null){
				for(String currKey: arr){
					if(currKey.contains("}")){
						int lastIndex=currKey.lastIndexOf("}");
						keyList.put(currKey.substring(0, lastIndex), "");
					}
				}}
			}
		} catch (Exception e) {
			Logger.error(TAG+" getListFormatedString ",  e.getMessage());
		}
		
		return keyList;
	} 
	
	/**
	 * Builds an MD5 name that keeps the original extension. Returns "" when there is no dot,
	 * because indexOf gives -1 and substring throws.
	 */
	public static String md5FileName(String fileName){
		String outName="";
		try{
			StringBuilder extBuilder = new StringBuilder(fileName).reverse();
			// Reversing the name and finding its first dot yields the text after the last dot, so
			// "a.b.jpg" keeps "jpg".
			String ext = new StringBuilder(extBuilder.substring(0, extBuilder.indexOf("."))).reverse().toString();
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(fileName.getBytes());
			byte[] bytes = m.digest();
			StringBuffer s = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Each byte is written without zero padding, so a byte of 0x0a becomes "a" and the
				// name can be shorter than 32 hex digits.
				s.append(Integer.toHexString(bytes[i] & 0xFF));
			}
			outName = s.toString()+"."+ext;
			
		} catch(Exception e){
			if(e!=null){
				e.printStackTrace();
			}
		}
		return outName;
	}
	
	/**
	 * Checks only +, -, * and /, not %. So "a%b" counts as having no operators here, while
	 * containsOperator returns true for it.
	 */
	public static boolean hasNoOperators(String checkstring) {
		return !(checkstring.contains("+")
				|| checkstring.contains("-")
				|| checkstring.contains("*")
				|| checkstring.contains("/")
				);
	}
	public static boolean containsOperator(String dynamicString) {
		boolean hasOperator=false;
		for(String currOpr:MediaUtils.operators) {
			if(dynamicString.contains(currOpr)) {
				hasOperator=true;
				break;
			}
		}
		return hasOperator;
	}
	
	/**
	 * Matches only the braced forms, so "{price}{*}{qty}" returns true and "{price}*{qty}" returns
	 * false.
	 */
	public static boolean containsBracedOperator(String dynamicString) {
		boolean hasOperator=false;
		for(String currOpr: bracedOperators) {
			if(dynamicString.contains(currOpr)) {
				hasOperator=true;
				break;
			}
		}
		return hasOperator;
	}
	
	/**
	 * Returns the numeric orientation tag as text: "1" when the tag is absent, since that is the
	 * normal default, and "0" when the file cannot be read.
	 */
	public static String getExifOrientation(String filePath) {
    	String orientation = "0";
    	try {
            ExifInterface ei = new ExifInterface(filePath);
            orientation = String.valueOf(ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
    	} catch(Exception e) {}
    	return orientation;
    }
	
	/**
	 * innerHtml is inserted as is, with no escaping. The stylesheet link is relative, so it
	 * resolves against whatever base URL the page is loaded with.
	 */
	public static String wrapHtml(String innerHtml) {
		  return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> "
		  + "<html>" 
		  + "<head>" 
		  + "<LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/>" 
		  + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" 
		  + "</head>" 
		  + "<body style=\"padding:0;margin:0\">" + innerHtml + "</body>" 
		  + "</html>";
		 }

	/**
	 * Handles only text starting with "{today", returning null for anything else, including null
	 * input. A "-" anywhere selects subtraction and is checked before "+". The last piece's final
	 * character is the unit (d, m or y) and the rest is the number, so "{today-3d" gives now minus
	 * 3 days. A trailing "}" left on that piece makes parseInt fail, which returns null.
	 */
	public static Calendar parseDateOffset(String dateExpression) {
		try {
			if (dateExpression.startsWith("{today")) {
				String inputDate = dateExpression.trim();

				if (inputDate.contains("-")) {
					String[] splitValues = inputDate.split("-");
					if (splitValues != null && splitValues.length > 0) {
						String dateOffsetExpr = splitValues[splitValues.length - 1].trim();
						char periodSpecifier = dateOffsetExpr.charAt(dateOffsetExpr.length() - 1);
						int offsetValue = Integer.parseInt(dateOffsetExpr.substring(0, dateOffsetExpr.length() - 1));
						Calendar calendar = Calendar.getInstance();
						switch (periodSpecifier) {
						case 'd':
							calendar.add(Calendar.DATE, -offsetValue);
							return calendar;
						case 'm':
							calendar.add(Calendar.MONTH, -offsetValue);
							return calendar;
						case 'y':
							calendar.add(Calendar.YEAR, -offsetValue);
							return calendar;
						// An unknown unit letter returns the current time with no offset applied.
						default:
							return calendar;
						}
					}
				} else {
					String[] splitValues = inputDate.split("[+]");
					if (splitValues != null && splitValues.length > 0) {
						String dateOffsetExpr = splitValues[splitValues.length - 1].trim();
						char periodSpecifier = dateOffsetExpr.charAt(dateOffsetExpr.length() - 1);
						int offsetValue = Integer.parseInt(dateOffsetExpr.substring(0, dateOffsetExpr.length() - 1));
						Calendar calendar = Calendar.getInstance();
						switch (periodSpecifier) {
						case 'd':
							calendar.add(Calendar.DATE, offsetValue);
							return calendar;
						case 'm':
							calendar.add(Calendar.MONTH, offsetValue);
							return calendar;
						case 'y':
							calendar.add(Calendar.YEAR, offsetValue);
							return calendar;
						default:
							return calendar;
						}
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	/**
	 * Parses the same way as parseDateOffset, but the units are h, H, M and S. Calendar.add
	 * carries over, so both HOUR and HOUR_OF_DAY shift by whole hours. Here M means minutes, while
	 * in parseDateOffset m means months.
	 */
	public static Calendar parseTimeOffset(String dateExpression) {
		try {
			if (dateExpression.startsWith("{today")) {
				String inputDate = dateExpression.trim();

				if (inputDate.contains("-")) {
					String[] splitValues = inputDate.split("-");
					if (splitValues != null && splitValues.length > 0) {
						String dateOffsetExpr = splitValues[splitValues.length - 1].trim();
						char periodSpecifier = dateOffsetExpr.charAt(dateOffsetExpr.length() - 1);
						int offsetValue = Integer.parseInt(dateOffsetExpr.substring(0, dateOffsetExpr.length() - 1));
						Calendar calendar = Calendar.getInstance();
						switch (periodSpecifier) {
						case 'h':
							calendar.add(Calendar.HOUR, -offsetValue);
							return calendar;
						case 'M':
							calendar.add(Calendar.MINUTE, -offsetValue);
							return calendar;
						case 'S':
							calendar.add(Calendar.SECOND, -offsetValue);
							return calendar;
						case 'H':
							calendar.add(Calendar.HOUR_OF_DAY, -offsetValue);
							return calendar;
						default:
							return calendar;
						}
					}
				} else {
					String[] splitValues = inputDate.split("[+]");
					if (splitValues != null && splitValues.length > 0) {
						String dateOffsetExpr = splitValues[splitValues.length - 1].trim();
						char periodSpecifier = dateOffsetExpr.charAt(dateOffsetExpr.length() - 1);
						int offsetValue = Integer.parseInt(dateOffsetExpr.substring(0, dateOffsetExpr.length() - 1));
						Calendar calendar = Calendar.getInstance();
						switch (periodSpecifier) {
						case 'h':
							calendar.add(Calendar.HOUR, offsetValue);
							return calendar;
						case 'M':
							calendar.add(Calendar.MINUTE, offsetValue);
							return calendar;
						case 'S':
							calendar.add(Calendar.SECOND, offsetValue);
							return calendar;
						case 'H':
							calendar.add(Calendar.HOUR_OF_DAY, offsetValue);
							return calendar;
						default:
							return calendar;
						}
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Uses getSize on API level 13 and above, and the deprecated getWidth on older versions.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public int getDisplayWidth(Activity activity) {
		int width = 0;
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();

			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth(); // Deprecated
		}
		return width;
	}
	
	/**
	 * Puts a single map into a one-element list and passes a list through unchanged; any other
	 * type gives an empty list. The path lookup is done by KeyPathResolver.findValue, and "" is
	 * returned if it throws.
	 */
	public Object getChildMapData(Object parent, String dataPath) {
		try {
			KeyPathResolver kResolver = new KeyPathResolver();
			ArrayList<Object> data = new ArrayList<Object>();
			
			if(LinkedHashMap.class.isInstance(parent)) {
				data.add(parent);
			} else if(ArrayList.class.isInstance(parent)) {
				data = (ArrayList<Object>) parent;
			}
			return kResolver.findValue(dataPath, data);
		} catch(Exception e) {
			Logger.error(TAG + " getChildMapData ", e.getMessage());									
		}
		return "";
	}
	
	/**
	 * Returns "" when the asset is missing or cannot be read.
	 */
	public String readAssetString(Context context, String configFilePath) {
		String result = "";
		// Try to open a configuration file and read the stream
		try {
			// Read the asset
			InputStream inputStream = context.getAssets().open(configFilePath);
			result = readStreamToString(inputStream);
		} catch(Exception e) {
			Logger.error(TAG + " getStringFromConfigFile ", e.getMessage());
		}
		return result;
	}
	
	/**
	 * readLine strips line terminators and the lines are joined with no separator, so "a\nb"
	 * becomes "ab". The given stream is closed after reading, so callers cannot reuse it.
	 */
	public String readStreamToString(InputStream inputStream) {
		
		StringBuilder sBuilder = new StringBuilder();
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			for(String line = reader.readLine(); line != null; line = reader.readLine()) {
				sBuilder.append(line);
			}
			inputStream.close();
		} catch(Exception e) {
			if(e!=null)
				e.printStackTrace();
		}
		return sBuilder.toString();
	}
	
	/**
	 * Reads an asset, renames "MAIN_VIEW" tokens, parses it as a JSON list and returns its first
	 * element, or an empty map.
	 */
	public LinkedHashMap<String,Object> loadAssetMap(ContextProvider context,String assetName, String mappedWindowVar) {
		LinkedHashMap<String,Object> mapData=new LinkedHashMap<String,Object>();
		try {
			String dataString = "";
			dataString = readStreamToString(context.getAssets().open(assetName));
			if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(mappedWindowVar)) {
				// replaceAll also matches inside longer tokens: with mappedWindowVar "2",
				// "MAIN_VIEW_X" becomes "MAIN_VIEW_2_X". A "$" or "\" in mappedWindowVar is
				// treated as a replacement group or escape.
				dataString = dataString.replaceAll("MAIN_VIEW", "MAIN_VIEW_" + mappedWindowVar);
			}

			JsonListParser jsonParser = new JsonListParser();
			ArrayList<Object> arrayData = jsonParser.parseList(dataString);
			mapData = (arrayData.size() > 0) ? (LinkedHashMap<String, Object>) arrayData.get(0) : mapData;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapData;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public int getDisplayHeight(Activity activity) {
		int height = 0;
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight(); // Deprecated
		}
		return height;
	}
	
	/**
	 * Expects a list whose first map has "data" (a list or a map) and optional "settings". It
	 * returns the page list with settings copied onto the first page, plus marker keys that
	 * isSuccessResponse reads. Without "data", the input is returned unchanged. A cast failure is
	 * caught, and the original list is returned.
	 */
	public ArrayList<Object> mergeSettingsIntoData(ArrayList<Object> mainList){
		ArrayList<Object> wrapped=mainList;
		try {
			if(mainList!=null && !mainList.isEmpty()  && mainList.size()>0 && (LinkedHashMap.class.isInstance(mainList.get(0)))){
				LinkedHashMap<String,Object> currData=(LinkedHashMap<String,Object>)mainList.get(0);
				if(currData!=null && !currData.isEmpty()){ 
					LinkedHashMap<String,Object> settingsDict=null;
					if(currData.containsKey("settings")){
						settingsDict=(LinkedHashMap<String,Object>)currData.get("settings");
					}
					if(currData.containsKey("data")){
						Object dataObj=currData.get("data");
						ArrayList<Object> pageListData=null;
						LinkedHashMap<String,Object> pageData=new LinkedHashMap<String, Object>();
						
						if(ArrayList.class.isInstance(dataObj)){
							pageListData=(ArrayList<Object>)dataObj;
							if(pageListData!=null && !pageListData.isEmpty() && pageListData.size()>0){
								pageData=(LinkedHashMap<String,Object>)pageListData.get(0);
							}
						}else if(LinkedHashMap.class.isInstance(dataObj)){
							pageData=(LinkedHashMap<String,Object>)dataObj;
						}
						if(pageData==null){
							pageData=new LinkedHashMap<String,Object>();
						}
						// The shallow copy is taken before the settings entries are merged, so it
						// holds only the page's own keys.
						pageData.put("##CURRENT_PAGE_DICT##", ((LinkedHashMap<String,Object>)pageData.clone()));
						if(settingsDict!=null){
							for(String keyPath:settingsDict.keySet()){
								// Settings entries overwrite page keys of the same name.
								pageData.put(keyPath, settingsDict.get(keyPath));
							}
						}
						pageData.put("###$@@settings@@$###", settingsDict);
						// A map or empty data list gets a new single-element list with count 0. A
						// non-empty list gets its first element replaced and a count equal to the
						// list size, so a 3-item list stores 3.
						if(pageListData==null || pageListData.isEmpty()){
							pageData.put("@@##listdataCount@@##",0);
							pageListData=new ArrayList<Object>();
							pageListData.add(pageData);
						}else{
							pageData.put("@@##listdataCount@@##",pageListData.size());
							pageListData.set(0, pageData);
						}
						wrapped=pageListData;
					}
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return wrapped;
	}
	
	/**
	 * Hashes ANDROID_ID with MD5 and renders the signed BigInteger's absolute value in base 36,
	 * giving at most 25 characters. A null ID returns the fixed literal unhashed. If hashing
	 * throws, the raw ID is returned.
	 */
	public String getAndroidIdHash(Context context) {
		String device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(device_id==null){
			device_id = "12356789";
		}else{
			try {
				byte[] bytesOfMessage;
				bytesOfMessage = device_id.getBytes();
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(bytesOfMessage);
				byte[] digest = md.digest();
				BigInteger bi = new BigInteger(digest);
				device_id = bi.abs().toString(36);
			} catch(Exception e) {
				if(e!=null){
					e.printStackTrace();
				}
			}
		}
		return device_id;
	}
}
