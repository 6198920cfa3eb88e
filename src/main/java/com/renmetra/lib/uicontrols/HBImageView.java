/*
 * Builds an image control from layout attributes, turns a string value into a displayed image, and
 * reports that value back to the form layer. The attribute constructor reads the shared control
 * details and three detail-gallery attributes into fields. It hands styling and animation work to
 * a ControlCommonUtils. setData keeps the last accepted value in data, which getData,
 * getDataFromControl and getMapData all return, so the value read back is the string as given and
 * not the image shown. A tap runs any click listener first and then the selection listener.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.photo.PhotoViewAttacher;
import com.teldavo.shape.ShapeImageView;
import com.torririo.livepreviw.ContextProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Image control (type 19). Its value is an image reference: an http(s) URL, a content URI or a
 * file path, shown through the image loader, or a bare drawable name. It can be cut to a shape
 * (see ShapeImageView) and, when tapped, tells its selection listener so a detail gallery can open.
 */
public class HBImageView extends ShapeImageView implements ICommonControlWork {

	/**
	 * The type number given to the attribute handler and ControlCommonUtils so that both treat
	 * this view as an image control.
	 */
	public static final int CONTROL_TYPE_ID = 19;
	private static final String LOG = HBImageView.class.getName();
	/**
	 * Namespace of the app's own layout attributes; every attribute name below is read under it.
	 */
	private static final String PACKAGE_NAME = "http://schemas.android.com/apk/res-auto";
	private static final String DETAIL_IMAGE_REQUIRED = "isDetailImageRequired";
	private static final String DETAIL_IMAGE_DATA = "hbDetailImageData";
	private static final String CAPTION_VIEW_RESOURCE_ID = "hbCaptionViewResourceId";

	private Context context;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Details from the last setData call; changeObjectProperty reuses them when a VALUE change
	 * arrives.
	 */
	private ControlDetails clsControlDetails;
	private HBBaseActivity baseActivity;
	/**
	 * Two separate listeners: listItemControlCallback is only stored for the interface getter,
	 * while selectionListner is the one performClick calls.
	 */
	private IListItemControlCallback listItemControlCallback;
	private IListItemControlCallback selectionListner;
	private LinkedHashMap<String, Object> mapData;
	/**
	 * Last value accepted by setData, kept as given even when no image could be found for it.
	 */
	private String data;
	/**
	 * Only held here; it is set and read through setFileData and getFileData.
	 */
	private HBImagePicker.FileDataPost fileData;
	private boolean detailImageRequired;
	private String hbDetailImageData;
	private int hbCaptionViewResourceId;
	private PhotoViewAttacher photoViewAttacher;

	/**
	 * A view built in code gets no attribute handler, details or ControlCommonUtils; only the
	 * context is kept.
	 */
	public HBImageView(Context context) {
		super(context);
		this.context = context;
	}

	public HBImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A failure here is logged and the fields not yet reached stay unset, so inflation itself
		// still goes on.
		try {
			this.context = context;
			clsAttributeHandler = new AttributeHandler(context, attrs, PACKAGE_NAME);
			// Only positive ids have an entry name; a view without an XML id gets an empty id text.
			String idString = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), idString,
					CONTROL_TYPE_ID);
			// Missing attributes give false, null and 0 respectively.
			detailImageRequired = attrs.getAttributeBooleanValue(PACKAGE_NAME, DETAIL_IMAGE_REQUIRED, false);
			hbDetailImageData = attrs.getAttributeValue(PACKAGE_NAME, DETAIL_IMAGE_DATA);
			hbCaptionViewResourceId = attrs.getAttributeResourceValue(PACKAGE_NAME, CAPTION_VIEW_RESOURCE_ID, 0);
			controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID,
					clsCommonHbControlDetails);
			// The alpha from the layout is applied once, at inflation.
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	/**
	 * Tapping the image tells the selection listener, after any click listener has run.
	 */
	public void setSelectionListner(IListItemControlCallback selectionListner) {
		this.selectionListner = selectionListner;
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		// super.performClick runs any OnClickListener; the result becomes true whenever a
		// selection listener exists, so the tap counts as handled even without a click listener.
		boolean handled = super.performClick();
		if (selectionListner != null) {
			selectionListner.onPickerClicked(this);
			handled = true;
		}
		return handled;
	}

	public boolean isDetailImageRequired() {
		return detailImageRequired;
	}

	public String getHbDetailImageData() {
		return hbDetailImageData;
	}

	public int getHbCaptionViewResourceId() {
		return hbCaptionViewResourceId;
	}

	/**
	 * Made on first use; reports taps on the picture.
	 */
	public PhotoViewAttacher getPhotoViewAttacher() {
		// Created lazily, so the attacher is only built when something asks for it.
		if (photoViewAttacher == null) {
			photoViewAttacher = new PhotoViewAttacher(this);
		}
		return photoViewAttacher;
	}

	public HBImagePicker.FileDataPost getFileData() {
		return fileData;
	}

	public void setFileData(HBImagePicker.FileDataPost fileData) {
		this.fileData = fileData;
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String propertyName, String value,
			ArrayList<Object> arguments) {
		try {
			// VALUE reloads the image with the details of the previous setData call, HBDATA
			// changes only the shared details, and every other key is passed on to
			// ControlCommonUtils.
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
	public Object getControlObject() {
		return this;
	}

	@Override
	public void addAnimation(String repeat, String delay, String duration, String script, String type,
			String resourceid) {
		controlCommonUtils.addAnimation(repeat, delay, duration, script, type, resourceid);
	}

	@Override
	public void removeAnimation(String script, String repeat, String duration, String type,
			String resourceid) {
		controlCommonUtils.removeAnimation(script, repeat, duration, type, resourceid);
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public String getData() {
		return data;
	}

	/**
	 * Shows the image the value names. null and the text "null" keep the current image.
	 */
	@Override
	public void setData(String value, ControlDetails controlDetails) {
		this.clsControlDetails = controlDetails;
		// The check ignores case, so "NULL" or "Null" is also ignored, and data keeps its old
		// value.
		if (value == null || value.equalsIgnoreCase("null")) {
			return;
		}
		data = value;
		try {
			String path;
			if (URLUtil.isHttpUrl(value) || URLUtil.isHttpsUrl(value) || value.startsWith("content://")
					|| value.startsWith("file://") || value.startsWith("drawable://")
					|| value.startsWith("assets://")) {
				path = value;
			} else if (value.contains("/") || value.contains("\\")) {
				path = "file://" + value;
			} else {
				// a bare name is a drawable of the app
				int drawableId = ContextProvider.class.isInstance(context)
						? ResourceUtils.getDrawableId((ContextProvider) context, value)
						: context.getResources().getIdentifier(value, "drawable", context.getPackageName());
				// Id 0 means there is no drawable of that name, so the current image stays while
				// data already holds the new value.
				if (drawableId != 0) {
					setImageDrawable(context.getResources().getDrawable(drawableId));
				}
				// Returning here keeps the loader from being called for a drawable name.
				return;
			}
			// Loader options come from the context only when it is a ContextProvider; otherwise
			// null is passed.
			DisplayImageOptions options = ContextProvider.class.isInstance(context)
					? ((ContextProvider) context).createLoader(0, 0, 0) : null;
			ImageLoader.getInstance().displayImage(path, this, options);
		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created on first use and the current value is written under the control's id
		// text on every call, so a map given through setMapData also receives it.
		if (mapData == null) {
			mapData = new LinkedHashMap<String, Object>();
		}
		if (clsCommonHbControlDetails != null) {
			mapData.put(clsCommonHbControlDetails.getControlIDText(), getData());
		}
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public void setStateImages(String normalStateImage, String selectedStateImage,
			String checkedStateImage, String unCheckedStateImage, String pressedStateImage) {
		// Each state gets an image and an empty color; after all five are set, the drawable state
		// is rebuilt from the details.
		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalStateImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressedStateImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateColors(String normalState, String selectedState, String checkedState,
			String unCheckedState, String pressedState) {
		// The mirror of setStateImages: each state gets a color and an empty image, then the
		// drawable state is rebuilt.
		clsAttributeHandler.setCheckedStateImage("", checkedState);
		clsAttributeHandler.setNormalStateImage("", normalState);
		clsAttributeHandler.setSelectedState("", selectedState);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedState);
		clsAttributeHandler.setPressedStateImage("", pressedState);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listItemControlCallback;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback callback) {
		this.listItemControlCallback = callback;
	}
}
