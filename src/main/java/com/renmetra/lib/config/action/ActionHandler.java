/*
 * Turns configuration-driven action maps into concrete screen behaviour. runActions walks blocks
 * of optional conditions plus action lists, and performAction parses each action_type and routes
 * it to a wrapper method. Most wrappers hand the work straight to an ActionHelper delegate, which
 * initialize must create before any other call. Panel actions drive the base activity's sliding
 * menu directly, and map redirects build a maps or geo URL here and post it to a Handler as a
 * Message. Dialog button callbacks run an action list only when the pressed button's title matches
 * a confirm_alert text, and data-source results are stored as parameters before the
 * DATASOURCE_LOADED cases run.
 */
package com.renmetra.lib.config.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.DataCallback;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ActionType;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MatchMode;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.condition.ConditionEvaluator;
import com.renmetra.lib.config.datasource.ActionInvoker;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.dialogbox.DialogActionListener;
import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.gpslocation.LocationHandler;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBImagePicker.FileDataPost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Implements the data-source ActionHandler and ActionInvoker callbacks and the dialog button
 * listener, so dialogs, data sources and controls all feed into performAction and runActions. It
 * holds the activity, the delegate, a lazily built location handler and the last parsed action
 * type.
 */
public class ActionHandler extends BaseSharePanel implements
		com.renmetra.lib.config.datasource.ActionHandler, ActionInvoker, DialogActionListener {
	/**
	 * The full class name is used as the log tag, sometimes with the failing method's name
	 * appended.
	 */
	private static final String LOG_TAG = ActionHandler.class.getName();
	/**
	 * Does most of the work for each action. It stays null until initialize runs, so every method
	 * that touches it, setActivity included, needs initialize first.
	 */
	ActionHelper actionDelegate;
	/**
	 * Overwritten by each performAction call with the parsed action_type, so it holds only the
	 * most recent value.
	 */
	private ActionType actionType;
	private Activity activity;
	/**
	 * Cache for getCurrentLocation. It is built lazily there, replaced on every sendMapIntent
	 * call, and cleared by setActivity.
	 */
	LocationHandler locationHandler = null;

	/**
	 * Receives the URL built by sendMapIntent as a Message whose obj is the URL string. It is
	 * constructed with this instance.
	 */
	private Handler handler = new MapIntentHandler(this);

	/**
	 * Only stores the activity. The delegate is not built here, so initialize must follow before
	 * any action runs.
	 */
	public ActionHandler(Activity activity) {
		this.activity = activity;

	}

	/**
	 * Takes the confirm_alert text from the first entry of listActions that has one, so a value in
	 * a later entry is ignored. Only the positive and negative buttons supply a title to compare;
	 * any other button leaves it empty and the call does nothing. Once both texts are non-empty,
	 * the dialog is dismissed even if they differ. Only a case-insensitive match runs every action
	 * in the list with ALERT_BUTTON_CLICKED. Example: a positive title Yes with confirm_alert yes
	 * dismisses and runs all the actions, while a title No dismisses and runs none.
	 */
	@Override
	public void onButtonClick(int which, HBDialogFragment dialog, ControlWidget widget, LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			String confirm_alert = "";
			ArrayList<LinkedHashMap<String, Object>> listAction = null;
			if (actionMap != null && actionMap.containsKey("listActions")) {
				listAction = (ArrayList<LinkedHashMap<String, Object>>) actionMap
						.get("listActions");
				if (listAction != null) {
					for (LinkedHashMap<String, Object> action : listAction) {
						if (action.containsKey("confirm_alert")) {
							confirm_alert = String.valueOf(action
									.get("confirm_alert"));
							break;
						}
					}
				}
			}
			String buttonTitle = "";
			if (which == DialogInterface.BUTTON_POSITIVE) {

				buttonTitle = dialog.getDetails().getPositiveButtonTitle();
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				buttonTitle = dialog.getDetails().getNegativeButtonTitle();
			}
			if (!TextUtils.isEmpty(buttonTitle)
					&& !TextUtils.isEmpty(confirm_alert)) {
				dialog.dismiss();
				if (confirm_alert.equalsIgnoreCase(buttonTitle)) {
					if (listAction != null) {
						for (LinkedHashMap<String, Object> action : listAction) {
							performAction(action, widget, arrSessions,
									EventType.ALERT_BUTTON_CLICKED);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure is printed and the click is dropped, for example a listActions value
			// that is not a list of maps, or a dialog without details.
			e.printStackTrace();
		}

	}

	public void setActivity(Activity activity) {
		// The delegate and the activity field are both refreshed, and the cached location
		// handler is dropped so the next location call builds it on the new activity.
		this.activity = activity;
		locationHandler = null;
		actionDelegate.refreshHandler(activity);
	}

	/**
	 * Differs from onButtonClick in three ways. A confirm_alert at the top level of actionMap
	 * overrides one found in listActions. A null actionMap throws at the first get and ends in the
	 * catch. The dialog is dismissed here only when the titles differ or when there is no action
	 * list. On a match with a list, the actions run and the dialog stays open unless one of those
	 * actions closes it. An empty button title or empty confirm text still makes the call do
	 * nothing.
	 */
	@Override
	public void onOtherButtonClick(int which, HBDialogFragment dialog, ControlWidget widget,
			LinkedHashMap<String, Object> actionMap, ArrayList<Object> arrSessions) {
		try {
			ArrayList<LinkedHashMap<String, Object>> listActions = (ArrayList<LinkedHashMap<String, Object>>) actionMap
					.get("listActions");

			String confirm_alert = "";

			if (listActions != null) {
				for (LinkedHashMap<String, Object> action : listActions) {
					if (action.containsKey("confirm_alert")) {
						confirm_alert = String.valueOf(action
								.get("confirm_alert"));
						break;
					}
				}
			}
			// Read after the list, so the top-level value wins. Example: the list says OK and the
			// top level says Confirm, so only a button titled Confirm runs the actions.
			if (actionMap.containsKey("confirm_alert")) {
				confirm_alert = String.valueOf(actionMap.get("confirm_alert"));
			}
			String buttonTitle = "";
			if (which == DialogInterface.BUTTON_POSITIVE) {

				buttonTitle = dialog.getDetails().getPositiveButtonTitle();

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				buttonTitle = dialog.getDetails().getNegativeButtonTitle();

			}

			if (!TextUtils.isEmpty(buttonTitle)
					&& !TextUtils.isEmpty(confirm_alert)) {
				if (confirm_alert.equalsIgnoreCase(buttonTitle)) {
					if (listActions != null) {
						for (LinkedHashMap<String, Object> action : listActions) {
							performAction(action, widget, arrSessions,
									EventType.ALERT_BUTTON_CLICKED);

						}
					} else {
						dialog.dismiss();
					}
				} else {
					dialog.dismiss();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Looks up the event config registered under the dialog's tag and dispatches the
	 * alert-dismissed part of it through the current top screen's event handler. The lower-case
	 * key on_alert_dismissed is tried before the upper-case one. If neither key exists, the whole
	 * event config is dispatched as it is. Nothing happens when details, its tag or the looked-up
	 * config is missing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onDialogEvent(HBDialogFragment fragment, ControlWidget wigdet,
			HBDialogDetails details, LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {

		if (details != null && !TextUtils.isEmpty(details.getTag())) {
			LinkedHashMap<String, Object> configMap = actionDelegate
					.getControlConfig().getEvents(
							details.getTag());

			if (configMap != null) {
				LinkedHashMap<String, Object> dialogMap = configMap;
				if (configMap.containsKey(EventType.ON_ALERT_DISMISSED.name()
						.toLowerCase())) {
					dialogMap = (LinkedHashMap<String, Object>) configMap
							.get(EventType.ON_ALERT_DISMISSED.name()
									.toLowerCase());
				} else if (configMap.containsKey(EventType.ON_ALERT_DISMISSED
						.name().toUpperCase())) {
					dialogMap = (LinkedHashMap<String, Object>) configMap
							.get(EventType.ON_ALERT_DISMISSED.name()
									.toUpperCase());
				}

				if (dialogMap != null) {
					getEventHandler().dispatchMapEvent(wigdet, dialogMap);
				}
			}

		}

	}

	/**
	 * Key under which an action carries its parameter map. The map-redirect code reads it through
	 * this constant, while performAction uses the same literal directly.
	 */
	private static final String ACTION_COMMAND = "parameter";
	/**
	 * Latitude and longitude keys inside the nested coordinate maps. Each value is itself a map
	 * that the parameters handler resolves against the sessions.
	 */
	private static final String ACTION_SOURCE_LAT = "source_latitude";
	private static final String ACTION_SOURCE_LONG = "source_longitude";
	private static final String ACTION_DESTINATION_LAT = "destination_latitude";
	private static final String ACTION_DESTINATION_LONG = "destination_longitude";

	/**
	 * Outer keys in the parameter map that hold the source and destination coordinate maps.
	 */
	private static final String ACTION_SOURCE_DETAILS = "source_cords";
	private static final String ACTION_DESTINATION_DETAILS = "destination_cords";
	/**
	 * Optional map resolved to a label, which is shown in parentheses after the point in the geo
	 * URI.
	 */
	private static final String LOCATION_TITLE = "locationtitle";

	/**
	 * The value map_direction selects the maps directions URL, and any other value selects the geo
	 * URI.
	 */
	private static final String MAP_TYPE = "map_type";

	/**
	 * Upper-cases action_type, parses it into an ActionType and routes it to one wrapper. Many
	 * types are skipped silently when the action has no parameter key, while the rest run without
	 * one. An unknown action_type makes valueOf throw. The catch here logs it, so the caller's
	 * loop over the other actions goes on. The event type is passed only to the web service,
	 * database, session-values, direction and response-data paths.
	 */
	void performAction(LinkedHashMap<String, Object> actionMap, ControlWidget widget,
			ArrayList<Object> arrSessions, EventType eventType) {
		try {
			if (actionMap.containsKey("action_type")) {
				actionType = ActionType.valueOf(String.valueOf(
						actionMap.get("action_type")).toUpperCase());
				if (actionType != null) {
					switch (actionType) {
					case ADD_ANIMATION:
						addAnimation(widget, actionMap, arrSessions);
						break;
					case REMOVE_ANIMATION:
						removeAnimation(widget, actionMap, arrSessions);
						break;
					case FINISH:
						finishScreen(arrSessions);
						break;
					case CHANGE_SIDE_PANEL_PROPERTIES:
						// Several branches pass on only the nested parameter value, cast to a map,
						// or to a list for SAVE_SESSION. A value of another shape throws
						// ClassCastException into the catch below.
						if (actionMap.containsKey("parameter")) {
							changeSidePanelProperties(widget,
									(LinkedHashMap<String, Object>) actionMap.get("parameter"),
									arrSessions);
						}
						break;
					case APPLY_THEME:
						if (actionMap.containsKey("parameter")) {
							applyTheme(widget,
									(LinkedHashMap<String, Object>) actionMap.get("parameter"),
									arrSessions);
						}
						break;
					case GCM_REGISTRATION:
						registerGcm(widget, actionMap, arrSessions);
						break;
					// BACK passes the parameter value even when the key is absent, and goBack then
					// receives null.
					case BACK:
						goBack((LinkedHashMap<String, Object>) actionMap.get("parameter"),
								arrSessions);
						break;
					case CHANGE_LANGUAGE:
						if (actionMap.containsKey("parameter")) {
							changeLanguage(widget,
									(LinkedHashMap<String, Object>) actionMap.get("parameter"),
									arrSessions);
						}
						break;
					case SAVE_SESSION:
						if (actionMap.containsKey("parameter")) {
							saveSession(widget,
									(ArrayList<LinkedHashMap<String, Object>>) actionMap.get("parameter"),
									arrSessions);
						}
						break;
					case SAVE_SESSION_PERMANENTLY:
						saveSessionPermanently(widget, actionMap, arrSessions);
						break;
					case SAVE_SESSION_TEMPORARILY:
						saveSessionTemporarily(widget, actionMap, arrSessions);
						break;
					case REMOVE_SESSION:
						removeSession(widget, actionMap, arrSessions);
						break;
					// MAP_REDIRECT is built in this class rather than in the delegate; see
					// openMapRedirect and sendMapIntent.
					case MAP_REDIRECT:
						if (actionMap.containsKey("parameter")) {
							openMapRedirect(widget, actionMap, arrSessions);
						}
						break;
					case GOOGLE_PLUS:
						if (actionMap.containsKey("parameter")) {
							shareGooglePlus(widget, actionMap, arrSessions);
						}
						break;
					case WSCALL:
						if (actionMap.containsKey("parameter")) {
							callWebService(widget, actionMap, arrSessions, eventType);
						}
						break;
					case APPLY_SCREEN_LOCK:
						applyScreenLock(widget, actionMap, arrSessions);
						break;
					case RELEASE_SCREEN_LOCK:
						releaseScreenLock(widget, actionMap, arrSessions);
						break;
					case REDIRECT:
						if (actionMap.containsKey("parameter")) {
							redirect(widget, actionMap, arrSessions);
						}
						break;
					case CHANGE_OBJECT_PROPERTIES:
						if (actionMap.containsKey("parameter")) {
							changeObjectProperties(widget, actionMap, arrSessions);
						}
						break;
					case CHANGE_TAB_PROPERTIES:
						if (actionMap.containsKey("parameter")) {
							changeTabProperties(widget, actionMap, arrSessions);
						}
						break;
					case CHANGE_TABLE_PROPERTIES:
						if (actionMap.containsKey("parameter")) {
							changeTableProperties(widget, actionMap, arrSessions);
						}
						break;
					case DISMISS_ALERT:
						dismissAlert(widget, actionMap, arrSessions);
						break;
					// GETDATAFROMDB goes through performShare, which this class overrides to query
					// the database through the delegate.
					case GETDATAFROMDB:
						if (actionMap.containsKey("parameter")) {
							performShare(widget, actionMap, arrSessions, eventType);
						}
						break;
					case SET_SESSION_VALUES:
						if (actionMap.containsKey("parameter")) {
							setSessionValues(widget, actionMap, arrSessions, eventType);
						}
						break;
					case SHOW_DIRECTION:
						if (actionMap.containsKey("parameter")) {
							showDirection(widget, actionMap, arrSessions, eventType);
						}
						break;
					case SHOW_ALERT:
						if (actionMap.containsKey("parameter")) {
							showAlert(actionMap, widget, arrSessions);
						}
						break;
					case SET_RESPONSE_DATA:
						setResponseData(widget, actionMap, arrSessions, eventType);
						break;
					case CALL:
						if (actionMap.containsKey("parameter")) {
							makeCall(widget, actionMap, arrSessions);
						}
						break;
					case SMS:
						if (actionMap.containsKey("parameter")) {
							sendSms(widget, actionMap, arrSessions);
						}
						break;
					case EMAIL:
						if (actionMap.containsKey("parameter")) {
							sendEmail(widget, actionMap, arrSessions);
						}
						break;
					case OPEN_URL:
						if (actionMap.containsKey("parameter")) {
							openBrowser(widget, actionMap, arrSessions);
						}
						break;
					case SHOWIMAGEPICKER:
						if (actionMap.containsKey("parameter")) {
							showImagePicker(widget, actionMap, arrSessions);
						}
						break;
					case SHOW_PICKER_VIEW:
						if (actionMap.containsKey("parameter")) {
							showPickerView(widget, actionMap, arrSessions);
						}
						break;
					case START_LOCATION:
						if (actionMap.containsKey("parameter")) {
							startLocation(widget, actionMap, arrSessions);
						}
						break;
					case STOP_LOCATION:
						if (actionMap.containsKey("parameter")) {
							stopLocation(widget, actionMap, arrSessions);
						}
						break;
					case RESET_DATE_TIME:
						if (actionMap.containsKey("parameter")) {
							resetDateTime(widget, actionMap, arrSessions);
						}
						break;
					case GET_CONTACTS:
						getContacts(widget, actionMap, arrSessions);
						break;
					case SHOW_CONTACTS:
						showContacts(widget, actionMap, arrSessions);
						break;
					case ADD_CONTACT:
						if (actionMap.containsKey("parameter")) {
							addContact(widget, actionMap, arrSessions);
						}
						break;
					case EDIT_CONTACT:
						if (actionMap.containsKey("parameter")) {
							editContact(widget, actionMap, arrSessions);
						}
						break;
					case FACEBOOK:
						shareFacebook(widget, actionMap, arrSessions);
						break;
					case TWITTER:
						if (actionMap.containsKey("parameter")) {
							shareTwitter(widget, actionMap, arrSessions);
						}
						break;
					case LINKED_IN:
						shareLinkedIn(widget, actionMap, arrSessions);
						break;
					case PAYPAL:
						if (actionMap.containsKey("parameter")) {
							makePayment(widget, actionMap, arrSessions);
						}
						break;
					case BARCODE:
						if (actionMap.containsKey("parameter")) {
							scanBarcode(widget,
									(LinkedHashMap<String, Object>) actionMap.get("parameter"),
									arrSessions);
						}
						break;
					// Panel actions take no session list. They act on the sliding menu of the
					// delegate's base activity.
					case SHOW_LEFT_PANEL:
						showLeftPanel(widget, actionMap);
						break;
					case SHOW_RIGHT_PANEL:
						showRightPanel(widget, actionMap);
						break;
					case CLOSE_LEFT_PANEL:
						closeLeftPanel(widget, actionMap);
						break;
					case CLOSE_RIGHT_PANEL:
						closeRightPanel(widget, actionMap);
						break;
					case TOGGLE_LEFT_PANEL:
						toggleLeftPanel(widget, actionMap);
						break;
					case TOGGLE_RIGHT_PANEL:
						toggleRightPanel(widget, actionMap);
						break;
					case DISABLE_SLIDE_PANEL:
						disableSlidePanel(widget, actionMap);
						break;
					case ENABLE_SLIDE_PANEL:
						enableSlidePanel(widget, actionMap);
						break;
					case SET_NOTIFICATION_DATA_KEYS:
						if (actionMap != null && actionMap.containsKey("parameter")) {
							showNotification(
									(LinkedHashMap<String, Object>) actionMap.get("parameter"),
									arrSessions);
						}
						break;
					// Types with no branch here fall through with no effect.
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// Only the exception message is logged, under the tag text setActionInitilization, and
			// the stack trace is not.
			Logger.error(LOG_TAG + " setActionInitilization ", e.getMessage());
		}
	}

	/**
	 * Reads the parameter map and its optional map_type, which defaults to empty text and so
	 * selects the geo URI. The parameter value itself must be a map; a null value throws at
	 * containsKey.
	 */
	private void openMapRedirect(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) actionMap
				.get(ACTION_COMMAND);
		String maptype = params.containsKey(MAP_TYPE) ? String.valueOf(params
				.get(MAP_TYPE)) : "";
		sendMapIntent(params, maptype, arrSessions);

	}

	/**
	 * To show google maps with direction and map view
	 * 
	 * @param actionMap
	 * @param arrSessions
	 * @param maptype
	 *            values:"map_direction",""
	 */

	private void sendMapIntent(LinkedHashMap<String, Object> actionMap,
			String maptype, ArrayList<Object> arrSessions) {
		// A fresh location handler is built on every call, and it also replaces the one cached for
		// getCurrentLocation.
		locationHandler=new LocationHandler(activity);
		StringBuilder geoUri = new StringBuilder();
		StringBuilder googleUri = new StringBuilder();
		// Two targets are built side by side. googleUri collects saddr and daddr for the
		// directions URL, while geoUri holds the single point for the geo URI.
		googleUri.append("http://maps.google.com/maps?saddr=");

		String[] arraySource = null;
		arraySource = getSourceCoords(actionMap, arrSessions);

		String[] arrayDest = null;
		arrayDest = getDestinationCoords(actionMap, arrSessions);
		if (arraySource != null) {
			// The literal currentlocation in either slot, in any letter case, is replaced by the
			// device fix. If no fix is available, the whole redirect is dropped and no message is
			// sent.
			if (arraySource[0].equalsIgnoreCase("currentlocation")) {
				Location location = getCurrentLocation();
				if (location == null) {
					return;
				}
				arraySource[0] = String.valueOf(location.getLatitude());
			}
			geoUri.append(arraySource[0]);
			googleUri.append(String.valueOf(arraySource[0]));
			googleUri.append(",");
			if (arraySource[1].equalsIgnoreCase("currentlocation")) {
				Location location = getCurrentLocation();
				if (location == null) {
					return;
				}
				arraySource[1] = String.valueOf(location.getLongitude());
			}
			geoUri.append(",");
			geoUri.append(arraySource[1]);
			googleUri.append(String.valueOf(arraySource[1]));
			// daddr= is appended right after the source so that a destination follows it. With no
			// destination, the URL ends in an empty daddr.
			googleUri.append("&daddr=");
		}
		// Both destination slots must be non-null, because getDestinationCoords can return an
		// array with null slots when a key is missing.
		if (arrayDest != null && arrayDest[0] != null && arrayDest[1] != null) {
			// With no source, the URL reads saddr=&daddr= followed by the destination, leaving the
			// start empty.
			if (arraySource == null) {
				googleUri.append("&daddr=");
			}
			if (arrayDest[0].equalsIgnoreCase("currentlocation")) {
				Location location = getCurrentLocation();
				if (location == null) {
					return;
				}
				arrayDest[0] = String.valueOf(location.getLatitude());
			}
			// The destination overwrites the source in geoUri. The geo URI therefore shows the
			// destination whenever one is given, and the source otherwise.
			geoUri.setLength(0);
			geoUri.append(arrayDest[0]);
			googleUri.append(String.valueOf(arrayDest[0]));
			googleUri.append(",");
			if (arrayDest[1].equalsIgnoreCase("currentlocation")) {
				Location location = getCurrentLocation();
				if (location == null) {
					return;
				}
				arrayDest[1] = String.valueOf(location.getLongitude());
			}
			geoUri.append(",");
			geoUri.append(arrayDest[1]);
			googleUri.append(String.valueOf(arrayDest[1]));
		}
		// The title is added in parentheses only when it resolves to a non-empty String. Results
		// of any other type are ignored.
		String title = "";
		if (actionMap.containsKey(LOCATION_TITLE)) {
			LinkedHashMap<String, Object> stringMap = (LinkedHashMap<String, Object>) actionMap
					.get(LOCATION_TITLE);
			if (stringMap != null) {
				Object tempTitle = getParametersHandler()
						.resolveMap(stringMap, arrSessions);
				if (String.class.isInstance(tempTitle)) {
					if (!TextUtils.isEmpty(String.valueOf(tempTitle))) {
						title = "(" + tempTitle + ")";
					}

				}
			}
		}
		String encodedGeoUri = Uri.encode(geoUri.toString() + title);
		String urlSensor = "geo:" + geoUri.toString() + "?q=" + encodedGeoUri;
		Message msg = new Message();
		// map_type is compared ignoring case. Any other value, empty included, sends the geo URI.
		if (maptype.equalsIgnoreCase("map_direction")) {
			msg.obj = googleUri.toString();
		} else {
			msg.obj = urlSensor;
		}

		// A zero delay still queues the message, so the URL reaches the handler on a later turn of
		// its looper rather than inside this call.
		handler.sendMessageDelayed(msg, 0);

	}

	/**
	 * Each lookup walks the delegate, base activity, top screen and control details. The handler
	 * returned therefore belongs to whichever screen is on top at call time.
	 */
	protected ControlEventHandler getEventHandler() {
		return actionDelegate.getBaseActivity().getTopScreen().getControlDetails()
				.getEventHandler();

	}

	/**
	 * Resolved the same way as getEventHandler, from the current top screen. runActions uses it to
	 * check each block's conditions.
	 */
	protected ConditionEvaluator getConditionHandler() {
		return actionDelegate.getBaseActivity()
				.getTopScreen().getControlDetails()
				.getConditionHandler();
	}

	/**
	 * Also resolved from the current top screen. Coordinate, title and notification maps are
	 * resolved through it against the session list.
	 */
	public ParametersHandler getParametersHandler() {
		return actionDelegate.getBaseActivity().getTopScreen()
				.getControlDetails().getParametersHandler();
	}

	/**
	 * Must run before any action, dialog or data-source callback, since all of those go through
	 * the delegate built here.
	 */
	public void initialize() {
		actionDelegate = new ActionHelper(activity);
		// The delegate's host activity must implement DataCallback, or this cast throws.
		actionDelegate.setDataCallback((DataCallback) actionDelegate.getBaseActivity());
	}

	/**
	 * Failures of this delegate call are logged by message and not rethrown. Wrappers without a
	 * try, such as sendEmail, let exceptions rise to performAction's catch when they are reached
	 * from there.
	 */
	public void makeCall(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.makeCall(widget, actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}

	}

	public void sendSms(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.sendSms(widget, actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	public void sendEmail(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.sendEmail(widget, actionMap, arrSessions);

	}

	/**
	 * A null actionMap is skipped quietly.
	 */
	public void redirect(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			if (actionMap != null) {
				actionDelegate.redirectToScreen(widget, actionMap, arrSessions);
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	public void openBrowser(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.openUrlInBrowser(widget, actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG + " openBrowser ", e.getMessage());
		}
	}

	public void changeTabProperties(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.changeTabBarProperty(widget, actionMap, arrSessions);

	}

	public void showImagePicker(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.showImagePicker(widget, actionMap, arrSessions);
	}

	public void showContacts(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.pickContact(widget, actionMap, arrSessions);

	}

	public void showPickerView(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.showSpinnerControl(widget, actionMap, arrSessions);

	}

	/**
	 * Stores the barcode parameter map on the top screen's event handler first, then starts the
	 * scanner through the delegate. This order means the map is already set by the time scanning
	 * begins.
	 */
	public void scanBarcode(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {

		getEventHandler().setResponseMap(
				actionMap);	
		actionDelegate.startBarcodeScanner(widget, actionMap, arrSessions);

	}

	/**
	 * toggle(true) flips the left menu between shown and hidden. Nothing happens when there is no
	 * base activity or sliding menu.
	 */
	public void toggleLeftPanel(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			actionDelegate.getBaseActivity().getSlidingMenu().toggle(true);
		}

	}

	/**
	 * Picks by isSecondaryMenuShowing and then reuses showRightPanel or closeRightPanel, which
	 * repeat the null checks.
	 */
	public void toggleRightPanel(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			if (!actionDelegate.getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
				showRightPanel(widget, actionMap);
			} else {
				closeRightPanel(widget, actionMap);

			}
		}

	}

	public void shareGooglePlus(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.shareViaGooglePlus(widget, actionMap, arrSessions);

	}

	public void shareFacebook(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.facebookShare(widget, actionMap, arrSessions);

	}

	public void shareTwitter(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.twitterShare(widget, actionMap, arrSessions);

	}

	public void shareLinkedIn(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.linkedInShare(widget, actionMap, arrSessions);

	}

	public void startLocation(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.startLocationUpdates(widget, actionMap, arrSessions);

	}

	/**
	 * STOP_LOCATION is served by the delegate's checkLocationOnce.
	 */
	public void stopLocation(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.checkLocationOnce(widget, actionMap, arrSessions);

	}

	public void showDirection(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions, EventType eventType) {
		actionDelegate.showMapDirection(widget, actionMap, arrSessions, eventType);
	}

	public void applyScreenLock(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.keepScreenOn(widget, actionMap, arrSessions);

	}

	public void releaseScreenLock(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.releaseScreenOn(widget, actionMap, arrSessions);

	}

	/**
	 * Forwards to the delegate's addSubView with the caller-supplied key.
	 */
	public void setWidgetValue(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap, String key,
			ArrayList<Object> arrSessions) {
		actionDelegate.addSubView(widget, actionMap, key, arrSessions);

	}


	public void changeLanguage(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.changeLanguage(widget, actionMap, arrSessions);

	}

	public void applyTheme(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.changeTheme(widget, actionMap, arrSessions);

	}

	public void dismissAlert(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.dismissDialog(widget, actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	public void removeSession(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.removeSession(widget, actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * SAVE_SESSION_TEMPORARILY maps to the delegate's setControlValue, while the permanent variant
	 * below uses setSessionValue.
	 */
	public void saveSessionTemporarily(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.setControlValue(widget, actionMap, arrSessions);
	}

	public void saveSessionPermanently(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.setSessionValue(widget, actionMap, arrSessions);
	}

	public void resetDateTime(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.resetDateTime(widget, actionMap, arrSessions);

	}

	public void changeTableProperties(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.changeTableProperties(widget, actionMap, arrSessions);

	}

	public void changeObjectProperties(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.changeObjectProperties(widget, actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * Forwards to the delegate's removeSubView with the caller-supplied key.
	 */
	public void updateWidgetData(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap, String key,
			ArrayList<Object> arrSessions) {
		actionDelegate.removeSubView(widget, actionMap, key, arrSessions);
	}

	public void registerGcm(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.registerForPush(widget, actionMap, arrSessions);
	}

	public void getContacts(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {

		actionDelegate.getContacts(widget, actionMap, arrSessions);
	}

	public void addContact(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.addContact(widget, actionMap, arrSessions);
	}

	public void editContact(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.editContact(widget, actionMap, arrSessions);
	}

	/**
	 * Turns sliding off on the menu. enableSlidePanel turns it back on.
	 */
	public void disableSlidePanel(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			actionDelegate.getBaseActivity().getSlidingMenu().setSlidingEnabled(false);
		}

	}

	protected void enableSlidePanel(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			actionDelegate.getBaseActivity().getSlidingMenu().setSlidingEnabled(true);
		}

	}

	/**
	 * Toggles only when the left menu is showing, so a closed menu is never opened by this call.
	 */
	public void closeLeftPanel(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			if (actionDelegate.getBaseActivity().getSlidingMenu().isMenuShowing()) {
				actionDelegate.getBaseActivity().getSlidingMenu().toggle(true);
			}
		}

	}

	/**
	 * Opens the left menu only when it is hidden. Exceptions from the menu are logged rather than
	 * thrown.
	 */
	public void showLeftPanel(final ControlWidget widget,
			final LinkedHashMap<String, Object> actionMap) {
		try {
			if (actionDelegate.getBaseActivity() != null
					&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
				if (!actionDelegate.getBaseActivity().getSlidingMenu().isMenuShowing()) {
					actionDelegate.getBaseActivity().getSlidingMenu().showMenu(true);
				}
			}

		} catch (Exception e) {
			Logger.error(LOG_TAG + " showLeftPanel ", e.getMessage());
		}
	}

	public void changeSidePanelProperties(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.handlePanelAction(widget, actionMap, arrSessions);
	}

	public void setSessionValues(final ControlWidget widget,
			final LinkedHashMap<String, Object> actionMap,
			final ArrayList<Object> arrSessions, EventType eventType) {

		actionDelegate.setSessionValues(widget, actionMap, arrSessions, eventType);
	}

	public void setResponseData(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions, EventType eventType) {
		try {
			actionDelegate.setResponseData(widget, actionMap, arrSessions, eventType);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	/**
	 * showContent brings back the main content. It is called only while the right menu is showing.
	 */
	public void closeRightPanel(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			if (actionDelegate.getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
				actionDelegate.getBaseActivity().getSlidingMenu().showContent();
			}
		}
	}

	/**
	 * Opens the right menu only when it is not already showing, so repeated actions do not restart
	 * the animation.
	 */
	public void showRightPanel(final ControlWidget widget,
			final LinkedHashMap<String, Object> actionMap) {
		if (actionDelegate.getBaseActivity() != null
				&& actionDelegate.getBaseActivity().getSlidingMenu() != null) {
			if (!actionDelegate.getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
				actionDelegate.getBaseActivity().getSlidingMenu().showSecondaryMenu(true);
			}
		}

	}

	/**
	 * Receives the list cast by performAction's SAVE_SESSION branch.
	 */
	public void saveSession(ControlWidget widget,
			ArrayList<LinkedHashMap<String, Object>> arrGettingProperties,
			ArrayList<Object> arrSessions) {
		actionDelegate.saveSession(widget, arrGettingProperties, arrSessions);
	}

	/**
	 * Builds the session list used for every condition and action, then walks the blocks in order.
	 * With no sessions, or on TABLE_PULL_REFRESH where the passed list is ignored, the list
	 * becomes the top screen's page data with its settings key removed. When the first entry of a
	 * non-empty list is a map, its entries are copied into the page-data map and a new list with
	 * the same entries is used. When the first entry is not a map, the passed list is used as it
	 * is. A block without an actions key stops the walk.
	 */
	public void runActions(ControlWidget widget,
			ArrayList<LinkedHashMap<String, Object>> alActionsDetail,
			ArrayList<Object> arrSessions, EventType eventType) {
		try {

			ArrayList<Object> arrSessions2 = null;
			if (eventType == EventType.TABLE_PULL_REFRESH) {
				arrSessions2 = new ArrayList<Object>();
			} else {
				arrSessions2 = arrSessions;
			}
			ArrayList<Object> arrSession = new ArrayList<Object>();
			if (arrSessions2 == null || arrSessions2.isEmpty()) {
				arrSessions2 = new ArrayList<Object>();

				LinkedHashMap<String, Object> settingMap = actionDelegate
						.getBaseActivity().getTopScreen().getPageData();
				if (settingMap != null && settingMap.containsKey("settings")) {
					// settings is removed from the page-data map itself before that map becomes
					// the only session entry.
					settingMap.remove("settings");
				}
				arrSessions2.add(actionDelegate.getBaseActivity().getTopScreen()
						.getPageData());

			} else {
				// The first session entry is treated as the settings map that is merged into the
				// page data.
				Object settingsObj = arrSessions2.get(0);

				arrSession.addAll(arrSessions2);
				if (LinkedHashMap.class.isInstance(settingsObj)) {

					LinkedHashMap<String, Object> settings = (LinkedHashMap<String, Object>) settingsObj;

					if (settings == null) {
						settings = new LinkedHashMap<String, Object>();
					}

					LinkedHashMap<String, Object> globalSettingsMap = new LinkedHashMap<String, Object>();
					if (this.actionDelegate.getBaseActivity().getTopScreen()
							.getPageData() != null) {
						globalSettingsMap = this.actionDelegate.getBaseActivity().getTopScreen()
								.getPageData();
					}

					if (globalSettingsMap == null) {
						globalSettingsMap = new LinkedHashMap<String, Object>();
					}

					globalSettingsMap.putAll(settings);
					arrSession.set(0, settings);

					// Clearing here empties the list the caller passed in. The entries survive
					// only because they were copied into arrSession before this step, and the new
					// list takes them from there.
					arrSessions2.clear();
					arrSessions2 = new ArrayList<Object>();
					arrSessions2.addAll(arrSession);
				}

			}

			if (alActionsDetail != null) {
				for (LinkedHashMap<String, Object> actionMap : alActionsDetail) {
					if (actionMap != null) {
						ArrayList<LinkedHashMap<String, Object>> listActions = new ArrayList<LinkedHashMap<String, Object>>();
						// A block without conditions counts as passed.
						boolean isSuccess = true;
						if (actionMap.containsKey("conditions")) {
							// Whenever "conditions" is present, "satisfy" must also be present and
							// name a MatchMode constant. If it is missing or unknown, the
							// exception reaches the outer catch and all remaining blocks are
							// abandoned.
							String satisfy = (String) actionMap
									.get("satisfy");
							MatchMode matchMode = MatchMode.valueOf(satisfy
									.toUpperCase());
							ArrayList<LinkedHashMap<String, Object>> arrConditions = (ArrayList<LinkedHashMap<String, Object>>) actionMap
									.get("conditions");
							// Conditions are evaluated against the rebuilt session list, not the
							// caller's original one.
							isSuccess = getConditionHandler().evaluate(
									matchMode, arrConditions, arrSessions2);

						}

						// A block that lacks actions ends the whole walk through the else branch,
						// even when later blocks have actions.
						if (actionMap.containsKey("actions")) {
							if (isSuccess) {

								listActions = (ArrayList<LinkedHashMap<String, Object>>) actionMap
										.get("actions");
								if (listActions != null) {
									// The outer loop only looks for the first non-null entry. The
									// inner loop then runs every map entry that has an
									// action_type, in list order, and the break stops the outer
									// loop, so each action runs once per block.
									for (LinkedHashMap<String, Object> map : listActions) {
										if (map != null) {
											if (listActions != null) {
												for (Object listObj : listActions) {
													if (LinkedHashMap.class
															.isInstance(listObj)) {
														LinkedHashMap<String, Object> action = (LinkedHashMap<String, Object>) listObj;
														if (action != null
																&& action
																		.containsKey("action_type")) {
															performAction(
																	action,
																	widget,
																	arrSessions2,
																	eventType);
														}
													}

												}
											}
											break;
										}
									}
								}
							}
						} else {
							break;
						}
					}

				}
			}
		} catch (Exception e) {
			// Actions already run by earlier blocks are not undone when a later block fails.
			Logger.error(LOG_TAG + " initActionHandler ", e.getMessage());
		}

	}

	/**
	 * Stores each returned value as a parameter under its own key, with the session type from
	 * params. The type defaults to 1 when SESSION_TYPE is absent or empty. It then runs the cases
	 * configured for this data source's DATASOURCE_LOADED event. runActions receives null
	 * sessions, so conditions and actions see the page data as their only session. A null values
	 * map skips both the storing and the cases.
	 */
	@Override
	public void storeSessionValue(String dataSourceKey,
			LinkedHashMap<String, Object> values, ControlWidget widget,
			LinkedHashMap<String, Object> params, EventType eventType) {
		if (values != null) {
			try {
				Iterator<String> iterator = values.keySet().iterator();
				// Example: values {count=3} with no params store the parameter count as the text 3
				// with session type 1. With SESSION_TYPE 2, the type is 2 instead.
				String sessionType = params != null
						&& params.containsKey("SESSION_TYPE")
						&& !TextUtils.isEmpty(String.valueOf(params
								.get("SESSION_TYPE"))) ? String.valueOf(params
						.get("SESSION_TYPE")) : "1";
				LinkedHashMap<String, Object> stringValues = new LinkedHashMap<String, Object>();
				while (iterator.hasNext()) {
					String key = iterator.next();
					stringValues.put(key, String.valueOf(values.get(key)));
					Object value = values.get(key);
					// picked files are stored by their path
					if (FileDataPost.class.isInstance(value)) {
						FileDataPost post = (FileDataPost) value;
						// With an empty path, the FileDataPost object itself is turned into text
						// by String.valueOf.
						if (!TextUtils.isEmpty(post.filePath)) {
							value = post.filePath;
						}
					}
					getParametersHandler().storeParameter(key,
							String.valueOf(value), sessionType);
				}
				// Runs only after every value has been stored, so the cases start once all
				// parameters from this load are in place.
				runActions(widget, this.actionDelegate.getControlConfig()
						.getCases(dataSourceKey,
								EventType.DATASOURCE_LOADED.name()), null,
						eventType);
			} catch (Exception e) {
				Logger.error(LOG_TAG + " storeSessionValue ", e.getMessage());
			}
		}
	}

	/**
	 * Delegate failures while finishing the screen are logged by message and not rethrown.
	 */
	public void finishScreen(ArrayList<Object> arrSessions) {
		try {
			actionDelegate.onFinish(arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	public void showAlert(LinkedHashMap<String, Object> actionMap,
			ControlWidget widget, ArrayList<Object> arrSessions) {
		try {
			actionDelegate.showDialog(actionMap, widget, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	public void goBack(final LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		try {
			actionDelegate.goBack(actionMap, arrSessions);
		} catch (Exception e) {
			Logger.error(LOG_TAG, e.getMessage());
		}
	}

	public void callWebService(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions, EventType eventType) {
		actionDelegate.callWebService(widget, actionMap, arrSessions, eventType);

	}

	public Location getCurrentLocation() {
		if(locationHandler==null){
			locationHandler=new LocationHandler(activity);
		}
		
		// When location is off, this shows the settings alert and returns null. When it is on but
		// no fix is available yet, it returns null too: no fix can arrive while this call holds
		// the main thread, so asking again would only recurse until the stack overflows.
		if (!locationHandler.initLocation()) {
			locationHandler.showSettingsAlert();
		} else {
			return locationHandler.getCurrentLocation();
		}
		return null;
	}

	public String[] getSourceCoords(LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		String[] arrCoord = null;
		// Returns null when source_cords is absent or lacks either the latitude key or the
		// longitude key.
		if (actionMap.containsKey(ACTION_SOURCE_DETAILS)) {
			LinkedHashMap<String, Object> sourceDetailsMap = (LinkedHashMap<String, Object>) actionMap
					.get(ACTION_SOURCE_DETAILS);
			if (sourceDetailsMap != null
					&& sourceDetailsMap.containsKey(ACTION_SOURCE_LAT)
					&& sourceDetailsMap.containsKey(ACTION_SOURCE_LONG)) {
				arrCoord = new String[2];
				// Results become text through String.valueOf, so a null result becomes the text
				// null rather than a null slot. getDestinationCoords handles this differently.
				Object sourceLatValue = getParametersHandler().resolveMap(
						((LinkedHashMap<String, Object>) sourceDetailsMap
								.get(ACTION_SOURCE_LAT)), arrSessions);
				arrCoord[0] = String.valueOf(sourceLatValue);

				Object sourceLongValue = getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) sourceDetailsMap
								.get(ACTION_SOURCE_LONG), arrSessions);
				arrCoord[1] = String.valueOf(sourceLongValue);
			}
		}
		return arrCoord;
	}

	/**
	 * Returns null only when destination_cords is absent. When it is present, the array always has
	 * two slots, and both stay null if the nested map or either key is missing.
	 */
	public String[] getDestinationCoords(
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		String[] arrDestinationCoord = null;
		if (actionMap.containsKey(ACTION_DESTINATION_DETAILS)) {
			LinkedHashMap<String, Object> destDetailsMap = (LinkedHashMap<String, Object>) actionMap
					.get(ACTION_DESTINATION_DETAILS);
			arrDestinationCoord = new String[2];
			if (destDetailsMap != null
					&& destDetailsMap.containsKey(ACTION_DESTINATION_LAT)
					&& destDetailsMap.containsKey(ACTION_DESTINATION_LONG)) {
				Object destLatValue = getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) destDetailsMap
								.get(ACTION_DESTINATION_LAT), arrSessions);
				// Non-null results are kept as text. For a null result, that slot of the array stays
				// null.
				if (destLatValue != null) {
					arrDestinationCoord[0] = String.valueOf(destLatValue);

				}
				Object destLongValue = getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) destDetailsMap
								.get(ACTION_DESTINATION_LONG), arrSessions);
				if (destLongValue != null) {
					arrDestinationCoord[1] = String.valueOf(destLongValue);

				}
			}
		}
		return arrDestinationCoord;
	}

	public void makePayment(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.initPayPal(widget, actionMap, arrSessions);

	}

	public void addAnimation(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.addAnimation(widget, actionMap, arrSessions);

	}

	public void removeAnimation(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		actionDelegate.removeAnimation(widget, actionMap, arrSessions);

	}

	/**
	 * Overrides the base panel's hook, so GETDATAFROMDB reaches the delegate's queryDatabase with
	 * the triggering event type.
	 */
	@Override
	void performShare(ControlWidget widget,
			LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions, EventType eventType) {
		actionDelegate.queryDatabase(widget, actionMap, arrSessions, eventType);

	}

	/**
	 * Each optional key holds a map resolved against the sessions. Text fields default to empty
	 * and icon ids to 0 when their key is absent. The results go to the application's
	 * showNotification together with the parameters handler. There is no try here, so a failure
	 * reached from performAction is logged by performAction's catch.
	 */
	public void showNotification(LinkedHashMap<String, Object> actionMap,
			ArrayList<Object> arrSessions) {
		// Stays false unless IS_SINGLE_NOTIFICATION_UPDATE resolves to a ToggleValue name.
		boolean allowToUpdateExsiting = false;
		if (actionMap != null) {
			String title = "";
			String message = "";
			String tickerText = "";
			String subText = "";
			int largeIconId = 0;
			int smallIconId = 0;
			if (actionMap.containsKey("TITLE_RESPONSE_KEY")) {
				title = String
						.valueOf(getParametersHandler().resolveMap(
								(LinkedHashMap<String, Object>) actionMap
										.get("TITLE_RESPONSE_KEY"), arrSessions));
			}
			if (actionMap.containsKey("MESSAGE_RESPONSE_KEY")) {
				message = String
						.valueOf(getParametersHandler().resolveMap(
								(LinkedHashMap<String, Object>) actionMap
										.get("MESSAGE_RESPONSE_KEY"), arrSessions));
			}
			if (actionMap
					.containsKey("TICKER_TEXT_RESPONSE_KEY")) {
				tickerText = String
						.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) actionMap
												.get("TICKER_TEXT_RESPONSE_KEY"), arrSessions));
			}
			if (actionMap.containsKey("SUB_TEXT_RESPONSE_KEY")) {
				subText = String
						.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) actionMap
												.get("SUB_TEXT_RESPONSE_KEY"), arrSessions));
			}
			if (actionMap
					.containsKey("LARGE_ICON_RESOURCE")) {

				String largeIcon = String
						.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) actionMap
												.get("LARGE_ICON_RESOURCE"), arrSessions));
				if (!TextUtils.isEmpty(largeIcon)) {
					// Icon names are looked up as drawable ids with the activity cast to
					// ContextProvider, so the activity must implement it or the cast throws. An
					// empty name leaves the id at 0.
					largeIconId = ResourceUtils.getDrawableId(
							(ContextProvider) activity, largeIcon);
				}

			}
			if (actionMap
					.containsKey("SMALL_ICON_RESOURCE")) {

				String smallIcon = String
						.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) actionMap
												.get("SMALL_ICON_RESOURCE"), arrSessions));
				if (!TextUtils.isEmpty(smallIcon)) {
					smallIconId = ResourceUtils.getDrawableId(
							(ContextProvider) activity, smallIcon);
				}

			}
			if (actionMap
					.containsKey("IS_SINGLE_NOTIFICATION_UPDATE")) {

				String allowToUpdate = String
						.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) actionMap
												.get("IS_SINGLE_NOTIFICATION_UPDATE"), arrSessions));
				if (!TextUtils.isEmpty(allowToUpdate)) {
					// A value containing 1 or 0 gets a leading underscore before the lookup, so 1
					// becomes _1 and can match a ToggleValue constant name. A name absent from
					// ToggleValue leaves the flag false.
					if (allowToUpdate.contains("1") || allowToUpdate
							.contains("0")) {
						allowToUpdate = "_" + allowToUpdate;
					}
					if (ToggleValue.containsName(allowToUpdate.toUpperCase())) {

						allowToUpdateExsiting = ToggleValue.valueOf(
								allowToUpdate.toUpperCase()).getValue();
					}
				}

			}

			// The application object is cast to BaseApplication, so the app must use that class or
			// the cast throws.
			BaseApplication application = (BaseApplication) actionDelegate
					.getBaseActivity().getApplicationContext();
			if (application != null) {

				application.showNotification(title, message, tickerText,
						subText, largeIconId, smallIconId,
						allowToUpdateExsiting, getParametersHandler());
			}
		}

	}

}
