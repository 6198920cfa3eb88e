/*
 * Activity that hosts the app's configured screen fragments inside a sliding-menu layout, and in
 * live-preview mode downloads and reloads a preview project. onCreate reads the manifest flag and
 * the app config, builds the content container and sliding menu, and calls loadArguments to build
 * the first screen's Bundle. setupMenuLayout then commits that screen, either at once or, in
 * preview mode, after the PreviewManager reports back through onPreviewReady and onResourceReady.
 * Navigation actions arrive in onDataReady and onDataUpdated and are routed to openScreen,
 * openTabScreen, popToScreen and clearStackTo. All of these, like onBackPressed, read the visible
 * screen stored by setTopScreen.
 */
package com.renmetra.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torririo.livepreviw.AlertCallback;
import com.torririo.livepreviw.AlertHelper;
import com.torririo.livepreviw.ContextProvider;
import com.torririo.livepreviw.DownloadResult;
import com.torririo.livepreviw.HBFloatingHead;
import com.torririo.livepreviw.LivePreviewContext;
import com.torririo.livepreviw.PreviewListener;
import com.torririo.livepreviw.PreviewManager;
import com.torririo.livepreviw.RefreshListener;
import com.teldavo.R;
import com.teldavo.database.DatabaseManager;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renmetra.lib.activityresult.ActivityResultListener;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.AnimationType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PlayerState;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.action.ActionHandler;
import com.renmetra.lib.config.condition.ConditionEvaluator;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.datasource.DataSourceHandler;
import com.renmetra.lib.config.events.CompletionCallback;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.config.validation.ValidationHandler;
import com.renmetra.lib.contacts.ContactsCallback;
import com.renmetra.lib.gplus.GooglePlusSignIn;
import com.renmetra.lib.imagepicker.ImagePickerCallback;
import com.renmetra.lib.paypal.PayPalResultListener;
import com.renmetra.lib.slidingmenu.OnClosedListener;
import com.renmetra.lib.slidingmenu.OnOpenedListener;
import com.renmetra.lib.slidingmenu.SlidingFragmentActivity;
import com.renmetra.lib.slidingmenu.SlidingMenu;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBFragmentTabBar;
import com.renmetra.lib.uicontrols.SimpleFingerGestures;
import com.renmetra.lib.uicontrols.SimpleFingerGestures.OnFingerGestureListener;
import com.dorlerix.WorkflowEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host activity that loads the configured screens, the side menus and the live-preview features.
 */

public class HBBaseActivity extends SlidingFragmentActivity implements TabHost.OnTabChangeListener, DataCallback, LivePreviewContext, PreviewListener {

	/**
	 * Prefix for every Logger call in this class.
	 */
	static final String logTag = HBBaseActivity.class.getName();

	/** Name of the layout loaded first */
	private String startLayout;

	/**  The Application.*/
	BaseApplication app;

	/**
	 * Obtained only when a SQLite database is found, either for the preview project or for the
	 * bundled template in onCreate.
	 */
	private WorkflowEngine workflowEngine;

	private DataSourceHandler dataSourceHandler;
	/**
	 * Stored by setActionHandler and handed out by getActionHandler; nothing else in this class
	 * reads it.
	 */
	private ActionHandler actionHandler;
	private ConditionEvaluator conditionEvaluator;
	private ControlEventHandler eventHandler;
	private ValidationHandler validationHandler;
	private ControlDataHandler controlDataHandler;
	private ParametersHandler parametersHandler;

	/**
	 * When set, onBackPressed runs only this callback and skips all stack handling. onDataUpdated
	 * clears it first, so a configured back action falls through to the normal handling.
	 */
	private CompletionCallback backHandler;

	/**
	 * Holds the inflated left panel; setupMenuLayout builds it only when the left panel is the
	 * sole configured panel.
	 */
	FrameLayout behindLayout;

	/**
	 * A web screen pushed onto the activity's back stack. onBackPressed pops it before anything
	 * else, and setTopScreen clears it whenever another screen becomes visible.
	 */
	private WebBrowserFragment pendingScreen;

	/**
	 * Layout names of the tab-bar screens
	 */
	private ArrayList<String> tabNames;

	/** Screen loaded first into the content container */
	private ScreenFragment currentScreen;
	private HBFragmentTabBar tabBar;

	/**
	 * Service instance for Google play services
	 */
	private GoogleCloudMessaging gcmClient;

	boolean menuOpen = false;

	/**
	 * Static, so the value copied from GCM_PROJECT_ID in loadArguments is shared by every instance
	 * of this activity.
	 */
	public static String gcmProjectId = "";

	/**
	 * Connected in onStart and disconnected in onStop, but only when a caller has set it.
	 */
	private GoogleApiClient connectClient;

	/**
	 * Only disconnected in onStop; this class never connects it.
	 */
	private GoogleApiClient secondaryApiClient;

	NotificationListener notificationListener = null;

	/** Whether GCM is enabled */
	private boolean gcmEnabled = false;
	/**
	 * Side-menu animation name, replaced in onCreate by a panel's configured animation;
	 * transformCanvas treats names it does not know as SLIDE_ANIMATION.
	 */
	String menuAnimation = "ZOOM_ANIMATION";

	/**
	 * Holds the inflated right panel; built only when the right panel is the sole configured
	 * panel.
	 */
	FrameLayout secondaryBehindLayout;

	/** Currently visible screen */
	private ScreenFragment topScreen;

	ScreenFragment rootScreen;

	ScreenFragment secondaryScreen;

	LinkedHashMap<String, Object> screenConfig;

	/**
	 * Whether the activity was started from a push notification
	 */
	private boolean fromGcmAction = false;

	/**
	 * Computed once in onCreate and handed to the application as its screen size.
	 */
	private int screenDiagonal;
	/** specifies the previewId for the preview screens. */
	private String previewId = "";
	HBFloatingHead floatingHead;

	/**
	 * Installed on fingerGestures only in preview mode, and dispatchTouchEvent feeds touches to
	 * fingerGestures only then.
	 */
	private OnFingerGestureListener gestureListener = new FingerGestureListener(this);
	/** Finger gesture binder to be used in floating head */
	private SimpleFingerGestures fingerGestures = new SimpleFingerGestures();

	/** Whether this is the Preview App version */
	private boolean livePreviewEnabled = false;

	/**
	 * True while a single-screen download started by ensureScreenLoaded is in flight, which blocks
	 * a second one. setupMenuLayout, showError and onResourceReady reset it.
	 */
	private boolean transitioning = false;

	/**
	 * Handed out by getNavigationHelper only while live preview is on.
	 */
	private NavigationHelper navigationHelper = new NavigationHelper();

	ActivityResultListener barcodeResultListener;

	/**
	 * The one open project database. closeDatabase runs before it is replaced in setupMenuLayout
	 * and at the end of onCreate, and again in onDestroy.
	 */
	private DatabaseManager databaseManager;

	/**
	 * Used by showError when a full-app download fails.
	 */
	private AlertCallback finishOnDismissListener = new FinishOnDismissListener(this);

	/**
	 * Used by showError for any failure other than a full-app download.
	 */
	private AlertCallback errorListener = new EmptyDismissListener(this);

	/**
	 * Filled by configureSlidingMenu; setupMenuLayout and onCreate dereference it, so
	 * configureSlidingMenu must run before them.
	 */
	SlidingMenu slidingMenu; 

	/**
	 * The four open and close listeners are installed by setupMenuLayout according to which side
	 * panels are configured.
	 */
	OnOpenedListener openedListener = new SlideScreenOpenListener(this);

	OnOpenedListener secondaryOpenedListener = new MenuScreenOpenListener(this);

	OnClosedListener closedListener = new SlideScreenCloseListener(this);

	OnClosedListener secondaryClosedListener = new SlidingMenuOpenListener(this);
	/**
	 * True when at least one side panel layout id is non-zero; set in setupMenuLayout.
	 */
	private boolean hasBehindMenu = false;

	/**
	 * This and the callbacks below are stored by their setters. onActivityResult does not call
	 * them directly; it records the result in the fields that follow and starts an
	 * ActivityResultPoster.
	 */
	ImagePickerCallback imagePicker;

	ContactsCallback contactsCallback;

	com.renmetra.lib.contacts.ActivityResultListener googlePlusListener;

	com.renmetra.lib.facebook.ActivityResultListener facebookHelper;

	PayPalResultListener paypalHelper;
	private GooglePlusSignIn googlePlusSignIn;

	/**
	 * Request code, result code and data of the latest onActivityResult, written before the poster
	 * thread starts.
	 */
	int activityRequestCode;

	int activityResultCode;

	Intent activityResultData;

	private boolean firstLaunch = true;

	private ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

	/**
	 * Registered in onResume and unregistered in onPause, so notification broadcasts arrive only
	 * while the activity is in the foreground.
	 */
	private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);
	/**
	 * Registered once in onStart and kept across stop and start; startReceiverRegistered prevents
	 * a double registration, and onDestroy removes it.
	 */
	BroadcastReceiver startReceiver = new FloatingHeadReceiver(this);
	private boolean startReceiverRegistered = false;

	RefreshListener previewListener = new FloatingHeadListener(this);

	boolean floatingHeadBound = false;

	private ServiceConnection floatingHeadConnection = new FloatingHeadConnection(this);

	/** Used to display the live-preview options popup */
	Dialog previewDialog;
	/**
	 * The popup's views, assigned by each showPreviewPopup call; all four share
	 * popupClickListener.
	 */
	TextView reDownloadText;
	TextView refreshText;
	TextView backToProjectsText;
	ImageView closeImage;

	/**
	 * Set to true just before the preview popup is shown.
	 */
	boolean popupShowing = false;

	private View.OnClickListener popupClickListener = new DialogButtonClickListener(this);

	/**
	 * Reads the configuration and the launch intent and prepares the arguments of the first screen
	 */
	private void loadArguments() {
		try {
			// A new fragment on every call, so the full-app reload in setupMenuLayout commits a
			// fresh first screen instead of reusing the old one.
			currentScreen = new ScreenFragment();

			LinkedHashMap<String, Object> startConfig = app.getConfig();
			String activityType = "";
			String layoutName = "";

			Bundle b = getIntent().getExtras();
			// An explicit activity_type extra takes precedence over the splash and default-page
			// logic further down. Its layout extra names the screen, and activity_video with no
			// layout falls back to the default video layout.
			if (b != null && b.containsKey("activity_type") && !TextUtils.isEmpty(b.getString("activity_type"))) {
				activityType = b.getString("activity_type");
				layoutName = b.getString("layout");

				if (activityType.equalsIgnoreCase("activity_video") && TextUtils.isEmpty(layoutName)) {
					layoutName = "videoview_default_layout";
				}
			} 
			if(startConfig != null) {
				
				// GCM counts as enabled only when the config holds a non-empty GCM_PROJECT_ID; the
				// flag is mirrored into the application.
				gcmEnabled = startConfig.containsKey("GCM_PROJECT_ID") && !TextUtils.isEmpty(String.valueOf(startConfig.get("GCM_PROJECT_ID")));
				app.setGcmEnabled(gcmEnabled);
				if (isGcmEnabled()) {
					
					gcmProjectId = String.valueOf(startConfig.get("GCM_PROJECT_ID"));
					app.setGcmProjectId(gcmProjectId);
					// checkPlayServices may show a dialog or finish the activity; gcmClient stays
					// null whenever it returns false.
					if (!checkPlayServices()) {
						Logger.info(logTag, "No valid Google Play Services APK found.");
					} else {
						gcmClient = GoogleCloudMessaging.getInstance(this);
					}				
				}
				// Splash duration defaults to "3" when no splash source is configured. When a
				// source is configured but has no SPLASH_SCREEN_DURATION, the duration becomes an
				// empty string.
				String splashScreenTime = String.valueOf(3);
				if(app.getSplashScreenConfig() != null && app.getSplashScreenConfig().containsKey("SPLASH_SCREEN_SOURCE")) {
					startLayout = String.valueOf(app.getSplashScreenConfig().get("SPLASH_SCREEN_SOURCE"));
					splashScreenTime = app.getSplashScreenConfig().containsKey("SPLASH_SCREEN_DURATION") ? String.valueOf(app.getSplashScreenConfig().get("SPLASH_SCREEN_DURATION")) : "";
				} else startLayout = "";
				
				// A notification-click layout replaces the splash source, but only when the extra
				// is non-empty.
				if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("layoutName_on_notification_clicked")) {
					String startUpLayoutName = getIntent().getExtras().getString("layoutName_on_notification_clicked");
					if(!TextUtils.isEmpty(startUpLayoutName)) startLayout = startUpLayoutName;
				}
				
				Bundle args = new Bundle();
				// Normal launch. A splash is also chosen when there is no default-page config,
				// even if startLayout is empty. Otherwise startLayout becomes DEFAULT_PAGE, or an
				// empty string when that key is missing.
				if (TextUtils.isEmpty(activityType)) {
				
					/*
					 * Show the splash screen if one is configured, else start on the default page.
					 */
					if (!TextUtils.isEmpty(startLayout) || app.getDefaultPageConfig() == null) {
						args.putString("screen-type", "splash-screen");
						args.putString("SPLASH_SCREEN_DURATION", splashScreenTime);
					} else {
						startLayout = app.getDefaultPageConfig().containsKey("DEFAULT_PAGE")? String.valueOf(app.getDefaultPageConfig().get("DEFAULT_PAGE")) : "";
					}
				}else {
					if(!TextUtils.isEmpty(layoutName)) startLayout = layoutName;
					// The intent extras themselves become the fragment's arguments, so layout-name
					// is written into that same Bundle below.
					args = b; 
				}
					
				// A launch from a push notification overrides every earlier choice. The intent
				// extras replace the splash arguments, and the layout is the clicked one, else the
				// default push screen.
				if (fromGcmAction) {
					
					if (getIntent().getExtras() != null) {
						args = getIntent().getExtras();
					}
					// getExtras can return null, in which case the splash Bundle is also gone and
					// a fresh one is needed to hold the push keys.
					if(args == null) args = new Bundle();
					if (TextUtils.isEmpty(getIntent().getStringExtra("layoutName_on_notification_clicked"))) startLayout = "defaultPushNotificationScreen";

					args.putString("screen-type", "push-screen");
				} 

				// Tablets load layouts carrying a "_tablet" suffix, for example "home" becomes
				// "home_tablet". The suffix is also added to an empty name, giving "_tablet".
				if (isTablet()) {
					startLayout += "_tablet";
				}

				// layout-name is the same key openScreen and openTabScreen use for the screen to
				// inflate.
				args.putString("layout-name", startLayout);
				currentScreen.setArguments(args);
			}

		} catch (Exception e) {
			// Any exception leaves currentScreen without arguments. A null config does the same
			// without an exception.
			e.printStackTrace();
		}
	}

	/**
	 * Asks the preview manager to reload the currently visible screen
	 */
	void ensureScreenLoaded() {
		// Ignores repeated requests while a single-screen download is still running.
		if (transitioning) {
			return;
		}

		// getPreviewManager is null when live preview is off, so outside preview mode this returns
		// here.
		if (getPreviewManager() == null || getTopScreen() == null || TextUtils.isEmpty(getTopScreen().getLayoutName())) {
			return;
		}

		// The image detail view is closed with a back press instead of being re-downloaded, unless
		// a web screen is pending.
		if ("imageview_detailview".equalsIgnoreCase(getTopScreen().getLayoutName()) && pendingScreen == null) {
			onBackPressed();
		} else {
			transitioning = true;

			// onResourceReady calls setupMenuLayout only when the handler it receives is null;
			// otherwise it posts a message to that handler.
			getPreviewManager().setHandler(null);
			// Downloads only the visible layout; when it is ready, setupMenuLayout's
			// download_single_screen branch rebuilds that screen.
			getPreviewManager().downloadSingleScreen(previewId, getTopScreen().getLayoutName());

			getTopScreen().setLoadState(PlayerState.LOAD_STATE);
		}
	}

	/**
	 * Closes the database opened for the downloaded project
	 */
	private void closeDatabase() {
		if (databaseManager != null) {
			databaseManager.closeDatabase();
		}
	}

	/**
	 * Creates the full-size container (id 7777) that holds the screen fragments.
	 */
	private FrameLayout createContentLayout() {

		FrameLayout contentLayout = new FrameLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(params);
		// 7777 is the container id that setupMenuLayout, openScreen and openTabScreen replace
		// fragments into.
		contentLayout.setId(7777);
		return contentLayout;
	}

	private String getSourceValue(LinkedHashMap<String, Object> parameters) {
		// Lowercase keys are tried first, then uppercase, and each pair needs both source_value
		// and source_type. For example, {SOURCE_VALUE=1, SOURCE_TYPE=x} gives "1"; a null map or a
		// lone source_value gives "".
		return  (parameters != null && parameters.containsKey("source_value") && parameters.containsKey("source_type")) ?  String.valueOf(parameters.get("source_value")) :
			(parameters != null && parameters.containsKey("source_value".toUpperCase()) && parameters.containsKey("source_type".toUpperCase())) ? String.valueOf(parameters.get("source_value".toUpperCase())) :"";
	}

	/**
	 * Removes from the given widgets every key that is not in the available widgets.
	 */
	Map<String, ControlWidget> filterWidgets(Map<String, ControlWidget> availableWidgets, Map<String, ControlWidget> widgets) {
		try {
			// Removing through the iterator avoids a ConcurrentModificationException. The map
			// passed in is changed in place and then returned.
			Iterator<String> iterator = widgets.keySet().iterator();
			while (iterator.hasNext()) {
				if (!availableWidgets.containsKey(iterator.next())) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
			// After an exception, the widgets map is returned with whatever removals had already
			// happened.
			e.printStackTrace();
		}
		return widgets;
	}

	/**
	 * Applies the configured side-menu animation to the canvas behind the content.
	 */
	void transformCanvas(Canvas canvas, float percentOpen, String animationName) {
		// Only the slide case uses the easing curve.
		Interpolator interpolator = new EaseOutCubicInterpolator(this);
		// Empty names and names AnimationType.isDefined rejects fall back to SLIDE_ANIMATION, so
		// valueOf below sees only defined names.
		String animation = TextUtils.isEmpty(animationName) || !AnimationType.isDefined(animationName)
				? AnimationType.SLIDE_ANIMATION.name() : animationName;
		switch (AnimationType.valueOf(animation)) {
			case SCALE_ANIMATION:
				// Stretches horizontally from the left edge, from width 0 when closed to full
				// width when open.
				canvas.scale(percentOpen, 1.0F, 0.0F, 0.0F);
				break;
			case SLIDE_ANIMATION:
				{
					float height = canvas.getHeight();
					// Pushes the menu down by the part of the height not yet eased in: a fully
					// closed menu sits a whole height below, and an open one sits at 0.
					canvas.translate(0.0F, (1.0F - interpolator.getInterpolation(percentOpen)) * height);
					break;
				}
			case ZOOM_ANIMATION:
				{
					// Scale grows linearly from 0.75 when closed to 1.0 when open, centred on the
					// canvas; for example, percentOpen 0.5 gives 0.875.
					float scale = (float) (percentOpen * 0.25 + 0.75);
					canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
					break;
				}
			default:
				canvas.scale(percentOpen, 1.0F, 0.0F, 0.0F);
				break;
		}
	}

	/**
	 * Shows the live-preview options popup (re-download, refresh, back to projects, close).
	 */
	void showPreviewPopup(ContextProvider provider) {
		// Style, layout and view ids are looked up by resource name through the provider.
		previewDialog = new Dialog(this, ResourceUtils.getStyleId(provider, "dialog_tran"));
		// Neither the back key nor an outside touch closes the popup; only its own buttons can.
		previewDialog.setCancelable(false);
		View view = provider.getInflater().inflate(ResourceUtils.getLayoutId(provider, "previewit_popup"), null);
		previewDialog.setContentView(view);
		reDownloadText = (TextView) view.findViewById(ResourceUtils.getViewId(provider, "txt_ReDownload"));
		refreshText = (TextView) view.findViewById(ResourceUtils.getViewId(provider, "txt_refresh"));
		backToProjectsText = (TextView) view.findViewById(ResourceUtils.getViewId(provider, "txt_back_to_projects"));
		closeImage = (ImageView) view.findViewById(ResourceUtils.getViewId(provider, "txt_close"));
		// The dialog style is also used as the window's enter and exit animation.
		previewDialog.getWindow().getAttributes().windowAnimations = ResourceUtils.getStyleId(provider, "dialog_tran");
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = previewDialog.getWindow();
		// Copies the current window attributes so that only width and height change: full width,
		// height wrapped to the content.
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		closeImage.setOnClickListener(popupClickListener);
		backToProjectsText.setOnClickListener(popupClickListener);
		reDownloadText.setOnClickListener(popupClickListener);
		refreshText.setOnClickListener(popupClickListener);
		View mainView = view.findViewById(ResourceUtils.getViewId(provider, "main_view_dialog"));
		// The show listener receives the dialog's main view to animate once the dialog appears.
		previewDialog.setOnShowListener(new DialogShowAnimator(this, mainView));
		popupShowing = true;
		previewDialog.show();
	}

	/**
	 * Loads the first screen into the content container and sets up the side menus.
	 * In preview mode it may instead reload the whole project or only the visible screen.
	 */
	private void setupMenuLayout(String action) {
		try {
			// The preview branch runs only when live preview is on and a preview manager exists;
			// otherwise the normal first-screen load below runs.
			if (livePreviewEnabled && getPreviewManager() != null) {
				// Clears the in-flight flag so ensureScreenLoaded can start another download.
				transitioning = false;
				ScreenFragment screen = getTopScreen();
				// A download for another project falls through to the normal load of
				// currentScreen.
				if (previewId.equalsIgnoreCase(getPreviewManager().getAppName())) {
					// A full reload switches the application to the downloaded config and rebuilds
					// the first screen's arguments. It then reopens the project database and falls
					// through to commit currentScreen and rebuild the menus.
					if ("download_full_app".equalsIgnoreCase(action)) {
						app.setUseCustomConfig(true);
						app.setCustomConfigFile(getPreviewManager().getConfigFileName());
						app.loadConfigFromActivity((ContextProvider) this);
						loadArguments();
						String projectPath = getPreviewManager().getAssetsPath(previewId);
						String databaseName = MediaUtils.findSqliteDatabase((ContextProvider) this, projectPath);
						if (!TextUtils.isEmpty(databaseName)) {
							String path = projectPath + databaseName;
							workflowEngine = WorkflowEngine.getInstance(this);
							// The previous database is closed before the new one takes its place.
							closeDatabase();
							databaseManager = new DatabaseManager(this, path, true);
						}
					} else if (screen != null && ScreenFragment.class.isInstance(screen) && "download_single_screen".equalsIgnoreCase(action)) {
						if (app != null) {
							app.setUseCustomConfig(true);
						}
						ScreenFragment refreshedScreen = new ScreenFragment();
						Bundle arguments = screen.getArguments();
						arguments.putBoolean("refershContainer", true);
						refreshedScreen.setArguments(arguments);
						// A screen that is neither a tab child nor nested is replaced in its
						// fragment manager's container 123456. The return skips the menu setup
						// below.
						if (!getTopScreen().isTabChildFragment(getTopScreen()) && !NestedFragment.class.isInstance(getTopScreen())) {
							getTopScreen().getFragmentManager().beginTransaction().replace(123456, refreshedScreen).commit();
							return;
						}
						if (NestedFragment.class.isInstance(getTopScreen())) {
							NestedFragment nestedScreen = new NestedFragment();
							Bundle nestedArguments = screen.getArguments();
							nestedArguments.putBoolean("refershContainer", true);
							nestedScreen.setArguments(nestedArguments);
							getTopScreen().removeFragment();
							return;
						}
						// Tab-child and nested screens remove themselves instead, and the return
						// again skips the menu setup.
						getTopScreen().removeFragment();
						return;
					}
				}
			}
			// Commits the first screen into the content container, tagged with its layout name.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(7777, currentScreen, startLayout);
			transaction.commit();
			hasBehindMenu = app.getLeftPanelLayoutId() != 0 || app.getRightPanelLayoutId() != 0;
			// Sliding starts disabled whichever panels exist.
			slidingMenu.setSlidingEnabled(false);
			// With both panels, the left container is an empty layout set as the behind view, the
			// right container becomes the secondary menu, and combined listeners handle both.
			if (app.getLeftPanelLayoutId() != 0 && app.getRightPanelLayoutId() != 0) {
				// menus on both sides
				slidingMenu.setMode(2);
				slidingMenu.setTouchModeAbove(1);
				FrameLayout leftLayout = new FrameLayout(this);
				leftLayout.setBackgroundColor(0);
				leftLayout.setId(132);
				leftLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				setBehindContentView(leftLayout);
				FrameLayout rightLayout = new FrameLayout(this);
				rightLayout.setBackgroundColor(-1);
				rightLayout.setId(131);
				rightLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				slidingMenu.setSecondaryMenu(rightLayout);
				slidingMenu.setOnOpenedListener(new BothMenusOpenedListener(this));
				slidingMenu.setOnClosedListener(new BothMenusClosedListener(this));
			} else if (app.getLeftPanelLayoutId() != 0) {
				slidingMenu.setMode(0);
				slidingMenu.setTouchModeAbove(1);
				View menuView = getInflater().inflate(app.getLeftPanelLayoutId(), null);
				behindLayout = new FrameLayout(this);
				behindLayout.setBackgroundColor(0);
				behindLayout.setId(132);
				behindLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				behindLayout.addView(menuView);
				setBehindContentView(behindLayout);
				slidingMenu.setOnClosedListener(closedListener);
				slidingMenu.setOnOpenedListener(openedListener);
			} else if (app.getRightPanelLayoutId() != 0) {
				View menuView = getInflater().inflate(app.getRightPanelLayoutId(), null);
				slidingMenu.setMode(1);
				slidingMenu.setTouchModeAbove(1);
				secondaryBehindLayout = new FrameLayout(this);
				secondaryBehindLayout.setBackgroundColor(-1);
				secondaryBehindLayout.setId(131);
				secondaryBehindLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				secondaryBehindLayout.addView(menuView);
				setBehindContentView(secondaryBehindLayout);
				slidingMenu.setOnClosedListener(secondaryClosedListener);
				slidingMenu.setOnOpenedListener(secondaryOpenedListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isGcmEnabled() {
		return gcmEnabled;
	}

	/**
	 * Configures the sliding menu; a zero argument selects the default value.
	 */
	public void configureSlidingMenu(int behindOffsetRes, int touchModeBehind, int touchModeAbove, int shadowWidthRes,
			int shadowDrawableRes, float fadeDegree) {
		try {
			// Stores the menu in the field that setupMenuLayout and onCreate use afterwards.
			slidingMenu = getSlidingMenu();
			if (slidingMenu != null) {
				// Touch modes are passed through unchanged, so the zeros from onCreate set mode 0
				// rather than a default.
				slidingMenu.setTouchModeBehind(touchModeBehind);
				slidingMenu.setTouchModeAbove(touchModeAbove);
				if (!app.getShadowEnabled().equalsIgnoreCase("null") && !TextUtils.isEmpty(app.getShadowEnabled())) {
					app.getShadowEnabled();
				}
				// Zero selects the built-in resource. onCreate passes all zeros, so it gets
				// shadow_width, the shadow drawable, slidingmenu_offset and a fade degree of 0.45.
				slidingMenu.setShadowWidthRes(shadowWidthRes == 0 ? R.dimen.shadow_width : shadowWidthRes);
				slidingMenu.setShadowDrawable(shadowDrawableRes == 0 ? R.drawable.shadow : shadowDrawableRes);
				String leftOffset = !app.getLeftPanelMaxWidth().equalsIgnoreCase("null") && !TextUtils.isEmpty(app.getLeftPanelMaxWidth()) ? app.getLeftPanelMaxWidth() : "";
				String rightOffset = !TextUtils.isEmpty(app.getRightPanelMaxWidth()) && !app.getRightPanelMaxWidth().equalsIgnoreCase("null") ? app.getRightPanelMaxWidth() : "";
				if (TextUtils.isEmpty(leftOffset) && !TextUtils.isEmpty(rightOffset)) {
				}
				slidingMenu.setBehindOffsetRes(behindOffsetRes == 0 ? R.dimen.slidingmenu_offset : behindOffsetRes);
				slidingMenu.setFadeDegree(fadeDegree == 0.0F ? 0.45F : fadeDegree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showError(DownloadResult error) {
		super.showError(error);
		transitioning = false;

		// A failed full download gets finishOnDismissListener, and every other failure gets
		// errorListener. transitioning is cleared first so another reload can start.
		new AlertHelper(this).showAlert("Oops", error.message, "OK", "download_full_app".equalsIgnoreCase(error.action) ? finishOnDismissListener : errorListener);

	}
	
	public void setSecondaryApiClient(GoogleApiClient _client) {
		secondaryApiClient = _client;
	}
	
	public void setNotificationListener(NotificationListener notificationListener) {
		this.notificationListener = notificationListener;
	}

	/**
	 * Clearing pendingScreen means the next back press takes the normal path instead of popping
	 * the web screen.
	 */
	public void setTopScreen(ScreenFragment topScreen) {
		this.topScreen = topScreen;
		setPendingScreen(null);
	}

	public void setPendingScreen(WebBrowserFragment webScreen) {
		pendingScreen = webScreen;
	}

	public void setBarcodeResultListener(ActivityResultListener barcodeResultListener) {
		this.barcodeResultListener = barcodeResultListener;
	}

	public void setActionHandler(ActionHandler actionHandler) {
		this.actionHandler = actionHandler;
	}

	public void setEventHandler(ControlEventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	public void setBackHandler(CompletionCallback backpressHandler) {
		this.backHandler = backpressHandler;
	}

	public void setGooglePlusSignIn(GooglePlusSignIn googlePlusSignIn) {
		this.googlePlusSignIn = googlePlusSignIn;
	}

	public GooglePlusSignIn getGooglePlusSignIn() {
		return googlePlusSignIn;
	}

	public void setFacebookHelper(com.renmetra.lib.facebook.ActivityResultListener facebookHelper2) {
		facebookHelper = facebookHelper2;
	}

	public void setImagePicker(ImagePickerCallback imagePickerCallback) {
		imagePicker = imagePickerCallback;
	}

	public void setGooglePlusListener(com.renmetra.lib.contacts.ActivityResultListener googlePlusListener) {
		this.googlePlusListener = googlePlusListener;
	}

	public void setContactsCallback(ContactsCallback contactsCallback) {
		this.contactsCallback = contactsCallback;
	}

	public void setPayPalHelper(PayPalResultListener payPalResultListener) {
		this.paypalHelper = payPalResultListener;
	}

	public void setTabBar(HBFragmentTabBar offersScreen) {
		tabBar = offersScreen;
	}

	public void setConnectClient(GoogleApiClient connectClient) {
		this.connectClient = connectClient;
	}

	/**
	 * Opens the given screen, or selects it if it is a tab of the visible tab bar.
	 * 
	 * @param destScreenName Layout name of the screen to open
	 * @param isStackNeeded Whether to add the transaction to the back-stack
	 * @param addToRootFragment Whether to put the screen into the activity's content container
	 * @param stackIdName Name of the back-stack entry
	 * @param delegateArgs Arguments for the new screen
	 * @param delegateFragment Fragment to use for the new screen, created if null
	 */
	protected void openScreen(String destScreenName, boolean isStackNeeded, boolean addToRootFragment, String stackIdName,
			Bundle delegateArgs, ScreenFragment delegateFragment) {

		try {

			// The suffixed name is used both for the tab lookup and as the layout-name argument.
			if (!TextUtils.isEmpty(destScreenName) && isTablet()) {
				destScreenName = destScreenName + "_tablet";
			}

			// If a tab bar reachable from the visible screen already holds this layout, that tab
			// is selected and no fragment is created.
			HBFragmentTabBar tabScreen = getTopScreen().findTabBarByLayout(destScreenName);
			if (tabScreen != null) {
				tabScreen.setCurrentTabScreen(destScreenName);
			} else {
				FragmentManager fragmentManager = getSupportFragmentManager();
				// 7777 is the activity's content container, 123456 the container inside a nested screen
				int userViewId = 7777;

				// When the visible screen is nested, the new screen goes into the nested container
				// through its child manager. When the visible screen sits inside a nested parent,
				// its own manager is used. Both use container 123456.
				if ((getTopScreen() != null) && !addToRootFragment) {
					if (NestedFragment.class.isInstance(getTopScreen())) {
						fragmentManager = getTopScreen().getChildFragmentManager();
						userViewId = 123456 ;
					} else {
						Fragment fragment = getTopScreen().getParentFragment();
						if (NestedFragment.class.isInstance(fragment)) {
							if ((NestedFragment) fragment != null) {
								fragmentManager = getTopScreen().getFragmentManager();
								userViewId = 123456;

							}
						}
					}
				}


				// The nested branch above is skipped when addToRootFragment is true, so the
				// manager here is still the activity's.
				if (addToRootFragment) {
					userViewId = 7777;
				}
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (delegateFragment == null) {
					delegateFragment = new ScreenFragment(); 
				}

				if (delegateArgs == null) {
					delegateArgs = new Bundle();
				}
				// The caller's Bundle is changed in place; these two keys overwrite any values it
				// already had.
				delegateArgs.putString("layout-name", destScreenName);
				delegateArgs.putString("screen-type", "normal-screen");
				delegateFragment.setArguments(delegateArgs);

				if (isStackNeeded) {
					// popToScreen later matches this entry name case-insensitively.
					transaction.addToBackStack(stackIdName);
				}
				transaction.replace(userViewId, delegateFragment);

				// Allows the commit after the activity state has been saved, at the cost of losing
				// the transaction if that state is restored.
				transaction.commitAllowingStateLoss();
			}
			// An open side menu is closed after both the tab-switch and the new-fragment paths.
			if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent(true);
			}
		} catch (Exception e) {
			// Any failure, including a missing visible screen, is only logged.
			Logger.error(logTag, e.getMessage());
		}
	}

	/**
	 * Opens the given tab-bar screen.
	 * 
	 * @param destScreenName Layout name of the screen to open
	 * @param isStackNeeded Whether to add the transaction to the back-stack
	 * @param addToRootFragment Whether to put the screen into the activity's content container
	 * @param tabButtonTexts Layout names of the tabs
	 * @param tabPosition Position of the tab bar
	 * @param stackIdName Name of the back-stack entry
	 * @param delegateArgs Arguments for the new screen
	 * @param delegateFragment Fragment to use for the new screen, created if null
	 */
	protected void openTabScreen(String destScreenName, boolean isStackNeeded, boolean addToRootFragment, ArrayList<String> tabButtonTexts, int tabPosition, String stackIdName,
			Bundle delegateArgs, ScreenFragment delegateFragment) {
		try {
			// An empty name opens nothing.
			if (!TextUtils.isEmpty(destScreenName)) {
				
			
				if (isTablet()) {
					destScreenName = destScreenName + "_tablet";
				}

				FragmentManager fragmentManager = getSupportFragmentManager();
				int userViewId = 7777;

				if ((getTopScreen() != null) && !addToRootFragment) {
					if (NestedFragment.class.isInstance(getTopScreen())) {
						fragmentManager = getTopScreen().getChildFragmentManager();
						userViewId = 123456 ;
					} else {
						Fragment fragment = getTopScreen().getParentFragment();
						if (NestedFragment.class.isInstance(fragment)) {
							if ((NestedFragment) fragment != null) {
								fragmentManager = getTopScreen().getFragmentManager();
								userViewId = 123456;

							}
						}
					}
				}


				if (addToRootFragment) {
					userViewId = 7777;
				}
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (delegateFragment == null) {
					delegateFragment = new ScreenFragment(); 
				}

				if (delegateArgs == null) {
					delegateArgs = new Bundle();
				}

				// These keys mark a tab container; the same list serves as both the tab layout
				// names and the button texts.
				delegateArgs.putString("screen-type", "tab-screen");
				delegateArgs.putString("layout-name", destScreenName);
				delegateArgs.putBoolean("tab-content-type", true);
				delegateArgs.putInt("tab-bar-position", tabPosition);

				delegateFragment.setLayoutNames(tabButtonTexts);
				delegateFragment.setTabButtonTexts(tabButtonTexts);
				delegateFragment.setArguments(delegateArgs);

				if (isStackNeeded) {
					transaction.addToBackStack(stackIdName);
				}
				// Unlike openScreen, the fragment is tagged with its suffixed layout name.
				transaction.replace(userViewId, delegateFragment, destScreenName);

				transaction.commitAllowingStateLoss();		

			}
		} catch (Exception e) {
			Logger.error(logTag +" initTabScreen ", e.getMessage());
		}

	}


	/**
	 * Handles a navigation action: optionally pops the stack, then opens the target screen, selects a tab
	 * or opens the tab bar.
	 * 
	 * @param apiData
	 *            Action configuration
	 * @param autoLoadData
	 *            Arguments for the target screen
	 * @param sourceScreen
	 *            Fragment to use for the target screen
	 */
	@Override
	public void onDataReady(LinkedHashMap<String, Object> apiData, Bundle autoLoadData, ScreenFragment sourceScreen,
			ArrayList<Object> valuesFromResponse) {
		try {
			// Only actions that carry animation_on_screen are handled; every other action is
			// ignored.
			if (apiData != null && apiData.containsKey("animation_on_screen")) {

				if (apiData.containsKey("internal_key_types") && !TextUtils.isEmpty(String.valueOf(apiData.get("internal_key_types")))) {
					if (autoLoadData == null) {
						autoLoadData = new Bundle();
					}

					autoLoadData.putString("internal_key_types", String.valueOf(apiData.get("internal_key_types")));
				}
				if (valuesFromResponse != null) {
					if (autoLoadData == null) {
						autoLoadData = new Bundle();
					}
					// Response values are wrapped in an ObjectHolder so they can travel in the
					// Bundle as a Serializable.
					ObjectHolder holder = new ObjectHolder();
					holder.setValue(valuesFromResponse);
					autoLoadData.putSerializable("my_response_data", holder);
				}


				LinkedHashMap<String, Object> parameters = (LinkedHashMap<String, Object>) apiData.get("animation_on_screen");

				boolean startClear = false;
				if (apiData.containsKey("pop")) {
					LinkedHashMap<String, Object> parameters2 = (LinkedHashMap<String, Object>) apiData
							.get("pop");
					String value = getSourceValue(parameters2);
					if (!TextUtils.isEmpty(value)) {
						// Values containing 1 or 0 get a "_" prefix before the enum lookup, so "1"
						// becomes "_1" and "true" becomes "TRUE". A name ToggleValue lacks makes
						// valueOf throw, and the catch below drops the whole action.
						startClear = ToggleValue.valueOf((value.contains("1")||value.contains("0")? "_"+value :value).toUpperCase()).getValue();
					}
				}

				String mSourceValue = String.valueOf(parameters.get("source_value"));

				boolean popped = false;
				if (apiData.containsKey("pop_if_loaded")) {
					LinkedHashMap<String, Object> parameters2 = (LinkedHashMap<String, Object>) apiData
							.get("pop_if_loaded");

					String value = getSourceValue(parameters2);

					boolean popIfLoaded = TextUtils.isEmpty(value) ? false
							: ToggleValue.valueOf((value.contains("1") || value.contains("0") ? "_"+value : value).toUpperCase())
							.getValue();

					// With clearupto, the stack is cut back to that entry unless it is already the
					// visible layout. Without it, popToScreen("") clears the stack and returns
					// false, so the target is still opened below.
					if (popIfLoaded) {

						String clearUpTo = (parameters2 != null && parameters2.containsKey("clearupto") && !TextUtils
								.isEmpty(String.valueOf(parameters2.get("clearupto")))) ? String
										.valueOf(parameters2.get("clearupto")) : "";


						if (!TextUtils.isEmpty(clearUpTo)) {
							if (("slide-screen".equalsIgnoreCase(getTopScreen().getScreenType()) ? clearUpTo
									.equalsIgnoreCase(getTopScreen().getLayoutName()) : clearUpTo
									.equalsIgnoreCase(getTopScreen().getLayoutName())) == false) {
								clearStackTo(clearUpTo);
							}
						} else {
							if ("slide-screen".equalsIgnoreCase(getTopScreen().getScreenType()) && getTopScreen().getMainFragment() != null) {
								popped = popToScreen("");
							} else {
								popped = popToScreen("");
							}
						}
					}
				} 

				if (!popped) {
					int tabIndex = app != null ? app.getSelectedTabIndex() : 0;
					// A tabIndex parameter overrides the application's selected tab; a non-numeric
					// value throws NumberFormatException and the action is dropped.
					tabIndex = parameters.containsKey("tabIndex") ? Integer.parseInt(String.valueOf(parameters.get("tabIndex"))) : tabIndex;

					if (autoLoadData == null) {
						autoLoadData = new Bundle();
					}
					String value = mSourceValue;
					// The target layout is also passed to the new screen under layout.
					autoLoadData.putString("layout", value);

					boolean _isTabChild = getTopScreen().isTabChildFragment(getTopScreen());

					if (!TextUtils.isEmpty(mSourceValue)) {

						// A target that is one of the visible tab bar's layouts just switches the
						// tab.
						if (getTopScreen().indexOfLayoutName(mSourceValue) != -1) {
							getTopScreen().findTabBarOf((Fragment) getTopScreen()).setCurrentTab(getTopScreen().indexOfLayoutName(mSourceValue));
						} else if (!mSourceValue.equalsIgnoreCase("cit_tabBar")) {
							// The back-stack entry is named after the current layout so
							// popToScreen can return to it. Screens opened from the splash, or
							// with pop set, are not stacked, so back never returns to the splash.
							openScreen(mSourceValue, getTopScreen() != null && "splash-screen".equalsIgnoreCase(getTopScreen().getScreenType()) ? false : !startClear, !_isTabChild, getTopScreen().getLayoutName(), autoLoadData, sourceScreen);
						} else {
							tabNames = app.getNibs();
							if ("tab_fragment".equalsIgnoreCase("tab_fragment")) {
								autoLoadData.putInt("tabIndex", tabIndex);
								autoLoadData.putStringArrayList("tab-hover-images", app.getHoverImages());
								autoLoadData.putStringArrayList("tab-normal-images", app.getNormalImages());
								autoLoadData.putString("tab-background-image", app.getBarImage());
								autoLoadData.putStringArrayList("tab-button-text", app.getTabTitles());
								// Leaving the splash forces startClear, so the tab container is
								// not added to the back stack.
								startClear = getTopScreen() != null && "splash-screen".equalsIgnoreCase(getTopScreen().getScreenType()) ? true : startClear;

							}
							// Here the tab-child flag is passed straight through as
							// addToRootFragment, and the stack entry is named by the visible
							// screen's tag.
							openTabScreen("tab_fragment", !startClear, _isTabChild, tabNames, 0, getTopScreen().getTag(), autoLoadData , sourceScreen);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	/**
	 * Handles a "go back" action: exits the app, disables the side panel, pops to the given screen
	 * or falls back to a normal back press.
	 * @param data
	 * @param modifiedData
	 */

	@Override
	public void onDataUpdated(LinkedHashMap<String, Object> data, LinkedHashMap<String, Object> modifiedData) {

		try {
			// Cleared first, so that the onBackPressed call below takes the normal path instead of
			// the handler.
			setBackHandler(null);

			String mSourceValue="";
			if (data != null && data.containsKey("animation_on_screen")) {
				LinkedHashMap<String, Object> parameters = (LinkedHashMap<String, Object>) data.get("animation_on_screen");

				if (parameters != null && parameters.containsKey("source_value" ))
				{
					mSourceValue = String.valueOf(parameters.get("source_value"));
				}
			}			

			if (!TextUtils.isEmpty(mSourceValue)) {

				if ("#cit_app_exit#".equalsIgnoreCase(mSourceValue)) {
					finish();
				} else if ("cit_side_panel".equalsIgnoreCase(mSourceValue)) {
					// cit_side_panel only disables sliding and stops here.
					if(getSlidingMenu() != null) getSlidingMenu().setSlidingEnabled(false);
					return;
				}
				if (isTablet()) {
					mSourceValue += "_tablet";
				}
				// A screen inside a nested parent is popped through clearTabStackAndOpen; others
				// go straight to popToScreen with the suffixed name.
				boolean isChild = NestedFragment.class.isInstance(getTopScreen().getParentFragment());
				if (isChild) {
					NestedFragment frag = (NestedFragment) getTopScreen().getParentFragment();
					if (frag != null) {
						clearTabStackAndOpen(mSourceValue);
					}
				} else {
					popToScreen(mSourceValue);
				}

			} else {
				// With no target, the action behaves like the back key.
				onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Called when preview resources are ready; in preview mode it reloads the screens.
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onResourceReady(boolean status, String root, String executableFilePath, String vDashboardFile, String action, Handler configHandler) {

		try {
			// The superclass gets the result first, whatever the mode.
			super.onResourceReady(status, root, executableFilePath, vDashboardFile, action, configHandler);
			// install_resource_only results never reload screens.
			if (livePreviewEnabled  && !"install_resource_only".equalsIgnoreCase(action)) {

				transitioning = false;


				if (configHandler != null) {
					// With a handler, only a message with what 0 and the executable path as obj is
					// sent, and the screens are not reloaded here.
					Message message = new Message();
					message.obj = executableFilePath;
					message.what = 0;
					configHandler.sendMessage(message);
				} else {
					setupMenuLayout(action);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearTabStackAndOpen(String sourceValue) {
		try {
			getTopScreen().getFragmentManager().getBackStackEntryCount();
			// Pops by name in the same way onDataUpdated does for screens that are not nested.
			popToScreen(sourceValue);
		} catch (Exception e) {
			Logger.error(logTag," clearTabStack "+e.getMessage());
		}
	}

	/**
	 * Pops the back-stack up to the entry with the given name, or clears it if the name is empty.
	 * 
	 * @param clearUptoIdentity name of the back-stack entry
	 * @return whether an entry with that name was found
	 */
	public boolean popToScreen(String clearUptoIdentity) {
		boolean popped = false;
		try {
			ScreenFragment fragment = getTopScreen();
			ScreenFragment mainFragment = getTopScreen();
			// For a slide screen, the search runs on its main fragment when it has one; otherwise
			// it runs on the visible screen itself.
			if ("slide-screen".equalsIgnoreCase(mainFragment.getScreenType()) && (mainFragment = mainFragment.getMainFragment()) != null) {
				fragment = mainFragment;
			}

			if (fragment == null) {
				return false;
			}
			int count = fragment.getFragmentManager().getBackStackEntryCount();

			// An empty name pops the whole stack and still reports false, so callers go on to open
			// their target.
			if (TextUtils.isEmpty(clearUptoIdentity)) {
				fragment.popAllBackStack();
				return false;
			}

			boolean shouldRemoveInThisFrag = false;
			// The first entry whose name matches case-insensitively is popped to within this
			// fragment's own manager.
			for (int x = 0; x < count; x++) {
				if (clearUptoIdentity.equalsIgnoreCase(fragment.getFragmentManager().getBackStackEntryAt(x).getName())) {
					shouldRemoveInThisFrag = true;
					popped = true;
					break;
				}
			}

			if (shouldRemoveInThisFrag) {
				fragment.popBackStackTo(clearUptoIdentity);
				return popped;
			}

			// Otherwise the activity's stack is searched. A match is popped on the parent, or the
			// grandparent when the parent is nested, and true is returned even when no parent
			// exists.
			count = getSupportFragmentManager().getBackStackEntryCount();
			for (int x = 0; x < count; x++) {
				if (clearUptoIdentity.equalsIgnoreCase(getSupportFragmentManager().getBackStackEntryAt(x).getName())) {
					popped = true;
					if (getTopScreen().getParentFragment() != null) {
						ScreenFragment parentFragment = (ScreenFragment) fragment.getParentFragment();
						if (NestedFragment.class.isInstance(parentFragment)) {
							parentFragment = (ScreenFragment) parentFragment.getParentFragment();
						}
						if (parentFragment != null) {
							parentFragment.popBackStackTo(clearUptoIdentity);
						}
					}
					return true;
				}
			}
		} catch (Exception e) {
			Logger.error(logTag + " clearStack ", e.getMessage());
		}
		return popped;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Gestures are only observed; every event still goes to the normal dispatch.
		if(livePreviewEnabled) {
			fingerGestures.onTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}

	public boolean clearStackTo(String destIdentity) {
		try {
			ScreenFragment fragment = getTopScreen();
			ScreenFragment target;
			// Uses the slide screen's main fragment when it has one, otherwise the visible screen;
			// the result is always false.
			if (!"slide-screen".equalsIgnoreCase(fragment.getScreenType()) || (target = fragment.getMainFragment()) == null) {
				target = fragment;
			}
			if (target != null) {
				if (!TextUtils.isEmpty(destIdentity)) {
					target.popBackStackTo(destIdentity);
				} else {
					target.popAllBackStack();
				}
			}
		} catch (Exception e) {
			Logger.error(logTag + " clearStack ", e.getMessage());
		}
		return false;
	}


	/**
	 * It determines whether the device is a tablet.
	 * 
	 * @return True for tablets, false for rest.
	 * 
	 * */
	public boolean isTablet() {
		return MediaUtils.isTablet((ContextProvider) this);
	}

	public ScreenFragment getRootScreen() {
		return rootScreen;
	}

	public ScreenFragment getSecondaryScreen() {
		return secondaryScreen;
	}

	/**
	 * Instance used for Google Cloud Messaging
	 * @return
	 */
	public GoogleCloudMessaging getGcmClient() {
		return gcmClient;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Recorded before the Facebook hand-off and before the poster thread is started, so the
		// thread sees this result.
		activityRequestCode = requestCode;
		activityResultData = data;
		activityResultCode = resultCode;

		try {
			// Any failure in the Facebook hand-off is ignored so the poster still runs.
			Session session = Session.getActiveSession();
			if (session != null) {
				session.onActivityResult(this, requestCode, resultCode, data);
			}			
		} catch (Exception ex) {
			// ignored
		}

		new Thread(new ActivityResultPoster(this)).start();

	}

	/**
	 * Handles the back key: closes a pending screen, runs the back handler or pops the right back-stack.
	 */
	@Override
	public void onBackPressed() {

		try {

			// A pending web screen is closed by popping the activity's stack, with nothing else
			// done.
			if (pendingScreen != null) {
				pendingScreen = null;
				getSupportFragmentManager().popBackStack();
			} else {

				// For a slide screen, its main fragment becomes the visible screen before the rest
				// of the handling.
				if (getTopScreen() != null && getTopScreen().getScreenType().equalsIgnoreCase("slide-screen")) {
					setTopScreen(getTopScreen().getMainFragment());
				}

				if (backHandler != null) {
					backHandler.onComplete();
				}

				else if (getTopScreen() == null || !getTopScreen().handleBackPressed()) {

					int count = getSupportFragmentManager().getBackStackEntryCount();
					if (getTopScreen() == null) {
						super.onBackPressed();
					} else {
						FragmentManager fm;
						int serviceCount;
						boolean popped = false;

						// serviceCount is the size of the parent's child back stack, or 0 when
						// there is no parent.
						if (getTopScreen().getParentFragment() != null) {
							serviceCount = getTopScreen().getParentFragment().getChildFragmentManager().getBackStackEntryCount();
						} else {
							serviceCount = 0;
						}

						Fragment parentFragment = getTopScreen().getParentFragment();
						if (ScreenFragment.class.isInstance(parentFragment)) {
							if (serviceCount > 0) {
								fm = getTopScreen().getParentFragment().getChildFragmentManager();
								/*
								 * The last nested screen is removed and its parent becomes the visible screen
								 */
								if (serviceCount == 1) {
									fm.beginTransaction().remove(getTopScreen()).commit();
									setTopScreen((NestedFragment) getTopScreen().getParentFragment());
									popped = true;
								}
							} else if (serviceCount == 0 && NestedFragment.class.isInstance(getTopScreen())) {
								fm = getSupportFragmentManager();
							} else if (NestedFragment.class.isInstance(parentFragment)) {
								fm = getSupportFragmentManager();
								serviceCount = count;
							} else {
								fm = getTopScreen().getFragmentManager();
								serviceCount = count;
							}
						} else {
							fm = getTopScreen().getFragmentManager();
							serviceCount = count;
						}

						if (serviceCount > 0) {

							fm.popBackStack();

							if (NestedFragment.class.isInstance(getTopScreen()) && popped) {
								if (serviceCount > 0) {
									NestedFragment frag = ((NestedFragment) getTopScreen());
									frag.refreshFragment(frag);
								}
							}
						}

						else {
							// Nothing left to pop, so the default back behaviour runs.
							super.onBackPressed();
						}
					}
				}
			}
		} catch (Exception e) {

			Logger.error(logTag, e.getMessage());
		}
	}

	
	/**
	 * Reads the preview and launch settings, sets up the content container and the sliding menu,
	 * then loads the first screen or starts the live preview.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean downloadLatest = false;
		super.onCreate(savedInstanceState);

		try {

			// A missing flag, or missing meta-data, leaves live preview off.
			Bundle b = getMetaData();
			if (b != null && b.containsKey("live_preview_sdk_enable")) {
				livePreviewEnabled = b.getBoolean("live_preview_sdk_enable",false);

			}
		
			// The application must be a BaseApplication; otherwise the cast fails and the catch
			// skips the rest of the setup.
			app = (BaseApplication) getApplicationContext();
			screenDiagonal = MediaUtils.getScreenDiagonal(this);
			app.setScreenSize(screenDiagonal);

			app.setActivity((ContextProvider) this);
			app.setScreenDensity(getContext().getResources().getDisplayMetrics().densityDpi);
            
			if (getIntent() != null) {
				// The config is reloaded unless keep_session is true and appchange is false.
				if (getIntent().getBooleanExtra("appchange", false) || !getIntent().getBooleanExtra("keep_session", false)) {
					app.loadConfigFromActivity((ContextProvider) this);
				}

				// Read before loadArguments, which uses it to pick the push screen.
				fromGcmAction = getIntent().getBooleanExtra("isFromGCMAction", false);
			} else {
				app.loadConfigFromActivity((ContextProvider) this);
			}
			
			FrameLayout contetLayout = createContentLayout();

			// The container with id 7777 has to exist before any fragment is committed into it.
			setContentView(contetLayout);
			
			
			configureSlidingMenu(0, 0, 0, 0, 0, 0f);

			// A project id is taken from the intent only in preview mode.
			if (livePreviewEnabled && getIntent() != null && getIntent().hasExtra("app_preview_id") && !TextUtils.isEmpty(getIntent().getStringExtra("app_preview_id")) ) {

				previewId = getIntent().getStringExtra("app_preview_id");
				downloadLatest = getIntent().hasExtra("last_downloaded") ? getIntent().getBooleanExtra("last_downloaded", false) : false;

			}

			// Runs in both modes; in preview mode the full-app download runs it again with the
			// downloaded config.
			loadArguments();


			if(!livePreviewEnabled) {
				// Without live preview, the first screen and menus are set up immediately.
				setupMenuLayout("");
			} else {
				if (livePreviewEnabled && getPreviewManager() != null) {

					getPreviewManager().setHandler(null);

				}
				fingerGestures.setOnFingerGestureListener(gestureListener);

				// An already downloaded project database is opened before the download starts.
				getPreviewManager().setActivity(this);
				String projectPath = getPreviewManager().getAssetsPath(previewId);
				String path = MediaUtils.findSqliteDatabase((ContextProvider) this, projectPath);
				if (!TextUtils.isEmpty(path)) {

					path = projectPath + path;

					workflowEngine = WorkflowEngine.getInstance(this);
					databaseManager = new DatabaseManager(this, path,true);
				}

				// last_downloaded shows the cached copy when possible; otherwise the whole project
				// is downloaded. Results return through onPreviewReady or onDownloadResult.
				if (downloadLatest) {
					getPreviewManager().showCachedOrDownload(previewId);
				} else {
					getPreviewManager().downloadFullApp(previewId);
				}
			}

			// The literal string "null" counts as no animation.
			String leftAnimation = !app.getLeftPanelAnimation().equalsIgnoreCase("null") && !TextUtils.isEmpty(app.getLeftPanelAnimation()) ? app.getLeftPanelAnimation() : "";
			String rightAnimation = !app.getRightPanelAnimation().equalsIgnoreCase("null") && !TextUtils.isEmpty(app.getRightPanelAnimation()) ? app.getRightPanelAnimation() : "";
			// When both panels name an animation, the left one wins. With neither, menuAnimation
			// keeps ZOOM_ANIMATION.
			if(!TextUtils.isEmpty(leftAnimation) && !TextUtils.isEmpty(rightAnimation)) {
				menuAnimation = leftAnimation;
			} else if(TextUtils.isEmpty(leftAnimation) && !TextUtils.isEmpty(rightAnimation)) {
				menuAnimation = rightAnimation;
			} else if(!TextUtils.isEmpty(leftAnimation) && TextUtils.isEmpty(rightAnimation)) {
				menuAnimation = leftAnimation;
			}

			slidingMenu.setBehindCanvasTransformer(new SlidingMenuDrawListener(this));

			// A template database found with an empty path replaces any preview database opened
			// above.
			String templatePath = MediaUtils.findSqliteDatabase((ContextProvider) this, "");
			if (!TextUtils.isEmpty(templatePath)) {
				workflowEngine = WorkflowEngine.getInstance(this);
				closeDatabase();
				databaseManager = new DatabaseManager(this, templatePath);
			}


		} catch (Exception e) {
			// Only the message is logged; a failure part-way leaves the remaining steps undone.
			Logger.error(logTag + " onCreate ", e.getMessage());
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (startReceiverRegistered) {
			// Only unregistered if onStart registered it, since unregistering a receiver that is
			// not registered throws.
			unregisterReceiver(startReceiver);
			startReceiverRegistered = false;
		}

		// Releases the project database last.
		closeDatabase();			
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (getTopScreen() != null) {
			// The new intent goes to the visible screen; without one it is dropped.
			getTopScreen().handleIntent(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with the registration in onResume.
		unregisterReceiver(notificationReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter("com.renmetra.gcm.actions");
		registerReceiver(notificationReceiver, filter);

		// Re-checks Play Services on every resume while GCM is enabled.
		if(isGcmEnabled()) checkPlayServices();


	}

	@Override
	protected void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter("start");

		filter.addAction("stop");
		filter.addAction("com.teldavo.refresh.head");

		if (!startReceiverRegistered) {
			// The filter includes "start" and "stop", so the broadcasts below reach this
			// activity's own receiver too.
			registerReceiver(startReceiver, filter);
			startReceiverRegistered = true;
		}

		if(livePreviewEnabled) {
			Intent intent3 = new Intent("start");
			// In preview mode, "start" is broadcast on every start and "stop" on every stop.
			sendBroadcast(intent3);
		}
		if(connectClient != null) connectClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(livePreviewEnabled) {
			Intent intent3 = new Intent("stop");
			sendBroadcast(intent3);
		}

		// secondaryApiClient is disconnected here even though this class never connects it.
		if(connectClient != null) connectClient.disconnect();
		if(secondaryApiClient != null) secondaryApiClient.disconnect();
	}

	@Override
	public void onTabChanged(String arg0) {
	}

	public GoogleApiClient getSecondaryApiClient() {
		return secondaryApiClient;
	}

	/**
	 * Returns previously set instance of {@link #connectClient}
	 * @return {@link #connectClient}
	 */
	public GoogleApiClient getConnectClient() {
		return connectClient;
	}
	

	public boolean isLivePreviewEnabled() {
		return livePreviewEnabled;
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it doesn't, display a dialog that allows users to download the APK from the Google
	 * Play Store or enable it in the device's system settings.
	 * 
	 * @return true if play services is available.
	 */
	public boolean checkPlayServices() {
		// Called from loadArguments and onResume while GCM is enabled.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// A recoverable error shows Play Services' own dialog with request code 9000; any
				// other error finishes the activity. Both cases return false.
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			} else {
				finish();
			}
			return false;
		}
		return true;
	}

	public DatabaseManager getDatabaseManager() {
		return databaseManager;
	}

	public WorkflowEngine getWorkflowEngine() {
		return workflowEngine;
	}

	protected ControlEventHandler getEventHandler() {
		return eventHandler;
	}

	ActionHandler getActionHandler() {
		return actionHandler;
	}

	protected DataSourceHandler getDataSourceHandler() {
		return dataSourceHandler;
	}

	public ScreenFragment getTopScreen() {
		return topScreen;
	}

	protected ParametersHandler getParametersHandler() {
		return parametersHandler;
	}

	protected ControlDataHandler getControlDataHandler() {
		return controlDataHandler;
	}

	protected ValidationHandler getValidationHandler() {
		return validationHandler;
	}

	protected ConditionEvaluator getConditionEvaluator() {
		return conditionEvaluator;
	}

	/**
	 * The server the GCM registration id is sent to: the app's own web-service base URL
	 * (BASE_URL of the app config).
	 */
	public String getGcmServerUrl() {
		return app != null ? app.getBaseUrl() : null;
	}

	/**
	 * The view of the visible screen, whose window the keyboard is hidden from.
	 */
	public View getViewForFragmentManager() {
		// Null when no screen is visible.
		return getTopScreen() != null ? getTopScreen().getFragmentView() : null;
	}

	public void hideKeyBoard(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flags 0 hide the keyboard unconditionally for that window.
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/**
	 * The navigation trail of live preview; null when live preview is off.
	 */
	public NavigationHelper getNavigationHelper() {
		return livePreviewEnabled ? navigationHelper : null;
	}

	/**
	 * Shows the live-preview navigation trail as the activity's title.
	 */
	public void setNavigation(String navigation) {
		setTitle(navigation);
	}

	/**
	 * The preview manager of live preview; null when live preview is off.
	 */
	public PreviewManager getPreviewManager() {
		// Every preview path in this class goes through this getter, so with preview off
		// ensureScreenLoaded returns early and setupMenuLayout takes the normal load.
		return livePreviewEnabled ? PreviewManager.getInstance(this) : null;
	}

	/**
	 * The application's meta-data from the manifest, or null when it has none.
	 */
	public Bundle getMetaData() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none.
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(logTag + " getMetaData ", e.getMessage());
			return null;
		}
	}

	/**
	 * The preview manager reports a ready project here; the start screen and the preview APK are
	 * passed on as onResourceReady's dashboard file and executable file.
	 */
	@Override
	public void onPreviewReady(boolean success, String appName, String startScreenName, String previewApk, String downloadType, Handler handler) {
		// appName is passed on as onResourceReady's root argument.
		onResourceReady(success, appName, previewApk, startScreenName, downloadType, handler);
	}

	@Override
	public void onDownloadResult(DownloadResult downloadResult) {
		// Every download result is shown through the same alert path.
		showError(downloadResult);
	}

	@Override
	public HBBaseActivity getActivity() {
		return this;
	}

	@Override
	public LayoutInflater getInflater() {
		return getLayoutInflater();
	}

	@Override
	public HBBaseActivity getContext() {
		return this;
	}

	/**
	 * Image options with the given placeholder drawables; a 0 id sets no image for that case.
	 */
	@Override
	public DisplayImageOptions createLoader(int defaultImage, int errorImage, int loadingImage) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Memory and disk caching are always on; only the placeholders depend on the arguments.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		if (defaultImage != 0) {
			builder.showImageForEmptyUri(defaultImage);
		}
		if (errorImage != 0) {
			builder.showImageOnFail(errorImage);
		}
		if (loadingImage != 0) {
			builder.showImageOnLoading(loadingImage);
		}
		return builder.build();
	}

}
