/*
 * Runs configured data source requests for screen controls and sends their results back through
 * the ResultCallback methods. loadDataSource looks up the data source map for a key in the top
 * screen's ControlConfig and validates its parameters. By its "type" it then sends a fetch or
 * submit to DataSourceHelper or starts a third-party request (LinkedIn, Facebook, Twitter, Google
 * sign-in, geocoder) with a callback object. onSuccess passes data to the top screen's event
 * handler; onFailure uses a configured error event or shows an alert dialog. Calls must go
 * constructor, init, then loadDataSource, because init sets the helper, controlDetails and
 * controlConfig.
 */
package com.renmetra.lib.config.datasource;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.OAuthConstants;
import com.renmetra.lib.common2.RequestType;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.SocialRequest;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.dialogbox.DialogActionListener;
import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.download.ResultCallback;
import com.renmetra.lib.facebook.FacebookConnector;
import com.renmetra.lib.facebook2.FacebookShareHelper;
import com.renmetra.lib.gplus.GooglePlusSignIn;
import com.renmetra.lib.gpslocation.GeocoderUtility;
import com.renmetra.lib.linkedin.LinkedInManager;
import com.renmetra.lib.twitter.TwitterApp;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.IPullRefreshCommonHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DataSourceHandler extends BaseHelper implements
		ResultCallback{

	private static final String className = DataSourceHandler.class.getName();
	/**
	 * Created in init; package-visible so callback classes such as DataSourceResponseListener can
	 * reach the base activity through it.
	 */
	DataSourceHelper sourceManager;
	private Activity activity;
	private LinkedHashMap<String, Object> dataMap;

	/**
	 * Maps each data source key to the widget that last loaded it; onSuccess forwards results only
	 * for keys found here.
	 */
	private LinkedHashMap<String, ControlWidget> widgetMap;

	private ControlDetails controlDetails;
	private ControlConfig controlConfig;

	/**
	 * Set by callback classes just before they call onSuccess with it.
	 */
	ArrayList<Object> responseList;
	String currentKey;
	private RequestType requestType;
	private boolean pullRefreshing = false;
	private ControlWidget currentWidget ;

	/**
	 * The control of the most recent third-party request.
	 */
	ControlWidget eventWidget = null;

	Handler handler = new ResultHandler(this);
	private BaseApplication application;
	/**
	 * Set from a data source's "finishapp" entry in runAction or runSubmitAction.
	 */
	private boolean finishApp = false;

	
	/**
	 * Constructs a DataSourceHandler object.
	 * 
	 * @param 'activity'
	 *            current activity.
	 */
	public DataSourceHandler(Activity activity) {

		// A failure here is only logged; a null activity leaves application null.
		try {
			this.activity = activity;

			this.widgetMap = new LinkedHashMap<String, ControlWidget>();
			// Requires the application context to be a BaseApplication, else ClassCastException is
			// logged.
			this.application = (BaseApplication) this.activity
					.getApplicationContext();

		} catch (Exception e) {
			Logger.error(className + " DataSourceHandler ", e.getMessage());
		}
	}
	
	
	/**
	 * Initializes the data source helper and resumes the handler.
	 */
	public void init() {
		try {

			sourceManager = new DataSourceHelper(activity);
			// Without this step controlConfig stays null, and loadDataSource then fails at
			// getDataSource; that failure is only logged.
			resumeHandler();

		} catch (Exception e) {
			Logger.error(className + " init ", e.getMessage());
		}

	}
	
	/**
	 * Loads the data source for the given key and dispatches it by its type (FETCH_DATA, FETCH, SUBMIT, THIRDPARTY).
	 * 
	 * @param 'widget'
	 *            control whose data to be binded.
	 * @param 'key'
	 *            keyName of event.
	 * @param 'requestList'
	 *            request list.
	 * @param 'eventType'
	 *            event type.
	 */
	public void loadDataSource(ControlWidget widget, String key,
			ArrayList<Object> requestList, EventType eventType) {
		try {
			if (widget != null) {
				if (!TextUtils.isEmpty(key)) {

					// Overwritten on each load, so it tracks the most recent widget.
					this.currentWidget = widget;

					// A repeated key replaces the earlier widget for that key.
					widgetMap.put(key, widget);

					// If init has not run, controlConfig is null; the exception is caught at the
					// end and only logged.
					dataMap = controlConfig.getDataSource(key);

					if (dataMap != null && dataMap.containsKey("type")) {

						// The type is upper-cased before lookup, so "fetch_data" selects
						// FETCH_DATA. An unknown name throws IllegalArgumentException, which is
						// logged, and no request runs.
						requestType = RequestType.valueOf(String
								.valueOf(dataMap.get("type")).toUpperCase());

						boolean result = true;

						// Without a "parameter" entry the request is treated as valid.
						if (dataMap.containsKey("parameter")) {
							result = validateParameters(widget,
									(ArrayList<LinkedHashMap<String, Object>>) dataMap
											.get("parameter"), requestList);
						}

						if (requestType != null && result) {
							// Type constants other than the four below do nothing.
							switch (requestType) {

							case FETCH:
							case FETCH_DATA:
								runAction(dataMap, key, widget, requestList,
										eventType);
								break;

							case SUBMIT:
								runSubmitAction(dataMap, key, widget,
										requestList, eventType);
								break;

							case THIRDPARTY:

								executeDataSource(dataMap, key, widget,
										requestList, eventType);
								break;
							}
						}
					}

				}
			}

		} catch (Exception e) {
			Logger.error(className, e.getMessage());
		}
	}
	
	/**
	 * Third party data action.
	 */
	private void executeDataSource(LinkedHashMap<String, Object> actionMap,
			String key, ControlWidget control, ArrayList<Object> requestList,
			EventType eventType) {

		// An empty or missing ds_type sends no request and reaches no callback.
		String type = "";
		this.eventWidget = control;
		if(actionMap != null && actionMap.containsKey("ds_type")){
			type = String.valueOf(actionMap.get("ds_type"));
		}
		
		if (!TextUtils.isEmpty(type)) {
			
			// "::" becomes "_" so the value can match a SocialRequest name, e.g. "LN::LOGIN" gives
			// LN_LOGIN. An unknown name throws, and the exception is logged by loadDataSource.
			type = type.replace("::", "_");
			
			SocialRequest socialRequest = SocialRequest.valueOf(type);
			
			switch (socialRequest) {

			case LN_CONNECTIONS:

				// The three LinkedIn cases build the same manager from the application's key,
				// secret and SCOPE_PARAMS. They differ only in callback class and request type.
				String krm = application.getLiApiKey();
				String scitnt = application.getLiSecretKey();
				String scopep = (String) application
						.getConfig().get("SCOPE_PARAMS");
				// A built-in scope list is used when the config has no SCOPE_PARAMS.
				if (scopep == null) {
					scopep = "rw_nus+r_basicprofile+r_network+rw_groups+rw_company_admin";
				}

				new LinkedInManager(activity, krm, scitnt, scopep,
						OAuthConstants.LINKEDIN_REDIRECT_URI,
						new JsonResponseHandler(this, control, key,eventType))
						.startRequest(com.renmetra.lib.linkedin.RequestType.GET_CONNECTIONS);

				break;

			case LN_GET_PROFILE:

				String krm1 = application.getLiApiKey();
				String scitnt1 = application.getLiSecretKey();
				String scopep1 = (String) application.getConfig()
						.get("SCOPE_PARAMS");
				if (scopep1 == null) {
					scopep1 = "rw_nus+r_basicprofile+r_network+rw_groups+rw_company_admin";
				}

				new LinkedInManager(activity, krm1, scitnt1, scopep1,
						OAuthConstants.LINKEDIN_REDIRECT_URI,
						new CodedResponseHandler(this, key, control,eventType))
						.startRequest(com.renmetra.lib.linkedin.RequestType.GET_USER_PROFILE);

				break;

			case LN_LOGIN:

				String krm3 = application.getLiApiKey();
				String scitnt3 = application.getLiSecretKey();
				String scopep3 = (String) application.getConfig()
						.get("SCOPE_PARAMS");
				if (scopep3 == null) {
					scopep3 = "rw_nus+r_basicprofile+r_network+rw_groups+rw_company_admin";
				}

				new LinkedInManager(activity, krm3, scitnt3, scopep3,
						OAuthConstants.LINKEDIN_REDIRECT_URI,
						new CodedResponseListener(this, key, control,eventType))
						.startRequest(com.renmetra.lib.linkedin.RequestType.LOGIN);

				break;

			case FB_GET_FRIENDS:

				FacebookShareHelper helper = new FacebookShareHelper(activity, null);
				helper.getFriends(new JsonObjectCallback(this,control,key,eventType));
					break;

			case FB_GET_FRIENDS_V1:
				if(application != null){
					application = (BaseApplication) activity.getApplicationContext();
				}
				
				// The app id is an empty string when the config is missing or has no
				// FB_APPLICATION_ID.
				String fb_app_id = (application.getConfig() != null && application.getConfig()
						.containsKey("FB_APPLICATION_ID")) ? String
						.valueOf(application.getConfig().get(
								"FB_APPLICATION_ID")) : "";
				
				FacebookConnector connector = new FacebookConnector(activity,fb_app_id,new ContactsCallback(this,control,key));
				connector.performAction(100);
				
				break;

			case TW_GET_FRIENDS:

				// Twitter credentials come from the application; the data source key is passed on
				// to the request.
				String kr = application.getTwitterKey();
				String se = application.getTwitterSecret();

				new TwitterApp(activity, kr, se, new UserDetailsJsonCallback(
						this, control, key,eventType)).fetchFriends(key);
				break;

			case TW_GET_USER_DETAILS:

				String key1 = String.valueOf(application.getTwitterKey());
				String ky = String.valueOf(application.getTwitterSecret());
				new TwitterApp(activity, key1, ky, new UserDetailsCallback(
						this, key, control,eventType)).fetchUserDetails(key);
				break;
				
			case FB_GET_USER_DETAILS:

				FacebookShareHelper share = new FacebookShareHelper(activity, null);
				
				
				share.share(new DataSourceResponseListener(this,control,key,eventType));
				break;

			case GP_GET_USER_DETAILS:
				
				// Requires the activity to be an HBBaseActivity.
				new GooglePlusSignIn((HBBaseActivity)activity, key, new UserDetailsListCallback(this,key,control,eventType)).signIn();
				break;
				
			case GEOCODER_GET_LAT_LNG:
				
				try { 
					// Only the first parameter is used; its resolved value is sent as the address.
					// Failures are reported through onFailure.
					ArrayList<LinkedHashMap<String,Object>> list = (ArrayList<LinkedHashMap<String,Object>>)actionMap.get("parameter");
					// A missing or empty parameter list sends no request and calls no callback.
					if(list != null && list.size() > 0){

					   String address =  (String)this.controlDetails.getParametersHandler().resolveMap(list.get(0),requestList);
					   LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
					   map.put("address", address);
					   new GeocoderUtility(activity,key,new GeocoderAddressCallback(this, key, control, eventType)).getLatLong(map);
					   }
				} catch (Exception e) {
					Logger.error(className + " GEOCODER_GET_LAT_LNG ", e.getMessage());
					onFailure(new ArrayList<Object>(), 0, key, control, eventType);
				}
				
				break;
				
			case GEOCODER_GET_ADDRESS:
				
				try {
					 ArrayList<LinkedHashMap<String,Object>> list = (ArrayList<LinkedHashMap<String,Object>>)actionMap.get("parameter");
					 String latitude, longitude;
					 latitude = longitude = "";
					 LinkedHashMap<String, Object> param1 = null;
					 LinkedHashMap<String, Object> param2 = null;
					// Needs at least two parameters; with fewer, nothing is sent. The entry whose
					// param_name is "latitude" (any case) gives the latitude. For
					// [{param_name:"longitude"}, {param_name:"latitude"}], the second entry
					// resolves to latitude and the first to longitude. If either entry is empty,
					// both stay "" and the request is still sent.
					if(list != null && list.size() >= 2){
						param1 = list.get(0);
						param2 = list.get(1);
						if(param1 != null && param1.size() > 0 && param2 != null && param2.size() > 0){
							String name = (String)param1.get("param_name");
							if(name != null && name.equalsIgnoreCase("latitude")){
								latitude =  (String)this.controlDetails.getParametersHandler().resolveMap(param1,requestList);
								longitude =  (String)this.controlDetails.getParametersHandler().resolveMap(param2,requestList);
							}else{
								latitude =  (String)this.controlDetails.getParametersHandler().resolveMap(param2,requestList);
								longitude =  (String)this.controlDetails.getParametersHandler().resolveMap(param1,requestList);
							   
							}
						}
					
					   LinkedHashMap<String,String> map1 = new LinkedHashMap<String,String>();
					   map1.put("latitude", latitude);
					   map1.put("longitude", longitude);
					   new GeocoderUtility(activity,key,new GeocoderLatLngCallback(this, key, control, eventType)).getAddress(map1);
					}	
				   
				} catch (Exception e) {
					Logger.error(className + " GEOCODER_GET_ADDRESS ", e.getMessage());
					onFailure(new ArrayList<Object>(), 0, key, control, eventType);
				}
				
				break;

			default:
				break;
			}

		}
	}
	
	/**
	 * Validates the parameters.
	 * 
	 * @param 'widget'
	 *            current control.
	 * @param 'list'
	 *            Parameter list.
	 * @param 'responseList'
	 *            previous request response list.
	 * @return true/false.
	 */
	public boolean validateParameters(ControlWidget widget,
			ArrayList<LinkedHashMap<String, Object>> list,
			ArrayList<Object> responseList) {

		// Delegates to the helper; throws NullPointerException if init has not created it.
		return sourceManager.validate(widget, list, responseList);

	}
	
	
	/**
	 * Reloads the control details and configuration of the top screen and refreshes the helper state.
	 */
	public void resumeHandler() {

		try {
			// Errors are only logged, so controlDetails and controlConfig keep their earlier
			// values when the top screen cannot be read.
			controlDetails = sourceManager
					.getBaseActivity().getTopScreen().getControlDetails();
			controlConfig = sourceManager
					.getBaseActivity().getTopScreen().getControlConfig();

			// Registers this handler with the helper as its listener before the helper refreshes
			// its state.
			sourceManager.setListener(this);
			sourceManager.refreshState();

		} catch (Exception e) {
			Logger.error(className + " onResumeHandler ", e.getMessage());
		}

	}
	
	
	/**
	 * Executes a fetch request.
	 * @param actionMap
	 * @param key
	 * @param control
	 * @param responseList
	 * @param eventType
	 */
	public void runAction(LinkedHashMap<String, Object> actionMap, String key,
			ControlWidget control, ArrayList<Object> responseList,
			EventType eventType) {

		try {
			
			// A non-empty finishapp value is upper-cased and looked up as a ToggleValue name. An
			// unknown name throws here, is caught, and onFailure runs instead of the request.
			if (actionMap != null && actionMap.containsKey("finishapp") && !TextUtils.isEmpty(String.valueOf(actionMap.get("finishapp")))) {
				// ToggleValue.getValue supplies the boolean stored as finishApp.
				setFinishApp(ToggleValue.valueOf(String.valueOf(actionMap.get("finishapp"))
						.toUpperCase()).getValue());
			}
			
			// Runs for both FETCH and FETCH_DATA; failures before or during the call end in
			// onFailure with status 0.
			sourceManager.executeRequest(actionMap, key, control, responseList,
					eventType);
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(new ArrayList<Object>(), 0, key, control, eventType);
		}

	}
	
	
	/**
	 * Executes a submit request.
	 * @param actionMap
	 * @param key
	 * @param control
	 * @param requestList
	 * @param eventType
	 */
	
	public void runSubmitAction(LinkedHashMap<String, Object> actionMap,
			String key, ControlWidget control, ArrayList<Object> requestList,
			EventType eventType) {

		// Unlike runAction, an exception here is only printed and onFailure is not called.
		try {
			
			if (actionMap != null && actionMap.containsKey("finishapp") && !TextUtils.isEmpty(String.valueOf(actionMap.get("finishapp")))) {
				setFinishApp(ToggleValue.valueOf(String.valueOf(actionMap.get("finishapp"))
						.toUpperCase()).getValue());
			}
			
			sourceManager.executeRequest(actionMap, key, control, requestList,
					eventType);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Set application offline/online mode.
	 * @param mode
	 */

	public void setProcessing(boolean mode) {
		sourceManager.setOfflineMode(mode);
	}
	
	public void setPullRefreshing(boolean value) {
		this.pullRefreshing = value;
		// The pull-refresh flag is both kept here and passed to the helper as its pending state.
		sourceManager.setPending(pullRefreshing);
	}
	
	
	
	/**
	 * getting event handler for controls
	 * @return ControlEventHandler
	 */
	
	public ControlEventHandler getEventHandler() {
		// Throws when there is no top screen; callers here call it inside try blocks.
		return sourceManager.getBaseActivity().getTopScreen().getControlDetails().getEventHandler();
	}
	
	/**
	 * Once true, onFailure shows no further dialogs until setAlertShown(false) is called.
	 */
	private boolean alertShown = false;

	public void setAlertShown(boolean alertShown) {
		this.alertShown = alertShown;
	}
	
	public void setFinishApp(boolean finishApp) {
		this.finishApp = finishApp;
	}

	public boolean isAlertShown() {
		return alertShown;
	}
	
	public boolean isFinishApp() {
		return finishApp;
	}
	
	/**
	 * Attached as the second listener of every failure dialog built in onFailure.
	 */
	public DialogActionListener dialogListener = new DialogClickListener(this);
 


	@Override
	public void onFailure(ArrayList<Object> responseList, int statusCode,String key, ControlWidget control, EventType eventType) {
		
		try {
			LinkedHashMap<String, Object> eventMap = null;
			// An empty key skips the event lookup and goes straight to the dialog path.
			if(!TextUtils.isEmpty(key)){
				eventMap = controlConfig.getEvents(key);
			}
			HBDialogDetails dialogDetails = null;
			// A non-empty DATASOURCE_LOADED_ERROR action for the key takes over the failure and
			// returns, so no dialog is shown.
			if(eventMap != null && eventMap.containsKey(EventType.DATASOURCE_LOADED_ERROR.name().toUpperCase()) && getEventHandler() != null){
				LinkedHashMap<String, Object> actionMap = (LinkedHashMap<String, Object>) eventMap.get(EventType.DATASOURCE_LOADED_ERROR.name().toUpperCase());
				if(actionMap != null && !actionMap.isEmpty()){
					getEventHandler().onDataSourceResponseWithMap(responseList, actionMap, control, key, eventType);
					return;
				}
			}
			
			// Dialog texts start from the application map data; the title falls back to "Alert".
			dialogDetails = new HBDialogDetails(sourceManager.getActivity());
			dialogDetails.applyAppConfig(controlDetails.getApplicationMapData(), 100);
			
			if(TextUtils.isEmpty(dialogDetails.getAlertTitle())){
				dialogDetails.setAlertTitle("Alert");
			}
				
			if(TextUtils.isEmpty(dialogDetails.getAlertMessage())){
				// NO_NETWORK_CONNECTION_MESSAGE, resolved through ResourceUtils, fills a
				// still-empty message. This needs the activity to be a ContextProvider.
				if(controlDetails.getApplicationMapData() != null && controlDetails.getApplicationMapData().containsKey("NO_NETWORK_CONNECTION_MESSAGE") && !TextUtils.isEmpty(String.valueOf(controlDetails.getApplicationMapData().get("NO_NETWORK_CONNECTION_MESSAGE")))){
					dialogDetails.setAlertMessage(ResourceUtils.getResolvedString((ContextProvider)activity,String.valueOf(controlDetails.getApplicationMapData().get("NO_NETWORK_CONNECTION_MESSAGE"))));
				}
			}
			
			// Only 999 keeps a configured message, falling back to "No Network Available." Every
			// other code replaces it. Status 0, as sent by runAction's catch, gets the default
			// server error text.
			switch (statusCode) {
			case 999:
				if(TextUtils.isEmpty(dialogDetails.getAlertMessage()))
					dialogDetails.setAlertMessage("No Network Available.");
				
				break;
			case 400:
				dialogDetails.setAlertMessage("Service not found.");
				break;
			case 500:
				dialogDetails.setAlertMessage("Internal Server error.Please try after some time.");
				break;
			default:
				dialogDetails.setAlertMessage("Internal Server error.Please try after some time.");
				
				break;
			}
			
			dialogDetails.setSecondListener(this.dialogListener);
			
			if(!isAlertShown()){
				HBDialogFragment dialogFragment = HBDialogFragment.newInstance(dialogDetails);
				
				dialogFragment.show(controlDetails.getFragmentManager(), key);
				setAlertShown(true);
			}
			
			// Restores currentWidget to the widget registered for this key.
			if(widgetMap != null && widgetMap.containsKey(key)){
				currentWidget = widgetMap.get(key);
			}
			
			// When the control is a pull-refresh view that is still refreshing, its refresh is
			// marked completed.
			if(currentWidget != null && IPullRefreshCommonHandler.class.isInstance(control.getControlAsObject())){
				IPullRefreshCommonHandler pull = (IPullRefreshCommonHandler) control.getControlAsObject();
				if(pull.isPullRefhresIsRefreshing()){
					pull.setOnRefreshCompleted(true);
				}
			}
		} catch (Exception e) {
			Logger.error(className, e.getMessage());
		}
	}


	@Override
	 public void onSuccess(ArrayList<Object> dataList, String key, ControlWidget widget, EventType eventType) {
		
		try {
			// Results are dropped without notice when there is no event handler or the key was
			// never loaded through loadDataSource.
			if (getEventHandler() != null) {
			
				if (widgetMap != null && widgetMap.containsKey(key)) {
					currentWidget = widgetMap.get(key);
					
					MediaUtils mediaUtils = new MediaUtils();
					// Data passes through MediaUtils.mergeSettingsIntoData before reaching the
					// event handler.
					dataList = mediaUtils.mergeSettingsIntoData(dataList);
					
					getEventHandler().onDataSourceResponse(dataList,widget, key, eventType);

				}
			}

		} catch (Exception e) {
			Logger.error(className + " onSuccess ", e.getMessage());
		}
		
	}
	
}
