/*
 * Presents a two-state toggle whose state is set from strings such as "true" or "1"/"0", mapped
 * through ToggleValue, and mirrors that state into the hosting screen. setData resolves the
 * string, sets the check without notifying the listener, and registers a FormPayload with the top
 * screen. The overridden setChecked keeps data in step and, when the context is an HBBaseActivity,
 * updates the matching ControlWidget with "1" or "0". The read formats differ: getData gives
 * "1"/"0", while getMapData stores "true"/"false".
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBToggleButton extends ToggleButton implements ICommonControlWork {

	private static final String LOG = HBToggleButton.class.getName();
	public static final int CONTROL_TYPE_ID = 35;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	private String strPackageName;
	private Context context;
	private ControlDetails clsControlDetails;
	private IListItemControlCallback listIListItemControlCallback;

	/**
	 * Kept by the setOnCheckedChangeListener override so that setData can detach the listener and
	 * restore it.
	 */
	private OnCheckedChangeListener listener;
	private HBBaseActivity baseActivity;

	private String data = "false";
	private String groupId;
	private ControlCommonUtils controlCommonUtils;
	private LinkedHashMap<String, Object> mapData;

	/**
	 * Sets only the context; no attribute handler, control details or ControlCommonUtils are
	 * created.
	 */
	public HBToggleButton(Context context) {
		super(context);
		this.context = context;
		try {
			strPackageName = "http://schemas.android.com/apk/res-auto";
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	public HBToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {

			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(this.context, attrs,
					strPackageName);
			// setBackground exists from API 16; older versions use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT > 15){
				setBackground(null);
			}else{
				setBackgroundDrawable(null);
			}
			
			// The view needs an id here; without one, getResourceEntryName throws and the catch
			// skips the rest of setup.
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), this.context
							.getResources().getResourceEntryName(getId()),
							CONTROL_TYPE_ID);
			// Field initializers run after the superclass constructor, so data was reset to
			// "false" even if the inflated state is checked; this line restores "true".
			if(isChecked())
				data="true";
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);

			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			controlCommonUtils
					.changeObjectProperty(PropertyKey.FONT,
							clsCommonHbControlDetails.getFontTypePath());
			// Empty on and off texts keep the toggle from showing a label.
			setTextOn("");
			setTextOff("");

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public void setData(String str, ControlDetails clsControlDetails) {
		try {
			this.clsControlDetails = clsControlDetails;
			// The listener is detached for the change and restored afterwards, so values set in
			// code do not reach it.
			OnCheckedChangeListener listener = this.listener;
			this.setOnCheckedChangeListener(null);
			// Resetting to unchecked first means empty, "null" or unmatched values leave the
			// toggle off.
			setChecked(false);
			if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("null")) {
				this.data = str;
				// Numeric values are prefixed so they match the enum constant names
				if (this.data.contains("1") || this.data.contains("0")) {
					this.data = "_" + this.data;
				}
				// For example, "1" becomes "_1". If ToggleValue has that name, setChecked applies
				// its value and also rewrites data to "true" or "false". If no constant matches,
				// such as "_10" from "10", data keeps the prefixed string.
				if (ToggleValue.containsName(this.data.toUpperCase()))
					setChecked(ToggleValue.valueOf(this.data.toUpperCase())
							.getValue());
			}

			this.setOnCheckedChangeListener(listener);
			FormPayload objPayload = new FormPayload();
			if (getBaseActivity() != null
					&& getBaseActivity().getTopScreen() != null) {
				// The payload text is data after that mapping, not the raw input.
				objPayload.text = this.data;
				getBaseActivity().getTopScreen().addStateHandler(
						getCommonHbControlDetails().getControlIDText(),
						objPayload);
				if (getBaseActivity().getTopScreen().getMainFragment() != null)
					getBaseActivity().getTopScreen().getMainFragment()
							.addStateHandler(getCommonHbControlDetails().getControlIDText(),
									objPayload);

			}
		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}
	}

	public void setData(LinkedHashMap<String, Object> mapData, String Data) {
		if (!TextUtils.isEmpty(Data)) {
			setMapData(mapData);
			setData(getCommonHbControlDetails().getValueFromKey(mapData,
					clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}
	}

	@Override
	public String getData() {
		// Overwrites data with "1"/"0", while setChecked stores "true"/"false".
		data = (isChecked()) ? "1" : "0";
		return data;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public void removeAnimation(String name, String animationCurve,
			String statusBarPosition, String autoReverses, String action) {
	}

	@Override
	public void setStateImages(String strNormalState, String strSelectedState,
			String strCheckedState, String strUncCheckedState,
			String strPressImage) {
		clsAttributeHandler.setCheckedStateImage(strCheckedState, "");
		clsAttributeHandler.setNormalStateImage(strNormalState, "");
		clsAttributeHandler.setSelectedState(strSelectedState, "");
		clsAttributeHandler.setUnCheckedStateImage(strUncCheckedState, "");
		clsAttributeHandler.setPressedStateImage(strPressImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setStateColors(String strNormalColor,
			String strSelectedColor, String strCheckedColor,
			String strUncCheckedColor, String strPressedColor) {
		clsAttributeHandler.setCheckedStateImage("", strCheckedColor);
		clsAttributeHandler.setNormalStateImage("", strNormalColor);
		clsAttributeHandler.setSelectedState("", strSelectedColor);
		clsAttributeHandler.setUnCheckedStateImage("", strUncCheckedColor);
		clsAttributeHandler.setPressedStateImage("", strPressedColor);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void addAnimation(String name, String animationCurve,
			String statusBarPosition, String autoReverses, String repeatCount,
			String duration) {
	}

	public void setGroupId(String groupId) {

		this.groupId = groupId;

	}

	public String getGroupId() {
		return groupId;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// Stores "true"/"false" under the control ID text on every read.
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(isChecked()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String key2,
			String value, ArrayList<Object> alterArray) {
		try {
			switch (key) {
			case VALUE:
				setData(value, clsControlDetails);
				break;

			case HBDATA:
				getCommonHbControlDetails().setHbData(value);
				break;

			default:
				controlCommonUtils.changeObjectProperty(key, value);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedListner) {
		listener = onCheckedListner;
		super.setOnCheckedChangeListener(onCheckedListner);
	}

	@Override
	public void setChecked(boolean checked) {
		// The superclass call comes first so that isChecked() below reflects the new state.
		super.setChecked(checked);
		String str = checked ? "true" : "false";
		try {
			data = str;
			// During the superclass constructor this.context is still null, and the isInstance
			// test skips contexts that are not an HBBaseActivity.
			if (context != null && HBBaseActivity.class.isInstance(context)) {
				HBBaseActivity context = (HBBaseActivity) this.context;
				if (context != null && context.getTopScreen() != null) {
					// The widget is found by control ID text, given "1"/"0", pointed at this view,
					// and stored again under its own id text.
					ControlWidget ObjControlWidget = context
							.getTopScreen()
							.getControlWidgets()
							.get(clsCommonHbControlDetails.getControlIDText());
					if (ObjControlWidget != null) {
						ObjControlWidget.setData(isChecked() ? "1" : "0");
						ObjControlWidget.setControlAsObject(this);
						context.getTopScreen().getControlWidgets()
								.put(ObjControlWidget.getStrIdText(),
										ObjControlWidget);
					}
				}
			}
		} catch (Exception e) {
			// The checked state is already applied when an exception here is printed.
			e.printStackTrace();
		}
	}
}
