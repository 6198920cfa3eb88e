/*
 * Wraps a RadioGroup as a form control. The two-argument constructor reads the control's common
 * details from layout attributes and builds a ControlCommonUtils helper, and later property
 * changes and state colours or images go through that helper. Values arrive either as a string
 * through setData or from a row map through the map-based setData, which looks the string up under
 * the configured hbData key. A string value is matched against ToggleValue names to set a checked
 * flag, which getData reports as "true" or "false". The VALUE property instead selects a radio
 * button by resource id.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Used to create a one select group from toggle button in a group.
 */
public class HBRadioGroup extends RadioGroup implements ICommonControlWork {
	public final static int CONTROL_TYPE_ID = 27;
	private final static String LOG = HBRadioGroup.class.getName();
	/**
	 * Only setData changes this, and only when the value names a ToggleValue. getData reports it,
	 * so it reflects the last toggle value set, not which button is selected.
	 */
	private boolean isChecked = false;
	private ControlDetails clsControlDetails;
	/**
	 * Keeps its previous value when setData receives null or the text "null", so the prefix and
	 * ToggleValue checks then run on the old value.
	 */
	private String data;
	private Context context;
	private String strPackageName;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private LinkedHashMap<String, Object> mapData;
	private HBBaseActivity baseActivity;
	private ControlCommonUtils controlCommonUtils;
	private IListItemControlCallback listIListItemControlCallback;
	private AttributeHandler clsAttributeHandler;

	public HBRadioGroup(Context context) {
		super(context);
		try {
			this.context = context;
			// Requires the context to implement ContextProvider; otherwise the cast throws, the
			// error is logged, and only context has been stored.
			updateContext = (ContextProvider) context;
			// This constructor creates no AttributeHandler or ControlCommonUtils, so
			// setStateColors, setStateImages and the default property branch need the two-argument
			// constructor.
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	private ContextProvider updateContext;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {

			this.context = context;
			updateContext = (ContextProvider) context;
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);

			// Uses the resource entry name of the view id as the control name, or an empty string
			// when the id is negative, as with no id set (-1).
			String strControlName = getId() > -1 ? updateContext.getResources()
					.getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), strControlName,
							CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}

	}

	@Override
	public void addAnimation(String strAnimationType, String strStartOffset,
			String strDuration, String strInterPolatorType,
			String strRepeatCount, String strRepeatMode) {

	}

	@Override
	public void changeObjectProperty(PropertyKey key, String value, String value1, ArrayList<Object> attributes) {
		try {
			switch (key) {
			case VALUE:
				if (!TextUtils.isEmpty(value1)) {
					// Both "-1" and "0" clear the selection, since check(-1) unchecks every button
					// in a RadioGroup. An empty value1 leaves the selection as it is, and only
					// value1 is read, never value.
					if (value1.equalsIgnoreCase("-1") || value1.equalsIgnoreCase("0")) {
						check(-1);
					} else {
						// Any other value is treated as an id resource name and resolved through
						// ResourceUtils before that button is checked.
						int intSelectedVal = ResourceUtils.findIdResource(updateContext, value1);
						check(intSelectedVal);
					}
				}
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(value1);
				break;
			default:
				// Remaining keys go to the shared helper, which is null after the one-argument
				// constructor; the resulting exception is caught below and logged.
				controlCommonUtils.changeObjectProperty(key, value1);
				break;
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}

	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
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
		return String.valueOf(isChecked);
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

	@Override
	public void removeAnimation(String strAnimationType, String strStartOffset,
			String strDuration, String strInterPolatorType, String strRepeatCount) {

	}

	@Override
	public void setBaseActivity(HBBaseActivity activity) {
		this.baseActivity = activity;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsHbCommonTextViewDetails) {
		this.clsCommonHbControlDetails = clsHbCommonTextViewDetails;

	}

	@Override
	public void setData(String strData, ControlDetails objControlDetails) {
		try {
			clsControlDetails = objControlDetails;
			if (strData != null && !strData.equalsIgnoreCase("null")) {
				data = strData;
			}
			// toggle constant names cannot start with a digit, so "1"/"0" values get a prefix
			if (data.contains("1") || data.contains("0")) {
				data = "_" + data;
			}
			// Names not found in ToggleValue leave isChecked unchanged; for example "1" becomes
			// "_1" and is looked up upper-cased. A false value also clears the group's selection,
			// while a true value checks nothing.
			if (ToggleValue.containsName(data.toUpperCase())) {
				isChecked = ToggleValue.valueOf(data.toUpperCase()).getValue();
				if (!isChecked) {
					this.clearCheck();
				}
			}

		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}

	}

	public void setData(LinkedHashMap<String, Object> mapData, String strCategoryId) {

		// With an empty category id the map is neither stored nor read. Otherwise the value under
		// the hbData key goes through the string setData, reusing the ControlDetails already held.
		if (!TextUtils.isEmpty(strCategoryId)) {

			setMapData(mapData);
			setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback clickListner) {

		this.listIListItemControlCallback = clickListner;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {

		this.mapData = mapData;
	}

	@Override
	public void setStateColors(String strNormalColor,
			String strPressedcolor, String strCheckedColor, String strUnCheckedColor, String strDefault) {

		// Only colours are passed, with empty image names; the pressed colour feeds the selected
		// state and strDefault feeds the pressed state. The drawable state is fetched and applied
		// last, after all five states are set.
		clsAttributeHandler.setCheckedStateImage("", strCheckedColor);
		clsAttributeHandler.setNormalStateImage("", strNormalColor);
		clsAttributeHandler.setSelectedState("", strPressedcolor);
		clsAttributeHandler.setUnCheckedStateImage("", strUnCheckedColor);
		clsAttributeHandler.setPressedStateImage("", strDefault);
		this.controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

	@Override
	public void setStateImages(String strNormalImage,
			String strPressedImage, String strCheckedImage, String strUnCheckedImage, String strDefaultImage) {

		// Mirrors setStateColors with image names and empty colours, using the same state mapping.
		clsAttributeHandler.setCheckedStateImage(strCheckedImage, "");
		clsAttributeHandler.setNormalStateImage(strNormalImage, "");
		clsAttributeHandler.setSelectedState(strPressedImage, "");
		clsAttributeHandler.setUnCheckedStateImage(strUnCheckedImage, "");
		clsAttributeHandler.setPressedStateImage(strDefaultImage, "");
		this.controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

}
