/*
 * Runs the actions that a screen's configuration attaches to control events. Each public action
 * takes the widget that fired the event, the action's configuration map (usually with a
 * "parameter" sub-map) and the list of control ids. It resolves every parameter through the top
 * screen's ParametersHandler and hands the values to a platform feature: sharing, mail, SMS,
 * calls, contacts, location, dialogs, sub views, PayPal, push registration or data loading.
 * refreshHandler captures the activity, the application and the top screen's ControlDetails and
 * ControlConfig into fields. The handler getters instead read the current top screen on every
 * call. Results of started activities and background work come back through listener objects that
 * the field initialisers build around this helper.
 */
package com.renmetra.lib.config.action;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.torririo.livepreviw.ContextProvider;
import com.google.android.gcm.GCMUtils;
import com.google.android.gcm.GCMUtils.IGCMCallBackListner;
import com.google.android.gms.plus.PlusShare;
import com.google.zxing.client.android.CaptureActivity;
import com.renmetra.expression.ExpressionEvaluator;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.AddressType;
import com.renmetra.lib.common.utils.CommonUtils;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.ImageSize;
import com.renmetra.lib.common2.Language;
import com.renmetra.lib.common2.OAuthConstants;
import com.renmetra.lib.common2.PanelAction;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.datasource.DataSourceHandler;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.contacts.BrowserLauncher;
import com.renmetra.lib.contacts.CallHelper;
import com.renmetra.lib.contacts.ContactsCallback;
import com.renmetra.lib.contacts.ContactsHelper;
import com.renmetra.lib.contacts.EmailIntentHelper;
import com.renmetra.lib.contacts.EmailMessage;
import com.renmetra.lib.contacts.SmsSender;
import com.renmetra.lib.dialogbox.DialogActionListener;
import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.dialogbox.ViewReadyListener;
import com.renmetra.lib.download.DownloadTask;
import com.renmetra.lib.facebook.HBFacebookActivity;
import com.renmetra.lib.gpslocation.ILocationListner;
import com.renmetra.lib.gpslocation.LocationHandler;
import com.renmetra.lib.linkedin.LinkedInManager;
import com.renmetra.lib.linkedin.RequestType;
import com.renmetra.lib.linkedin.ShareContent;
import com.renmetra.lib.paypal.PayPalResultListener;
import com.renmetra.lib.paypal.PayPalScreen;
import com.renmetra.lib.subview.SubView;
import com.renmetra.lib.twitter.TwitterApp;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBCalendarView;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBDateTimePicker;
import com.renmetra.lib.uicontrols.HBFragmentTabBar;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImagePicker.FileDataPost;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBSpinnerControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ActionHelper.
 */
class ActionHelper extends BaseHelper {

	// Get class name for logging.
	/** The Constant logTag. */
	static final String logTag = ActionHelper.class.getName();

	/** The configstore. */
	ControlConfig controlConfig;

	/** The activity. */
	Activity activity;

	// FLAG_KEEP_SCREEN_ON | FLAG_TURN_SCREEN_ON
	private final int flagKeepScreenOn = 2097280;
	/**
	 * Application object, first set by refreshHandler. shareViaFacebook, initPayPal,
	 * redirectToScreen and handlePanelAction read it again from the base activity's application
	 * context when it is still null. API keys, config entries, panel names and the current page
	 * are read from it.
	 */
	private BaseApplication app;
	/**
	 * Listener that the location actions hand location events to; both set it to the current top
	 * screen's event handler before using it.
	 */
	private ILocationListner locationListener;
	/**
	 * Created by whichever location action runs first and then reused. checkLocationOnce therefore
	 * stops updates on the same handler that startLocationUpdates configured.
	 */
	private LocationHandler locationHandler;
	/**
	 * Control details of the top screen at the last refreshHandler call. They supply the fragment
	 * manager for dialogs and tab changes and the image loader used by buildGooglePlusIntent.
	 * Unlike the getters further down, this field does not follow a screen change until
	 * refreshHandler runs again.
	 */
	private ControlDetails controlDetails;

	/**
	 * makeCall, sendEmail, sendSms and openUrlInBrowser build a new helper on each call; these
	 * fields only keep the most recent instance.
	 */
	private CallHelper phoneCaller;
	private EmailIntentHelper emailSender;
	private SmsSender smsSender;

	private BrowserLauncher browser;
	/**
	 * Set from the event handler by pickContact and getContacts just before it is handed to
	 * ContactsHelper.
	 */
	private ContactsCallback contactsCallback;
	/**
	 * Field values collected by addContact for the contact it inserts or edits; the map is
	 * replaced on every addContact call.
	 */
	LinkedHashMap<String, Object> contactFields;

	/**
	 * The same object as activity, typed as HBBaseActivity. setBaseActivity sets it, and
	 * refreshHandler calls setBaseActivity before it reads anything through getBaseActivity.
	 */
	HBBaseActivity baseActivity;
	/**
	 * The progress dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Controls found in the layout last passed to addDialogControl; each call overwrites it.
	 */
	private ControlDetails dialogControlDetails;

	/**
	 * Result handler for Google+ sharing, built around this helper and registered on the base
	 * activity by shareViaGooglePlus before the share task starts.
	 */
	private com.renmetra.lib.contacts.ActivityResultListener taskCallback = new GooglePlusResultHandler(
			this);

	/**
	 * Widget that started the current Google+ share; shareViaGooglePlus sets it before the
	 * background task is started.
	 */
	ControlWidget pendingWidget;
	ProgressDialog loadingDialog;

	/**
	 * Registered on the base activity by initPayPal before the PayPal screen is started, so the
	 * activity has a receiver for the payment result.
	 */
	protected PayPalResultListener payPalHandler = new PayPalResultHandler(this);
	/**
	 * Widget that started the latest payment; initPayPal sets it as soon as the configuration and
	 * its "parameter" entry are present, even if the PayPal keys are missing afterwards.
	 */
	ControlWidget paypalWidget;
	/**
	 * Passed by showDialog to every dialog it builds as the dialog's first listener.
	 */
	private ViewReadyListener dialogDismissListener = new DialogViewCallback(
			this);
	/**
	 * Passed by showDialog to every dialog it builds as the dialog's second listener.
	 */
	private DialogActionListener dialogClickListener = new DialogActionCallback(this);

	/**
	 * GCM callback task
	 */
	private IGCMCallBackListner gcmCallback = new GcmCallbackListener(this);
	/**
	 * Result listener that shareViaFacebook registers on the base activity before it starts the
	 * sharing screen.
	 */
	private com.renmetra.lib.facebook.ActivityResultListener facebookListener = new FacebookResultHandler(
			this);

	/**
	 * Instantiates a new action executer.
	 * 
	 * @param parentActivity
	 *            the parent activity
	 */
	public ActionHelper(Activity parentActivity) {
		try {
			// refreshHandler catches and logs its own exceptions. If the activity is not an
			// HBBaseActivity or has no top screen, construction still finishes, with the fields it
			// could not set left null.
			refreshHandler(parentActivity);
		} catch (Exception e) {
			Logger.error(logTag + " ActionHelper_C", e.getMessage());
		}
	}

	/**
	 * Shares a link, a photo or a status update via facebook.
	 * 
	 * @param commonDetailsWidget
	 *            the widget info
	 * @param mapControlConfiguration
	 *            the action configuration
	 * @param completeControlIdList
	 *            the complete control id list
	 */
	private void shareViaFacebook(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			String urlToShare = null;
			String imagePath = null;
			String captionText = null;
			String captionName = null;
			String captionUrlDescription = null;
			// The application is fetched here when it is still null, because the Facebook
			// application id below is read from its config.
			if (app == null) {
				app = (BaseApplication) getBaseActivity()
						.getApplicationContext();
			}
			// The listener must be registered before startActivityForResult so that the activity
			// can pass the sharing result on to it.
			baseActivity.setFacebookHelper(facebookListener);
			String appID = (String) app.getConfig().get("FB_APPLICATION_ID");
			// Each optional key (URL, TEXT, IMAGE, NAME, LINK_CAPTION) holds a source map, which
			// resolveMap turns into a value using the control id list. Each result is cast to
			// String, so a non-string value throws ClassCastException and the outer catch only
			// logs it. Keys that are absent leave their variable null.
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			if (map != null) {
				if (map.containsKey("URL")) {
					Object url = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) map.get("URL"),
							completeControlIdList));
					urlToShare = (String) url;
				}
				if (map.containsKey("TEXT")) {
					Object text = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) map.get("TEXT"),
							completeControlIdList));
					captionText = (String) text;
				}
				if (map.containsKey("IMAGE")) {
					Object image = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) map.get("IMAGE"),
							completeControlIdList));
					imagePath = (String) image;
				}
				if (map.containsKey("NAME")) {
					Object name = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) map.get("NAME"),
							completeControlIdList));
					captionName = (String) name;
				}
				if (map.containsKey("LINK_CAPTION")) {
					Object linkCaption = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) map
											.get("LINK_CAPTION"),
									completeControlIdList));
					captionUrlDescription = (String) linkCaption;
				}
			}
			// The widget's own event map is searched for SHARING_DONE. When that entry holds a
			// non-empty configuration, a ShareCompletionCallback is built from the widget, that
			// configuration and the id list.
			String controlID = commonDetailsWidget.getStrIdText();
			LinkedHashMap<String, Object> mapEvents = controlConfig
					.getEvents(controlID);
			LinkedHashMap<String, Object> mapControlcofiguration = null;
			if (mapEvents != null && !mapEvents.isEmpty()) {
				if (mapEvents.containsKey(EventType.SHARING_DONE.toString()
						.toLowerCase())
						|| mapEvents.containsKey(EventType.SHARING_DONE
								.toString())) {

					mapControlcofiguration = (LinkedHashMap<String, Object>) mapEvents
							.get(EventType.SHARING_DONE.toString());
					if (mapControlcofiguration != null
							&& !mapControlcofiguration.isEmpty()) {
						new ShareCompletionCallback(this,
								commonDetailsWidget, mapControlcofiguration,
								completeControlIdList);
					}
				}
			}

			// The PendingAction_ extra selects the kind of post. A non-empty URL gives POST_LINK.
			// Without a URL, an image gives POST_PHOTO, and no image gives POST_STATUS_UPDATE. For
			// example, TEXT "Hi" with IMAGE set to an http address produces POST_PHOTO with a
			// one-element photos_ list and "Hi" as the status text.
			Intent fbIntent = new Intent(baseActivity,
					HBFacebookActivity.class);
			ArrayList<String> list = new ArrayList<String>();
			if (TextUtils.isEmpty(urlToShare)) {
				if (TextUtils.isEmpty(imagePath)) {
					if (TextUtils.isEmpty(captionText)) {
						fbIntent.putExtra("PendingAction_",
								"POST_STATUS_UPDATE");
					} else {
						fbIntent.putExtra("PendingAction_",
								"POST_STATUS_UPDATE");
					}
				} else {
					if (TextUtils.isEmpty(captionText)) {
					}
					File file = null;
					// The path is trimmed before the URL test and the file lookup, so surrounding
					// spaces in the configuration do not turn a valid address into an unknown
					// file.
					String imagePathWeb = imagePath.trim();
					// URLUtil.isHttpUrl accepts only http addresses. Any other value falls through
					// to the drawable and file branches, and both of those post a photo only when
					// a file exists at that exact path. When no such file exists, no
					// PendingAction_ extra is added at all.
					if (URLUtil.isHttpUrl(imagePathWeb)) {
						fbIntent.putExtra("PendingAction_", "POST_PHOTO");
						list.add(imagePathWeb);
						fbIntent.putExtra("photos_", list);
					} else if (ResourceUtils.getDrawableId(
							(ContextProvider) activity, imagePathWeb) == 0) {
						try {
							file = new File(imagePathWeb);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (file != null && file.exists()) {
							String imagePath1 = file.getPath();
							fbIntent.putExtra("PendingAction_", "POST_PHOTO");
							list.add(imagePath1);
							fbIntent.putExtra("photos_", list);
						}
					} else {
						try {
							file = new File(imagePathWeb);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (file != null && file.exists()) {
							String imagePath1 = file.getPath();
							fbIntent.putExtra("PendingAction_", "POST_PHOTO");
							list.add(imagePath1);
							fbIntent.putExtra("photos_", list);
						}
					}
				}

			} else {
				if (TextUtils.isEmpty(captionText)) {
				}
				fbIntent.putExtra("PendingAction_", "POST_LINK");
				fbIntent.putExtra("post_link_url", urlToShare);
			}
			// The caption text is sent with every kind of post; it is null when TEXT was not
			// configured.
			fbIntent.putExtra("post_status_text", captionText);
			// The firing widget's id travels with the intent under control_key_for_callback, which
			// links the result to the control that started the share.
			fbIntent.putExtra("control_key_for_callback",
					commonDetailsWidget.getStrIdText());
			// The result returns to the base activity's onActivityResult with request code 401,
			// and the handler registered above receives it from there.
			baseActivity.startActivityForResult(fbIntent, 401);
		} catch (Exception ex) {
			Logger.error(logTag + " onStartLocation ", ex.getMessage());
		}
	}

	/**
	 * Shares text or link content via linkedin.
	 * 
	 * @param commonDetailsWidget
	 *            the widget info
	 * @param mapControlConfiguration
	 *            the action configuration
	 * @param completeControlIdList
	 *            the complete control id list
	 */
	private void shareViaLinkedIn(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {

			// Both LinkedIn keys come from the application. If either one is empty, nothing is
			// shared and a long Toast names the missing configuration instead.
			String consumerkey = app.getLiApiKey();
			String secretKey = app.getLiSecretKey();

			if (!TextUtils.isEmpty(consumerkey)
					&& !TextUtils.isEmpty(secretKey)) {
				// These keys use their own spelling (TEXT, url, imageUrl, title, description,
				// VISIBILITY), which differs from the Facebook and Twitter parameters. Every value
				// starts as "", so the isEmpty tests below treat an absent key and an empty value
				// the same way.
				LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
						.get("parameter");
				String descriptionToShare = "";
				String urlToShare = "";
				String imagePath = "";
				String captionText = "";
				String captionUrlDescription = "";
				String visibility = "";
				if (params.containsKey("TEXT")) {
					Object text = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("TEXT"),
							completeControlIdList));
					descriptionToShare = (String) text;
				}
				if (params.containsKey("url")) {
					Object description = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("url"),
							completeControlIdList));
					urlToShare = (String) description;
				}
				if (params.containsKey("imageUrl")) {
					Object description = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("imageUrl"),
									completeControlIdList));
					imagePath = (String) description;
				}
				if (params.containsKey("title")) {
					Object title = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("title"),
							completeControlIdList));
					captionText = (String) title;
				}
				if (params.containsKey("description")) {
					Object description = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("description"),
									completeControlIdList));
					captionUrlDescription = (String) description;
				}
				if (params.containsKey("VISIBILITY")) {
					Object text = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params
									.get("VISIBILITY"), completeControlIdList));
					visibility = (String) text;
				}
				// The callback stays null unless the widget has a non-empty SHARING_DONE event.
				// LinkedInManager accepts that null and then reports to no one.
				String controlID = commonDetailsWidget.getStrIdText();
				LinkedHashMap<String, Object> mapEvents = controlConfig
						.getEvents(controlID);
				LinkedHashMap<String, Object> mapControlcofiguration = null;
				ShareResultCallback callback = null;
				if (mapEvents != null && !mapEvents.isEmpty()) {
					if (mapEvents.containsKey(EventType.SHARING_DONE
							.toString().toLowerCase())
							|| mapEvents.containsKey(EventType.SHARING_DONE
									.toString())) {

						mapControlcofiguration = (LinkedHashMap<String, Object>) mapEvents
								.get(EventType.SHARING_DONE.toString());
						if (mapControlcofiguration != null
								&& !mapControlcofiguration.isEmpty()) {
							callback = new ShareResultCallback(this,
									completeControlIdList,
									commonDetailsWidget,
									mapControlcofiguration);
						}
					}
				}

				// The manager receives the activity, both keys, a fixed permission scope string,
				// the redirect URI from OAuthConstants and the possibly null callback.
				LinkedInManager mgr = new LinkedInManager(activity,
						consumerkey, secretKey,
						"rw_nus+r_basicprofile+r_network+rw_groups+rw_company_admin",
						OAuthConstants.LINKEDIN_REDIRECT_URI,
						callback);
				ShareContent tweet = null;
				// Only text with every other field empty is sent as a simple POST. Any url, image,
				// title or description switches to POST_LINK_CONTENT with all six values. For
				// example, TEXT "Hello" alone posts text. An empty TEXT together with empty other
				// fields also goes through POST_LINK_CONTENT, with every field empty.
				if ((!TextUtils.isEmpty(descriptionToShare))
						&& (TextUtils.isEmpty(urlToShare))
						&& (TextUtils.isEmpty(imagePath))
						&& (TextUtils.isEmpty(captionText))
						&& (TextUtils.isEmpty(captionUrlDescription))) {
					tweet = new ShareContent(descriptionToShare);
					mgr.handleRequest(RequestType.POST, tweet);
				} else {
					tweet = new ShareContent(descriptionToShare, captionText,
							captionUrlDescription, urlToShare, imagePath,
							visibility);
					mgr.handleRequest(RequestType.POST_LINK_CONTENT,
							tweet);
				}
			}else{
				Toast.makeText(activity, "LinkedIn consumer and secret keys are not specified in AppConfig", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Gets the uri for large file.
	 * 
	 * @param context
	 *            Return application Context
	 * @param photo
	 *            Return captured photo path
	 * @return the uri for large file
	 */

	public static Uri getImageUriFromFile(Context context, File photo) {
		// The MediaStore row is matched on its _data column, which must equal this absolute path
		// exactly. A path written differently misses the lookup and goes to the insert branch
		// below.
		String filePath = photo.getAbsolutePath();
		Uri imageUri = null;
		String[] projection = new String[] { "" };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				"_data=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(""));
			// A content URI for the found row is built by appending the row id to the external
			// images base; row id 42 gives .../images/media/42.
			Uri baseUri = Uri.parse("content://media/external/images/media");
			imageUri = Uri.withAppendedPath(baseUri, "" + id);
		}

		// If the photo is not in gallery yet add it manually and return uri.
		else if (photo.exists()) {
			// A file that exists but has no MediaStore row yet is registered with only its path,
			// and the URI returned by insert is used.
			ContentValues values = new ContentValues();
			values.put("_data", filePath);
			imageUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// Returns null when no row matched and the file does not exist, or when the insert
		// returned nothing. buildGooglePlusIntent passes the value on as it is.
		return imageUri;
	}

	/**
	 * Returns a view based on the layout passed
	 * 
	 * @param layoutId
	 *            the id of the layout
	 * @return return a view based on the layout specified
	 */
	private View inflateContentView(int layoutId) {
		View view = null;
		try {
			// Inflates without a parent view, so the root's layout parameters take effect only
			// once a caller adds the view to a container. Any exception, such as an unknown layout
			// id, is logged and null is returned; showDialog and addSubView both check for null.
			view = getActivity().getLayoutInflater().inflate(layoutId, null);
		} catch (Exception ex) {
			Logger.error(logTag + " getContentView ", ex.getMessage());
		}
		return view;
	}

	/**
	 * Gets the animation value to decide whether it's a slide panel or a static
	 * page
	 * 
	 * @param map
	 *            the map that is passed
	 * @return the animation value
	 */
	private String getAnimationValue(LinkedHashMap<String, Object> map) {

		// Returns String.valueOf of the animation_on_screen source_value, or "" when the map or
		// either key is absent. redirectToScreen compares the result with cit_side_panel to choose
		// between opening the side panel and navigating.
		if (map != null && map.containsKey("animation_on_screen")) {
			LinkedHashMap<String, Object> animationMap = (LinkedHashMap<String, Object>) map
					.get("animation_on_screen");
			if (animationMap != null && animationMap.containsKey("source_value"))
				return String.valueOf(animationMap.get("source_value"));
		}
		return "";
	}

	/**
	 * twitterShare calls this only with a non-empty image. Web addresses (http or https) are
	 * downloaded by a DownloadImageTask, which shares the image once the download is done. A name
	 * with a matching drawable is shared as that resource. Anything else is treated as a file path
	 * and shared only if the file exists; otherwise nothing is posted.
	 */
	private void shareTwitterMedia(String contentText, String imagePath,
			TwitterApp mTwitter) {
		// share with image and text
		if (!TextUtils.isEmpty(imagePath)) {
			String imagePathWeb = imagePath.trim();

			if (URLUtil.isHttpUrl(imagePathWeb)
					|| URLUtil.isHttpsUrl(imagePathWeb)) {
				DownloadImageTask downLoadImage = new DownloadImageTask(this,
						mTwitter, contentText, imagePathWeb);
				downLoadImage.execute();
			} else {
				// it is a local file path not a web url
				File file = null;
				// getDrawableId returning 0 is taken as "no drawable by that name", which moves
				// the value to the file path branch.
				if (ResourceUtils.getDrawableId((ContextProvider) activity, imagePathWeb) == 0) {
					try {
						file = new File(imagePathWeb);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (file != null && file.exists()) {
						mTwitter.shareFile(file, contentText, "123");
					}

				} else {
					// share the bundled drawable resource
					int resoruceId = ResourceUtils.getDrawableId(
							(ContextProvider) activity, imagePathWeb);
					if (resoruceId != 0) {
						mTwitter.shareResource(resoruceId, contentText, "123");
					}
				}
			}
		}

	}

	/**
	 * Merge.
	 * 
	 * @param map1
	 *            the map1
	 * @param map2
	 *            the map2
	 */
	LinkedHashMap<String, Object> mergeMaps(
			LinkedHashMap<String, Object> map1,
			LinkedHashMap<String, Object> map2) {

		// Copies every entry of map1 into map2 and overwrites equal keys, so map2 changes in place
		// and is returned. If either map is null, map2 comes back unchanged, which may mean null.
		// Keys are concatenated with "", so a null key is stored as the text "null".
		if (map1 != null && map2 != null) {
			for (String key : map1.keySet()) {
				map2.put("" + key, map1.get(key));
			}
		}
		return map2;
	}

	/**
	 * Json to map.
	 * 
	 * @param json
	 *            the json object
	 * @param linkedHashMap2
	 * @return
	 */
	LinkedHashMap<String, Object> jsonToMap(JSONObject json,
			LinkedHashMap<String, Object> linkedHashMap2) {

		// Copies only the top-level keys of the JSON object; nested objects and arrays are stored
		// as the JSON values themselves, not as maps. A JSONException stops the copy and returns
		// the entries added so far. A null json throws NullPointerException, which this catch does
		// not handle.
		try {
			Iterator iter = json.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				linkedHashMap2.put(key, json.get(key));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return linkedHashMap2;
	}

	/**
	 * Adds the dialog control on the layout.
	 * 
	 * @param dialogLayout
	 *            the layout
	 */
	void addDialogControl(View dialogLayout, String tag) {
		if (dialogLayout != null) {
			try {
				// Scans the inflated layout for configured controls. The control map is registered
				// with the top screen first; then each widget is configured and put on the top
				// screen again under its own id.
				dialogControlDetails = new UiControlRetrival(
						(ContextProvider) getActivity()).getControlDetails(
						dialogLayout, true);
				if (dialogControlDetails != null
						&& dialogControlDetails.getMapControl() != null) {
					getBaseActivity().getTopScreen().addControlWidgets(
							dialogControlDetails.getMapControl());
					if (dialogControlDetails.getListControlWidgets() != null) {
						for (ControlWidget commonControlDetailswidget : dialogControlDetails
								.getListControlWidgets()) {
							// configure datepicker
							switch (commonControlDetailswidget
									.getIntControlTypeId()) {
							// Widgets with type id 3 are cast to HBCalendarView and get the event
							// handler as their data listener.
							case 3:
								HBCalendarView datePicker = (HBCalendarView) commonControlDetailswidget
										.getControlAsObject();
								if (datePicker != null) {
									datePicker
											.setCalendarDataLisnter(getEventHandler());
									commonControlDetailswidget
											.setControlAsObject(datePicker);
								}
								break;
							// Widgets with type id 8 are cast to HBDateTimePicker. setTodayDate
							// runs before setData, so the widget's stored data starts as the
							// picker's value for today.
							case 8:
								HBDateTimePicker imagpicker = (HBDateTimePicker) commonControlDetailswidget
										.getControlAsObject();
								if (imagpicker != null) {
									imagpicker
											.setPickerListener(getEventHandler());
									commonControlDetailswidget
											.setControlAsObject(imagpicker);
									imagpicker.setTodayDate();
									commonControlDetailswidget.setData(String
											.valueOf(imagpicker.getData()));
								}
								break;
							default:
								break;
							}
							// The tag is the dialog's layout name when showDialog calls this and
							// the sub view tag when addSubView calls it. dismissDialog later looks
							// up the fragment under this tag.
							commonControlDetailswidget.setDialogTagName(tag);
							// Events are wired only after the listeners above are set. Each
							// widget's event map is read from the event handler's own
							// configuration by the widget id.
							getEventHandler().handleControlEvents(
									commonControlDetailswidget,
									getEventHandler().getEventConfig()
											.getEvents(
													commonControlDetailswidget
															.getStrIdText()),
									null);
							getBaseActivity().getTopScreen().putControlWidget(
									commonControlDetailswidget.getStrIdText(),
									commonControlDetailswidget);
						}
					}
				}
			} catch (Exception ex) {
				Logger.error(logTag + " addDialogControl ", ex.getMessage());
			}
		}
	}

	/**
	 * Checks if the response data should be set for this event and control
	 * type.
	 * 
	 * @param commonDetailsWidget
	 */
	private boolean shouldHandleEvent(ControlWidget commonDetailsWidget,
			EventType eventType) {

		// Returns true only when the event is one of the eight listed types and the control type
		// id is one of the twelve listed ids. For example, CLICK on type 3 passes, CLICK on type
		// 33 fails, and LOCATION_SUCCESS on type 29 fails. setResponseData uses this as its gate,
		// so a control type that should receive response data must be added here.
		return ((eventType == EventType.LOAD
				|| eventType == EventType.VIEW_WILL_APPEAR
				|| eventType == EventType.DATA_SOURCE_RESPONSE
				|| eventType == EventType.TABLE_PULL_REFRESH
				|| eventType == EventType.TABLE_LOAD_NEXT_PAGE
				|| eventType == EventType.CLICK
				|| eventType == EventType.SEARCH_CANCELLED || eventType == EventType.TEXT_CLEARED) && (commonDetailsWidget
				.getIntControlTypeId() == 29
				|| commonDetailsWidget.getIntControlTypeId() == 20
				|| commonDetailsWidget.getIntControlTypeId() == 12
				|| commonDetailsWidget.getIntControlTypeId() == 11122
				|| commonDetailsWidget.getIntControlTypeId() == 13111
				|| commonDetailsWidget.getIntControlTypeId() == 10111
				|| commonDetailsWidget.getIntControlTypeId() == 44
				|| commonDetailsWidget.getIntControlTypeId() == 23
				|| commonDetailsWidget.getIntControlTypeId() == 3
				|| commonDetailsWidget.getIntControlTypeId() == 11133
				|| commonDetailsWidget.getIntControlTypeId() == 111333 || commonDetailsWidget
				.getIntControlTypeId() == 37));
	}

	/**
	 * Evaluate string array.
	 * 
	 * @param receipentList
	 *            the recipient list
	 * @param completeControlIdList
	 *            the complete control id list
	 * @return the string[]
	 */
	private String[] evaluateStringArray(ArrayList<Object> receipentList,
			ArrayList<Object> completeControlIdList) {
		// Returns one string per entry, in list order; two recipient maps give an array of length
		// 2. Each entry must be a source map. A null resolved value becomes the text "null"
		// through String.valueOf. A null list returns null, and sendEmail passes that on as it is.
		String arrTemp[] = null;
		if (receipentList != null) {
			int arrSize = receipentList.size();
			arrTemp = new String[arrSize];

			for (int i = 0; i < arrSize; i++) {
				LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) receipentList
						.get(i);
				arrTemp[i] = String.valueOf(getParametersHandler().resolveMap(
						map, completeControlIdList));
			}
		}
		return arrTemp;
	}

	final Intent buildGooglePlusIntent(
			LinkedHashMap<String, Object> parameterMap,
			ArrayList<Object> completeControlIdList) {
		// Returns null only when parameterMap is null. Every value is built with String.valueOf,
		// so a key whose resolved value is null yields "null" rather than "".
		Intent ret = null;
		String deeplink = "";
		String button = "";
		String title = "";
		String imageUrl = "";
		String prefillText = "";
		String targetUrl = "";
		if (parameterMap != null) {
			if (parameterMap.containsKey("google_plus_deeplink_id")) {
				deeplink = String
						.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) parameterMap
												.get("google_plus_deeplink_id"),
										completeControlIdList));
			}
			if (parameterMap.containsKey("google_plus_share_view_button_text")) {
				button = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) parameterMap
								.get("google_plus_share_view_button_text"),
						completeControlIdList));
			}
			if (parameterMap.containsKey("google_plus_share_image_title")) {
				title = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) parameterMap
								.get("google_plus_share_image_title"),
						completeControlIdList));
			}
			if (parameterMap.containsKey("google_plus_image_url")) {
				imageUrl = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) parameterMap
								.get("google_plus_image_url"),
						completeControlIdList));
			}
			if (parameterMap.containsKey("google_plus_prefill_text")) {
				prefillText = String.valueOf(getParametersHandler()
						.resolveMap(
								(LinkedHashMap<String, Object>) parameterMap
										.get("google_plus_prefill_text"),
								completeControlIdList));
			}
			if (parameterMap.containsKey("google_plus_url")) {
				targetUrl = String.valueOf(getParametersHandler()
						.resolveMap(
								(LinkedHashMap<String, Object>) parameterMap
										.get("google_plus_url"),
								completeControlIdList));
			}

			if (TextUtils.isEmpty(button)) {
				// With the VIEW_ITEM default the button text is never empty, so the first branch
				// depends only on targetUrl.
				button = "VIEW_ITEM";
			}
			PlusShare.Builder b = new PlusShare.Builder(baseActivity);

			// A target URL gives an interactive post: the content URL, a deep link id (the
			// configured deeplink, otherwise targetUrl itself), a call-to-action button that opens
			// the URL, and the prefill text. For example, with targetUrl set and no deeplink, both
			// the content and the deep link id use the same URL.
			if ((!TextUtils.isEmpty(button)) && (!TextUtils.isEmpty(targetUrl))) {
				b.setContentUrl(Uri.parse(targetUrl));
				String deepLingId = "";
				if (!TextUtils.isEmpty(deeplink)) {
					deepLingId = deeplink;
				} else
					deepLingId = targetUrl;
				b.setContentDeepLinkId(deepLingId, null, null, null);
				b.addCallToAction(button, Uri.parse("" + targetUrl),
						deepLingId);
				b.setText(prefillText);
			} else if (!TextUtils.isEmpty(imageUrl)) {
				b.setType("image/*");
				Uri myUri = null;
				if (!TextUtils.isEmpty(imageUrl)) {
					File file = null;
					if (URLUtil.isHttpsUrl(imageUrl)
							|| URLUtil.isHttpUrl(imageUrl)) {
						if (controlDetails.getClsImageLoader()
								.getBitmap(imageUrl) != null) {
							String filePath = controlDetails.getClsImageLoader()
									.getCachedFilePath(imageUrl);
							file = new File(filePath);
							myUri = getImageUriFromFile(baseActivity, file);
						}

					} else {
						// it is a local file path not a web url

						File f = new File(imageUrl);
						if (f != null && f.exists()) {
							file = new File(imageUrl);
							myUri = getImageUriFromFile(baseActivity, file);
						}
					}
					b.addStream(myUri);
					if (!TextUtils.isEmpty(title)) {
						b.setText(title);
					} else if (!TextUtils.isEmpty(prefillText)) {
						b.setText(prefillText);
					}
				}
			} else if ((!TextUtils.isEmpty(prefillText))
					&& (TextUtils.isEmpty(imageUrl))
					&& ((TextUtils.isEmpty(deeplink)))) {
				b.setType("text/plain");
				b.setText(prefillText);
			}

			ret = b.getIntent();
		}
		return ret;
	}

	public void facebookShare(ControlWidget commonWidgetDetails,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		shareViaFacebook(commonWidgetDetails, mapControlConfiguration,
				completeControlIdList);
	}

	public void linkedInShare(ControlWidget commonWidgetDetails,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		shareViaLinkedIn(commonWidgetDetails, mapControlConfiguration,
				completeControlIdList);
	}

	public void twitterShare(ControlWidget commonWidgetDetails,
			LinkedHashMap<String, Object> commonDetailsIdList,
			ArrayList<Object> completeControlIdList) {

		try {
			// The Twitter keys come from the application. With either key empty, a Toast is shown
			// and nothing is posted.
			String consumerkey = app.getTwitterKey();
			String secretKey = app.getTwitterSecret();

			if (!TextUtils.isEmpty(consumerkey)
					&& !TextUtils.isEmpty(secretKey)) {
				// TEXT, URL and IMAGE are all optional and resolved to strings; absent keys stay
				// null, which the composition below relies on.
				LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) commonDetailsIdList
						.get("parameter");
				String descriptionToShare = null;
				String urlToShare = null;
				String imagePath = null;
				if (params.containsKey("TEXT")) {
					Object text = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("TEXT"),
							completeControlIdList));
					descriptionToShare = (String) text;
				}
				if (params.containsKey("URL")) {
					Object description = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("URL"),
							completeControlIdList));
					urlToShare = (String) description;
				}

				if (params.containsKey("IMAGE")) {
					Object description = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("IMAGE"),
							completeControlIdList));
					imagePath = (String) description;
				}

				String controlID = commonWidgetDetails.getStrIdText();
				LinkedHashMap<String, Object> mapEvents = controlConfig
						.getEvents(controlID);

				// The callback stays null unless the widget has a non-empty SHARING_DONE event;
				// TwitterApp receives it either way.
				ShareUploadCallback callback = null;
				if (mapEvents != null && !mapEvents.isEmpty()) {
					if (mapEvents.containsKey(EventType.SHARING_DONE
							.toString().toLowerCase())
							|| mapEvents.containsKey(EventType.SHARING_DONE
									.toString())) {

						LinkedHashMap<String, Object> mapControlcofiguration = (LinkedHashMap<String, Object>) mapEvents
								.get(EventType.SHARING_DONE.toString());
						if (mapControlcofiguration != null
								&& !mapControlcofiguration.isEmpty()) {
							callback = new ShareUploadCallback(this,
									completeControlIdList, commonWidgetDetails,
									mapControlcofiguration);
						}
					}
				}

				TwitterApp mTwitter = new TwitterApp(this.activity,
						consumerkey, secretKey, callback);
				// Composes the tweet text. Text and URL give "text url"; "Hi" with "u" becomes "Hi
				// u". A URL alone is used as it is, and without a URL the text alone is used,
				// which may still be null.
				if (!TextUtils.isEmpty(urlToShare)) {
					if (!TextUtils.isEmpty(descriptionToShare)) {
						urlToShare = descriptionToShare + " " + urlToShare;
					}
				} else {
					urlToShare = descriptionToShare;
				}

				// Without an image, the composed text is posted on its own. With an image, a null
				// text is replaced by "" before the media path is taken.
				if (TextUtils.isEmpty(imagePath)) {
					mTwitter.shareText(urlToShare, "123");
				} else {
					if (TextUtils.isEmpty(urlToShare)) {
						urlToShare = "";
					}
					shareTwitterMedia(urlToShare, imagePath, mTwitter);
				}

			}else{
				Toast.makeText(activity, "Twitter consumer and secret keys are not specified in AppConfig", Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			Logger.error(logTag + " onStartLocation ", ex.getMessage());
		}
	}

	public void noOpAction(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// No Op Action Should be ignored here.
	}

	public void checkLocationOnce(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {

		try {

			// The handler is created once and shared with startLocationUpdates.
			if (locationHandler == null) {
				locationHandler = new LocationHandler(getActivity());
			}

			String controlID = commonDetailsWidget.getStrIdText();
			LinkedHashMap<String, Object> mapControlcofiguration = controlConfig
					.getEvents(controlID);
			LinkedHashMap<String, Object> map = null;
			// The listener is refreshed from the current top screen on every call, because the
			// handler field outlives screen changes.
			locationListener = getEventHandler();
			// STOP_LOCATION ends the updates START_LOCATION asked for; the events below still
			// report the last position known.
			locationHandler.stopLocationUpdates();

			if (mapControlcofiguration != null && locationListener != null) {
				// initLocation decides which configured event fires: LOCATION_ERROR when it
				// returns false, LOCATION_SUCCESS when it returns true. The handler is not given
				// the listener, configuration or widget here; the events go straight to the event
				// handler with the widget.
				if (!locationHandler.initLocation()) {
					// GPS not enabled
					// Fire Location Fault event
					if (mapControlcofiguration
							.containsKey(EventType.LOCATION_ERROR.toString()
									.toLowerCase())
							|| mapControlcofiguration
									.containsKey(EventType.LOCATION_ERROR
											.toString())) {
						map = (LinkedHashMap<String, Object>) mapControlcofiguration
								.get(EventType.LOCATION_ERROR.toString());

						locationListener.onLocationCallBack(
								EventType.LOCATION_ERROR,
								commonDetailsWidget, map);
					}
				} else {
					// GPS enabled

					if (mapControlcofiguration
							.containsKey(EventType.LOCATION_SUCCESS.toString()
									.toLowerCase())
							|| mapControlcofiguration
									.containsKey(EventType.LOCATION_SUCCESS
											.toString())) {
						map = (LinkedHashMap<String, Object>) mapControlcofiguration
								.get(EventType.LOCATION_SUCCESS.toString());

						locationListener.onLocationCallBack(
								EventType.LOCATION_SUCCESS,
								commonDetailsWidget, map);

					}
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " onStopLocation ", ex.getMessage());
		}

	}

	public void openUrlInBrowser(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {

		try {
			// The URL defaults to "" and is opened only when OPEN_TYPE is present. "internal" (any
			// case) opens the internal browser with the activity and control details, and every
			// other value opens the external browser. A null "parameter" map throws inside the try
			// block and is logged.
			String url = "";
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			browser = new BrowserLauncher(getActivity());
			if (params.containsKey("URL")) {
				url = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) params.get("URL"),
						completeControlIdList));
			}
			if (params.containsKey("OPEN_TYPE")) {
				if (String
						.valueOf(
								getParametersHandler()
										.resolveMap(
												(LinkedHashMap<String, Object>) params
														.get("OPEN_TYPE"),
												completeControlIdList))
						.equalsIgnoreCase("internal"))
					browser.openInternalBrowser(url, getActivity(),
							controlDetails);
				else
					browser.openExternalBrowser(url);
			}

		} catch (Exception ex) {
			Logger.error(logTag + " openBrowser ", ex.getMessage());
		}
	}

	public void sendEmail(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {

		try {
			emailSender = new EmailIntentHelper(getActivity());
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			String[] emailTo = null;
			String[] emailCc = null;
			String[] emailBcc = null;
			String emailSubject = "";
			String emailBody = "";
			// The message type starts as text and stays text unless MIME_TYPE names an
			// EmailMessage constant.
			EmailMessage mimeType = EmailMessage.text;
			String[] pathArr = null;

			if (params != null) {
				// To, Cc and Bcc each hold a list of source maps. Every list becomes a string
				// array through evaluateStringArray, and an absent list leaves its array null.
				if (params.containsKey("EMAIL_TO"))
					emailTo = evaluateStringArray(
							(ArrayList<Object>) params.get("EMAIL_TO"),
							completeControlIdList);

				if (params.containsKey("EMAIL_CC"))
					emailCc = evaluateStringArray(
							(ArrayList<Object>) params.get("EMAIL_CC"),
							completeControlIdList);

				if (params.containsKey("EMAIL_BCC"))
					emailBcc = evaluateStringArray(
							(ArrayList<Object>) params.get("EMAIL_BCC"),
							completeControlIdList);

				if (params.containsKey("EMAIL_BODY"))
					emailBody = String.valueOf(getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("EMAIL_BODY"),
									completeControlIdList));

				if (params.containsKey("EMAIL_SUBJECT"))
					emailSubject = String.valueOf(getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("EMAIL_SUBJECT"),
									completeControlIdList));
				if (params.containsKey("MIME_TYPE")) {
					String temp = String
							.valueOf(getParametersHandler()
									.resolveMap(
											(LinkedHashMap<String, Object>) params
													.get("MIME_TYPE"),
											completeControlIdList));
					try {
						// The value is lowercased before valueOf, so "TEXT" matches
						// EmailMessage.text. A name with no matching constant throws
						// IllegalArgumentException, and the catch falls back to text.
						if (!TextUtils.isEmpty(temp))
							mimeType = EmailMessage.valueOf(temp.toLowerCase());
					} catch (Exception ex) {
						mimeType = EmailMessage.text;
					}
				}

				if (params.containsKey("ATTACHMENTS")) {
					ArrayList<Object> attachmentList = (ArrayList<Object>) params
							.get("ATTACHMENTS");
					if (attachmentList != null) {
						int count = attachmentList.size();
						// The path array has one slot per attachment entry. Entries without FILE
						// or without source_type leave their slot null.
						pathArr = new String[count];

						for (int i = 0; i < count; i++) {
							LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) attachmentList
									.get(i);
							if (map.containsKey("FILE")) {
								LinkedHashMap<String, Object> paramMap = (LinkedHashMap<String, Object>) map
										.get("FILE");
								if (paramMap.containsKey("source_type")) {
									// A Static source names a bundled drawable: MediaUtils saves
									// it to the SD card and the returned path is attached. Any
									// other source type is resolved directly to a path.
									if (String
											.valueOf(paramMap.get("source_type"))
											.equalsIgnoreCase("Static")) {
										pathArr[i] = MediaUtils
												.saveDrawableToSdCard((ContextProvider) getActivity(),
														String.valueOf(getParametersHandler()
																.resolveMap(
																		paramMap,
																		completeControlIdList)));
									} else {
										pathArr[i] = String
												.valueOf(getParametersHandler()
														.resolveMap(
																(LinkedHashMap<String, Object>) map
																		.get("FILE"),
																completeControlIdList));
									}
								}
							}
						}
					}

					// The presence of the ATTACHMENTS key alone picks the attachment variant, even
					// when its list is null and the array stays null. With a null "parameter" map,
					// no mail is composed.
					emailSender.sendEmailWithAttachments(emailTo, emailSubject,
							emailBody, mimeType, emailCc, emailBcc, pathArr);
				} else
					emailSender.sendEmail(emailTo, emailSubject, emailBody,
							mimeType, emailCc, emailBcc);
			}

		} catch (Exception ex) {
			Logger.error(logTag + " sendEmail ", ex.getMessage());
		}
	}

	public void showImagePicker(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			if (params != null) {
				// The picker is built in code rather than from a layout. It gets the firing
				// widget's id with a _showImagePicker suffix, acts as its own click listener,
				// reports to the top screen's event handler, and records the firing widget as its
				// source.
				HBImagePicker imagpicker = new HBImagePicker(baseActivity);
				HBControlCommonDetails common = new HBControlCommonDetails();
				common.setControlIDText(commonDetailsWidget.getStrIdText()
						+ "_showImagePicker");
				common.setControlID(221);
				imagpicker.setCommonHbControlDetails(common);
				imagpicker.setBaseActivity(baseActivity);
				imagpicker.setControlDetails(controlDetails, baseActivity);
				imagpicker.setOnclick(imagpicker);
				imagpicker.setImagePickerCallback(baseActivity.getTopScreen()
						.getControlDetails().getEventHandler());
				imagpicker.setSource_id(commonDetailsWidget.getStrIdText());
				if (params.containsKey("receiver_id")) {
					String receiver_id = String
							.valueOf(getParametersHandler()
									.resolveMap(
											(LinkedHashMap<String, Object>) params
													.get("receiver_id"),
											completeControlIdList));
					imagpicker.setHbReceiverId(receiver_id);

				}
				if (params.containsKey("isVideoPicker")) {
					if (!TextUtils.isEmpty(String.valueOf(params
							.get("isVideoPicker")))) {

						String isVideoPicker = String
								.valueOf(getParametersHandler().resolveMap(
										(LinkedHashMap<String, Object>) params
												.get("isVideoPicker"),
										completeControlIdList));
						// Toggle strings are matched with ToggleValue.valueOf without changing
						// case, so they must spell a constant name exactly. Any other text throws
						// IllegalArgumentException; the outer catch logs it and the picker is not
						// shown.
						imagpicker.setVideoPicker(TextUtils
								.isEmpty(isVideoPicker) ? false
								: ToggleValue.valueOf(isVideoPicker)
										.getValue());
					}

				}
				if (params.containsKey("hbImageSizeForPost")) {

					String hbImageSizeForPost = String
							.valueOf(getParametersHandler().resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("hbImageSizeForPost"),
									completeControlIdList));
					// An empty resolved size falls back to "100"; a non-empty value is passed on
					// as text without checking it.
					imagpicker.setHbImageSizeForPost(TextUtils
							.isEmpty(hbImageSizeForPost) ? "100"
							: hbImageSizeForPost);

				}
				if (params.containsKey("isAudioPicker")) {

					String isAudioPicker = String
							.valueOf(getParametersHandler().resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("isAudioPicker"),
									completeControlIdList));

					imagpicker.setAudioPicker(TextUtils.isEmpty(isAudioPicker) ? false
							: ToggleValue.valueOf(isAudioPicker).getValue());

				}

				if (params.containsKey("isAllowCropping")) {

					String isAllowCropping = String
							.valueOf(getParametersHandler().resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("isAllowCropping"),
									completeControlIdList));

					imagpicker
							.setAllowCropping(TextUtils
									.isEmpty(isAllowCropping) ? false
									: ToggleValue.valueOf(isAllowCropping)
											.getValue());

				}
				if (params.containsKey("isMultipleImagePicker")) {
					if (!TextUtils.isEmpty(String.valueOf(params
							.get("isMultipleImagePicker")))) {
					}

				}
				if (params.containsKey("isCaptureTypeVideo")) {
					if (!TextUtils.isEmpty(String.valueOf(params
							.get("isCaptureTypeVideo")))) {

						String isCaptureTypeVideo = String
								.valueOf(getParametersHandler()
										.resolveMap(
												(LinkedHashMap<String, Object>) params
														.get("isCaptureTypeVideo"),
												completeControlIdList));
						imagpicker.setCaptureTypeVideo(TextUtils
								.isEmpty(isCaptureTypeVideo) ? false
								: ToggleValue.valueOf(isCaptureTypeVideo)
										.getValue());
					}

				}
				if (params.containsKey("isAllowCropping")) {
					Object isAllowCropping = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("isAllowCropping"),
									completeControlIdList));
					imagpicker.setAllowCropping(ToggleValue.valueOf(
							String.valueOf(isAllowCropping)).getValue());

				}
				if (params.containsKey("recordingViewControllerName")) {
					if (!TextUtils.isEmpty(String.valueOf(params
							.get("recordingViewControllerName")))) {
					}

				}
				if (params.containsKey("imageQuality")) {
					Object imageQuality = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params
									.get("imageQuality"), completeControlIdList));
					String i1 = String.valueOf(imageQuality);
					// An empty quality falls back to the ordinal of DEVICE_WIDTH_HEIGHT, and any
					// other value must parse as an int index for ImageSize.fromIndex. For example,
					// "2" selects index 2, and "high" throws NumberFormatException, which stops
					// the picker from being shown.
					imagpicker.setImageQuality(ImageSize.fromIndex(Integer
							.parseInt(String.valueOf((TextUtils.isEmpty(i1) ? ImageSize.DEVICE_WIDTH_HEIGHT
									.ordinal() : i1)))));

				}
				if (params.containsKey("isVideoPicker")) {
					Object isVideoPicker = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params
									.get("isVideoPicker"), completeControlIdList));
					String i1 = String.valueOf(isVideoPicker);
					imagpicker
							.setVideoPicker(TextUtils.isEmpty(i1) ? false
									: ToggleValue.valueOf(i1).getValue());

				}
				if (params.containsKey("isCaptureTypeVideo")) {
					Object isCaptureTypeVideo = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("isCaptureTypeVideo"),
									completeControlIdList));
					String i1 = String.valueOf(isCaptureTypeVideo);
					imagpicker.setCaptureTypeVideo(TextUtils.isEmpty(i1) ? false
							: ToggleValue.valueOf(i1).getValue());

				}
				if (params.containsKey("isImageSourceAlbum")) {
					Object isImageSourceAlbum = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("isImageSourceAlbum"),
									completeControlIdList));
					String i1 = String.valueOf(isImageSourceAlbum);
					imagpicker
							.setImageSourceAlbum(TextUtils.isEmpty(i1) ? false
									: ToggleValue.valueOf(i1).getValue());

				}
				if (params.containsKey("isImageSourceCamera")) {
					Object isImageSourceCamera = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("isImageSourceCamera"),
									completeControlIdList));
					String i1 = String.valueOf(isImageSourceCamera);
					imagpicker.setImageSourceCamera(TextUtils.isEmpty(i1) ? false
							: ToggleValue.valueOf(i1).getValue());

				}
				// 18 is the image picker control type
				ControlWidget widget = new ControlWidget(
						18, common.getControlID(),
						common.getControlIDText(), baseActivity.getTopScreen()
								.getLayoutName(), imagpicker, "",
						commonDetailsWidget.getListViewId());
				// The picker is registered in the top screen's control widgets under its suffixed
				// id before it opens, so it can be found by that id like a control from a layout.
				baseActivity.getTopScreen().getControlWidgets()
						.put(widget.getStrIdText(), widget);
				imagpicker.showPickerOnClick();
			}
		} catch (Exception ex) {
			Logger.error(logTag + " showImagePicker ", ex.getMessage());
		}

	}

	public void showSpinnerControl(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		if (mapControlConfiguration == null
				|| !mapControlConfiguration.containsKey("parameter")) {
			// do nothing
			return;
		}
		String widgetId = "";

		LinkedHashMap<String, Object> mapParameters = (LinkedHashMap<String, Object>) mapControlConfiguration
				.get("parameter");

		Object result = getParametersHandler().resolveMap(
				mapParameters, completeControlIdList);
		// The parameter must resolve to a String widget id; any other result does nothing. Only a
		// type-33 widget with a control object is treated as a spinner, and this method has no try
		// block, so a failed cast reaches the caller.
		if (String.class.isInstance(result)) {
			widgetId = String.valueOf(result);

			if (getBaseActivity().getTopScreen().getControlWidgets() != null
					&& getBaseActivity().getTopScreen().getControlWidgets()
							.containsKey(widgetId)) {
				ControlWidget targetDetailsWidget = getBaseActivity()
						.getTopScreen().getControlWidgets().get(widgetId);
				if (targetDetailsWidget.getIntControlTypeId() == 33
						&& targetDetailsWidget.getControlAsObject() != null) {
					HBSpinnerControl spinner = (HBSpinnerControl) targetDetailsWidget
							.getControlAsObject();
					if (spinner != null) {
						spinner.showSpinner();
					}
				}
			}

		}
	}

	public ControlEventHandler getEventHandler() {
		// Read from the current top screen on every call, as are the parameters, data source,
		// control data and action handlers below, so these always follow the screen that is now on
		// top.
		return getBaseActivity().getTopScreen().getControlDetails().getEventHandler();
	}

	public void refreshHandler(Activity activity) {
		try {
			// The order matters: getBaseActivity returns the field set on the next line, and the
			// application, control details and configuration are all read through it. A
			// non-HBBaseActivity fails the cast and is logged, leaving activity set but the rest
			// unchanged.
			this.activity = activity;
			setBaseActivity((HBBaseActivity) this.activity);
			app = (BaseApplication) getBaseActivity().getApplicationContext();
			controlDetails = getBaseActivity().getTopScreen().getControlDetails();
			controlConfig = getBaseActivity().getTopScreen().getControlConfig();
		} catch (Exception ex) {
			Logger.error(logTag + " refreshHandler", ex.getMessage());
		}
	}

	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;

	}

	public void changeTabProperty(PropertyKey propName,
			ControlWidget commonDetailsWidget, int tabIndex, String propValue,
			String propertyValue, ArrayList<Object> completeControlIdList,
			LinkedHashMap<String, Object> newMap,
			ArrayList<Object> completeControlIdList2) {
		// The isInstance check also rejects a null activity. Only the property key, tab index and
		// property value are forwarded, together with the stored fragment manager and the
		// activity, and only when the top screen has a tab bar.
		if (HBBaseActivity.class.isInstance(activity)) {
			HBBaseActivity homeActivity = (HBBaseActivity) activity;
			if (homeActivity != null) {
				HBFragmentTabBar hBFragmentTabBar = homeActivity
						.getTopScreen().findTabBarOf((Fragment) homeActivity.getTopScreen());
				if (hBFragmentTabBar != null) {
					hBFragmentTabBar.changeTabObjectPropery(propName, tabIndex,
							propertyValue, controlDetails.getFragmentManager(),
							getActivity());
				}
			}
		}
	}

	public void saveSession(ControlWidget commonDetailsWidget,
			ArrayList<LinkedHashMap<String, Object>> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {

		try {
			Object value = "";
			LinkedHashMap<String, Object> parameterMap = null;

			String sessionType = "";
			if (mapControlConfiguration != null) {
				// Each entry must carry both source_value and param_name. The value is resolved,
				// and the key is param_name's source_value taken as literal text.
				Iterator paramIterator = mapControlConfiguration.iterator();
				while (paramIterator.hasNext()) {
					parameterMap = (LinkedHashMap<String, Object>) paramIterator
							.next();

					if (parameterMap != null
							&& parameterMap.containsKey("source_value")
							&& parameterMap.containsKey("param_name")) {
						// sessionType lives outside the loop. An entry without SESSION_TYPE is
						// therefore stored with the type of the last entry that had one, or with
						// "" before any entry did.
						if (parameterMap.containsKey("SESSION_TYPE")) {
							sessionType = String.valueOf(parameterMap
									.get("SESSION_TYPE"));

						}
						value = (getParametersHandler().resolveMap(
								parameterMap, completeControlIdList));
						String value1 = "";
						// A String value is stored as it is, and a picked file as its filePath.
						// Any other resolved type is stored as "".
						if (String.class.isInstance(value)) {
							value1 = String.valueOf(value);
						} else if (FileDataPost.class.isInstance(value)) {
							value1 = ((FileDataPost) value).filePath;
						}

						LinkedHashMap<String, Object> keyMap = (LinkedHashMap<String, Object>) parameterMap
								.get("param_name");
						String sessionKey = "";
						if (keyMap != null
								&& keyMap.containsKey("source_value")) {
							sessionKey = String
									.valueOf(keyMap.get("source_value"));
						}
						getParametersHandler().storeParameter(sessionKey,
								value1, sessionType);

					}
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " saveSession ", ex.getMessage());
		}
	}

	public void handleCustomEvent(ControlWidget widget,
			LinkedHashMap<String, Object> map, String eventType,
			ArrayList<Object> completeControlIdList) {

	}

	public void changeLanguage(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {

			// pick the current language
			String language = String.valueOf(getParametersHandler()
					.resolveMap(mapControlConfiguration,
							completeControlIdList));

			if (TextUtils.isEmpty(language)) {
				language = Locale.getDefault().getLanguage();
			}

			// set the locale to currently selected language
			Language type = Language.valueOf(language.toUpperCase());

			Locale locale = new Locale(type.getCode());
			Resources res = getBaseActivity().getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			// The configuration object of the activity's resources is changed in place and then
			// applied. The stored HB_CURRENT_LANGUAGE is the locale's language, not the raw input.
			conf.locale = locale;
			res.updateConfiguration(conf, dm);
			// store param with current language

			getParametersHandler().storeParameter("HB_CURRENT_LANGUAGE",
					conf.locale.getLanguage(), "1");

			// Like changeTheme after storing CUSTOM_THEME, this ends by asking the top screen to
			// remove its fragment if it is attached.
			getBaseActivity().getTopScreen().removeFragmentIfAttached();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the data from db. Get data by executing raw queries
	 * 
	 * @param commonDetailsWidget
	 * @param mapControlConfiguration
	 * @param completeControlIdList
	 */
	public void queryDatabase(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList, EventType eventType) {

		try {
			if (commonDetailsWidget != null && mapControlConfiguration != null) {
				// Get query string from map
				String strRawQuery = controlConfig
						.getStaticSourceValue(mapControlConfiguration);

				// The pending flag sends the data source to the stored workflow engine, which runs it on
				// the app's database instead of as a web request.
				this.getDataSourceHandler().setPullRefreshing(true);
				this.getDataSourceHandler().setProcessing(true);
				// execute the query and set the data on the objects
				this.getDataSourceHandler().loadDataSource(
						commonDetailsWidget, strRawQuery,
						completeControlIdList, eventType);

			}

		} catch (Exception ex) {
			Logger.error(logTag + " getDataFromDB ", ex.getMessage());
		}

	}

	public void onFinish(ArrayList<Object> completeControlIdList) {
		try {
			activity.finish();
		} catch (Exception ex) {
			Logger.error(logTag + " onFinish ", ex.getMessage());
		}
	}

	public void showDialog(
			LinkedHashMap<String, Object> mapControlConfiguration,
			ControlWidget commonDetailsWidget,
			ArrayList<Object> completeControlIdList) {

		try {
			String tag = "";
			if (mapControlConfiguration != null) {
				LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
						.get("parameter");

				HBDialogDetails dialog;
				dialog = new HBDialogDetails(getActivity());
				// The dialog receives the control id list and the two shared listeners before its
				// alert parameters are applied.
				dialog.setItems(completeControlIdList);
				dialog.setSecondListener(dialogClickListener);
				dialog.setFirstListener(dialogDismissListener);
				if (params.containsKey("alert_type")) {
					Object alertType = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params
									.get("alert_type"), completeControlIdList));
					String i = String.valueOf(alertType);
					// An empty alert_type gives result code 0. Any other value must parse as an
					// int, or the exception is logged and the dialog is never shown.
					dialog.setResultCode(TextUtils.isEmpty(i) ? 0 : Integer
							.parseInt(i));
				}
				if (params.containsKey("alert_text")) {
					Object alertText = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params
									.get("alert_text"), completeControlIdList));
					dialog.setExtraValue(String.valueOf(alertText));
				}
				if (params.containsKey("alert_placeholders")) {
					Object alertPlaceholders = (getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("alert_placeholders"),
									completeControlIdList));
					dialog.setExtraKey(String.valueOf(alertPlaceholders));
				}
				if (params.containsKey("dialog_time_out")) {
					Object dialogTimeOut = (getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params
									.get("dialog_time_out"),
							completeControlIdList));
					String time = String.valueOf(dialogTimeOut);
					// An empty timeout leaves the dialog's default in place; any other value must
					// parse as a long.
					if (!TextUtils.isEmpty(time))
						dialog.setTimeout(Long.parseLong(time));
				}

				// dismissDialogKey is taken as the raw map value without resolving it; an absent
				// key gives "".
				dialog.setTag(params.containsKey("dismissDialogKey") ? String
						.valueOf(params.get("dismissDialogKey")) : "");
				// the alert's parameters carry the actions of its buttons (listActions)
				dialog.setParams(params);

				dialog.applyAlertParams(params, app.getAlertConfig(),
						getParametersHandler());
				// The layout name is read only after applyAlertParams. When it is set, it becomes
				// the fragment tag and the tag of every control in the custom view; otherwise the
				// tag stays "".
				tag = !TextUtils.isEmpty(dialog.getLayoutName()) ? dialog
						.getLayoutName() : tag;
				dialog.setControlWidget(commonDetailsWidget);
				if (!TextUtils.isEmpty(dialog.getLayoutName())) {

					View view = inflateContentView(ResourceUtils.getLayoutId(
							(ContextProvider) getActivity(),
							dialog.getLayoutName()));
					dialog.setCustomView(view);
					if (view != null) {
						// The custom view's controls are wired before the fragment is shown, so
						// their events and ids are live when the dialog appears.
						addDialogControl(view, tag);
					}
				}

				HBDialogFragment frag = HBDialogFragment
						.newInstance(dialog);

				// The fragment is shown through the stored control details' fragment manager.
				// dismissDialog searches that same manager by tag.
				frag.show(controlDetails.getFragmentManager(), tag);
			}

		} catch (Exception ex) {
			Logger.error(logTag + " onShowDialog ", ex.getMessage());
		}

	}

	public void goBack(LinkedHashMap<String, Object> params,
			ArrayList<Object> completeControlIdList) {

		try {
			// With a data callback, the parameters are passed on with a null second argument;
			// without a callback nothing happens.
			if (getDataCallback() != null) {
				getDataCallback().onDataUpdated(params, null);
			} else {
				if (getDataCallback() != null)
					getDataCallback().onDataUpdated(params, params);
			}

		} catch (Exception ex) {
			Logger.error(logTag + " onBack ", ex.getMessage());
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void removeSubView(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			String subViewTag, ArrayList<Object> completeControlIdList) {
		try {
			// An empty tag or an unknown sub view does nothing. Otherwise the view is removed and
			// the top screen is told which widget removed it.
			if (!TextUtils.isEmpty(subViewTag)) {
				SubView subView = getBaseActivity().getTopScreen().getSubView(
						subViewTag);
				if (subView != null) {
					subView.remove();
					getBaseActivity().getTopScreen().onSubViewRemoved(
							commonDetailsWidget.getStrIdText(), subView);
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " removeSubView ", ex.getMessage());
		}
	}

	/**
	 * Shows the layout that the resolved value names inside the container control registered under
	 * subViewTag, wires the controls of that layout, and keeps it on the top screen under the same
	 * tag, so that removeSubView takes it out again. A sub view shown earlier under that tag is
	 * removed first.
	 */
	public void addSubView(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			String subViewTag, ArrayList<Object> completeControlIdList) {
		try {
			if (!TextUtils.isEmpty(subViewTag) && mapControlConfiguration != null) {
				// The whole action map resolves to the name of the layout to show. The container
				// must be a widget whose control object is a ViewGroup; any other control is left
				// alone.
				String layoutName = String.valueOf(getParametersHandler().resolveMap(
						mapControlConfiguration, completeControlIdList));
				ControlWidget container = getBaseActivity().getTopScreen()
						.getControlWidgets().get(subViewTag);
				if (container != null
						&& ViewGroup.class.isInstance(container.getControlAsObject())) {
					View view = inflateContentView(ResourceUtils.getLayoutId(
							(ContextProvider) getActivity(), layoutName));
					if (view != null) {
						// The old sub view is removed only after the new layout has inflated. A
						// layout that fails to inflate therefore leaves the current sub view in
						// place.
						removeSubView(commonDetailsWidget, mapControlConfiguration,
								subViewTag, completeControlIdList);
						((ViewGroup) container.getControlAsObject()).addView(view);
						addDialogControl(view, subViewTag);
						getBaseActivity().getTopScreen().addSubView(subViewTag,
								new SubView(view));
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " addSubView ", ex.getMessage());
		}
	}

	/**
	 * Stores the response values that the "parameter" list names (param_name, source_value and an
	 * optional SESSION_TYPE, permanent by default) as session values.
	 */
	public void setSessionValues(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList, EventType eventType) {
		try {
			// The "parameter" entry must be a list of maps; anything else fails the cast and is
			// logged, and nothing is stored.
			getParametersHandler().updateParameters(completeControlIdList,
					(ArrayList<LinkedHashMap<String, Object>>) mapControlConfiguration
							.get("parameter"));
		} catch (Exception ex) {
			Logger.error(logTag + " setSessionValues ", ex.getMessage());
		}
	}

	/**
	 * Clears the chosen date and time of the date/time picker that the resolved "parameter" names,
	 * so that it opens on the current date and time again.
	 */
	public void resetDateTime(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			// The parameter resolves to the id of a widget on the top screen. Only a widget
			// holding an HBDateTimePicker is reset; any other id does nothing.
			String pickerId = String.valueOf(getParametersHandler().resolveMap(
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("parameter"), completeControlIdList));
			ControlWidget picker = getBaseActivity().getTopScreen()
					.getControlWidgets().get(pickerId);
			if (picker != null
					&& HBDateTimePicker.class.isInstance(picker.getControlAsObject())) {
				((HBDateTimePicker) picker.getControlAsObject()).resetData();
			}
		} catch (Exception ex) {
			Logger.error(logTag + " resetDateTime ", ex.getMessage());
		}
	}

	public void keepScreenOn(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// A null widget skips the change. Exceptions from the window are swallowed without
		// logging. releaseScreenOn clears the same flags that this adds.
		if (commonDetailsWidget != null) {
			try {
				getBaseActivity().getWindow().addFlags(flagKeepScreenOn);
			} catch (Exception ex) {
			}
		}
	}

	public void showMapDirection(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList, EventType eventType) {
		if (mapControlConfiguration != null
				&& mapControlConfiguration.containsKey("parameter")) {
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			// The map view id is taken from the literal source_value, not resolved. It must name a
			// top screen widget that holds an HBMapView, because this method has no try block
			// around the lookup and the cast.
			if (params.containsKey("map_view_id")) {
				LinkedHashMap<String, Object> mapViewIdMap = (LinkedHashMap<String, Object>) params
						.get("map_view_id");
				if (!mapViewIdMap.containsKey("source_value")) {
					return;
				}
				String mapViewId = String.valueOf(mapViewIdMap
						.get("source_value"));
				HBMapView mapView = (HBMapView) getBaseActivity()
						.getTopScreen().getControlWidgets().get(mapViewId)
						.getControlAsObject();
				if (mapView != null) {
					// Each coordinate is resolved separately and defaults to "" when its key is
					// absent; the map view receives them as source latitude, source longitude,
					// destination latitude and destination longitude.
					String srcLongitude = "";
					if (mapControlConfiguration != null) {
						String srcLatitude;
						if (params.containsKey("src_loc_latitude")) {
							LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) params
									.get("src_loc_latitude");
							srcLatitude = String.valueOf(getParametersHandler()
									.resolveMap(valueMap, completeControlIdList));
						} else {
							srcLatitude = "";
						}
						if (params.containsKey("src_loc_longitude")) {
							LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) params
									.get("src_loc_longitude");
							srcLongitude = String.valueOf(getParametersHandler()
									.resolveMap(valueMap, completeControlIdList));
						}
						String destLongitude;
						if (params.containsKey("dest_loc_longitude")) {
							LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) params
									.get("dest_loc_longitude");
							destLongitude = String.valueOf(getParametersHandler()
									.resolveMap(valueMap, completeControlIdList));
						} else {
							destLongitude = "";
						}
						String destLatitude;
						if (params.containsKey("dest_loc_latitude")) {
							LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) params
									.get("dest_loc_latitude");
							destLatitude = String.valueOf(getParametersHandler()
									.resolveMap(valueMap, completeControlIdList));
						} else {
							destLatitude = "";
						}
						mapView.setBaseActivity(baseActivity);
						mapView.showMapDirection(srcLatitude, srcLongitude,
								destLatitude, destLongitude);
					}
				}
			}
			Log.e("", "");
		}
	}

	public ControlConfig getControlConfig() {
		return controlConfig;
	}

	public void releaseScreenOn(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		if (commonDetailsWidget != null) {
			try {
				getBaseActivity().getWindow().clearFlags(flagKeepScreenOn);
			} catch (Exception ex) {
			}
		}
	}

	public void callWebService(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList, EventType eventType) {
		if (commonDetailsWidget != null && mapControlConfiguration != null) {
			try {
				// The static source value names the service. An empty name does nothing, and both
				// flags are set to false before loading.
				String serviceName = controlConfig
						.getStaticSourceValue(mapControlConfiguration);
				if (!TextUtils.isEmpty(serviceName)) {
					this.getDataSourceHandler().setPullRefreshing(false);
					this.getDataSourceHandler().setProcessing(false);
					this.getDataSourceHandler().loadDataSource(
							commonDetailsWidget, serviceName,
							completeControlIdList, eventType);
				}
			} catch (Exception ex) {
				Logger.error(logTag + " onWebServiceCall ", ex.getMessage());
			}
		}
	}

	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	public void registerForPush(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// Without Play Services, only a warning is logged and no registration is attempted.
		if (baseActivity.checkPlayServices()) {
			BaseApplication application = (BaseApplication) baseActivity
					.getApplicationContext();
			GCMUtils gcmUtils = new GCMUtils(getBaseActivity(),
					application.getGcmSenderId(),
					getBaseActivity().getGcmServerUrl(), gcmCallback);
			gcmUtils.setControlWidget(commonDetailsWidget);
			gcmUtils.setMapContronConfig(mapControlConfiguration);
			// With no stored registration id, registration runs in the background and reports
			// through gcmCallback.
			if (TextUtils.isEmpty(gcmUtils.getRegistrationId(getBaseActivity()))) {
				gcmUtils.registerInBackground();
			} else if (commonDetailsWidget != null
					&& !TextUtils.isEmpty(commonDetailsWidget.getStrIdText())) {
				// already registered, fire the success event directly
				LinkedHashMap<String, Object> mapEvents = controlConfig
						.getEvents(commonDetailsWidget.getStrIdText());
				// With an existing registration id, the success event is fired at once, but only
				// when the widget has an ON_GCM_REGISTRED_SUCCESS entry under the uppercased enum
				// name. gcm_registration_called is put into that event's configuration before it
				// is passed on.
				if (mapEvents != null
						&& !mapEvents.isEmpty()
						&& mapEvents.containsKey(EventType.ON_GCM_REGISTRED_SUCCESS
								.name().toUpperCase())) {
					LinkedHashMap eventConfig = (LinkedHashMap) mapEvents
							.get(EventType.ON_GCM_REGISTRED_SUCCESS.name()
									.toUpperCase());
					if (eventConfig == null) {
						eventConfig = new LinkedHashMap<String, Object>();
					}
					eventConfig.put("gcm_registration_called", true);
					getEventHandler().onGcmRegistrationSuccess(commonDetailsWidget,
							eventConfig, completeControlIdList);
				}
			}
		} else {
			Logger.warning(logTag, "No valid Google Play Services APK found.");
		}
	}

	@Override
	void onPullRefresh(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList, EventType eventType) {
		if (commonDetailsWidget != null && mapControlConfiguration != null) {
			try {
				String strRawQuery = controlConfig
						.getStaticSourceValue(mapControlConfiguration);
				// Only the refreshing flag is set here; the processing flag keeps whatever value
				// the last load left.
				this.getDataSourceHandler().setPullRefreshing(true);
				this.getDataSourceHandler().loadDataSource(
						commonDetailsWidget, strRawQuery,
						completeControlIdList, eventType);
			} catch (Exception ex) {
				Logger.error(logTag + " getDataFromDB ", ex.getMessage());
			}
		}
	}

	public ControlDataHandler getControlDataHandler() {
		return getBaseActivity().getTopScreen().getControlDetails()
				.getControlDataHandler();
	}

	public void startBarcodeScanner(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			// The event handler is made the barcode result listener and given the target widget
			// before the scanner starts, so the scan result returns to the widget that asked for
			// it.
			getBaseActivity().setBarcodeResultListener(
					getEventHandler());
			getEventHandler().setTargetWidget(commonDetailsWidget);
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.setAction("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
			// The scan result returns to the activity's onActivityResult with request code 204.
			getActivity().startActivityForResult(intent, 204);
		} catch (Exception ex) {
			Logger.error(logTag, "#startBarcodeScanner " + ex.getMessage());
		}
	}

	public void setResponseData(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList, EventType eventType) {
		try {
			if (commonDetailsWidget != null
					&& shouldHandleEvent(commonDetailsWidget, eventType)) {
				// The handler receives the id list first, and then the widget and configuration,
				// and only for the event and control type pairs that shouldHandleEvent accepts.
				getControlDataHandler().setHandlerData(completeControlIdList);
				getControlDataHandler().setResponseData(commonDetailsWidget,
						mapControlConfiguration, completeControlIdList);
			}
		} catch (Exception ex) {
			Logger.error(logTag + " setResponseData ", ex.getMessage());
		}
	}

	@TargetApi(11)
	public void shareViaGooglePlus(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// The widget and the result listener are stored before the task starts, because the task
		// finishes on another thread.
		pendingWidget = commonDetailsWidget;
		baseActivity.setGooglePlusListener(taskCallback);
		ShareIntentTask shareTask = new ShareIntentTask(this,
				(LinkedHashMap<String, Object>) mapControlConfiguration
						.get("parameter"), completeControlIdList);
		// From API 11 on, AsyncTask.execute runs tasks one at a time; the thread pool executor
		// lets this task run alongside other pending tasks.
		if (Build.VERSION.SDK_INT > 10) {
			shareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else {
			shareTask.execute(new Void[0]);
		}
	}

	public ParametersHandler getParametersHandler() {
		return getBaseActivity().getTopScreen().getControlDetails()
				.getParametersHandler();
	}

	public void initPayPal(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			if (app == null) {
				app = (BaseApplication) getBaseActivity()
						.getApplicationContext();
			}
			if (app.getConfig() != null && mapControlConfiguration != null
					&& mapControlConfiguration.containsKey("parameter")) {
				this.paypalWidget = commonDetailsWidget;
				LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
						.get("parameter");
				getBaseActivity().setPayPalHelper(payPalHandler);
				// Both PayPal keys must be present and non-empty. String.valueOf turns a null
				// value into "null", which passes the emptiness test.
				if (app.getConfig().containsKey("PAYPAL_CLIENT_ID")
						&& app.getConfig().containsKey("PAYPAL_RECEIVER_EMAIL")
						&& !TextUtils.isEmpty(String.valueOf(app.getConfig()
								.get("PAYPAL_CLIENT_ID")))
						&& !TextUtils.isEmpty(String.valueOf(app.getConfig()
								.get("PAYPAL_RECEIVER_EMAIL")))) {
					String clientId = String.valueOf(app.getConfig().get(
							"PAYPAL_CLIENT_ID"));
					String receiverEmail = String.valueOf(app.getConfig().get(
							"PAYPAL_RECEIVER_EMAIL"));
					// An absent or empty environment defaults to live. Only
					// PayPalEnvironmentSandbox (any case) selects the sandbox, and any other text
					// also goes to live.
					String environment = app.getConfig().containsKey(
							"PAYPAL_ENVIRONMENT")
							&& !TextUtils.isEmpty(String.valueOf(app
									.getConfig().get("PAYPAL_ENVIRONMENT"))) ? String
							.valueOf(app.getConfig().get("PAYPAL_ENVIRONMENT"))
							: "PayPalEnvironmentLive";
					Intent intent = new Intent(getBaseActivity(),
							PayPalScreen.class);
					if (environment
							.equalsIgnoreCase("PayPalEnvironmentSandbox")) {
						intent.putExtra("PAYPAL_ENVIRONMENT",
								"PayPalEnvironmentSandbox");
					} else {
						intent.putExtra("PAYPAL_ENVIRONMENT",
								"PayPalEnvironmentLive");
					}
					// each field gets only its own value: AMOUNT "0" and the others none when missing
					String value = "0";
					if (params.containsKey("AMOUNT")) {
						value = String.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) params
												.get("AMOUNT"),
										completeControlIdList));
					}
					intent.putExtra("AMOUNT", value);
					value = null;
					if (params.containsKey("CURRENCY_CODE")) {
						value = String.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) params
												.get("CURRENCY_CODE"),
										completeControlIdList));
					}
					intent.putExtra("CURRENCY_CODE", value);
					value = null;
					if (params.containsKey("DESCRIPTION")) {
						value = String.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) params
												.get("DESCRIPTION"),
										completeControlIdList));
					}
					intent.putExtra("DESCRIPTION", value);
					value = null;
					if (params.containsKey("DEFAULT_EMAIL_ID")) {
						value = String.valueOf(getParametersHandler()
								.resolveMap(
										(LinkedHashMap<String, Object>) params
												.get("DEFAULT_EMAIL_ID"),
										completeControlIdList));
					}
					intent.putExtra("DEFAULT_EMAIL_ID", value);
					intent.putExtra(
							"DEFAULT_PHONE_NUMBER",
							params.containsKey("DEFAULT_PHONE_NUMBER") ? String
									.valueOf(getParametersHandler()
											.resolveMap(
													(LinkedHashMap<String, Object>) params
															.get("DEFAULT_PHONE_NUMBER"),
													completeControlIdList))
									: null);
					// The configured value is uppercased and matched to a ToggleValue. The extra
					// carries the negation of that toggle's getValue(), and a value with no
					// matching constant throws and is logged before the screen starts.
					if (app.getConfig().containsKey(
							"PAYPAL_CREDIT_CARD_OPTION_SHOW")) {
						intent.putExtra(
								"PAYPAL_CREDIT_CARD_OPTION_SHOW",
								!ToggleValue.valueOf(
										String.valueOf(
												app.getConfig().get(
														"PAYPAL_CREDIT_CARD_OPTION_SHOW"))
												.toUpperCase()).getValue());
					}
					intent.putExtra("PAYPAL_CLIENT_ID", clientId);
					intent.putExtra("PAYPAL_RECEIVER_EMAIL", receiverEmail);
					// The payment result returns to the base activity with request code 300, where
					// payPalHandler was registered above.
					getBaseActivity().startActivityForResult(intent, 300);
				} else {
					Toast.makeText(getBaseActivity(),
							"PayPal Configuration details not available",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " initPayPal ", ex.getMessage());
		}
	}

	public DataSourceHandler getDataSourceHandler() {
		return getBaseActivity().getTopScreen().getControlDetails()
				.getDataSourceHandler();
	}

	public void editContact(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		if (mapControlConfiguration != null) {
			// The marker is written into the map that was passed in. addContact checks for exactly
			// this spelling to choose editing over inserting.
			mapControlConfiguration.put("CONTACT_OPERATION", "EDIT_COTNACT");
		}
		addContact(commonDetailsWidget, mapControlConfiguration,
				completeControlIdList);
	}

	public ActionHandler getActionHandler() {
		return getBaseActivity().getTopScreen().getControlDetails()
				.getActionHandler();
	}

	@TargetApi(11)
	public void addContact(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			((HBBaseActivity) getActivity()).setContactsCallback(getEventHandler()
					.getContactsCallback());
			getEventHandler().setCurrentWidget(commonDetailsWidget);
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			contactFields = new LinkedHashMap<String, Object>();
			if (params != null) {
				String fullName = "";
				ContactsHelper contactsHelper = new ContactsHelper(getActivity());
				if (params.containsKey("FIRST_NAME")) {
					// Both names are trimmed and have all spaces removed before the full name is
					// built. For example, "Mary Ann" and " Smith " give "MaryAnn Smith", and a
					// last name alone gives " Smith" with a leading space.
					fullName = String.valueOf(
							getParametersHandler().resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("FIRST_NAME"),
									completeControlIdList)).trim()
							.replace(" ", "");
					contactFields.put("FIRST_NAME", fullName);
				}
				if (params.containsKey("LAST_NAME")) {
					String lastName = String.valueOf(
									getParametersHandler().resolveMap(
											(LinkedHashMap<String, Object>) params
													.get("LAST_NAME"),
											completeControlIdList)).trim()
									.replace(" ", "");
					fullName = fullName
							+ " "
							+ lastName;
					contactFields.put("LAST_NAME", lastName);
				}
				contactFields.put("full_name", fullName);
				if (params.containsKey("address_first")) {
					contactFields.put("address_first", getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("address_first"),
									completeControlIdList));
				}
				if (params.containsKey("ADDRESS_TYPE")) {
					AddressType defaultType = AddressType.HOME;
					String addressType = String.valueOf(getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("ADDRESS_TYPE"),
									completeControlIdList));
					// An empty address type defaults to HOME. Any other value must match an
					// AddressType name exactly, or the exception is logged and no contact is
					// written. The stored value is the type's code.
					AddressType type = !TextUtils.isEmpty(addressType) ? AddressType
							.valueOf(addressType) : defaultType;
					contactFields.put("ADDRESS_TYPE", type.getCode());
				}
				if (params.containsKey("CONTACT_ZIP_CODE")) {
					contactFields.put("CONTACT_ZIP_CODE", getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("CONTACT_ZIP_CODE"),
									completeControlIdList));
				}
				if (params.containsKey("CONTACT_EMAIL")) {
					contactFields.put("CONTACT_EMAIL", getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("CONTACT_EMAIL"),
									completeControlIdList));
				}
				if (params.containsKey("MOBILE_NUMBER")) {
					contactFields.put("MOBILE_NUMBER", getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("MOBILE_NUMBER"),
									completeControlIdList));
				}
				if (params.containsKey("CONTACT_NAME_OR_INDEX")) {
					contactFields.put("CONTACT_NAME_OR_INDEX",
							getParametersHandler().resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("CONTACT_NAME_OR_INDEX"),
									completeControlIdList));
				}
				if (params.containsKey("Company")) {
					contactFields.put("Company", getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("Company"),
									completeControlIdList));
				}
				String contactImage;
				if (params.containsKey("CONTACT_IMAGE")) {
					contactImage = String.valueOf(getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get("CONTACT_IMAGE"),
									completeControlIdList));
					contactFields.put("CONTACT_IMAGE", contactImage);
					LinkedHashMap<String, Object> imageMap = (LinkedHashMap<String, Object>) params
							.get("CONTACT_IMAGE");
					// A Static image that is not a web address is turned into a path by
					// CommonUtils.getStaticImagePath. The contact field is updated with that path.
					if (imageMap.containsKey("source_type")
							&& String.valueOf(imageMap.get("source_type"))
									.equalsIgnoreCase("Static")) {
						if (!TextUtils.isEmpty(contactImage)
								&& !URLUtil.isHttpsUrl(contactImage)
								&& !URLUtil.isHttpUrl(contactImage)) {
							contactImage = CommonUtils.getStaticImagePath(
									(ContextProvider) getActivity(),
									contactImage);
						}
						contactFields.put("CONTACT_IMAGE", contactImage);
					}
				} else {
					contactImage = "";
				}
				// A web image is downloaded first, and ContactImageCallback receives the
				// configuration and the helper. Without a web image, the contact is written at
				// once, by editing when the marker from editContact is set and by inserting
				// otherwise.
				if (!TextUtils.isEmpty(contactImage)
						&& (URLUtil.isHttpsUrl(contactImage) || URLUtil
								.isHttpUrl(contactImage))) {
					// download the image first, the callback stores the contact
					DownloadTask downloadTask = new DownloadTask(getActivity(),
							contactImage, false, new ContactImageCallback(this,
									mapControlConfiguration, contactsHelper));
					if (Build.VERSION.SDK_INT < 11) {
						downloadTask.execute(new String[0]);
					} else {
						downloadTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					}
				} else if (mapControlConfiguration
						.containsKey("CONTACT_OPERATION")
						&& String.valueOf(
								mapControlConfiguration.get("CONTACT_OPERATION"))
								.equalsIgnoreCase("EDIT_COTNACT")) {
					contactsHelper.editContact(activity, contactFields);
				} else {
					contactsHelper.insertContact(getActivity(), contactFields);
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " addContact ", ex.getMessage());
		}
	}

	public void pickContact(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		((HBBaseActivity) getActivity()).setContactsCallback(getEventHandler()
				.getContactsCallback());
		getEventHandler().setCurrentWidget(commonDetailsWidget);
		ContactsHelper contactsHelper = new ContactsHelper(getActivity());
		contactsCallback = getEventHandler().getContactsCallback();
		// The contact picker receives the callback from the event handler, the firing widget and
		// the configuration. This method has no try block.
		contactsHelper.showContactPicker(getActivity(), contactsCallback,
				commonDetailsWidget, mapControlConfiguration);
	}

	public void getContacts(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			ContactsHelper contactsHelper = new ContactsHelper(getActivity());
			// Caching defaults to on with a life of 10000. Boolean.parseBoolean treats any text
			// other than "true" in any case as false. A cache_life that is not a number throws, is
			// logged, and no contacts are fetched.
			boolean cacheEnabled = mapControlConfiguration
					.containsKey("cache_enable") ? Boolean.parseBoolean(String
					.valueOf(mapControlConfiguration.get("cache_enable")))
					: true;
			long cacheLife = mapControlConfiguration.containsKey("cache_life") ? Long
					.parseLong(String.valueOf(mapControlConfiguration
							.get("cache_life"))) : 10000L;
			contactsCallback = getEventHandler().getContactsCallback();
			contactsHelper.getContacts(contactsCallback, commonDetailsWidget,
					mapControlConfiguration, cacheEnabled, cacheLife);
			controlConfig.getEvents(commonDetailsWidget.getStrIdText());
		} catch (Exception ex) {
			Logger.error(logTag + " getContacts ", ex.getMessage());
		}
	}

	public void changeTableProperties(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			// The "parameter" map is forwarded to storeControlData; changeObjectProperties
			// forwards the same entry to loadControlData.
			getControlDataHandler().storeControlData(
					commonDetailsWidget,
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("parameter"), completeControlIdList);
		} catch (Exception ex) {
			Logger.error(logTag + " onChangeTableProperties ", ex.getMessage());
		}
	}

	public void changeObjectProperties(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			getControlDataHandler().loadControlData(
					commonDetailsWidget,
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("parameter"), completeControlIdList);
		} catch (Exception ex) {
			Logger.error(logTag + " onChangeObjectProperties ", ex.getMessage());
		}
	}

	public void changeTabBarProperty(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
				.get("parameter");
		String tabIndex = "";
		if (params != null) {
			String rootController = params.containsKey("") ? String
					.valueOf(getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get(""),
							completeControlIdList)) : "";
			if (params.containsKey("tabBadge")) {
				String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) params.get("tabBadge"),
						completeControlIdList));
			}
			if (params.containsKey("tabIndex")) {
				tabIndex = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) params.get("tabIndex"),
						completeControlIdList));
			}
			if (params.containsKey("tabImage")) {
				String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) params.get("tabImage"),
						completeControlIdList));
			}
			String tabBarProperty;
			if (params.containsKey("tab_bar_property")) {
				tabBarProperty = String.valueOf(getParametersHandler()
						.resolveMap(
								(LinkedHashMap<String, Object>) params
										.get("tab_bar_property"),
								completeControlIdList));
			} else {
				tabBarProperty = "";
			}
			// Values are resolved for the root controller, tab index and hidden state; the
			// tabBadge and tabImage values are resolved but not kept.
			String hidden = params.containsKey("hidden") ? String
					.valueOf(getParametersHandler().resolveMap(
							(LinkedHashMap<String, Object>) params.get("hidden"),
							completeControlIdList)) : "";
			// Only tabIndex, changeRootViewController, hidden and popToController cause a change.
			// Each one needs tabIndex to parse as an int, and this method has no try block, so an
			// empty index throws to the caller. The value passed is tabIndex for TABINDEX and
			// POPTOCONTROLLER, hidden for HIDDEN, and the root controller for
			// CHANGEROOTVIEWCONTROLLER.
			if (!TextUtils.isEmpty(tabBarProperty)
					&& !tabBarProperty.equalsIgnoreCase("tabBadge")) {
				if (tabBarProperty.equalsIgnoreCase("tabIndex")) {
					changeTabProperty(PropertyKey.TABINDEX, commonDetailsWidget,
							Integer.parseInt(tabIndex),
							PropertyKey.TABINDEX.name(), tabIndex,
							completeControlIdList, contactFields,
							completeControlIdList);
				} else if (tabBarProperty
						.equalsIgnoreCase("changeRootViewController")) {
					changeTabProperty(PropertyKey.CHANGEROOTVIEWCONTROLLER,
							commonDetailsWidget, Integer.parseInt(tabIndex),
							PropertyKey.CHANGEROOTVIEWCONTROLLER.name(),
							rootController, completeControlIdList,
							contactFields, completeControlIdList);
				} else if (tabBarProperty.equalsIgnoreCase("hidden")) {
					changeTabProperty(PropertyKey.HIDDEN, commonDetailsWidget,
							Integer.parseInt(tabIndex),
							PropertyKey.HIDDEN.name(), hidden,
							completeControlIdList, contactFields,
							completeControlIdList);
				} else if (tabBarProperty.equalsIgnoreCase("popToController")) {
					changeTabProperty(PropertyKey.POPTOCONTROLLER,
							commonDetailsWidget, Integer.parseInt(tabIndex),
							PropertyKey.POPTOCONTROLLER.name(), tabIndex,
							completeControlIdList, contactFields,
							completeControlIdList);
				} else if (tabBarProperty.equalsIgnoreCase("tabImage")) {
				}
			}
		}
	}

	public void redirectToScreen(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			// Nothing happens without a data callback or a "parameter" entry.
			if (getDataCallback() != null && mapControlConfiguration != null
					&& mapControlConfiguration.containsKey("parameter")) {
				LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
						.get("parameter");
				if (app == null) {
					app = (BaseApplication) getBaseActivity()
							.getApplicationContext();
				}
				// When the application has a left or right panel and the animation is
				// cit_side_panel, the left panel is shown instead of navigating. The current page
				// is then recorded, and handlePanelAction later reads it as clearupto.
				if (!TextUtils.isEmpty(app.getLeftPanel())
						|| !TextUtils.isEmpty(app.getRightPanel())) {
					String animation = getAnimationValue(params);
					if (!TextUtils.isEmpty(animation)
							&& "cit_side_panel".equalsIgnoreCase(animation)) {
						getActionHandler().showLeftPanel(commonDetailsWidget,
								params);
						if (getBaseActivity() != null
								&& getBaseActivity().getTopScreen() != null) {
							// On a slide-screen top screen with a main fragment, the main
							// fragment's layout is recorded as the current page; otherwise the top
							// screen's layout is recorded.
							if ("slide-screen".equalsIgnoreCase(getBaseActivity()
									.getTopScreen().getScreenType())
									&& getBaseActivity().getTopScreen()
											.getMainFragment() != null) {
								app.setCurrentPage(getBaseActivity()
										.getTopScreen().getMainFragment()
										.getLayoutName());
								return;
							}
							app.setCurrentPage(getBaseActivity().getTopScreen()
									.getLayoutName());
						}
						return;
					}
				}
				Bundle bundle;
				try {
					// The parameter bundle is optional: a failure or a null result gives an empty
					// Bundle, so navigation still goes ahead.
					bundle = getParametersHandler().getParameterBundle();
				} catch (Exception ex) {
					bundle = null;
				}
				if (bundle == null) {
					bundle = new Bundle();
				}
				// A null widget marks the request as coming from a dialog.
				if (commonDetailsWidget != null) {
					bundle.putString("event_invoked_view",
							commonDetailsWidget.getStrIdText());
				} else {
					bundle.putString("event_invoked_view", "from_dialog");
				}
				getDataCallback().onDataReady(params, bundle, null,
						completeControlIdList);
			}
		} catch (Exception ex) {
			Logger.error(logTag + " onRedirect ", ex.getMessage());
		}
	}

	public void removeSession(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			// Stores "1" under the param_name value of the action map itself. An absent param_name
			// yields the key "null".
			getParametersHandler().putParameter(
					String.valueOf(mapControlConfiguration.get("param_name")),
					"1");
		} catch (Exception ex) {
			Logger.error(logTag + " removeSession ", ex.getMessage());
		}
	}

	public void setControlValue(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// Accepts either the action map or its "parameter" entry. param_name's source_value is
		// taken as literal text, and the raw value text and its source type are kept.
		if (mapControlConfiguration.containsKey("parameter")) {
			mapControlConfiguration = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
		}
		String paramName = "";
		String value = "";
		if (mapControlConfiguration.containsKey("param_name")) {
			LinkedHashMap<String, Object> nameMap = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("param_name");
			if (nameMap != null && nameMap.containsKey("source_value")) {
				paramName = String.valueOf(nameMap.get("source_value"));
			}
		}
		String sourceType;
		if (mapControlConfiguration.containsKey("value")) {
			LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("value");
			if (valueMap.containsKey("source_value")) {
				value = String.valueOf(valueMap.get("source_value"));
			}
			if (valueMap.containsKey("source_type")) {
				sourceType = String.valueOf(valueMap.get("source_type"));
			} else {
				sourceType = "";
			}
		} else {
			sourceType = "";
		}
		LinkedHashMap<String, Object> placeholderMap = new LinkedHashMap<String, Object>();
		placeholderMap.put("source_type", sourceType);
		ExpressionEvaluator evaluator = new ExpressionEvaluator();
		try {
			// Integer mode is decided from the raw text before placeholders are replaced, so a
			// value with placeholders is judged by its template.
			boolean integerResult = CommonUtils.isIntegerExpression(value);
			// Each non-numeric {key} is resolved with the value's source type and replaced in the
			// text, and numeric keys stay as written. When the result is numeric and integer mode
			// is set, it is evaluated and truncated. For example, "{count}+1" with count "4"
			// becomes "4+1", which evaluates to 5, and "7/2" becomes 3.
			if (value.contains("{") && value.contains("}")) {
				// replace every {placeholder} with its resolved value
				for (Object placeholder : CommonUtils.getPlaceholders(value)
						.keySet()) {
					String key = String.valueOf(placeholder);
					String resolved;
					if (!CommonUtils.isNumericExpression(key.trim())) {
						placeholderMap.put("source_value", key.trim());
						resolved = String.valueOf(getParametersHandler()
								.resolveMap(placeholderMap,
										completeControlIdList));
					} else {
						resolved = key;
					}
					value = value.replace("{" + key + "}", resolved);
				}
				if (CommonUtils.isNumericExpression(value) && integerResult) {
					if (TextUtils.isEmpty(value)) {
						value = "";
					}
					value = String.valueOf((int) Float.valueOf(
							evaluator.evaluate(value)).floatValue());
				}
			} else {
				// Without braces, the whole value map is resolved normally.
				value = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) mapControlConfiguration
								.get("value"), completeControlIdList));
			}
		} catch (Exception ex) {
			// A failure caused by NumberFormatException keeps the value as it stood at that point.
			// Any other failure is logged and stores "".
			if (!(ex.getCause() instanceof NumberFormatException)) {
				Logger.error(logTag + " setControlData ", ex.getMessage());
				value = "";
			}
		}
		// The value is always stored, even under an empty name. This method stores with type "0",
		// and setSessionValue is the same except that it uses "1".
		getParametersHandler().storeParameter(paramName, value, "0");
	}

	public void setSessionValue(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// Same steps as setControlValue: unwrap "parameter", take param_name literally, replace
		// placeholders, and optionally evaluate to an integer.
		if (mapControlConfiguration.containsKey("parameter")) {
			mapControlConfiguration = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
		}
		String paramName = "";
		String value = "";
		if (mapControlConfiguration.containsKey("param_name")) {
			LinkedHashMap<String, Object> nameMap = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("param_name");
			if (nameMap != null && nameMap.containsKey("source_value")) {
				paramName = String.valueOf(nameMap.get("source_value"));
			}
		}
		String sourceType;
		if (mapControlConfiguration.containsKey("value")) {
			LinkedHashMap<String, Object> valueMap = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("value");
			if (valueMap.containsKey("source_value")) {
				value = String.valueOf(valueMap.get("source_value"));
			}
			if (valueMap.containsKey("source_type")) {
				sourceType = String.valueOf(valueMap.get("source_type"));
			} else {
				sourceType = "";
			}
		} else {
			sourceType = "";
		}
		LinkedHashMap<String, Object> placeholderMap = new LinkedHashMap<String, Object>();
		placeholderMap.put("source_type", sourceType);
		ExpressionEvaluator evaluator = new ExpressionEvaluator();
		try {
			boolean integerResult = CommonUtils.isIntegerExpression(value);
			if (value.contains("{") && value.contains("}")) {
				// replace every {placeholder} with its resolved value
				for (Object placeholder : CommonUtils.getPlaceholders(value)
						.keySet()) {
					String key = String.valueOf(placeholder);
					String resolved;
					if (!CommonUtils.isNumericExpression(key.trim())) {
						placeholderMap.put("source_value", key.trim());
						resolved = String.valueOf(getParametersHandler()
								.resolveMap(placeholderMap,
										completeControlIdList));
					} else {
						resolved = key;
					}
					value = value.replace("{" + key + "}", resolved);
				}
				if (CommonUtils.isNumericExpression(value) && integerResult) {
					if (TextUtils.isEmpty(value)) {
						value = "";
					}
					value = String.valueOf((int) Float.valueOf(
							evaluator.evaluate(value)).floatValue());
				}
			} else {
				value = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) mapControlConfiguration
								.get("value"), completeControlIdList));
			}
		} catch (Exception ex) {
			if (!(ex.getCause() instanceof NumberFormatException)) {
				Logger.error(logTag + " setControlData ", ex.getMessage());
				value = "";
			}
		}
		// Stores with type "1", the same type that changeLanguage and changeTheme use.
		getParametersHandler().storeParameter(paramName, value, "1");
	}

	public void dismissDialog(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			// Uses the dialog tag that addDialogControl gave the widget. For a widget from a
			// dialog, that is the tag showDialog used with frag.show. A fragment found under the
			// tag must be an HBDialogFragment, or the cast fails and is logged.
			HBDialogFragment frag = (HBDialogFragment) controlDetails
					.getFragmentManager().findFragmentByTag(
							commonDetailsWidget.getDialogTagName());
			if (frag != null) {
				frag.dismiss();
			}
		} catch (Exception ex) {
			Logger.error(logTag + " onDismissDialog ", ex.getMessage());
		}
	}

	public void changeTheme(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// The whole action map resolves to the theme value, which is stored as CUSTOM_THEME before
		// the top screen drops its attached fragment.
		String theme = String.valueOf(getParametersHandler().resolveMap(
				mapControlConfiguration, completeControlIdList));
		getParametersHandler().storeParameter("CUSTOM_THEME", theme, "1");
		if (baseActivity.getTopScreen() != null) {
			baseActivity.getTopScreen().removeFragmentIfAttached();
		}
	}

	public void addAnimation(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		// Only controls that implement ICommonControlWork are affected, and every animation
		// argument is passed empty.
		if (ICommonControlWork.class.isInstance(commonDetailsWidget
				.getControlAsObject())) {
			((ICommonControlWork) commonDetailsWidget.getControlAsObject())
					.addAnimation("", "", "", "", "", "");
		}
	}

	public void removeAnimation(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		if (ICommonControlWork.class.isInstance(commonDetailsWidget
				.getControlAsObject())) {
			((ICommonControlWork) commonDetailsWidget.getControlAsObject())
					.removeAnimation("", "", "", "", "");
		}
	}

	public void ignoreAction(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
	}

	public void handlePanelAction(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		PanelAction panelAction = null;
		ToggleValue disableGesture = ToggleValue.FALSE;
		ToggleValue fullscreen = ToggleValue.FALSE;
		ToggleValue addToStack = ToggleValue.FALSE;
		String leftOrRightPanelTag = "";
		// action_type is resolved, uppercased and matched to a PanelAction by name. There is no
		// try block, so an unknown name throws to the caller.
		if (mapControlConfiguration.containsKey("action_type")) {
			Object actionType = getParametersHandler().resolveMap(
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("action_type"), completeControlIdList);

			panelAction = PanelAction.valueOf(String.valueOf(actionType)
					.toUpperCase());
		}

		if (mapControlConfiguration.containsKey("isDisableGesture")) {

			Object leftPanelAction = getParametersHandler().resolveMap(
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("isDisableGesture"), completeControlIdList);

			String i1 = String.valueOf(leftPanelAction);
			if (i1.contains("0"))
				i1 = "" + i1;

			else if (i1.contains("1"))
				i1 = "" + i1;

			// An unrecognised isDisableGesture or isFullScreen value falls back to FALSE.
			if (ToggleValue.containsName(i1.toUpperCase())) {
				disableGesture = ToggleValue.valueOf(i1.toUpperCase());
			} else {
				disableGesture = ToggleValue.FALSE;
			}
		}

		if (mapControlConfiguration.containsKey("")) {

			Object panelName = getParametersHandler().resolveMap(
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get(""), completeControlIdList);

			leftOrRightPanelTag = String.valueOf(panelName);
		}

		if (mapControlConfiguration.containsKey("isFullScreen")) {

			Object isFullScreen = getParametersHandler().resolveMap(
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("isFullScreen"), completeControlIdList);

			String i1 = String.valueOf(isFullScreen);
			if (i1.contains("0"))
				i1 = "" + i1;

			else if (i1.contains("1"))
				i1 = "" + i1;

			if (ToggleValue.containsName(i1.toUpperCase())) {
				fullscreen = ToggleValue.valueOf(i1.toUpperCase());
			} else {
				fullscreen = ToggleValue.FALSE;
			}
		}
		if (mapControlConfiguration.containsKey("addtostack")) {

			Object isFullScreen = getParametersHandler().resolveMap(
					(LinkedHashMap<String, Object>) mapControlConfiguration
							.get("addtostack"), completeControlIdList);

			String i1 = String.valueOf(isFullScreen);

			// An unrecognised addtostack value becomes TRUE, while an absent key keeps the FALSE
			// default.
			if (ToggleValue.containsName(i1.toUpperCase())) {
				addToStack = ToggleValue.valueOf(i1.toUpperCase());
			} else {
				addToStack = ToggleValue.TRUE;
			}
		}

		LinkedHashMap<String, Object> outcomeMap = null;
		LinkedHashMap<String, Object> innerMap = null;
		LinkedHashMap<String, Object> innerMap1 = null;
		switch (panelAction) {
		// The left and right panel actions pass the whole action map to the action handler's
		// toggles.
		case LEFT_PANEL_SHOW:
			getActionHandler().toggleLeftPanel(commonDetailsWidget, mapControlConfiguration);
			break;
		case RIGHT_PANEL_SHOW:

			getActionHandler().toggleRightPanel(commonDetailsWidget, mapControlConfiguration);

			break;
		case CHANGE_CENTER_PANEL:
			// A non-empty panel tag is turned into a redirect configuration. Tag "home" with
			// current page "list" gives animation_on_screen "home", pop_if_loaded true with
			// clearupto "list", and pop true. getAnimationValue returns "home", which is not
			// cit_side_panel, so redirectToScreen navigates.
			if (!TextUtils.isEmpty(leftOrRightPanelTag)) {
				if (app == null) {
					app = (BaseApplication) getBaseActivity().getApplicationContext();
				}
				innerMap = new LinkedHashMap<String, Object>();

				innerMap.put("source_type", "Static");
				innerMap.put("source_value", leftOrRightPanelTag);

				outcomeMap = new LinkedHashMap<String, Object>();
				outcomeMap.put("animation_on_screen", innerMap);

				innerMap = new LinkedHashMap<String, Object>();
				innerMap.put("source_type", "Static");
				innerMap.put("source_value", true);

				if (!TextUtils.isEmpty(app.getCurrentPage())) {
					innerMap.put("clearupto", app.getCurrentPage());
				}

				outcomeMap.put("pop_if_loaded", innerMap);

				innerMap1 = new LinkedHashMap<String, Object>();
				innerMap1.put("source_type", "Static");
				innerMap1.put("source_value", true);
				outcomeMap.put("pop", innerMap1);

				LinkedHashMap<String, Object> parameterMap = new LinkedHashMap<String, Object>();
				parameterMap.put("parameter", outcomeMap);
				redirectToScreen(commonDetailsWidget, parameterMap,
						completeControlIdList);
			}
			break;
		case DISABLE_CENTER_PANEL_GESTURE: {
			// Sliding is enabled exactly when the resolved gesture toggle's getValue() is false.
			if (getBaseActivity() != null
					&& getBaseActivity().getSlidingMenu() != null)
				getBaseActivity().getSlidingMenu().setSlidingEnabled(
						!disableGesture.getValue());
		}
			break;

		default:
			break;
		}
	}

	public void makeCall(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {
		try {
			String number = "";
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			// Dials only when CALL_TO resolves to a non-empty number.
			if (params.containsKey("CALL_TO")) {
				number = String.valueOf(getParametersHandler().resolveMap(
						(LinkedHashMap<String, Object>) params.get("CALL_TO"),
						completeControlIdList));
				if (!TextUtils.isEmpty(number)) {
					phoneCaller = new CallHelper(getActivity());
					phoneCaller.call(number);

				}
			}

		} catch (Exception ex) {
			Logger.error(logTag + " doCall ", ex.getMessage());
		}
	}

	public void sendSms(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {

		try {
			String number = "";
			String message = "";
			String sampleNumber = "";
			String sampleMessage = "";
			ArrayList<String> mobileNumbers = new ArrayList<String>();
			LinkedHashMap<String, Object> params = (LinkedHashMap<String, Object>) mapControlConfiguration
					.get("parameter");
			if (params != null) {
				if (params.containsKey("sendTo")) {
					ArrayList<Object> sendTo = new ArrayList<Object>();
					sendTo = (ArrayList<Object>) params.get("sendTo");
					// Each recipient is resolved and the results are joined with semicolons, with
					// the final semicolon trimmed: "111" and "222" give "111;222". A null result
					// appears as "null".
					for (int i = 0; i < sendTo.size(); i++) {
						LinkedHashMap<String, Object> sample = (LinkedHashMap<String, Object>) sendTo
								.get(i);
						mobileNumbers.add(String
								.valueOf(getParametersHandler().resolveMap(
										sample, completeControlIdList)));
						sampleNumber = sampleNumber
								+ getParametersHandler().resolveMap(sample,
										completeControlIdList) + ";";
						if (i == (sendTo.size() - 1)) {
							sampleNumber = sampleNumber.substring(0,
									sampleNumber.length() - 1);
						}
					}
				}
				if (params.containsKey("")) {
					message = String.valueOf(getParametersHandler()
							.resolveMap(
									(LinkedHashMap<String, Object>) params
											.get(""), completeControlIdList));
					sampleMessage = message;
				}
				// The SMS is composed only when at least one recipient was joined.
				if (!TextUtils.isEmpty(sampleNumber)) {
					smsSender = new SmsSender(getActivity());
					smsSender
							.composeSms(sampleMessage, sampleNumber);
				}
			}

		} catch (Exception ex) {
			Logger.error(logTag + " doSMS ", ex.getMessage());
		}
	}

	public void startLocationUpdates(ControlWidget commonDetailsWidget,
			LinkedHashMap<String, Object> mapControlConfiguration,
			ArrayList<Object> completeControlIdList) {

		try {
			// Created once and shared with checkLocationOnce.
			if (locationHandler == null) {
				locationHandler = new LocationHandler(getActivity());
			}

			String controlID = commonDetailsWidget.getStrIdText();
			LinkedHashMap<String, Object> mapControlcofiguration = controlConfig
					.getEvents(controlID);
			LinkedHashMap<String, Object> map = null;
			locationListener = getEventHandler();
			// The listener, the widget's event configuration and the widget are handed to the
			// handler before initLocation runs.
			locationHandler.setLocationListner(locationListener);
			locationHandler
					.setMapControlConfiguration(mapControlcofiguration);
			locationHandler.setControlWidget(commonDetailsWidget);

			if (mapControlcofiguration != null && locationListener != null) {
				if (!locationHandler.initLocation()) {
					// GPS not enabled
					// Fire Location Fault event
					if (mapControlcofiguration
							.containsKey(EventType.LOCATION_ERROR.toString()
									.toLowerCase())
							|| mapControlcofiguration
									.containsKey(EventType.LOCATION_ERROR
											.toString())) {
						// The event is looked up first by the enum's own name and then in lower
						// case; for example, a key stored only as lowercase is found by the second
						// lookup. locationresultreceived is removed from the map before the event
						// fires.
						map = (LinkedHashMap<String, Object>) mapControlcofiguration
								.get(EventType.LOCATION_ERROR.toString());

						if (map == null) {
							map = (LinkedHashMap<String, Object>) mapControlcofiguration
									.get(EventType.LOCATION_ERROR.toString()
											.toLowerCase());
						}

						if (map != null
								&& map.containsKey("locationresultreceived")) {
							map.remove("locationresultreceived");
						}

						// On a failed start, updates are stopped before the error callback and the
						// listener is cleared after it, so the handler keeps no listener once the
						// error has been reported.
						locationHandler.stopLocationUpdates();

						locationListener.onLocationCallBack(
								EventType.LOCATION_ERROR,
								commonDetailsWidget, map);

						locationHandler.setLocationListner(null);
					}
				} else {
					// GPS enabled

					if (mapControlcofiguration
							.containsKey(EventType.LOCATION_SUCCESS.toString()
									.toLowerCase())
							|| mapControlcofiguration
									.containsKey(EventType.LOCATION_SUCCESS
											.toString())) {
						// The success event uses the same two-step lookup and the same flag
						// removal, and the handler keeps its listener for the updates that follow.
						map = (LinkedHashMap<String, Object>) mapControlcofiguration
								.get(EventType.LOCATION_SUCCESS.toString());

						if (map == null) {
							map = (LinkedHashMap<String, Object>) mapControlcofiguration
									.get(EventType.LOCATION_SUCCESS.toString()
											.toLowerCase());
						}

						if (map != null
								&& map.containsKey("locationresultreceived")) {
							map.remove("locationresultreceived");
						}

						locationListener.onLocationCallBack(
								EventType.LOCATION_SUCCESS,
								commonDetailsWidget, map);

					}
				}
			}
		} catch (Exception ex) {
			Logger.error(logTag + " onStartLocation ", ex.getMessage());
		}

	}

}
