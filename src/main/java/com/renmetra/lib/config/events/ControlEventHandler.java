/*
 * Routes configuration-driven UI events for one activity. handleControlEvents reads a control's
 * event map, turns each key into an EventType and hands that key's map to a matching handler, and
 * most handlers delegate straight to the EventHelper built in initController. Picker, calendar,
 * image-picker and location callbacks from the UI controls arrive here directly. They write the
 * chosen value into the top screen's ControlDataHandler or ParametersHandler, then look up the
 * control's PICKER_DONE, PICKER_CANCEL or IMAGE_PICKED config and dispatch it. Back-button
 * bindings are recorded in the pending fields and replayed by onComplete, and response rows are
 * shared with the top screen through its pending objects.
 */
package com.renmetra.lib.config.events;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.NotificationListener;
import com.renmetra.lib.activityresult.ActivityResultListener;
import com.renmetra.lib.common2.ActionType;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.contacts.ContactsCallback;
import com.renmetra.lib.download.JsonListParser;
import com.renmetra.lib.gpslocation.ILocationListner;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCalendarView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBDateTimePicker;
import com.renmetra.lib.uicontrols.HBImageButton;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBSpinnerControl;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICITSearchBarTextClearListener;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.uicontrols.IMultiTouchGestureListener;
import com.renmetra.lib.uicontrols.IValueChangeListner;
import com.renmetra.lib.uicontrols.IViewPagerLoadEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements many control listener interfaces at once, so one instance can be registered with
 * pickers, calendars, search bars, image pickers, list items, view pagers and the location
 * provider. Each of those callbacks ends in the shared helper held in controller, so
 * initController must run before any of them fires.
 */
@SuppressWarnings("unchecked")
public class ControlEventHandler extends EventHandler implements SwipeRefreshLayout.OnRefreshListener, NotificationListener, ActivityResultListener, CompletionCallback,
		ILocationListner, CITCustomDatePicker.IOnDateTimeListner, HBCalendarView.ICalendarDateListner, HBDateTimePicker.IPickerListener,
		HBImagePicker.IImagePickerCallback, HBSpinnerControl.IPickerDoneListner,
		ICITSearchBarTextClearListener, IListItemControlCallback, IValueChangeListner,IViewPagerLoadEvent {

	/**
	 * Activity given at construction. It is used to build the helper in initController and as the
	 * context for the unknown-event toast.
	 */
	private Activity activity;
	private static final String TAG = ControlEventHandler.class.getName();

	/**
	 * Local copy of the response rows. getListResponseData refreshes it from the top screen's
	 * pending objects and setListResponseData writes it back there, so the two match only while a
	 * top screen exists.
	 */
	private ArrayList<Object> listResponseData;
	/**
	 * Helper that does the real work for nearly every event. It stays null until initController
	 * builds it.
	 */
	private EventHelper controller;
	/**
	 * Event type of the key being handled; null when the key is not a known event name.
	 */
	private EventType eventType;

	/**
	 * Plain holder written by setResponseMap and read by getResponseMap; no other code in this
	 * class reads it.
	 */
	private LinkedHashMap<String, Object> responseMap;
	/**
	 * Plain holder written by setTargetWidget and read by getTargetWidget; no other code in this
	 * class reads it.
	 */
	private ControlWidget targetWidget;

	/**
	 * Config map and widget recorded for a later back-button dispatch. handleControlEvents writes
	 * them for DEVICE_BACK_BUTTON keys and for every key of a type-1000 widget, and
	 * dispatchPendingEvent reads them. A later recording overwrites an earlier one, so only the
	 * last is replayed.
	 */
	private LinkedHashMap<String, Object> pendingEventMap;
	private ControlWidget pendingEventWidget;
	/**
	 * Activity obtained from the helper and cast to HBBaseActivity. It is checked for null before
	 * any back-handler registration.
	 */
	private HBBaseActivity baseActivity = null;

	/**
	 * Plain holder read and written only through setCurrentWidget and getCurrentWidget.
	 */
	private ControlWidget currentWidget = null;
	/**
	 * Gesture-aware control object of the widget being configured. It is cleared at the start of
	 * each handleControlEvents call, so a listener found in an earlier call is not reused.
	 */
	private IMultiTouchGestureListener gestureListener;

	/**
	 * Only stores the activity. initController must follow before any event can be handled.
	 */
	public ControlEventHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Passes the control, its event map and the response rows to the helper's
	 * onPhoneContactsLoaded. A null binding map returns early, so the helper never receives one
	 * from this path.
	 */
	@SuppressWarnings("static-access")
	public void onSelectionEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {

		if (bindingMap == null)
			return;

		controller.onPhoneContactsLoaded(controlObject, bindingMap, responseList);

	}

	@Override
	public void onRegistered(String DevID) {

		// A null or empty device id is ignored, because TextUtils.isEmpty treats both as empty. A
		// non-empty id is stored under the gcm_registration_id parameter with the flag "1", while
		// the date and time pickers below pass "0".
		if (!TextUtils.isEmpty(DevID)) {

			getParametersHandler().storeParameter("gcm_registration_id", DevID, "1");

		}
	}

	/**
	 * Resolves the parameter store through the helper's activity and its top screen on every call,
	 * so it always follows whichever screen is on top. A null top screen makes the chain throw a
	 * NullPointerException to the caller.
	 */
	public ParametersHandler getParametersHandler() {
		return controller.getBaseActivity().getTopScreen().getControlDetails().getParametersHandler();
	}

	public void onDataEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {

		controller.onEditing(controlObject, bindingMap, responseList);

	}

	public void onFormEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {

		controller.onLoadWithFragment(controlObject, bindingMap, responseList);
	}

	/**
	 * Calls on activity results
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every activity result goes to onBarcodeResult; requestCode and resultCode are not
		// checked here.
		controller.onBarcodeResult(requestCode, resultCode, data);
	}

	/**
	 * Maps a direction code to a swipe event key: 4 is ON_LEFT_TO_RIGHT_SWIPED, 3 is
	 * ON_RIGHT_TO_LEFT_SWIPED, 2 is ON_UP_TO_DOWN_SWIPED and 1 is ON_DOWN_TO_UP_SWIPED. Any other
	 * code does nothing. For the chosen key it reads the control's event config by its string id
	 * and runs that binding's cases list through the action handler with no response rows. A
	 * missing config, key or cases entry ends silently. currentCon must be non-null, since its id
	 * is read before any check.
	 */
	public void handleSwipeEvent(int direction, ControlWidget currentCon) {

		LinkedHashMap<String, Object> events;
		LinkedHashMap<String, Object> bindings;
		ArrayList<Object> cases;
		switch (direction) {

		case 4:
			events = getEventConfig().getEvents(currentCon.getStrIdText());
			if (events != null && events.containsKey(EventType.ON_LEFT_TO_RIGHT_SWIPED.name())) {
				bindings = (LinkedHashMap<String, Object>) events.get(EventType.ON_LEFT_TO_RIGHT_SWIPED.name());
				if (bindings != null && bindings.containsKey("cases")) {
					cases = (ArrayList<Object>) bindings.get("cases");
					// The cases list is passed as-is, and a null response list means the actions
					// run without row data. The return only exits early; the break below reaches
					// the same end.
					controller.getActionHandler().runActions(currentCon, (ArrayList) cases, null, EventType.ON_LEFT_TO_RIGHT_SWIPED);
					return;
				}
			}
			break;
		case 3:
			events = getEventConfig().getEvents(currentCon.getStrIdText());
			if (events != null && events.containsKey(EventType.ON_RIGHT_TO_LEFT_SWIPED.name())) {
				bindings = (LinkedHashMap<String, Object>) events.get(EventType.ON_RIGHT_TO_LEFT_SWIPED.name());
				if (bindings != null && bindings.containsKey("cases")) {
					cases = (ArrayList<Object>) bindings.get("cases");
					controller.getActionHandler().runActions(currentCon, (ArrayList) cases, null, EventType.ON_RIGHT_TO_LEFT_SWIPED);
					return;
				}
			}
			break;
		case 2:
			events = getEventConfig().getEvents(currentCon.getStrIdText());
			if (events != null && events.containsKey(EventType.ON_UP_TO_DOWN_SWIPED.name())) {
				bindings = (LinkedHashMap<String, Object>) events.get(EventType.ON_UP_TO_DOWN_SWIPED.name());
				if (bindings != null && bindings.containsKey("cases")) {
					cases = (ArrayList<Object>) bindings.get("cases");
					controller.getActionHandler().runActions(currentCon, (ArrayList) cases, null, EventType.ON_UP_TO_DOWN_SWIPED);
					return;
				}
			}
			break;
		case 1:
			events = getEventConfig().getEvents(currentCon.getStrIdText());
			if (events != null && events.containsKey(EventType.ON_DOWN_TO_UP_SWIPED.name())) {
				bindings = (LinkedHashMap<String, Object>) events.get(EventType.ON_DOWN_TO_UP_SWIPED.name());
				if (bindings != null && bindings.containsKey("cases")) {
					cases = (ArrayList<Object>) bindings.get("cases");
					controller.getActionHandler().runActions(currentCon, (ArrayList) cases, null, EventType.ON_DOWN_TO_UP_SWIPED);
					return;
				}
			}
			break;
		}
	}

	public void dispatchGroupEvent(ControlWidget widget, LinkedHashMap<String, Object> extras, ArrayList<Object> response) throws ConfigException {

		controller.onSharingDone(widget, extras, response);

	}

	/**
	 * Initialize controller
	 */

	public void initController() {

		// Builds the helper from the stored activity and then clears the activity's back handler.
		// No back handler stays registered until a DEVICE_BACK_BUTTON key or a type-1000 widget
		// installs this one. If the helper cannot be built, the failure is only logged and
		// controller keeps its previous value, which is null on first use.
		try {
			controller = new EventHelper(activity);
			// The cast requires the helper's activity to be an HBBaseActivity; a
			// ClassCastException lands in the catch below.
			baseActivity = (HBBaseActivity) controller.getActivity();
			if (null != baseActivity) {
				baseActivity.setBackHandler(null);
			}
		} catch (Exception e) {
			Logger.error(TAG + " init ", e.getMessage());
		}
	}

	public void setActivity(Activity activity) {

		// Re-points the existing helper at another activity and clears that activity's back
		// handler, as initController does. controller must already exist. A non-HBBaseActivity
		// makes the cast throw to the caller, because this method has no catch.
		controller.attachActivity(activity);
		baseActivity = (HBBaseActivity) controller.getActivity();
		if (null != baseActivity) {
			baseActivity.setBackHandler(null);
		}

	}

	/**
	 * Set Event Config
	 * 
	 * @param eventConfig
	 */

	public void setEventConfig(ControlConfig eventConfig) {
		// The config is held by the helper, not by this class, and getEventConfig reads it back.
		// It must be set before handleSwipeEvent, the picker callbacks or onMessage look up
		// events.
		controller.setControlConfig(eventConfig);
	}

	public void setCurrentWidget(ControlWidget currentWidget) {
		this.currentWidget = currentWidget;
	}

	public void dispatchPushNotificationView(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {

		// Response rows come from getListResponseData, which prefers the top screen's pending
		// objects over the cached list. The caller's map becomes the action config, and no View is
		// passed.
		controller.callActionInit(bindingMap, controlObject, null, getListResponseData(), EventType.PUSH_NOTIFICATION_VIEW);

	}

	/**
	 * Walks the control's event map in insertion order and upper-cases each key into an EventType,
	 * so "load" and "LOAD" both match LOAD. Each key's value is cast to a map and passed to the
	 * handler chosen by the switch. Gesture keys first tag the gesture listener with their name
	 * and then call handleMarker. After the loop, handleMarker runs once more with a null map if
	 * the listener reports an action. A null config returns at once, and any exception ends the
	 * loop early and is only logged.
	 */
	public void handleControlEvents(ControlWidget controlObject, LinkedHashMap<String, Object> eventHandleConfig, ArrayList<Object> tableDataList) {

		if (eventHandleConfig == null)
			return;

		try {
			LinkedHashMap<String, Object> eventCase;
			// Only controls whose underlying object implements IMultiTouchGestureListener get a
			// listener. The gesture cases below skip setAction while it stays null.
			gestureListener = null;
			if (controlObject != null && IMultiTouchGestureListener.class.isInstance(controlObject.getControlAsObject())) {
				gestureListener = (IMultiTouchGestureListener) controlObject.getControlAsObject();
			}
			for (String str : eventHandleConfig.keySet()) {
				eventCase = (LinkedHashMap<String, Object>) eventHandleConfig.get(str);

				try {
					// valueOf throws IllegalArgumentException for an unknown name. The catch turns
					// that into a null type, which skips the switch, and shows a toast only while
					// Logger.enabled is set. The result goes into the shared eventType field,
					// which holds the last key's type once the loop ends.
					eventType = EventType.valueOf(str.toUpperCase());
				} catch (Exception e) {
					eventType = null;
					if (Logger.enabled) {
						Toast.makeText(activity, "Event doesn't exist" + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				// For widgets with control type id 1000, every key, known or not, is treated as a
				// back-button binding: its map is recorded as pending and this handler becomes the
				// activity's back handler. The branch runs once per key, so the last key's map is
				// the one kept. Nothing is recorded while baseActivity is null.
				if (controlObject != null && controlObject.getIntControlTypeId() == 1000) {
					if (null != baseActivity) {
						pendingEventMap = eventCase;
						pendingEventWidget = controlObject;
						baseActivity.setBackHandler(this);
					}
				} else if (eventType != null) {

					switch (eventType) {

					case LOAD:
						onLoadEvent(controlObject, eventCase, tableDataList);
						break;
					case BEGIN_EDITING:
						// The onbeginedit flag is written into the config map itself, so it
						// remains set on that map for any later pass.
						eventCase.put("onbeginedit", true);
						handlePaypal(controlObject, eventCase, tableDataList);
						break;
					case END_EDITING:
						eventCase.put("onbeginedit", true);
						// 44: search bar
						if (controlObject.getIntControlTypeId() == 44) {
							onSearchClicked(controlObject, eventCase, tableDataList);
						} else {
							handlePaypal(controlObject, eventCase, tableDataList);
						}
						break;
					case VIEW_WILL_APPEAR:
						// A missing or empty config is replaced with a fresh local map so that the
						// "#event" marker can still be added. The fresh map is not written back
						// into eventHandleConfig. The marker records which of the two appear
						// events fired, since both reach onViewAppearEvent.
						if (eventCase == null || eventCase.isEmpty())
							eventCase = new LinkedHashMap<String, Object>();
						eventCase.put("#event", eventType.name());
						onViewAppearEvent(controlObject, eventCase, tableDataList);
						break;
					case VIEW_DID_APPEAR:
						if (eventCase == null || eventCase.isEmpty())
							eventCase = new LinkedHashMap<String, Object>();
						eventCase.put("#event", eventType.name());
						onViewAppearEvent(controlObject, eventCase, tableDataList);
						break;
					case ON_GCM_REGISTRED_SUCCESS:
						onGcmRegistrationSuccess(controlObject, eventCase, tableDataList);
						break;
					case ON_GCM_REGISTRED_ERROR:
						onGcmRegistrationFailure(controlObject, eventCase, tableDataList);
						break;
					case TABLEROWSWIPE:
						handleLoad(controlObject, eventCase, tableDataList);
						break;
					case LONG_PRESS:
						handleLoad(controlObject, eventCase, tableDataList);
						break;
					case DOUBLE_CLICK:
						handleTableRefresh(controlObject, eventCase, tableDataList);
						break;
					case TABLE_LOAD_NEXT_PAGE:
						handleFingerGesture(controlObject, eventCase, tableDataList);
						break;
					case CLICK:
						handleLongPress(controlObject, eventCase, tableDataList);
						break;
					case TABLE_SELECT_ROW:
						onTableSelectRowEvent(controlObject, eventCase, tableDataList);
						break;
					case TABLE_SELECT_GROUP_ROW:
						onTableSelectGroupRowEvent(controlObject, eventCase, tableDataList);
						break;
					case TABLE_SWIPE_DELETE:
						handleLoad(controlObject, eventCase, tableDataList);
						break;
					case SWIPE:
						handleTap(controlObject, eventCase, tableDataList);
						break;
					case VALUECHANGED:
						handleSwipe(controlObject, eventCase, tableDataList);
						break;
					case TABLE_PULL_REFRESH:
						handleValueChanged(controlObject, eventCase, tableDataList);
						break;

					case ON_ALERT_DISMISSED:
						if (eventCase.containsKey("param_name") && eventCase.containsKey("alertDismissed")) {

						}
						break;
					case PHONE_CONTACT_ADDED:
						onContactsInserted(controlObject, eventCase, tableDataList);
						break;
					case PHONE_CONTACT_EDITED:
						onContactsUpdated(controlObject, eventCase, tableDataList);
						break;
					case TIME_COMPLETED:
						handleDoubleClick(controlObject, eventCase);
						break;

					case PAYPAL_FAIL:

						// The PayPal result is dispatched only while the PAYPAL_INIT_CALLABCK
						// marker is present, and the marker is removed afterwards. The same config
						// therefore does not fire again on a later pass unless the marker is set
						// anew.
						if (eventCase != null && eventCase.containsKey("PAYPAL_INIT_CALLABCK")) {
							onPaypalFail(controlObject, eventCase, tableDataList);
							eventCase.remove("PAYPAL_INIT_CALLABCK");
						}
						break;

					case PAYPAL_SUCCESS:

						if (eventCase != null && eventCase.containsKey("PAYPAL_INIT_CALLABCK")) {
							onPaypalSuccess(controlObject, eventCase, tableDataList);
							eventCase.remove("PAYPAL_INIT_CALLABCK");
						}
						break;

					case ON_PICTURE_TAKEN:
						onPictureTaken(controlObject, eventCase);
						break;
					case RESET_PREVIEW:
						onResetPreview(controlObject, eventCase);
						break;
					case MARKER_WINDOW_CLICK:
						onMarkerWindowClick(controlObject, eventCase, tableDataList);
						break;
					case MARKER_CLICK:
						onMarkerClick(controlObject, eventCase, tableDataList);
						break;
					case MARKER_DRAG:
						onMarkerDrag(controlObject, eventCase, tableDataList);
						break;
					case TEXT_CLEARED:
						// Instead of dispatching anything, a search bar registers this handler as
						// its text-clear listener. The later onTextClear callback then forwards
						// the clear to the helper.
						if (controlObject != null && controlObject.getIntControlTypeId() == 44) {
							CITSearchBar searchBar = (CITSearchBar) controlObject.getControlAsObject();
							if (searchBar != null)
								searchBar.setTextClearListner(this);
						}
						break;

					case SEARCH_CLICKED:
						onSearchClicked(controlObject, eventCase, tableDataList);
						break;
					case ON_SINGLE_FINGER_SWIPE_LEFT:
						// Each gesture case tags the listener with the event's enum name before
						// handleMarker runs the config, and the same two steps repeat for every
						// finger gesture below.
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_SINGLE_FINGER_SWIPE_LEFT));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_DOUBLE_FINGER_SWIPE_DOWN:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_DOUBLE_FINGER_SWIPE_DOWN));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case DOUBLE_FINGER_TRIPLE_TAP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.DOUBLE_FINGER_TRIPLE_TAP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case DOUBLE_FINGER_DOUBLE_TAP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.DOUBLE_FINGER_DOUBLE_TAP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_DOUBLE_FINGER_SWIPE_UP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_DOUBLE_FINGER_SWIPE_UP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_SINGLE_FINGER_SWIPE_UP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_SINGLE_FINGER_SWIPE_UP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_DOUBLE_FINGER_SWIPE_RIGHT:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_DOUBLE_FINGER_SWIPE_RIGHT));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case DOUBLE_FINGER_SINGLE_TAP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.DOUBLE_FINGER_SINGLE_TAP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case SINGLE_FINGER_TRIPLE_TAP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.SINGLE_FINGER_TRIPLE_TAP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_DOUBLE_FINGER_SWIPE_LEFT:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_DOUBLE_FINGER_SWIPE_LEFT));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_SINGLE_FINGER_SWIPE_DOWN:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_SINGLE_FINGER_SWIPE_DOWN));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case SINGLE_FINGER_DOUBLE_TAP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.SINGLE_FINGER_DOUBLE_TAP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case SINGLE_FINGER_SINGLE_TAP:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.SINGLE_FINGER_SINGLE_TAP));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_SINGLE_FINGER_LONG_PRESS:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_SINGLE_FINGER_LONG_PRESS));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case ON_SINGLE_FINGER_SWIPE_RIGHT:
						if (gestureListener != null) {
							gestureListener.setAction(String.valueOf(EventType.ON_SINGLE_FINGER_SWIPE_RIGHT));
						}
						handleMarker(controlObject, eventCase, tableDataList);
						break;
					case DEVICE_BACK_BUTTON:
						// The back-button config is only recorded here. It runs later, when
						// onComplete replays pendingEventWidget and pendingEventMap through
						// dispatchPendingEvent.
						if (null != baseActivity) {
							pendingEventMap = eventCase;
							pendingEventWidget = controlObject;
							baseActivity.setBackHandler(this);
						}
						break;
					default:
						break;
					}
				}
			}
			// Once all keys are processed, a listener that holds a recorded action gets one extra
			// handleMarker call with a null map, whatever the last key was.
			if (gestureListener != null && gestureListener.isActionExists()) {
				handleMarker(controlObject, null, tableDataList);
			}

		} catch (Exception e) {
			Logger.error(TAG + " initEventHandler() ", e.getMessage());
		}
	}

	public void dispatchPageEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) throws ConfigException {
		controller.onEndEditing(controlObject, bindingMap, responseList);

	}

	/**
	 * Builds the parameter tree that onPickerClicked passes to redirect. For the arguments
	 * "imageview_detailview" and "gallery" the result is {parameter: {animation_on_screen:
	 * {source_type: Static, source_value: imageview_detailview}, pop: {Static, "false"},
	 * pop_if_loaded: {Static, "false"}, internal_key_types: "gallery"}}. Each call returns new
	 * maps.
	 */
	private LinkedHashMap<String, Object> buildAnimationParams(String animationOnScreenValue, String internalKeyTypes) {

		LinkedHashMap<String, Object> parameters = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> animationDetails = new LinkedHashMap<String, Object>();
		animationDetails.put("source_type", "Static");
		animationDetails.put("source_value", animationOnScreenValue);
		parameters.put("animation_on_screen", animationDetails);
		LinkedHashMap<String, Object> popDetails = new LinkedHashMap<String, Object>();
		popDetails.put("source_type", "Static");
		popDetails.put("source_value", "false");
		parameters.put("pop", popDetails);
		// pop_if_loaded gets its own map, so the two entries do not share one instance, and
		// changing one leaves the other intact.
		popDetails = new LinkedHashMap<String, Object>();
		popDetails.put("source_type", "Static");
		popDetails.put("source_value", "false");
		parameters.put("pop_if_loaded", popDetails);
		LinkedHashMap<String, Object> parameterParent = new LinkedHashMap<String, Object>();
		// internal_key_types is stored as a plain string, unlike the source_type and source_value
		// maps above.
		parameters.put("internal_key_types", internalKeyTypes);
		parameterParent.put("parameter", parameters);

		return parameterParent;
	}

	protected void dispatchLayoutEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, View v, ArrayList<Object> responseList) {
		controller.onDoubleClick(controlObject, bindingMap, v, responseList);
	}

	public void dispatchPendingEvent(ControlWidget controlObject, LinkedHashMap<String, Object> map, ArrayList<Object> responseList) {
		// Replays the recorded pendingEventWidget and pendingEventMap rather than the widget and
		// map passed in. Both are null if no back-button binding has been recorded.
		controller.bindDeviceBackButton(pendingEventWidget, pendingEventMap, responseList);

	}

	public void dispatchDeviceEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) throws ConfigException {
		controller.onBeginEditing(controlObject, bindingMap, responseList);

	}

	protected void dispatchClickEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, View v, ArrayList<Object> responseList) {

		controller.onTableSelectRow(controlObject, bindingMap, v, responseList);
	}

	private void dispatchPickerCancel(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		// Reached only from onImagePickerCancel, with the PICKER_CANCEL section of the picker's
		// config.
		controller.onPickerCancel(controlObject, bindingMap);
	}

	protected void dispatchNavigationEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> cases) {
		// Reached from onImagePickerDone with the IMAGE_PICKED section of the config, always with
		// null rows.
		controller.onImagePicked(controlObject, bindingMap, cases);

	}

	protected void dispatchDataEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, View v, ArrayList<Object> responseList) {

		controller.onTableRowSelected(controlObject, bindingMap, v, responseList);
	}

	protected void dispatchViewEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, View v, ArrayList<Object> responseList) {

		controller.onControlClicked(controlObject, bindingMap, v, responseList);
	}

	public void dispatchMapEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		controller.onAlertDismissed(controlObject, bindingMap);

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onTextClear(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		// Called back by a search bar after the TEXT_CLEARED case in handleControlEvents
		// registered this handler on it.
		controller.onTextClear(controlObject, bindingMap, responseList);
	}

	public void onContactsSelected(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {

		// A failure in the helper is logged instead of propagating to the contact picker.
		try {
			controller.onContactSelected(controlObject, bindingMap, responseList);
		} catch (Exception e) {
			Logger.error(TAG + " onContactsSelectedEvent ", e.getMessage());
		}
	}

	public void onContactsUpdated(ControlWidget controlObject, LinkedHashMap<String, Object> mBindingMap, ArrayList<Object> mResponseData) {

		try {
			// Runs only while the config carries the contactEdited marker, then removes it so each
			// marker triggers once. If the helper throws, the removal is skipped, the marker
			// stays, and the failure is logged.
			if (mBindingMap != null && mBindingMap.containsKey("contactEdited")) {
				controller.onContactEdited(controlObject, mBindingMap, mResponseData);
				mBindingMap.remove("contactEdited");
			}
		} catch (Exception e) {
			Logger.error(TAG + " onContactsUpdateEvent ", e.getMessage());
		}

	}

	public void onContactsInserted(ControlWidget controlObject, LinkedHashMap<String, Object> mBindingMap, ArrayList<Object> mResponseData) {

		try {
			// Same one-shot gate as onContactsUpdated, using the contactAdded marker and the
			// helper's onContactAdded.
			if (mBindingMap != null && mBindingMap.containsKey("contactAdded")) {
				controller.onContactAdded(controlObject, mBindingMap, mResponseData);
				mBindingMap.remove("contactAdded");
			}
		} catch (Exception e) {
			Logger.error(TAG + " onContactsInsertedEvent ", e.getMessage());
		}

	}

	public ContactsCallback getContactsCallback() {
		// The helper itself is returned as the contacts callback, so contact results go to it
		// directly rather than through this class.
		return getController();
	}

	public void onGcmRegistrationSuccess(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		// Fires only when gcm_registration_called is present and its string form is "true" in any
		// letter case, as Boolean.valueOf requires; values such as "yes" or "1" do not count. The
		// marker is removed afterwards, so a later pass over the same config does not repeat the
		// call.
		if (bindingMap != null && bindingMap.containsKey("gcm_registration_called")
				&& Boolean.valueOf(String.valueOf(bindingMap.get("gcm_registration_called")))) {

			controller.onGcmRegisteredSuccess(controlObject, bindingMap, responseList);

			bindingMap.remove("gcm_registration_called");
		}

	}

	public void onGcmRegistrationFailure(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {

		// Same gate and one-shot removal as onGcmRegistrationSuccess, but it leads to the helper's
		// error path.
		if (bindingMap != null && bindingMap.containsKey("gcm_registration_called")
				&& Boolean.valueOf(String.valueOf(bindingMap.get("gcm_registration_called")))) {

			controller.onGcmRegisteredError(controlObject, bindingMap, responseList);

			bindingMap.remove("gcm_registration_called");
		}
	}

	public void onLoadEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {

		controller.onLoad(controlObject, bindingMap, responseList);

	}

	public void onViewAppearEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseData) {

		// Serves both VIEW_WILL_APPEAR and VIEW_DID_APPEAR. The "#event" entry set in
		// handleControlEvents tells the two apart.
		controller.onEventValue(controlObject, bindingMap, responseData);
	}

	public void onNavigationEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.onSearchCancelled(controlObject, bindingMap, responseList);
	}

	public void onPaypalSuccess(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.onPaypalSuccess(controlObject, bindingMap, responseList);
	}

	public void onPaypalFail(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.onPaypalFail(controlObject, bindingMap, responseList);
	}

	public void onPictureTaken(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		controller.bindPictureTaken(controlObject, bindingMap);
	}

	public void onResetPreview(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		controller.onCameraReset(controlObject, bindingMap);
	}

	public void onMarkerWindowClick(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.bindMarkerInfoClick(controlObject, bindingMap, responseList);
	}

	public void onMarkerClick(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.bindMapMarkerClick(controlObject, bindingMap, responseList);
	}

	public void onMarkerDrag(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.bindMarkerDrag(controlObject, bindingMap, responseList);
	}

	public void onSearchClicked(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.bindSearchEditorAction(controlObject, bindingMap, responseList);
	}

	public CITSearchBar.ICITSearchBarListener getSearchBarListener() {
		// As with getContactsCallback, the helper itself is returned as the search bar listener.
		return getController();
	}

	public void onListItemActionClickCallBack(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.onListItemActionClick(controlObject, bindingMap, responseList);

	}

	public void onTextEditEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) throws ConfigException {
		controller.onSearchClicked(controlObject, bindingMap, responseList);
	}

	public ControlWidget getCurrentWidget() {
		return currentWidget;
	}

	/**
	 * This method and the handle* overrides below fill in EventHandler's hooks by calling the
	 * helper method of the same name. The picker and calendar callbacks use handleClick to run
	 * their PICKER_DONE configs.
	 */
	@Override
	protected void handleClick(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleClick(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handleSwipe(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleSwipe(controlObject, mapEvents, mResponseData);
	}

	@Override
	protected void handleDoubleClick(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents) {
		controller.handleDoubleClick(controlObject, mapEvents);
	}

	@Override
	void handleLongPress(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleLongPress(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handleTableRefresh(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleTableRefresh(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handleLoad(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleLoad(controlObject, mapEvents, mResponseData);

	}

	/**
	 * Package-private; reached from the TABLE_SELECT_GROUP_ROW case in handleControlEvents.
	 */
	void onTableSelectGroupRowEvent(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.bindGroupClick(controlObject, mapEvents, mResponseData);
	}

	public void onTableSelectRowEvent(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.bindChildAndItemClicks(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handleMarker(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleMarker(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handleValueChanged(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleValueChanged(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handleTap(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {

		controller.handleTap(controlObject, mapEvents, mResponseData);

	}

	@Override
	void handleFingerGesture(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleFingerGesture(controlObject, mapEvents, mResponseData);
	}

	@Override
	protected void handleBarcode(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handleBarcode(controlObject, mapEvents, mResponseData);
	}

	@Override
	void handlePaypal(ControlWidget controlObject, LinkedHashMap<String, Object> mapEvents, ArrayList<Object> mResponseData) {
		controller.handlePaypal(controlObject, mapEvents, mResponseData);
	}

	public void onTimerEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList) {
		controller.onAlertButtonClicked(controlObject, bindingMap, responseList);
	}

	@Override
	public void onLocationCallBack(EventType event, ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		try {
			// keeps the ConfigException handler reachable
			if (false) {
				throw (ConfigException) null;
			}
			// Sets locationresultreceived to whether the key already existed, and the put itself
			// creates the key. The first callback on a map therefore stores false, and every later
			// one on the same map stores true.
			bindingMap.put("locationresultreceived", bindingMap.containsKey("locationresultreceived"));
			switch (event) {
			case LOCATION_SUCCESS:
				onLocationSuccess(controlObject, bindingMap);
				break;
			case LOCATION_ERROR:
				onLocationError(controlObject, bindingMap);
				break;
			default:
				break;
			}

		} catch (ConfigException e) {
			Logger.error(TAG + " onLocationCallBack ", e.getMessage());
		}

	}

	public void onLocationSuccess(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		controller.onLocationSuccess(controlObject, bindingMap);
	}

	public void onLocationError(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap) {
		controller.onLocationError(controlObject, bindingMap);
	}

	@Override
	public void onDateSet(HBDateTimePicker picker, Calendar calender, Date birthDate, int age, String yearType, String birthMonth, int hourOfDay,
			int minute, String strAmPm, String strMinute, String formaDateTime) {
		try {

			ControlDataHandler controlDataStore = controller.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
			getParametersHandler().storeParameter(picker.getCommonHbControlDetails().getControlIDText(), formaDateTime, "0");

			LinkedHashMap<String, Object> eventCase;

			// The receiver id changes only where the control-data value lands. The parameter above
			// is always keyed by the picker's own id.
			if (!TextUtils.isEmpty(picker.getReceiverID())) {
				controlDataStore.storeValue(picker.getReceiverID(), formaDateTime);
			} else {
				controlDataStore.storeValue(picker.getCommonHbControlDetails().getControlIDText(), formaDateTime);
			}

			Map<String, ControlWidget> mWidgets = null;
			if (controller.getBaseActivity().getTopScreen() != null) {
				mWidgets = controller.getBaseActivity().getTopScreen().getControlWidgets();
			}
			if (mWidgets != null && mWidgets.containsKey(picker.getCommonHbControlDetails().getControlIDText())) {
				eventCase = controller.getControlConfig().getEvents(picker.getCommonHbControlDetails().getControlIDText());
				if (eventCase != null && eventCase.containsKey("PICKER_DONE")) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_DONE");
					handleClick(mWidgets.get(picker.getCommonHbControlDetails().getControlIDText()), eventCase, null);
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " onDateSet ", e.getMessage());

		}
	}

	@Override
	public void onTimeSet(HBDateTimePicker arg0, int hourOfDay, int minute, int second, String strFormattedTime, String strFormattedTime24Hr) {
		try {
			ControlDataHandler controlDataStore = controller.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
			getParametersHandler().storeParameter(arg0.getCommonHbControlDetails().getControlIDText(), strFormattedTime24Hr, "0");

			LinkedHashMap<String, Object> eventCase;

			if (TextUtils.isEmpty(arg0.getReceiverID())) {
				controlDataStore.storeValue(arg0.getCommonHbControlDetails().getControlIDText(), strFormattedTime24Hr);
			} else {
				controlDataStore.storeValue(arg0.getReceiverID(), strFormattedTime24Hr);
			}

			Map<String, ControlWidget> mWidgets = null;
			if (controller.getBaseActivity().getTopScreen() != null) {
				mWidgets = controller.getBaseActivity().getTopScreen().getControlWidgets();
			}
			if (mWidgets != null && mWidgets.containsKey(arg0.getCommonHbControlDetails().getControlIDText())) {
				eventCase = controller.getControlConfig().getEvents(arg0.getCommonHbControlDetails().getControlIDText());
				if (eventCase != null && eventCase.containsKey("PICKER_DONE")) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_DONE");
					handleClick(mWidgets.get(arg0.getCommonHbControlDetails().getControlIDText()), eventCase, null);
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " onDateTimeSet ", e.getMessage());
		}

	}

	@Override
	public void onDateTimeSet(HBDateTimePicker arg0, Calendar calender, Date date, int year, String yearType, String month, int days, int httime,
			String hours, String miniutes, int timetype, int hoursmins, int days2, int months, String hrstring, String validation) {
		try {
			ControlDataHandler controlDataStore = controller.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
			getParametersHandler().storeParameter(arg0.getCommonHbControlDetails().getControlIDText(), validation, "0");

			LinkedHashMap<String, Object> eventCase;

			if (TextUtils.isEmpty(arg0.getReceiverID())) {
				controlDataStore.storeValue(arg0.getCommonHbControlDetails().getControlIDText(), validation);
			} else {
				controlDataStore.storeValue(arg0.getReceiverID(), validation);
			}

			Map<String, ControlWidget> mWidgets = null;
			if (controller.getBaseActivity().getTopScreen() != null) {
				mWidgets = controller.getBaseActivity().getTopScreen().getControlWidgets();
			}
			if (mWidgets != null && mWidgets.containsKey(arg0.getCommonHbControlDetails().getControlIDText())) {
				eventCase = controller.getControlConfig().getEvents(arg0.getCommonHbControlDetails().getControlIDText());
				if (eventCase != null && eventCase.containsKey("PICKER_DONE")) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_DONE");
					handleClick(mWidgets.get(arg0.getCommonHbControlDetails().getControlIDText()), eventCase, null);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " onDateTimeSet ", e.getMessage());
		}

	}

	@Override
	public void onImagePickerCancel(HBImagePicker arg0, ControlWidget hbControlObj) {

		try {
			if (arg0 != null && controller.getBaseActivity().getTopScreen() != null && controller.getBaseActivity().getTopScreen().getControlWidgets() != null
					&& controller.getBaseActivity().getTopScreen().getControlWidgets().containsKey(arg0.getCommonHbControlDetails().getControlIDText())) {

				LinkedHashMap<String, Object> eventCase = controller.getControlConfig().getEvents(arg0.getCommonHbControlDetails().getControlIDText());
				if (eventCase != null && eventCase.containsKey("PICKER_CANCEL")) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_CANCEL");
					dispatchPickerCancel(hbControlObj, eventCase);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void applyPickedImage(String receiverIDTmp, Bitmap bitmap, HBImagePicker.FileDataPost imageData) {
		try {

			if (controller.getBaseActivity() != null && controller.getBaseActivity().getTopScreen() != null) {
				// getControlWidgets() is assumed non-null here. A null map is caught and logged like any
				// other failure.
				ControlWidget widget = controller.getBaseActivity().getTopScreen().getControlWidgets().get(receiverIDTmp);
				if (widget != null && bitmap != null) {
					// control type ids: 2 button, 17 image button, 19 image view
					switch (widget.getIntControlTypeId()) {
					case 19:
						HBImageView imageView = (HBImageView) widget.getControlAsObject();
						if (imageView != null) {
							imageView.setData(imageData.filePath, getController().getControlDetails());
							imageView.setFileData(imageData);
							imageView.setBackground(null);
						}
						break;
					case 17:
						HBImageButton imageButton = (HBImageButton) widget.getControlAsObject();
						if (imageButton != null) {
							imageButton.setData(imageData.filePath, getController().getControlDetails());
							imageButton.setFileData(imageData);
							imageButton.setBackground(null);
						}
						break;
					case 2:
						HBButton button = (HBButton) widget.getControlAsObject();
						if (button != null) {
							button.setText("");
							// setBackground needs API 16, JELLY_BEAN, which the TargetApi
							// annotation covers. Older devices use the deprecated
							// setBackgroundDrawable instead.
							if (Build.VERSION.SDK_INT > 15) {
								button.setBackground(new BitmapDrawable(controller.getBaseActivity().getResources(), bitmap));
							} else {
								button.setBackgroundDrawable(new BitmapDrawable(controller.getBaseActivity().getResources(), bitmap));
							}
						}

						break;

					default:
						// The control object is cast to View before the null check. A non-View
						// object throws ClassCastException, which the outer catch logs.
						View control = (View) widget.getControlAsObject();
						if (ICommonControlWork.class.isInstance(widget.getControlAsObject())) {
							((ICommonControlWork) widget.getControlAsObject()).setData(
									TextUtils.isEmpty(imageData.filePath) ? imageData.base64 : imageData.filePath, controller.getControlDetails());
						}
						if (control != null) {
							if (Build.VERSION.SDK_INT > 15) {
								control.setBackground(new BitmapDrawable(controller.getBaseActivity().getResources(), bitmap));
							} else {
								control.setBackgroundDrawable(new BitmapDrawable(controller.getBaseActivity().getResources(), bitmap));
							}
						}
						break;

					}

				} else {
					if (widget != null && ICommonControlWork.class.isInstance(widget.getControlAsObject())) {
						// In this branch every ICommonControlWork widget ends with setData on the
						// path, or on the base64 data when the path is empty. Types 19 and 17
						// first get the file data and a cleared background.
						switch (widget.getIntControlTypeId()) {
						case 19:
							HBImageView imageView = (HBImageView) widget.getControlAsObject();
							if (imageView != null) {
								imageView.setFileData(imageData);
								imageView.setBackground(null);
							}
							break;
						case 17:
							HBImageButton imageButton = (HBImageButton) widget.getControlAsObject();
							if (imageButton != null) {
								imageButton.setFileData(imageData);
								imageButton.setBackground(null);
							}
							break;
						}
						((ICommonControlWork) widget.getControlAsObject()).setData(
								TextUtils.isEmpty(imageData.filePath) ? imageData.base64 : imageData.filePath, controller.getControlDetails());

					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " setControlDetails ", e.getMessage());

		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onImagePickerDone(HBImagePicker arg0, ControlWidget eventFiredHBWidget) {
		try {
			// keeps the ConfigException handler reachable
			if (false) {
				throw (ConfigException) null;
			}

			if (arg0 != null && controller.getBaseActivity().getTopScreen() != null && controller.getBaseActivity().getTopScreen().getControlWidgets() != null) {
				onValueChangeCallBack(arg0);
				if (!TextUtils.isEmpty(arg0.getHbReceiverId())) {
					if (arg0.getHbReceiverId().contains("|||")) {
					}
					// ArrayUtils.split is given "|||" and the receiver id. Each resulting id is
					// trimmed and receives the same bitmap and file data.
					String[] array = ArrayUtils.split("|||", arg0.getHbReceiverId());
					for (String id : array) {
						applyPickedImage(id.trim(), arg0.getDataBitmap(), arg0.getImageData());
					}
				}

				// The IMAGE_PICKED config is looked up under the picker's source id when it has
				// one, else under its own control id. The event runs only if that id names a
				// widget of the top screen.
				String receiverIDTmp = "";
				if (TextUtils.isEmpty(arg0.getSource_id())) {
					receiverIDTmp = arg0.getCommonHbControlDetails().getControlIDText();
				} else {
					receiverIDTmp = arg0.getSource_id();
				}

				if (controller.getBaseActivity().getTopScreen().getControlWidgets().containsKey(receiverIDTmp)) {
					LinkedHashMap<String, Object> eventCase = controller.getControlConfig().getEvents(receiverIDTmp);
					if (eventCase != null && eventCase.containsKey("IMAGE_PICKED")) {
						eventCase = (LinkedHashMap<String, Object>) eventCase.get("IMAGE_PICKED");
						dispatchNavigationEvent(controller.getBaseActivity().getTopScreen().getControlWidgets().get(receiverIDTmp), eventCase, null);

					}

				}
				// eventFiredHBWidget must be non-null here. It is stored on the top screen under
				// the picker's control id through putControlWidget.
				eventFiredHBWidget.setData(String.valueOf(arg0.getText()));
				eventFiredHBWidget.setControlAsObject(arg0.getControlObject());
				getController().getBaseActivity().getTopScreen().putControlWidget(arg0.getCommonHbControlDetails().getControlIDText(), eventFiredHBWidget);

			}

		} catch (ConfigException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only ConfigException is caught, so a missing top screen or handler reaches the caller. The
	 * updated widget is written both into the getControlWidgets() map and through putControlWidget.
	 */
	@Override
	public void onDateSelected(HBCalendarView arg0, Date date, Calendar arg2, String formattedDate, String formattedDateTime) {

		try {
			// keeps the ConfigException handler reachable
			if (false) {
				throw (ConfigException) null;
			}

			ControlDataHandler controlDataStore = controller.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();

			// The formatted date-time goes into control data under the receiver id when one is
			// set, else under the calendar's own id.
			if (TextUtils.isEmpty(arg0.getReceiverID())) {

				controlDataStore.storeValue(arg0.getCommonHbControlDetails().getControlIDText(), formattedDateTime);
			} else {

				controlDataStore.storeValue(arg0.getReceiverID(), formattedDateTime);
			}

			if (controller.getBaseActivity().getTopScreen().getControlWidgets() != null
					&& controller.getBaseActivity().getTopScreen().getControlWidgets().containsKey(arg0.getCommonHbControlDetails().getControlIDText())) {
				ControlWidget controlWidget = controller.getBaseActivity().getTopScreen().getControlWidgets().get(arg0.getCommonHbControlDetails().getControlIDText());
				if (controlWidget != null) {
					// The widget itself is refreshed from the calendar's getData(), while control
					// data above received formattedDateTime.
					controlWidget.setData(arg0.getData());
				}
				controller.getBaseActivity().getTopScreen().getControlWidgets().put(controlWidget.getStrIdText(), controlWidget);
				controller.getBaseActivity().getTopScreen().putControlWidget(controlWidget.getStrIdText(), controlWidget);

				LinkedHashMap<String, Object> eventCase = controller.getControlConfig().getEvents(arg0.getCommonHbControlDetails().getControlIDText());

				if (eventCase != null && eventCase.containsKey("PICKER_DONE")) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_DONE");
					// PICKER_DONE runs against the refreshed widget with no response rows.
					handleClick(controlWidget, eventCase, null);
				}
			}

		} catch (ConfigException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPickerCancel() {
	}

	@Override
	public void onPickerClicked(ICommonControlWork work) {
		try {
			if (!TextUtils.isEmpty(work.getCommonHbControlDetails().getListViewId())) {
				ControlWidget listWidget = controller.getBaseActivity().getTopScreen().getControlWidgets().get(work.getCommonHbControlDetails().getListViewId());
				if (listWidget != null && IListCollectionControlWork.class.isInstance(listWidget.getControlAsObject())) {
					IListCollectionControlWork listWork = (IListCollectionControlWork) listWidget.getControlAsObject();
					int position = listWork.getPositionForViewCollections((View) work.getControlObject());
					listWork.setSelectedRowItemPosition(position);
					View selectedRow = listWork.getChildAtForSelectedRow(position);
					controller.retrieveControlDetails(selectedRow);
					if (HBImageView.class.isInstance(work.getControlObject())) {
						HBImageView imageView = (HBImageView) work.getControlObject();
						if (imageView.isDetailImageRequired()) {
							LinkedHashMap<String, Object> detailData = new LinkedHashMap<String, Object>();
							// The position is stored as a string. hbDetailImageData falls back to
							// the control's hbData when the image view has no detail image data of
							// its own.
							detailData.put("##imageview_captionview_id_position##", "" + position);
							detailData.put("hbDetailImageData",
									TextUtils.isEmpty(imageView.getHbDetailImageData()) ? imageView.getCommonHbControlDetails().getHbData()
											: imageView.getHbDetailImageData());
							detailData.put("##hbCaptionViewResourceId##", imageView.getHbCaptionViewResourceId());
							detailData.put("data", listWork.getListCollectionData());
							detailData.put("##configurationname##", controller.getBaseActivity().getTopScreen().getLayoutName());
							ArrayList<Object> detailList = new ArrayList<Object>();
							detailList.add(detailData);
							getController().getActionHandler().redirect(listWidget, buildAnimationParams("imageview_detailview", "gallery"), detailList);
						}
					}
				} else {
					// A list view id that names no list-collection widget falls back to the
					// single-item form, the same as having no list view id.
					ControlWidget widget = getController().getBaseActivity().getTopScreen().getControlWidgets().get(work.getCommonHbControlDetails().getControlIDText());
					if (HBImageView.class.isInstance(work.getControlObject())) {
						HBImageView imageView = (HBImageView) work.getControlObject();
						if (imageView.isDetailImageRequired()) {
							LinkedHashMap<String, Object> detailData = new LinkedHashMap<String, Object>();
							ArrayList<Object> data = new ArrayList<Object>();
							data.add(work.getMapData());
							// In the single-item form, hbDetailImageData holds the control's id
							// text rather than image data.
							detailData.put("hbDetailImageData", work.getCommonHbControlDetails().getControlIDText());
							detailData.put("##hbCaptionViewResourceId##", imageView.getHbCaptionViewResourceId());
							detailData.put("##imageview_captionview_id_position##", "0");
							detailData.put("##configurationname##", controller.getBaseActivity().getTopScreen().getLayoutName());
							detailData.put("data", data);
							ArrayList<Object> detailList = new ArrayList<Object>();
							detailList.add(detailData);
							getController().getActionHandler().redirect(widget, buildAnimationParams("imageview_detailview", "gallery"), detailList);
						}
					}
				}
			} else {
				ControlWidget widget = getController().getBaseActivity().getTopScreen().getControlWidgets().get(work.getCommonHbControlDetails().getControlIDText());
				if (HBImageView.class.isInstance(work.getControlObject())) {
					HBImageView imageView = (HBImageView) work.getControlObject();
					if (imageView.isDetailImageRequired()) {
						LinkedHashMap<String, Object> detailData = new LinkedHashMap<String, Object>();
						ArrayList<Object> data = new ArrayList<Object>();
						data.add(work.getMapData());
						detailData.put("hbDetailImageData", work.getCommonHbControlDetails().getControlIDText());
						detailData.put("##hbCaptionViewResourceId##", imageView.getHbCaptionViewResourceId());
						detailData.put("##imageview_captionview_id_position##", "0");
						detailData.put("##configurationname##", controller.getBaseActivity().getTopScreen().getLayoutName());
						detailData.put("data", data);
						ArrayList<Object> detailList = new ArrayList<Object>();
						detailList.add(detailData);
						getController().getActionHandler().redirect(widget, buildAnimationParams("imageview_detailview", "gallery"), detailList);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings({ "static-access" })
	@Override
	public void onPickerDoneCallBack(ICommonControlWork m, ArrayList<Object> eventData, boolean isMultiselect, int layoutType, String layoutKey,
			String validation, String[] selectedRowNumber, String[] columnNames, String[] firstRow, int position, String itemName) {
		try {
			// keeps the ConfigException handler reachable
			if (false) {
				throw (ConfigException) null;
			}

			int viewId = 0;

			LinkedHashMap<String, Object> value = null;
			ArrayList<Object> activeData = null;

			// viewId is fixed at 1, so the block below runs only for position 1.
			viewId = Integer.parseInt("1");

			if (viewId == position) {
				// With no event data the result is a single synthetic row. For example, position 1
				// and itemName "Done" give [{selectedButtonIndex: 1, selectedButtonTitle:
				// "Done"}].
				if (eventData == null || eventData.isEmpty()) {
					if (value == null) {
						value = new LinkedHashMap<String, Object>();
					}
					value.put("selectedButtonIndex", position);
					value.put("selectedButtonTitle", itemName);
					if (activeData == null) {
						activeData = new ArrayList<Object>();
					}
					activeData.add(value);
				} else {
					// For single select, each entry of selectedRowNumber is parsed as an index
					// into eventData, so {"0", "2"} picks rows 0 and 2. Map rows are tagged in
					// place, which changes eventData itself. A non-numeric or out-of-range entry
					// throws, and because only ConfigException is caught, it reaches the caller.
					if (!isMultiselect) {
						activeData = new ArrayList<Object>();
						for (int i = 0, len = selectedRowNumber.length; i < len; i++) {
							Object object = eventData.get(Integer.parseInt(selectedRowNumber[i]));
							if (LinkedHashMap.class.isInstance(object)) {
								LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) object;
								object = map;
								map.put("selectedButtonIndex", position);
								map.put("selectedButtonTitle", itemName);
							}
							activeData.add(object);
						}
					} else {
						// For multi select, only the first row of eventData is tagged and passed
						// on. If that row is not a map, activeData stays null.
						if (eventData != null && eventData.size() > 0) {
							Object obj = eventData.get(0);
							if (LinkedHashMap.class.isInstance(obj)) {
								activeData = new ArrayList<Object>();
								LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) obj;
								map.put("selectedButtonIndex", position);
								map.put("selectedButtonTitle", itemName);
								activeData.add(map);
							}
						}
					}
				}
			}
			// List-bound pickers write their value back into the selected row for every position
			// except 0.
			if (!TextUtils.isEmpty(m.getCommonHbControlDetails().getListViewId()) && Integer.parseInt("0") != position) {
				onValueChangeCallBack(m);
			}

			ControlDataHandler controlDataStore = controller.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
			String receiver = "";
			if (HBCustomPickerView.class.isInstance(m.getControlObject())) {
				receiver = ((HBCustomPickerView) m.getControlObject()).getHbReceiverControls();
			} else if (HBMultipleSelectionPicker.class.isInstance(m.getControlObject())) {
				receiver = ((HBMultipleSelectionPicker) m.getControlObject()).getHbReceiverControls();
			}

			if (!TextUtils.isEmpty(receiver)) {
				// Position 2 stores an empty string for the receiver, and every other position
				// stores layoutKey. Only HBCustomPickerView and HBMultipleSelectionPicker supply a
				// receiver; for other controls it stays empty and nothing is stored.
				controlDataStore.storeValue(receiver, position == 2 ? "" : layoutKey);
			}

			Map<String, ControlWidget> widgets = getController().getBaseActivity().getTopScreen().getControlWidgets();
			// The widget registered under the picker's id gets the picker as its control object
			// before PICKER_DONE runs.
			if ((widgets).containsKey(m.getCommonHbControlDetails().getControlIDText())) {
				widgets.get(m.getCommonHbControlDetails().getControlIDText()).setControlAsObject((Object) m);
			}

			if (widgets != null && widgets.containsKey(m.getCommonHbControlDetails().getControlIDText())) {
				LinkedHashMap<String, Object> eventCase = controller.getControlConfig().getEvents(m.getCommonHbControlDetails().getControlIDText());
				if (eventCase != null && eventCase.containsKey("PICKER_DONE") && Integer.parseInt("1") == position) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_DONE");
					handleClick(widgets.get(m.getCommonHbControlDetails().getControlIDText()), eventCase, activeData);
				}
			}
		} catch (ConfigException e) {
			Logger.error(TAG + " onPickerDoneCallBack ", e.getMessage());
		}

	}

	@Override
	public void onValueChangeCallBack(ICommonControlWork val) {

		if (val != null && !TextUtils.isEmpty(val.getCommonHbControlDetails().getListViewId())) {

			ControlWidget cWidget = controller.getBaseActivity().getTopScreen().getControlWidgets().get(val.getCommonHbControlDetails().getListViewId());
			if (cWidget != null && IListCollectionControlWork.class.isInstance(cWidget.getControlAsObject())) {

				IListCollectionControlWork work = (IListCollectionControlWork) cWidget.getControlAsObject();

				int pos = work.getSelectedRowItemPosition();
				ArrayList<Object> data = work.getListCollectionData();
				if (data != null && pos > -1) {
					LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) data.get(pos);
					if (map == null) {
						map = new LinkedHashMap<String, Object>();
					}
					map.put(val.getCommonHbControlDetails().getHbData(), val.getDataFromControl());
					data.set(pos, map);
					work.updateListData(data);
					work.setData(data);
				}

			}
		}
	}

	@Override
	void dispatchEvent(ControlWidget controlObject, LinkedHashMap<String, Object> bindingMap, ArrayList<Object> responseList, EventType eventType) {
		ArrayList<Object> subActionArray = new ArrayList<Object>();
		LinkedHashMap<String, Object> actionList = new LinkedHashMap<String, Object>();
		actionList.put("action_type", ActionType.SET_RESPONSE_DATA.name());
		subActionArray.add(actionList);
		LinkedHashMap<String, Object> tempLinkedHashMap = new LinkedHashMap<String, Object>();
		tempLinkedHashMap.put("actions", subActionArray);
		ArrayList<Object> temp = new ArrayList<Object>();
		temp.add(tempLinkedHashMap);
		LinkedHashMap<String, Object> tempLinkedHashMap1 = new LinkedHashMap<String, Object>();
		tempLinkedHashMap1.put("cases", temp);
		tempLinkedHashMap1.put("setDataToResponse", false);
		controller.dispatchEvent(controlObject, tempLinkedHashMap1, responseList, eventType);
	}

	public void setResponseObject(Object response) {
		// A list is kept only in the local field. A single map is wrapped in a one-element list
		// and also pushed to the top screen through setListResponseData. Any other type, null
		// included, leaves the data unchanged. getListResponseData reloads from the top screen, so
		// a list set here is replaced on the next read whenever a top screen exists.
		if (ArrayList.class.isInstance(response)) {
			listResponseData = (ArrayList<Object>) response;
		} else if (LinkedHashMap.class.isInstance(response)) {
			listResponseData = new ArrayList<Object>();
			listResponseData.add(response);
			setListResponseData(listResponseData);
		}
	}

	@Override
	public void onMessage(String s, Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null && extras.containsKey("msg_text")) {
				String message = extras.getString("msg_text");
				if (!TextUtils.isEmpty(message)) {
					ArrayList<Object> messageData = new JsonListParser().parseList(message);
					setListResponseData(messageData);
					LinkedHashMap<String, Object> events = getEventConfig().getEvents("PUSH_NOTIFICATION");
					if (events != null && events.containsKey(EventType.PUSH_NOTIFICATION_VIEW.name())) {
						LinkedHashMap<String, Object> bindingMap = (LinkedHashMap<String, Object>) events.get(EventType.PUSH_NOTIFICATION_VIEW.name());
						ControlWidget widget = new ControlWidget(1000, 0, "PUSH_NOTIFICATION",
								getController().getBaseActivity().getTopScreen().getLayoutName(), null, "", "");
						getController().callActionInit(bindingMap, widget, null, messageData, EventType.PUSH_NOTIFICATION_VIEW);
					}
				}
			}
		}
	}

	public ArrayList<Object> getListResponseData() {
		// Reloads the field from the top screen's pending objects whenever a top screen exists, so
		// that list takes precedence over anything stored locally. Otherwise, or on an exception,
		// the cached list is returned.
		try {
			if (controller.getBaseActivity().getTopScreen() != null) {
				listResponseData = controller.getBaseActivity().getTopScreen().getPendingObjects();
			}
		} catch (Exception e) {
			Logger.error(TAG + " getListResponseData ", e.getMessage());
		}
		return listResponseData;
	}

	public void setListResponseData(ArrayList<Object> responseData) {

		try {
			// The local list is updated first, so it is kept even when the top screen is missing
			// or the helper chain throws.
			listResponseData = responseData;
			if (controller.getBaseActivity().getTopScreen() != null) {
				controller.getBaseActivity().getTopScreen().setPendingObjects(responseData);
			}
		} catch (Exception e) {
			Logger.error(TAG + " setListResponseData ", e.getMessage());
		}

	}

	public void onDataSourceResponse(ArrayList<Object> dataSourceResponse, ControlWidget controlObject, String extras, EventType eventName) {
		// Failures in the helper are logged here rather than passed back to the data source.
		try {
			controller.onDataSourceResponse(dataSourceResponse, controlObject, extras, eventName);
		} catch (Exception e) {
			Logger.error(TAG + " onDataSourceResponse ", e.getMessage());
		}
	}

	public void onDataSourceResponseWithMap(ArrayList<Object> dataSourceResponse, LinkedHashMap<String, Object> responseMap, ControlWidget controlObject,
			String extras, EventType eventName) {

		// Unlike onDataSourceResponse, this method does not catch exceptions from the helper.
		controller.onEventWithList(dataSourceResponse, responseMap, controlObject, extras, eventName);

	}

	public void setTargetWidget(ControlWidget target) {
		this.targetWidget = target;

	}

	public ControlWidget getTargetWidget() {
		return this.targetWidget;
	}

	public void setResponseMap(LinkedHashMap<String, Object> responseMap) {
		this.responseMap = responseMap;
	}

	public LinkedHashMap<String, Object> getResponseMap() {
		return this.responseMap;

	}

	public ControlConfig getEventConfig() {
		// Reads the config held by the helper, the same one setEventConfig writes.
		return controller.getControlConfig();
	}

	protected EventHelper getController() {
		return controller;
	}

	@Override
	public void onComplete() {
		try {
			// keeps the ConfigException handler reachable
			if (false) {
				throw (ConfigException) null;
			}
			dispatchPendingEvent(pendingEventWidget, pendingEventMap, null);
		} catch (ConfigException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onError(String s, Intent intent) {

	}

	@Override
	public void onDateTimeSelected(CITCustomDatePicker datePicker, CITCustomDatePicker.DATE_TIME_MODE mode, Calendar calendar, long timeInMilliSeconds,
			String rawDigit, String rawTime, String formatedDigit, String formatedTime24, String formatedTime12, boolean isPositive) {
		try {
			LinkedHashMap<String, Object> eventCase;
			ControlDataHandler controlDataStore = controller.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
			if (!TextUtils.isEmpty(datePicker.getReceiverId())) {
				controlDataStore.storeValue(datePicker.getReceiverId(), formatedDigit);
			}

			Map<String, ControlWidget> mWidgets = null;
			if (controller.getBaseActivity().getTopScreen() != null) {
				mWidgets = controller.getBaseActivity().getTopScreen().getControlWidgets();
			}
			if (mWidgets != null && mWidgets.containsKey(datePicker.getCommonHbControlDetails().getControlIDText())) {
				eventCase = controller.getControlConfig().getEvents(datePicker.getCommonHbControlDetails().getControlIDText());
				if (eventCase != null && eventCase.containsKey("PICKER_DONE")) {
					eventCase = (LinkedHashMap<String, Object>) eventCase.get("PICKER_DONE");
					handleClick(mWidgets.get(datePicker.getCommonHbControlDetails().getControlIDText()), eventCase, null);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " onDateSet ", e.getMessage());
		}

	}

	@Override
	public void onViewPagerItemLoad(int position, HBViewPager mPager) {
		controller.onPageChanged(position, mPager);
	}

}
