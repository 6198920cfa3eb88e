/*
 * Turns one data-source entry of a screen's configuration into a web request and starts it.
 * executeRequest reads the entry's keys (parameter, method, cache, URL, load-dialog and silence
 * settings), then takes one of three routes: hand the request to the ActionInvoker when offline,
 * run it through the activity's workflow engine when pending, or start a WebServiceTask. The task
 * is given the ResultCallback set by setListener, and workflow results reach that same listener
 * through DataSourceHelperCallback, which reads this helper's listener and dialog map. Handlers
 * are looked up on the activity's current top screen at each call, while controlConfig and
 * controlDetails are cached until refreshState runs.
 */
package com.renmetra.lib.config.datasource;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common.core.HttpMethod;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.config.validation.ValidationHandler;
import com.renmetra.lib.download.ResultCallback;
import com.renmetra.lib.download.WebServiceTask;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.ILoadMoreCommonHandler;
import com.renmetra.lib.uicontrols.IPullRefreshCommonHandler;
import com.dorlerix.FlowCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * DataSourceHelper.java - Processes the data source configuration and executes its requests.
 * 
 */
class DataSourceHelper extends BaseHelper {
	
	/**
	 * Request settings below belong to one call: cacheLife, cacheEnabled and parameters are reset
	 * at each request and set from the config map when it has their key.
	 */
	private static final String TAG = DataSourceHelper.class.getName();
	/**
	 * The task started by the latest network request; each such request replaces it.
	 */
	private WebServiceTask requestTask;
	private ControlConfig controlConfig;
	/**
	 * Cached copy of the top screen's details, used for the fragment manager handed to
	 * WebServiceTask; it goes stale when the top screen changes until refreshState is called.
	 */
	private ControlDetails controlDetails;
	private LinkedHashMap<String, Object> parameters;
	private long cacheLife = 0;
	private boolean cacheEnabled;
	/**
	 * When true, executeRequest sends the request through the workflow engine instead of a
	 * WebServiceTask, whether or not offline mode is on.
	 */
	private boolean pending = false;
	/**
	 * Package-visible so DataSourceHelperCallback can report workflow results to it; it is read
	 * when a result arrives, so replacing it mid-request changes who is told.
	 */
	ResultCallback listener;
	/**
	 * One callback instance serves every workflow run started by this helper.
	 */
	private FlowCallback callback = new DataSourceHelperCallback(this);
	/**
	 * When true and pending is false, requests are handed to the ActionInvoker and no network call
	 * is made.
	 */
	private boolean offlineMode = false;
	private BaseApplication application;
	private HBBaseActivity baseActivity;
	/**
	 * Load dialogs of workflow runs, keyed by the raw webservice_url path; created on first use,
	 * and a later run with the same path overwrites the earlier entry.
	 */
	HashMap<String, ProgressDialog> progressDialogs;
	private Activity activity;

/**
 * Instantiates a new data source helper.
 *
 * @param activity            context in which it was involved
 */
	public DataSourceHelper(Activity activity) {
		// If the activity is not an HBBaseActivity, the cast throws, the error is only logged, and
		// baseActivity and application stay null, so later requests fail and reach onFailure
		// through executeRequest's outer catch.
		try {
			this.activity = activity;
			setBaseActivity((HBBaseActivity) this.activity);
			application = ((BaseApplication) getActivity().getApplicationContext());
			this.controlConfig = getBaseActivity().getTopScreen().getControlConfig();
			this.controlDetails = getBaseActivity().getTopScreen().getControlDetails();
		} catch (Exception e) {
			Logger.error(TAG + " DataSourceHelper ", e.getMessage());
		}
	}

	/**
	 * Re-reads config and details from whichever screen is now on top; call it after the top
	 * screen changes so later requests use that screen's fragment manager.
	 */
	protected void refreshState() {
		this.controlConfig = getBaseActivity().getTopScreen().getControlConfig();
		this.controlDetails = getBaseActivity().getTopScreen().getControlDetails();
	}
	
	/**
	 * Sets the HBBaseActivity.
	 * 
	 * @param baseActivity
	 *            - HBBaseActivity.
	 */
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}


	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            context registered for getting data request result.
	 */
	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Initiate request for a data source.
	 * 
	 * @param map
	 *            - configuration of activity/fragment/module.
	 * @param requestCode
	 *            - identifier for each request.
	 * @param widget
	 *            - control.
	 * @param data
	 *            the data
	 * @param eventType
	 *            the event type
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void executeRequest(LinkedHashMap<String, Object> map, String requestCode, ControlWidget widget, ArrayList<Object> data, EventType eventType) {
		try {
			// POST is the default and is kept only when the map has no method key, which in turn
			// skips the whole request below.
			HttpMethod method = HttpMethod.POST;
			this.parameters = null;
			cacheLife = 0;
			cacheEnabled = false;
			if (map.containsKey("parameter")) {
				// Parameter values are built from the entry's parameter list and the caller's
				// data; without that key the request carries null parameters.
				this.parameters = getParametersHandler().getParameterValuesMap((ArrayList<LinkedHashMap<String, Object>>) map.get("parameter"), data);
			}
			// Everything below runs only when the map has a method key; without it the call
			// returns with no request and no callback to the listener.
			if (map.containsKey("method")) {
				// Upper-cased so "get" matches GET. An unknown name throws, and the outer catch
				// logs it and reports the failure to the listener.
				method = HttpMethod.valueOf(String.valueOf(map.get("method")).toUpperCase());
				if (map.containsKey("cache_life")) {
					// Must be a whole number; any other text throws and the request fails.
					cacheLife = Long.valueOf(String.valueOf(map.get("cache_life")));
				}
				if (map.containsKey("cache_enable")) {
					// Boolean.valueOf yields true only for the text "true" in any case; any other
					// value, such as "yes", leaves caching off.
					cacheEnabled = Boolean.valueOf(String.valueOf(map.get("cache_enable")));
				}
				StringBuilder sb = new StringBuilder();

				// An absolute http or https URL is used as is; any other value is appended to the
				// application's base URL, e.g. base "B/" and path "items" give "B/items", with no
				// separator added.
				if (map.containsKey("webservice_url") && !TextUtils.isEmpty(String.valueOf(map.get("webservice_url")))) {
					String urlPath = String.valueOf(map.get("webservice_url"));
					if (URLUtil.isHttpUrl(urlPath) || URLUtil.isHttpsUrl(urlPath)) {
						sb.append(urlPath);
					} else {
						// With an empty base URL a relative path adds nothing, so the task is
						// started with an empty URL.
						if (!TextUtils.isEmpty(application.getBaseUrl())) {
							sb.append(application.getBaseUrl());
							sb.append(String.valueOf(map.get("webservice_url")));
						}
					}

				} else if (map.containsKey("full_webservice_url")) {
					// Used only when webservice_url is missing or empty.
					sb.append(String.valueOf(map.get("full_webservice_url")));
				}

				// Application-wide dialog text and icon are the defaults; each WS_LOAD_DIALOG_*
				// key present in the map overrides its own value.
				String message = application.getLoadDialogMessage();
				String title = application.getLoadDialogTitle();
				int drawable = ResourceUtils.getDrawableId((ContextProvider)getActivity(), application.getLoadDialogIcon());
				if (map.containsKey("WS_LOAD_DIALOG_TITLE")) {
					title = ResourceUtils.getResolvedString((ContextProvider)getActivity(), String.valueOf(map.get("WS_LOAD_DIALOG_TITLE")));
				} 
				if (map.containsKey("WS_LOAD_DIALOG_MESSAGE")) {
					message = ResourceUtils.getResolvedString((ContextProvider)getActivity(), String.valueOf(map.get("WS_LOAD_DIALOG_MESSAGE")));
				}
				if (map.containsKey("WS_LOAD_DIALOG_ICON")) {
					drawable = ResourceUtils.getDrawableId((ContextProvider)getActivity(), String.valueOf(map.get("WS_LOAD_DIALOG_ICON")));
				}
				// The slient_call value is upper-cased and looked up as a ToggleValue; a true
				// value turns the dialog off, and a name that matches no constant throws, failing
				// the request through the outer catch.
				boolean isToShowloadDialog = true;
				if (map.containsKey("slient_call")) {
					isToShowloadDialog = !ToggleValue.valueOf(String.valueOf(map.get("slient_call")).toUpperCase()).getValue();
				}

				try {
					// Offline and pending both keep the request off WebServiceTask; the branches
					// below end the call with a return.
					if (isPending() || isOfflineMode()) {
						// Offline without pending: the request is stored through the ActionInvoker
						// and nothing else happens; with no invoker it is dropped silently.
						if (isOfflineMode() && !isPending()) {
							if (getActionInvoker() != null) {
								getActionInvoker().storeSessionValue(requestCode, parameters, widget, map, eventType);
							}
							return;
						}
						// Pending route runs only with an action handler and a non-empty
						// webservice_url; otherwise the request is dropped and the listener is not
						// told.
						if (getActionHandler() != null) {
							if (map.containsKey("webservice_url") && !TextUtils.isEmpty((String.valueOf(map.get("webservice_url"))))) {
								// The workflow engine gets the path and the base URL separately,
								// with an empty string when no base URL is set.
								String baseUrl = "";
								if (!TextUtils.isEmpty(application.getBaseUrl())) {
									baseUrl = application.getBaseUrl();
								}
								String urlPath = String.valueOf(map.get("webservice_url"));
								ProgressDialog progressDialog = null;
								if (progressDialogs == null) {
									progressDialogs = new HashMap<String, ProgressDialog>();
								}
								// The dialog is shown here on the caller's thread and kept by path
								// so DataSourceHelperCallback can dismiss it when the run
								// completes; a silent call passes a null dialog.
								if (isToShowloadDialog) {
									progressDialog = new ProgressDialog(baseActivity);
									progressDialog.setMessage(TextUtils.isEmpty(message) ? "Please wait..." : message);
									progressDialog.show();
									progressDialogs.put(urlPath, progressDialog);
								} 
								// Hands the request to the activity's workflow engine; completion
								// arrives through callback.
								getBaseActivity().getWorkflowEngine().runAsync(requestCode, urlPath, parameters, getBaseActivity().getDatabaseManager(), callback, baseUrl, widget, eventType, progressDialog);

							}

						}
						return;
					}

					// no load dialog while a list is refreshing or loading more items
					if (widget.getControlAsObject() != null) {
						// For list controls, the load dialog is dropped while a pull-to-refresh is
						// running, or while load-more is enabled and already loading data, so only
						// the list's own indicator shows.
						if (IListCollectionControlWork.class.isInstance(widget.getControlAsObject())) {
							ILoadMoreCommonHandler loadMoreHandler = null;
							if (ILoadMoreCommonHandler.class.isInstance(widget.getControlAsObject())) {
								loadMoreHandler = (ILoadMoreCommonHandler) widget.getControlAsObject();
							}
							IPullRefreshCommonHandler pullRefreshHandler = null;
							if (IPullRefreshCommonHandler.class.isInstance(widget.getControlAsObject())) {
								pullRefreshHandler = (IPullRefreshCommonHandler) widget.getControlAsObject();
							}
							if (pullRefreshHandler != null && pullRefreshHandler.isPullRefhresIsRefreshing()) {
								isToShowloadDialog = false;
							} else if (loadMoreHandler != null && loadMoreHandler.isLoadMoreEnable()) {
								if (loadMoreHandler.isLoadingData()) {
									isToShowloadDialog = false;
								}
							}
						}
					}
					// The listener set at this moment is passed to the task, which reports the
					// result itself.
					requestTask = new WebServiceTask(getActivity(), controlDetails.getFragmentManager(), listener, sb.toString(), parameters, method, requestCode, cacheEnabled, cacheLife, isToShowloadDialog,
							title, message, drawable, null, eventType);
					requestTask.setWidget(widget);
					// Below API 11 execute() is the only choice; from API 11 on, the thread-pool
					// executor lets several requests run at once instead of one after another.
					if (Build.VERSION.SDK_INT < 11){
						requestTask.execute();
					} else {
						requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} catch (RuntimeException e)

				{
					// Runtime errors while building or starting the request are reported as a
					// failure with an empty list and 0.
					e.printStackTrace();
					if (listener != null)
						listener.onFailure(new ArrayList<Object>(), 0, requestCode, widget, eventType);
				}
			}
		} catch (Exception e) {
			// Catches errors from before the inner try, such as a bad method name, cache_life
			// value or slient_call value, and reports them the same way.
			Logger.error(TAG, e.getMessage());
			if (listener != null)
				listener.onFailure(new ArrayList<Object>(), 0, requestCode, widget, eventType);
		}
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	/**
	 * Validate.
	 * 
	 * @param widget
	 *            - control.
	 * @param rule
	 *            - validation rules.
	 * @param data
	 *            the data
	 * @return true, if successful
	 */
	public boolean validate(ControlWidget widget, ArrayList<LinkedHashMap<String, Object>> rule, ArrayList<Object> data) {
		// Delegates to the validation handler of the current top screen, not the cached
		// controlDetails.
		return getValidationHandler().initValidationHandler(widget, rule, data);
	}

	/**
	 * Gets the action handler.
	 * 
	 * @return the action handler
	 */
	public ActionInvoker getActionInvoker() {
		// Looked up on the current top screen at each call.
		return getBaseActivity().getTopScreen().getControlDetails().getActionHandler();
	}

	/**
	 * Sets the pending.
	 * 
	 * @param pending
	 *            the new pending
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public ActionHandler getActionHandler(){
		return getBaseActivity().getTopScreen().getControlDetails().getActionHandler();
	}

	/**
	 * Getter method for activity context
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Getter method for control details
	 */
	public ControlDetails getControlDetails() {
		// Returns the cached copy, which may belong to an earlier top screen until refreshState
		// runs.
		return controlDetails;
	}

	/**
	 * Getter method for offline mode flag
	 */
	public boolean isOfflineMode() {
		return offlineMode;
	}

	/**
	 * Getter method for pending flag
	 */
	public boolean isPending() {
		return pending;
	}

	public ValidationHandler getValidationHandler(){
		return getBaseActivity().getTopScreen().getControlDetails().getValidationHandler();
	}

	public ParametersHandler getParametersHandler(){
		return getBaseActivity().getTopScreen().getControlDetails().getParametersHandler();
	}

	
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}
	

}
