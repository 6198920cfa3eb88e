/*
 * Turns the ControlWidget entries of an HBBaseActivity's top screen into wired, live controls. The
 * constructor takes ControlDetails, ControlConfig, the widget map and the per-control config map
 * from the top screen. initConfigurationHandler is the entry point: it reads the fragment's
 * arguments, runs setupControl on each widget through initControls, binds bundle data and
 * configured events to each widget, then handles the device back configuration. setupControl
 * switches on the numeric control type id. It casts the view found by getControlObject to the
 * matching class, attaches listeners from ControlEventHandler, restores saved FormPayload data and
 * registers the widget back on the top screen. Fields such as dataMap, radioGroupValues,
 * galleryMode and fragmentArguments are set before setupControl reads them, so that order of calls
 * matters.
 */
package com.renmetra.lib.config.controls;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.DataCallback;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.ObjectHolder;
import com.renmetra.fragments.ScreenFragment;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.calendarview.CalendarView;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PlayerState;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.fileutils.FileDownloader;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.CITSegmentControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCalendarView;
import com.renmetra.lib.uicontrols.HBCameraPreview;
import com.renmetra.lib.uicontrols.HBCameraView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBDateTimePicker;
import com.renmetra.lib.uicontrols.HBHorizontalListView;
import com.renmetra.lib.uicontrols.HBImageButton;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBSpinnerControl;
import com.renmetra.lib.uicontrols.HBPhotoGallery;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.HBWebView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each instance is tied to one activity. ControlDetails, the config and the widget map are taken
 * from the top screen that exists at construction. getControlDataHandler reads the current top
 * screen on every call instead.
 */
class ConfigurationHandlerHelper {

	/**
	 * Prefix for every Logger.error message written by this class.
	 */
	private static final String tag = ConfigurationHandlerHelper.class.getName();

	/**
	 * Source of the per-control event maps. setupControl checks them for keys such as CLICK or
	 * TABLE_PULL_REFRESH to decide whether to attach its own default listener.
	 */
	private ControlConfig controlConfig;
	/**
	 * Widgets keyed by their id text, as returned by the top screen's getControlWidgets at
	 * construction. This class removes and puts entries in this map and passes it back through
	 * addControlWidgets.
	 */
	private Map<String, ControlWidget> controlWidgets;
	ControlDetails controlDetails;
	/**
	 * Per-control configuration keyed by widget id text. A usable value is a LinkedHashMap whose
	 * "events" entry is itself a map. initWidgetEvents may insert or extend entries here.
	 */
	private LinkedHashMap<String, Object> configData;
	/**
	 * Saved FormPayload objects keyed by widget id text, read from the top screen's extra data
	 * when initControls starts. Until then it is null, so setupControl falls back to an empty
	 * FormPayload.
	 */
	private LinkedHashMap<String, Object> dataMap;
	/**
	 * Created only when the application reports isEnabled. Otherwise it stays null.
	 */
	private ControlWidget pushNotificationWidget = null;
	/**
	 * Maps a radio group name to the id text of its selected button. It is replaced by an empty
	 * map before and after each initControls pass. The default radio click listener also writes to
	 * it, using whatever map the field holds at click time.
	 */
	private LinkedHashMap<String, Object> radioGroupValues = null;
	/**
	 * FileDownloader built for this activity and handed to controlDetails in the constructor.
	 */
	private FileDownloader imageLoader;

	private HBBaseActivity baseActivity;
	private Activity activity;
	/**
	 * True only when the fragment argument "internal_key_types" equals "gallery", ignoring case.
	 * The pager case of setupControl reads it to load its pages from fragmentArguments.
	 */
	private boolean galleryMode = false;
	/**
	 * Arguments Bundle of the screen fragment, captured in initConfigurationHandler before the
	 * controls are set up.
	 */
	private Bundle fragmentArguments;

	/**
	 * The context must be an HBBaseActivity with a top screen. Any exception, such as a failed
	 * cast, is logged and the object is left partly built. initConfigurationHandler therefore
	 * checks controlWidgets and configData for null before it does any work.
	 */
	public ConfigurationHandlerHelper(Activity context) {
		try {
			this.activity = context;
			setBaseActivity((HBBaseActivity) activity);
			controlDetails = getBaseActivity().getTopScreen().getControlDetails();
			controlConfig = getBaseActivity().getTopScreen().getControlConfig();
			imageLoader = new FileDownloader(getActivity());
			controlDetails.setClsImageLoader(imageLoader);

			if (controlDetails != null) {
				controlWidgets = getBaseActivity().getTopScreen().getControlWidgets();
			}
			if (controlConfig != null) {
				configData = controlConfig.getControls();
			}

			// The application context must be a BaseApplication, or the cast throws and lands in
			// the catch below.
			if (((BaseApplication) getBaseActivity().getApplicationContext()).isEnabled()) {
				pushNotificationWidget = new ControlWidget(6000, 0, "PUSH_NOTIFICATION", getBaseActivity().getTopScreen().getLayoutName(), null, "", "");
			}

		} catch (Exception e) {
			Logger.error(tag + " ConfigurationHandlerHelper ", e.getMessage());
		}
	}

	/**
	 * Sends the configured events of one widget to the event handler. Type 1118, the type cast to
	 * CITCustomDatePicker in setupControl, gets a default event map when it has no config. For
	 * example, a 1118 widget "dob" with no entry gets {"events":{"CLICK":{}}}, and
	 * handleControlEvents then receives cw with {"CLICK":{}}.
	 */
	private void initWidgetEvents(ControlWidget cw) {

		// date pickers always get a default event map
		if (cw.getIntControlTypeId() == 1118) {

			if (!configData.containsKey(cw.getStrIdText())) {
				configData.put(cw.getStrIdText(), createDefaultEventMap());
			}
		}
		// Widgets without a config entry, other than the 1118 case filled in above, get no event
		// wiring here.
		if (!configData.containsKey(cw.getStrIdText()))
			return;

		if (LinkedHashMap.class.isInstance(configData.get(cw.getStrIdText()))) {
			LinkedHashMap<String, Object> cEvents = (LinkedHashMap<String, Object>) configData.get(cw.getStrIdText());

			if (getEventHandler() != null && cEvents != null && cEvents.containsKey("events")
					&& ArrayList.class.isInstance(cEvents.get("events"))) {
				ArrayList<?> tmp = (ArrayList<?>) cEvents.get("events");
				if (tmp != null && tmp.isEmpty()) {
				}
			}

			// Only an "events" value that is a map reaches handleControlEvents. A list-valued
			// entry does not.
			if (getEventHandler() != null && cEvents != null && cEvents.containsKey("events") && LinkedHashMap.class.isInstance(cEvents.get("events"))) {
				LinkedHashMap<String, Object> tmp = (LinkedHashMap<String, Object>) cEvents.get("events");

				// Types 1118 and 18 (the HBImagePicker case) get an empty CLICK entry when none is
				// configured. This changes the map stored in configData itself, so the added key
				// stays for later reads.
				if ((cw.getIntControlTypeId() == 1118 || cw.getIntControlTypeId() == 18) && tmp != null
						&& !tmp.containsKey(EventType.CLICK.name())) {
					tmp.put(EventType.CLICK.name(), new LinkedHashMap<String, Object>());
				}
				getEventHandler().handleControlEvents(cw, tmp, null);
			}
		}
	}

	/**
	 * Sets up every widget in controlWidgets with the same isLoad flag. Any exception ends the
	 * whole pass and is only logged.
	 */
	private void initControls(boolean isLoad) {

		try {
			if (controlWidgets != null) {
				// Saved payloads are re-read from the top screen on each pass, so setupControl
				// restores the current extra data.
				dataMap = getBaseActivity().getTopScreen().getExtraData();
				radioGroupValues = new LinkedHashMap<String, Object>();
				// This key is removed before the loop, so no control is set up for it.
				if (controlWidgets != null && controlWidgets.containsKey("cit_hb_list_view")) {
					controlWidgets.remove("cit_hb_list_view");
				}

				for (ControlWidget cw : controlWidgets.values()) {
					setupControl(cw, isLoad, false);
				}
				// Cleared again so that later setupControl calls made outside a pass start with no
				// recorded radio groups.
				radioGroupValues = new LinkedHashMap<String, Object>();
			}
		} catch (Exception e) {
			Logger.error(tag + " initControls ", e.getMessage());
		}
	}

	/**
	 * Builds a fresh widget for the device back button, type 1000, whose view id is looked up by
	 * the name "deviceBackButton". The activity must be a ContextProvider for that lookup.
	 */
	private ControlWidget createDeviceBackWidget() {
		return new ControlWidget(1000, ResourceUtils.getViewId((ContextProvider) activity, "deviceBackButton"), "deviceBackButton", "", null, "", "");
	}

	/**
	 * Returns {events: {CLICK: {}}}.
	 */
	private LinkedHashMap<String, Object> createDefaultEventMap() {

		// New maps are built on each call, so a handler that changes one widget's default events
		// does not affect another widget.
		LinkedHashMap<String, Object> cEvent = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> tmpEvent = new LinkedHashMap<String, Object>();
		tmpEvent.put(EventType.CLICK.name(), new LinkedHashMap<String, Object>());
		cEvent.put("events", tmpEvent);
		return cEvent;

	}

	/**
	 * Binds one widget to its view and returns the same cw. When isLoad is true, the saved
	 * FormPayload for cw's id is restored into the control. When isContrlData is true, the view
	 * comes from cw's stored object; otherwise it is looked up afresh by view id. Exceptions are
	 * printed, and cw is returned as far as it got, possibly without being registered on the top
	 * screen.
	 */
	public ControlWidget setupControl(ControlWidget cw, boolean isLoad, boolean isContrlData) {

		try {

			// The default empty payload keeps the restore branches below from seeing null unless
			// dataMap holds null for this key. A saved value that is not a FormPayload makes the
			// cast throw and ends setup in the catch.
			FormPayload payloadObject = new FormPayload();
			if (dataMap != null && dataMap.containsKey(cw.getStrIdText())) {
				payloadObject = (FormPayload) dataMap.get(cw.getStrIdText());
			}

			switch (cw.getIntControlTypeId()) {

			// Single-selection picker, wired to the event handler for its done callback.
			case 11133:

				HBCustomPickerView tmpView = (HBCustomPickerView) getControlObject(cw, isContrlData);

				if (tmpView != null) {
					tmpView.setBaseActivity(baseActivity);
					tmpView.setPickerDoneListner(getEventHandler());

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {

							// The web-service-on-click flag is false only while the saved items
							// are set, then put back to its earlier value. setData therefore sees
							// the flag off during the restore.
							boolean resWsCallOnClick = tmpView.isWsCallOnClick();
							tmpView.setWsCallOnClick(false);

							tmpView.setData(payloadObject.items);

							tmpView.setWsCallOnClick(resWsCallOnClick);

							if (!TextUtils.isEmpty(payloadObject.text)) {
								tmpView.setData(payloadObject.text, controlDetails);
							}
							cw.setData(payloadObject.text);
							cw.setListData(payloadObject.items);
						}
					}

					// Event keys are compared against the uppercase event name, so configured keys
					// must be stored in uppercase to count.
					LinkedHashMap<String, Object> events = controlConfig.getEvents(tmpView.getCommonHbControlDetails().getControlIDText());
					boolean isClickAssigned = false;
					if (events != null && events.containsKey(EventType.CLICK.name().toUpperCase()))
						isClickAssigned = true;
					tmpView.setClickEventConfigured(isClickAssigned);

					// Without a configured CLICK, the view opens itself on click. It calls the
					// handler's onPickerClicked when the WS-call flag is on, and showSpinner
					// otherwise.
					if (!tmpView.isClickEventConfigured())

						tmpView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HBCustomPickerView castedView = (HBCustomPickerView) v;
								if (castedView.isWsCallOnClick()) {
									getEventHandler().onPickerClicked(castedView);
								} else {
									// showSpinner builds bounds rows when needed and shows no
									// dialog for an empty list.
									castedView.showSpinner();
								}
							}
						});
					// Rows split from the local data source key are set after the saved items.
					// When splitValues returns a list, the static rows are the last data set on
					// the picker.
					if (!TextUtils.isEmpty(tmpView.getHbLocalDataSourceKey())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(tmpView.getHbLocalDataSourceKey(), tmpView.getHbdataSourceKey());
						if (resultList != null) {
							tmpView.setData(resultList);
						}
					}
				}
				// Stored even when the view was not found, so cw then holds null.
				cw.setControlAsObject(tmpView);
				break;
			// Multiple-selection picker, set up like the single picker above but without a default
			// click listener or the WS-flag handling.
			case 111333:
				HBMultipleSelectionPicker tmpPickerView = (HBMultipleSelectionPicker) getControlObject(cw, isContrlData);
				if (tmpPickerView != null) {
					tmpPickerView.setPickerDoneListner(getEventHandler());

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							tmpPickerView.setData(payloadObject.items);
							if (!TextUtils.isEmpty(payloadObject.text)) {
								tmpPickerView.setData(payloadObject.text, controlDetails);
							}
							cw.setData(payloadObject.text);
							cw.setListData(payloadObject.items);
						}
					}

					LinkedHashMap<String, Object> events = controlConfig.getEvents(tmpPickerView.getCommonHbControlDetails().getControlIDText());
					boolean isClickAssigned = false;
					if (events != null && events.containsKey(EventType.CLICK.name().toUpperCase()))
						isClickAssigned = true;
					tmpPickerView.setClickEventConfigured(isClickAssigned);

					if (!TextUtils.isEmpty(tmpPickerView.getHbLocalDataSourceKey())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(tmpPickerView.getHbLocalDataSourceKey(), tmpPickerView.getHbdataSourceKey());
						if (resultList != null) {
							tmpPickerView.setData(resultList);
						}
					}
					tmpPickerView.setBaseActivity(baseActivity);

				}
				cw.setControlAsObject(tmpPickerView);
				break;

			case 1:
				HBBarcodeScanner scanner = (HBBarcodeScanner) getControlObject(cw, isContrlData);
				// The scanner is stored on cw before init receives that same widget.
				cw.setControlAsObject(scanner);
				if (scanner != null) {
					scanner.init(getBaseActivity(), controlDetails, cw);
					scanner.setBaseActivity(baseActivity);
				}
				break;
			// A preview is added inside the camera view. The click target is the view of the
			// widget named by getClickHandlerControlId, or the camera itself when that id is
			// empty. If the named widget is not in the map, the camera view is the target.
			case 4:

				HBCameraView camera = (HBCameraView) getControlObject(cw, isContrlData);
				if (camera != null) {
					HBCameraPreview preview = new HBCameraPreview(activity);
					camera.addView(preview);

					String controlTypeID = camera.getClickHandlerControlId();

					ControlWidget tmpCW = null;
					if (!TextUtils.isEmpty(controlTypeID)) {
						tmpCW = getBaseActivity().getTopScreen().getControlWidgets().get(controlTypeID);
					} else {
						tmpCW = cw;
					}

					View myView = null;
					if (tmpCW != null) {
						myView = (View) getControlObject(tmpCW, isContrlData);
					} else {
						myView = camera;
					}
					// The click-target widget is put back under its own key with its view stored,
					// so it is registered with the view found here.
					if (tmpCW != null) {
						tmpCW.setControlAsObject(myView);
						controlWidgets.put(tmpCW.getStrIdText(), tmpCW);
					}

					// The anonymous listener receives the preview and camera through init, which
					// returns the listener itself. In "image" mode a click captures a picture. In
					// any other mode it turns recording off when the camera is recording and on
					// when it is not.
					myView.setOnClickListener(new View.OnClickListener() {
						HBCameraPreview mPreview;
						HBCameraView mControl;

						public View.OnClickListener init(HBCameraPreview pview, HBCameraView control) {

							mPreview = pview;
							mControl = control;
							return this;
						}

						public void onClick(View v) {
							if (!TextUtils.isEmpty(mControl.getCameraMode()) && mControl.getCameraMode().equals("image")) {

								mPreview.capture();
							} else {
								if (mControl.isRecording()) {
									mPreview.turnOffRecording();
								} else {
									mPreview.turnOnRecording();
								}
							}
						}
					}.init(preview, camera));
					camera.setBaseActivity(baseActivity);
					camera.setCameraView(preview);
				}
				cw.setControlAsObject(camera);
				break;
			case 38:
				HBWebView webView = (HBWebView) getControlObject(cw, isContrlData);
				if (webView != null) {

					webView.setBaseActivity(baseActivity);
					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							if (!TextUtils.isEmpty(payloadObject.text))
								webView.setData(payloadObject.text, controlDetails);
							cw.setData(payloadObject.text);
						}
					}
					cw.setControlAsObject(webView);
				}
				break;
			case 23:
				HBMapView mapView = (HBMapView) getControlObject(cw, isContrlData);
				if (mapView != null) {
					mapView.setBaseActivity(baseActivity);
					cw.setControlAsObject(mapView);
					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							mapView.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}

					// Static hbData rows override the restored items when splitting succeeds. They
					// are handed to the handler's setListResponseData even when splitValues
					// returns null.
					if (!TextUtils.isEmpty(mapView.getCommonHbControlDetails().getHbData())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(mapView.getCommonHbControlDetails().getHbData(), mapView.getHbdataSourceKey());
						if (resultList != null) {
							mapView.setData(resultList);
						}
						getEventHandler().setListResponseData(resultList);
					}
					cw.setControlAsObject(mapView);
				}
				break;
			case 26:
				HBRadioButton tmpRadioButton = (HBRadioButton) getControlObject(cw, isContrlData);
				if (tmpRadioButton != null) {
					tmpRadioButton.setBaseActivity(getBaseActivity());
					tmpRadioButton.setMapAllRadioButton(cw.getMapGroupData());
					// True here means no CLICK is configured, so the default selection listener
					// below is installed.
					boolean isClickAssigned = true;
					LinkedHashMap<String, Object> events = controlConfig.getEvents(tmpRadioButton.getCommonHbControlDetails().getControlIDText());
					if (events != null && events.containsKey(EventType.CLICK.name().toUpperCase())) {
						isClickAssigned = false;
					}

					if (isClickAssigned) {
						// The default click checks the button and updates its background. It
						// records the group's selected id both locally and on the top screen, then
						// reports the change through onValueChangeCallBack.
						tmpRadioButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								HBRadioButton radioButton = (HBRadioButton) v;
								radioButton.setChecked(true);
								radioButton.assignbackgroundDrawble(true);

								radioGroupValues.put(radioButton.getHbGroupName(), radioButton.getCommonHbControlDetails().getControlIDText());
								getBaseActivity().getTopScreen().putRadioBtn(radioButton.getHbGroupName(), radioButton.getCommonHbControlDetails().getControlIDText(), radioButton);

								if (radioButton != null && radioButton.isChecked() == true) {
									getEventHandler().onValueChangeCallBack(radioButton);
								}

							}
						});

						// first button of a group restores the saved selection
						if (isLoad && payloadObject != null && radioGroupValues != null
								&& !radioGroupValues.containsKey(tmpRadioButton.getHbGroupName())
								&& !TextUtils.isEmpty(payloadObject.text)) {
							tmpRadioButton.setData(payloadObject.text, controlDetails);
							cw.setData(payloadObject.text);
							radioGroupValues.put(tmpRadioButton.getHbGroupName(), tmpRadioButton.getCommonHbControlDetails().getControlIDText());
						}
					}

					// Runs whether or not isLoad is set. A button is checked only when the saved
					// text equals its title, ignoring case. For example, with buttons "Yes" and
					// "No" both holding saved text "no", only "No" is checked, and the group's
					// entry ends with the id of the last button processed.
					if (payloadObject != null) {
						if (!TextUtils.isEmpty(payloadObject.text)) {

							if (!TextUtils.isEmpty(payloadObject.text)) {
								tmpRadioButton.setData(payloadObject.text, controlDetails);

								if (payloadObject.text.equalsIgnoreCase(tmpRadioButton.getHbRadioButtonTitle())) {
									tmpRadioButton.setChecked(true);
									tmpRadioButton.assignbackgroundDrawble(true);
								}

								cw.setData(payloadObject.text);
								radioGroupValues.put(tmpRadioButton.getHbGroupName(), tmpRadioButton.getCommonHbControlDetails().getControlIDText());
							}
						}
					}
				}
				cw.setControlAsObject(tmpRadioButton);

				break;
			case 1118:
				CITCustomDatePicker datePickerView = (CITCustomDatePicker) getControlObject(cw, isContrlData);
				if (datePickerView != null) {
					boolean isFromObj = false;
					// A max or min date that names another widget id sets the from-object flag to
					// true, so the picker's bound comes from that control. Any other value leaves
					// the flag false.
					if (!TextUtils.isEmpty(datePickerView.getMaxDate())) {
						if (controlWidgets.containsKey(datePickerView.getMaxDate())) {
							isFromObj = true;
						}
					}
					datePickerView.setMaxDateFromObject(isFromObj, baseActivity);
					isFromObj = false;
					if (!TextUtils.isEmpty(datePickerView.getMinDate())) {
						if (controlWidgets.containsKey(datePickerView.getMinDate())) {
							isFromObj = true;
						}

					}
					datePickerView.setMinDateFromObject(isFromObj, baseActivity);
					datePickerView.setPickerDoneListner(getEventHandler());
					boolean isClickAssigned = true;
					LinkedHashMap<String, Object> events = controlConfig.getEvents(datePickerView.getCommonHbControlDetails().getControlIDText());
					if (events != null && events.containsKey(EventType.CLICK.name().toUpperCase())) {
						isClickAssigned = false;
					}

					// True here means no CLICK is configured. The default click then hides the
					// keyboard when the fragment view exists and opens the picker stored on cw at
					// click time.
					if (isClickAssigned)
						datePickerView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// hide the keyboard before the picker opens
									View view = getBaseActivity().getTopScreen().getFragmentView();
									if (view != null) {
										getBaseActivity().getTopScreen().hideKeyboard();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								CITCustomDatePicker ctrl = (CITCustomDatePicker) getControlObject(cw, true);
								ctrl.setDateTimePicker();
							}

						});

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							datePickerView.setData(payloadObject.text, controlDetails);
							cw.setListData(payloadObject.items);
						}
					} else {
						// Outside a load, cw's data is taken from the picker's current value
						// through String.valueOf.
						cw.setData(String.valueOf(datePickerView.getData()));
					}
					datePickerView.setBaseActivity(baseActivity);
				}
				cw.setControlAsObject(datePickerView);
				break;
			case 3:
				HBCalendarView calendarView = (HBCalendarView) getControlObject(cw, isContrlData);

				if (calendarView != null) {
					// The calendar is given the top screen's fragment manager, a new CalendarView
					// and the event handler before any saved data is set.
					calendarView.initCalendar(getBaseActivity().getTopScreen().getFragmentManager(), new CalendarView(), getEventHandler());
					cw.setControlAsObject(calendarView);
					if (isLoad) {
						if (payloadObject != null) {

							calendarView.setData(payloadObject.text, controlDetails);
							cw.setListData(payloadObject.items);
						}
					}
					calendarView.setBaseActivity(baseActivity);
				}
				cw.setControlAsObject(calendarView);
				break;

			case 13111: // Check for Grid View

				CITGridView gridView = (CITGridView) getControlObject(cw, isContrlData);
				if (gridView != null) {

					gridView.initAdapterConfiguraiton(getActivity(), cw);

					boolean isPullToRefreshEnabled = false;
					boolean isLoadNextPageEnabled = false;

					// Pull-to-refresh is turned on only by a TABLE_PULL_REFRESH event, and
					// load-more only by a TABLE_LOAD_NEXT_PAGE event, in the control's config.
					LinkedHashMap<String, Object> events = controlConfig.getEvents(gridView.getCommonHbControlDetails().getControlIDText());
					// pull refreshes
					if (events != null && events.containsKey(EventType.TABLE_PULL_REFRESH.name().toUpperCase())) {
						isPullToRefreshEnabled = true;
					}
					gridView.setEnabledPullRefresh(isPullToRefreshEnabled);

					// load more
					if (events != null && events.containsKey(EventType.TABLE_LOAD_NEXT_PAGE.name().toUpperCase())) {
						isLoadNextPageEnabled = true;
					}
					gridView.setLoadMoreEnable(isLoadNextPageEnabled);

					if (gridView.isEnabled()) {
						gridView.setOnRefreshCommonListener(getEventHandler());
					}

					// An inner grid that already has load-more on keeps it on, even when the
					// config check above gave false.
					if (gridView.getGridView().isLoadMoreEnable()) {
						gridView.setLoadMoreEnable(true);
					}

					if (isLoad) {
						if (payloadObject != null) {
							gridView.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}

					// Static hbData rows override the restored items when splitting succeeds, and
					// are passed to setListResponseData even when null.
					if (!TextUtils.isEmpty(gridView.getCommonHbControlDetails().getHbData())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(gridView.getCommonHbControlDetails().getHbData(), gridView.getHbdataSourceKey());
						if (resultList != null) {
							gridView.setData(resultList);
						}
						getEventHandler().setListResponseData(resultList);
					}
					gridView.setBaseActivity(baseActivity);
					cw.setControlAsObject(gridView);

					// For a grid with a selection type and no configured TABLE_SELECT_ROW, the
					// handler's onTableSelectRowEvent is called once right now with an empty event
					// map. Its failure is printed and does not stop the setup.
					if (gridView.getListSelectionType() != null) {

						boolean isClickAssigned = true;
						events = controlConfig.getEvents(gridView.getCommonHbControlDetails().getControlIDText());
						if (events != null && events.containsKey(EventType.TABLE_SELECT_ROW.name().toUpperCase())) {
							isClickAssigned = false;
						}

						if (isClickAssigned) {
							try {
								getEventHandler().onTableSelectRowEvent(cw, new LinkedHashMap<String, Object>(), null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				break;
			case 11122:

				CITListView listView = (CITListView) getControlObject(cw, isContrlData);

				if (listView != null) {

					listView.setBaseActivity(baseActivity);
					cw.setControlAsObject(listView);

					boolean isPullToRefreshEnabled = false;
					boolean isLoadNextPageEnabled = false;

					LinkedHashMap<String, Object> events = controlConfig.getEvents(listView.getCommonHbControlDetails().getControlIDText());
					// pull refreshes
					if (events != null && events.containsKey(EventType.TABLE_PULL_REFRESH.name().toUpperCase())) {
						isPullToRefreshEnabled = true;
					}
					// For the list, the pull-to-refresh flag is carried through setEnabled. The
					// refresh listener is attached only when isEnabled then reports true.
					listView.setEnabled(isPullToRefreshEnabled);

					// load more
					if (events != null && events.containsKey(EventType.TABLE_LOAD_NEXT_PAGE.name().toUpperCase())) {
						isLoadNextPageEnabled = true;
					}
					listView.setLoadMoreEnable(isLoadNextPageEnabled);

					if (listView.isEnabled()) {

						listView.setOnRefreshCommonListener(getEventHandler());
					}

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							listView.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}

					/* Code for static data */
					if (!TextUtils.isEmpty(listView.getListView().getCommonHbControlDetails().getHbData())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(listView.getCommonHbControlDetails().getHbData(), listView.getHbdataSourceKey());
						if (resultList != null) {
							listView.setData(resultList);
						}
						getEventHandler().setListResponseData(resultList);
					}

					if (listView != null && listView.getListView() != null) {
						listView.getListView();
						String multipleSelectionView = listView.getListView().getHbMultipleSelectionView();
						String listSelectionId = listView.getListView().getListSelectionViewId();
						if (!TextUtils.isEmpty(multipleSelectionView) && TextUtils.isEmpty(listSelectionId)) {
						}
					}
					cw.setControlAsObject(listView);

				}

				break;

			case 10111:
				CITExpandableListView expandableListView = (CITExpandableListView) getControlObject(cw, isContrlData);

				if (expandableListView != null) {

					expandableListView.initAdapterConfiguraiton(getActivity(), cw);

					LinkedHashMap<String, Object> events = controlConfig.getEvents(expandableListView.getCommonHbControlDetails().getControlIDText());
					// The same two event checks as the list view, written inline. setEnabled
					// carries the pull-to-refresh flag, which then gates the refresh listener.
					expandableListView.setEnabled(events != null && events.containsKey(EventType.TABLE_PULL_REFRESH.name().toUpperCase()));
					expandableListView.setLoadMoreEnable(events != null && events.containsKey(EventType.TABLE_LOAD_NEXT_PAGE.name().toUpperCase()));

					if (expandableListView.isEnabled()) {
						expandableListView.setOnRefreshCommonListener(getEventHandler());
					}

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							expandableListView.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}
					// Static hb data, as for the list view above.
					if (!TextUtils.isEmpty(expandableListView.getCommonHbControlDetails().getHbData())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(expandableListView.getCommonHbControlDetails().getHbData(), expandableListView.getHbdataSourceKey());
						if (resultList != null) {
							expandableListView.setData(resultList);
						}
						getEventHandler().setListResponseData(resultList);
					}
					expandableListView.setBaseActivity(baseActivity);
					cw.setControlAsObject(expandableListView);
				}
				break;

			case 24:
				HBPhotoGallery photoGalleryView = (HBPhotoGallery) getControlObject(cw, isContrlData);

				if (photoGalleryView != null) {

					// Listener for callback
					photoGalleryView.setFragmentListner((DataCallback) activity);
					cw.setControlAsObject(photoGalleryView);

					photoGalleryView.initAdapterConfiguraiton(getActivity(), cw);

					// Setting control data if saved already.
					if (isLoad) {
						// During a load, setData is first given cw's current list, then the saved
						// items. The device gallery images below are set last on every call, load
						// or not.
						photoGalleryView.setData(cw.getListData());
						if (payloadObject != null) {
							photoGalleryView.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}

					photoGalleryView.setData(MediaUtils.loadGalleryImages((Context) activity));

					photoGalleryView.setBaseActivity(baseActivity);
					cw.setControlAsObject(photoGalleryView);
				}

				break;

			case 37:
				// keep the current position and data of an already created pager
				if (cw.getControlAsObject() != null && IListCollectionControlWork.class.isInstance(cw.getControlAsObject())) {
					IListCollectionControlWork collectionControl = (IListCollectionControlWork) cw.getControlAsObject();
					cw.setControlListrowPosition(collectionControl.getSelectedRowItemPosition());
					if (collectionControl.getListCollectionData() != null) {
						cw.setListData(collectionControl.getListCollectionData());
					}
				}

				HBViewPager tmpPager = (HBViewPager) getControlObject(cw, isContrlData);

				if (tmpPager != null) {
					tmpPager.setBaseActivity(baseActivity);

					// A position of -1 means none was saved, so the pager keeps its own default.
					if (cw.getControlListrowPosition() != -1) {
						tmpPager.setSelectedRowItemPosition(cw.getControlListrowPosition());
					}

					tmpPager.setOnPagerItemLoadListner(baseActivity.getTopScreen().getControlDetails().getEventHandler());

					if (galleryMode) {

						ObjectHolder holder = new ObjectHolder();

						// In gallery mode the pages come from the ObjectHolder stored under
						// "my_response_data". Its value must be a list whose first element is a
						// map. When that map has "data", that list becomes the pages; otherwise
						// the whole holder list is used.
						if (fragmentArguments != null && fragmentArguments.containsKey("my_response_data")) {

							ArrayList<Object> responseData = null;

							holder = (ObjectHolder) fragmentArguments.getSerializable("my_response_data");
							responseData = (ArrayList<Object>) holder.getValue();
							LinkedHashMap<String, Object> lm = (LinkedHashMap<String, Object>) responseData.get(0);

							if (lm != null && lm.containsKey("data")) {
								responseData = (ArrayList<Object>) lm.get("data");
								// Position and caption resource id are read through String.valueOf
								// and parsed as integers. The caption id is read only when the
								// position key exists, and a non-numeric value throws and ends
								// this setup in the catch.
								if (lm.containsKey("##imageview_captionview_id_position##")) {
									tmpPager.setSelectedPosition(Integer.parseInt(String.valueOf(lm.get("##imageview_captionview_id_position##"))));
									tmpPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(lm.get("##hbCaptionViewResourceId##"))));
								}
								if(lm.containsKey("hbDetailImageData")){
									tmpPager.setHbDetailData(String.valueOf(lm.get("hbDetailImageData")));
								}
							}
							cw.setListData(responseData);
							tmpPager.setData(responseData);
						}
					}
					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							tmpPager.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}

					// Static hbData rows are set last, after any gallery or saved pages, when
					// splitting succeeds.
					if (!TextUtils.isEmpty(tmpPager.getCommonHbControlDetails().getHbData())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(tmpPager.getCommonHbControlDetails().getHbData(), tmpPager.getHbdataSourceKey());
						if (resultList != null) {
							tmpPager.setData(resultList);
						}
					}
				}
				cw.setControlAsObject(tmpPager);

				break;
			case 39:
				if (cw != null) {
					CirclePageIndicator indicator = (CirclePageIndicator) getControlObject(cw, isContrlData);
					if (indicator != null) {
						// The indicator is linked to the widget named by its list view id, only
						// when that widget is a type 37 pager. With an adapter already present, it
						// attaches now; otherwise the pager keeps the indicator for later. This
						// covers either order of setup.
						String relatedControlID = indicator.getCommonHbControlDetails().getListViewId();
						if (!TextUtils.isEmpty(relatedControlID)) {
							ControlWidget tmpCw = controlWidgets.get(relatedControlID);
							if (tmpCw != null && tmpCw.getIntControlTypeId() == 37) {
								HBViewPager tmpPager1 = (HBViewPager) getControlObject(tmpCw, isContrlData);
								if (tmpPager1 != null) {
									indicator.setHbpager(tmpPager1);
									if (tmpPager1.getHBAdapter() != null) {
										indicator.setViewPager(tmpPager1);
									} else {
										tmpPager1.setCirclePagerIndicator(indicator);
									}
								}
							}
						}
					}

					if (indicator != null) {
						indicator.setBaseActivity(baseActivity);
					}
					cw.setControlAsObject(indicator);

				}
				break;

			case 18:

				HBImagePicker imagePickerView = (HBImagePicker) getControlObject(cw, isContrlData);

				if (imagePickerView != null) {
					imagePickerView.setControlDetails(controlDetails, baseActivity);
					// The picker is its own click handler, and picked images are reported to the
					// top screen's event handler.
					imagePickerView.setOnclick(imagePickerView);
					imagePickerView.setImagePickerCallback(baseActivity.getTopScreen().getControlDetails().getEventHandler());
					imagePickerView.setBaseActivity(baseActivity);

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							// The saved file is restored first. Text is set only when non-empty,
							// while cw's file data is taken from the payload either way.
							imagePickerView.setImagePickerData(payloadObject.file);
							if (!TextUtils.isEmpty(payloadObject.text))
								imagePickerView.setText(payloadObject.text);
							cw.setFileData(payloadObject.file);
						}
					}
					imagePickerView.setBaseActivity(baseActivity);
					cw.setControlAsObject(imagePickerView);
				}

				break;
			case 44:
				CITSearchBar searchBar = (CITSearchBar) getControlObject(cw, isContrlData);
				if (searchBar != null) {

					searchBar.setBaseActivity(baseActivity);
					searchBar.setCitSearchBarListener(getEventHandler().getSearchBarListener());
					searchBar.setControlDetails(getControlDetails(), baseActivity);
					boolean isClickAssigned = false;
					LinkedHashMap<String, Object> events = controlConfig.getEvents(searchBar.getCommonHbControlDetails().getControlIDText());
					// An EDITING event in the config turns on search-while-editing. Without one
					// the bar leaves it off.
					if (events != null && events.containsKey(EventType.EDITING.name().toUpperCase()))
						isClickAssigned = true;
					searchBar.setWhileEditing(isClickAssigned);

					// With a parent id, the parent widget records this bar's id as its search list
					// id. The parent is put back into the map, and the whole map is handed to the
					// top screen.
					if (!TextUtils.isEmpty(searchBar.getHbParentId())) {
						if (controlWidgets.containsKey(searchBar.getHbParentId())) {
							searchBar.setClsParentControlWidget(controlWidgets.get(searchBar.getHbParentId()));
						}

						ControlWidget parentWidget = controlWidgets.get(searchBar.getHbParentId());

						if (parentWidget != null) {
							searchBar.setControlWidget(cw);
							parentWidget.setHbSearchListid(searchBar.getCommonHbControlDetails().getControlIDText());
							searchBar.setControlWidget(cw);
							controlWidgets.put(parentWidget.getStrIdText(), parentWidget);
							getBaseActivity().getTopScreen().addControlWidgets(controlWidgets);
						}
					}

					cw.setControlAsObject(searchBar);
					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							if (!TextUtils.isEmpty(payloadObject.text))
								searchBar.setData(payloadObject.text, controlDetails);
							cw.setListData(payloadObject.items);
						}
					} else {
						// Outside a load, cw's data is the text currently entered in the bar.
						cw.setData(searchBar.getEnteredSearchText());
					}
					searchBar.setControlWidget(cw);
				}

				break;
			case 43:
				CITSegmentControl segmentControl = (CITSegmentControl) getControlObject(cw, isContrlData);
				if (segmentControl != null) {
					segmentControl.setBaseActivity(baseActivity);
					cw.setControlAsObject(segmentControl);
					// init is called only after the segment control has been stored on cw and
					// given the activity.
					segmentControl.init();
				}
				break;

			case 40:
				// The calendar control (CalendarControlView) has type 40 too.
				Object hzObject = getControlObject(cw, isContrlData);
				// Type 40 can yield a view of another class, so the instanceof check avoids a cast
				// failure. For any other class this case leaves cw's stored object unchanged.
				HBHorizontalListView hzListView = hzObject instanceof HBHorizontalListView ? (HBHorizontalListView) hzObject : null;

				if (hzListView != null) {
					cw.setControlAsObject(hzListView);

					hzListView.initAdapterConfiguraiton(getActivity(), cw);

					// Setting control data if saved already.
					if (isLoad) {
						if (payloadObject != null) {
							hzListView.setData(payloadObject.items);
							cw.setListData(payloadObject.items);
						}
					}
					if (!TextUtils.isEmpty(hzListView.getCommonHbControlDetails().getHbData())) {
						ArrayList<Object> resultList = getParametersHandler().splitValues(hzListView.getCommonHbControlDetails().getHbData(), hzListView.getHbdataSourceKey());
						if (resultList != null) {
							hzListView.setData(resultList);
						}
						getEventHandler().setListResponseData(resultList);
					}
					hzListView.setBaseActivity(baseActivity);
					cw.setControlAsObject(hzListView);
				}

				break;

			case 36:
				HBVideoView videoView = (HBVideoView) getControlObject(cw, isContrlData);

				if (videoView != null) {
					videoView.setBaseActivity(baseActivity);
				}
				cw.setControlAsObject(videoView);

				break;
			default:
				// Every view reaching this default path must implement ICommonControlWork, or the
				// cast below throws and ends the setup of this widget.
				cw.setControlAsObject(getControlObject(cw, isContrlData));
				if (cw.getControlAsObject() != null) {
					((ICommonControlWork) cw.getControlAsObject()).setBaseActivity(baseActivity);
					// Setting control data if saved already.
					if (isLoad) {
						// Plain controls get their saved text through
						// ControlDataHandler.setControlText. Collection controls get their saved
						// items only when the item list is non-empty.
						if (!cw.isCollectionListControl()) {
							if (payloadObject != null && !TextUtils.isEmpty(payloadObject.text)) {
								getControlDataHandler().setControlText(cw, payloadObject.text);
								cw.setData(payloadObject.text);
							}
						} else if (payloadObject != null && payloadObject.items != null && !payloadObject.items.isEmpty()) {
							getControlDataHandler().setControlValue(cw, payloadObject.items, null);
							cw.setListData(payloadObject.items);
						}
					}
				}

				// After the common setup, a few types get extra wiring based on their type id.
				switch (cw.getIntControlTypeId()) {
				case 2:
					final HBButton toggleButton = (HBButton) cw.getControlAsObject();
					if (toggleButton != null && toggleButton.isToggleButton()) {
						LinkedHashMap<String, Object> events = controlConfig.getEvents(toggleButton.getCommonHbControlDetails().getControlIDText());
						boolean isClickAssigned = true;
						if (events != null && events.containsKey(EventType.CLICK.name().toUpperCase())) {
							isClickAssigned = false;
						}
						// True here means no CLICK is configured. The default click then only
						// flips the button's selected state.
						if (isClickAssigned) {
							toggleButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									toggleButton.setSelected(!toggleButton.isSelected());
								}
							});
						}
					}
					break;
				case 17:
					HBImageButton imageBtn = (HBImageButton) getControlObject(cw, isContrlData);
					// The saved file is applied whether or not isLoad is set, whenever the payload
					// carries a file.
					if (imageBtn != null && payloadObject != null && payloadObject.file != null) {
						imageBtn.setFileData(payloadObject.file);
					}
					break;
				case 19:
					HBImageView imageView = (HBImageView) cw.getControlAsObject();
					if (imageView != null) {
						// As for the image button, a saved file is applied regardless of isLoad,
						// and selection events go to the event handler.
						if (payloadObject != null && payloadObject.file != null) {
							imageView.setFileData(payloadObject.file);
						}
						imageView.setSelectionListner(getEventHandler());
					}
					break;
				case 8:
					// a date or time chosen in the picker reaches the event handler (PICKER_DONE)
					HBDateTimePicker dateTimePicker = (HBDateTimePicker) cw.getControlAsObject();
					if (dateTimePicker != null) {
						dateTimePicker.setPickerListener(getEventHandler());
					}
					break;
				case 33:
					// spinner: shown by SHOW_PICKER_VIEW, its rows from the data file hbData names
					HBSpinnerControl spinner = (HBSpinnerControl) cw.getControlAsObject();
					if (spinner != null) {
						spinner.setFragManager(controlDetails.getFragmentManager());
						spinner.setPickerListnerCallback(getEventHandler());
						if (!TextUtils.isEmpty(spinner.getCommonHbControlDetails().getHbData())) {
							ArrayList<Object> list = getParametersHandler().splitValues(
									spinner.getCommonHbControlDetails().getHbData(), spinner.getHbdataSourceKey());
							if (list != null) {
								spinner.setData(list);
							}
						}
					}
					break;
				default:
					break;
				}
				break;
			}

			// Every widget whose setup did not throw is registered on the top screen under its id
			// text.
			getBaseActivity().getTopScreen().putControlWidget(cw.getStrIdText(), cw);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cw;
	}

	/**
	 * Returns cw's stored object when isControlData is true. Otherwise the view is found by cw's
	 * int id, which must be non-zero, and a view fragment must exist. It is searched first in the
	 * top screen's fragment view when the layout names match ignoring case, then in the main
	 * fragment's view when its layout matches. Each search falls back to the whole activity.
	 */
	Object getControlObject(ControlWidget cw, boolean isControlData) {
		try {
			if (!isControlData) {
				if (cw.getIntId() != 0 && controlDetails.getnViewFragment() != null) {
					View v;
					if (baseActivity.getTopScreen().getLayoutName().equalsIgnoreCase(cw.getStrLayoutName())) {
						v = baseActivity.getTopScreen().getFragmentView().findViewById(cw.getIntId());
						if (v == null) {
							v = baseActivity.findViewById(cw.getIntId());
						}
						return v;
					} else if (baseActivity.getTopScreen().getMainFragment() != null && baseActivity.getTopScreen().getMainFragment().getLayoutName().equalsIgnoreCase(cw.getStrLayoutName())
							&& baseActivity.getTopScreen().getMainFragment().getFragmentView() != null) {
						v = baseActivity.getTopScreen().getMainFragment().getFragmentView().findViewById(cw.getIntId());
						if (v == null) {
							v = baseActivity.findViewById(cw.getIntId());
						}
						return v;
					}

				}
			} else {
				return cw.getControlAsObject();
			}

		} catch (Exception e) {
			Logger.error(tag + " getControlObject ", e.getMessage());
		}
		// Reached when no layout matches, the id is zero, or an exception was logged. Callers then
		// store null on cw.
		return null;
	}

	/**
	 * Sends the events configured under "btnDeviceBack" to the handler with a newly built device
	 * back widget. A config value of the wrong type is logged and ignored.
	 */
	void handleDeviceBackEvent() {

		try {
			if (configData.containsKey("btnDeviceBack")) {
				LinkedHashMap<String, Object> cEvents = (LinkedHashMap<String, Object>) configData.get("btnDeviceBack");

				if (getEventHandler() != null && cEvents != null && cEvents.containsKey("events")) {
					LinkedHashMap<String, Object> tmp = (LinkedHashMap<String, Object>) cEvents.get("events");
					getEventHandler().handleControlEvents(createDeviceBackWidget(), tmp, null);
				}
			}
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}
	}

	public void setBaseActivity(HBBaseActivity hbBaseActivity) {
		this.baseActivity = hbBaseActivity;
	}

	/**
	 * Entry point of the setup. Fragment arguments and galleryMode are read first because the
	 * pager case needs them. All controls are then set up. After that, each widget gets its bundle
	 * data and then its configured events, and the back button config is handled last.
	 */
	void initConfigurationHandler() {
		try {
			if (controlWidgets != null && configData != null) {
				ScreenFragment tmpFragment = (ScreenFragment) controlDetails.getFragment();
				if (tmpFragment != null) {
					fragmentArguments = tmpFragment.getArguments();
				}

				if (fragmentArguments != null) {
					galleryMode = fragmentArguments.containsKey("internal_key_types") && "gallery".equalsIgnoreCase(fragmentArguments.getString("internal_key_types")) ? true
							: false;
				}

				// A fragment in PlayerState.LOAD_STATE gets isLoad false, so no saved payloads are
				// restored. With no fragment, or any other state, saved data is restored.
				if (tmpFragment != null && tmpFragment.getLoadState() == PlayerState.LOAD_STATE) {
					initControls(false);
				} else {
					initControls(true);
				}

				Iterator<String> keys = controlWidgets.keySet().iterator();
				for (String key = null; keys.hasNext();) {
					key = keys.next();
					ControlWidget cw = controlWidgets.get(key);
					// Bundle data is bound before the events of the same widget are wired.
					getControlDataHandler().bindBundle(cw, controlDetails.getBundleData());

					initWidgetEvents(cw);

				}

				if (pushNotificationWidget != null) {
				}
				handleDeviceBackEvent();

			}
		} catch (Exception e) {
			Logger.error(tag + " initConfigurationHandler ", e.getMessage());
		}

	}

	public Activity getActivity() {
		return activity;
	}

	public ControlDetails getControlDetails() {
		return controlDetails;
	}

	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	public ControlDataHandler getControlDataHandler() {
		// Reads the current top screen on each call. getEventHandler and getParametersHandler use
		// the controlDetails captured in the constructor instead.
		return getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
	}

	public ControlEventHandler getEventHandler() {
		return controlDetails.getEventHandler();
	}

	public ParametersHandler getParametersHandler() {
		return controlDetails.getParametersHandler();
	}
}
