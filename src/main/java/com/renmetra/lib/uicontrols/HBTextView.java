/*
 * Renders a text label that can show HTML (with images resolved through HtmlImageParser), plain
 * text, or a value looked up in a data map, and records each value it receives in the hosting
 * screen's form state. The attribute constructor reads custom attributes from the res-auto
 * namespace and builds the shared control details and ControlCommonUtils. It then applies the
 * text, font, alpha, underline, marquee and restrictions. Text set by this class goes through
 * sethbText, which chooses HTML or plain rendering. setData adds bookkeeping into mapData and the
 * top screen's state handlers. changeObjectProperty handles value, badge and data-key changes here
 * and forwards every other key to ControlCommonUtils.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBTextView extends TextView implements ICommonControlWork,
		IMultiTouchGestureListener {

	private static final String LOG = HBTextView.class.getName();
	/**
	 * Passed to the attribute handler and to ControlCommonUtils so both treat this view as this
	 * control type.
	 */
	public static final int CONTROL_TYPE_ID = 34;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	private ContextProvider updateContext;
	private String strPackageName;
	private Context context;
	/**
	 * Holds events registered through setAction, each keyed by its own name, so registering one
	 * twice keeps a single entry.
	 */
	private LinkedHashMap<String, String> gestureActions;
	private ControlDetails clsControlDetails;
	private IListItemControlCallback listIListItemControlCallback;
	private HBBaseActivity baseActivity;
	private LinkedHashMap<String, Object> mapData;

	/**
	 * Passed to Html.fromHtml as the image getter. It stays null with the one-argument
	 * constructor, which makes sethbText fall back to plain text.
	 */
	private HtmlImageParser clsUrlimageparser = null;
	private Spanned htmlSpan = null;

	private boolean htmlDataDisplay = true;
	private boolean is_scrollable = false;

	private HBBadgeView badgeView;
	private boolean badgeDisplayEnable = false;
	private String badgeColor = "#ff0000";
	private int badgePosition = 2;
	/**
	 * Last usable value given to setData; null and "null" inputs leave it unchanged.
	 */
	private String data = "";
	private ControlCommonUtils controlCommonUtils;

	private static final String SET_HB_TEXT = "setHbText";
	private static final String HB_RESTRICTIONS = "hbRestrictions";

	private static final String IS_BADGE_ENABLE = "isBadgeDisplayEnable";
	private static final String BADGE_BACKGROUND_COLOR = "setBadgeBackgroundColor";
	private static final String BADGE_POSITION = "setBadgePosition";
	private static final String IS_HTMLDATA = "isHtmlLabel";

	private String hbRestrictions;

	private static final String IS_SCROLLABLE = "isScrollable";

	/**
	 * This lighter constructor sets only the context and the gesture map. It creates no attribute
	 * handler, control details or ControlCommonUtils. The context must implement ContextProvider,
	 * or the cast throws outside any try block.
	 */
	public HBTextView(Context context) {
		super(context);
		this.context = context;
		updateContext = (ContextProvider) context;
		strPackageName = "http://schemas.android.com/apk/res-auto";
		gestureActions = new LinkedHashMap<String, String>();

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			updateContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			gestureActions = new LinkedHashMap<String, String>();
			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);
			String strResourceId = "";
			// getId() is View.NO_ID (-1) for a view without an id, so only positive ids are
			// resolved; getResourceEntryName throws for an id with no resource.
			if (getId() > 0) {
				strResourceId = updateContext.getResources()
						.getResourceEntryName(getId());
			}

			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), strResourceId,
							CONTROL_TYPE_ID);

			// Created before any text is applied so that sethbText can take the HTML path during
			// construction.
			clsUrlimageparser = new HtmlImageParser(
					super.getRootView(), context);

			setBadgeDisplayEnable(attrs.getAttributeBooleanValue(
					strPackageName, IS_BADGE_ENABLE, false));
			setBadgeColor(attrs.getAttributeValue(strPackageName,
					BADGE_BACKGROUND_COLOR));
			setBadgePosition(attrs.getAttributeIntValue(strPackageName,
					BADGE_POSITION, 2));
			// The HTML flag must be read before the text below, because sethbText consults it.
			setHtmlDataDisplay(attrs.getAttributeBooleanValue(strPackageName,
					IS_HTMLDATA, true));

			// android:text is applied again through sethbText so that it is parsed as HTML; a
			// non-empty setHbText attribute then replaces it.
			if (!TextUtils.isEmpty(String.valueOf(getText()))) {
				sethbText(getText());
			}
			if (!TextUtils.isEmpty(attrs.getAttributeValue(strPackageName,
					SET_HB_TEXT))) {
				sethbText(attrs.getAttributeValue(strPackageName, SET_HB_TEXT));
			}

			setIs_scrollable(attrs.getAttributeBooleanValue(strPackageName,
					IS_SCROLLABLE, true));

			// Needs clsCommonHbControlDetails from above; the alpha, font and restrictions calls
			// that follow all go through it.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);

			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			controlCommonUtils
					.changeObjectProperty(PropertyKey.FONT,
							clsCommonHbControlDetails.getFontTypePath());
			
			if(clsCommonHbControlDetails.isUnderlineEnable())
				this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			// A marquee only scrolls while its TextView is selected.
			if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
				setSelected(true);
			}
			setHbRestrictions(attrs.getAttributeValue(strPackageName,
					HB_RESTRICTIONS));
			if (!TextUtils.isEmpty(getHbRestrictions())) {
				controlCommonUtils.changeObjectProperty(PropertyKey.RESTRICTIONS, getHbRestrictions());
			}

			// Starts non-clickable; the setOnClickListener override turns clicking back on.
			setClickable(false);

		} catch (Exception e) {
			// Any exception stops the remaining setup and is logged, so fields not yet assigned
			// stay null.
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public String getData() {
		// Reads the displayed text, so HTML input comes back as rendered text without tags.
		data = String.valueOf(getText());
		return data;
	}

	/**
	 * Looks up the value under the hbData key and passes it on with the ControlDetails kept from
	 * an earlier call. It does nothing until control details exist.
	 */
	public void setData(LinkedHashMap<String, Object> baseDataMapObject) {
		if (clsCommonHbControlDetails != null)
			setData(getCommonHbControlDetails().getValueFromKey(
					baseDataMapObject, clsCommonHbControlDetails.getHbData()),
					clsControlDetails);
	}

	/**
	 * Data serves only as a non-empty gate; the displayed value always comes from mapData.
	 */
	public void setData(LinkedHashMap<String, Object> mapData, String Data) {
		if (!TextUtils.isEmpty(Data)) {
			setMapData(mapData);
			setData(getCommonHbControlDetails().getValueFromKey(mapData,
					clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}
	}

	@Override
	public void setData(String data, ControlDetails clsControlDetails) {
		this.clsControlDetails = clsControlDetails;
		// A null or "null" value keeps the previous data: after "5", passing "null" shows "5"
		// again. An empty string is accepted and clears the text.
		if (data != null && !data.equalsIgnoreCase("null")) {
			this.data = data;
		}
		sethbText(this.data.trim());

		if (getMapData() == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// getMapData has just recorded getText(); this put replaces that entry with the raw,
		// untrimmed data, including any HTML markup.
		getMapData().put(getCommonHbControlDetails().getControlIDText(),
				this.data);

		if (baseActivity != null) {
			// One payload is registered under the control ID text with the top screen and, when
			// present, with its main fragment. Nothing is registered without a base activity.
			FormPayload objPayload = new FormPayload();
			if (baseActivity.getTopScreen() != null) {
				objPayload.text = this.data;
				baseActivity.getTopScreen().addStateHandler(
						getCommonHbControlDetails().getControlIDText(),
						objPayload);

				if (baseActivity.getTopScreen().getMainFragment() != null)
					baseActivity.getTopScreen().getMainFragment()
							.addStateHandler(getCommonHbControlDetails().getControlIDText(),
									objPayload);

			}

		}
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

		controlCommonUtils.removeAnimation(name, animationCurve,
				statusBarPosition, autoReverses, action);
	}

	@Override
	public void setAction(String event) {
		// Null or empty events are ignored.
		if (event != null && !TextUtils.isEmpty(event)) {
			gestureActions.put(event, event);
		}
	}

	@Override
	public boolean isActionExists() {
		boolean result = false;
		if (gestureActions != null && !(gestureActions.isEmpty())) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean isParticularActionExists(String actionName) {

		boolean result = false;
		if (actionName != null && !(TextUtils.isEmpty(actionName))
				&& gestureActions != null && !(gestureActions.isEmpty())
				&& gestureActions.containsKey(actionName)) {
			result = true;
		}
		return result;
	}

	@Override
	public void setStateImages(String strNormalState, String strSelectedState,
			String strCheckedState, String strUncCheckedState,
			String strPressImage) {

		// Each state gets an image and an empty color, and the drawable state is then rebuilt from
		// the control details. This needs the attribute constructor, which creates the handler and
		// utils.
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

		// Mirrors setStateImages, passing colors with empty images.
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

		controlCommonUtils.addAnimation(name, animationCurve,
				statusBarPosition, autoReverses, repeatCount, duration);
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
		// Each read writes the currently displayed text under the control ID text, so the map
		// follows the view even when text changed by another route.
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}

		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(getText()));
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public String getBadgeColor() {
		return badgeColor;
	}

	public void setBadgeColor(String badgeColor) {
		this.badgeColor = badgeColor;
	}

	public int getBadgePosition() {
		return badgePosition;
	}

	public void setBadgePosition(int badgePosition) {
		this.badgePosition = badgePosition;
	}

	public boolean isBadgeDisplayEnable() {
		return badgeDisplayEnable;
	}

	public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
		this.badgeDisplayEnable = badgeDisplayEnable;
	}

	public boolean isIs_scrollable() {
		return is_scrollable;
	}

	public void setIs_scrollable(boolean is_scrollable) {
		this.is_scrollable = is_scrollable;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		setClickable(true);
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String key2, String value,
			ArrayList<Object> altervalue) {
		try {
			switch (key) {

			case VALUE:
				setData(value, clsControlDetails);
				break;

			case SHOW_BADGE:
				// Acts only when badge display is enabled. The badge view is created once and then
				// reused.
				if (isBadgeDisplayEnable()) {
					if (badgeView == null) {
						badgeView = new HBBadgeView(context, this);
					}
					badgeView.setBadgePosition(getBadgePosition());
					badgeView
							.setBadgeBackgroundColor(android.graphics.Color.parseColor("#FF0000"));
					// The configured color is applied after the fixed red, so it is the background
					// that remains.
					badgeView
							.setBadgeBackgroundColor(ResourceUtils.parseColor(
									updateContext, getBadgeColor()));
					if (badgeView != null) {
						// Only "0" hides the badge; any other value, including null, shows it.
						if ("0".equalsIgnoreCase(value)) {
							badgeView.hide(true);
						} else {
							badgeView.show(true);
						}
					}
				}
				break;

			case SET_BADGE_TEXT:
				// Creates the badge if needed but does not show it. It uses the fixed red and text
				// size 13 rather than the configured color.
				if (isBadgeDisplayEnable()) {
					if (badgeView == null) {
						badgeView = new HBBadgeView(context, this);
					}
					badgeView.setBadgePosition(getBadgePosition());
					badgeView
							.setBadgeBackgroundColor(android.graphics.Color.parseColor("#FF0000"));
					badgeView.setTextSize(13);
					badgeView.setText(value);
				}
				break;

			case HIDE_BADGE:
				// Runs whether or not badge display is enabled, and does nothing before a badge
				// exists.
				if (badgeView != null) {
					if (badgeView.isShown()) {
						badgeView.hide();
					}
				}
				break;

			case HBDATA:
				// Changes the key that the setData(map) overloads use for later lookups.
				getCommonHbControlDetails().setHbData(value);
				break;
			default:
				controlCommonUtils.changeObjectProperty(key, value);

			}
		} catch (Exception e) {
			// A failing property change is logged and leaves the view as it was.
			Logger.error(LOG, e.getMessage());
		}
	}

	public void sethbText(CharSequence htmlData) {

		try {
			// HTML is parsed only when the HTML flag is on, the text is non-empty and a parser
			// exists; otherwise the text is shown as given. For example, "<b>Hi</b>" with the flag
			// off shows the tags literally.
			if (isHtmlDataDisplay()) {
				if (!TextUtils.isEmpty(htmlData) && clsUrlimageparser != null) {

					// With a null tag handler, Html skips tags it does not recognize.
					htmlSpan = Html.fromHtml(String.valueOf(htmlData),
							clsUrlimageparser, null);
					super.setText(htmlSpan);
				} else {
					super.setText(htmlData);
				}
			} else {
				super.setText(htmlData);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	public boolean isHtmlDataDisplay() {
		return htmlDataDisplay;
	}

	public void setHtmlDataDisplay(boolean htmlDataDisplay) {
		this.htmlDataDisplay = htmlDataDisplay;
	}

	public String getHbRestrictions() {
		return hbRestrictions;
	}

	public void setHbRestrictions(String hbRestrictions) {
		this.hbRestrictions = hbRestrictions;
	}

}
