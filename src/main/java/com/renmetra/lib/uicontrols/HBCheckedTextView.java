/*
 * Wraps the Android CheckedTextView as a form control that follows the same flow as the checkbox
 * control. The attribute constructor reads app-namespace attributes into common details and
 * applies the font and alpha through ControlCommonUtils. setData maps text such as true, false, 1
 * or 0 through ToggleValue onto the checked state and registers a FormPayload with the top screen.
 * Each setChecked mirrors the state as 1 or 0 into the screen's ControlWidget, and the getters
 * always derive their values from isChecked.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCheckedTextView extends CheckedTextView implements ICommonControlWork {
	
	public static final int CONTROL_TYPE_ID = 6;
	
	// Common Feeds of HBCheckedTextView Control.
	private AttributeHandler			clsAttributeHandler;
	private HBControlCommonDetails		clsCommonHbControlDetails;
	private ControlCommonUtils			controlCommonUtils;
	private static final String			LOG							= HBToggleButton.class.getName();
	private IListItemControlCallback	listIListItemControlCallback;
	private LinkedHashMap<String,Object>	mapData;
	private ControlDetails				clsControlDetails;
	
	// SPECIFIC fEATURES
	private String						strPackageName;
	/**
	 * Starts as false and otherwise keeps the last value accepted by setData, because this setData
	 * does not reset the state first.
	 */
	private String						data						= "false";
	private Context 					context;
	private HBBaseActivity		baseActivity;
	
	public HBCheckedTextView(Context context) {
		super(context);
		try {
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
		}
		catch (Exception ex) {
			Logger.error(LOG,ex.getMessage());
		}
	}

	@TargetApi(16)
	public HBCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler=new AttributeHandler(context, attrs, strPackageName);
			// A view with no id makes getResourceEntryName throw; that is logged, and the helpers
			// used by the state-setting methods stay unset.
			clsCommonHbControlDetails=clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
			if (isChecked())
				data = "true";
			
			controlCommonUtils=new ControlCommonUtils(this.context,this,CONTROL_TYPE_ID,clsCommonHbControlDetails);
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		}
		catch (Exception ex) {
			Logger.error(LOG,ex.getMessage());
		}
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails=clsCommonHbControlDetails;
	}

	@Override
	public void changeObjectProperty(PropertyKey property, String strAttrName, String strAttrValue, ArrayList<Object> listArgs) {
		try {
			// The switch follows the attribute name, so a name such as value calls setData, while
			// any name without a PropertyKey constant throws in valueOf and is only logged.
			PropertyKey controlProperty = PropertyKey.valueOf(strAttrName.toUpperCase());
			switch(controlProperty) {
			case VALUE:
				setData(strAttrValue, clsControlDetails);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(strAttrValue);
				break;
			default:
				controlCommonUtils.changeObjectProperty(property,strAttrValue);
				break;
			}
		}
		catch(Exception e){
			Logger.error(LOG,e.getMessage());
		}
	}

	@Override
	public void removeAnimation(String animationType, String strEvents,String animationInterpolator, String strLayoutAnimationDelay, String strAnimationDelay) {
	}

	@Override
	public void addAnimation(String animationType, String strEvents,String animationInterpolator, String strLayoutAnimationDelay, String strAnimationDelay, String visibilityDelay) {
	}

	// FEATURES COMMON CONTROLS

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		data = checked ? "true" : "false";
		// The instanceof check skips the sync for any context that is not an HBBaseActivity, and
		// also while the superclass constructor runs, before the context field is set.
		if (context!=null && HBBaseActivity.class.isInstance(context)) {
			HBBaseActivity baseActivity=(HBBaseActivity) context;
			if(baseActivity!=null && baseActivity.getTopScreen()!=null) 
			{	
				// The ControlWidget registered under this control's ID text gets 1 or 0 and a
				// reference to this view, and is then stored again under its own ID text.
				ControlWidget controlWidget=baseActivity.getTopScreen().getControlWidgets().get(clsCommonHbControlDetails.getControlIDText());
				if (controlWidget!=null)
				{
					controlWidget.setData(isChecked()  == true ? "1" : "0");
					controlWidget.setControlAsObject(this);
					baseActivity.getTopScreen().getControlWidgets().put(controlWidget.getStrIdText(),controlWidget);
				}
			}
		}
	}//public void setChecked(boolean checked)

	@Override
	public void setStateColors(String strNormalState, String strSelectedState, String strCheckedState, String strUnCheckedState, String strPressedState) {
		// Colors are passed as the second argument with an empty image, the mirror of
		// setStateImages, and the drawable state is rebuilt afterwards.
		clsAttributeHandler.setCheckedStateImage("", strCheckedState);
		clsAttributeHandler.setNormalStateImage("", strNormalState);
		clsAttributeHandler.setSelectedState("", strSelectedState);
		clsAttributeHandler.setUnCheckedStateImage("", strUnCheckedState);
		clsAttributeHandler.setPressedStateImage("", strPressedState);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(this.context));
	}

	@Override
	public void setStateImages(String strNormalState, String strSelectedState, String strCheckedState, String strUnCheckedState, String strPressedState) {
		clsAttributeHandler.setCheckedStateImage(strCheckedState, "");
		clsAttributeHandler.setNormalStateImage(strNormalState, "");
		clsAttributeHandler.setSelectedState(strSelectedState, "");
		clsAttributeHandler.setUnCheckedStateImage(strUnCheckedState, "");
		clsAttributeHandler.setPressedStateImage(strPressedState, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(this.context));
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback=listIListItemControlCallback;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public Object getDataFromControl() {
		// Converts the live state into 1 or 0 by way of getData, which yields true or false.
		return getData().equalsIgnoreCase("true") ? "1" : "0";
	}

	@Override
	public String getData() {
		// Recomputed on every call, so any raw text left in the field by setData is replaced by
		// true or false.
		data = String.valueOf(isChecked());
		return data;
	}

	@Override
	public void setData(String data,ControlDetails  clsControlDetails) {
		try {
			// A null value or the text null keeps the previous field value instead of clearing it,
			// so the earlier state carries over.
			if(data!=null && !data.equalsIgnoreCase("null"))
				this.data=data;
			
			// Enum names cannot start with a digit, so values containing 1 or 0 get an underscore
			// prefix before the lookup. For example, 0 becomes _0.
			if (this.data.contains("1") || this.data.contains("0"))
				this.data = "_" + this.data;
			
			if(ToggleValue.containsName(this.data))
				setChecked(ToggleValue.valueOf(this.data.toUpperCase()).getValue());
			
			FormPayload	payload=new FormPayload();
			if(getBaseActivity()!=null && getBaseActivity().getTopScreen()!=null)
			{
				// The payload gets the stored field text, which can be prefixed input such as _1,
				// and is registered under the control ID on the top screen and its main fragment.
				payload.text=this.data;
				getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
				if(getBaseActivity().getTopScreen().getMainFragment()!=null)
					getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
			}
		}
		catch(Exception ex){
			Logger.error(LOG+" setData ",ex.getMessage());
		}
		
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {	
		if(mapData==null)
			setMapData(new LinkedHashMap<String, Object>());
		// Every call writes the current state as true or false under the control ID, changing
		// whatever map was last set.
		mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(isChecked()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData=mapData;
	}

	public void setData(LinkedHashMap<String, Object> mapData, String dataKey) {
		if(!TextUtils.isEmpty(dataKey))
		{
			setMapData(mapData);
			// dataKey must be non-empty, but the value is fetched with the control's hbData key.
			setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()),clsControlDetails);
		}
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity=baseActivity;
	}
	@Override
	public Object getControlObject() {
		return this;
	}
}//public class HBCheckedTextView extends CheckedTextView implements	ICommonControlWork {
