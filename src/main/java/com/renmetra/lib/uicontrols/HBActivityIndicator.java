/*
 * A progress bar control that holds its value as a string, keeps it in step with the bar's
 * progress, and records it in a map keyed by the control's id text. The two-argument constructor,
 * the one Android calls when inflating layout XML, reads custom attributes through
 * AttributeHandler. It also builds the common details and a ControlCommonUtils helper and applies
 * alpha. Property changes arrive through changeObjectProperty, which sends values to setData and
 * other keys to the helper. State images and colors are written into the attribute handler, and
 * the drawable state is then rebuilt from them.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBActivityIndicator extends ProgressBar implements ICommonControlWork {
	private String data;

	private AttributeHandler clsAttributeHandler;
	private ControlDetails clsControlDetails;
	private String strPackageName;
	private HBBaseActivity baseActivity;
	private Context context;

	/**
	 * Type id handed to the attribute handler and to ControlCommonUtils when this control is set
	 * up.
	 */
	public static final int CONTROL_TYPE_ID = 42;
	private IListItemControlCallback listIListItemControlCallback;
	private LinkedHashMap<String, Object> mapData;
	private ControlCommonUtils controlCommonUtils;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private static final String LOG = HBActivityIndicator.class.getName();

	/**
	 * Sets only the context and namespace. The attribute handler, common details and helper stay
	 * null, so changeObjectProperty, setData and the state setters need the two-argument
	 * constructor.
	 */
	public HBActivityIndicator(Context context) {
		super(context);
		this.context = context;
		// res-auto is the namespace Android uses for app-defined XML attributes, so custom
		// attributes are looked up under it.
		strPackageName = "http://schemas.android.com/apk/res-auto";

	}

	public HBActivityIndicator(Context context, AttributeSet attrs) {
		// progressBarStyleLarge is passed as the default style attribute, so the large style
		// applies unless the XML sets another.
		super(context, attrs, android.R.attr.progressBarStyleLarge);
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(this.context, attrs, strPackageName);
			String strControlLabel = "";
			// Ids of 0 or below, such as View.NO_ID, have no resource entry name, so the label
			// stays empty.
			if (getId() > 0) {
				strControlLabel = context.getResources().getResourceEntryName(getId());
			}

			setCommonHbControlDetails(
					clsAttributeHandler.getControlCommonDetail(getId(), strControlLabel, CONTROL_TYPE_ID));
			// Seeds the stored value from the bar's current progress.
			data = String.valueOf(getProgress());
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID,
					clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		} catch (Exception e) {
			Logger.error(LOG, "HBSeekbar " + e.getMessage());
		}
	}

	@Override
	public void addAnimation(String event, String type, String duration, String type2, String effect, String intensity) {

	}

	@Override
	public void changeObjectProperty(PropertyKey key, String ObjectId, String value, ArrayList<Object> hmParams) {
		switch (key) {
		case HBDATA:
			// Only the common details change here; the bar's progress is left as it was.
			clsCommonHbControlDetails.setHbData(value);
			break;
		case VALUE:
			// Reuses the control details stored by the last setData call.
			setData(value, clsControlDetails);
			break;

		default:
			controlCommonUtils.changeObjectProperty(key, value);
			break;
		}

	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}


	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapData;
	}

	/**
	 * @return the strPackageName
	 */
	public String getPackageName() {
		return strPackageName;
	}

	@Override
	public void removeAnimation(String event, String type, String duration, String type2, String effect) {
	}

	/**
	 * Set the base activity
	 * 
	 * @param baseActivity
	 *            activity object of HBBaseActivity
	 */

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/**
	 * @param clsCommonHbControlDetails
	 *            the clsCommonHbControlDetails to set
	 */
	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/**
	 * Set the data as the progress value and store it in the map data
	 * 
	 * @param data
	 *            data to set.
	 * @param clsControlDetails
	 *            control details
	 */

	@Override
	public void setData(String data, ControlDetails clsControlDetails) {
		this.clsControlDetails = clsControlDetails;
		// A null value or the literal text "null" keeps the previous value instead of overwriting
		// it.
		if (null != data && !data.equalsIgnoreCase("null")) {
			this.data = data;
		}
		// An empty value falls back to "0" so that parseInt has digits to read. A non-numeric
		// value makes parseInt throw NumberFormatException after data has already been replaced.
		if (TextUtils.isEmpty(this.data)) {
			this.data = "0";
		}
		setProgress(Integer.parseInt(this.data));
		if (getMapData() == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// The map is created on first use and keeps one value per id text, replacing any earlier
		// value for that key.
		getMapData().put(getCommonHbControlDetails().getControlIDText(), this.data);
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public void setPackageName(String packageName) {
		strPackageName = packageName;
	}

	@Override
	public void setStateColors(String onState, String selectedState, String enabledState, String disabledState,
			String touchState) {
		// Colors go in the second argument with an empty image. Enabled maps to the checked state,
		// on to normal, disabled to unchecked and touch to pressed.
		clsAttributeHandler.setCheckedStateImage("", enabledState);
		clsAttributeHandler.setNormalStateImage("", onState);
		clsAttributeHandler.setSelectedState("", selectedState);
		clsAttributeHandler.setUnCheckedStateImage("", disabledState);
		clsAttributeHandler.setPressedStateImage("", touchState);
		// Rebuilds the drawable state from the updated details so the new colors take effect.
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateImages(String onState, String selectedState, String enabledState, String disabledState,
			String touchState) {
		// Mirror of setStateColors: images go in the first argument with an empty color, using the
		// same state mapping.
		clsAttributeHandler.setCheckedStateImage(enabledState, "");
		clsAttributeHandler.setNormalStateImage(onState, "");
		clsAttributeHandler.setSelectedState(selectedState, "");
		clsAttributeHandler.setUnCheckedStateImage(disabledState, "");
		clsAttributeHandler.setPressedStateImage(touchState, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

}
