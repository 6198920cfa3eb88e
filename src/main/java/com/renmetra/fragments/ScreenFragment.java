/*
 * Builds and runs one configured screen as a support-library fragment, chosen by the layout name
 * and screen type in its arguments. onCreate reads those arguments and loadScreen loads the
 * screen's ControlDetails and ControlConfig. onCreateView builds a FrameLayout: createContentView
 * in live preview, otherwise createScreenView. Tab screens put an HBFragmentTabBar in it, and
 * onViewCreated places an AdView in an ad placeholder. onResume calls loadResources and
 * initHandlers, which take handlers from the activity or create them and attach them to the shared
 * ControlDetails. onStop saves the controlWidgets map through the control data handler.
 */
package com.renmetra.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.torririo.livepreviw.ContextProvider;
import com.facebook.Session;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renmetra.lib.baseapp.AppPreferences;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PlayerState;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.SwipeSide;
import com.renmetra.lib.config.action.ActionHandler;
import com.renmetra.lib.config.condition.ConditionEvaluator;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.controls.ControlHandlerWrapper;
import com.renmetra.lib.config.datasource.DataSourceHandler;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.config.validation.ValidationHandler;
import com.renmetra.lib.download.JsonListParser;
import com.renmetra.lib.slidingmenu.SlidePanelAware;
import com.renmetra.lib.state.LibStateHandler;
import com.renmetra.lib.subview.SubView;
import com.renmetra.lib.uicontrols.CITAdView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBFragmentTabBar;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ITabHostingListner;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Most fields are filled in onCreate and then read by onCreateView, onResume and the tab helpers,
 * so those steps assume onCreate has already run.
 */
public class ScreenFragment extends Fragment {

	/**
	 * Starts empty, so a screen created without arguments fails every TextUtils.isEmpty check and
	 * builds no content view and no config.
	 */
	private String layoutName = "";
	BaseApplication application;
	/**
	 * Replaced by loadScreen, and again by createContentView on each live-preview build;
	 * loadConfig merges further controls and data sources into whichever config is current.
	 */
	private ControlConfig controlConfig;

	private UiControlRetrival uiControlRetrieval;
	public static final String TAG = ScreenFragment.class.getName();

	/**
	 * Set to true only when createScreenView finds a container from an earlier build and returns
	 * it instead of inflating again.
	 */
	private boolean containerReused = false;
	private boolean tabContentType;
	private boolean tabScreen = false;
	private int selectedTab = 0;
	private ControlDetails controlDetails;
	private String customTheme;
	private FrameLayout container;
	private ScreenFragment mainFragment;
	/**
	 * Compared case-insensitively against "tab-screen", "slide-screen", "push-screen" and
	 * "splash-screen"; any other value, including this default, takes the plain screen path.
	 */
	private String screenType = "normal-screen";
	private LinkedHashMap<String, Object> pageData;
	private Bundle pushExtras;
	/**
	 * An inflated root that implements ITabHostingListner can switch this off, and onCreateView
	 * then hides the enclosing tab bar.
	 */
	private boolean tabHostingEnabled = true;
	private boolean slidePanelEnabled = false;
	/**
	 * Insertion order matters: handleBackPressed gives only the first handler that needs
	 * processing a chance to run.
	 */
	private LinkedHashMap<String, LibStateHandler> stateHandlers;
	/**
	 * Left null unless ControlDetails returns a non-empty ad map, which makes onViewCreated skip
	 * ad setup.
	 */
	private LinkedHashMap<String, ControlWidget> adControls;
	/**
	 * Receives one delayed empty message from loadScreen, only for splash screens whose config has
	 * no controls.
	 */
	private Handler splashHandler = new DefaultPageHandler(this);
	private boolean galleryMode = false;

	private Map<String, ControlWidget> slideControls;
	private View fragmentView;
	private View contentView;
	private AdView adView;
	HBBaseActivity baseActivity;
	private ContextProvider screenActivity;
	private AppPreferences appPreferences;

	private ControlEventHandler eventHandler;
	private ActionHandler actionHandler;
	private ControlDataHandler controlDataHandler;
	private LinkedHashMap<String, Object> extraData;
	private ValidationHandler validationHandler;
	private ParametersHandler parametersHandler;
	private ConditionEvaluator conditionHandler;
	private DataSourceHandler dataSourceHandler;
	private ControlHandlerWrapper uiInitializer;
	/**
	 * Set by createContentView so that the next initHandlers builds a new ControlHandlerWrapper
	 * instead of reusing the old one; initHandlers clears it afterwards.
	 */
	private boolean forceReinit = false;
	/** for tab bar start **/
	private ArrayList<String> layoutNames;
	/**
	 * Copied from the tab bar by changeRootViewController and showRootScreen.
	 */
	private ArrayList<String> tabLayoutNames;
	private ArrayList<View> tabButtonViews;
	private ArrayList<String> tabButtonTexts;
	private String tabBackgroundImage;
	/**
	 * These image lists, the texts and the background come from applyTabArguments or the
	 * root-screen helpers, and initTabBar hands them to the bar.
	 */
	private ArrayList<String> tabNormalImages;
	private ArrayList<String> tabHoverImages;
	/**
	 * 0 by default; applyTabArguments sets 1 when the arguments ask for position 1.
	 */
	private int tabType = 0;
	/**
	 * The tab that initTabBar finally shows; read from the tabIndex argument.
	 */
	private int initialTab = 0;
	private HBFragmentTabBar tabBar;
	/**
	 * Registered on the tab bar in onActivityCreated, and only when this screen built a bar.
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
	/**
	 * Written on the main tab screen by changeRootViewController and showRootScreen before its bar
	 * is rebuilt.
	 */
	private int lastTabIndex = 0;
	/**
	 * Ends up as the child fragment manager after initTabBar, because the second assignment there
	 * overwrites the one from the bar.
	 */
	private FragmentManager tabFragmentManager;
	/**
	 * Created lazily as a ConcurrentHashMap in several places; that map throws
	 * NullPointerException for a null key or value, so every widget stored must have a text id.
	 */
	private Map<String, ControlWidget> controlWidgets;
	AdRequest adRequest;
	/**
	 * LOAD_STATE after onCreate and RESUME after onPause; onResume skips loadResources only for
	 * PAUSE, which in this class only setLoadState can set.
	 */
	private PlayerState loadState;
	private ArrayList<Object> pendingObjects;
	/** Sub views shown inside this screen's containers, by tag. */
	private LinkedHashMap<String, SubView> subViews;
	/** The control id of the last clicked radio button of each group. */
	private LinkedHashMap<String, String> radioGroupValues;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Ads are set up only when the layout has ad controls and a view was built. One AdView
		// with the application's AdMob key is placed into the first matching placeholder.
		if (adControls != null && !adControls.isEmpty()
				&& getFragmentView() != null) {
			// The AdView is built from baseActivity, so onCreate or onActivityCreated must have
			// set it before the view exists.
			adView = new AdView(baseActivity);
			adView.setId(ResourceUtils.findIdResource(baseActivity,
					"adView_id"));
			// application can still be null when onCreate failed before assigning it; this falls
			// back to the application context.
			if (application == null) {
				application = (BaseApplication) baseActivity
						.getApplicationContext();
			}
			adView.setAdUnitId(application.getAdmobKey());
			adView.setAdSize(AdSize.SMART_BANNER);
			// requesting for ads
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			Iterator<String> iterator = adControls.keySet().iterator();

			String id = "";
			ControlWidget controlWidget;
			View adPlaceHolder;
			while (iterator.hasNext()) {
				id = iterator.next();
				controlWidget = adControls.get(id);
				// 11145: advertisement control type
				if (controlWidget != null
						&& controlWidget.getIntControlTypeId() == 11145) {
					// The parent check keeps every later placeholder empty once the AdView is
					// attached; a View may have only one parent, and a second addView would throw
					// IllegalStateException.
					if (CITAdView.class.isInstance(adPlaceHolder = getFragmentView()
							.findViewById(controlWidget.getIntId()))
							&& adView.getParent() == null) {
						((CITAdView) adPlaceHolder).addView(adView,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));
						controlConfig.getEvents(controlWidget.getStrIdText());
						// The listener is set only after the view has been attached, and is given
						// this fragment and the view.
						adView.setAdListener(new AdLoadListener(this, adView));
					}
				}
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// hideKeyboard catches its own errors, so it is harmless here even when container is
			// still null.
			hideKeyboard();
			if (baseActivity == null) {
				baseActivity = (HBBaseActivity) getActivity();
			}
			if (baseActivity != null) {
				/** for tab bar start */
				if (getTabBar() != null) {
					baseActivity.setTabBar(getTabBar());
					getTabBar().setOnTabChangedListener(tabChangeListener);

				}
				// Each screen that reaches this point becomes the activity's top screen, slide
				// screens included.
				baseActivity.setTopScreen(this);
				/** for tab bar stop **/

				if (!getScreenType().equalsIgnoreCase("slide-screen")) {
					if (baseActivity.getRootScreen() != null) {
						baseActivity.getRootScreen().setMainFragment(this);
					}
					if (baseActivity.getSecondaryScreen() != null) {
						baseActivity.getSecondaryScreen().setMainFragment(this);
					}
				}
			}
			// controlDetails is null when no details were loaded for the layout; it then gets no
			// view, config or arguments here.
			if (controlDetails != null) {
				controlDetails.setViewFragment(getFragmentView());
				controlDetails.setApplicationMapData(application.getConfig());
				controlDetails.setBundleData(getArguments());
			}
			// Push screens get handlers here (and a new ControlDetails when they have no layout),
			// then their arguments are handled as if they came from a launching intent.
			if (getScreenType().equalsIgnoreCase("push-screen")) {
				// A push screen normally has no layout details, so it gets an empty
				// ControlDetails, which initHandlers needs as its target.
				if (controlDetails == null) controlDetails = new ControlDetails();
				initHandlers();
				Intent intent = new Intent();
				// screenType can only be "push-screen" when it came from the arguments, so
				// getArguments() is not null on this path.
				intent.putExtras(getArguments());
				handleIntent(intent);

			}
		} catch (Exception e) {
			// Only the exception message is logged, so a failure part way through leaves the rest
			// of this setup undone with no stack trace.
			Logger.error(TAG + " onActivityCreated ", e.getMessage());
		}

	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		try {
			super.onActivityResult(arg0, arg1, arg2);
			// Hands the result to the active Facebook Session, so a login flow started from this
			// fragment can finish; errors are ignored on purpose.
			if (Session.getActiveSession() != null)
				Session.getActiveSession().onActivityResult(getActivity(),
						arg0, arg1, arg2);
		} catch (Exception e) {
			// Don't handle the exception
		}
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Kept if already present, so widgets added before onCreate survive.
			if (controlWidgets == null) {
				controlWidgets = new ConcurrentHashMap<String, ControlWidget>();
			}
			// Get the arguments and getting the layout name from arguments.
			pageData = new LinkedHashMap<String, Object>();
			Bundle data = getArguments();

			galleryMode = false;
			if (data != null) {
				// The layout name is set first because updateNavigation, applyTabArguments and
				// loadScreen all read it.
				setLayoutName(ResourceUtils.getLayoutName(
						(ContextProvider) getActivity(), data));
				if (data.containsKey("screen-type")) {
					setScreenType(data.getString("screen-type"));
					// tabScreen changes only when the key is present; without it the screen keeps
					// its earlier value, false by default.
					setTabScreen(getScreenType().equalsIgnoreCase("tab-screen"));
				}
				// Runs before baseActivity is assigned below, so updateNavigation looks up the
				// activity itself.
				updateNavigation();
				if (data.containsKey("CUSTOM_THEME")) {
					setCustomTheme(data.getString("CUSTOM_THEME"));
				}
				if ("tab-screen".equalsIgnoreCase(getScreenType())) {
					// Needs the screen type already set and the arguments non-null, both true on
					// this path.
					applyTabArguments();
				}
				if (data.containsKey("tabIndex")) {
					// Example: tabIndex 2 makes initTabBar show the third tab at the end.
					initialTab = data.getInt("tabIndex");
				}
				// True only for "gallery" in any letter case under "internal_key_types";
				// loadScreen and createContentView then build the config from
				// MediaUtils.newPageData() instead of a config file.
				galleryMode = (data.containsKey("internal_key_types") && "gallery"
						.equalsIgnoreCase(data.getString("internal_key_types")));

			}
			// Setting the initial state
			loadState = PlayerState.LOAD_STATE;

			// Getting the screen configurations

			baseActivity = (HBBaseActivity) getActivity();

			// screenActivity keeps the attached activity, and baseActivity becomes the activity it
			// reports through getActivity(); the application below is taken from that one.
			if (ContextProvider.class.isInstance(baseActivity)) {
				screenActivity = baseActivity;
				baseActivity = (HBBaseActivity) screenActivity.getActivity();

			}

			application = (BaseApplication) (baseActivity).getApplication();
			// Must follow the screenActivity assignment, because UiControlRetrival and
			// ControlConfig are built from it.
			loadScreen(galleryMode);

			// Setting up the push notification listeners in config loader

			if (application.isEnabled()) {
				// Registers a stand-alone control with text id PUSH_NOTIFICATION so that the
				// events handlePushNotification reads under that id have a widget to belong to.
				ControlWidget control = new ControlWidget(6000, 0,
						"PUSH_NOTIFICATION", getLayoutName(), null, "", "");
				if (controlDetails == null) {
					controlDetails = new ControlDetails();

				}
				// Both puts use the same key, so the map keeps a single entry for this control.
				controlWidgets.put(control.getStrIdText(), control);

				if (controlDetails.getListControlWidgets() == null) {
					controlDetails
							.setListControlWidgets(new ArrayList<ControlWidget>());
				}

				// The list, unlike the map, gains another element on each create.
				controlDetails.getListControlWidgets().add(control);

				if (controlWidgets != null) {
					controlWidgets.put(control.getStrIdText(), control);

				}
				// Merges the controls and data sources of config/PushNotification into the current
				// config; loadConfig ignores this for splash screens.
				loadConfig("PushNotification");
			}

		} catch (Exception e) {
			Logger.error(TAG + " onCreate ", e.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
			Bundle savedInstanceState) {
		if (baseActivity == null) {
			baseActivity = (HBBaseActivity) getActivity();
		}
		// Read for each new view.
		appPreferences = AppPreferences.getInstance(getActivity());
		// Live preview always rebuilds the container and reloads the config; the normal path can
		// reuse a container built before.
		if (baseActivity.isLivePreviewEnabled()) {
			container = createContentView(arg0, arg1, savedInstanceState);
		} else {

			container = createScreenView(arg0, arg1, savedInstanceState);
		}
		// container is null when the builder returned early, for example with no parent and no
		// refershContainer flag.
		setFragmentView(container);

		// The enclosing bar is hidden when hosting is off or for the imageview_detailview layout;
		// findTabBarOf finds a bar only when this fragment or its parent is a NestedFragment.
		if (application.hasTabbar()) {

			HBFragmentTabBar tab = findTabBarOf(this);
			if (tab != null) {
				if (tabHostingEnabled
						&& !"imageview_detailview"
								.equalsIgnoreCase(getLayoutName())) {
					tab.setVisibility(View.VISIBLE);
				} else {
					tab.setVisibility(View.GONE);
				}
			}

		}
		hideKeyboard();
		return container;

	}

	private FrameLayout createScreenView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		FrameLayout view = null;

		try {

			boolean refershUI = false;
			Bundle data = getArguments();
			// Defaults to false when the arguments are missing or lack the key.
			refershUI = data != null ? data.getBoolean(
					"refershContainer", false) : false;

			// Nothing to build without a parent unless a refresh is requested
			if (!refershUI && arg1 == null) {
				return view;
			}

			if (application == null) {
				application = ((BaseApplication) getActivity()
						.getApplicationContext());

			}
			screenActivity = ((ContextProvider) getActivity());
			LayoutInflater screenActivityInflater = screenActivity
					.getInflater();

			// The camera key follows the current layout name, matching what loadScreen set in
			// onCreate.
			application.setCameraKey(getLayoutName());

			if (isTabScreen()) {

				// Tab screens always get a new container, and the tab bar is cleared so that
				// initTabBar(false) creates a new one instead of reloading the old one.
				container = new FrameLayout(getActivity());
				container.setBackgroundColor(Color.WHITE);
				container.setId(123456);
				container
						.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				setTabBar(null);
				container.addView(initTabBar(false));
			} else

			{
				// The parent is cleared only on the first build; a reused container keeps its
				// parent's other views.
				if (container == null && arg1 != null)

					arg1.removeAllViews();
				// Loading the screen views based on layout name
				if (!TextUtils.isEmpty(getLayoutName())
						&& !"defaultPushNotificationScreen"
								.equalsIgnoreCase(getLayoutName())) {
					// A container left from an earlier view creation, as when the fragment comes
					// back from the back stack, is returned again without inflating.
					if (container == null) {
						// Getting the reference to view holder
						container = new FrameLayout(getActivity());
						container.setBackgroundColor(Color.WHITE);
						container.setId(123456);
						container
								.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));
						// attachToRoot is false, so the inflated layout is added only to this
						// container, not to the fragment's parent.
						contentView = screenActivityInflater
								.inflate(
										ResourceUtils
												.getLayoutIdFromBundle(
														(ContextProvider) getActivity(),
														getArguments()),
										arg1, false);

						container.addView(contentView);
						if (ITabHostingListner.class
								.isInstance(contentView)) {
							tabHostingEnabled = ((ITabHostingListner) contentView)
									.isTabHostingEnable();
						}

					} else {

						containerReused = true;
					}
					// Setting sliding panel configuration for application

					if (application.hasSidePanels()) {

						// searching for slide enabled screen
						if (SlidePanelAware.class.isInstance(contentView)) {
							// setting sliding menu configuration start
							SlidePanelAware panel = (SlidePanelAware) contentView;
							slidePanelEnabled = panel.isSlidePanelEnable();
							if (slidePanelEnabled
									&& panel.getSlidePanelType() != SwipeSide.BLANK) {

								if (baseActivity.getSlidingMenu() != null)
									baseActivity.getSlidingMenu()
											.setSlidingEnabled(true);

							} else {
								if (baseActivity.getSlidingMenu() != null)
									baseActivity.getSlidingMenu()
											.setSlidingEnabled(false);

							}
						}
						// setting sliding menu configuration stop
					}
					// Logs the layout name through the error channel on every successful build.
					Logger.error("onCreateView ", layoutName);
				}

			}
			setFragmentView(container);
		} catch (Exception e) {
			Logger.error(TAG + " onCreateView ", e.getMessage());
		}

		return container;
	}

	private FrameLayout createContentView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		FrameLayout view = null;

		try {

			boolean refershUI = false;
			// Navigation is refreshed on each preview build as well as in onCreate.
			updateNavigation();
			Bundle data = getArguments();
			// In live preview the config is reloaded from config/<layout> on every build, and
			// forceReinit makes the next initHandlers build a new ControlHandlerWrapper as well.
			if (baseActivity != null && baseActivity.isLivePreviewEnabled()) {
				forceReinit = true;
				if (galleryMode) {
					setControlConfig(new ControlConfig(screenActivity, MediaUtils
	                        .newPageData()));
				} else if (!TextUtils.isEmpty(getLayoutName())
						&& !getLayoutName()
								.equalsIgnoreCase("tab_fragment")) {
					// The default push notification screen keeps whatever config it already had.
					if (getLayoutName().equalsIgnoreCase(
							"defaultPushNotificationScreen")) {

					} else {
						setControlConfig(new ControlConfig(screenActivity,
								"config/" + getLayoutName(),
								getLayoutName()));
					}
				}
			}
			refershUI = data != null ? data.getBoolean(
					"refershContainer", false) : false;

			// Nothing to build without a parent unless a refresh is requested
			if (!refershUI && arg1 == null) {
				return view;
			}

			if (application == null) {
				application = ((BaseApplication) getActivity()
						.getApplicationContext());

			}
			LayoutInflater screenActivityInflater = ((ContextProvider) getActivity())
					.getInflater();

			application.setCameraKey(getLayoutName());
			// Unlike createScreenView, a new container is always built, so earlier preview content
			// is dropped.
			container = new FrameLayout(getActivity());
			container.setBackgroundColor(Color.WHITE);
			container.setId(123456);
			container.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			if (isTabScreen()) {
				setTabBar(null);
				container.addView(initTabBar(false));
			} else

			{
				// The parent is cleared on every preview build before the new layout is added.
				if (arg1 != null)

					arg1.removeAllViews();
				// Loading the screen views based on layout name
				if (!TextUtils.isEmpty(getLayoutName())
						&& !"defaultPushNotificationScreen"
								.equalsIgnoreCase(getLayoutName())) {

					View placeHolder = screenActivityInflater.inflate(
							ResourceUtils
									.getLayoutIdFromBundle(
											(ContextProvider) getActivity(),
											getArguments()), arg1, false);

					// Tab hosting and sliding are read from the new root each time, so a preview
					// can turn them on or off.
					if (ITabHostingListner.class.isInstance(placeHolder)) {
						tabHostingEnabled = ((ITabHostingListner) placeHolder)
								.isTabHostingEnable();
					}

					// Setting sliding panel configuration for application

					if (SlidePanelAware.class.isInstance(placeHolder)) {
						// setting sliding menu configuration start
						SlidePanelAware panel = (SlidePanelAware) placeHolder;
						slidePanelEnabled = panel.isSlidePanelEnable();
						if (slidePanelEnabled
								&& panel.getSlidePanelType() != SwipeSide.BLANK) {
							if (baseActivity.getSlidingMenu() != null)
								baseActivity.getSlidingMenu()
										.setSlidingEnabled(true);
						} else {
							if (baseActivity.getSlidingMenu() != null)
								baseActivity.getSlidingMenu()
										.setSlidingEnabled(false);
						}
					}
					container.addView(placeHolder);
					Logger.error("onCreateView ", layoutName);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " onCreateView ", e.getMessage());
		}

		return container;
	}

	public FragmentTabHost initTabBar(boolean reload) {

		try {
			// With reload true the existing bar is required; if none is set, the next call throws,
			// the catch logs it and null is returned.
			if (!reload && getTabBar() == null) {
				setTabBar(new HBFragmentTabBar(getActivity()));
			}
			getTabBar().setListLayoutName(getLayoutNames());
			getTabBar().setListTabButtonText(getTabButtonTexts());
			getTabBar().setTabBarBackground(getTabBackgroundImage());
			getTabBar().setListTabHoverImages(getTabHoverImages());
			getTabBar().setListTabNormalImage(getTabNormalImages());
			getTabBar().setTabType(getTabType());
			getTabBar().setId(
					ResourceUtils.findIdResource(screenActivity,
							"cit_tabBar"));
			// The bar is built with this fragment's child fragment manager, so tab content
			// fragments are nested inside this screen.
			setTabFragmentManager(getTabBar().initTabBar(getActivity(),
					getChildFragmentManager(), reload).getTabFragmentManager());
			// selectedTab is applied first and initialTab last, so initialTab decides what shows:
			// with selectedTab 2 and initialTab 0 the bar ends on tab 0.
			getTabBar().setCurrentTab(selectedTab);
			getTabBar().setTabHostMainFragment(this);
			// This overwrites the manager returned by the bar just above.
			setTabFragmentManager(getChildFragmentManager());
			getTabBar().setCurrentTab(initialTab);

		} catch (Exception e) {
			Logger.error(TAG + " initTabBar ", e.getMessage());
		}
		return getTabBar();
	}

	private void clearStackOnTabChange(FragmentManager fragmentManager) {
		Fragment fragment = null;
		try {
			// The count is read once; each entry's name is used as a fragment tag, and a matching
			// fragment is removed, while the back stack entries themselves stay.
			int fragmentBackStackCount = fragmentManager.getBackStackEntryCount();
			for (int count = 0; count < fragmentBackStackCount; count++) {
				fragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count).getName());
				if (fragment != null) {
					// commitAllowingStateLoss lets the removal go through even after the activity
					// has saved its state.
					fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();

				}

			}
		} catch (Exception e) {
			Logger.error(TAG + " clearStackOnTabChange ", e.getMessage());
		}
	}

	/**
	 * Builds an action map in the source_type/source_value form: the animation comes from
	 * transition, and pop and pop_if_loaded are both the static string "true". For example, "fade"
	 * gives animation_on_screen {Static, fade}.
	 */
	final LinkedHashMap<String, Object> buildTransitionParams(String transition) {
		LinkedHashMap<String, Object> transitionData = new LinkedHashMap<String, Object>();
		LinkedHashMap<String, Object> type = new LinkedHashMap<String, Object>();
		type.put("source_type", "Static");
		type.put("source_value", transition);
		transitionData.put("animation_on_screen", type);
		LinkedHashMap<String, Object> condition = new LinkedHashMap<String, Object>();
		condition.put("source_type", "Static");
		condition.put("source_value", "true");
		transitionData.put("pop", condition);
		condition = new LinkedHashMap<String, Object>();
		condition.put("source_type", "Static");
		condition.put("source_value", "true");
		transitionData.put("pop_if_loaded", condition);
		return transitionData;
	}

	private void loadScreen(boolean galleryMode) {
		try {
			application.setCameraKey(getLayoutName());
			// Camera positions from an earlier screen are cleared before this one loads.
			application.clearCameraPositions();
			// This overwrites the baseActivity that onCreate took from screenActivity with the
			// attached activity itself.
			baseActivity = (HBBaseActivity) (getActivity());

			// Loading the screen views based on layout name
			if (!TextUtils.isEmpty(getLayoutName())
					&& !getLayoutName().equalsIgnoreCase("tab_fragment")
					&& !getLayoutName().equalsIgnoreCase(
							"defaultPushNotificationScreen")) {

				uiControlRetrieval = new UiControlRetrival(screenActivity);
				controlDetails = uiControlRetrieval
						.getControlDetails(getLayoutName());

				if (controlDetails != null
						&& controlDetails.getMapAdControl() != null
						&& !controlDetails.getMapAdControl().isEmpty()) {
					// Kept only when non-empty, so onViewCreated's null check alone decides
					// whether ads are set up.
					adControls = controlDetails.getMapAdControl();
				}

				if (galleryMode) {
					setControlConfig(new ControlConfig(screenActivity, MediaUtils
	                        .newPageData()));
				} else {
					setControlConfig(new ControlConfig(screenActivity,
							"config/" + getLayoutName(),
							getLayoutName()));
					
				}
				if (getScreenType().equalsIgnoreCase("splash-screen")) {

					// The timer starts only when the config has no controls; splash screens with
					// controls wait for their own actions.
					if (controlConfig != null
							&& (controlConfig.getControls() == null || controlConfig
									.getControls().isEmpty())) {
						// 3000 ms unless SPLASH_SCREEN_DURATION is set.
						long time = 3000;

						if (application.getSplashScreenConfig().containsKey(
								"SPLASH_SCREEN_DURATION")) {
							// The setting is in seconds: "5" becomes 5000 ms. A value that is not
							// an integer throws NumberFormatException, which the catch below
							// prints, and then no message is sent.
							time = Integer
									.parseInt(String.valueOf(application
											.getSplashScreenConfig().get(
													"SPLASH_SCREEN_DURATION")))
									* 1000;

						}
						splashHandler.sendEmptyMessageDelayed(0, time);
					}
				}
			} else if (getScreenType().equalsIgnoreCase("push-screen")) {

				// Push screens get an empty config and keep their arguments as the push extras.
				setControlConfig(new ControlConfig(screenActivity));
				pushExtras = getArguments();
			}
			if (getScreenType().equalsIgnoreCase("slide-screen")) {
				// Needs controlDetails; when it is null the exception is caught and slideControls
				// stays unset.
				slideControls = controlDetails.getMapControl();
			}
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	private void loadConfig(String levelId) {

		// Nothing is merged for splash screens, without a base config, or for an empty level id.
		if (getControlConfig() != null
				&& !getScreenType().equalsIgnoreCase("splash-screen")
				&& !TextUtils.isEmpty(levelId)) {

			ControlConfig config;

			// The level config is loaded with an empty layout name and serves only as a source of
			// controls and data sources.
			config = new ControlConfig(
					(ContextProvider) getActivity(),
					"config/" + levelId,
					"");

			if (config != null) {

				if (config.getControls() != null) {
					getControlConfig().addControls(config.getControls());

				}

				if (config.getDataSources() != null) {
					getControlConfig().addDataSources(config.getDataSources());

				}
			}
		}

	}

	public void loadResources() {
		try {
			// The parent tab bar's widget is added first, so initHandlers copies it into
			// controlWidgets together with the rest.
			attachParentTabBar();
			// tab_fragment screens get no handlers.
			if (!TextUtils.isEmpty(getLayoutName())
					&& !getLayoutName().equalsIgnoreCase("tab_fragment")) {
				initHandlers();
			}
			baseActivity = (HBBaseActivity) getActivity();

		} catch (Exception e) {
			Logger.error(TAG + " onActivityLoadResource ", e.getMessage());
		}
	}

	private void attachParentTabBar() {
		try {
			// Needs both the widget list and the widget map, since the tab bar widget is added to
			// each.
			if (controlDetails != null
					&& controlDetails.getListControlWidgets() != null
					&& controlDetails.getMapControl() != null) {
				Fragment parentFragment = getParentFragment();
				if (ScreenFragment.class.isInstance(parentFragment)) {
					ScreenFragment parent = (ScreenFragment) parentFragment;
					if (parent != null) {
						HBFragmentTabBar bar = parent.getTabBar();
						if (bar != null) {
							// the parent's tab bar acts as a control of this screen
							controlDetails.getMapControl().put(
									bar.getControlWidget().getStrIdText(),
									bar.getControlWidget());
							// Runs on every loadResources call: the map put replaces by id, while
							// the list gains another reference each time.
							controlDetails.getListControlWidgets().add(
									bar.getControlWidget());
						}
					}
				}
				mergeControlWidgets(controlDetails.getMapControl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isMainTabLoading() {
		// Defaults to true, so resources load unless the checks below find a match.
		boolean result = true;
		try {
			// Returns false only when the parent is a tab screen whose current NestedFragment has
			// a non-empty child back stack and the same layout name as this screen; any exception,
			// including a failed cast, gives true.
			if (ScreenFragment.class.isInstance(getParentFragment())) {
				ScreenFragment parent = (ScreenFragment) (getParentFragment());
				if (parent.isTabScreen()) {

					NestedFragment childFragment = null;
					HBFragmentTabBar tabBar = parent.getTabBar();
					if (tabBar != null) {
						if ((childFragment = (NestedFragment) tabBar
								.getTabFragmentManager().findFragmentByTag(
										tabBar.getCurrentTabTag())) != null) {
							if (childFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
								if (getLayoutName().equalsIgnoreCase(
										childFragment.getLayoutName())) {
									result = false;
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			result = true;
			Logger.error(TAG + " isMainTabLoading ", e.getMessage());
		}
		return result;
	}

	protected boolean handleBackPressed() {
		boolean isHandled = false;
		// The first handler that needs processing runs and stops the loop; true means one was
		// processed.
		if (stateHandlers != null && !stateHandlers.isEmpty()) {
			String controlId = "";
			Iterator<String> keys = stateHandlers.keySet().iterator();
			LibStateHandler handler;
			while (keys.hasNext()) {
				controlId = keys.next();
				handler = stateHandlers.get(controlId);
				if (handler != null) {
					if (handler.needsProcessing()) {
						handler.process();
						// Putting an existing key again is not a structural change for an
						// insertion-ordered LinkedHashMap, so the iterator does not throw.
						stateHandlers.put(controlId, handler);

						isHandled = true;
						break;
					}
				}
			}
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	public void removeFragmentIfAttached() {
		try {
			// Detaching and reattaching in one committed transaction makes the fragment manager
			// destroy this fragment's view and build it again.
			if (!isDetached()) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.detach(this).attach(this);
				transaction.commit();
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public void removeFragment() {
		try {
			// Same as removeFragmentIfAttached without the detached check; a missing manager
			// throws, and the catch prints it.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.detach(this).attach(this);
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ControlDetails getControlDetails() {
		return controlDetails;
	}

	protected void syncControlData() {
		// controlDataHandler exists only after initHandlers, so before the first resume nothing is
		// saved.
		if (controlDataHandler != null) {
			controlDataHandler.saveControlData(controlWidgets);
		}
	}

	private void initHandlers() {
		try {
			// Needs controlDetails; when it is null the exception is caught and no handler is set
			// up.
			controlDetails.setFragment(this);
			controlDetails.setBaseActivity(baseActivity);
			controlDetails.setLayoutName(getLayoutName());
			// putAll with a null map throws here, before any handler is created.
			addControlWidgets(controlDetails.getMapControl());
			// Layouts that belong to the tab list navigate with the child fragment manager, so
			// they stay inside this fragment; others use this fragment's own manager.
			if (containsLayoutName(getLayoutName())) {

				controlDetails.setFragmentManager(getChildFragmentManager());
			} else {
				controlDetails.setFragmentManager(getFragmentManager());
			}
			controlDetails.setDbManager(baseActivity.getDatabaseManager());
			// The back handler is cleared each time a screen sets up its handlers.
			baseActivity.setBackHandler(null);

			// Each handler follows the same pattern: on the first call it is taken from the
			// activity, or created if the activity has none, and initialized; on later calls it is
			// only bound again to the current activity.
			if (eventHandler == null) {
				if (baseActivity.getEventHandler() != null) {
					eventHandler = baseActivity
							.getEventHandler();
				} else {
					eventHandler = new ControlEventHandler((Activity) getActivity());
				}

				eventHandler.initController();
			} else {
				eventHandler
						.setActivity(baseActivity);

			}
			baseActivity.setNotificationListener(eventHandler);

			// Initialize Action Handler
			if (actionHandler == null) {

				if (baseActivity.getActionHandler() != null) {

					actionHandler = baseActivity
							.getActionHandler();
				} else {

					actionHandler = new ActionHandler((Activity) getActivity());
				}

				actionHandler.initialize();
			} else {
				actionHandler.setActivity((Activity) baseActivity);
			}
			// Initialize Data Source Handler
			if (dataSourceHandler == null) {
				if (baseActivity.getDataSourceHandler() != null) {
					dataSourceHandler = baseActivity
							.getDataSourceHandler();
				} else {

					dataSourceHandler = new DataSourceHandler(
							baseActivity);
				}
				dataSourceHandler.init();
			} else {
				dataSourceHandler.resumeHandler();
			}
			if (conditionHandler == null) {

				if (baseActivity.getConditionEvaluator() != null) {
					conditionHandler = baseActivity
							.getConditionEvaluator();
				} else {
					conditionHandler = new ConditionEvaluator(
							baseActivity);
				}
			} else {
				conditionHandler.onResume(baseActivity);
			}
			// Initialize Validation Handler
			if (validationHandler == null) {
				if (baseActivity.getValidationHandler() != null) {
					validationHandler = baseActivity
							.getValidationHandler();
				} else {
					validationHandler = new ValidationHandler(
							baseActivity);
				}
			} else {
				validationHandler
						.onResumeHandler(baseActivity);
			}

			if (controlDataHandler == null) {

				if (baseActivity.getControlDataHandler() != null) {
					controlDataHandler = baseActivity
							.getControlDataHandler();
				} else {
					controlDataHandler = new ControlDataHandler(
							baseActivity);
				}
				controlDataHandler.createHandler();
			} else {
				controlDataHandler.attachActivity(baseActivity);

			}

			if (parametersHandler == null) {
				if (baseActivity.getParametersHandler() != null) {
					parametersHandler = baseActivity
							.getParametersHandler();
				} else {
					parametersHandler = new ParametersHandler(
							baseActivity);
				}
				parametersHandler.reinitialize();
			} else {
				parametersHandler.attachActivity(baseActivity);
			}

			controlDetails.setEventHandler(eventHandler);
			controlDetails.setActionHandler(actionHandler);
			controlDetails.setValidationHandler(validationHandler);
			controlDetails.setParametersHandler(parametersHandler);
			controlDetails.setConditionHandler(conditionHandler);
			controlDetails.setControlDataHandler(controlDataHandler);
			controlDetails.setDataSourceHandler(dataSourceHandler);

			// The wrapper is kept across resumes unless forceReinit was set, but initialize runs
			// on every call.
			if (uiInitializer == null || forceReinit) { 
	            uiInitializer = new ControlHandlerWrapper(baseActivity);
	        }
			
			uiInitializer.initialize();
			forceReinit = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setScreenData(LinkedHashMap<String, Object> existingData) {

		// The caller's map is stored as given, not copied, so later changes by either side are
		// shared.
		pageData = existingData;

	}

	protected void handleIntent(Intent intent) {
		Bundle data = intent.getExtras();
		if (data != null) {
			// A non-empty msg_text is parsed as a JSON list and given to the event handler as
			// response data; getControlDetails() must not be null here.
			if (data.containsKey("msg_text")) {
				String message = data.getString("msg_text");
				if (!TextUtils.isEmpty(message)) {
					if (getControlDetails().getEventHandler() != null) {

						JsonListParser jsonParse = new JsonListParser();

						getControlDetails()
								.getEventHandler()
								.setListResponseData(
										jsonParse.parseList(message));
					}
				}
			}
		}
		if (application == null) {
			application = (BaseApplication) getActivity()
					.getApplicationContext();

		}
		// Sets the application status to 0 before the push notification events are dispatched.
		application.setStatus(0);
		handlePushNotification();
	}

	private void applyTabArguments() {
		// Called only from onCreate with non-null arguments.
		Bundle arguments = getArguments();

		/** this is use for tab items **/
		if (arguments.containsKey("tab-content-type")) {
			setTabContentType(arguments
					.getBoolean("tab-content-type"));
		}
		// getInt returns 0 for a missing key, so tab type 1 needs tab-content-type present and
		// tab-bar-position equal to 1.
		if (arguments.containsKey("tab-content-type")
				&& arguments.getInt("tab-bar-position") == 1) {
			setTabType(1);
		}
		if (arguments.containsKey("tab-hover-images")) {
			setTabHoverImages(arguments
					.getStringArrayList("tab-hover-images"));
		}
		if (arguments.containsKey("tab-normal-images")) {
			setTabNormalImages(arguments
					.getStringArrayList("tab-normal-images"));
		}
		if (arguments.containsKey("tab-background-image")) {
			setTabBackgroundImage(arguments
					.getString("tab-background-image"));
		}
		if (arguments.containsKey("tab-button-text")) {
			setTabButtonTexts(arguments
					.getStringArrayList("tab-button-text"));
		}
	}

	private void updateNavigation() {
		try {
			if (baseActivity == null) {
				baseActivity = (HBBaseActivity) getActivity();
			}
			// The detail view leaves the navigation unchanged.
			if ("imageview_detailview".equalsIgnoreCase(getLayoutName())) {
				return;
			}
			// Navigation changes only in live preview with a navigation helper; tab layouts look
			// it up by the application's selected tab, and other screens by their layout name.
			if (baseActivity.isLivePreviewEnabled()
					&& baseActivity.getNavigationHelper() != null) {
				if ("slide-screen".equalsIgnoreCase(this
						.getScreenType())) {
					// slide screens keep the current navigation
				} else if ("cit_tabBar".equalsIgnoreCase(getLayoutName())
						|| "tab_fragment".equalsIgnoreCase(getLayoutName())) {
					BaseApplication application = (BaseApplication) baseActivity
							.getApplication();
					baseActivity.setNavigation(baseActivity.getNavigationHelper().getNavigationFor(
							baseActivity.getNavigationHelper().getNavigationData(),
									application.getSelectedTab()));
				} else {
					baseActivity.setNavigation(baseActivity.getNavigationHelper().getNavigationFor(
							baseActivity.getNavigationHelper().getNavigationData(), getLayoutName()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void handlePushNotification() {
		try {
			NotificationManager mNManager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Clears every notification this app is showing before the launch event is handled.
			mNManager.cancelAll();

			// Needs both a config and an event handler; otherwise nothing is dispatched.
			if (controlConfig != null && controlDetails.getEventHandler() != null) {

				LinkedHashMap<String, Object> actions = controlConfig
						.getEvents("PUSH_NOTIFICATION");
				if (actions != null
						&& actions
								.containsKey(EventType.APP_LAUNCHES_WITH_PUSH_NOTIFICATION
										.name())) {
					LinkedHashMap<String, Object> events = new LinkedHashMap<String, Object>();
					LinkedHashMap<String, Object> target = (LinkedHashMap<String, Object>) actions
							.get(EventType.APP_LAUNCHES_WITH_PUSH_NOTIFICATION
									.name());
					events.put(
							EventType.APP_LAUNCHES_WITH_PUSH_NOTIFICATION
									.name(), target);
          
					// The widget is built with the same values as the one registered in onCreate,
					// so it is dispatched under the same PUSH_NOTIFICATION id.
					ControlWidget widget = new ControlWidget(6000, 0,
							"PUSH_NOTIFICATION", getLayoutName(),
							null, "", "");

					controlDetails.getEventHandler().dispatchPushNotificationView(
							widget, target);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes application was set; when onCreate failed before assigning it, this throws.
		application.clearCameraPositions();

		if (adView != null) {
			adView.destroy();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		try {

			// The next onResume takes the load path again, since only PAUSE skips it.
			loadState = PlayerState.RESUME;

			// Gives the first state handler that needs processing a chance to run before the
			// screen leaves; the result is ignored.
			handleBackPressed();

			if (adView != null) {
				adView.pause();
			}
		} catch (Exception e) {
			Logger.error(TAG + " onPause ", e.getMessage());
		}
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			// Unless the state is PAUSE, handlers are set up again on each resume, except when the
			// parent tab's back stack already shows this layout.
			if (loadState != PlayerState.PAUSE) {
				if (isMainTabLoading()) {
					loadResources();
				}
			}

			if (loadState == PlayerState.PAUSE) {
				loadState = PlayerState.RESUME;
			}
			if (adView != null) {
				adView.resume();
			}
		} catch (Exception e) {
			Logger.error(TAG + " onResume ", e.getMessage());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Control values are saved each time the screen stops.
		syncControlData();
	}

	public String getScreenType() {

		return screenType;
	}

	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Throws while container is null; the catch only prints the stack trace.
			imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isTabScreen() {
		return tabScreen;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void changeRootViewController(boolean animate) {
		try {

			Fragment mainFragment;
			HBFragmentTabBar tabBar = null;
			NestedFragment tabFragment;
			// The tab container is looked up in order: this fragment's parent, the activity's top
			// screen, then the top screen's parent. The main screen is that container's parent.
			if (NestedFragment.class.isInstance(getParentFragment())) {
				tabFragment = (NestedFragment) getParentFragment();
				tabBar = tabFragment.getTabBar();
				mainFragment = tabFragment.getParentFragment();
			} else if (NestedFragment.class.isInstance(baseActivity
					.getTopScreen())) {
				tabFragment = (NestedFragment) baseActivity.getTopScreen();
				tabBar = tabFragment.getTabBar();
				mainFragment = tabFragment.getParentFragment();
			} else if (baseActivity.getTopScreen() != null
					&& ScreenFragment.class.isInstance(baseActivity
							.getTopScreen())) {
				Fragment topParent = baseActivity.getTopScreen()
						.getParentFragment();
				if (NestedFragment.class.isInstance(topParent)) {
					tabFragment = (NestedFragment) topParent;
					tabBar = tabFragment.getTabBar();
					mainFragment = tabFragment.getParentFragment();
				} else {
					mainFragment = null;
				}
			} else {
				mainFragment = null;
			}
			if (tabBar != null && ScreenFragment.class.isInstance(mainFragment)) {
				ScreenFragment mainTab = (ScreenFragment) mainFragment;
				// The main screen's child back stack fragments are removed before its bar is
				// rebuilt with the copied lists.
				clearStackOnTabChange(mainTab.getChildFragmentManager());
				mainTab.setLastTabIndex(tabBar.getCurrentTab());
				mainTab.setLayoutNames(tabBar.getListLayoutName());
				mainTab.setTabButtonTexts(tabBar.getListTabButtonText());
				mainTab.setTabButtonViews(tabBar.getListTabButtonViews());
				mainTab.setTabLayoutNames(tabBar.getListLayoutName());
				setLayoutNames(tabBar.getListLayoutName());
				setTabButtonTexts(tabBar.getListTabButtonText());
				setTabButtonViews(tabBar.getListTabButtonViews());
				// This screen's selected tab comes from the bar's last tab index.
				setSelectedTab(tabBar.getLastTabIndex());
				setTabLayoutNames(tabBar.getListLayoutName());
				mainTab.getTabBar().clearAllTabs();
				// animate is passed on as initTabBar's reload flag, so true keeps the current bar
				// object and false may replace it.
				mainTab.initTabBar(animate);

			}
		} catch (Exception e) {
			Logger.error(TAG + " changeRootViewController ",
					"_" + e.getMessage());
		}

	}

	public void showRootScreen() {
		try {

			Fragment mainFragment;
			HBFragmentTabBar tabBar = null;
			NestedFragment tabFragment;
			if (NestedFragment.class.isInstance(getParentFragment())) {
				tabFragment = (NestedFragment) getParentFragment();
				tabBar = tabFragment.getTabBar();
				mainFragment = tabFragment.getParentFragment();
			} else if (NestedFragment.class.isInstance(baseActivity
					.getTopScreen())) {
				tabFragment = (NestedFragment) baseActivity.getTopScreen();
				tabBar = tabFragment.getTabBar();
				mainFragment = tabFragment.getParentFragment();
			} else if (baseActivity.getTopScreen() != null
					&& ScreenFragment.class.isInstance(baseActivity
							.getTopScreen())) {
				Fragment topParent = baseActivity.getTopScreen()
						.getParentFragment();
				if (NestedFragment.class.isInstance(topParent)) {
					tabFragment = (NestedFragment) topParent;
					tabBar = tabFragment.getTabBar();
					mainFragment = tabFragment.getParentFragment();
				} else {
					mainFragment = null;
				}
			} else {
				mainFragment = null;
			}
			if (tabBar != null && ScreenFragment.class.isInstance(mainFragment)) {
				ScreenFragment mainTab = (ScreenFragment) mainFragment;
				clearStackOnTabChange(mainTab.getChildFragmentManager());
				mainTab.setLastTabIndex(tabBar.getCurrentTab());
				mainTab.setLayoutNames(tabBar.getListLayoutName());
				mainTab.setTabButtonTexts(tabBar.getListTabButtonText());
				mainTab.setTabButtonViews(tabBar.getListTabButtonViews());
				mainTab.setTabLayoutNames(tabBar.getListLayoutName());
				setLayoutNames(tabBar.getListLayoutName());
				setTabButtonTexts(tabBar.getListTabButtonText());
				setTabButtonViews(tabBar.getListTabButtonViews());
				setSelectedTab(tabBar.getLastTabIndex());
				setTabLayoutNames(tabBar.getListLayoutName());
				mainTab.getTabBar().clearAllTabs();
				// Unlike changeRootViewController, the existing bar object is always reloaded.
				mainTab.initTabBar(true);

			}
		} catch (Exception e) {
			Logger.error(TAG + " changeRootViewController ",
					"_" + e.getMessage());
		}

	}

	public void setMainFragment(ScreenFragment currentTabFragment2) {
		mainFragment = currentTabFragment2;

	}

	public void addControlWidgets(Map<String, ControlWidget> mapControl) {
		if (controlWidgets == null) {
			controlWidgets = new ConcurrentHashMap<String, ControlWidget>();
		}
		// Throws NullPointerException when mapControl is null; mergeControlWidgets ignores null
		// instead.
		controlWidgets.putAll(mapControl);
	}

	public void mergeControlWidgets(Map<String, ControlWidget> mapControl) {
		if (mapControl != null) {
			if (controlWidgets == null) {
				controlWidgets = new ConcurrentHashMap<String, ControlWidget>();
			}
			controlWidgets.putAll(mapControl);
		}
	}

	public void mergeExtraData(LinkedHashMap<String, Object> bundle) {

		// An existing map absorbs the bundle's entries, and a missing one is replaced by the
		// caller's map itself; a null bundle with an existing map throws.
		if (getExtraData() != null) {
			getExtraData().putAll(bundle);

		} else {
			setExtraData(bundle);
		}
	}

	public void setExtraData(LinkedHashMap<String, Object> bundl) {
		extraData = bundl;
	}

	public void putControlWidget(String id, ControlWidget widget) {
		if (controlWidgets == null) {
			controlWidgets = new ConcurrentHashMap<String, ControlWidget>();
		}
		controlWidgets.put(id, widget);
	}

	public void putControlWidgetIfAbsent(String id, ControlWidget widget) {
		if (controlWidgets == null) {
			controlWidgets = new ConcurrentHashMap<String, ControlWidget>();
		}
		// The first widget stored under an id is kept; later ones are dropped.
		if (!controlWidgets.containsKey(id)) {
			controlWidgets.put(id, widget);
		}
	}

	public LinkedHashMap<String, Object> getPageData() {
		return pageData;
	}

	public boolean containsLayoutName(String layoutName2) {
		if (!TextUtils.isEmpty(layoutName2)) {
			// This screen's own list decides when it exists, even when it is empty; only a null
			// list falls back to the NestedFragment parent's list.
			if (getLayoutNames() != null) {
				return getLayoutNames().contains(layoutName2);
			} else {
				if (NestedFragment.class.isInstance(getParentFragment())) {
					NestedFragment parent = (NestedFragment) getParentFragment();
					if (parent.getLayoutNames() != null) {
						return parent.getLayoutNames()
								.contains(layoutName2);
					}
				}
			}
		}
		return false;
	}

	public int indexOfLayoutName(String layoutName2) {
		try {
			if (!TextUtils.isEmpty(layoutName2)) {
				if (getLayoutNames() != null) {
					// Example: with [home, news], "news" gives 1; an absent or empty name gives
					// -1.
					if (getLayoutNames().contains(layoutName2))
						return getLayoutNames().indexOf(layoutName2);
				} else {
					if (NestedFragment.class.isInstance(getParentFragment())) {
						NestedFragment parent = (NestedFragment) getParentFragment();
						if (parent.getLayoutNames() != null) {
							if (parent.getLayoutNames().contains(layoutName2))
								return parent.getLayoutNames().indexOf(
										layoutName2);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	public void setSelectedTab(int lastTabIndex2) {
		selectedTab = lastTabIndex2;

	}

	public ArrayList<String> getLayoutNames() {

		return layoutNames;
	}

	public void setTabScreen(boolean tabScreen) {
		this.tabScreen = tabScreen;
	}

	public ArrayList<String> getTabNormalImages() {
		return tabNormalImages;
	}

	protected boolean isTabChildFragment(Fragment find) {

		// find must not be null, since its parent is read when it is not a NestedFragment itself.
		return NestedFragment.class.isInstance(find)
				|| NestedFragment.class.isInstance(find.getParentFragment());
	}

	public void setLayoutNames(ArrayList<String> layoutName) {
		this.layoutNames = layoutName;
	}

	public void setControlWidgets(Map<String, ControlWidget> clone) {
		controlWidgets = clone;
	}

	public ArrayList<String> getTabButtonTexts() {
		return tabButtonTexts;
	}

	public void setTabButtonTexts(ArrayList<String> tabButtonText) {
		this.tabButtonTexts = tabButtonText;
	}

	public String getTabBackgroundImage() {
		return tabBackgroundImage;
	}

	public void setTabBackgroundImage(String imagePath) {
		this.tabBackgroundImage = imagePath;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public ArrayList<String> getTabHoverImages() {
		return tabHoverImages;
	}

	public void setTabHoverImages(ArrayList<String> tabHoverImages) {
		this.tabHoverImages = tabHoverImages;
	}

	public ArrayList<View> getTabButtonViews() {
		return tabButtonViews;
	}

	public void setTabButtonViews(ArrayList<View> list) {
		tabButtonViews = list;
	}

	public void setScreenType(String string) {
		screenType = string;

	}

	public int getTabType() {
		return tabType;
	}

	public void setTabType(int i) {
		tabType = i;
	}

	public boolean isTabContentType() {
		return tabContentType;
	}

	public void setTabContentType(boolean tabContentType2) {
		tabContentType = tabContentType2;

	}

	public void setTabNormalImages(ArrayList<String> tabNormalImages) {
		this.tabNormalImages = tabNormalImages;
	}

	public HBFragmentTabBar getTabBar() {
		return tabBar;
	}

	public void setTabBar(HBFragmentTabBar tab) {
		this.tabBar = tab;
	}

	public ArrayList<String> getTabLayoutNames() {
		return tabLayoutNames;
	}

	public void setTabLayoutNames(ArrayList<String> tabLayoutNames) {
		this.tabLayoutNames = tabLayoutNames;
	}

	public void setLastTabIndex(int lastTabIndex) {
		this.lastTabIndex = lastTabIndex;
	}

	public LibStateHandler getStateHandler(String controlId) {
		// Returns null for an empty id or before any handler was added.
		return stateHandlers != null
				&& !TextUtils.isEmpty(controlId) ? stateHandlers
				.get(controlId) : null;
	}

	public Map<String, ControlWidget> getSlideControls() {
		return slideControls;
	}

	public LinkedHashMap<String, Object> getExtraData() {

		return extraData;
	}

	public void addStateHandler(String controlId,
			FormPayload formPayload) {
		// Form payloads go into extraData under the control id, not into stateHandlers, so
		// handleBackPressed never sees them.
		if (getExtraData() == null) {

			setExtraData(new LinkedHashMap<String, Object>());
		}
		getExtraData().put(controlId, formPayload);

	}

	public void addStateHandler(String controlId, LibStateHandler handler) {
		if (stateHandlers == null) {
			stateHandlers = new LinkedHashMap<String, LibStateHandler>();
		}
		stateHandlers.put(controlId, handler);

	}

	public View getFragmentView() {
		return fragmentView;
	}

	public ControlConfig getControlConfig() {
		return controlConfig;
	}

	public HBFragmentTabBar findTabBarOf(Fragment find) {
		// find must be a ScreenFragment or the cast throws; the bar comes from a NestedFragment's
		// parent, or from a NestedFragment parent itself.
		ScreenFragment tabFragment = (ScreenFragment) find;
		if (NestedFragment.class.isInstance(find)) {
			tabFragment = (ScreenFragment) (tabFragment.getParentFragment());
			return tabFragment.getTabBar();
		} else {
			if (NestedFragment.class.isInstance(find.getParentFragment())) {
				tabFragment = (ScreenFragment) (find.getParentFragment());

				return tabFragment.getTabBar();
			}
		}
		return null;

	}

	public HBFragmentTabBar findTabBarByLayout(String layoutName2) {
		try {
			if (!TextUtils.isEmpty(layoutName2)) {

				ScreenFragment mainFragment = null;
				// Goes up two levels, to the NestedFragment and then the main screen, and returns
				// its bar only when that bar lists the layout.
				if (NestedFragment.class.isInstance(getParentFragment())) {
					NestedFragment tab = (NestedFragment) (getParentFragment());
					if (tab != null) {
						mainFragment = (ScreenFragment) (tab
								.getParentFragment());
						if (mainFragment != null) {
							HBFragmentTabBar bar = mainFragment.getTabBar();
							if (bar != null && bar.getListLayoutName() != null) {
								if (bar.getListLayoutName().contains(
										layoutName2)) {
									return bar;
								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			Logger.error(TAG + " isTabBarLayout ", e.getMessage());
		}

		return null;

	}

	public void popBackStackTo(String layout) {

		if (!TextUtils.isEmpty(layout)) {
			FragmentManager fragmentManager = getFragmentManager();

			// The flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named layout and everything
			// above it are popped; if no entry has that name, nothing is popped.
			fragmentManager.popBackStack(layout, 1);
		}
	}

	public void setTabFragmentManager(FragmentManager fragmentManager) {
		this.tabFragmentManager = fragmentManager;
	}

	public void setFragmentView(View mFragmentView) {
		this.fragmentView = mFragmentView;
	}

	public ScreenFragment getMainFragment() {
		return mainFragment;
	}

	public void setControlConfig(ControlConfig controlConfig) {
		this.controlConfig = controlConfig;
	}

	public void popAllBackStack() {
		FragmentManager fragmentManager = getFragmentManager();

		// A null name with the inclusive flag pops the whole back stack of this fragment's
		// manager.
		fragmentManager.popBackStack(null, 1);

	}

	public ArrayList<Object> getPendingObjects() {
		return pendingObjects;
	}

	public void setPendingObjects(ArrayList<Object> pendings) {

		this.pendingObjects = pendings;
	}

	public void setLoadState(PlayerState loadState) {
		this.loadState = loadState;
	}

	public PlayerState getLoadState() {
		return loadState;
	}

	public ControlHandlerWrapper getUiInitializer() {

		return uiInitializer;
	}

	public void setCustomTheme(String customTheme) {
		this.customTheme = customTheme;
	}

	public Map<String, ControlWidget> getControlWidgets() {

		return controlWidgets;
	}

	public SubView getSubView(String tag) {
		return subViews != null ? subViews.get(tag) : null;
	}

	public void addSubView(String tag, SubView subView) {
		if (subViews == null) {
			subViews = new LinkedHashMap<String, SubView>();
		}
		subViews.put(tag, subView);
	}

	/**
	 * Forgets a sub view that the action of the given control removed from the screen.
	 */
	public void onSubViewRemoved(String controlId, SubView subView) {
		if (subViews != null) {
			// values().remove drops only the first entry, in insertion order, whose value equals
			// subView.
			subViews.values().remove(subView);
		}
	}

	/**
	 * Keeps the control id of the radio button last clicked in the given group.
	 */
	public void putRadioBtn(String groupName, String controlId, HBRadioButton radioButton) {
		if (radioGroupValues == null) {
			radioGroupValues = new LinkedHashMap<String, String>();
		}
		// A later click in the same group overwrites the stored id.
		radioGroupValues.put(groupName, controlId);
	}

}
