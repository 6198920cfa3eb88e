/*
 * Turns a Button into a picker for one image, video or audio file, shows the chosen picture, and
 * hands the file to the surrounding form as a path, raw bytes and Base64 text. A click (onClick or
 * showPickerOnClick) builds a list of options and either shows a SpinnerDialogFragment or launches
 * ImagePicker directly; a choice in the dialog comes back through onSpinnerItemSelected. Activity
 * results arrive in onImageChoozeCallBack, which either starts cropping (beginCrop, handleCrop,
 * then CropTask) or goes straight to setImageFromActivityResult. That method loads the file with
 * Universal Image Loader, writes the file data into this control's ControlWidget on the top
 * screen, and fires IImagePickerCallback. The steps share hBImageProperties, bitmap, data,
 * imgPost, requestCodeG/resultCodeG, cropIntent and fileOutput. setControlDetails has to run
 * before a click, because the dialogs need its fragment manager and receiver lookups need the
 * widget map it caches.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.torririo.livepreviw.ContextProvider;
import com.renmetra.crop.lib.Cropper;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ButtonType;
import com.renmetra.lib.common2.ImageSize;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PickerType;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.imagepicker.HBGalleryActivity;
import com.renmetra.lib.imagepicker.HBImageProperties;
import com.renmetra.lib.imagepicker.ImagePicker;
import com.renmetra.lib.imagepicker.ImagePickerCallback;
import com.renmetra.lib.imagepicker.ImageSelectionMode;
import com.renmetra.lib.spinner.SpinnerDialogFragment;
import com.renmetra.lib.spinner.SpinnerListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The overridden callbacks split the work. onImageChoozeCallBack and onVideoChoozeCallBack take
 * picker and crop results, onSpinnerItemSelected takes the choice made in the option dialog, and
 * changeObjectProperty, setData and getMapData serve the form framework.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class HBImagePicker extends Button implements View.OnClickListener,
		ImagePickerCallback, SpinnerListener,ICommonControlWork {
	/**
	 * Cast to ContextProvider wherever a string is resolved or an attribute is read, so the
	 * context this control is built with must implement ContextProvider. Otherwise those casts
	 * throw ClassCastException.
	 */
	Context context;

	/**
	 * Launches pickers and the crop screen and gives access to the top screen's widgets; it is set
	 * by setBaseActivity or setControlDetails.
	 */
	private HBBaseActivity baseActivity;

	/**
	 * Every attribute name below is read from the res-auto namespace in the two-argument
	 * constructor.
	 */
	private static final String SET_RECEIVER_ID = "hbReceiverId";
	public static final String SET_IMAGE_SOURCE_FROM_ALBUM = "isImageSourceAlbum";
	public static final String SET_IMAGE_SOURCE_FROM_CAMERA = "isImageSourceCamera";
	public static final String SET_CAPTURE_TYPE_VIDEO = "isCaptureTypeVideo";
	public static final String IS_VIDEO_PICKER = "isVideoPicker";
	public static final String IS_AUDIO_PICKER = "isAudioPicker";
	public static final String SET_RECORD_TYPE_AUDIO = "isCaptureTypeAudio";
	public static final String ALLOW_CROPPING = "isAllowCropping";
	public static final String OPTION_SPINNER_TITLE = "hbToolBarTitle";

	/**
	 * Read as an index into ImageSize.values(), with 6 as the default, so the value in the layout
	 * must be a valid ordinal.
	 */
	private static final String IMAGE_QUALITY_KEY = "imageQuality";
	public static final String OPTION_SPINNER_CHOOSE_GALLERY = "setSelectFromGalleryText";
	public static final String OPTION_SPINNER_START_RECORD = "setFromRecordText";
	public static final String SET_CANCEL_BUTTON_TEXT = "setCancelButtonText";
	public static final String SET_OK_BUTTON_TEXT = "setOkButtonText";

	/**
	 * Read as an index into ButtonType.values(), with 1 as the default.
	 */
	private static final String HB_BUTTON_TYPE = "hbButtonType";
	/**
	 * Its value is parsed with Integer.parseInt and passed to ImagePicker.saveBitmapToTempFile
	 * when a loaded image is saved, so it must hold digits; both constructors fall back to "100".
	 */
	private final static String IMAGE_SIZE_FOR_POST = "hbImageSizeForPost";

	private String strPackageName;
	
	/**
	 * Class Constants
	 */
	private static final String LOG = HBImagePicker.class.getName();

	/**
	 * Passed to AttributeHandler and ControlCommonUtils so that they treat this view as an image
	 * picker control.
	 */
	public static final int CONTROL_TYPE_ID = 18;

	/**
	 * Extra key that carries an HBImageProperties object, both in picker results and in the
	 * intents this class builds itself after cropping.
	 */
	public static final String FILE_KEY = "file";

	/**
	 * Rebuilt on every click; the index of each entry is the position that onSpinnerItemSelected
	 * later receives.
	 */
	private ArrayList<String> listDisplay;

	/**
	 * May be a resource reference, resolved through ResourceUtils.getResolvedString when the
	 * options are built; a non-empty result adds one more entry to the list.
	 */
	private String chooseFromGalleryText;

	/**
	 * Resolved the same way as the gallery text; a non-empty result adds an entry that counts as a
	 * capture option in the image picker.
	 */
	private String recordTitleText;

	private IListItemControlCallback listIListItemControlCallback;

	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Filled in the constructor with a video or audio flag, with video taking precedence.
	 */
	private Bundle bundle;
	private ControlCommonUtils controlCommonUtils;
	private boolean imageSourceCamera;
	private boolean imageSourceAlbum;
	private boolean captureTypeVideo;
	private boolean videoPicker;
	private boolean allowCropping;
	private String optionTitleText;
	private ImageSize imageQuality;
	private String okButtonText;
	private String cancelButtonText;
	private ButtonType hbButtonType;
	private String normalTitle;
	/**
	 * Widgets of the top screen, keyed by control id text and cached by setControlDetails;
	 * setBitmapReceiverIdWise looks the receiver up here.
	 */
	private Map<String, ControlWidget> mapControlData = null;
	/**
	 * When set, a picked bitmap is drawn on that other control and this button keeps its title;
	 * when empty, the button shows a thumbnail as its own background.
	 */
	private String hbReceiverId;

	/**
	 * Path string last accepted by setData; it stays unchanged when setData gets an empty or
	 * "null" value.
	 */
	private String data;

	/**
	 * Last decoded bitmap, either sampled to DEVICE_WIDTH x DEVICE_HEIGHT or delivered by the
	 * image loader; getDataBitmap(int, int) falls back to it.
	 */
	Bitmap bitmap;
	private String hbImageSizeForPost = "";

	/**
	 * ControlDetails last passed to setData or setByteData. It is kept apart from
	 * clsControlDetails, which supplies the fragment manager.
	 */
	private ControlDetails controlDetails;
	private boolean audioPicker;
	private boolean audioRecorder;
	private String source_id;

	// constructor

	public HBImagePicker(Context context) {
		// Only sets defaults. clsAttributeHandler and controlCommonUtils stay null with this
		// constructor, and setStateColors, setStateImages and changeObjectProperty depend on them.
		super(context);
		try {
			normalTitle = "";
			data = "";
			bitmap = null;
			// 480 x 800 is the decode target until initDeviceHeightWidth replaces it with the
			// display size or the imageQuality size.
			DEVICE_WIDTH = 480; DEVICE_HEIGHT = 800;// default
			cropIntent = null;
			pd = null;
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			
			// Created here but connected only inside CropTask.doInBackground.
			mediaScannerConnection = new MediaScannerConnection(this.context,
					mediaScannerConnectionClient);
			hbImageSizeForPost = "100";
			
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBImagePicker(Context context, AttributeSet attrs) {
		// The whole body runs in one try block. An exception at any step is logged, and every
		// field after that point keeps its default of null, false or the empty title.
		super(context, attrs);
		try {
			normalTitle = "";
			data = "";
			bitmap = null;
			DEVICE_WIDTH = 480; DEVICE_HEIGHT = 800;// default
			
			cropIntent = null;
			pd = null;
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";

			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);
			// getResourceEntryName needs the view to have a real resource id; without one it
			// throws Resources.NotFoundException and the rest of the setup is skipped.
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), context.getResources()
							.getResourceEntryName(getId()), CONTROL_TYPE_ID);
			// Removes the platform button background so that state drawables and picked images are
			// not drawn on top of it.
			setBackground(null);

			hbReceiverId = ResourceUtils.getStringAttribute(
					strPackageName, attrs, SET_RECEIVER_ID, (ContextProvider) this.context);

			imageSourceAlbum = attrs.getAttributeBooleanValue(strPackageName,
					SET_IMAGE_SOURCE_FROM_ALBUM, false);

			imageSourceCamera = attrs.getAttributeBooleanValue(strPackageName,
					SET_IMAGE_SOURCE_FROM_CAMERA, false);

			captureTypeVideo = attrs.getAttributeBooleanValue(strPackageName,
					SET_CAPTURE_TYPE_VIDEO, false);

			videoPicker = attrs.getAttributeBooleanValue(strPackageName,
					IS_VIDEO_PICKER, false);
			
			audioPicker = attrs.getAttributeBooleanValue(strPackageName,
					IS_AUDIO_PICKER, false);

			audioRecorder = attrs.getAttributeBooleanValue(strPackageName,
					SET_RECORD_TYPE_AUDIO, false);

			allowCropping = attrs.getAttributeBooleanValue(strPackageName,
					ALLOW_CROPPING, false);

			setOptionTitleText(ResourceUtils.getStringAttribute(
					strPackageName, attrs, OPTION_SPINNER_TITLE,(ContextProvider) this.context));

			setHbImageSizeForPost(ResourceUtils.getStringAttribute(
					strPackageName, attrs, IMAGE_SIZE_FOR_POST,(ContextProvider) this.context));
			if (TextUtils.isEmpty(getHbImageSizeForPost())) {
				hbImageSizeForPost = "100";
			}

			// An index outside ImageSize.values() throws ArrayIndexOutOfBoundsException and ends
			// the constructor's setup at this point.
			imageQuality = ImageSize.values()[attrs.getAttributeIntValue(
					strPackageName, IMAGE_QUALITY_KEY, 6)];

			chooseFromGalleryText = ResourceUtils.getStringAttribute(
					strPackageName, attrs, OPTION_SPINNER_CHOOSE_GALLERY,(ContextProvider) this.context);

			recordTitleText = ResourceUtils.getStringAttribute(strPackageName,
					attrs, OPTION_SPINNER_START_RECORD,(ContextProvider) this.context);

			cancelButtonText = ResourceUtils.getStringAttribute(strPackageName,
					attrs, SET_CANCEL_BUTTON_TEXT,(ContextProvider) this.context);

			// Only the cancel text is resolved here; the option title, record text and gallery
			// text are resolved each time a dialog is built.
			cancelButtonText = ResourceUtils.getResolvedString((ContextProvider) context, cancelButtonText);

			
			okButtonText = ResourceUtils.getStringAttribute(strPackageName,
					attrs, SET_OK_BUTTON_TEXT,(ContextProvider) this.context);

			// Keeps the layout text so it can be put back after an image has replaced it, for
			// example when a receiver control shows the picture.
			normalTitle = String.valueOf(getText());

			setOkButtonText(okButtonText);
			bundle = new Bundle();
			if (isVideoPicker()) {
				bundle.putBoolean(IS_VIDEO_PICKER, true);
			} else if (isAudioPicker()) {
				bundle.putBoolean(IS_AUDIO_PICKER, true);
			}
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());

			mediaScannerConnection = new MediaScannerConnection(this.context,
					mediaScannerConnectionClient);

			// Elements of an enum's values() array are never null, so once this indexing succeeds
			// the button type is always applied.
			hbButtonType = ButtonType.values()[attrs.getAttributeIntValue(
					strPackageName, HB_BUTTON_TYPE, 1)];

			if (hbButtonType != null) {
				controlCommonUtils.changeObjectProperty(
						PropertyKey.BUTTON_TYPE, hbButtonType.name());
			}

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}

	}

	/****************************************************************************************
	 * *************************************INNER
	 * CLASSES**********************************
	 ***************************************************************************************/

	public static class FileDataPost {
		/**
		 * filePath and fileName come from HBImageProperties or setData. fileBytes are the file's
		 * raw contents, and base64 is those bytes encoded with Base64.DEFAULT, which wraps lines.
		 */
		public String filePath;
		public String fileName;
		public byte[] fileBytes;
		public String base64;
	}

	/****************************************************************************************
	 * ***********************************INTERFACES*************************************
	 ***************************************************************************************/

	public interface IImagePickerCallback {

		/**
		 * Done is fired for result code -1 (Activity.RESULT_OK) and cancel for 0. clsControlWidget
		 * is null when the top screen has no widget under this control's id.
		 */
		public void onImagePickerDone(HBImagePicker clsImagePicker,
				ControlWidget clsControlWidget);

		public void onImagePickerCancel(HBImagePicker clsImagePicker,
				ControlWidget clsControlWidget);
	}

	/**
	 * VALUE stores a new path and rebuilds imgPost from it. RELOAD_VIEW and HBDATA are handled
	 * here; every other key is passed on to ControlCommonUtils.
	 */
	@Override
	public void changeObjectProperty(PropertyKey p_enmProperty,
			String p_strOptions, String p_strPropertyValue,
			ArrayList<Object> p_cursVecValues) {
		try {
			switch (p_enmProperty) {

			case VALUE:
				// Reuses the ControlDetails from the previous setData call, because this entry
				// point has none of its own.
				setData(p_strPropertyValue, controlDetails);
				setImageData();
				break;

			case RELOAD_VIEW:
				controlCommonUtils.reloadView(baseActivity, this,
						p_cursVecValues);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(p_strPropertyValue);
				break;
			default:
				controlCommonUtils.changeObjectProperty(p_enmProperty,
						p_strPropertyValue);
				break;
			}

		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}

	}
	/**
	 * Each state is set as a colour with an empty image; the drawable state is then rebuilt from
	 * the updated details, so all five states change together.
	 */
	@Override
	public void setStateColors(String p_strNormalState, String p_strSelectedState, String p_strCheckedState,String p_strUnCheckedState, String p_strPressedState) {
		
		clsAttributeHandler.setCheckedStateImage("", p_strCheckedState);
		clsAttributeHandler.setNormalStateImage("", p_strNormalState);
		clsAttributeHandler.setSelectedState("", p_strSelectedState);
		clsAttributeHandler.setUnCheckedStateImage("", p_strUnCheckedState);
		clsAttributeHandler.setPressedStateImage("", p_strPressedState);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}
	
	/**
	 * Each state is set as an image with an empty colour, then applied the same way as in
	 * setStateColors.
	 */
	@Override
	public void setStateImages(String p_strNormalStateImage, String p_strSelectedStateImage, String p_strCheckedStateImage,String p_strUnCheckedStateImage, String p_strPressedStateImage) {
		clsAttributeHandler.setCheckedStateImage(p_strCheckedStateImage, "");
		clsAttributeHandler.setNormalStateImage(p_strNormalStateImage, "");
		clsAttributeHandler.setSelectedState(p_strSelectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(p_strUnCheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(p_strPressedStateImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	/**
	 * Animations are not applied to this control, so removing one has no effect.
	 */
	@Override
	public void removeAnimation(String p_strAnimation,
			String p_strCustomAnimation, String p_strStartDelay,
			String p_strDuration, String p_strRepeatCount) {
	}

	/**
	 * Adding an animation has no effect either.
	 */
	@Override
	public void addAnimation(String p_strAnimation,
			String p_strCustomAnimation, String p_strStartDelay,
			String p_strDuration, String p_strRepeatCount, String p_strTag) {
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Inside a list item the control also gets a light-grey background. setBackground exists only
	 * from API 16, so older devices use setBackgroundDrawable.
	 */
	@Override
	public void setListItemControlListner(IListItemControlCallback listener) {
		listIListItemControlCallback = listener;
		if (Build.VERSION.SDK_INT > 15) {
			setBackground(new ColorDrawable(Color.LTGRAY));
		} else {
			setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		}
		if (!TextUtils.isEmpty(normalTitle)) {
			setText(normalTitle);
		}

	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails p_clsCommonDetailsTextView) {
		this.clsCommonHbControlDetails = p_clsCommonDetailsTextView;
	}

	public void setHbReceiverId(String strHbReceiverId) {
		this.hbReceiverId = strHbReceiverId;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	public String getHbReceiverId() {
		return hbReceiverId;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}
	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	public String getOptionTitleText() {
		return optionTitleText;
	}

	public void setOptionTitleText(String optionTitleText) {
		this.optionTitleText = optionTitleText;
	}
	
	/**
	 * Request and result code last seen by onImageChoozeCallBack or setImageFromActivityResult.
	 * CropTask replays them, so after a confirmed crop setImageFromActivityResult runs with the
	 * crop request code and RESULT_OK, which fires onImagePickerDone.
	 */
	int requestCodeG,resultCodeG;

	public boolean isCaptureTypeVideo() {
		return captureTypeVideo;
	}

	public void setCaptureTypeVideo(boolean captureTypeVideo) {
		this.captureTypeVideo = captureTypeVideo;
	}

	public boolean isImageSourceCamera() {
		return imageSourceCamera;
	}

	public boolean isVideoPicker() {
		return videoPicker;
	}

	public void setVideoPicker(boolean videoPicker) {
		this.videoPicker = videoPicker;
	}

	public void setImageSourceCamera(boolean imageSourceCamera) {
		this.imageSourceCamera = imageSourceCamera;
	}

	public boolean isImageSourceAlbum() {
		return imageSourceAlbum;
	}

	public ImageSize getImageQuality() {
		return imageQuality;
	}

	public void setImageQuality(ImageSize imageQuality) {
		this.imageQuality = imageQuality;
	}

	public void setImageSourceAlbum(boolean imageSourceAlbum) {
		this.imageSourceAlbum = imageSourceAlbum;
	}

	public String getChooseFromGalleryText() {
		return chooseFromGalleryText;
	}

	public void setChooseFromGalleryText(String chooseFromGalleryText) {
		this.chooseFromGalleryText = chooseFromGalleryText;
	}

	public String getRecordTitleText() {
		return recordTitleText;
	}

	public void setRecordTitleText(String recordTitleText) {
		this.recordTitleText = recordTitleText;
	}

	public boolean isAllowCropping() {
		return allowCropping;
	}

	public void setAllowCropping(boolean allowCropping) {
		this.allowCropping = allowCropping;
	}

	public String getOkButtonText() {
		return okButtonText;
	}
	
	public boolean isAudioPicker() {
		return audioPicker;
	}

	public void setAudioPicker(boolean audioPicker) {
		this.audioPicker = audioPicker;
	}
	
	public boolean isAudioRecorder() {
		return audioRecorder;
	}

	public void setAudioRecorder(boolean audioRecorder) {
		this.audioRecorder = audioRecorder;
	}

	public void setOkButtonText(String okButtonText) {
		this.okButtonText = okButtonText;
	}

	public String getCancelButtonText() {
		return cancelButtonText;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}

	@Override
	public String getData() {
		return data;
	}

	/**
	 * get Data from the control
	 */
	@Override
	public Object getDataFromControl() {
		return getImageData();
	}

	public Bitmap getDataBitmap() {
		return bitmap;
	}

	/**
	 * Decodes the selected file from disk again at the requested size. If no properties are set,
	 * or decoding fails or returns null, it falls back to the cached bitmap.
	 */
	public Bitmap getDataBitmap(int reqWidth, int reqHeight) {
		Bitmap reSizeBitmap = null;
		try {
			if (hBImageProperties != null) {
				File f = new File(hBImageProperties.getPath());
				reSizeBitmap = MediaUtils.decodeSampledFile(f, reqWidth,
						reqHeight);
			}
		} catch (Exception ex) {
			Logger.error(LOG + " getDataBitmap ", ex.getMessage());
		}
		return reSizeBitmap != null ? reSizeBitmap : bitmap;
	}

	/**
	 * The bytes are a PNG encoding of a resized bitmap, not the original file; for PNG the quality
	 * argument 100 is ignored because the format is lossless.
	 */
	public byte[] getDataInByte(int reqWidth, int reqHeight) {
		byte[] fileBytes = getByteBitmap(getDataBitmap(reqWidth, reqHeight));

		return fileBytes;
	}

	/**
	 * Same PNG encoding, using the cached bitmap.
	 */
	public byte[] getDataInByte() {
		byte[] fileBytes = getByteBitmap(getDataBitmap());

		return fileBytes;
	}

	/**
	 * With a null bitmap, compress throws; the exception is logged and null is returned.
	 */
	private byte[] getByteBitmap(Bitmap bmp) {
		byte[] bMapArray = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bMapArray = bos.toByteArray();

		} catch (Exception ex) {
			Logger.error(LOG + " getByteBitmap ", ex.getMessage());
		}
		return bMapArray;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setData(String data, ControlDetails object) {
		try {
			controlDetails = object;
			if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
				// Must come before decoding so the sample size follows the display or the
				// imageQuality size; it needs a base activity, because that is cast to Activity.
				initDeviceHeightWidth();

				HBGalleryActivity clsGalleryActivity = new HBGalleryActivity();
				this.data = data;

				// this.data already holds the new path at this point, so an unreadable file leaves
				// data set but skips both the bitmap and the state payload.
				if (clsGalleryActivity.readImageProperties(Uri.parse(this.data)) == null) {
					return;
				}

				// The raw string is used as a file path here while the check above parsed it as a
				// Uri, so only a plain filesystem path gives a bitmap.
				File f = new File(data);
				bitmap = MediaUtils.decodeSampledFile(f, DEVICE_WIDTH, DEVICE_HEIGHT);
				if (bitmap != null) {
					setFileBitmap(bitmap);
				}
			}
			// Runs for empty input too, and then records the previous this.data, because data is
			// overwritten only by non-empty values. getImageData also replaces imgPost here.
			FormPayload imgPayload = new FormPayload();
			if (getBaseActivity() != null
					&& getBaseActivity().getTopScreen() != null) {
				imgPayload.text = this.data;
				imgPayload.file = getImageData();
				getBaseActivity().getTopScreen().addStateHandler(
						getCommonHbControlDetails().getControlIDText(),
						imgPayload);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity().getTopScreen().getMainFragment()
							.addStateHandler(getCommonHbControlDetails().getControlIDText(),
									imgPayload);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Target size for sampled decoding, shared by setData, setByteData, the video frame path and
	 * the crop path.
	 */
	private int DEVICE_WIDTH, DEVICE_HEIGHT;

	@SuppressLint("NewApi")
	public void initDeviceHeightWidth() {
		MediaUtils mediaUtils = new MediaUtils();
		DEVICE_WIDTH = mediaUtils.getDisplayWidth((Activity) getBaseActivity());
		DEVICE_HEIGHT = mediaUtils.getDisplayHeight((Activity) getBaseActivity());
		if (getImageQuality() != null
				&& getImageQuality() != ImageSize.DEVICE_WIDTH_HEIGHT) {
			String[] a = ArrayUtils.split("|", getImageQuality().toDimensions(getImageQuality()));
			DEVICE_WIDTH = Integer.parseInt(a[0]);
			DEVICE_HEIGHT = Integer.parseInt(a[1]);
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void setFileBitmap(Bitmap finalBitmap) {
		try {
			if (TextUtils.isEmpty(getHbReceiverId())) {

				int width = 100;
				int height = 100;

				Bitmap reSizeBitmap = ImagePicker.scaleBitmap(finalBitmap, width,
						height);
				if (Build.VERSION.SDK_INT > 15) {
					setBackground(new BitmapDrawable(getResources(),reSizeBitmap));
				} else {
					setBackgroundDrawable(new BitmapDrawable(getResources(),reSizeBitmap));
				}
			} else {
				if (!TextUtils.isEmpty(normalTitle)) {
					setText(normalTitle);
				}
				setBitmapReceiverIdWise(getHbReceiverId(), finalBitmap);
			}

		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setBitmapReceiverIdWise(String receiverId, Bitmap finalBitmap) {
		try {
			ControlWidget clsControlWidget = mapControlData.get(receiverId);
			if (clsControlWidget != null) {
				switch (clsControlWidget.getIntControlTypeId()) {
				case 17:
					HBImageButton imgButton = (HBImageButton) clsControlWidget
							.getControlAsObject();
					if (imgButton != null) {
						imgButton.setImageBitmap(finalBitmap);
					}
					break;

				case 19:
					HBImageView imgView = (HBImageView) clsControlWidget
							.getControlAsObject();
					if (imgView != null) {
						imgView.setImageBitmap(finalBitmap);
					}
					break;

				default:
					View view = (View) clsControlWidget.getControlAsObject();
					if (view != null) {
						if (Build.VERSION.SDK_INT > 15) {
							view.setBackground(new BitmapDrawable(
									getResources(), finalBitmap));
						} else {
							view.setBackgroundDrawable(new BitmapDrawable(
									getResources(), finalBitmap));
						}
					}
					break;

				}

			}
		} catch (Exception ex) {
			Logger.error(LOG + " setControlDetails ", ex.getMessage());
		}
	}

	public void setImagePickerCallback(IImagePickerCallback listner) {
		imagepickercallback = listner;
	}

	/**
	 * Notified after each image or video result; it stays null until setImagePickerCallback is
	 * called.
	 */
	private IImagePickerCallback imagepickercallback = null;

	/**
	 * Tells the list item listener first, then registers this control with the base activity
	 * through setImagePicker, and opens the options for the current mode. Video takes precedence
	 * over audio, and audio over image.
	 */
	@Override
	public void onClick(View v) {
		if (getListItemControlListner() != null) {
			getListItemControlListner().onPickerClicked(this);
		}
		if (getBaseActivity() != null) {
			getBaseActivity().setImagePicker(this);
		}

		if (isVideoPicker()) {
			initVideoOptions();
		} else if (isAudioPicker()) {
			initAudioOptions();
		} else {
			initImageOptions();
		}
	}
	SpinnerDialogFragment spinBase = null;
	@SuppressWarnings("deprecation")
	private void initImageOptions() {

		try {
			// onSpinnerItemSelected acts on position only: the camera and record entries launch the
			// capture action and the entries after them the gallery, so the order of entries here
			// decides what runs.
			listDisplay = new ArrayList<String>();
			
			if (isImageSourceCamera()) {
				listDisplay.add("From Camera");
			}

			if (!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context, getRecordTitleText()))) {
				listDisplay.add(ResourceUtils.getResolvedString((ContextProvider) context,getRecordTitleText()));
			}
			if (isImageSourceAlbum()) {
				listDisplay.add("From Gallery");
			}

			if (!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getChooseFromGalleryText()))) {
				listDisplay.add(ResourceUtils.getResolvedString((ContextProvider) context,getChooseFromGalleryText()));
			}
			String Title = "";
			
			if(!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getOptionTitleText()))){
				Title = ResourceUtils.getResolvedString((ContextProvider) context,getOptionTitleText());
			}
			
			// The dialog is shown under this control's id text as its tag and needs
			// getControlDetails to be non-null.
			if (listDisplay.size() > 1) {
				if (TextUtils.isEmpty(getOkButtonText())
						&& TextUtils.isEmpty(getCancelButtonText())) {
					SpinnerDialogFragment.newPickerInstance(getContext(),
							Title, -1, Color.BLACK, -1, -1, listDisplay, -1,
							-1, -1,PickerType.ImagePicker, this).show(
							getControlDetails().getFragmentManager(),
							getCommonHbControlDetails().getControlIDText());
				} else {
					spinBase = SpinnerDialogFragment
							.newSingleChoiceInstance(context,
									getOkButtonText(), getCancelButtonText(),
									Title, 0, 0, 0, 0,
									listDisplay, 0, 0, -1, this);
					spinBase.setPickerType(PickerType.ImagePicker);
					spinBase.show(getControlDetails().getFragmentManager(),
							getCommonHbControlDetails().getControlIDText());
				}
			} else {
				// Request code 100 matches CHOOSE_IMAGE_INTENT_ID, so the result goes through the
				// image and crop branch of onImageChoozeCallBack.
				ImagePicker clsImagePicker = new ImagePicker((
					getBaseActivity()));
				if (isImageSourceCamera()) {
					// launch camera
					clsImagePicker.launchCameraWithCropping(100, isAllowCropping());
				} else {
					clsImagePicker
							.launchGallery(100, ImageSelectionMode.SINGLE,isAllowCropping());
				}
			}

		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
	}

	/**
	 * "From Video Gallery" is always added, so the direct branch below is reached only when
	 * capture is off and no gallery text is set, which makes it open the video gallery with
	 * request 102.
	 */
	private void initVideoOptions() {
		try {
			listDisplay = new ArrayList<String>();
			if (isCaptureTypeVideo()) {
				listDisplay.add("Capture Video");
				if (!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getRecordTitleText()))) {
					listDisplay.add(ResourceUtils.getResolvedString((ContextProvider) context,getRecordTitleText()));
				}
			}
			listDisplay.add("From Video Gallery");
			if (!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getChooseFromGalleryText()))) {
				listDisplay.add(ResourceUtils.getResolvedString((ContextProvider) context,getChooseFromGalleryText()));
			}
			String Title = "Choose Video";
			
			if(!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getOptionTitleText()))){
				Title = ResourceUtils.getResolvedString((ContextProvider) context,getOptionTitleText());
			}
			
			// In the dialog branch only positions 0 and 1 start anything; onSpinnerItemSelected
			// maps them to the camera and the gallery.
			if (listDisplay.size() > 1) {
				if (TextUtils.isEmpty(getOkButtonText())
						&& TextUtils.isEmpty(getCancelButtonText())) {
					SpinnerDialogFragment.newPickerInstance(getContext(),
							Title, -1, -1, -1, -1, listDisplay,
							-1, -1, -1,PickerType.VideoPicker, this).show(
							getControlDetails().getFragmentManager(),getCommonHbControlDetails().getControlIDText());
				} else {
					spinBase = SpinnerDialogFragment.newSingleChoiceInstance(
							context, getOkButtonText(), getCancelButtonText(),Title, 0,-1, Color.BLACK,
							 0, listDisplay, 0, 0, -1, this);
					spinBase.setPickerType(PickerType.VideoPicker);
					spinBase.show(getControlDetails().getFragmentManager(),
							getCommonHbControlDetails().getControlIDText());
				}
			} else {
				ImagePicker clsImagePicker = new ImagePicker(getBaseActivity());
				if (isCaptureTypeVideo()) {

					clsImagePicker.launchCamera(CHOOSE_VIDEO_INTENT_ID);
				} else {
					clsImagePicker.launchGallery(CHOOSE_VIDEO_INTENT_ID,
							ImageSelectionMode.SINGLE, isAllowCropping());
				}
			}

		} catch (Exception ex) {
			Logger.error(LOG + " initVideoOptions ", ex.getMessage());
		}
	}

	/**
	 * Mirrors initVideoOptions with "Record Audio", "From Audio Gallery" and request 101; the
	 * direct branch is reached only when audioRecorder is false.
	 */
	private void initAudioOptions() {
		try {
			listDisplay = new ArrayList<String>();
			
			if (isAudioRecorder()) {
				listDisplay.add("Record Audio");
				if (!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getRecordTitleText()))) {
					listDisplay.add(ResourceUtils.getResolvedString((ContextProvider) context,getRecordTitleText()));
				}
			}
			listDisplay.add("From Audio Gallery");
			
			if (!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getChooseFromGalleryText()))) {
				listDisplay.add(ResourceUtils.getResolvedString((ContextProvider) context,getChooseFromGalleryText()));
			}
			String Title = "Choose Audio";
			
			if(!TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context,getOptionTitleText()))){
				Title = ResourceUtils.getResolvedString((ContextProvider) context,getOptionTitleText());
			}

			if (listDisplay.size() > 1) {
				if (TextUtils.isEmpty(getOkButtonText())
						&& TextUtils.isEmpty(getCancelButtonText())) {
					SpinnerDialogFragment.newPickerInstance(getContext(),
							Title, -1, -1, -1, -1, listDisplay,
							-1, -1, -1,PickerType.AudioPicker, this).show(
							getControlDetails().getFragmentManager(),getCommonHbControlDetails().getControlIDText());
				} else {
					spinBase = SpinnerDialogFragment.newSingleChoiceInstance(
							context, getOkButtonText(), getCancelButtonText(),Title, 0,0, 0,
							 0, listDisplay, 0, 0, -1, this);
					spinBase.setPickerType(PickerType.AudioPicker);
					spinBase.show(getControlDetails().getFragmentManager(),
							getCommonHbControlDetails().getControlIDText());
				}
			} else {
				ImagePicker clsImagePicker = new ImagePicker(getBaseActivity());
				if (isAudioRecorder()) {
					clsImagePicker.launchCamera(CHOOSE_AUDIO_INTENT_ID);
				} else {
					clsImagePicker.launchGallery(CHOOSE_AUDIO_INTENT_ID,
							ImageSelectionMode.SINGLE, isAllowCropping());
				}
			}

		} catch (Exception ex) {
			Logger.error(LOG + " initAudioOptions ", ex.getMessage());
		}
	}

	/**
	 * Set by setControlDetails; its fragment manager hosts every option dialog.
	 */
	private ControlDetails clsControlDetails;
	/**
	 * Properties of the currently selected file. Result paths set it, the image loader listener
	 * rewrites its path, and getImageData and getDataBitmap(int, int) read it.
	 */
	HBImageProperties hBImageProperties;
	/**
	 * Uncropped image held while the crop screen is open; it is restored as the selection if
	 * cropping is cancelled.
	 */
	private HBImageProperties hBImagePropertiesImageCallBack;

	public ControlDetails getControlDetails() {
		return clsControlDetails;
	}

	/**
	 * clsBaseActivity must not be null. The widget map is cached only when a top screen exists,
	 * otherwise the earlier map is kept.
	 */
	public void setControlDetails(ControlDetails clsControlDetails,
			HBBaseActivity clsBaseActivity) {
		this.clsControlDetails = clsControlDetails;
		this.baseActivity = clsBaseActivity;
		
		if(clsBaseActivity.getTopScreen()!=null){
			mapControlData = clsBaseActivity.getTopScreen().getControlWidgets();
		}
		
	}

	/**
	 * Set to null by both constructors; the crop progress dialog is the separate field inside
	 * CropTask.
	 */
	ProgressDialog pd;

	/**
	 * Request codes for ImagePicker that onImageChoozeCallBack dispatches on;
	 * onSpinnerItemSelected passes the same values as literals 100, 101 and 102.
	 */
	public static final int CHOOSE_IMAGE_INTENT_ID = 100;
	public static final int CHOOSE_AUDIO_INTENT_ID = 101;
	public static final int CHOOSE_VIDEO_INTENT_ID = 102;

	@Override
	public void onImageChoozeCallBack(int requestCode, int resultCode,
			final Intent data) {
		try {
			// Saved before dispatch so CropTask can later replay them into
			// setImageFromActivityResult.
			requestCodeG = requestCode; resultCodeG = resultCode;
			switch (requestCode) {

			// result of the crop screen
			case 6709:
				// On 0 (RESULT_CANCELED), the uncropped image becomes the selection. Because
				// resultCodeG is also 0, setImageFromActivityResult skips loading and display,
				// stores that file in the widget and fires onImagePickerCancel.
				if (resultCode == 0) {
					hBImageProperties = hBImagePropertiesImageCallBack;
					Intent dataIntent = new Intent();
					dataIntent.putExtra(FILE_KEY, hBImageProperties);
					setImageFromActivityResult(requestCodeG, resultCodeG, dataIntent);
				} else {
					
					handleCrop(resultCode,data);
					
				}
				break;
				
			case CHOOSE_IMAGE_INTENT_ID:
				// Cropping starts only for RESULT_OK when allowCropping is on; any other result
				// goes straight to setImageFromActivityResult, which still updates the widget.
				if (isAllowCropping() && resultCode == Activity.RESULT_OK) {

					hBImagePropertiesImageCallBack = (HBImageProperties) data
							.getParcelableExtra(FILE_KEY);

					initDeviceHeightWidth();

					// An empty path means the picked content can only be reached through its Uri,
					// so it is copied into the ImagePicker image folder as "_" plus the current
					// milliseconds plus ".png".
					if (hBImagePropertiesImageCallBack.getPath()
							.equalsIgnoreCase("")) {
						String newFilePath = new ImagePicker(getBaseActivity())
								.getImageDir().getAbsolutePath()
								+ "/_"
								+ System.currentTimeMillis()
								+ ""
								+ ".png";

						ImagePicker.copyUriToFile(getBaseActivity(),
								hBImagePropertiesImageCallBack.getUri(),
								newFilePath);

						hBImagePropertiesImageCallBack.setPath(newFilePath);

					}
					// The crop screen is given a MediaStore content Uri when one can be found or
					// inserted, and otherwise the parsed file path.
					Uri uri = getImageContentUri(context,
							new File(hBImagePropertiesImageCallBack.getPath()));
					beginCrop(getBaseActivity(),
							(uri == null ? Uri.parse(hBImagePropertiesImageCallBack.getPath()) : uri));

				} else {
					setImageFromActivityResult(requestCode, resultCode, data);
				}
				break;
				
			case CHOOSE_AUDIO_INTENT_ID:
				onAudioChoozeCallBack(requestCode, resultCode, data);
				break;
			case CHOOSE_VIDEO_INTENT_ID:

				onVideoChoozeCallBack(requestCode, resultCode, data);
				break;


			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * RESULT_OK keeps the result intent for CropTask and starts it; 404 shows the Cropper error as
	 * a toast; every other code does nothing.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			cropIntent = result;
			new CropTask().execute();
		} else if (resultCode == 404) {
			// crop failed
			Toast.makeText(context,
					Cropper.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Crop result intent read by CropTask.doInBackground to get the output Uri.
	 */
	Intent cropIntent = null;

	/**
	 * Receives the image loaded by setImageFromActivityResult. It saves the bitmap to a temporary
	 * file sized by hbImageSizeForPost, points hBImageProperties at that file, clears the button
	 * text and shows the bitmap.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener listner = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason FailReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			try {
				// If the context is not a ContextProvider, provider is null, the next call throws,
				// and the exception is printed before bitmap or path change.
				ContextProvider provider = ContextProvider.class.isInstance(context)
						? (ContextProvider) context : null;

				File f = new File(ImagePicker.saveBitmapToTempFile(
						provider.getContext(), loadedImage, "" + System.currentTimeMillis(),
						Integer.parseInt(getHbImageSizeForPost())));

				bitmap = loadedImage;
				// From here on getImageData reports the temporary file. displayImage loads in the
				// background unless the image is already in the memory cache, so the widget update
				// in setImageFromActivityResult can still see the earlier path.
				hBImageProperties.setPath(f.getAbsolutePath());
				setText("");
				if (loadedImage != null) {
					setFileBitmap(loadedImage);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	/**
	 * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri. If there is none, it inserts a row with that path and returns the
	 * Uri from insert. A missing file or a null file gives null.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		if (imageFile != null && imageFile.exists()) {
			String filePath = imageFile.getAbsolutePath();
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.ImageColumns._ID,
							MediaStore.Images.ImageColumns.MIME_TYPE },
					MediaStore.Images.ImageColumns.DATA + "=? ",
					new String[] { filePath }, null);
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				int idKey = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				cursor.close();
				return Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""
								+ idKey);
			} else {
				if (cursor != null) {
					cursor.close();
				}
				if (imageFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, filePath);
					return context.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Last FileDataPost built: getImageData replaces it on each call, setImageData reuses it,
	 * setImagePickerData stores a caller's object, and getImageBase64 reads it.
	 */
	private FileDataPost imgPost = null;

	@SuppressLint("NewApi")
	final void setImageFromActivityResult(int requestCode, int resultCode,
			Intent data) {

		requestCodeG = requestCode;
		resultCodeG = resultCode;
		if (resultCode == Activity.RESULT_OK) {

			hBImageProperties = (HBImageProperties) data
					.getParcelableExtra(FILE_KEY);

			initDeviceHeightWidth();

			if (hBImageProperties.getPath().equalsIgnoreCase("")) {
				String newFilePath = new ImagePicker(getBaseActivity())
						.getImageDir().getAbsolutePath()
						+ "/_"
						+ System.currentTimeMillis() + "" + ".png";

				ImagePicker.copyUriToFile(getBaseActivity(),
						hBImageProperties.getUri(), newFilePath);

				hBImageProperties.setPath(newFilePath);
			}

			// The ImageView is never attached to a layout; it only gives the loader a target, and
			// the visible update happens in the listener.
			ImageView imgView = new ImageView(context);

			// Local paths get the file scheme so the loader reads them from disk; http and https
			// paths are passed on unchanged.
			String imgPath = "file:" + "///" + hBImageProperties.getPath();

			if (URLUtil.isHttpsUrl(hBImageProperties.getPath())) {

				imgPath = hBImageProperties.getPath();

			} else if (URLUtil.isHttpUrl(hBImageProperties.getPath())) {

				imgPath = hBImageProperties.getPath();

			}

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgPath, imgView, null, listner);


		
		}
		
		// Needs a base activity with a top screen. The widget under this control's id receives
		// fresh file data, its path as data and this control as its object, and is then put back.
		Map<String, ControlWidget> mapData=getBaseActivity().getTopScreen().getControlWidgets();
		
		ControlWidget clsObj=null;
		
		if(mapData!=null && mapData.containsKey(getCommonHbControlDetails().getControlIDText())){

			clsObj=mapData.get(getCommonHbControlDetails().getControlIDText());

			if(clsObj!=null){

				clsObj.setFileData(getImageData());
				clsObj.setData(getImageData().filePath);
				clsObj.setControlAsObject(this);
				getBaseActivity().getTopScreen().putControlWidget(getCommonHbControlDetails().getControlIDText(),clsObj);
			}
		}
		

		// 0 and -1 are Activity.RESULT_CANCELED and Activity.RESULT_OK; any other code fires
		// neither callback.
		if (imagepickercallback != null && resultCode == 0) {
			imagepickercallback
					.onImagePickerCancel(HBImagePicker.this, clsObj);
		} else if (imagepickercallback != null && resultCode == -1) {
			imagepickercallback.onImagePickerDone(HBImagePicker.this,
					clsObj);
		}
		
		// With a receiver, the picture was drawn on the other control, so this button shows its
		// title again.
		if (!TextUtils.isEmpty(getHbReceiverId())) {
			setText(normalTitle);
		}

	}

	/**
	 * Closing the option dialog launches nothing and keeps the current selection.
	 */
	@Override
	public void onSpinnerCancel() {

	}

	/**
	 * The crop output goes to the app cache folder under a file named by the current milliseconds,
	 * with no extension. fileOutput keeps that file so CropTask can use it as the final path, and
	 * the crop result comes back through onImageChoozeCallBack.
	 */
	private void beginCrop(Activity act, Uri source) {
		try{
			
			fileOutput = new File(act.getCacheDir(),""+System.currentTimeMillis());
			
			Uri destination = Uri.fromFile(fileOutput);
			
			new Cropper(source).output(destination).start(act);
			
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
	}

	/**
	 * Connected by CropTask in the background and disconnected once the crop result has been
	 * handled.
	 */
	MediaScannerConnection mediaScannerConnection;

	/**
	 * On connect it requests an image scan, plus audio or video scans when those modes are on;
	 * completed scans are ignored.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient mediaScannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
		@Override
		public void onMediaScannerConnected() {
			try {
				mediaScannerConnection.scanFile("", "image/*");
				if (isAudioPicker()) {
					mediaScannerConnection.scanFile("", "audio/*");
				}
				if (isVideoPicker()) {
					mediaScannerConnection.scanFile("", "video/*");
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		@Override
		public void onScanCompleted(String path, Uri uri) {

		}
	};

	
	/**
	 * data is read before resultCode is checked, so a result without an intent ends in the catch
	 * block and fires no callback. Otherwise a frame of the video is shown, and the widget and
	 * callback are updated as for images.
	 */
	public void onVideoChoozeCallBack(int requestCode, int resultCode,
			Intent data) {
		try{
			hBImageProperties = (HBImageProperties) data
					.getParcelableExtra(FILE_KEY);
			
			initDeviceHeightWidth();
			
			// The frame is only for display; getImageData skips reading bytes in video mode, so
			// only the path and name are posted.
			bitmap = ImagePicker.getVideoFrame(hBImageProperties.getPath(),DEVICE_WIDTH,DEVICE_HEIGHT);
			if (bitmap != null) {
			
				setFileBitmap(bitmap);
			}
			
			Map<String, ControlWidget> mapData=getBaseActivity().getTopScreen().getControlWidgets();
			
			ControlWidget clsObj=null;
			
			if(mapData!=null && mapData.containsKey(getCommonHbControlDetails().getControlIDText())){

				clsObj=mapData.get(getCommonHbControlDetails().getControlIDText());

				if(clsObj!=null){

					clsObj.setFileData(getImageData());
					clsObj.setData(getImageData().filePath);
					clsObj.setControlAsObject(this);
					baseActivity.getTopScreen().putControlWidget(getCommonHbControlDetails().getControlIDText(),clsObj);
				}
			}

			if(imagepickercallback != null && resultCode == 0) {
				imagepickercallback.onImagePickerCancel(
						HBImagePicker.this, clsObj);
			} else if (imagepickercallback != null && resultCode == -1) {
				imagepickercallback.onImagePickerDone(
						HBImagePicker.this, clsObj);
			}

			
		}catch(Exception ex){

			Logger.error(LOG+" onVideoChoozeCallBack ", ex.getMessage());

		}

	}

	@Override
	public void onAudioChoozeCallBack(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * Unlike getImageData, it keeps the existing imgPost and fills it from data. With empty data
	 * it returns the object unchanged, and fileName is never set here.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public FileDataPost setImageData() {
		if(imgPost == null){
			imgPost= new FileDataPost();
		}
		if (!TextUtils.isEmpty(getData())) {
			imgPost.filePath = getData();
			imgPost.fileBytes = getFileData(imgPost.filePath);
			if (imgPost.fileBytes != null && !isVideoPicker()) {
				imgPost.base64 = Base64.encodeToString(imgPost.fileBytes,
						Base64.DEFAULT);
			}

		}
		
		return imgPost;
	}

	/**
	 * The whole file goes into an array sized from File.length() in one read. A missing file, or
	 * an I/O error, gives null.
	 */
	private byte[] getFileData(String path) {

		byte[] fileData = null;
		File file = new File(path);
		byte[] bytes = new byte[(int) file.length()];
		if (file.exists()) {
			try {
				BufferedInputStream buf = new BufferedInputStream(
						new FileInputStream(file));

				buf.read(bytes, 0, bytes.length);
				buf.close();
				fileData = bytes;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return fileData;

	}

	@Override
	public void onSpinnerItemSelected(int position, String value,PickerType pickerType) {
		ImagePicker clsImagePicker = new ImagePicker((
				getBaseActivity()));
		
		if(spinBase!=null){
			spinBase.dismiss();
		}
		switch(pickerType)
		{
		case ImagePicker:
			int cameraEntries = (isImageSourceCamera() ? 1 : 0)
					+ (TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) context, getRecordTitleText())) ? 0 : 1);
			if (position >= 0 && position < cameraEntries) {
				clsImagePicker.launchCameraWithCropping(100, isAllowCropping());
			} else if (position >= cameraEntries) {
				clsImagePicker.launchGallery(100, ImageSelectionMode.SINGLE,
						isAllowCropping());
			}
			break;
		case VideoPicker:
			switch (position) {
			case 0:
				clsImagePicker.launchCamera(102);
				break;
			case 1:
				clsImagePicker.launchGallery(102, ImageSelectionMode.SINGLE,
						isAllowCropping());
				break;
			}
			break;
		case AudioPicker:
			
			switch (position) {
			case 0:
				clsImagePicker.launchCamera(101);
				break;
			case 1:
				clsImagePicker.launchGallery(101, ImageSelectionMode.SINGLE,
						isAllowCropping());
				break;
			}
			break;
		}
		
	}

	/**
	 * Multiple selection is not used by this control, so the call has no effect.
	 */
	@Override
	public void onSpinnerMultipleItemSelected(int[] position, ArrayList<String> adapterData,PickerType pickerType) {
	}

	public String getHbImageSizeForPost() {
		return hbImageSizeForPost;
	}

	public void setHbImageSizeForPost(String hbImageSizeForPost) {
		this.hbImageSizeForPost = hbImageSizeForPost;
	}

	/**
	 * Restores a saved FileDataPost, preferring the path, then base64, then raw bytes, and shows
	 * the title when none is present. A path goes through setData, which may replace imgPost again
	 * through getImageData.
	 */
	public void setImagePickerData(FileDataPost filedata) {
		
		if(TextUtils.isEmpty(hbReceiverId)) {
			setText("");
		}
		
		if(filedata !=null) {
			this.imgPost = filedata;

			if (!TextUtils.isEmpty(filedata.filePath)) {
				setData(filedata.filePath, clsControlDetails);
			} else if (!TextUtils.isEmpty(filedata.base64)) {
				setByteData(Base64.decode(filedata.base64, Base64.DEFAULT),
						clsControlDetails);
			} else if (filedata.fileBytes != null) {
				setByteData(filedata.fileBytes, clsControlDetails);
			} else
				setText(normalTitle);
		} else
			setText(normalTitle);
	}

	/**
	 * Only decodes and shows the bytes; data and hBImageProperties stay as they were, so getData
	 * and getImageData do not reflect them.
	 */
	private void setByteData(byte[] byteArray, ControlDetails object) {

		try {
			controlDetails = object;
			if (byteArray != null) {
				initDeviceHeightWidth();
				
				bitmap = MediaUtils.decodeBitmapFromBytes(byteArray, DEVICE_WIDTH, DEVICE_HEIGHT);
				if (bitmap != null) {
					setFileBitmap(bitmap);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds a new FileDataPost on every call. It takes the path and display name from
	 * hBImageProperties when set, otherwise the path from data. Bytes and Base64 are read from
	 * that file except in video mode.
	 */
	public FileDataPost getImageData() {

		imgPost = new FileDataPost();
		if (hBImageProperties != null) {
			imgPost.filePath = (TextUtils.isEmpty(hBImageProperties.getPath())) ? ""
					: hBImageProperties.getPath();
			imgPost.fileName = (TextUtils.isEmpty(hBImageProperties
					.getDisplayName())) ? "" : hBImageProperties
					.getDisplayName();

		}else if (!TextUtils.isEmpty(getData())){
			 imgPost.filePath = getData();
		}
		if (!TextUtils.isEmpty(imgPost.filePath) && !isVideoPicker()) {
			imgPost.fileBytes = getFileData(imgPost.filePath);
			if (imgPost.fileBytes != null) {
				imgPost.base64 = Base64.encodeToString(imgPost.fileBytes,
						Base64.DEFAULT);
			}
		}

		return imgPost;
	}

	/**
	 * Runs once after a confirmed crop. A dialog that cannot be cancelled stays up while a media
	 * scan is requested and two seconds pass; then the output Uri is read, and
	 * setImageFromActivityResult is fed the cropped file with the saved request and result codes.
	 */
	public class CropTask extends AsyncTask<String, Uri, Uri> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		private ProgressDialog progressDialog;
		@Override
		protected Uri doInBackground(String... params) {
			// connect() is called from the background thread, and disconnect() later in
			// onPostExecute on the main thread.
			mediaScannerConnection.connect();
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {

			}
			return Cropper.getOutput(cropIntent);
		}

		@Override
		protected void onPostExecute(Uri resultUri) {
			super.onPostExecute(resultUri);
			progressDialog.dismiss();
			mediaScannerConnection.disconnect();
			HBImageProperties clsHBImageProperties = new HBGalleryActivity()
					.readImageProperties(resultUri);
			if(clsHBImageProperties == null)
			{
				// If no properties can be read from the output Uri, the current selection's
				// properties are reused and then pointed at the crop output.
				clsHBImageProperties = hBImageProperties;
			}
			if (resultUri != null) {
				clsHBImageProperties.setUri(resultUri.toString());
			}
			// The path always becomes the cache file chosen in beginCrop, whatever Uri the crop
			// screen returned.
			clsHBImageProperties.setPath(fileOutput.getAbsolutePath());
			Intent dataIntent = new Intent();
			dataIntent.putExtra(FILE_KEY, clsHBImageProperties);
			setImageFromActivityResult(requestCodeG, resultCodeG, dataIntent);
		}
	}
	/**
	 * Crop output file created by beginCrop and read by CropTask.onPostExecute.
	 */
	File fileOutput;
	
	/**
	 * Creates the map on first use, then writes this control's id text and current data, which is
	 * "" before any path is set. The same map instance is returned each time, so callers share it.
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if(mapData==null){
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;

	}
	/**
	 * Form-value map returned by getMapData; it is separate from mapControlData, which holds the
	 * screen's widgets.
	 */
	private LinkedHashMap<String, Object> mapData=null;
	
	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData=mapData;

	}

	@SuppressWarnings("unused")
	public void setOnclick(OnClickListener mOnClickListener) {
		setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Same steps as onClick, for callers that have no View to pass.
	 */
	public void showPickerOnClick() {
		if (getListItemControlListner() != null) {
			getListItemControlListner().onPickerClicked(this);
		}
		HBBaseActivity baseActivity= getBaseActivity();
		if (baseActivity != null) {
			baseActivity.setImagePicker(this);
		}

		if (isVideoPicker()) {
			initVideoOptions();
		} else if (isAudioPicker()) {
			initAudioOptions();
		} else {
			initImageOptions();
		}
	}
	
	
	/**
	 * Encodes imgPost.fileBytes again, stores the result back in imgPost.base64 and returns it; it
	 * returns "" when there is no imgPost or it has no bytes.
	 */
	public String getImageBase64()
	{
		String retStr="";
		if (imgPost != null && imgPost.fileBytes != null) {
			imgPost.base64 = Base64.encodeToString(imgPost.fileBytes,Base64.DEFAULT);
			retStr = imgPost.base64;
		}
		return retStr;
	}

	
}
