/*
 * Custom Android button that works as a data-bound form control: it reads custom attributes from
 * the layout, shows either text or a two-state toggle, and mirrors its current value into a map
 * and into screen state handlers. Construction builds the common details and the helper utils that
 * property changes, animations and state drawables delegate to, so those calls need construction
 * to have got that far. Values come in through the setData overloads (a string, or a map read by
 * the hbData key) and go out through getData and getMapData. Each string setData also pushes the
 * result to the base activity's top screen when an activity is set. Backgrounds can come from
 * drawable resources, files, content URIs or web URLs; all but resources are applied through the
 * image loader's asynchronous callback.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ButtonType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBButton extends Button implements ICommonControlWork
{
	private static final String LOG = HBButton.class.getName();
	/**
	 * Type id handed to the attribute handler and to the common utils so both treat this view as a
	 * button.
	 */
	public static final int CONTROL_TYPE_ID = 2;
	private static final String HB_BUTTON_TYPE = "hbButtonType";
	private ButtonType hbButtonType;
	private static final String HB_PLACEHOLDER_IMAGE = "hbPlaceHolderImage";
	private static final String IS_TOGGLE_BUTTON = "isToggleButton";
	private static final String IS_SELECTED_TOGGLE_BUTTON = "isSelectedToggle";

	private AttributeHandler clsAttributeHandler;

	private HBControlCommonDetails clsCommonHbControlDetails;
	private LinkedHashMap<String, Object> mapData;
	private String strPackageName;
	private Context context;
	private String data="";
	private ControlCommonUtils controlCommonUtils;
	private IListItemControlCallback listIListItemControlCallback;
	private ControlDetails clsControlDetails;
	private HBBaseActivity baseActivity;
	private String hbPlaceHolderImage;
	private int hbPlaceHolderImageResource;
	private boolean toggleButton;
	/**
	 * Holds "0" or "1", or the same digit with a leading "_" while setData or getData is resolving
	 * it.
	 */
	private String toggleValue="0";
	private boolean isSelectedToggle=false;

	public HBButton(Context context)
	{
		super(context);
		try
		{
			this.context=context;
			// Custom attributes are read from the res-auto namespace, so layout attributes must
			// use the app's own prefix.
			strPackageName="http://schemas.android.com/apk/res-auto";
			// A button made in code has no attributes; its details are the defaults of an empty set.
			clsAttributeHandler=new AttributeHandler(context, Xml.asAttributeSet(Xml.newPullParser()), strPackageName);
			clsCommonHbControlDetails=clsAttributeHandler.getControlCommonDetail(getId(), "",CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(this.context, this,CONTROL_TYPE_ID, clsCommonHbControlDetails);
		}
		catch (Exception ex)
		{
			Logger.error(LOG, ex.getMessage());
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		try
		{
			strPackageName="http://schemas.android.com/apk/res-auto";
			clsAttributeHandler=new AttributeHandler(context, attrs, strPackageName);
			// The entry-name lookup needs the view to have an id in the layout; without one it
			// throws, and the catch below leaves the remaining setup undone.
			clsCommonHbControlDetails=clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()),CONTROL_TYPE_ID);
			hbPlaceHolderImage=attrs.getAttributeValue(strPackageName, HB_PLACEHOLDER_IMAGE);
			setToggleButton(attrs.getAttributeBooleanValue(strPackageName, IS_TOGGLE_BUTTON, false));
			isSelectedToggle=attrs.getAttributeBooleanValue(strPackageName, IS_SELECTED_TOGGLE_BUTTON,false);
			if(isToggleButton()){
				// The layout's selected flag becomes the starting toggle value; the setData call
				// further down applies it so the first drawn background matches.
				toggleValue=isSelectedToggle?"1":"0";
			}
			// A resource id of 0 means no placeholder; the id is later passed to the image loader
			// options in setBackgroundDrawable(String).
			hbPlaceHolderImageResource=!TextUtils.isEmpty(hbPlaceHolderImage) ? ResourceUtils.getDrawableId((ContextProvider)this.context, hbPlaceHolderImage):0;
			if(!TextUtils.isEmpty(this.getText())){
				data=(String) this.getText();
			}
			controlCommonUtils = new ControlCommonUtils(this.context, this,CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());


			controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
			if(clsCommonHbControlDetails.isUnderlineEnable())
				this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			// The attribute is an index into the enum and defaults to 1; an index outside the
			// enum's range throws, and the catch skips the toggle setup and the click lock that
			// follow.
			setHbButtonType(ButtonType.values()[attrs.getAttributeIntValue(strPackageName, HB_BUTTON_TYPE, 1)]);
			if(this.getHbButtonType()!=null){
				controlCommonUtils.changeObjectProperty(PropertyKey.BUTTON_TYPE,this.getHbButtonType().name());
			}
			if(isToggleButton()){
				setData(toggleValue,null);
			}
			// The button stays unclickable until a listener is attached, which turns clicking back
			// on in setOnClickListener.
			this.setClickable(false);
		}
		catch (Exception ex)
		{
			Logger.error(LOG, ex.getMessage());
		}
	}

	public boolean isToggleButton() {
		return toggleButton;
	}

	public void setToggleButton(boolean toggleButton) {
		this.toggleButton = toggleButton;
	}

	public ButtonType getHbButtonType()
	{
		return hbButtonType;
	}

	public void setHbButtonType(ButtonType hbButtonType)
	{
		this.hbButtonType = hbButtonType;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity){
		this.baseActivity=baseActivity;
	}

	@Override
	public HBBaseActivity getBaseActivity(){
		return baseActivity;
	}

	@Override
	public void addAnimation(String animationType, String interpolator, String incomingtime, String fromdelay, String formtypevalue, String totypevalue)
	{
		controlCommonUtils.addAnimation(animationType, interpolator, incomingtime, fromdelay, formtypevalue, totypevalue);

	}

	private void assignbackgroundDrawble(Drawable drawable){
		// setBackground exists from API 16, so SDK_INT above 15 picks it and older devices use the
		// deprecated setter.
		if(Build.VERSION.SDK_INT>15)
			setBackground(drawable);
		else
			setBackgroundDrawable(drawable);
	}

	@Override
	public void changeObjectProperty(PropertyKey propertykey, String screenid,String value,ArrayList<Object> lstAuthList)
	{
		try
		{
			switch (propertykey)
			{
			// Changing hbData changes which map key the map-based setData overloads read from
			// later.
			case HBDATA:
				(getCommonHbControlDetails()).setHbData(value);
				break;
			case VALUE:
				// VALUE and SELECTED both go through setData with the details stored by the last
				// setData call, so toggle buttons get their background and text color updated too.
				setData(value, clsControlDetails);
				break;
			case SELECTED:
				setData(value, clsControlDetails);
				break;
			default:
				controlCommonUtils.changeObjectProperty(propertykey, value);
				break;
			}
		}
		catch (Exception e)
		{
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public Object getControlObject()
	{
		return (Object) this;
	}

	@Override
	public String getData()
	{
		if(isToggleButton()){
			// Starts from FALSE, so an empty value reads as "0".
			ToggleValue toggleState=ToggleValue.FALSE;
			if(!TextUtils.isEmpty(toggleValue))
			{
				try
				{
					// toggle enum names are the digits prefixed with "_"
					if(toggleValue.contains("0")||(toggleValue.contains("1"))){
						toggleValue = "_" + toggleValue.replace("_", "");
					}
					// A value with no matching constant makes valueOf throw, and the catch falls
					// back to FALSE; for example "yes" has no digit, is looked up as "YES", and
					// reads "0" if no such constant exists.
					toggleState = ToggleValue.valueOf(toggleValue.toUpperCase());
				}
				catch (Exception e)
				{
					toggleState = ToggleValue.FALSE;
				}
			}
			// Also writes the normalised "1" or "0" back, so after a read the field no longer
			// holds the prefixed form.
			toggleValue=toggleState.getValue()?"1":"0";
			return toggleValue;
		}else{
			data = String.valueOf(getText());
			return data;
		}
	}

	@Override
	public Object getDataFromControl()
	{
		// Returns the same string as getData, "1"/"0" for a toggle and the shown text otherwise.
		return getData();
	}

	@Override
	public IListItemControlCallback getListItemControlListner()
	{
		return listIListItemControlCallback;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback)
	{
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	@Override
	public void removeAnimation(String animationType, String interpolator, String incomingtime, String fromdelay, String formtypevalue)
	{
		controlCommonUtils.removeAnimation(animationType, interpolator, incomingtime, fromdelay, formtypevalue);
	}

	@Override
	public void setStateImages(String normalStateImage, String selectedStateImage, String checkedStateImage,String uncheckedStateImage, String pressedStateImage)
	{
		// Images are set with empty colors here; setStateColors does the reverse, after which both
		// rebuild the drawable state from the common details.
		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalStateImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(uncheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressedStateImage,"");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

	@Override
	public void setStateColors(String normalStateColor, String selectedStateColor, String checkedStateColor,String uncheckedStateColor, String pressedStateColor)
	{
		clsAttributeHandler.setCheckedStateImage("", checkedStateColor);
		clsAttributeHandler.setNormalStateImage("", normalStateColor);
		clsAttributeHandler.setSelectedState("", selectedStateColor);
		clsAttributeHandler.setUnCheckedStateImage("", uncheckedStateColor);
		clsAttributeHandler.setPressedStateImage("", pressedStateColor);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackgroundDrawable(String imageName)
	{
		try
		{
			boolean isResourceImage = false;
			try
			{
				if(!TextUtils.isEmpty(imageName))
				{
					// Options stay null when the context is not a ContextProvider, and the loader
					// then runs without the placeholder.
					DisplayImageOptions options = null;

					if(ContextProvider.class.isInstance(context))
						options = ((ContextProvider)context).createLoader(hbPlaceHolderImageResource, 0, 0);

					if(getMapData()==null){
						setMapData(new LinkedHashMap<String, Object>());
					}
					// A web URL is also recorded in the map under the control's id text before
					// being loaded.
					if(URLUtil.isHttpsUrl(imageName) || URLUtil.isHttpUrl(imageName))
					{
						getMapData().put(getCommonHbControlDetails().getControlIDText(), imageName);
					}
					else if(!imageName.contains("content://"))
					{
						// Any path with a separator is turned into a file URI; a content URI is
						// passed to the loader unchanged.
						if(imageName.contains("/") || imageName.contains("\\")){
							imageName = "file:///" + imageName;
						}
						else
						{
							// a bare name refers to a drawable resource of the app
							isResourceImage = true;
							if(Build.VERSION.SDK_INT>15){
								// The extension is dropped to match the drawable name, for example
								// "logo.png" becomes "logo".
								imageName=MediaUtils.stripExtension(imageName);
								setBackground(getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider)context, imageName)));
							}else {
								imageName=MediaUtils.stripExtension(imageName);
								setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider)context, imageName)));
							}
						}
					}

					if(!isResourceImage)
					{
						// The ImageView is only a target for the loader; the bitmap reaches this
						// button through the listener's completion callback.
						ImageView imageView = new ImageView(context);
						ImageLoader.getInstance().displayImage(imageName, imageView, options, loadingListner);
					}
				}
			}
			catch (Exception ex)
			{
				Logger.error(LOG + " setData ", ex.getMessage());
			}
		}
		catch (Exception ex)
		{
			Logger.error(LOG + " setBackgroundDrawable ", ex.getMessage());
		}
	}

	/**
	 * Only a completed load changes the background; start, failure and cancel leave the current
	 * one in place.
	 */
	private ImageLoadingListener loadingListner = new ImageLoadingListener()
	{
		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason)
		{
		}

		@Override
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage)
		{
			if(Build.VERSION.SDK_INT>15)
				setBackground(new BitmapDrawable(getResources(), loadedImage));
			else
				setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view)
		{
		}
	};



	@Override
	public void setOnClickListener(OnClickListener l)
	{
		super.setOnClickListener(l);
		// Re-enables clicking, which the layout constructor turned off.
		this.setClickable(true);
	}




	@Override
	public void setText(CharSequence text, BufferType type)
	{
		super.setText(text, type);
	}


	public void setData(LinkedHashMap<String, Object> mapData){
		if(clsCommonHbControlDetails != null)
			setData((getCommonHbControlDetails()).getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()), clsControlDetails);
	}

	public void setData(LinkedHashMap<String, Object> mapData, String key)
	{
		// The key only decides whether anything happens; an empty key leaves both the stored map
		// and the text as they were.
		if (!TextUtils.isEmpty(key))
		{
			setMapData(mapData);
			setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}
	}

	public void setHbBackgroundColor(String arg){
		try
		{
			// The context must be a ContextProvider; a failed cast or parse is logged and the
			// color stays unchanged.
			setBackgroundColor(ResourceUtils.parseColor((ContextProvider)context, arg));
		}
		catch (Exception ex)
		{
			Logger.error(LOG + " setHbBackgroundColor ", ex.getMessage());
		}
	}

	public void setHbTextColor(String arg){
		try
		{
			setTextColor(ResourceUtils.parseColor((ContextProvider)context, arg));
		}
		catch (Exception ex)
		{
			Logger.error(LOG + " setHbTextColor ", ex.getMessage());
		}
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData)
	{
		this.mapData =mapData;
	}




	public void setCommonHbControlDetails(
			HBControlCommonDetails commonHbControlDetails)
	{
		clsCommonHbControlDetails=commonHbControlDetails;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails()
	{
		return clsCommonHbControlDetails;
	}

	@Override
	public void setData(String value, ControlDetails clsControlDetails)
	{
		try
		{
			// Kept so the map-based setData overloads and property changes reuse the same details.
			this.clsControlDetails = clsControlDetails;

			if(isToggleButton()){

				// Empty input becomes "0", which is then prefixed to "_0" and drawn in the normal
				// state.
				if(TextUtils.isEmpty(value))
					value="0";

				// Input with neither digit leaves toggleValue at its previous value, so the button
				// redraws its last state.
				if((value.contains("1"))||(value.contains("0"))){
					toggleValue = "_" + value;
				}
				if(ToggleValue.containsName(toggleValue.toUpperCase()))
				{
					// True draws the selected image, with the selected text colors only when some
					// are configured; false draws the normal image and colors.
					if(ToggleValue.valueOf(toggleValue.toUpperCase()).getValue())
					{
						assignbackgroundDrawble(clsCommonHbControlDetails.getSelectedStateImage());
						if(!clsCommonHbControlDetails.isSelectedTextColorEmpty())
							setTextColor(clsCommonHbControlDetails.getColorState());
					}
					else
					{
						assignbackgroundDrawble(clsCommonHbControlDetails.getNormalStateImage());
						setTextColor(clsCommonHbControlDetails.getColorState(context));
					}
				}
			}
			else{
				// A null or literal "null" keeps the previous text, which starts as "" or the
				// layout's text.
				if(value != null && !value.equalsIgnoreCase("null"))
					data = value;
				setText(data.trim());
			}
			// The payload text comes from getData, so a toggle reports "1" or "0" and other
			// buttons report their shown text.
			if(getBaseActivity() != null)
			{
				FormPayload commonPayload = new FormPayload();
				if(getBaseActivity().getTopScreen() != null){
					commonPayload.text = getData();
					getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), commonPayload);
					// The main fragment gets the same payload object under the same id.
					if(getBaseActivity().getTopScreen().getMainFragment() != null)
						getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), commonPayload);
				}
			}

		}
		catch (Exception e)
		{
			// Failures here are only printed, and the fields already changed keep their new
			// values.
			e.printStackTrace();
			
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// Created on first use so callers always get a map.
		if(mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		// Each call refreshes this control's own entry, using the text or the toggle's "1" or "0",
		// before returning the map.
		mapData.put(getCommonHbControlDetails().getControlIDText(), (!isToggleButton())?getText():getData());

		return mapData;
	}
	
	public void setImageURL(String strImageURL) {}
}
