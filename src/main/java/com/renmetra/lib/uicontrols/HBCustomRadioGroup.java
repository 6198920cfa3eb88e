/*
 * Lays out children in a RelativeLayout and makes the Checkable ones act as one single-choice
 * group, including Checkables nested in child view groups that are already present when added.
 * addView tags each supported child with the group's control id text and passes it to parseChild,
 * which records Checkables in mCheckables and installs the click handler that checks one child and
 * unchecks the rest. setData and changeObjectProperty select a child by its resource entry name,
 * or clear the group on "-1" or "0"; getData and getMapData report the checked child's entry name.
 * The attribute handler, control details and helpers come from the two-argument constructor, and
 * the one-argument constructor leaves them null.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCustomRadioGroup extends RelativeLayout implements ICommonControlWork{
    
	/**
	 * Control type id passed to AttributeHandler and ControlCommonUtils.
	 */
	public static final int CONTROL_TYPE_ID = 7;
	private static final String LOG = HBCustomRadioGroup.class.getName();

	private LinkedHashMap<String, Object> mapData;
	private Context context;
	private String strPackageName;
	private AttributeHandler clsAttributeHandler;
	/**
	 * Checkable children in the order they were found, shared by the click handlers,
	 * selectChildItem, clearcheck and getData; nothing in this class removes entries.
	 */
	ArrayList<View> mCheckables = new ArrayList<View>();
	private int lastSelectedId = -1;
	private ControlDetails clsControlDetails;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	private HBBaseActivity baseActivity;
	private IListItemControlCallback listIListItemControlCallback;

	public HBCustomRadioGroup(Context context) {
		super(context);

		// Sets only the context and namespace; the attribute handler, common details and utils
		// stay null, so methods that use them, such as setStateImages, need the two-argument
		// constructor.
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			

		} catch (Exception l_Exception) {
			Logger.error(LOG, l_Exception.getMessage());
		}
	}

	@TargetApi(16)
	public HBCustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			// The namespace string is the app-attribute namespace, handed to AttributeHandler
			// together with the attribute set.
			clsAttributeHandler = new AttributeHandler(context, attrs,strPackageName);
			String controlName = "";

			// getId() is View.NO_ID (-1) when no id is set. An id with no resource entry makes
			// getResourceEntryName throw, and the catch then leaves the details and utils null.
			if (this.getId() > -1) {
				controlName = context.getResources().getResourceEntryName(
						this.getId());
			}
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), controlName,
							CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			// Applies the alpha held in the common details.
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());

		} catch (Exception l_Exception) {
			Logger.error(LOG, l_Exception.getMessage());
		}

	}

	onGroupCheckedChangeListner groupChangeListner;

	public interface onGroupCheckedChangeListner {

		/**
		 * Called when a child of the group has been checked by a click.
		 * 
		 * @param group
		 *            the group in which the checked child has changed
		 * @param checkedId
		 *            the newly checked child view
		 */
		public void onCheckedChanged(HBCustomRadioGroup group, View checkedId);
	}

	public void setGroupChangeListner(
			onGroupCheckedChangeListner groupChangeListner) {
		this.groupChangeListner = groupChangeListner;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails)
			 {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public void addAnimation(String showAnimation, String entity_id,
			String hbdata, String transition, String direction,
			String easing_type) {
		
	}

	@Override
	public void changeObjectProperty(PropertyKey enumKey, String name,
			String value, ArrayList<Object> subList) {
		try {
			switch (enumKey) {
			case HBDATA:
				this.getCommonHbControlDetails().setHbData(value);
				break;
			case VALUE:
				if(!TextUtils.isEmpty(value))
				{
					// "-1" and "0" mean no selection and uncheck every child; any other value is
					// taken as a child's resource entry name. An empty value changes nothing.
					if(value.equalsIgnoreCase("-1") || value.equalsIgnoreCase("0"))
					{
						clearcheck();	
					}
					else
					{
						 selectChildItem(value);
					}
				}
				break;

			default:
					controlCommonUtils.changeObjectProperty(enumKey, value);
				break;
			}
		} catch (Exception l_Exception) {
			Logger.error(LOG, l_Exception.getMessage());

		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		 if (child != null) {
             try
		  	 {
				 // Only HBRadioButton, HBCheckBox and HBToggleButton get the group's control id
				 // text. If the common details are null, the exception is printed and parseChild
				 // still runs.
				 if(HBRadioButton.class.isInstance(child))
				 {
					 ((HBRadioButton) child).setGroupId(clsCommonHbControlDetails.getControlIDText());
				 }else if(HBCheckBox.class.isInstance(child))
				 {
					 ((HBCheckBox) child).setGroupId(clsCommonHbControlDetails.getControlIDText());
				 }else if(HBToggleButton.class.isInstance(child))
				 {
					 ((HBToggleButton)child).setGroupId(clsCommonHbControlDetails.getControlIDText());
				 }
		  	 } catch (Exception e) {
	             e.printStackTrace();
		  	 }
         }
		 // Runs for every child, not only Checkables, so a ViewGroup child has its current
		 // descendants scanned; descendants added to it later are not tracked.
		 parseChild(child);
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	public void setData(LinkedHashMap<String, Object> dataIntent,
			String strFieldName) {
		if (!TextUtils.isEmpty(strFieldName)) {
			// The map is stored so that getMapData later writes the selection back into this same
			// map object.
			setMapData(dataIntent);			
							
			// The lookup key is the hbData of the common details, and strFieldName only has to be
			// non-empty; the stored clsControlDetails is passed on.
			setData(getCommonHbControlDetails().getValueFromKey(dataIntent, clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}

	}

	@Override
	public void setData(String strValue, ControlDetails clsControlDetails) {
		try {
			// Stored even when strValue is empty, so the ControlDetails from the latest call
			// always replaces the field.
			this.clsControlDetails=clsControlDetails;
			if (!TextUtils.isEmpty(strValue)) {
				if(strValue.equalsIgnoreCase("-1") || strValue.equalsIgnoreCase("0"))
				{
					clearcheck();	
				}
				else
				{
					 selectChildItem(strValue);
				}
			}

		} catch (Exception l_Exception) {
			Logger.error(LOG + " setData ", l_Exception.getMessage());

		}

	}

	@Override
	public String getData() {
			// Returns the entry name of the first checked child of the four handled types, or ""
			// when no child is checked or the checked one has another type.
			String retData="";
			if(mCheckables!=null && !mCheckables.isEmpty())
			{
				for(int checkablePos =0;checkablePos<mCheckables.size();checkablePos++)
				{
					Checkable checkable =(Checkable)mCheckables.get(checkablePos);
					if(checkable!=null && checkable.isChecked())
					{
						
						if(HBRadioButton.class.isInstance(checkable))
						 {
							HBRadioButton btn = (HBRadioButton)checkable;
							if(btn!=null)
							{
							  retData=ResourceUtils.getResourceEntryName((ContextProvider)context, btn.getId());
							  break;
							}
							 
						 }else if(RadioButton.class.isInstance(checkable))
						 {
							 RadioButton btn = (RadioButton)checkable;
								if(btn!=null)
								{
								  retData=ResourceUtils.getResourceEntryName((ContextProvider)context, btn.getId());
								  break;
								}

						 }
						 else if(CheckBox.class.isInstance(checkable))
						 {
							 CheckBox btn = (CheckBox)checkable;
								if(btn!=null)
								{
								  retData=ResourceUtils.getResourceEntryName((ContextProvider)context, btn.getId());
								  break;
								}

						 }else if(ToggleButton.class.isInstance(checkable))
						 {
							 ToggleButton btn = (ToggleButton)checkable;
								if(btn!=null)
								{
								  retData=ResourceUtils.getResourceEntryName((ContextProvider)context, btn.getId());
								  break;
								}

						 }
						
					}
				}
			}

		return retData;
		 
		
	}

	public void selectChildItem(String childId)
	{
		 if(!TextUtils.isEmpty(childId) && context!=null)
		 {
			 // context must be an HBBaseActivity with a non-null top screen; otherwise the cast
			 // throws, which setData and changeObjectProperty catch and log.
			 HBBaseActivity activity =(HBBaseActivity)context;
			if(activity!=null && activity.getTopScreen()!=null)
			{
				    // The name is resolved to an id and searched in the whole activity, then
				    // compared by id with each tracked child.
				    View findChild = activity.findViewById(ResourceUtils.findIdResource((ContextProvider)context, childId));
				    if(mCheckables!=null && !mCheckables.isEmpty() && findChild!=null && findChild instanceof Checkable)
				    {
				    	for(View childViewObj: mCheckables)
				    	{
				    		// Example: with tracked A, B and C and childId naming B, B is checked
				    		// and A and C are unchecked; the group listener is not called. If the
				    		// found view is Checkable but not tracked, every child is unchecked.
				    		if(childViewObj!=null)
				    		((Checkable)childViewObj).setChecked(findChild.getId() == childViewObj.getId());
				    	}
				    }
			}
		 }
	}
	
	public int getLastSelectedId() {
		return lastSelectedId;
	}

	public void setLastSelectedId(int lastSelectedId) {
		this.lastSelectedId = lastSelectedId;
	}

	@Override
	public void setStateImages(String normal, String selected, String checked,
			String unchecked, String pressed) {
		// Each image is passed with an empty color, then the drawable is rebuilt from the common
		// details; clsAttributeHandler and controlCommonUtils must be non-null here.
		clsAttributeHandler.setCheckedStateImage(checked, "");
		clsAttributeHandler.setNormalStateImage(normal, "");
		clsAttributeHandler.setSelectedState(selected, "");
		clsAttributeHandler.setUnCheckedStateImage(unchecked, "");
		clsAttributeHandler.setPressedStateImage(pressed, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateColors(String normal, String selected, String checked,
			String unchecked, String pressed) {
		// Mirrors setStateImages: colors are passed with empty image names and the same
		// StateListDrawable rebuild follows.
		clsAttributeHandler.setCheckedStateImage("", checked);
		clsAttributeHandler.setNormalStateImage("", normal);
		clsAttributeHandler.setSelectedState("", selected);
		clsAttributeHandler.setUnCheckedStateImage("", unchecked);
		clsAttributeHandler.setPressedStateImage("", pressed);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData=mapData;
		
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if(mapData==null)
			setMapData(new LinkedHashMap<String, Object>());
		// Each call overwrites the entry under the control id text with the current selection and
		// returns the stored map itself, not a copy.
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;
	}

	@Override
	public void removeAnimation(String controlname, String elementid,
			String type, String animationoption, String animatorset) {
			
		
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		
		return this.clsCommonHbControlDetails;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback controlCallback) {
		this.listIListItemControlCallback=controlCallback;
		
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}
	
	@Override
	public void setBaseActivity(HBBaseActivity baseActivity)
	{
		this.baseActivity=baseActivity;
	}
	
	@Override
	public HBBaseActivity getBaseActivity()
	{
		return this.baseActivity;
	}

	// Checkable children act as one group: a click checks the clicked one and unchecks the rest
	public void parseChild(final View view) {
		// Non-Checkable ViewGroups are walked recursively; other views are ignored.
		if (view instanceof Checkable) {
			mCheckables.add(view);
			// setOnClickListener replaces any click listener the child already had.
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View clickedView) {
					for(int checkablePos =0; checkablePos < mCheckables.size(); checkablePos++) {
						Checkable checkable = (Checkable) mCheckables.get(checkablePos);
						// Compared by reference, so only the clicked child is checked.
						// setChecked(true) keeps it checked even if its own click toggled it off,
						// and the listener fires even when it was already checked.
						if(checkable == clickedView) {
							checkable.setChecked(true);
							if (groupChangeListner != null)
								groupChangeListner.onCheckedChanged(
										HBCustomRadioGroup.this,
										mCheckables.get(checkablePos));
							
						} else {
							checkable.setChecked(false);
						}
					}
					
				}
			});
			
		} else if (view instanceof ViewGroup) {
			parseChildren((ViewGroup) view);
		}
	}

	public void parseChildren(ViewGroup checkableGroup) {
		
		for (int childPos = 0; childPos < checkableGroup.getChildCount(); childPos++) {
			View child = checkableGroup.getChildAt(childPos);
			parseChild(child);
			
		}
	}
	
	/**
	 * Unchecks every tracked child without calling the group listener; an exception is printed,
	 * not rethrown.
	 */
	public void clearcheck() {
		try {
			if(mCheckables!=null && !mCheckables.isEmpty())
			{
				for (int checkablePos = 0; checkablePos < mCheckables.size(); checkablePos++) {
					Checkable checkable = (Checkable) mCheckables.get(checkablePos);
					
					checkable.setChecked(false);
					
				}
			}
			
		} catch (Exception e) {e.printStackTrace();}
	}
	

}
