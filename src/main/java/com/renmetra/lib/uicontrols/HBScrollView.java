/*
 * Builds a ScrollView control that, when inflated from XML, builds the shared control details,
 * applies their alpha through ControlCommonUtils and reads the isTabsEnable attribute. It records
 * gesture action names as an ordered set. VALUE property changes go to setData, which only stores
 * the ControlDetails; all other properties go to ControlCommonUtils. Focus requests from WebView,
 * HBMapView and MapView children are kept from the ScrollView's own handling. State images, state
 * colors, animations and the list item listener are no-ops, and getData returns null.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.torririo.livepreviw.ContextProvider;
import com.google.android.gms.maps.MapView;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class represents to be used Scroll View.
 */
public class HBScrollView extends ScrollView implements ICommonControlWork , IMultiTouchGestureListener,ITabHostingListner{

	/**
	 * Control Type id will be used to determiner the type of sub class of HB
	 * Class
	 */
	public static final int CONTROL_TYPE_ID = 41;
	/**
	 * Kept for the ControlCommonUtils built in the attribute constructor.
	 */
	private Context context;
	private static final String IS_TABS_ENABLE = "isTabsEnable";
	
	// attribute specific variables
	private String strPackageName;
	private LinkedHashMap<String, String> gestureActions;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ContextProvider updateContext;
	private ControlCommonUtils controlCommonUtils;
	private boolean tabsEnable=false;
	private HBBaseActivity baseActivity;
	private LinkedHashMap<String, Object> mapData;
	private ControlDetails controlDetails;

	/**
	 * Leaves the attribute handler, control details and ControlCommonUtils null.
	 * changeObjectProperty checks the utils for null, but getMapData reads the details directly.
	 */
	public HBScrollView(Context context) {
		super(context);
		this.context=context;
		updateContext = (ContextProvider) context;
		strPackageName = "http://schemas.android.com/apk/res-auto";
		gestureActions = new LinkedHashMap<String, String>();
		
	}

	@Override
	public void setStateImages(String normalState, String selectedState,
			String checkedState, String unCheckedState, String pressedState) {
	}

	@Override
	public void setStateColors(String strNormalState, String strSelectedState,
			String strCheckedState, String strUnCheckedState,
			String strPressedStateUnchecked) {
	
	}

	@Override
	public void setAction(String action) {
		if (action != null && !TextUtils.isEmpty(action)) {
			gestureActions.put(action, action);
		}
		
	}

	@Override
	public boolean isParticularActionExists(String action) {
		if (action != null && !TextUtils.isEmpty(action)
				&& gestureActions != null && !gestureActions.isEmpty()) {
			return gestureActions.containsKey(action);
		}
		return false;
	}

	@Override
	public boolean isActionExists() {
		return (gestureActions != null && !gestureActions.isEmpty());
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		// getData() returns null, so String.valueOf(Object) stores the four-character string
		// "null" under this control's ID text.
		mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
		
	}

	/**
	 * The listener is discarded; getListItemControlListner always returns null.
	 */
	@Override
	public void setListItemControlListner(
			IListItemControlCallback iListItemControlCallback) {
	
		
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		
		return null;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		
		return this.baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity screenActivity) {
		this.baseActivity=screenActivity;
		
		
	}
	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public HBScrollView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		try {
			this.context=context;
			updateContext = (ContextProvider) context;
	
			strPackageName = "http://schemas.android.com/apk/res-auto";
			gestureActions = new LinkedHashMap<String, String>();
	        clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
			String resourceName = "";
			// Only a positive id has a resource entry name; otherwise resourceName stays "".
			if (getId() > 0) {

				resourceName = updateContext.getResources().getResourceEntryName(
						getId());
			}
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(
					getId(), resourceName, CONTROL_TYPE_ID);
			// Created before the tabs attribute is read, so a failure there still leaves the utils
			// usable.
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID	, clsCommonHbControlDetails);
			setTabsEnable(attrs.getAttributeBooleanValue(strPackageName, IS_TABS_ENABLE,
					false));
			controlCommonUtils.setAlpha(clsCommonHbControlDetails
					.getHbAlpha());
			
		}
		catch (Exception e) {
			
			// The exception is printed and inflation continues, possibly with the details or utils
			// still null.
			e.printStackTrace();
		}
	
	}

	@Override
	public void changeObjectProperty(PropertyKey propertykey,
			String valueToChange, String value, ArrayList<Object> paramsList) {
		// Unlike the relative layout, this switches on propertykey itself; valueToChange is never
		// read. For VALUE, setData receives value and the last stored details, but it keeps only
		// the details.
		switch (propertykey) {
		case VALUE:
			setData(value,controlDetails);
			break;

		default:
			// Guards against the one-argument constructor, where the utils are never created.
			if (controlCommonUtils != null)
				controlCommonUtils.changeObjectProperty(propertykey, value);
			break;
		}
		
	}

	@Override
	public void addAnimation(String strPropertyToBeAnimated,
			String strTypeOfAnimation, String strStartValue,
			String strEndValue, String strTimeDuration, String strInterpolator) {
		
	
	}

	@Override
	public void removeAnimation(String strPropertyToBeAnimated,
			String strTypeOfAnimation, String strStartValue,
			String strEndValue, String strInterpolator) {
	
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		
		return clsCommonHbControlDetails;
	}

	@Override
	public void setData(String strData, ControlDetails clsControlDetails) {
		// Only the details are stored; strData is discarded, and getData still returns null.
		this.controlDetails=clsControlDetails;
		
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public Object getControlObject() {
		
		return this;
	}

	@Override
	public Object getDataFromControl() {
		
		return null;
	}
	@Override
	 public void requestChildFocus (View child, View focused)
	    {
		 // ScrollView.requestChildFocus scrolls to bring the focused child into view. Skipping
		 // super for web and map views keeps the scroll position when one of them takes focus.
		 if(focused instanceof WebView || focused instanceof HBMapView || focused instanceof MapView){
			// focus requests from these views are not passed on to the scroll view
		 }
		 else
		 super.requestChildFocus(child,focused);
	    }
	public boolean isTabsEnable() {
		return tabsEnable;
	}

	public void setTabsEnable(boolean tabsEnable) {
		this.tabsEnable = tabsEnable;
	}

	@Override
	public boolean isTabHostingEnable() {
		
		// Reflects the isTabsEnable attribute read at inflation, or the last setTabsEnable value.
		return isTabsEnable();
	

	}
}
