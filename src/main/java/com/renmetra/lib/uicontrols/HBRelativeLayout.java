/*
 * Builds a RelativeLayout control that, when inflated from XML, reads its settings from the
 * res-auto attribute namespace: swipe, tabs, data source key, slide panel side, alpha and the
 * shared control details. It then hands drawable state, property changes and animations to a
 * ControlCommonUtils built from those details. When swipe is on, touches go through a
 * ViewSwipeGesture whose callback finds this control's widget on the activity's top screen by
 * control ID text and passes the swipe direction to that screen's event handler. Gesture action
 * names are kept as an ordered set. Only the attribute constructor creates the handler, details
 * and utils, so methods that use them need that constructor or setCommonHbControlDetails first.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.slidingmenu.SlidePanelAware;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.SwipeSide;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class represents to be used relative layout.
 */
public class HBRelativeLayout extends RelativeLayout implements
		ICommonControlWork, IMultiTouchGestureListener,
		SlidePanelAware, ITabHostingListner {

	/**
	 * Tag passed to Logger.error by the constructor and changeObjectProperty.
	 */
	private static final String LOG = HBRelativeLayout.class.getName();

	/**
	 * Control Type id will be used to determiner the type of sub class of HB
	 * Class
	 */
	public static final int CONTROL_TYPE_ID = 29;

	/**
	 * Attribute names looked up in the res-auto namespace by the attribute constructor.
	 */
	private static final String SWIPE_ENABLE = "isSwipeEnable";
	private static final String IS_TABS_ENABLE = "isTabsEnable";
	private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
	private static final String SLIDE_PANEL = "hbSlidePanelType";

	private ControlCommonUtils controlCommonUtils;

	/**
	 * Gates swipe handling in onTouchEvent; it can also be changed after inflation through
	 * setSwipeEnable.
	 */
	private boolean swipeEnable = false;
	private boolean tabsEnable = false;

	
	private ViewSwipeGesture viewSwipeFilter = null;
	private String strDataFileName = "";

	/**
	 * Cast to HBBaseActivity on the first swipe when activity is still null.
	 */
	Context context;
	HBBaseActivity activity;

	// attribute specific variables
	private String strPackageName;
	/**
	 * Used as an ordered set: key and value are the same action string, so adding a duplicate
	 * changes nothing.
	 */
	private LinkedHashMap<String, String> gestureActions;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * The same context viewed as a ContextProvider, used for resource lookups and string
	 * resolution.
	 */
	private ContextProvider updateContext;

	private SwipeSide slidePanelType;
	private boolean slidePanel;
	/**
	 * Separate from the activity field used for swipes; set by the host and passed to reloadView.
	 */
	private HBBaseActivity baseActivity;

	/**
	 * Listener called when a single tap is performed on the control.
	 */
	public interface ISingleTapListner {
		void onSingleTap(View view);
	}

	/**
	 * 
	 * This methods listener for Swipe gesture
	 * 
	 * 
	 */
	private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {

		// Swipes are forwarded only when the top screen's widget map holds an entry under this
		// control's ID text; otherwise the swipe is dropped without notice. If context is not an
		// HBBaseActivity, the fallback cast throws ClassCastException.
		public void onSwipe(int direction) {
			if (activity == null) {
				activity = (HBBaseActivity) context;
			}

			if (activity != null
					&& activity.getTopScreen() != null
					&& activity.getTopScreen().getControlWidgets() != null
					&& activity
							.getTopScreen()
							.getControlWidgets()
							.containsKey(
									getCommonHbControlDetails().getControlIDText())) {
				ControlWidget widget = activity
						.getTopScreen()
						.getControlWidgets()
						.get(getCommonHbControlDetails().getControlIDText());
				// The direction from the gesture detector is passed on unchanged, together with
				// the widget found above.
				activity.getTopScreen().getControlDetails().getEventHandler()
						.handleSwipeEvent(direction, widget);
			}
		}
		

	};

	/**
	 * May be a map shared with the caller through setMapData; getMapData writes this control's
	 * entry into it.
	 */
	private LinkedHashMap<String, Object> mapData;

	private IListItemControlCallback listIListItemControlCallback;

	/**
	 * Sets up only the context and the action set. The attribute handler, control details and
	 * ControlCommonUtils stay null, and the context must be a ContextProvider or the cast throws.
	 */
	public HBRelativeLayout(Context context) {
		super(context);
		this.context = context;
		updateContext = (ContextProvider) context;
		strPackageName = "http://schemas.android.com/apk/res-auto";
		gestureActions = new LinkedHashMap<String, String>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renmetra.lib.slidingmenu.SlidePanelAware#isSlidePanelEnable()
	 */
	@Override
	public boolean isSlidePanelEnable() {
		return slidePanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.slidingmenu.SlidePanelAware#getSlidePanelType()
	 */
	@Override
	public SwipeSide getSlidePanelType() {
		return slidePanelType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renmetra.lib.uicontrols.ICommonControlWork#setStateImages(java
	 * .lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String)
	 */
	public void setStateImages(String strNormalState, String strSelectedState,
			String strCheckedState, String strUnCheckedState,
			String strPressedState) {

		// Each state gets an image name paired with an empty color; setStateColors uses the
		// reverse pairing with the same setters.
		clsAttributeHandler.setCheckedStateImage(strCheckedState, "");
		clsAttributeHandler.setNormalStateImage(strNormalState, "");
		clsAttributeHandler.setSelectedState(strSelectedState, "");
		clsAttributeHandler.setUnCheckedStateImage(strUnCheckedState, "");
		clsAttributeHandler.setPressedStateImage(strPressedState, "");

		// Run after all five setters so the rebuilt drawable state is based on every updated
		// state.
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renmetra.lib.uicontrols.ICommonControlWork#setStateColors(
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String)
	 */
	public void setStateColors(String strNormalState, String strSelectedState,
			String strCheckedState, String strUnCheckedState,
			String strPressedState) {

		clsAttributeHandler.setCheckedStateImage("", strCheckedState);
		clsAttributeHandler.setNormalStateImage("", strNormalState);
		clsAttributeHandler.setSelectedState("", strSelectedState);
		clsAttributeHandler.setUnCheckedStateImage("", strUnCheckedState);
		clsAttributeHandler.setPressedStateImage("", strPressedState);

		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setAction(String action) {
		// TextUtils.isEmpty already rejects null; adding the same action again has no effect.
		if (action != null && !TextUtils.isEmpty(action)) {
			gestureActions.put(action, action);
		}
	}

	@Override
	public boolean isParticularActionExists(String action) {
		// Returns false for a null or empty action and whenever no actions have been recorded.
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
		// The map is created on first use. Each call then overwrites this control's entry, keyed
		// by control ID text, with getData(), which is always "" here.
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());

		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;

	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;

	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;

	}

	@Override
	public IListItemControlCallback getListItemControlListner() {

		return listIListItemControlCallback;
	}

	@Override
	public HBBaseActivity getBaseActivity() {

		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;

	}

	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	@TargetApi(16)
	public HBRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";

			updateContext = (ContextProvider) context;
			gestureActions = new LinkedHashMap<String, String>();

			updateContext = (ContextProvider) context;
			// Parses the common attributes in the res-auto namespace; the details built from it
			// depend on this.
			clsAttributeHandler = new AttributeHandler(this.context, attrs,
					strPackageName);

			String resourceName = "";

			// Only a positive id has a resource entry to look up; with no id assigned,
			// resourceName stays "".
			if (getId() > 0) {

				resourceName = updateContext.getResources()
						.getResourceEntryName(getId());
			}

			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), resourceName,
							CONTROL_TYPE_ID);

			setSwipeEnable(attrs.getAttributeBooleanValue(strPackageName,
					SWIPE_ENABLE, false));
			setTabsEnable(attrs.getAttributeBooleanValue(strPackageName,
					IS_TABS_ENABLE, false));

			// The raw data source key is read first and then resolved through the context before
			// being stored as the data file name.
			String dataFileName = ResourceUtils.getStringAttribute(
					strPackageName, attrs, SET_DATA_FILE_PATH,
					(ContextProvider) this.context);
			dataFileName = ResourceUtils.getResolvedString(
					(ContextProvider) this.context, dataFileName);

			setDataFileName(dataFileName);

			// The integer attribute indexes SwipeSide.values(), so 0 (the default) picks the first
			// constant. A value past the last constant throws ArrayIndexOutOfBoundsException,
			// which the catch below logs, leaving controlCommonUtils unset.
			slidePanelType = SwipeSide.values()[attrs.getAttributeIntValue(
					strPackageName, SLIDE_PANEL, 0)];
			// isSlidePanelEnable reports true only when the type read above is not BLANK.
			slidePanel = (slidePanelType != SwipeSide.BLANK);
			setSwipeEnable(attrs.getAttributeBooleanValue(strPackageName,
					SWIPE_ENABLE, false));
			if (isSwipeEnable()) {
				// A clickable view returns true for ACTION_DOWN from View.onTouchEvent, so it
				// keeps getting the move and up events the swipe detector needs.
				setClickable(true);
				// The swipe filter is created here when swipe was enabled in XML, otherwise on the
				// first touch after swipe is enabled. setSingleTapListner depends on that.
				viewSwipeFilter = new ViewSwipeGesture(this.context,
						simpleGesture, HBRelativeLayout.this);
			}

			// Created after all attribute parsing, so an exception in any earlier step leaves it
			// null for the delegating methods.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		} catch (Exception e) {
			// Only the message is logged; inflation continues and the view exists with whatever
			// fields were set before the failure.
			Logger.error(LOG, e.getMessage());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.renmetra.lib.uicontrols.ICommonControlWork#changeObjectProperty
	 * (com.renmetra.lib.common2.PropertyKey, java.lang.String,
	 * java.lang.String, java.util.ArrayList)
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	public void changeObjectProperty(PropertyKey propertykey,
			String typeOfAnimationTobeRemoved, String waitFor,
			ArrayList<Object> paramsList) {
		try {
			// The switch key is the upper-cased typeOfAnimationTobeRemoved string, not
			// propertykey. For example, "reload_view" becomes RELOAD_VIEW and calls reloadView
			// with paramsList. waitFor carries the new value, and propertykey is used only in the
			// default branch. An unknown name makes valueOf throw IllegalArgumentException, so
			// nothing changes.
			PropertyKey key = PropertyKey.valueOf(typeOfAnimationTobeRemoved
					.toUpperCase());
			switch (key) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(getBaseActivity(), this,
						paramsList);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(waitFor);
				break;
			default:
				controlCommonUtils.changeObjectProperty(propertykey, waitFor);
				break;
			}

		
		} catch (Exception e) {
			// An IllegalArgumentException is logged twice, once with the method tag; other
			// exceptions are logged once.
			if (e instanceof IllegalArgumentException)
				Logger.error(LOG + " changeObjectProperty ", e.getMessage());
			Logger.error(LOG, e.getMessage());

		}

	}

	@Override
	public void addAnimation(String strPropertyToBeAnimated,
			String strTypeOfAnimation, String strStartValue, String strEndValue,
			String strTimeDuration, String strInterpolator) {
		controlCommonUtils.addAnimation(strPropertyToBeAnimated,
				strTypeOfAnimation, strStartValue, strEndValue,
				strTimeDuration, strInterpolator);

	}

	@Override
	public void removeAnimation(String strPropertyToBeAnimated,
			String strTypeOfAnimation, String strStartValue, String strEndValue,
			String strInterpolator) {
		controlCommonUtils.removeAnimation(strPropertyToBeAnimated,
				strTypeOfAnimation, strStartValue, strEndValue, strInterpolator);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (isSwipeEnable()) {

			// Created here when swipe was switched on after construction through setSwipeEnable.
			if (viewSwipeFilter == null)
				viewSwipeFilter = new ViewSwipeGesture(this.context,
						simpleGesture, HBRelativeLayout.this);
			viewSwipeFilter.onTouchEvent(event);
		}

		// The detector only observes events: the return value always comes from RelativeLayout, so
		// swipes never consume touches.
		return super.onTouchEvent(event);

	}

	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	public void setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {

		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails getCommonHbControlDetails) {
		this.clsCommonHbControlDetails = getCommonHbControlDetails;

	}

	/**
	 * Both arguments are ignored; this layout holds no data of its own.
	 */
	@Override
	public void setData(String strData, ControlDetails clsControlDetails) {


	}

	@Override
	public String getData() {

		return "";
	}

	@Override
	public Object getControlObject() {

		return this;
	}

	/**
	 * This method sets the data file name.
	 * 
	 * @param dataFileName
	 *            the data file name
	 */
	public void setDataFileName(String dataFileName) {
		this.strDataFileName = dataFileName;
	}

	/**
	 * This method returns the data file name.
	 * 
	 * @return the data file name
	 */
	public String getDataFileName() {
		return strDataFileName;
	}

	public boolean isTabsEnable() {
		return tabsEnable;
	}

	public void setTabsEnable(boolean tabsEnable) {
		this.tabsEnable = tabsEnable;
	}

	public void setSingleTapListner(ISingleTapListner singleTapListner) {
		// If the swipe filter does not exist yet, the listener is dropped, not kept for later.
		if (viewSwipeFilter != null)
			viewSwipeFilter.setSingleTapListner(singleTapListner);
	}

	@Override
	public Object getDataFromControl() {

		return "";
	}

	@Override
	public boolean isTabHostingEnable() {

		// Reports the isTabsEnable attribute read at inflation, or the last setTabsEnable value.
		return isTabsEnable();
	}

}
