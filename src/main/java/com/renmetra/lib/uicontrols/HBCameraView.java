/*
 * Displays a camera preview as a layout-configured control and turns each captured JPEG into a
 * saved image file, whose path the control exposes as its data. jpegCallback hands each shot to
 * PhotoCaptureTask, which writes a temp_ file, then a sampled and rotated copy, and connects
 * mediaScannerConnection. MediaScanClient then scans the temp file, deletes it and moves path to
 * that copy (newpath). The view, its callbacks and the task share path, newpath, the scanner
 * connection, the device size, the preview and the listener through direct field access.
 * getImageData and getMapData later read path, adding MediaStore metadata and the file bytes.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.imagepicker.HBImageProperties;
import com.renmetra.lib.imagepicker.ImagePicker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

public class HBCameraView extends FrameLayout implements ICommonControlWork {

	/**
	 * Type code passed to both the attribute handler and ControlCommonUtils.
	 */
	public static final int CONTROL_TYPE_ID = 4;
	private static final String LOG = HBCameraView.class.getName();
	private HBBaseActivity baseActivity;
	private String clickHandlerControlId;
	HBCameraPreview hbCameraPreview;
	private IListItemControlCallback listIListItemControlCallback;
	private LinkedHashMap<String, Object> mapData;
	OnPictureTakenListner pictureTakenListner;
	private String receiverId;
	/**
	 * Attribute names looked up in the res-auto namespace by the two-argument constructor.
	 */
	private final String RECEIVERID = "hbReceiverId";
	private final String CLICK_HANDLER_CONTROL = "setClickListnerControl";
	private final String CAMERA_MODE = "hbCameraMode";
	/**
	 * "image" takes a still on click; any other mode records video. Read from the layout.
	 */
	private String cameraMode = "image";
	/**
	 * True while the preview records video.
	 */
	private boolean recording;

	/**
	 * Bounds in pixels for sampling decoded images, read by PhotoCaptureTask and setValue; they
	 * keep 480 by 800 unless initDeviceHeightWidth succeeds.
	 */
	int DEVICE_WIDTH = 480;
	int DEVICE_HEIGHT = 800;
	public Camera.PictureCallback jpegCallback = new JpegPictureCallback(this);
	/**
	 * Path reported as this control's data: cleared when a shot arrives, set to the temp_ file
	 * while saving, and switched to newpath by MediaScanClient once the scan completes.
	 */
	String path="";
	/**
	 * Path of the rotated copy written by PhotoCaptureTask; it becomes path after the scan
	 * completes.
	 */
	String newpath="";
	/* MediaScanner connection to initiate media scanning after save image file */
	MediaScannerConnection mediaScannerConnection;
	private AttributeHandler clsAttributeHandler;
	private String strPackageName;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	private Context context;

	/**
	 * Called after a capture is saved, with the preview already stopped; with no listener set, or
	 * after a failed save, the preview restarts instead.
	 */
	public interface OnPictureTakenListner {

		public void onPictureTaken();
	}

	/**
	 * Code-created instances set only the context and namespace; the media scanner connection,
	 * attribute ids, common details and control utilities stay null.
	 */
	public HBCameraView(Context context) {
		super(context);
		if (!isInEditMode()) {
			try {
		        this.context = context;
		     strPackageName = "http://schemas.android.com/apk/res-auto";
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			this.context = context;
			// The steps run in order inside one try, so a failure at any step skips all later
			// ones. For example, a context that is not an Activity fails in initDeviceHeightWidth
			// and leaves controlCommonUtils null.
			try {
				strPackageName = "http://schemas.android.com/apk/res-auto";
				clsAttributeHandler = new AttributeHandler(context, attrs,strPackageName);
				// client is declared further down, but field initializers run before this
				// constructor body, so it is already set here.
				mediaScannerConnection = new MediaScannerConnection(context, client);
				
				setReceiverId(ResourceUtils.getStringAttribute(strPackageName,attrs, RECEIVERID, (ContextProvider)context));
				setClickHandlerControlId(ResourceUtils.getStringAttribute(strPackageName,attrs, CLICK_HANDLER_CONTROL, (ContextProvider)context));
				// A missing or empty hbCameraMode attribute keeps the default "image" mode.
				if (!TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, CAMERA_MODE))) {
					cameraMode = attrs.getAttributeValue(strPackageName, CAMERA_MODE);
				}
				// A view without an id has getId() of -1 and passes an empty entry name.
				String resourceEntryName = (getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "");
				clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),resourceEntryName,CONTROL_TYPE_ID);
				initDeviceHeightWidth();
				controlCommonUtils = new ControlCommonUtils(context,this,CONTROL_TYPE_ID,clsCommonHbControlDetails);
				controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
				
			} catch (Exception e) {
				Logger.error(LOG, e.getMessage());
			}
		}
	}
	/**
	 * Maps the EXIF rotate tags to 90, 180 or 270 degrees and rotates with a matrix; flip tags and
	 * all other values leave the pixels unrotated. Returns null if the rotation throws, otherwise
	 * a mutable ARGB_8888 copy, so callers get a new bitmap even when nothing was rotated.
	 * Example: ORIENTATION_ROTATE_90 on a 4000x3000 photo yields a 3000x4000 bitmap.
	 */
	final Bitmap adjustImageOrientation(Bitmap photo, int orientation) {
		Bitmap bitmap;

		int degree = 0;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degree = 270;
			break;
		default:
			degree = 0;
			break;
		}
		if (degree != 0) {
			try {
				final int width = photo.getWidth();
				final int height = photo.getHeight();
				final Matrix matrix = new Matrix();
				matrix.preRotate(degree);
				photo = Bitmap.createBitmap(photo, 0, 0,
						width, height, matrix, false);
			} catch (final Exception e) {
				return null;
			}
		}
		bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
		return bitmap;
	}

	/**
	 * Reads the file into an array sized by file.length() with a single read call. Returns null
	 * when the file cannot be opened or read, and closes the stream in either case.
	 */
	private byte[] getFileData(String filepath) {
		File file = new File(filepath);
		int size = (int) file.length();
		byte[] bytes = new byte[size];
		BufferedInputStream buf = null;
		try {
			buf = new BufferedInputStream(
					new FileInputStream(file));
			buf.read(bytes, 0, bytes.length);
			return bytes;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Looks up path in the external images MediaStore and copies that row's metadata. The result
	 * always carries the path; other fields stay unset when no row matches or a lookup throws,
	 * because the outer catch swallows the error.
	 */
	private HBImageProperties getImageProperties() {
		HBImageProperties imgProperties = new HBImageProperties();
		imgProperties.setPath(path);
		Cursor imgCursor = null;
		try {
			imgCursor = getContext().getContentResolver().query(qryUri, null,
					MediaStore.Images.Media.DATA + "=?", new String[] { path },
					null);
			if (imgCursor != null && imgCursor.moveToFirst()) {
				Calendar c = Calendar.getInstance();

				// the date columns hold seconds
				long milliSeconds = imgCursor.getLong(imgCursor
						.getColumnIndex(addedDate));
				// Zero or negative values are skipped. Other values become day-month-year in the
				// default time zone, with Calendar's zero-based month shifted by one.
				if (milliSeconds > 0) {
					c.setTimeInMillis(milliSeconds * 1000L);
					imgProperties.setDateAdded(c.get(Calendar.DAY_OF_MONTH)
							+ "-" + (c.get(Calendar.MONTH) + 1) + "-"
									+ c.get(Calendar.YEAR));
				}
				milliSeconds = imgCursor.getLong(imgCursor
						.getColumnIndex(modifiedDate));
				if (milliSeconds > 0) {
					c.setTimeInMillis(milliSeconds * 1000L);
					imgProperties.setDateModified(c.get(Calendar.DAY_OF_MONTH)
							+ "-" + (c.get(Calendar.MONTH) + 1) + "-"
							+ c.get(Calendar.YEAR));
				}
				String displayName = imgCursor.getString(imgCursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
				if (displayName != null)
					imgProperties.setDisplayName(displayName);
				String sizeStr = imgCursor.getString(imgCursor
						.getColumnIndex(MediaStore.Images.Media.SIZE));
				if (sizeStr != null) {
					try {
						double size = Double.parseDouble(sizeStr);
						// size in mb
						size /= 1024 * 1024;
						imgProperties.setSizeMb(Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(size)));
					} catch (Exception e) {
					}
				}
				String mime = imgCursor.getString(imgCursor
						.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
				if (mime != null)
					imgProperties.setMimeType(mime);
				String title = imgCursor.getString(imgCursor
						.getColumnIndex(MediaStore.Images.Media.TITLE));
				if (title != null)
					imgProperties.setTitle(title);
				// Starts from MediaStore's orientation column; the file's EXIF rotate tags
				// override it, and any other EXIF value keeps the column value.
				int orientation = imgCursor.getInt(imgCursor
						.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

				ExifInterface exif = new ExifInterface(path);
				int orientationInfo = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (orientationInfo) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					orientation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					orientation = 180;

					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					orientation = 270;

					break;
				}

				imgProperties.setOrientation(orientation);
			}
		} catch (Exception e) {
		} finally {
			if (imgCursor != null)
				imgCursor.close();
		}
		return imgProperties;
	}

	@Override
	public void addAnimation(String animationName, String type, String duration, String delay, String repeatCount, String repeatMode){
	

	}

	@Override
	public void changeObjectProperty(PropertyKey propertyKey, String propertyText, String value, ArrayList<Object> arrListAttribute) {
	try {
	   // The key comes from propertyText, not from the propertyKey argument. An unknown name makes
	   // valueOf throw IllegalArgumentException, which the outer catch logs. The default branch
	   // therefore only runs for known names without their own case, and it passes the original
	   // propertyKey on to the shared utilities.
	   PropertyKey resetPreviewPropertyKey = PropertyKey.valueOf(propertyText.toUpperCase());
		switch (resetPreviewPropertyKey) {
		case RESET_CAMERA_PREVIEW:
			try {
				getCameraView().resetPreview(getCameraView().mHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
       case BACKGROUND:	
			setBackgroundResource(ResourceUtils.getDrawableId((ContextProvider) getContext(), value));
			break;
		case VALUE:
			setValue(value);
			break;
		case HBDATA:
			getCommonHbControlDetails().setHbData(value);
			break;
		case STOP_CAMERA_PREVIEW:
			try {
				getCameraView().stopPreview();
			} catch (Exception e) {
				
			}
			break;
		default:
			controlCommonUtils.changeObjectProperty(propertyKey, value);
			break;
		}
	}catch (Exception e) {
	if(e instanceof IllegalArgumentException){
		Logger.error(LOG+" changeObjectProperty ", e.getMessage());
	}
	Logger.error(LOG, e.getMessage());
	
}
	}

	/**
	 * Resolves a content URI to a file path through the DATA column, and returns null when the
	 * resolver gives no cursor.
	 */
	protected String convertMediaUriToPath(Uri uri) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection,null, null, null);
		if (cursor == null)
			return null;
		try {
			// Returns null if the URI resolves to no row; a missing path column throws.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
			if (!cursor.moveToFirst())
				return null;
			String path = cursor.getString(column_index);
			return path;
		} finally {
			cursor.close();
		}
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}

	public HBCameraPreview getCameraView() {
		return this.hbCameraPreview;
	}

	public String getCameraMode() {
		return cameraMode;
	}

	public boolean isRecording() {
		return recording;
	}

	void setRecording(boolean recording) {
		this.recording = recording;
	}

	public String getClickHandlerControlId() {
		return this.clickHandlerControlId;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Returns "" while a captured shot is being saved, and the temp_ path until the media scan
	 * completes.
	 */
	@Override
	public String getData() {
		return this.path;
	}

	@Override
	public Object getDataFromControl() {
		return getImageData();
	}

	/**
	 * Bundles path with its MediaStore display name and the file bytes. With an empty path no
	 * bytes are read.
	 */
	public HBImagePicker.FileDataPost getImageData() {
		HBImagePicker.FileDataPost imgFileData=new HBImagePicker.FileDataPost();
		imgFileData.filePath=new String(path);
		HBImageProperties imgProperties=getImageProperties();
		if(imgProperties!=null)
		     imgFileData.fileName=imgProperties.getDisplayName();
		if(!TextUtils.isEmpty(imgFileData.filePath))
			imgFileData.fileBytes=getFileData(imgFileData.filePath);
		return imgFileData;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	/**
	 * Creates the map on first use. Each call stores the current path under this control's id
	 * text, overwriting the previous entry.
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (this.mapData == null)
			this.setMapData(new LinkedHashMap<String, Object>());
		this.mapData.put(this.getCommonHbControlDetails().getControlIDText(),
				this.getData());
		return this.mapData;
	}

	public String getReceiverId() {
		return this.receiverId;
	}

	/**
	 * Needs an Activity context; with any other context the cast throws.
	 */
	public void initDeviceHeightWidth() {
		MediaUtils mediaUtils = new MediaUtils();
		// set device width
		this.DEVICE_WIDTH = mediaUtils.getDisplayWidth((Activity) context);
		// set device height
		this.DEVICE_HEIGHT = mediaUtils.getDisplayHeight((Activity) context);
	}

	private MediaScannerConnection.MediaScannerConnectionClient client = new MediaScanClient(this);

	private Uri qryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private String addedDate = MediaStore.Images.ImageColumns.DATE_ADDED;
	private String modifiedDate = MediaStore.Images.ImageColumns.DATE_MODIFIED;
	private String displayName = MediaStore.Images.ImageColumns.DISPLAY_NAME;
	private String size = MediaStore.Images.ImageColumns.SIZE;
	private String mimeType = MediaStore.Images.ImageColumns.MIME_TYPE;
	private String title = MediaStore.Images.ImageColumns.TITLE;
	private String orientation = MediaStore.Images.ImageColumns.ORIENTATION;

	@Override
	public void removeAnimation(String animationName, String type, String startPoint, String endPoint, String direction) {

		}
	
	/**
	 * Strips the extension before looking up the drawable by name. On API 15 and below the else
	 * branch calls the Drawable overload, not this method.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackgroundDrawable(String resourceName) {
		try {
			if (!TextUtils.isEmpty(resourceName)) {
				resourceName = MediaUtils.stripExtension(resourceName);
				if (Build.VERSION.SDK_INT > 15) {
					setBackground(getResources()
							.getDrawable(
									ResourceUtils.getDrawableId(
											(ContextProvider) context,
											resourceName)));
				} else {
					setBackgroundDrawable(getResources()
							.getDrawable(
									ResourceUtils.getDrawableId(
											(ContextProvider) context,
											resourceName)));
				}
			}
		} catch (Exception exception) {
			Logger.error(LOG + " setBackgroundDrawable ", exception.getMessage());
		}
	}

	@Override
	public void setBaseActivity(HBBaseActivity clsBaseActivity) {
		this.baseActivity=clsBaseActivity;

	}

	public void setCameraView(HBCameraPreview hbCameraPreview) {
		this.hbCameraPreview = hbCameraPreview;
	}

	public void setClickHandlerControlId(String clickHandlerControlId) {
		this.clickHandlerControlId = clickHandlerControlId;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails=clsCommonHbControlDetails;
		
	}

	@Override
	public void setData(String path, ControlDetails clsControlDetails) {

		try {
			// Empty values and the text "null" in any letter case are ignored, so the previous
			// path is kept.
			if (!TextUtils.isEmpty(path) && !path.equalsIgnoreCase("null")) {
				this.path = path;
			}
		} catch (Exception e) {
		
		}
	}

	public void setHbBackgroundColor(String value) {
		try {
			setBackgroundColor(ResourceUtils.parseColor((ContextProvider) context, value));
		} catch (Exception exception) {
			Logger.error(LOG + " setHbBackgroundColor ", exception.getMessage());
		}
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listItemControlListner) {
	this.listIListItemControlCallback=listItemControlListner;		
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData=mapData;
	}

	public void setOnPictureTakenListner(OnPictureTakenListner listner) {
		this.pictureTakenListner = listner;
	}

	public void setPotoValue(String value) {
		
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	@Override
	public void setStateColors(String normalColor, String pressedColor,
			String focusedColor, String disabledColor, String selectedColor) {
	}

	@Override
	public void setStateImages(String normalImg, String pressedImg,
			String focusedImg, String disabledImg, String selectedImg) {
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setValue(String value){
		if(value.startsWith("content://"))
		{
			value=convertMediaUriToPath(Uri.parse(value));
			if(value==null)
				return;
		}
		Bitmap bitmap=MediaUtils.decodeSampledFile(new File(value), DEVICE_WIDTH, DEVICE_HEIGHT);
		bitmap=ImagePicker.scaleBitmap(bitmap, this.getHeight(), this.getWidth());
		if(bitmap!=null){
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				this.setBackground(new BitmapDrawable(context.getResources(),bitmap));
            } else {
				this.setBackgroundDrawable(new BitmapDrawable(context.getResources(),bitmap));
            }
		}
	}
}
