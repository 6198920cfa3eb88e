/*
 * Moves values between the top screen's UI controls and the key-value maps, lists and bundles used
 * by configured events. The read paths take data out of controls, and the write paths push values,
 * lists, image file data and property changes back into them. Each lookup goes through the base
 * activity's top screen, which supplies the control details, the config, the parameter, event and
 * action handlers and the id-to-widget map that most write paths update after changing a control.
 * Container type ids are walked recursively: the child widgets are fetched from the view and fed
 * the same data or a narrowed part of it. Most methods catch their own exceptions and log them, so
 * a failure partway leaves a control partly updated instead of reaching the caller.
 */
package com.renmetra.lib.config.controldatahandler;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.expression.ExpressionEvaluator;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.ScreenFragment;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBCameraView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBFragmentTabBar;
import com.renmetra.lib.uicontrols.HBImageButton;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBLinearLayout;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.ILoadMoreCommonHandler;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Works against one HBBaseActivity and its current top screen. Several getters dereference
 * getBaseActivity().getTopScreen() without a null check, so the constructor or setActivity must
 * have run with an activity that has a top screen.
 */
class ControlDataHandler2 extends BaseControlDataHandler {

	/**
	 * Holds the same object as baseActivity when the constructor's cast succeeds. It is kept as a
	 * plain Activity for getActivity and for the ContextProvider cast.
	 */
	private Activity activity;
	/**
	 * Resolves a key or key path against nested map and list data through getChildMapData. Some
	 * layout branches below replace it with a fresh instance before using it.
	 */
	private MediaUtils dataResolver;
	private static final String className = ControlDataHandler2.class.getName();
	private HBBaseActivity baseActivity;
	/**
	 * Set only through setDataObject. The relative layout branch of applyData looks up its data
	 * file name in this object rather than in the data passed to the call.
	 */
	private Object dataObject;
	/**
	 * Overwritten by each container branch of applyData, including by recursive calls. The
	 * enhanced for loop reads the list once and keeps its own iterator, so a nested reassignment
	 * does not change the outer loop's iteration.
	 */
	private ArrayList<ControlWidget> controlWidgets;
	private UiControlRetrival uiControlRetrival;
	/**
	 * Cached reference to the top screen's id-to-widget map, refreshed by getControlVisibility,
	 * reloadControl and changeControlProperty. getListRowData reads it without refreshing it and
	 * is reached from changeControlProperty, which sets it first.
	 */
	private Map<String, ControlWidget> controlWidgetMap;
	/**
	 * Only mapToBundle uses this, as a loop cursor.
	 */
	private Iterator<String> keyIterator;
	/**
	 * Captured once, in the constructor or in setActivity. It is not refreshed when the top screen
	 * changes, whereas getParametersHandler and the other getters re-read the top screen on every
	 * call.
	 */
	private ControlDetails controlDetails;
	/**
	 * Captured at the same time as controlDetails. hasLoadEvent reads its LOAD cases for each
	 * widget id.
	 */
	private ControlConfig controlConfig;

	/**
	 * Caches the top screen's control details and config and builds a UiControlRetrival over the
	 * activity, which must also be a ContextProvider. A wrong activity type or a missing top
	 * screen is logged here, and every field not yet assigned stays null.
	 */
	ControlDataHandler2(Activity mActivity) {
		try {
			this.activity = mActivity;
			dataResolver = new MediaUtils();
			setBaseActivity((HBBaseActivity) activity);
			controlDetails = getBaseActivity().getTopScreen()
					.getControlDetails();
			controlConfig = getBaseActivity().getTopScreen().getControlConfig();
			uiControlRetrival = new UiControlRetrival(
					(ContextProvider) getActivity());

		} catch (Exception e) {
			Logger.error(className + " ControlDataHelper ", e.getMessage());
		}
	}

	/**
	 * Finds the tab bar that hosts the top screen fragment and configures it with four image
	 * values. Each of TABBAR_BACKGROUND, TABS_CONTROLS_SRC, TABS_CONTROLS_HOVER and
	 * TABS_CONTROLS_DEFAULT holds a parameter map that is resolved against mList, and a missing
	 * key leaves its value as an empty string. The values are passed in the order background,
	 * default, hover, foreground, followed by an empty fifth argument.
	 */
	private void configureTabBar(LinkedHashMap<String, Object> params,
			ArrayList<Object> mList) {

		if (HBBaseActivity.class.isInstance(activity)) {

			HBBaseActivity mActivity = (HBBaseActivity) activity;

			if (mActivity != null) {

				HBFragmentTabBar mTabBar = mActivity.getTopScreen()
						.findTabBarOf((Fragment) mActivity.getTopScreen());
				if (mTabBar != null) {

					String strBGImage = "";
					String strHoverImage = "";
					String strDefaultImage = "";
					String strForeGroundImage = "";

					if (params != null && !params.isEmpty()) {

						if (params.containsKey("TABBAR_BACKGROUND")) {
							// String.valueOf turns a null result from resolveMap into the text
							// "null", which is then passed to the tab bar as an image value.
							strBGImage = String
									.valueOf(getParametersHandler().resolveMap(
											(LinkedHashMap<String, Object>) params
													.get("TABBAR_BACKGROUND"), mList));
						}

						if (params.containsKey("TABS_CONTROLS_SRC")) {
							strForeGroundImage = String.valueOf(getParametersHandler()
									.resolveMap((LinkedHashMap<String, Object>) params
											.get("TABS_CONTROLS_SRC"), mList));
						}

						if (params.containsKey("TABS_CONTROLS_HOVER")) {
							strHoverImage = String.valueOf(getParametersHandler()
									.resolveMap((LinkedHashMap<String, Object>) params
											.get("TABS_CONTROLS_HOVER"), mList));
						}

						if (params.containsKey("TABS_CONTROLS_DEFAULT")) {
							strDefaultImage = String
									.valueOf(getParametersHandler().resolveMap(
											(LinkedHashMap<String, Object>) params
													.get("TABS_CONTROLS_DEFAULT"), mList));
						}
					}
					// Runs even when params is null or empty, and in that case resets the tab bar
					// with five empty strings.
					mTabBar.initConfigurations(strBGImage, strDefaultImage,
							strHoverImage, strForeGroundImage, "");

				}
			}

		}
	}

	/**
	 * Returns true only when the widget has a non-empty id, is flagged as containing a load event,
	 * and controlConfig lists at least one LOAD case for that id. A flagged widget with no
	 * configured cases counts as having none. applyDataMap skips container children for which this
	 * returns true.
	 */
	private boolean hasLoadEvent(ControlWidget mWidget) {

		boolean containEvent = false;

		if (mWidget != null && !TextUtils.isEmpty(mWidget.getStrIdText())) {

			if (!mWidget.isContainsLoadEvent()) {

				return containEvent;

			}

			ArrayList<LinkedHashMap<String, Object>> cases = controlConfig.getCases(
					mWidget.getStrIdText(), EventType.LOAD.name());

			if (cases != null && !cases.isEmpty()) {

				containEvent = true;

			}
		}

		return containEvent;
	}

	/**
	 * Copies the settings block from the first row of mList2 into the first row of mList and
	 * stamps a row count there. Keys already in mList's first row win, and only absent keys are
	 * copied. Example: mList holds 3 rows with first row {a:1}, and mList2's first row has
	 * settings {a:9,b:2}. The first row of mList becomes {a:1, b:2, settings:{a:9,b:2}, count:3}.
	 */
	private ArrayList<Object> mergeSettings(ArrayList<Object> mList,
			ArrayList<Object> mList2) {

		try {

			LinkedHashMap<String, Object> mNewListDataMap = null;

			LinkedHashMap<String, Object> mSettingMap1 = new LinkedHashMap<String, Object>();

			LinkedHashMap<String, Object> mSettingMap2 = new LinkedHashMap<String, Object>();

			if (mList2 != null && !mList2.isEmpty()) {

				// The first row of mList2 must be a LinkedHashMap. Any other type throws here, and
				// mList is returned unchanged after the stack trace is printed.
				mNewListDataMap = (LinkedHashMap<String, Object>) mList2.get(0);
			}

			if (mList != null && !mList.isEmpty()) {

				// The existing first data row is mutated in place, so the settings keys end up
				// mixed into that row's own data keys.
				mSettingMap1 = (LinkedHashMap<String, Object>) mList.get(0);

			}

			if (mSettingMap1 == null) {

				mSettingMap1 = new LinkedHashMap<String, Object>();

			}

			if (mNewListDataMap != null && !mNewListDataMap.isEmpty()) {

				if (mNewListDataMap
						.containsKey("###$@@settings@@$###")) {

					mSettingMap2 = (LinkedHashMap<String, Object>) mNewListDataMap
							.get("###$@@settings@@$###");

					if (mSettingMap2 != null && !mSettingMap2.isEmpty()) {

						Set<String> keySet = mSettingMap2.keySet();

						for (String mKey : keySet) {

							if (!mSettingMap1.containsKey(mKey)) {

								mSettingMap1.put(mKey, mSettingMap2.get(mKey));

							}

						}
					}
				}
			}

			if (mList != null && !mList.isEmpty()) {
				mSettingMap1.put("###$@@settings@@$###",
						mSettingMap2);
				// The count is mList.size(), which includes the first row that now carries the
				// settings.
				mSettingMap1.put("@@##listdataCount@@##", mList.size());
				mList.set(0, mSettingMap1);

			} else {
				mSettingMap1.put("###$@@settings@@$###",
						mSettingMap2);
				// When mList is empty the count is stored as the String "0" rather than an
				// Integer, so readers of this key must accept both forms.
				mSettingMap1.put("@@##listdataCount@@##", "0");
				mList.add(mSettingMap1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mList;

	}

	/**
	 * Copies every bundle key into mDataMap through getString, so a bundle value that is not a
	 * String arrives as null. A null map is created first. A null bundle returns the input map
	 * unchanged, which may itself be null.
	 */
	private LinkedHashMap<String, Object> bundleToMap(
			LinkedHashMap<String, Object> mDataMap, Bundle mBundle) {

		if (mBundle != null) {

			if (mDataMap == null) {
				mDataMap = new LinkedHashMap<String, Object>();
			}

			Set<String> keySet = mBundle.keySet();

			for (String mSting : keySet) {
				mDataMap.put(mSting, mBundle.getString(mSting));
			}

		}

		return mDataMap;
	}

	/**
	 * Writes each map entry into mBundle as a String and returns that same bundle, so callers can
	 * chain several maps into one bundle, with later maps overwriting earlier ones on equal keys.
	 */
	Bundle mapToBundle(LinkedHashMap<String, Object> mDataMap, Bundle mBundle) {

		if (mDataMap == null) {
			return mBundle;
		}

		else

			try {

				keyIterator = mDataMap.keySet().iterator();
				while (keyIterator.hasNext()) {
					String strKey = keyIterator.next();
					// Skips empty keys and values whose text form is empty. A null value becomes
					// the text "null" through String.valueOf, passes this check, and is written.
					if (!TextUtils.isEmpty(strKey)
							&& !TextUtils.isEmpty(String.valueOf(mDataMap
									.get(strKey))))
						mBundle.putString(strKey,
								String.valueOf(mDataMap.get(strKey)));

				}

			} catch (Exception e) {
				Logger.error(className, e.getMessage());
			}

		return mBundle;
	}

	/**
	 * Builds a bundle from the top screen's page data first and then from each widget's own map. A
	 * widget value therefore overwrites page data that has the same key. A widget whose control is
	 * not ICommonControlWork contributes nothing, because getMapData returns null for it.
	 */
	public Bundle collectBundle(Map<String, ControlWidget> mWidgetListMap) {

		Bundle mBundle = new Bundle();

		try {

			if (baseActivity != null && baseActivity.getTopScreen() != null) {

				LinkedHashMap<String, Object> mPageDataObject = baseActivity
						.getTopScreen().getPageData();
				if (mPageDataObject != null) {

					mBundle = mapToBundle(mPageDataObject, mBundle);

				}

			}

			if (mWidgetListMap != null) {

				Collection<ControlWidget> mList = mWidgetListMap.values();

				for (ControlWidget mWidget : mList) {

					if (mWidget != null) {

						LinkedHashMap<String, Object> mChildObject = getMapData(
								mWidget, mWidgetListMap, null);

						mBundle = mapToBundle(mChildObject, mBundle);

					}

				}

			}

		} catch (Exception e) {
			Logger.error(className, e.getMessage());
		}
		return mBundle;
	}

	/**
	 * Re-read from the top screen on every call, so it follows the current top screen rather than
	 * the one cached at construction.
	 */
	public ParametersHandler getParametersHandler() {
		return getBaseActivity().getTopScreen().getControlDetails()
				.getParametersHandler();
	}

	/**
	 * Reads the control's current value and stores its text form on the widget. The widget is then
	 * written back into the top screen's map under its id. Returns "" for a widget that is not
	 * ICommonControlWork, and also returns "" when any step throws.
	 */
	public Object getControlData(ControlWidget mWidget,
			LinkedHashMap<String, Object> internalSettingMap) {

		Object strData = "";

		try {

			if (mWidget != null
					&& ICommonControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				ICommonControlWork mControl = (ICommonControlWork) mWidget
						.getControlAsObject();

				Object mData = mControl.getDataFromControl();

				strData = mData;

				mWidget.setData(String.valueOf(strData));

				// For image buttons and image views the picked file data, when present, replaces
				// the plain value as the return value and is also stored on the widget. Without
				// file data they return the plain value like any other control.
				switch (mWidget.getIntControlTypeId()) {

				// image button
				case 17: {

					HBImageButton mHbImageButton = (HBImageButton) mControl
					.getControlObject();
					if (mHbImageButton != null
							&& mHbImageButton.getFileData() != null) {
						HBImagePicker.FileDataPost mFileData = mHbImageButton
								.getFileData();
						strData = mFileData;
						mWidget.setFileData(mHbImageButton.getFileData());
					}
					break;
				}
				// image view
				case 19: {
					HBImageView mHbImageView = (HBImageView) mControl
					.getControlObject();
					if (mHbImageView != null
							&& mHbImageView.getFileData() != null) {
						HBImagePicker.FileDataPost mFileData = mHbImageView
								.getFileData();
						strData = mFileData;
						mWidget.setFileData(mHbImageView.getFileData());
					}
					break;
				}
				}

				if (getBaseActivity().getTopScreen() != null) {

					getBaseActivity()
							.getTopScreen()
							.getControlWidgets()
							.put(mWidget.getStrIdText(), mWidget);

				}

			}

		} catch (Exception e) {
			Logger.error(className + " getData ", e.getMessage());
			return "";
		}

		return strData;
	}

	/**
	 * Returns "1" when the control is VISIBLE and "0" when it is INVISIBLE or GONE. An empty id,
	 * an unknown id or a widget with no control also returns "1", so unknown controls read as
	 * visible.
	 */
	public Object getControlVisibility(String mControlId) {

		String strStatus = "1";

		if (!TextUtils.isEmpty(mControlId)) {
			controlWidgetMap = getBaseActivity().getTopScreen()
					.getControlWidgets();

			if (controlWidgetMap != null
					&& controlWidgetMap.containsKey(mControlId)) {

				ControlWidget mWidget = controlWidgetMap.get(mControlId);
				if (mWidget != null) {
					// The control object must be a View. This method has no try block, so a
					// non-View control throws ClassCastException to the caller.
					View mControl = (View) mWidget.getControlAsObject();
					if (mControl != null) {
						int visibility = mControl.getVisibility();

						strStatus = visibility == View.VISIBLE ? "1" : "0";

					}

				}
			}

		}
		return strStatus;
	}

	/**
	 * setListData calls this on load-more. mList is the list already shown and mList2 is the new
	 * page. The settings under the settings key in mList2's first row overwrite equal keys in
	 * mList's first row, unlike mergeSettings, which keeps existing keys. Then every row of
	 * mList2, including its first row, is appended. Example: current [r0,r1,r2] plus page [p0,p1]
	 * gives [r0',r1,r2,p0,p1].
	 */
	public ArrayList<Object> mergeListData(ArrayList<Object> mList,
			ArrayList<Object> mList2) {
		LinkedHashMap<String, Object> mNewListDataMap = null;
		LinkedHashMap<String, Object> mSettingMap = null;

		if (mList != null && mList.size() > 0) {

			mNewListDataMap = (LinkedHashMap<String, Object>) mList.get(0);
		}

		if (mList2 != null && mList2.size() > 0) {

			mSettingMap = (LinkedHashMap<String, Object>) mList2.get(0);

		}

		if (mNewListDataMap == null) {
			mNewListDataMap = new LinkedHashMap<String, Object>();
		}

		if (mSettingMap != null
				&& mSettingMap
				.containsKey("###$@@settings@@$###")) {
			LinkedHashMap<String, Object> mSettingMap2 = (LinkedHashMap<String, Object>) mSettingMap
					.get("###$@@settings@@$###");

			Set<String> keySet = mSettingMap2.keySet();

			for (String mKey : keySet) {

				mNewListDataMap.put(mKey, mSettingMap2.get(mKey));

			}

		}

		if (mList != null && mList.size() > 0) {

			mList.set(0, mNewListDataMap);

		} else {

			// There is no try block here. mList must be non-null for this add, and mList2 must be
			// non-null for the addAll that follows.
			mList.add(mNewListDataMap);

		}

		mList.addAll(mList2);

		return mList;

	}

	/**
	 * Returns the control's own key-value map from getMapData. Returns null when the widget is
	 * null, when its control is not ICommonControlWork, or when the call throws.
	 */
	public LinkedHashMap<String, Object> getMapData(ControlWidget mWidget,
			Map<String, ControlWidget> mWidgetListMap,
			LinkedHashMap<String, Object> mCurrentListMap) {

		try {

			if (mWidget != null
					&& ICommonControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				ICommonControlWork mControl = (ICommonControlWork) mWidget
						.getControlAsObject();

				LinkedHashMap<String, Object> mMap = mControl.getMapData();

				return mMap;

			}
		} catch (Exception e) {
			Logger.error(className, e.getMessage());
		}

		return null;

	}

	/**
	 * Rebinds the handler to another activity and refreshes the cached control details, config and
	 * retrieval helper. Unlike the constructor it has no try block, so a non-HBBaseActivity or a
	 * missing top screen throws to the caller.
	 */
	protected void setActivity(Activity mActivity) {
		this.activity = mActivity;
		setBaseActivity((HBBaseActivity) activity);
		controlDetails = getBaseActivity().getTopScreen()
				.getControlDetails();
		controlConfig = getBaseActivity().getTopScreen().getControlConfig();
		uiControlRetrival = new UiControlRetrival(
				((ContextProvider) getActivity()));
	}

	public void setBaseActivity(HBBaseActivity mActivity) {

		this.baseActivity = mActivity;

	}

	/**
	 * Applies one property change to one widget, chosen by type id. A camera view gets the change
	 * and then has its data and image data copied onto the widget. A tab bar has the change
	 * forwarded to the tab bar that hosts the top screen fragment. Every other type gets the
	 * common and list-collection handling below. Afterwards the widget is stored back in the top
	 * screen by id.
	 */
	public void changeObject(PropertyKey object, ControlWidget mWidget,
			String component, String mValue, ArrayList<Object> mList,
			LinkedHashMap<String, Object> mInternalMap,
			ArrayList<Object> mResponseData) {
		try {

			if (mWidget != null) {

				switch (mWidget.getIntControlTypeId()) {

				// camera view
				case 4:

					HBCameraView mCamera = (HBCameraView) mWidget
					.getControlAsObject();
					if (mCamera != null) {
						mCamera.changeObjectProperty(object, component, mValue,
								mList);
						mWidget.setData(mCamera.getData());
						mWidget.setFileData(mCamera.getImageData());
					}
					break;

				// tab bar
				case 11:

					if (HBBaseActivity.class.isInstance(activity)) {

						HBBaseActivity mActivity = (HBBaseActivity) activity;

						if (mActivity != null) {

							HBFragmentTabBar mTabBar = mActivity
									.getTopScreen()
									.findTabBarOf(
											(Fragment) mActivity.getTopScreen());
							if (mTabBar != null) {

								// The tab index comes from the internal map's tabIndex entry when
								// that entry exists. Otherwise, for TABINDEX only, it comes from
								// resolving the internal map against the response data. In every
								// remaining case it is -1. A non-numeric value makes parseInt
								// throw, and the outer catch logs it, so the tab change is
								// skipped.
								int tabIndexValue = -1;

								if (mInternalMap != null
										&& mInternalMap.containsKey("tabIndex")) {
									tabIndexValue = Integer
											.parseInt(String
													.valueOf(mInternalMap
															.get("tabIndex")));
								} else {

									if (object == PropertyKey.TABINDEX) {
										tabIndexValue = Integer
												.parseInt(String
														.valueOf(getParametersHandler().resolveMap(
																mInternalMap,
																mResponseData)));
									}

								}

								mTabBar.changeTabObjectPropery(object,
										tabIndexValue, mValue,
										controlDetails.getFragmentManager(),
										getActivity());

							}

						}

					}

					break;

				default:
					if (mWidget.getControlAsObject() != null) {

						ScreenFragment mScreen = baseActivity.getTopScreen();

						if (mScreen.getScreenType() == "slide-screen") {
							mScreen.getMainFragment();

						}

						// Stays null for a control that is not ICommonControlWork, so in that case
						// the widget keeps its control object unchanged below.
						ICommonControlWork mControl = null;

						if (ICommonControlWork.class.isInstance(mWidget
								.getControlAsObject())) {

							mControl = (ICommonControlWork) mWidget
									.getControlAsObject();
							mControl.changeObjectProperty(object, component,
									mValue, mList);

							mWidget.setData(mControl.getData());

						}

						// Checked separately because one control may implement both interfaces.
						// Its collection data is copied onto the widget after the property change
						// has been applied.
						if (IListCollectionControlWork.class
								.isInstance(mWidget.getControlAsObject())) {

							mWidget.setListData(((IListCollectionControlWork) mWidget
									.getControlAsObject()).getListCollectionData());

						}

						if (mControl != null) {
							// Replaces the stored control object with whatever getControlObject
							// returns, so later lookups by id see that object.
							mWidget.setControlAsObject(mControl
									.getControlObject());
						}

					}

				}

				if (getBaseActivity().getTopScreen() != null) {

					getBaseActivity()
							.getTopScreen()
							.putControlWidget(mWidget.getStrIdText(), mWidget);

				}

			}

		} catch (Exception e) {
			Logger.error(className + " changeObject ", e.getMessage());
		}
	}

	/**
	 * Restores one widget from a bundle, so mWidget must be non-null. A list or collection control
	 * loads when the bundle holds its data source key. If that key is absent and the type is 23,
	 * the control is cast to HBMapView and the whole bundle becomes a one-row list. Any other
	 * control loads when the bundle holds its hbData key.
	 */
	public void setControlFromBundle(ControlWidget mWidget, Bundle mBundle) {

		if (mBundle != null && mWidget.getControlAsObject() != null) {

			if (IListCollectionControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				IListCollectionControlWork mControl = (IListCollectionControlWork) mWidget
						.getControlAsObject();

				if (mBundle.containsKey(mControl.getHbdataSourceKey())) {
					LinkedHashMap<String, Object> mDataMap = new LinkedHashMap<String, Object>();
					mDataMap.put(mControl.getHbdataSourceKey(),
							mBundle.getString(mControl.getHbdataSourceKey()));
					// The single-entry map is passed as both the data and the internal map. List
					// types in applyData wrap it into a one-row list.
					applyData(mWidget, mDataMap, mDataMap);
				} else if (mWidget.getIntControlTypeId() == 23) {

					HBMapView mMapControl = (HBMapView) mWidget
							.getControlAsObject();

					if (mMapControl != null) {

						LinkedHashMap<String, Object> mDataMap = new LinkedHashMap<String, Object>();

						mDataMap = bundleToMap(mDataMap, mBundle);

						ArrayList<Object> mList = new ArrayList<Object>();
						if (mDataMap != null)
							mList.add(mDataMap);

						// The map view receives the row only when both its latitude key and its
						// longitude key are configured and both are present in the bundle.
						// Otherwise it is left as it was.
						if (!TextUtils.isEmpty(mMapControl.getHbLatitudeKey())
								&& !TextUtils.isEmpty(mMapControl
								.getHbLongitudeKey())) {

							if (mDataMap.containsKey(mMapControl
									.getHbLatitudeKey())
									&& mDataMap.containsKey(mMapControl
									.getHbLongitudeKey()))
								mMapControl.setData(mList);
						}

					}

				}

			} else if (mBundle.containsKey(mWidget.getHbData())) {
				LinkedHashMap<String, Object> mDataMap = new LinkedHashMap<String, Object>();
				mDataMap.put(mWidget.getHbData(),
						mBundle.getString(mWidget.getHbData()));
				setControlDataFromMap(mWidget, mDataMap, mDataMap);
			}

		}
	}

	/**
	 * Feeds data to a widget according to its type id. The listed list and collection types go to
	 * setListData. Types 12, 20 and 29 are containers whose children are fetched from the view and
	 * fed recursively. The two picker types pass the data straight to setListData. Every other
	 * type binds one map through setControlDataFromMap. Before any of this, an ICommonControlWork
	 * control is given the base activity.
	 */
	public void applyData(ControlWidget mWidget, Object mData,
			LinkedHashMap<String, Object> mInternalMap) {

		try {

			if (ICommonControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				ICommonControlWork mControl = (ICommonControlWork) mWidget
						.getControlAsObject();

				mControl.setBaseActivity(getBaseActivity());
			}

			switch (mWidget.getIntControlTypeId()) {

			// list and collection controls take the data as a list
			case 10:
			case 13:
			case 22:
			case 23:
			case 24:
			case 37:
			case 40:
			case 10111:
			case 11122:
			case 13111:
				ArrayList<Object> mList = new ArrayList<Object>();
				// A LinkedHashMap becomes a one-element list. Any other value is cast to
				// ArrayList, so a value of another type throws, is logged, and nothing is set.
				if (LinkedHashMap.class.isInstance(mData)) {
					mList.add(mData);
					setListData(mWidget, mList, false);
				} else
					setListData(mWidget, (ArrayList<Object>) mData, false);
				break;

			case 12:

				if (mWidget.getControlAsObject() != null) {
					if (baseActivity != null
							&& baseActivity.getTopScreen() != null) {
						uiControlRetrival.setLayoutName(baseActivity
								.getTopScreen().getLayoutName());
					}

					// Children are found anew from the view hierarchy on every call. A child whose
					// type id equals the container's is skipped. This keeps the recursion from
					// re-entering the container, and it also skips nested containers of the same
					// type.
					controlWidgets = uiControlRetrival.getControlDetails(
							((View) mWidget.getControlAsObject()), true)
							.getListControlWidgets();
					if (controlWidgets != null) {

						for (ControlWidget mControlWidget : controlWidgets) {
							if (mControlWidget != null
									&& mControlWidget.getIntControlTypeId() != mWidget
									.getIntControlTypeId()) {
								applyData(mControlWidget, mData, mInternalMap);
							}
						}

					}
				}
				break;

			// linear layout
			case 20:

				if (mWidget.getControlAsObject() != null) {
					if (baseActivity != null
							&& baseActivity.getTopScreen() != null) {
						uiControlRetrival.setLayoutName(baseActivity
								.getTopScreen().getLayoutName());
					}

					controlWidgets = uiControlRetrival.getControlDetails(
							((View) mWidget.getControlAsObject()), true)
							.getListControlWidgets();
					if (controlWidgets != null) {

						HBLinearLayout mLayout = ((HBLinearLayout) mWidget
								.getControlAsObject());
						// When the layout names a data file, its children receive the part of
						// mData found under that name. If nothing is found there, they receive
						// mData unchanged.
						if (!TextUtils.isEmpty(mLayout.getDataFileName())) {
							dataResolver = new MediaUtils();
							Object mChildData = dataResolver.getChildMapData(
									mData, mLayout.getDataFileName());

							if (mChildData != null) {
								mData = mChildData;
							}
						}
						for (ControlWidget mControlWidget : controlWidgets) {
							if (mControlWidget != null
									&& mControlWidget.getIntControlTypeId() != mWidget
									.getIntControlTypeId()) {
								applyData(mControlWidget, mData, mInternalMap);
							}
						}

					}
				}
				break;
			// relative layout
			case 29:

				if (mWidget.getControlAsObject() != null) {
					if (baseActivity != null
							&& baseActivity.getTopScreen() != null) {
						uiControlRetrival.setLayoutName(baseActivity
								.getTopScreen().getLayoutName());
					}

					controlWidgets = uiControlRetrival.getControlDetails(
							((View) mWidget.getControlAsObject()), true)
							.getListControlWidgets();
					if (controlWidgets != null) {

						HBRelativeLayout mLayout = ((HBRelativeLayout) mWidget
								.getControlAsObject());
						// Unlike the linear layout branch, the data file name is looked up in the
						// object set by setDataObject. Children are also filtered by numeric id
						// rather than by type id, so nested relative layouts are visited.
						if (!TextUtils.isEmpty(mLayout.getDataFileName())) {

							dataResolver = new MediaUtils();

							Object mChildData = dataResolver.getChildMapData(
									dataObject, mLayout.getDataFileName());

							if (mChildData != null) {

								mData = mChildData;

							}
						}

						for (ControlWidget mControlWidget : controlWidgets) {
							if (mControlWidget != null
									&& mControlWidget.getIntId() != mWidget
									.getIntId()) {
								applyData(mControlWidget, mData, mInternalMap);
							}
						}

					}
				}
				break;
			// picker list view
			case 11133:
				setListData(mWidget, (ArrayList<Object>) mData, false);
				break;

			// multiple selection picker list view
			case 111333:
				setListData(mWidget, (ArrayList<Object>) mData, false);
				break;

			default:
				LinkedHashMap<String, Object> mDataMap = new LinkedHashMap<String, Object>();
				// Only the first element of a list is bound, and an empty list throws
				// IndexOutOfBoundsException, which is logged. Any other type leaves the map empty.
				// The map serves as both the data and the internal map.
				if (ArrayList.class.isInstance(mData)) {
					ArrayList<Object> mResponseList = (ArrayList<Object>) mData;
					mDataMap = (LinkedHashMap<String, Object>) mResponseList
							.get(0);
				} else if (LinkedHashMap.class.isInstance(mData)) {
					mDataMap = (LinkedHashMap<String, Object>) mData;
				}
				setControlDataFromMap(mWidget, mDataMap, mDataMap);
				break;
			}

		} catch (Exception e) {
			Logger.error(className + " setData ", e.getMessage());
		}

	}

	/**
	 * Stores the value on the widget, then stops if the value equals the not-found marker,
	 * compared ignoring case. In that case the control keeps showing its previous value while the
	 * widget's data holds the marker. Otherwise the control is updated and the widget is written
	 * back into the top screen by id.
	 */
	public void setControlValue(ControlWidget widget, String value) {

		try {

			if (widget != null) {

				widget.setData(value);

				if (!TextUtils.isEmpty(value)
						&& "###KEY_NOTFOUND###"
						.equalsIgnoreCase(value)) {

					return;

				}

				if (ICommonControlWork.class.isInstance(widget
						.getControlAsObject())) {

					ICommonControlWork mControl = (ICommonControlWork) widget
							.getControlAsObject();

					// radio button
					if (widget.getIntControlTypeId() == 26) {
						// A radio button that allows multiple selection takes the value through
						// setMultiPleSelectedValues, which decides how the text is split into
						// selections. A single-selection radio button takes it through setData
						// like any other control.
						HBRadioButton mRadioBtn = (HBRadioButton) mControl
								.getControlObject();

						if (mRadioBtn.isAllowMultiSelection()) {

							mRadioBtn.setMultiPleSelectedValues(value,
									controlDetails);

						} else

							mControl.setData(value, controlDetails);

					} else {

						mControl.setData(value, controlDetails);

					}

					// Refreshes the stored control object after the update, so the map entry
					// written next points at the current control.
					widget.setControlAsObject(mControl.getControlObject());

				}

				if (getBaseActivity().getTopScreen() != null) {
					widget.setData(value);
					getBaseActivity().getTopScreen().putControlWidget(
							widget.getStrIdText(), widget);

				}

			}

		} catch (Exception e) {
			Logger.error(className + " setData ", e.getMessage());
		}

	}

	/**
	 * Binds a list to a widget and stores the widget in the top screen by id. The two picker types
	 * narrow the list to the element under their data source key, but only when that element is
	 * itself a list. Every other type is handled as a list collection, with the settings merge and
	 * load-more append below.
	 */
	public void setListData(ControlWidget mWidget, ArrayList<Object> mList,
			boolean isNotCurrentSetting) {

		try {

			if (mWidget != null && mWidget.getControlAsObject() != null) {

				if (ICommonControlWork.class.isInstance(mWidget
						.getControlAsObject())) {

					ICommonControlWork mControl = (ICommonControlWork) mWidget
							.getControlAsObject();

					mControl.setBaseActivity(getBaseActivity());
				}

				if (mWidget.getIntControlTypeId() == 11133) {

					HBCustomPickerView mCustomPicker = (HBCustomPickerView) mWidget
							.getControlAsObject();

					if (!TextUtils.isEmpty(mCustomPicker.getHbdataSourceKey())) {

						Object mChild = dataResolver.getChildMapData(mList,
								mCustomPicker.getHbdataSourceKey());

						if (ArrayList.class.isInstance(mChild)) {
							mList = (ArrayList<Object>) mChild;
						}

					}

					mCustomPicker.setData(mList);
					mWidget.setListData(mList);

					mWidget.setControlAsObject(mCustomPicker);

				}

				else if (mWidget.getIntControlTypeId() == 111333) {

					HBMultipleSelectionPicker mCustomPicker = (HBMultipleSelectionPicker) mWidget
							.getControlAsObject();

					if (!TextUtils.isEmpty(mCustomPicker.getHbdataSourceKey())) {

						Object mChild = dataResolver.getChildMapData(mList,
								mCustomPicker.getHbdataSourceKey());

						if (ArrayList.class.isInstance(mChild)) {
							mList = (ArrayList<Object>) mChild;
						}

					}

					mCustomPicker.setData(mList);
					mWidget.setListData(mList);

					mWidget.setControlAsObject(mCustomPicker);

				} else {

					// Both casts are unchecked. A control that is not both
					// IListCollectionControlWork and ICommonControlWork throws ClassCastException
					// here, so nothing is set on the widget or the control.
					IListCollectionControlWork mControl = (IListCollectionControlWork) mWidget
							.getControlAsObject();

					ICommonControlWork mBaseControl = (ICommonControlWork) mWidget
							.getControlAsObject();

					if (mControl != null
							&& !TextUtils.isEmpty(mControl
							.getHbdataSourceKey())) {

						MediaUtils mUtils = new MediaUtils();
						Object mData1 = mUtils.getChildMapData(mList,
								mControl.getHbdataSourceKey());

						// With isNotCurrentSetting the child list replaces mList outright.
						// Otherwise the settings row from the full mList is merged into the child
						// list's first row through mergeSettings, so settings that sit beside the
						// data survive the narrowing.
						if (ArrayList.class.isInstance(mData1)) {
							if (isNotCurrentSetting) {
								mList = (ArrayList<Object>) mData1;
							} else {
								mList = mergeSettings((ArrayList<Object>) mData1,
										mList);
							}

						}

					}

					ILoadMoreCommonHandler mControl2 = null;

					if (ILoadMoreCommonHandler.class.isInstance(mWidget
							.getControlAsObject())) {
						mControl2 = (ILoadMoreCommonHandler) mWidget
								.getControlAsObject();
					}

					// The merge happens only while load-more is enabled, a next page exists and
					// the control is loading. In that case the new rows are appended to the
					// control's current collection instead of replacing it.
					if (mControl2 != null && mControl2.isLoadMoreEnable()
							&& mControl2.isNextPageData()
							&& mControl2.isLoadingData()) {

						mList = mergeListData(mControl.getListCollectionData(),
								mList);
					}

					mControl.setData(mList);
					mWidget.setListData(mList);

					mWidget.setControlAsObject(mBaseControl.getControlObject());

				}

			}

			if (getBaseActivity().getTopScreen() != null) {

				getBaseActivity().getTopScreen().putControlWidget(
						mWidget.getStrIdText(), mWidget);

			}

		} catch (Exception e) {
			Logger.error(className + " setListData ", e.getMessage());
		}

	}

	/**
	 * Counterpart of applyData that takes the internal map before the data, with several
	 * differences. Container children that have a LOAD case are skipped. Type 44 is ignored. The
	 * default branch keeps the caller's internal map. The relative layout branch uses
	 * getControlDetailsForResponse and gives nested data files per child.
	 */
	public void applyDataMap(ControlWidget mWidget,
			LinkedHashMap<String, Object> mInternalMap, Object mData) {
		try {

			if (ICommonControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				ICommonControlWork mControl = (ICommonControlWork) mWidget
						.getControlAsObject();

				mControl.setBaseActivity(getBaseActivity());
			}

			switch (mWidget.getIntControlTypeId()) {

			// list and collection controls take the data as a list
			case 10:
			case 13:
			case 22:
			case 23:
			case 24:
			case 37:
			case 40:
			case 10111:
			case 11122:
			case 13111:

				ArrayList<Object> mList = new ArrayList<Object>();
				if (LinkedHashMap.class.isInstance(mData)) {
					mList.add(mData);
					setListData(mWidget, mList, false);
				} else
					setListData(mWidget, (ArrayList<Object>) mData, false);
				break;

			case 12:

				if (mWidget.getControlAsObject() != null) {
					if (this.baseActivity != null
							&& this.baseActivity.getTopScreen() != null) {
						uiControlRetrival.setLayoutName(this.baseActivity
								.getTopScreen().getLayoutName());
					}

					ArrayList<ControlWidget> mChildWidgets = uiControlRetrival.getControlDetails(
							((View) mWidget.getControlAsObject()), true)
							.getListControlWidgets();
					if (mChildWidgets != null) {

						for (ControlWidget mControlWidget : mChildWidgets) {
							if (mControlWidget != null
									&& mControlWidget.getIntControlTypeId() != mWidget
									.getIntControlTypeId()
									&& !hasLoadEvent(mControlWidget)) {
								applyDataMap(mControlWidget, mInternalMap, mData);
							}
						}

					}
				}
				break;

			// linear layout
			case 20:

				if (mWidget.getControlAsObject() != null) {
					if (this.baseActivity != null
							&& this.baseActivity.getTopScreen() != null) {
						uiControlRetrival.setLayoutName(this.baseActivity
								.getTopScreen().getLayoutName());
					}

					ArrayList<ControlWidget> mChildWidgets = uiControlRetrival.getControlDetails(
							((View) mWidget.getControlAsObject()), true)
							.getListControlWidgets();
					if (mChildWidgets != null) {

						HBLinearLayout mLayout = ((HBLinearLayout) mWidget
								.getControlAsObject());

						if (!TextUtils.isEmpty(mLayout.getDataFileName())) {

							// Uses the shared dataResolver as it stands, where applyData creates a
							// fresh instance first.
							Object mChildData = dataResolver.getChildMapData(
									mData, mLayout.getDataFileName());

							if (mChildData != null) {
								mData = mChildData;
							}
						}
						for (ControlWidget mControlWidget : mChildWidgets) {
							if (mControlWidget != null
									&& mControlWidget.getIntControlTypeId() != mWidget
									.getIntControlTypeId()
									&& !hasLoadEvent(mControlWidget)) {
								applyDataMap(mControlWidget, mInternalMap, mData);
							}
						}

					}
				}
				break;
			// relative layout
			case 29:

				if (mWidget.getControlAsObject() != null) {
					if (this.baseActivity != null
							&& this.baseActivity.getTopScreen() != null) {
						uiControlRetrival.setLayoutName(this.baseActivity
								.getTopScreen().getLayoutName());
					}

					ArrayList<ControlWidget> mChildWidgets = uiControlRetrival.getControlDetailsForResponse(
							((View) mWidget.getControlAsObject()), true)
							.getListControlWidgets();
					if (mChildWidgets != null) {

						// mChildData is not reset per child, so children outside a nested data
						// file, pickers included, are given mData directly.
						Object mChildData = mData;
						for (ControlWidget mControlWidget : mChildWidgets) {
							if (mControlWidget != null
									&& mControlWidget.getIntId() != mWidget
									.getIntId()) {

								// children not bound to a nested data file get the parent data
								boolean isNeddToBeExecute = true;

								// Only nested relative layouts that have a data file name are
								// narrowed to their own part of mData. Setting isNeddToBeExecute
								// to false keeps such a layout from also being fed the parent data
								// below.
								if (mControlWidget.getIntControlTypeId() == 29) {
									HBRelativeLayout mChildLayout = ((HBRelativeLayout) mControlWidget.getControlAsObject());
									if(!TextUtils.isEmpty(mChildLayout.getDataFileName())){
										dataResolver = new MediaUtils();
										Object mChildData1 = dataResolver
												.getChildMapData(mData, mChildLayout.getDataFileName());

										isNeddToBeExecute = false;

										if (mChildData1 != null) {
											mChildData = mChildData1;
										}
										if (mControlWidget.getIntControlTypeId() == 11133
												|| mControlWidget
												.getIntControlTypeId() == 111333) {
											setPickerListData(mControlWidget,
													(ArrayList<Object>) mChildData,
													false);
										} else {
											if (!hasLoadEvent(mControlWidget)) {
												applyDataMap(mControlWidget,
														mInternalMap, mChildData);
											}
										}
									}
								}
								if (isNeddToBeExecute) {
									// Picker types inside a relative layout go through
									// setPickerListData, which also selects a display value. The
									// cast requires mData to be an ArrayList. A map throws, and
									// the outer catch then ends the loop, so the remaining
									// siblings get nothing.
									if (mControlWidget.getIntControlTypeId() == 11133
											|| mControlWidget
											.getIntControlTypeId() == 111333) {
										setPickerListData(mControlWidget,
												(ArrayList<Object>) mData,
												false);
									} else {
										if (!hasLoadEvent(mControlWidget)) {
											applyDataMap(mControlWidget,
													mInternalMap, mData);
										}
									}
								}
							}
						}

					}
				}
				break;
			// Type 44 is accepted and left untouched rather than falling through to the
			// single-value default binding.
			case 44:
				break;
			// picker list view
			case 11133:
				setListData(mWidget, (ArrayList<Object>) mData, false);
				break;

			// multiple selection picker list view
			case 111333:
				setListData(mWidget, (ArrayList<Object>) mData, false);
				break;

			default:
				LinkedHashMap<String, Object> mDataMap = new LinkedHashMap<String, Object>();
				if (ArrayList.class.isInstance(mData)) {
					ArrayList<Object> mResponseList = (ArrayList<Object>) mData;
					mDataMap = (LinkedHashMap<String, Object>) mResponseList
							.get(0);
				} else if (LinkedHashMap.class.isInstance(mData)) {
					mDataMap = (LinkedHashMap<String, Object>) mData;
				}
				// Passes the caller's internal map rather than the data map, so lookups inside
				// setControlDataFromMap can see both.
				setControlDataFromMap(mWidget, mDataMap, mInternalMap);
				break;
			}

		} catch (Exception e) {
			Logger.error(className + " setData ", e.getMessage());
		}

	}

	/**
	 * Reloads the control named by the resolved reload_table entry, chosen from the top screen's
	 * widgets. The property is reload_type in upper case. reload_key, reload_table and
	 * reload_value are each parameter maps resolved against mResponseData. The change is applied
	 * with the event handler's list response data rather than mResponseData.
	 */
	public void reloadControl(ControlWidget mWidget,
			LinkedHashMap<String, Object> mMap, ArrayList<Object> mResponseData) {
		try {

			String value = "";

			if (mMap.containsKey("reload_type")) {
				String mType = String.valueOf(mMap
						.get("reload_type")).toUpperCase();

				// An unknown reload_type name makes valueOf throw IllegalArgumentException. The
				// catch prints it and nothing is reloaded.
				PropertyKey mPropertyKey = PropertyKey.valueOf(mType);

				if (mPropertyKey != null) {

					String mKey = "";
					if (mMap.containsKey("reload_key")) {

						mKey = String.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) mMap
												.get("reload_key"), mResponseData));
					}
					String mListName = "";
					if (mMap.containsKey("reload_table")) {

						mListName = String.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) mMap
												.get("reload_table"), mResponseData));
					}

					if (mMap.containsKey("reload_value")) {

						value = String
								.valueOf(getParametersHandler()
										.resolveMap(
												(LinkedHashMap<String, Object>) mMap
														.get("reload_value"),
												mResponseData));

					}
					ControlWidget mWidget2 = null;
					Object mControl = null;
					// the table is looked up among the top screen's controls
					controlWidgetMap = getBaseActivity().getTopScreen()
							.getControlWidgets();
					if (controlWidgetMap.containsKey(mListName)) {
						mWidget2 = controlWidgetMap.get(mListName);
						mControl = mWidget2.getControlAsObject();
						if (ICommonControlWork.class.isInstance(mControl)) {

							((ICommonControlWork) mControl)
									.changeObjectProperty(mPropertyKey, mKey,
											value, getEventHandler()
													.getListResponseData());

							// For these three properties the event handler's list response data is
							// also stored on the widget, so later reads of the widget's list see
							// the reloaded rows.
							if (mPropertyKey == PropertyKey.RELOAD_DATA
									|| mPropertyKey == PropertyKey.BOUNDS
									|| mPropertyKey == PropertyKey.VALUE) {
								mWidget2.setListData(getEventHandler()
										.getListResponseData());
							}

							mWidget2.setControlAsObject(mControl);

						}

						if (getBaseActivity().getTopScreen() != null) {

							getBaseActivity()
									.getTopScreen()
									.putControlWidget(mWidget2.getStrIdText(),
											mWidget2);

						}

					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Computes a widget's value from its hbData binding. With braces, each braced key is replaced
	 * by its value resolved from mMap, and the text may then be evaluated. Without braces, hbData
	 * is a single key path resolved against mMap. A null mMap does nothing.
	 */
	public void setControlDataFromMap(ControlWidget mWidget,
			LinkedHashMap<String, Object> mMap,
			LinkedHashMap<String, Object> mInternalMap) {

		ExpressionEvaluator mEvaluator = new ExpressionEvaluator();

		String strData = "";
		String strObject = "";
		if (mMap != null) {
			try {
				if (!TextUtils.isEmpty(mWidget.getHbData())) {

					strData = mWidget.getHbData();

					boolean containCondition = MediaUtils
							.containsBracedOperator(strData);

					if (mWidget.getHbData().contains("{")
							&& mWidget.getHbData().contains("}")) {

						for (Object object : MediaUtils
								.parseBracedKeys(mWidget.getHbData()).keySet()) {

							strObject = String.valueOf(object);
							Object Object2 = dataResolver.getChildMapData(mMap,
									strObject.trim());
							// The key is trimmed for the lookup, but the braces are matched using
							// the untrimmed key. For example "{ qty }" resolves "qty" and replaces
							// the whole "{ qty }" with the value's text.
							strData = strData.replace("{" + strObject + "}",
									String.valueOf(Object2));

						}

						if (MediaUtils.containsOperator(strData)
								&& containCondition) {

							if (TextUtils.isEmpty(strData))
								strData = "0";

							// The evaluated result is parsed as a float and cast to int, which
							// truncates toward zero. A result of 7.5 is set as "7" and a result of
							// -2.7 as "-2".
							setControlValue(mWidget,String.valueOf((int) Float.valueOf(mEvaluator.evaluate(strData))
									.floatValue()));

						} else {
							setControlValue(mWidget, strData);
						}

					} else {

						Object strValue = dataResolver.getChildMapData(mMap,
								mWidget.getHbData());

						// strData starts out holding hbData itself. For a map, a list or file data
						// it is not reassigned, so that hbData text is what is passed to
						// setControlValue below. File data is also handed to setImageFileData
						// first.
						if (!LinkedHashMap.class.isInstance(strValue)
								&& !ArrayList.class.isInstance(strValue)) {

							if (HBImagePicker.FileDataPost.class
									.isInstance(strValue)) {

								HBImagePicker.FileDataPost mFileDataPost = (HBImagePicker.FileDataPost) strValue;

								setImageFileData(mFileDataPost, mWidget);

							}

							else
								strData = String.valueOf(strValue);
						}

						if (containCondition) {
							// An empty value is evaluated as "0", so a binding that resolves to
							// nothing yields "0" rather than an evaluation error.
							if (TextUtils.isEmpty(strData))
								strData = "0";
							setControlValue(mWidget, String.valueOf((int) Float
									.valueOf(mEvaluator.evaluate(strData))
									.floatValue()));

						} else {
							setControlValue(mWidget, strData);

						}

					}

				}

			} catch (Exception e) {
				// Only an exception whose cause is a NumberFormatException falls back to setting
				// the unevaluated text. Any other exception is logged, and the control keeps its
				// previous value.
				if (e.getCause() instanceof NumberFormatException) {
					setControlValue(mWidget, strData);
				} else
					Logger.error(className + " setControlData ", e.getMessage());
			}

		}

	}

	/**
	 * Only HBImagePicker controls take the file data, and a null value is ignored. Every non-null
	 * widget is still written back into the top screen's map by id.
	 */
	public void setImageFileData(HBImagePicker.FileDataPost mValue,
			ControlWidget mWidget) {

		try {

			if (mWidget != null && mWidget.getControlAsObject() != null) {

				if (HBImagePicker.class.isInstance(mWidget
						.getControlAsObject())) {

					HBImagePicker mImagePicker = (HBImagePicker) mWidget
							.getControlAsObject();
					if (mImagePicker != null && mValue != null) {

						mImagePicker.setImagePickerData(mValue);
						mWidget.setFileData(mValue);

					}
				}

			}

			if (getBaseActivity().getTopScreen() != null) {

				getBaseActivity().getTopScreen().putControlWidget(
						mWidget.getStrIdText(), mWidget);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the object that the relative layout branch of applyData searches for its data file
	 * name.
	 */
	public void setDataObject(Object mDataObjet) {

		this.dataObject = mDataObjet;

	}

	/**
	 * Sets the value on each control whose id appears in mReceiverId, where several ids are
	 * separated by "|||". Empty ids, ids missing from the top screen and controls that are not
	 * ICommonControlWork are skipped. Unlike setControlValue, only the control is changed: the
	 * widget's stored data and the top screen's map entry stay as they were.
	 */
	public void setDataToReceiverId(String mReceiverId, String value) {

		try {

			// A not-found marker, compared ignoring case, leaves every receiver untouched.
			if (!TextUtils.isEmpty(value)
					&& "###KEY_NOTFOUND###"
					.equalsIgnoreCase(value)) {

				return;

			}

			String mKeyArray[] = null;

			if (mReceiverId.contains("|||"))
				mKeyArray = ArrayUtils.split("|||", mReceiverId, true);
			else {
				mKeyArray = new String[1];
				mKeyArray[0] = mReceiverId;

			}

			if (mKeyArray != null) {
				for (String mStrId : mKeyArray) {
					if (!TextUtils.isEmpty(mStrId)) {

						if (baseActivity.getTopScreen().getControlWidgets() != null
								&& baseActivity.getTopScreen()
								.getControlWidgets()
								.containsKey(mStrId)) {

							ControlWidget mWidget2 = baseActivity
									.getTopScreen().getControlWidgets()
									.get(mStrId);

							if (mWidget2.getControlAsObject() != null) {

								if (ICommonControlWork.class
										.isInstance(mWidget2.getControlAsObject())) {

									((ICommonControlWork) mWidget2
											.getControlAsObject()).setData(
											value, controlDetails);

								}

							}

						}

					}

				}

			}
		} catch (Exception e) {
			Logger.error(className + " setDateToReceiverId ", e.getMessage());
		}
	}

	/**
	 * Re-read from the top screen on every call. reloadControl uses its list response data.
	 */
	public ControlEventHandler getEventHandler() {
		return getBaseActivity().getTopScreen().getControlDetails()
				.getEventHandler();
	}

	/**
	 * Refreshes the widget's stored data from the control, as getControlData does, then returns
	 * the control's JSON. A control that is ICommonControlWork but not IListCollectionControlWork
	 * fails the cast, and "" is returned.
	 */
	public Object getJsonData(ControlWidget mWidget,
			LinkedHashMap<String, Object> internalSettingMap) {

		try {

			if (mWidget != null
					&& ICommonControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				ICommonControlWork mControl = (ICommonControlWork) mWidget
						.getControlAsObject();

				Object mData = mControl.getDataFromControl();

				mWidget.setData(String.valueOf(mData));

				if (getBaseActivity().getTopScreen() != null) {

					getBaseActivity()
							.getTopScreen()
							.getControlWidgets()
							.put(mWidget.getStrIdText(), mWidget);

				}
				IListCollectionControlWork mListControl = (IListCollectionControlWork) mWidget
						.getControlAsObject();
				return mListControl.getJSONData();

			}

		} catch (Exception e) {
			Logger.error(className + " getData ", e.getMessage());
		}

		return "";
	}

	/**
	 * Sets the picker's list the way setListData does and then chooses a displayed value. The
	 * display key, or hbData when no display key is set, is resolved against the narrowed list. A
	 * String result other than the not-found marker becomes the picker's selection. A list result
	 * replaces the picker's list. Types that are not pickers only get the base activity and the
	 * write-back to the top screen.
	 */
	public void setPickerListData(ControlWidget mWidget,
			ArrayList<Object> mList, boolean isNotCurrentSetting) {
		try {

			if (mWidget != null && mWidget.getControlAsObject() != null) {

				if (ICommonControlWork.class.isInstance(mWidget
						.getControlAsObject())) {

					ICommonControlWork mControl = (ICommonControlWork) mWidget
							.getControlAsObject();

					mControl.setBaseActivity(getBaseActivity());
				}

				if (mWidget.getIntControlTypeId() == 11133) {

					HBCustomPickerView mCustomPicker = (HBCustomPickerView) mWidget
							.getControlAsObject();

					// Without a data source key the list itself is never set on the picker here;
					// only the display lookup runs against mList.
					if (!TextUtils.isEmpty(mCustomPicker.getHbdataSourceKey())) {

						Object mChild = dataResolver.getChildMapData(mList,
								mCustomPicker.getHbdataSourceKey());

						if (ArrayList.class.isInstance(mChild)) {
							mList = (ArrayList<Object>) mChild;
						}

						mCustomPicker.setData(mList);
						mWidget.setListData(mList);

					}
					String hbDisplayKey = "";

					if (!TextUtils.isEmpty(mCustomPicker.getHbDisplayKey())) {

						hbDisplayKey = mCustomPicker.getHbDisplayKey();
					} else {
						hbDisplayKey = mCustomPicker.getHbData();

					}

					if (!TextUtils.isEmpty(hbDisplayKey)) {

						Object mDisplayObject = dataResolver.getChildMapData(
								mList, hbDisplayKey);
						if (String.class.isInstance(mDisplayObject)) {

							String mValue = String.valueOf(mDisplayObject);

							if (!"###KEY_NOTFOUND###"
									.equalsIgnoreCase(mValue)) {

								mCustomPicker.setData(mValue, controlDetails);

							}
						} else if (ArrayList.class.isInstance(mDisplayObject)) {

							ArrayList<Object> mDisplayList = (ArrayList<Object>) mDisplayObject;
							mCustomPicker.setData(mDisplayList);
							mWidget.setListData(mDisplayList);

						}

					}

					mWidget.setControlAsObject(mCustomPicker);

				}

				else if (mWidget.getIntControlTypeId() == 111333) {

					HBMultipleSelectionPicker mCustomPicker = (HBMultipleSelectionPicker) mWidget
							.getControlAsObject();

					if (!TextUtils.isEmpty(mCustomPicker.getHbdataSourceKey())) {

						Object mChild = dataResolver.getChildMapData(mList,
								mCustomPicker.getHbdataSourceKey());

						if (ArrayList.class.isInstance(mChild)) {
							mList = (ArrayList<Object>) mChild;
						}

						mCustomPicker.setData(mList);
						mWidget.setListData(mList);

					}

					String hbDisplayKey = "";

					if (!TextUtils.isEmpty(mCustomPicker.getHbDisplayKey())) {

						hbDisplayKey = mCustomPicker.getHbDisplayKey();
					} else {
						hbDisplayKey = mCustomPicker.getHbData();
					}
					if (!TextUtils.isEmpty(hbDisplayKey)) {

						Object mDisplayObject = dataResolver.getChildMapData(
								mList, hbDisplayKey);
						if (String.class.isInstance(mDisplayObject)) {

							String mValue = String.valueOf(mDisplayObject);

							if (!"###KEY_NOTFOUND###"
									.equalsIgnoreCase(mValue)) {

								mCustomPicker.setData(mValue, controlDetails);

							}
						} else if (ArrayList.class.isInstance(mDisplayObject)) {

							ArrayList<Object> mDisplayList = (ArrayList<Object>) mDisplayObject;
							mCustomPicker.setData(mDisplayList);
							mWidget.setListData(mDisplayList);

						}

					}
					mWidget.setControlAsObject(mCustomPicker);

				}

			}

			if (getBaseActivity().getTopScreen() != null) {

				getBaseActivity().getTopScreen().putControlWidget(
						mWidget.getStrIdText(), mWidget);

			}

		} catch (Exception e) {
			Logger.error(className + " setListData ", e.getMessage());
		}

	}

	/**
	 * Applies configured property changes. Each key splits into a control id and a property name,
	 * and its value is a settings map. For example, a split into ["amount","value"] targets the
	 * control "amount" with VALUE. A key with no "|||", or one that splits into any count other
	 * than two, is ignored. Any exception, such as an unknown property name, is caught outside the
	 * loop and ends it.
	 */
	public void changeControlProperty(ControlWidget mWidget2,
			LinkedHashMap<String, Object> mLinkedHashMap,
			ArrayList<Object> mResponseData) {
		try {

			controlWidgetMap = getBaseActivity().getTopScreen()
					.getControlWidgets();

			if (mWidget2 != null) {

				Set<String> mDefaultKeySet = mLinkedHashMap.keySet();

				for (String mDefaultKeyString : mDefaultKeySet) {

					LinkedHashMap<String, Object> mDataMap = (LinkedHashMap<String, Object>) mLinkedHashMap
							.get(mDefaultKeyString);

					if (!TextUtils.isEmpty(mDefaultKeyString)
							&& mDefaultKeyString.trim().contains("|||")) {

						String[] mList = ArrayUtils.split("|||",
								mDefaultKeyString.trim());
						String value = "";
						PropertyKey mPropertyKey = null;
						DataSourceType mSourcetype = null;
						String mKey = "";

						if (mList != null && mList.length == 2) {

							mPropertyKey = PropertyKey.valueOf(mList[1].trim()
									.toUpperCase());

							// These three properties are handled before the target is looked up.
							// They therefore work even when the id is not a widget on the top
							// screen: subview changes go to the action handler, and tab bar
							// changes go to configureTabBar.
							if (mPropertyKey == PropertyKey.ADDSUBVIEW) {

								getBaseActivity()
										.getTopScreen()
										.getControlDetails()
										.getActionHandler()
										.setWidgetValue(mWidget2,
												mDataMap, mList[0],
												mResponseData);

								continue;
							} else if (mPropertyKey == PropertyKey.REMOVESUBVIEW) {

								getBaseActivity()
										.getTopScreen()
										.getControlDetails()
										.getActionHandler()
										.updateWidgetData(mWidget2,
												mDataMap, mList[0],
												mResponseData);

								continue;
							}

							else if (mPropertyKey == PropertyKey.TAB_CONTROLS_CHANGES) {
								configureTabBar(mDataMap, mResponseData);

								continue;
							}

							ControlWidget mWidget = null;
							// The remaining properties need a widget registered on the top screen
							// under the trimmed id and a source_type entry in the settings.
							// Without either, the key is skipped.
							if (controlWidgetMap.containsKey(mList[0].trim())) {

								mWidget = controlWidgetMap.get(mList[0].trim());
							} else {

								continue;
							}

							if (!mDataMap.containsKey("source_type")) {
								continue;
							}

							String mStringType = String.valueOf(

							mDataMap.get("source_type"))
									.toUpperCase();

							// An empty source_type leaves the source type null, and the handlers
							// below receive that null. An unknown name makes valueOf throw, which
							// ends the loop.
							if (TextUtils.isEmpty(mStringType)) {
								mSourcetype = null;
							} else {
								mSourcetype = DataSourceType
										.valueOf(mStringType);

							}

							// web views take no value change
							if (mPropertyKey == PropertyKey.VALUE
									&& mWidget.getIntControlTypeId() != 33) {

								ArrayList<Object> mList2 = null;
								// Collection list controls get a list built by collectParameters
								// from source_value, and value stays "". Other controls get a
								// single text value resolved from the settings map.
								if (mWidget.isCollectionListControl()) {

									mList2 = getParametersHandler()
											.collectParameters(mSourcetype,
													String.valueOf(mDataMap
															.get("source_value")),
													mDataMap, mResponseData);

								} else {

									if (mPropertyKey == PropertyKey.VALUE) {

										// image picker
										if (mWidget.getIntControlTypeId() == 18) {
											Object data = getParametersHandler()
													.resolveMap(mDataMap,
															mResponseData);
											if (HBImagePicker.FileDataPost.class
													.isInstance(data)) {

												HBImagePicker.FileDataPost mDataPost = (HBImagePicker.FileDataPost) data;
												if (mDataPost != null && !TextUtils.isEmpty(mDataPost.filePath)) {
													value = mDataPost.filePath;
												} else {
													value = "";
												}

											} else if (String.class
													.isInstance(data)) {
												value = String.valueOf(data);
											} else {
												value = "";
											}

										}

										else {

											Object data = getParametersHandler()
													.resolveMap(mDataMap,
															mResponseData);

											if (HBImagePicker.FileDataPost.class
													.isInstance(data)) {

												HBImagePicker.FileDataPost mDataPost = (HBImagePicker.FileDataPost) data;
												if (mDataPost != null) {
													value = mDataPost.filePath;
												}

											} else {
												// A null resolution becomes the text "null" here
												// through String.valueOf.
												value = String
														.valueOf(getParametersHandler()
																.resolveMap(
																		mDataMap,
																		mResponseData));
											}

										}

									}

								}

								getControlDataHandler().processResponse(
										mPropertyKey, mWidget, mList[1].trim(),
										value, mList2, mDataMap, mResponseData);

								continue;

							}

							// For BOUNDS from a RESPONSE source, the value is built by formatList
							// from the widget's own list row and source_value, not from
							// resolveValue.
							if (mPropertyKey == PropertyKey.BOUNDS
									&& mSourcetype == DataSourceType.RESPONSE) {

								mKey = getParametersHandler().formatList(
										getListRowData(mWidget, mDataMap),
										String.valueOf(mDataMap
												.get("source_value")), false);

								getControlDataHandler().processResponse(
										mPropertyKey, mWidget, mList[1].trim(),
										mKey, null, mDataMap, mResponseData);

								continue;
							}

							// Every other property takes its value from resolveValue, and a null
							// result is sent as "".
							Object o = getParametersHandler().resolveValue(mSourcetype,
									String.valueOf(mDataMap
											.get("source_value")), mDataMap,
											mResponseData);

							value = o == null ? "" : String.valueOf(o);

							getControlDataHandler().processResponse(
									mPropertyKey, mWidget, mList[1].trim(),
									value, null, mDataMap, mResponseData);

						}

					}
				}

			}

		} catch (Exception e) {
			Logger.error(className + " changeControlProperty ", e.getMessage());
		}
	}

	/**
	 * Re-read from the top screen on every call. changeControlProperty hands each resolved change
	 * to this handler's processResponse.
	 */
	public ControlDataHandler getControlDataHandler() {

		return getBaseActivity().getTopScreen().getControlDetails()
				.getControlDataHandler();

	}

	/**
	 * Returns the control's current collection. Returns null for a null widget, for a control that
	 * is not a list collection, or when the call throws.
	 */
	public ArrayList<Object> getListData(ControlWidget mWidget,
			LinkedHashMap<String, Object> mLinkedHashMap) {

		try {

			if (mWidget != null
					&& IListCollectionControlWork.class.isInstance(mWidget
					.getControlAsObject())) {

				IListCollectionControlWork mControl = (IListCollectionControlWork) mWidget
						.getControlAsObject();

				return mControl.getListCollectionData();

			}

		} catch (Exception e) {
			Logger.error(className + " getListData ", e.getMessage());
		}

		return null;

	}

	public Activity getActivity() {

		return activity;

	}

	/**
	 * Returns a one-element list holding the row at the widget's list-row position. That row comes
	 * from the list view named by getListViewId when one is set, and otherwise from the widget's
	 * own collection. An unknown list view id, an empty list or a negative position gives an empty
	 * list. An out-of-range position makes the result null.
	 */
	protected ArrayList<Object> getListRowData(ControlWidget mControelWidget,
			LinkedHashMap<String, Object> mInternalMap) {
		ArrayList<Object> mList2 = null;

		try {

			mList2 = new ArrayList<Object>();

			ArrayList<Object> mList = null;

			if (!TextUtils.isEmpty(mControelWidget.getListViewId())) {

				// Reads the cached controlWidgetMap, which changeControlProperty refreshes before
				// reaching this method.
				ControlWidget mWidget = controlWidgetMap
						.get(mControelWidget.getListViewId());

				mList = getListData(mWidget, mInternalMap);

			} else {
				mList = getListData(mControelWidget, mInternalMap);

			}

			if (mList != null && !mList.isEmpty()) {

				if (mControelWidget.getControlListrowPosition() >= 0) {
					Object o = mList.get(mControelWidget
							.getControlListrowPosition());

					mList2.add(o);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();

			mList2 = null;

		}

		return mList2;

	}

	/**
	 * May be null when the constructor's cast or setBaseActivity failed. Most methods dereference
	 * it without checking.
	 */
	public HBBaseActivity getBaseActivity() {

		return baseActivity;

	}

}
