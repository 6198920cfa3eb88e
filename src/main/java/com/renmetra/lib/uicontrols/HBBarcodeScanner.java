/*
 * A Button-based form control that holds a barcode value as its text and exchanges that value with
 * row maps and screen state handlers. On click, it notifies a list-item callback and, unless
 * turned off, asks the action handler to scan a barcode. When inflated from XML, the two-argument
 * constructor reads the common details, alpha, font and the two barcode id attributes, then
 * installs the click listener. The one-argument constructor does none of this, so
 * clsCommonHbControlDetails, controlCommonUtils and clsAttributeHandler stay null unless set
 * later. Scanning on click needs init to have supplied clsControlDetails and clsControlWidget
 * first.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBBarcodeScanner extends Button implements ICommonControlWork  {

	/**
	 * The log tag is taken from HBButton rather than this class, so log entries from this control
	 * carry that class name.
	 */
	private static final String LOG = HBButton.class.getName();
	public static final int CONTROL_TYPE_ID = 1;
	private Context context;
	/**
	 * Holds the last value set or read; it starts empty so that trimming and displaying it work
	 * before any data arrives.
	 */
	private String data = "";
	private Typeface typeFont;
	private static final String BARCODE_IMAGE_ID = "BarCodeImageId";
	private static final String BARCODE_TEXT_ID = "BarCodeTextId";
	private String barcodeImageId;
	private String barcodeTextId;
	private LinkedHashMap<String, Object> mapData;
	private HBBaseActivity baseActivity;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	private String strPackageName;
	private IListItemControlCallback pickerClick;
	private ControlCommonUtils controlCommonUtils;
	private ControlDetails controlDetails;
	/**
	 * Constructor for dynamic creation
	 * 
	 * @param context
	 */
	public HBBarcodeScanner(Context context) {
		super(context);
		try {
			// Only the context and namespace are stored here; no attribute handler, common details
			// or click listener are created, so clicks do nothing until a listener is set.
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	/**
	 * Constructor for static creation
	 * 
	 * @param context
	 * @param attrs
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBBarcodeScanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
			try {

				strPackageName = "http://schemas.android.com/apk/res-auto";
				clsAttributeHandler = new AttributeHandler(context, attrs,
						strPackageName);

				// getResourceEntryName throws when the view has no id in XML; the catch below then
				// logs it and leaves the rest of this setup undone.
				clsCommonHbControlDetails = clsAttributeHandler
						.getControlCommonDetail(getId(), context
								.getResources().getResourceEntryName(getId()),
								CONTROL_TYPE_ID);
				controlCommonUtils = new ControlCommonUtils(this.context, this,
						CONTROL_TYPE_ID, clsCommonHbControlDetails);
				controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
				setFontFromAssets(clsCommonHbControlDetails.getFontTypePath());
				// Both barcode ids are read from the res-auto namespace, and the context is cast
				// to ContextProvider, so an inflating context that is not one ends setup in the
				// catch.
				setBarcodeImageId(ResourceUtils.getStringAttribute(strPackageName,
						attrs, BARCODE_IMAGE_ID, (ContextProvider) this.context));
				
				setBarcodeTextId(ResourceUtils.getStringAttribute(strPackageName,
						attrs, BARCODE_TEXT_ID, (ContextProvider) this.context));
				
				// Seeds data from the XML text, so a later setData(null, ...) keeps showing that
				// text instead of an empty label.
				if (!TextUtils.isEmpty(getText())) {
					data = (String) getText();
				}
				// Goes through this class's setOnClickListener override, which only delegates to
				// Button.
				setOnClickListener(clickListner);

			} catch (Exception ex) {
				Logger.error(LOG, ex.getMessage());
			}
	}

	public String getBarcodeImageId() {
		return barcodeImageId;
	}

	public void setBarcodeImageId(String barcodeImageId) {
		this.barcodeImageId = barcodeImageId;
	}
	
	public String getBarcodeTextId() {
		return barcodeTextId;
	}

	public void setBarcodeTextId(String barcodeTextId) {
		this.barcodeTextId = barcodeTextId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.uicontrols.ICommonControlWork#getMapData()
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created lazily, and the entry keyed by this control's id text is overwritten
		// on every call with the current text (a CharSequence). When setData(map, key) supplied
		// the map, that caller's map is the one changed.
		if (null == mapData) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), getText());

		return mapData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.uicontrols.ICommonControlWork#setMapData(java.util
	 * .LinkedHashMap)
	 */
	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.uicontrols.ICommonControlWork#setData(java
	 * .lang.String, com.renmetra.lib.uicontrols.ControlDetails)
	 */
	@Override
	public void setData(String strData, ControlDetails controlDetails) {
		this.controlDetails = controlDetails;
		// A null value or the literal "null" in any case keeps the previous data; for example,
		// data "ABC" followed by setData("NULL", d) still shows "ABC". Only the shown text is
		// trimmed: " 123 " displays "123", while data and payload.text keep " 123 ".
		if (strData != null && !strData.equalsIgnoreCase("null")) {
			data = strData;
		}

		setText(data.trim());
		FormPayload payload = new FormPayload();
		// The payload is registered only when a base activity with a top screen exists, under the
		// control's id text. The same payload object goes to the top screen and, if present, its
		// main fragment.
		if(getBaseActivity()!=null && getBaseActivity().getTopScreen()!=null) {
			payload.text = data;
			getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails()
					.getControlIDText(), payload);
			if(getBaseActivity().getTopScreen().getMainFragment()!=null){
				getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails()
					.getControlIDText(), payload);
			}
		}

	}

	public void setData(LinkedHashMap<String, Object> dbData) {
		// The key looked up in dbData is the common details' hbData, and nothing happens when
		// those details are null, as after dynamic construction.
		if (null != clsCommonHbControlDetails) {
			HBControlCommonDetails hbControlCommonDetails = getCommonHbControlDetails();
			String strValue = "";
			strValue = hbControlCommonDetails.getValueFromKey(dbData,
					clsCommonHbControlDetails.getHbData());
			setData(strValue,controlDetails);
		}
	}

	public void setData(LinkedHashMap<String, Object> dbData,
			String tableDbKeyName) {

		// An empty key name skips everything, including storing the map. Otherwise the key name is
		// only checked here, and the lookup uses hbData as in the other overload.
		if (!TextUtils.isEmpty(tableDbKeyName)) {
			setMapData(dbData);
			String strValue = "";
			HBControlCommonDetails hbControlCommonDetails = getCommonHbControlDetails();
			strValue = hbControlCommonDetails.getValueFromKey(dbData,
					clsCommonHbControlDetails.getHbData());
			setData(strValue,controlDetails);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.uicontrols.ICommonControlWork#changeObjectProperty
	 * (PropertyKey, java.lang.String, java.lang.String, java.util.ArrayList)
	 */
	@Override
	public void changeObjectProperty(PropertyKey propertyKey,
			String propertyValue, String value, ArrayList<Object> arrLstObject) {

		try {

			
			switch (propertyKey) {

			// These three properties are passed with the raw value to ControlCommonUtils;
			// propertyValue and arrLstObject are not read by any case.
			case TEXT_COLOR:
			case HIGHLIGHTED_TEXT_COLOR:
			case ALPHA:
				controlCommonUtils.changeObjectProperty(propertyKey, value);
				break;
			case BACKGROUND:
				setBackgroundDrawable(value);
				break;
				
			case FONT:
				setFontFromAssets(value);
				break;
			case DISABLED:

				// Only "1" in any case disables the button; any other value enables it, and a null
				// value throws and is logged by the catch.
				if (value.equalsIgnoreCase("1")) {
					setEnabled(false);
				} else {
					setEnabled(true);
				}
				break;

			case VALUE:
				setData(value,controlDetails);

				break;

			case HIDDEN:
				// Only "0" shows the control; any other value makes it GONE, so it also takes no
				// layout space.
				if (value.equalsIgnoreCase("0")) {
					setVisibility(VISIBLE);
				} else {
					setVisibility(GONE);
				}

				break;
				
			case BG_COLOR:
				setHbBackgroundColor(value);
				break;
			
			// Changes the key that the map-based setData overloads use on their next call.
			case HBDATA:
				getCommonHbControlDetails().setHbData(value);
			default:
				break;

			}

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.uicontrols.ICommonControlWork#getCommonHbControlDetails
	 * ()
	 */
	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getData()
	 */
	@Override
	public String getData() {
		// Refreshes data from the current text, so what is shown (already trimmed by setData) wins
		// over the last value passed in.
		data = getText() + "";
		return data;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renmetra.lib.uicontrols.ICommonControlWork#getDataFromControl
	 * ()
	 */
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
	


	/**
	 * This is used for changing the Font
	 * 
	 * @param String
	 *            fontName
	 */
	public void setFontFromAssets(String fontName) {

		try {

			// A null or empty name leaves the current typeface; a missing asset throws inside
			// createFromAsset and is only logged.
			if (!TextUtils.isEmpty(fontName)) {
				typeFont = Typeface.createFromAsset(context.getAssets(),
						fontName);
				setTypeface(typeFont);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}

	}

	/**
	 * This is used to change Button Background Color
	 * 
	 * @param Hex
	 *            Color String
	 */
	public void setHbBackgroundColor(String strColor) {
		try {
			// If the colour string cannot be parsed, the error is logged and the background stays
			// as it was.
			setBackgroundColor(ResourceUtils.parseColor(
					(ContextProvider) context, strColor));

		} catch (Exception e) {
			Logger.error(LOG + " setHbBackgroundColor ", e.getMessage());
		}
	}

	/**
	 * This is used to set text Color
	 * 
	 * @param Hex
	 *            Color String
	 */
	public void setHbTextColor(String strColor) {
		try {
			setTextColor(ResourceUtils.parseColor((ContextProvider) context,
					strColor));

		} catch (Exception e) {
			Logger.error(LOG + " setHbTextColor ", e.getMessage());
		}
	}

	/**
	 * This is used to change Button Background Drawable
	 * 
	 * @param String
	 *            backgroundDrawable
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackgroundDrawable(String backgroundDrawable) {
		try {
			// The name passes through MediaUtils.stripExtension before it is looked up as a
			// drawable id, and an empty name leaves the background unchanged.
			if(!TextUtils.isEmpty(backgroundDrawable)){
				String backGroundName = MediaUtils
						.stripExtension(backgroundDrawable);
				
				// SDK_INT above 15 means API 16 or later, where View.setBackground exists; older
				// versions call the inherited Drawable overload, not this String method.
				if (Build.VERSION.SDK_INT > 15) {
					setBackground(getResources().getDrawable(
							ResourceUtils.getDrawableId(
									(ContextProvider) context, backGroundName)));
				} else {
					setBackgroundDrawable(getResources().getDrawable(
							ResourceUtils.getDrawableId(
									(ContextProvider) context, backGroundName)));
				}
			}

		} catch (Exception e) {
			Logger.error(LOG + " setBackgroundDrawable ", e.getMessage());
		}
	
}
	
	

	/**
	 * OnClickListener for Button click
	 */
	private OnClickListener clickListner = new OnClickListener() {
		public void onClick(View v) {

			// The list-item callback runs before the scan, so a listener sees the click even when
			// startScannerOnClick is false.
			if (getListItemControlListner() != null) {
				getListItemControlListner()
						.onPickerClicked(HBBarcodeScanner.this);

			}
			if (startScannerOnClick) {
				// This relies on init having stored clsControlDetails and clsControlWidget; the
				// widget is passed with null for both other arguments.
				clsControlDetails.getActionHandler().scanBarcode(
						clsControlWidget, null, null);
			}
		}


	};

	ControlWidget clsControlWidget;
	ControlDetails clsControlDetails;

	@Override
	public Object getControlObject() {

		return this;
	}

	/**
	 * Stores the action details and widget used by the click listener; the activity must be an
	 * HBBaseActivity or the cast throws.
	 */
	public void init(Activity baseActivity,
			ControlDetails clsControlDetails, ControlWidget clsControlWidget) {
		this.clsControlDetails = clsControlDetails;
		this.baseActivity = (HBBaseActivity) baseActivity;
		this.clsControlWidget = clsControlWidget;
	}

	@Override
	public void addAnimation(String RotateAxis, String duration,
			String angle, String val1, String val2, String val3) {
	}

	@Override
	public void removeAnimation(String RotateAxis, String duration, String d, String d1, String d2) {

	}

	@Override
	public void setStateImages(String normalState, String selectedState,
			String checkedState, String unCheckedState, String pressedState) {

		// Each state gets its image with an empty colour, and the rebuilt drawable state is then
		// applied; this needs the objects created by the XML constructor.
		clsAttributeHandler.setCheckedStateImage(checkedState, "");
		clsAttributeHandler.setNormalStateImage(normalState, "");
		clsAttributeHandler.setSelectedState(selectedState, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckedState, "");
		clsAttributeHandler.setPressedStateImage(pressedState, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setStateColors(String normalState, String selectedState, String checkedState,
			String unCheckedState, String pressedState) {

		// Mirrors setStateImages with colours in the second argument and empty image names in the
		// first.
		clsAttributeHandler.setCheckedStateImage("", checkedState);
		clsAttributeHandler.setNormalStateImage("", normalState);
		clsAttributeHandler.setSelectedState("", selectedState);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedState);
		clsAttributeHandler.setPressedStateImage("", pressedState);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listener) {
		this.pickerClick = listener;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return pickerClick;
	}
	/**
	 * Defaults to true; setting it false keeps only the list-item callback on click.
	 */
	private boolean startScannerOnClick = true;
	public boolean isStartScannerOnClick() {
		return startScannerOnClick;
	}

	public void setStartScannerOnClick(boolean startScannerOnClick) {
		this.startScannerOnClick = startScannerOnClick;
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		super.setOnClickListener(onClickListener);
	}
}
