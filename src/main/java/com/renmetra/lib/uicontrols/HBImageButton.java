/*
 * An ImageButton that shows an image chosen by a string value: an http or https URL, a content
 * URI, a file path, or a bare drawable name. The two-argument constructor resolves the
 * placeholder, error and no-image drawables from XML attributes. setData then passes their ids to
 * the Universal Image Loader options from ContextProvider.createLoader. Each accepted value is
 * stored, written into the map data under the control's id text, and registered as a FormPayload
 * on the top screen and its main fragment. setFileData attaches a picked file to the payload
 * already stored for that id.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBImageButton extends ImageButton implements ICommonControlWork {

	public static final int CONTROL_TYPE_ID = 17;
	private static final String LOG = HBImageButton.class.getName();
	private Context context;
	private String strPackageName;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private String hbPlaceHolderImage;
	private int hbPlaceHolderImageResource;
	private String imageOnError;
	private int imageOnErrorResource;
	private String imageNotAvailable;
	private int imageNotAvailableResource;
	private ControlCommonUtils controlCommonUtils;
	private LinkedHashMap<String, Object> mapData;
	private String data;
	private static final String SET_ZOOM_ENABLE = "isZoomEnable";
	private boolean zoomEnable = false;
	private ControlDetails clsControlDetails;
	private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
	private static final String HB_ERROR_IMAGE = "hbErrorImage";
	private static final String HB_IMAGE_NOT_AVAILABLE = "hbImageForNoImage";
	private static final String LOADING_PROGRESSBAR_ID = "loadingProgressBarId";
	private HBBaseActivity baseActivity;
	private IListItemControlCallback listIListItemControlCallback;
	private String imageFilePath;
	private HBImagePicker.FileDataPost fileData;

	public HBImageButton(Context context) {
		super(context);
		try {
			this.context = context;
			// The one-argument constructor sets only the context and namespace, so the handler,
			// details and utils stay null.
			strPackageName = "http://schemas.android.com/apk/res-auto";
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@TargetApi(16)
	public HBImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;

			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(this.context, attrs,
					getPackageName());

			// The entry name is looked up even for a button without an id. That lookup then
			// throws, the catch below logs it, and the details, drawable ids and utils are not
			// set.
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(
							getId(),
							context.getResources().getResourceEntryName(getId()),
							CONTROL_TYPE_ID);
			setZoomEnable(attrs.getAttributeBooleanValue(getPackageName(),
					SET_ZOOM_ENABLE, false));

			hbPlaceHolderImage = attrs.getAttributeValue(getPackageName(),
					HB_PLACEHOLDER_IMAGE);
			// Each optional drawable name becomes a resource id, or 0 when the attribute is
			// absent. These ids are what setData and setImageURL pass to createLoader.
			hbPlaceHolderImageResource = !TextUtils
					.isEmpty(hbPlaceHolderImage)
					? ResourceUtils.getDrawableId(
							(ContextProvider) this.context,
							hbPlaceHolderImage)
					: 0;

			imageOnError = attrs.getAttributeValue(getPackageName(),
					HB_ERROR_IMAGE);
			imageOnErrorResource = !TextUtils.isEmpty(imageOnError) ? ResourceUtils
					.getDrawableId((ContextProvider) this.context,
							imageOnError) : 0;

			imageNotAvailable = attrs.getAttributeValue(getPackageName(),
					HB_IMAGE_NOT_AVAILABLE);
			imageNotAvailableResource = !TextUtils.isEmpty(imageNotAvailable)
					? ResourceUtils.getDrawableId(
							(ContextProvider) this.context, imageNotAvailable)
					: 0;

			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(this.clsCommonHbControlDetails
					.getHbAlpha());
		} catch (Exception e) {
			if (e != null)
				Logger.error(LOG, e.getMessage());
		}
	}

	/**
	 * Animation requests are ignored here. The animation from the common details is started by
	 * setData instead.
	 */
	@Override
	public void addAnimation(String repeat, String delay, String duration, String script,
			String type, String resourceid) {

	}

	@Override
	public void changeObjectProperty(PropertyKey key, String propertyName,
			String value, ArrayList<Object> arguments)  {

		try {

			// Unlike HBFrameLayout, the branch is chosen from key; propertyName is not read. VALUE
			// runs setData again with the ControlDetails kept from the last setData call.
			switch (key) {
			case VALUE:
				setData(value, clsControlDetails);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(value);
				break;
			default:
				controlCommonUtils.changeObjectProperty(key, value);
				break;
			}

		} catch (Exception e) {
			Logger.error(LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return this.data;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	public HBImagePicker.FileDataPost getFileData() {
		return this.fileData;
	}

	public String getImageFilePath() {
		return this.imageFilePath;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		try {
			if (this.mapData == null) {
				setMapData(new LinkedHashMap<String, Object>());
			}
			mapData.put(getCommonHbControlDetails().getControlIDText(),
					getData());
		} catch (Exception e) {
			Logger.error(LOG + " getMapData ", e.getMessage());
		}

		return this.mapData;
	}

	public String getPackageName() {
		return this.strPackageName;
	}

	public boolean isZoomEnable() {
		return zoomEnable;
	}

	@Override
	public void removeAnimation(String script, String repeat, String duration,
			String type, String resourceid) {

	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	@TargetApi(16)
	public void setBackgroundDrawable(String drawablePath) {
		try {
			if (!TextUtils.isEmpty(drawablePath)) {
				// The extension is dropped before the resource lookup, so "photo.png" resolves the
				// drawable named "photo".
				drawablePath = MediaUtils.stripExtension(drawablePath);
				if (Build.VERSION.SDK_INT > 15) {
					setBackground(getResources().getDrawable(
							ResourceUtils.getDrawableId(
									(ContextProvider) this.context,
									drawablePath)));
				} else {
					// This calls the framework's Drawable overload, not this String method, so
					// there is no recursion.
					setBackgroundDrawable(getResources().getDrawable(
							ResourceUtils.getDrawableId(
									(ContextProvider) this.context,
									drawablePath)));
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " setBackgroundDrawable ", e.getMessage());
		}
	}

	@Override
	public void setBaseActivity(HBBaseActivity activity) {
		this.baseActivity = activity;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@TargetApi(16)
	@Override
	public void setData(String value, ControlDetails clsControlDetails) {
		try {

			this.clsControlDetails = clsControlDetails;

			DisplayImageOptions options = null;

			// Loader options stay null when the context does not implement ContextProvider.
			if (ContextProvider.class.isInstance(this.context)) {
				options = ((ContextProvider) this.context).createLoader(
						hbPlaceHolderImageResource, imageOnErrorResource,
						imageNotAvailableResource);
			}

			// A null value, or the literal text "null" in any case, returns from the method. The
			// previous data, image and payload are left unchanged, and the payload code after the
			// try block does not run.
			if (value == null || value.equalsIgnoreCase("null")) {
				return;
			}
			data = value;
			String path="";
			boolean isDrawable=false;
			// getMapData already creates the map if needed and records the new data under the
			// control id. This happens on every branch below, not only the URL branch.
			if (getMapData() == null) {
				setMapData(new LinkedHashMap<String, Object>());
			}
			if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
				path = data;
				getMapData().put(
						getCommonHbControlDetails().getControlIDText(),
						data);
			} else if (data.startsWith("content://")
					|| data.contains("content://")) {
				path = data;
			} else if (data.contains("/") || data.contains("\\")) {
				path = "file:///" + value;
			} else {
				// a bare name without path separators refers to a drawable resource
				isDrawable=true;
				setBackgroundDrawable(value);
			}
			// The image loader is skipped for drawable names because the background was already
			// set from resources.
			if(!isDrawable)
			ImageLoader.getInstance().displayImage(path, this, options);
			// The animation is started only when the common details carry a non-zero animation
			// resource id.
			if (this.getCommonHbControlDetails().getAnimation().getResourceId() != 0) {
				this.startAnimation(AnimationUtils.loadAnimation(
						this.context, this.getCommonHbControlDetails()
								.getAnimation().getResourceId()));
			}

		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}
		// This block also runs after a caught exception, as long as the value was not null. Unlike
		// setFileData, it always builds a new payload holding only the text.
		FormPayload payload = new FormPayload();
		if (getBaseActivity() != null
				&& getBaseActivity().getTopScreen() != null
				&& getCommonHbControlDetails() != null) {
			payload.text = data;
			getBaseActivity()
					.getTopScreen()
					.addStateHandler(getCommonHbControlDetails().getControlIDText(),
							payload);
			if (getBaseActivity().getTopScreen().getMainFragment() != null) {
				getBaseActivity()
						.getTopScreen()
						.getMainFragment()
						.addStateHandler(getCommonHbControlDetails().getControlIDText(),
								payload);
			}

		}
	}

	public void setData(LinkedHashMap<String, Object> map, ImageLoader loader) {
		try {
			// The value is looked up in the map by the hbData key stored in the common details.
			if (clsCommonHbControlDetails != null)
				setData(getCommonHbControlDetails().getValueFromKey(map,
						clsCommonHbControlDetails.getHbData()),
						clsControlDetails);
		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}

	}

	public void setData(LinkedHashMap<String, Object> map, String hbData,
			ImageLoader loader) {
		try {
			// The hbData argument only decides whether to go ahead; the lookup still uses the key
			// stored in the common details. Because setMapData keeps the caller's map, setData
			// then writes this control's id entry into that same map.
			if (!TextUtils.isEmpty(hbData)) {
				setMapData(map);
				setData(getCommonHbControlDetails().getValueFromKey(map,
						clsCommonHbControlDetails.getHbData()),
						clsControlDetails);
			}
		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}

	}

	public void setFileData(HBImagePicker.FileDataPost fileData) {
		try {
			this.fileData = fileData;
			FormPayload payload = null;
			if (getBaseActivity() != null
					&& getBaseActivity().getTopScreen() != null) {
				// An existing payload for this control id is reused, so text set by setData is
				// kept next to the file. Exceptions here are logged.
				if (getBaseActivity()
						.getTopScreen()
						.getExtraData()
						.containsKey(
								getCommonHbControlDetails().getControlIDText())) {
					payload = (FormPayload) getBaseActivity()
							.getTopScreen()
							.getExtraData()
							.get(getCommonHbControlDetails()
									.getControlIDText());
				}
				if (payload == null) {
					payload = new FormPayload();
				}
				// The file is placed on the payload and registered under the control id on the top
				// screen and, when present, on its main fragment, the same places setData uses.
				payload.file = this.fileData;
				getBaseActivity()
						.getTopScreen()
						.addStateHandler(getCommonHbControlDetails().getControlIDText(),
								payload);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity()
							.getTopScreen()
							.getMainFragment()
							.addStateHandler(getCommonHbControlDetails().getControlIDText(),
									payload);
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " setFileData ", e.getMessage());
		}
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	/**
	 * The URL is handed to the loader as given, with no scheme handling. The stored data, map data
	 * and payload are not updated.
	 */
	public void setImageURL(String url) {
		try {

			DisplayImageOptions options = null;

			if (ContextProvider.class.isInstance(context)) {
				options = ((ContextProvider) context).createLoader(hbPlaceHolderImageResource, imageOnErrorResource, imageNotAvailableResource);
			}
			ImageLoader.getInstance().displayImage(url, this, options);

		} catch (Exception e) {
			Logger.error(LOG + " setImageURL ", e.getMessage());
		}
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback controlCallback) {
		this.listIListItemControlCallback = controlCallback;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> values) {
		this.mapData = values;
	}

	public void setPackageName(String strPackageName) {
		this.strPackageName = strPackageName;
	}

	@Override
	public void setStateColors(String normalState, String selectedState,
			String checkedState, String unCheckedState, String pressedState) {
		clsAttributeHandler.setCheckedStateImage("", checkedState);
		clsAttributeHandler.setNormalStateImage("", normalState);
		clsAttributeHandler.setSelectedState("", selectedState);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedState);
		clsAttributeHandler.setPressedStateImage("", pressedState);
		controlCommonUtils
				.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateImages(String normalStateImage,
			String selectedStateImage, String checkedStateImage,
			String unCheckedStateImage, String pressedStateImage) {

		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalStateImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressedStateImage, "");
		controlCommonUtils
				.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	public void setZoomEnable(boolean zoomEnable) {
		this.zoomEnable = zoomEnable;
	}

}
