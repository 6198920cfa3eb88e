/*
 * Wraps the Android CheckBox as a form control whose checked state is kept in step with the screen
 * that shows it. The attribute constructor builds common details from app-namespace XML
 * attributes, then lets ControlCommonUtils apply the font and alpha. Values arrive through setData
 * or changeObjectProperty as text such as true, false, 1 or 0, are mapped through ToggleValue to a
 * checked state, and are pushed to the top screen as a FormPayload. Each setChecked also copies
 * the state as 1 or 0 into the matching ControlWidget, while getData, getDataFromControl and
 * getMapData read the state back from isChecked.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCheckBox extends CheckBox implements ICommonControlWork {

	public static final int CONTROL_TYPE_ID = 5;
	
	// Common Feeds of CheckBox Control.
	private AttributeHandler			clsAttributeHandler;
	private HBControlCommonDetails		clsCommonHbControlDetails;
	private ControlCommonUtils			controlCommonUtils;
	private static final String		LOG= HBCheckBox.class.getName();
	private IListItemControlCallback	listIListItemControlCallback;
	
	// SPECIFIC fEATURES
	private Context						context;
	/**
	 * Text form of the checked state; getData overwrites it from isChecked, so it only briefly
	 * holds raw input such as _1 while setData runs.
	 */
	private String						data	= "false";
	private String						strPackageName;
	/**
	 * Kept so that setData can detach the listener while it applies a value and then restore it.
	 */
	private OnCheckedChangeListener	listener;
	private HBBaseActivity baseActivity;
	private LinkedHashMap<String,Object>	mapData;
	private String						groupId;
	
	public HBCheckBox(Context context) {
		super(context);
		this.context = context;
		try {
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
		}
		catch (Exception ex) {
			Logger.error(LOG,ex.getMessage());
		}
	}

	@TargetApi(16)
	public HBCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		try {
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
			// getResourceEntryName below throws when the view has no id; that is only logged and
			// leaves the handler details and ControlCommonUtils unset.
			clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
			clsCommonHbControlDetails=clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
			if (isChecked())
				data = "true";
			
			controlCommonUtils=new ControlCommonUtils(this.context,this,CONTROL_TYPE_ID,clsCommonHbControlDetails);
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			
		}
		catch (Exception ex) {
			Logger.error(LOG+" HBCheckBox ",ex.getMessage());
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
			// The case is chosen by the attribute name, not by the property argument; a name with
			// no PropertyKey constant makes valueOf throw, which is only logged. For example, the
			// name value routes to setData.
			PropertyKey controlProperty = PropertyKey.valueOf(strAttrName.toUpperCase());
			switch(controlProperty) {
			case VALUE:
				setData(strAttrValue, this.clsControlDetails);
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
		try{
		
			super.setChecked(checked);
			data = isChecked()  == true ? "true" : "false";
			// The context field is assigned only after super(), so a setChecked reached during
			// superclass construction sees null here and skips the widget sync.
			if (context!=null) {
				// A context that is not an HBBaseActivity makes this cast throw; the catch logs it
				// after the checked state has already changed.
				HBBaseActivity baseActivity=(HBBaseActivity) context;
				if(baseActivity!=null && baseActivity.getTopScreen()!=null) 
				{
					// Widgets are keyed by the control ID text, and the widget stores 1 or 0
					// rather than true or false.
					ControlWidget controlWidget=baseActivity.getTopScreen().getControlWidgets().get(clsCommonHbControlDetails.getControlIDText());
					if (controlWidget!=null)
					{
						controlWidget.setData(isChecked()  == true ? "1" : "0");
						controlWidget.setControlAsObject(this);
						baseActivity.getTopScreen().getControlWidgets().put(controlWidget.getStrIdText(),controlWidget);
					}
				}
			}
		}
		catch(Exception ex){
			Logger.error(LOG+" setChecked ", ex.getMessage());
		}
		
	}//public void setChecked(boolean checked)

	@Override
	public void setStateColors(String strNormalState, String strSelectedState, String strCheckedState, String strUnCheckedState, String strPressedState) {
		try{
			// Colors go in the second argument with an empty image, the reverse of setStateImages;
			// the drawable state is then rebuilt from the updated details.
			clsAttributeHandler.setCheckedStateImage("", strCheckedState);
			clsAttributeHandler.setNormalStateImage("", strNormalState);
			clsAttributeHandler.setSelectedState("", strSelectedState);
			clsAttributeHandler.setUnCheckedStateImage("", strUnCheckedState);
			clsAttributeHandler.setPressedStateImage("", strPressedState);
			controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(this.context));
		}catch(Exception ex){
			ex.printStackTrace();
		}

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
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback=listIListItemControlCallback;
		
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String strGroupId) {
		this.groupId = strGroupId;
	}

	@Override
	public Object getDataFromControl() {
		// The state is turned into 1 or 0: a checked box gives true from getData and so 1.
		return getData().equalsIgnoreCase("true") ? "1" : "0";
	}

	@Override
	public String getData() {
		data = String.valueOf(isChecked());
		return data;
	}

	@Override
	public void setData(String data, ControlDetails clsControlDetails) {
		try {
			this.clsControlDetails = clsControlDetails;
			// Detach the listener so that applying the value does not fire a change event
			CompoundButton.OnCheckedChangeListener listener=this.listener;
			setOnCheckedChangeListener(null);
			// Clearing first means an empty, null, "null" or unknown value leaves the box
			// unchecked.
			setChecked(false);
			if(!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
				this.data=data;
				// Java enum names cannot start with a digit, so a value containing 1 or 0 gets a
				// leading underscore before the ToggleValue lookup. For example, 1 becomes _1 and
				// 10 becomes _10.
				if (this.data.contains("1") || this.data.contains("0"))
					this.data = "_" + this.data;
				
				if(ToggleValue.containsName(this.data.toUpperCase()))
					setChecked(ToggleValue.valueOf(this.data.toUpperCase()).getValue());
			}
			setOnCheckedChangeListener(listener);
			// The payload carries true or false from getData. It is registered under the control
			// ID on the top screen and, when there is one, on its main fragment.
			FormPayload	payload=new FormPayload();
			if(getBaseActivity()!=null && getBaseActivity().getTopScreen()!=null)
			{
				payload.text=getData();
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
		// Each call rewrites this control's entry with the current state, so a map passed to
		// setMapData is changed in place.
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
			// dataKey only gates the call; the value is looked up with the control's hbData key,
			// not with dataKey.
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
	
	private ControlDetails	clsControlDetails;

	@Override
	public Object getControlObject() {
		return this;
	}
}//public class HBCheckBox extends CheckBox implements ICommonControlWork {
