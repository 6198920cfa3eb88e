/*
 * Wraps a RatingBar as a form control whose value is the rating as text. The two-argument
 * constructor reads common details plus custom star and editability attributes, and it turns the
 * bar into an indicator when editing is disabled. setData parses a string into the rating. When a
 * base activity with a top screen has been set, setData also registers the text as a FormPayload
 * state handler under the control's ID text, on the screen and on its main fragment. getData
 * re-reads the rating, while getMapData publishes the last stored text into the row map.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * For HBRating selection.
 */
public class HBRatingBar extends RatingBar implements ICommonControlWork {
	public final static int CONTROL_TYPE_ID = 28;
	private final static String LOG = HBRatingBar.class.getName();
	/**
	 * Attribute names read from the res-auto namespace, under which the app's own declared
	 * attributes resolve.
	 */
	private final static String HB_SELECTED_STAR_IMG = "hbSelectedStarImg";
	private final static String HB_DESELECTED_STAR_IMG = "hbDeSelectedStarImg";
	private final static String HB_IS_EDITABLE = "hbIsEditable";
	private String hbSelectedStarImg;
	private String hbDeSelectedStarImg;
	/**
	 * True when the layout omits the attribute, because the constructor reads it with a default of
	 * true.
	 */
	private boolean hbIsEditable;
	private Context context;
	private String strPackageName;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlDetails clsControlDetails;
	/**
	 * Text form of the rating. The constructor, setData and getData set it, and getMapData copies
	 * it into mapData.
	 */
	private String data;
	private ContextProvider updateContext;
	private HBBaseActivity baseActivity;
	private ControlCommonUtils controlCommonUtils;
	private IListItemControlCallback listIListItemControlCallback;
	private AttributeHandler clsAttributeHandler;
	private LinkedHashMap<String, Object> mapData;

	public HBRatingBar(Context context) {
		super(context);
		try {

			// Only the namespace is set here. context, updateContext, the attribute handler and
			// the helper stay null, so setStateColors, setStateImages and the default property
			// branch need the two-argument constructor.
			this.strPackageName = "http://schemas.android.com/apk/res-auto";

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
			updateContext = (ContextProvider) context;
			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);
			// Falls back to an empty control name when the view has no id (NO_ID).
			String strControlName = getId() == NO_ID ? ""
					: updateContext.getResources().getResourceEntryName(getId());
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), strControlName,
							CONTROL_TYPE_ID);

			// Records the rating set from layout XML, so getMapData has a value before any setData
			// call.
			data = String.valueOf(getRating());

			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			String strSelectedStar = ResourceUtils.getStringAttribute(strPackageName,
					attrs, HB_SELECTED_STAR_IMG, updateContext);
			setHbSelectedStarImg(strSelectedStar);
			String strDeSelectedStar = ResourceUtils.getStringAttribute(strPackageName,
					attrs, HB_DESELECTED_STAR_IMG, updateContext);
			setHbDeSelectedStarImg(strDeSelectedStar);
			// Only an explicit false makes the bar an indicator, which the user cannot change.
			setHbIsEditable(attrs.getAttributeBooleanValue(strPackageName,
					HB_IS_EDITABLE, true));
			if (!isHbIsEditable()) {
				setIsIndicator(true);
			}

		} catch (Exception e) {
			Logger.error(LOG + " HBRatingBar ", e.getMessage());
		}

	}

	public String getHbSelectedStarImg() {
		return hbSelectedStarImg;
	}

	public void setHbSelectedStarImg(String hbSelectedStarImg) {
		this.hbSelectedStarImg = hbSelectedStarImg;
	}

	public String getHbDeSelectedStarImg() {
		return hbDeSelectedStarImg;
	}

	public void setHbDeSelectedStarImg(String hbDeSelectedStarImg) {
		this.hbDeSelectedStarImg = hbDeSelectedStarImg;
	}

	public boolean isHbIsEditable() {
		return hbIsEditable;
	}

	public void setHbIsEditable(boolean hbIsEditable) {
		this.hbIsEditable = hbIsEditable;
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
				// Routed through setData so that the rating, the data text and the registered
				// state handlers all update together.
				setData(value1, clsControlDetails);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(value1);
				break;
			default:
				controlCommonUtils.changeObjectProperty(key, value1);
				break;
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeObjectProperty ", e.getMessage());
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

	/**
	 * Get control object.
	 */
	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {

		// Reads the bar's current rating on each call, so user changes show up; for example a
		// rating of 3.5 yields "3.5".
		data = String.valueOf(getRating());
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
		// Creates the map lazily, then writes data under the control ID text without re-reading
		// the rating. The map therefore holds the value from the last constructor, setData or
		// getData call.
		if(mapData == null ){
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), data);
		return mapData;
	}

	@Override
	public void removeAnimation(String strAnimationType, String o_strAnimStartOffset, String o_strAnimDuration,
			String o_strAnimInterpolator, String o_strAnimRepetition) {

	}

	@Override
	public void setBaseActivity(HBBaseActivity activity) {
		this.baseActivity = activity;

	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsHbCommonRatingDetails) {
		this.clsCommonHbControlDetails = clsHbCommonRatingDetails;

	}

	@Override
	public void setData(String strData, ControlDetails objControlDetails) {
		this.clsControlDetails = objControlDetails;
		FormPayload clsFormPayload = null;
		try {
			// Null, blank or "null" input becomes "0", which sets a rating of 0.
			if (strData == null || TextUtils.isEmpty(strData.trim()) || strData.equalsIgnoreCase("null")) {
				data = "0";
			} else {
				data = strData;
			}
			// Parses with the default locale's NumberFormat, which reads the leading number; for
			// example "4" gives 4.0. Text with no leading number throws ParseException, which is
			// logged below. The rating is then unchanged, though data already holds the new text.
			float fltRating =  NumberFormat.getInstance(Locale.getDefault()).parse(data).floatValue() ;
			setRating(fltRating);
			// The payload is built even without an activity, but it is registered only when a base
			// activity and top screen exist. The main fragment, when present, gets the same
			// payload object.
			clsFormPayload = new FormPayload();
			if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
				clsFormPayload.text = data;
				getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), clsFormPayload);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), clsFormPayload);
				}
			}

		} catch (Exception e) {
			// A ClassCastException is logged twice, once with an extra label; any other exception
			// is logged once.
			if (e instanceof ClassCastException) {
				Logger.error(LOG, " Set data in rating : " + e.getMessage());
			}
			Logger.error(LOG, e.getMessage());
		}
	}

	public void setData(LinkedHashMap<String, Object> mapData, String strCategoryId) {
		// An empty category id skips both storing the map and updating the rating. Otherwise the
		// value under the hbData key is passed to the string setData with the ControlDetails
		// already held.
		if (!TextUtils.isEmpty(strCategoryId)) {
			setMapData(mapData);
			setData(getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData()),
					clsControlDetails);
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
	public void setStateColors(String strNormalColor, String strPressedcolor, String strCheckedColor,
			String strUnCheckedColor, String strDefault) {

		// The pressed colour goes to the selected state and strDefault goes to the pressed state.
		// The drawable state is applied only after all five are set.
		clsAttributeHandler.setCheckedStateImage("", strCheckedColor);
		clsAttributeHandler.setNormalStateImage("", strNormalColor);
		clsAttributeHandler.setSelectedState("", strPressedcolor);
		clsAttributeHandler.setUnCheckedStateImage("", strUnCheckedColor);
		clsAttributeHandler.setPressedStateImage("", strDefault);
		this.controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

	@Override
	public void setStateImages(String strNormalImage, String strPressedImage, String strCheckedImage,
			String strUnCheckedImage, String strDefaultImage) {
		// Same state mapping as setStateColors, with image names and empty colours.
		clsAttributeHandler.setCheckedStateImage(strCheckedImage, "");
		clsAttributeHandler.setNormalStateImage(strNormalImage, "");
		clsAttributeHandler.setSelectedState(strPressedImage, "");
		clsAttributeHandler.setUnCheckedStateImage(strUnCheckedImage, "");
		clsAttributeHandler.setPressedStateImage(strDefaultImage, "");
		this.controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

}
