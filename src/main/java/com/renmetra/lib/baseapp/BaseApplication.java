/*
 * Application subclass that holds app-wide settings read from a JSON config and hands them out
 * through getters. onCreate first sets up the image loader. loadConfig then reads the first map
 * from the bundled asset or a custom file, and applyConfig spreads it into fields: base URL, load
 * dialog text, side panels, tab bar, third-party keys, alert config, page title and image cache
 * age. The class also acts as a ContextProvider, passing activity-bound calls to the provider
 * given by setActivity. It keeps camera positions per map, and it stores notification fields in
 * AppPreferences for getNotificationConfig to read back.
 */
package com.renmetra.lib.baseapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torririo.livepreviw.ContextProvider;
import com.torririo.livepreviw.FileUtils2;
import com.google.android.gms.maps.model.CameraPosition;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.download.JsonListParser;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONObject;

public class BaseApplication extends Application implements ContextProvider {
	private static final String TAG = BaseApplication.class.getName();
	/**
	 * The map last passed to applyConfig. Every getCustomControls lookup reads it, so it must be
	 * stored before those lookups run.
	 */
	private LinkedHashMap<String, Object> config = new LinkedHashMap<String, Object>();
	private ArrayList<String> nibs = new ArrayList<String>();
	private ArrayList<String> tabTitles = new ArrayList<String>();
	private ArrayList<String> normalImages = new ArrayList<String>();
	private ArrayList<String> hoverImages = new ArrayList<String>();
	private ArrayList<String> tabItems;
	private String barImage;
	/**
	 * Kept when TABBAR_CONFIG has no tabbar_type entry.
	 */
	private String tabbarType = "bottom";
	private String selectedTab;
	private int screenSize;
	private String baseUrl;
	private String twitterKey;
	private String twitterSecret;
	private String liApiKey;
	private String liSecretKey;
	/**
	 * Map id, then marker id, then camera position; putCameraPosition keeps only one marker per
	 * map.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, CameraPosition>> cameraPositions;
	private LinkedHashMap<String, String> extras;
	private String currentPage;
	private LinkedHashMap<String, Object> alertConfig;
	private LinkedHashMap<String, Object> notificationConfig;
	private String pageTitle;
	private String customConfigFile;
	private String cameraKey;
	private boolean useCustomConfig;
	/**
	 * Starts true and is cleared only by loadConfigFromActivity when no config list is read;
	 * nothing here sets it back to true.
	 */
	private boolean configLoaded;
	private boolean enabled;
	private int status;
	private boolean tabletMode;
	/**
	 * Provider stored by setActivity. Resource lookups, getActivity and createLoader go through
	 * it, and it stays null until set.
	 */
	private ContextProvider activity;
	private String loadDialogMessage;
	private String loadDialogIcon;
	private LinkedHashMap<String, Object> sidePanelConfig;
	private LinkedHashMap<String, Object> thirdPartyConfig;
	private int orientation;
	private long imageCacheDays;
	private String admobKey;
	private boolean googlePlusEnabled;
	private String loadDialogTitle;
	private JSONObject jsonConfig;
	private String centerPanel;
	private String rightPanel;
	private String leftPanel;
	/**
	 * Index into nibs taken from INITIAL_SELECTED_TAB, 0 by default.
	 */
	private int selectedTabIndex;
	private boolean hasSidePanels;
	private boolean hasTabbar;
	private int reserved = 0;
	private boolean gcmEnabled;
	private String gcmProjectId = "";
	private int densityDpi;

	public BaseApplication() {
		cameraPositions = new LinkedHashMap<String, LinkedHashMap<String, CameraPosition>>();
		extras = new LinkedHashMap<String, String>();
		currentPage = "";
		customConfigFile = "";
		useCustomConfig = false;
		configLoaded = true;
		imageCacheDays = 0;
		admobKey = "";
		googlePlusEnabled = false;
		tabletMode = false;
		leftPanel = "";
		rightPanel = "";
		selectedTabIndex = 0;
		reserved = 0;
		hasSidePanels = false;
		hasTabbar = false;
		loadDialogTitle = "";
		loadDialogMessage = "";
		loadDialogIcon = "";
		pageTitle = "";
		cameraKey = "";
	}

	/**
	 * Returns the CUSTOM_CONTROLS_CONFIG sub-map of the stored config, or null when it is absent.
	 * The layout, alert, default page and splash lookups all start from here.
	 */
	@SuppressWarnings("unchecked")
	private LinkedHashMap<String, Object> getCustomControls() {
		return config != null && config.containsKey("CUSTOM_CONTROLS_CONFIG") ? (LinkedHashMap<String, Object>) config
				.get("CUSTOM_CONTROLS_CONFIG") : null;
	}

	/**
	 * For Converting file data into java objects.
	 * 
	 * @param filePath
	 *            a path of the file.
	 * 
	 * @return ArrayList of objects from the file.
	 */

	private ArrayList<Object> loadConfigList(Context context, String filePath) {
		try {
			if (!TextUtils.isEmpty(filePath)) {
				MediaUtils mediaUtils = new MediaUtils();
				// Reads from the assets' config folder and adds .json only when it is missing, so
				// "AppConfig.json" and "AppConfig" both open config/AppConfig.json.
				String fileData = filePath.endsWith(".json") ? mediaUtils
						.readAssetString(context, "config/" + filePath)
						: mediaUtils.readAssetString(context, "config/"
								+ filePath + ".json");
				JsonListParser parser = new JsonListParser();
				return parser.parseList(fileData);
			}
		} catch (Exception e) {
			// Any read or parse failure is logged and becomes a null result, which the load
			// methods treat as no config.
			Logger.error(TAG + " convertFileData ", e.getMessage());
		}
		return null;
	}

	// Thread priority 3, 50 MB disk cache, LIFO task order.
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	// Same as initImageLoader, plus an age-limited disk cache scaled by the given number of days.
	public static void initImageLoaderWithCache(Context context, long days) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// The age argument is 24 * days * 60 * 60 seconds, so 2 days gives 172,800 and 0 days gives 0.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.diskCache(new LimitedAgeDiskCache(cacheDir, 24L * days * 60L * 60L))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// onCreate has already set up the loader singleton, and a second init on it does not
		// replace its configuration. Destroying it first lets the age-limited cache take effect.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(config);
	}

	/**
	 * For Converting file data into java objects.
	 * 
	 * @param filePath
	 *            a path of the file.
	 * 
	 * @return ArrayList of objects from the file.
	 */

	private ArrayList<Object> loadResourceList(Context context, String filePath) {
		ArrayList<Object> listAny = null;
		try {
			if (!TextUtils.isEmpty(filePath)) {
				// Unlike loadConfigList, the path goes to FileUtils2 as given, with no folder
				// prefix and no .json suffix added.
				String content = FileUtils2.readFile(context, filePath);
				JsonListParser parser = new JsonListParser();
				listAny = parser.parseList(content);
				return listAny;
			}
		} catch (Exception e) {
			Logger.error(TAG + " convertFileData ", e.getMessage());
		}
		return null;
	}

	/**
	 * Side panel and tab bar settings come from CUSTOM_CONTROLS_CONFIG, so this relies on
	 * setConfig having run first. When a key is missing, the matching fields keep their earlier
	 * values.
	 */
	@SuppressWarnings("unchecked")
	private void applyLayoutConfig(LinkedHashMap<String, Object> config) {
		LinkedHashMap<String, Object> customControls = getCustomControls();
		if (customControls != null
				&& customControls.containsKey("SIDEPANEL_CONFIG")) {
			sidePanelConfig = (LinkedHashMap<String, Object>) customControls
					.get("SIDEPANEL_CONFIG");
		}
		if (sidePanelConfig != null) {
			// The cast works because the application context is this class, which implements
			// ContextProvider. On tablets each panel name gets a _tablet suffix: a LEFT_PANEL of
			// "menu" becomes "menu_tablet".
			boolean istablet = MediaUtils.isTablet((ContextProvider) getApplicationContext());
			if (sidePanelConfig.containsKey("LEFT_PANEL")
					&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
							.get("LEFT_PANEL")))) {
				leftPanel = String.valueOf(sidePanelConfig.get("LEFT_PANEL"));
				if (istablet) {
					leftPanel = leftPanel + "_tablet";
				}
			}
			if (sidePanelConfig.containsKey("RIGHT_PANEL")
					&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
							.get("RIGHT_PANEL")))) {
				rightPanel = String
						.valueOf(sidePanelConfig.get("RIGHT_PANEL"));
				if (istablet) {
					rightPanel = rightPanel + "_tablet";
				}
			}
			if (sidePanelConfig.containsKey("CENTER_PANEL")
					&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
							.get("CENTER_PANEL")))) {
				centerPanel = String.valueOf(sidePanelConfig
						.get("CENTER_PANEL"));
				if (istablet) {
					centerPanel = centerPanel + "_tablet";
				}
			}
			// Only a left or right panel marks side panels as present; a center panel alone does
			// not.
			if (!TextUtils.isEmpty(leftPanel) || !TextUtils.isEmpty(rightPanel)) {
				hasSidePanels = true;
			}
		}

		if (customControls != null && customControls.containsKey("TABBAR_CONFIG")) {
			LinkedHashMap<String, Object> tabBarConfig = (LinkedHashMap<String, Object>) customControls
					.get("TABBAR_CONFIG");
			if (tabBarConfig != null && !tabBarConfig.isEmpty()) {
				if (tabBarConfig.containsKey("NIBS")) {
					nibs = (ArrayList<String>) tabBarConfig.get("NIBS");
				}
				// Any non-empty TABBAR_CONFIG turns the tab bar on, even one without NIBS.
				hasTabbar = true;
				if (tabBarConfig.containsKey("INITIAL_SELECTED_TAB")) {
					try {
						// Parsed with the default locale's number format and cut to an int, so "2"
						// gives 2. On a parse failure the index keeps its previous value, 0 at
						// first.
						selectedTabIndex = NumberFormat.getInstance(
								Locale.getDefault()).parse(
								String.valueOf(tabBarConfig
										.get("INITIAL_SELECTED_TAB"))).intValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (nibs != null && !nibs.isEmpty()) {
					// The index must be below the size of NIBS, or get throws. selectedTab stays
					// unset when NIBS is missing or empty.
					selectedTab = nibs.get(selectedTabIndex);
				}
				if (tabBarConfig.containsKey("BAR_IMAGE")) {
					barImage = (String) tabBarConfig.get("BAR_IMAGE");
				}
				if (tabBarConfig.containsKey("NORMAL_IMAGES")) {
					normalImages = (ArrayList<String>) tabBarConfig
							.get("NORMAL_IMAGES");
				}
				if (tabBarConfig.containsKey("HOVER_IMAGES")) {
					hoverImages = (ArrayList<String>) tabBarConfig
							.get("HOVER_IMAGES");
				}
				if (tabBarConfig.containsKey("tabbar_type")) {
					tabbarType = (String) tabBarConfig.get("tabbar_type");
				}
				if (tabBarConfig.containsKey("titles")) {
					tabTitles = (ArrayList<String>) tabBarConfig.get("titles");
				}
				if (tabBarConfig.containsKey("BAR_IMAGE")) {
					barImage = (String) tabBarConfig.get("BAR_IMAGE");
				}
			}
		}
	}

	/**
	 * Message and title are resolved through ResourceUtils with the provider from setActivity, so
	 * their result depends on one having been set. The icon is stored as raw text.
	 */
	private void applyLoadDialogConfig(LinkedHashMap<String, Object> config) {
		if (config.containsKey("WS_LOAD_DIALOG_MESSAGE")) {
			loadDialogMessage = ResourceUtils.getResolvedString(
					activity,
					String.valueOf(config.get("WS_LOAD_DIALOG_MESSAGE")));

		}
		if (config.containsKey("WS_LOAD_DIALOG_TITLE")) {
			loadDialogTitle = ResourceUtils.getResolvedString(
					activity,
					String.valueOf(config.get("WS_LOAD_DIALOG_TITLE")));

		}
		if (config.containsKey("WS_LOAD_DIALOG_ICON")) {
			loadDialogIcon = String.valueOf(config.get("WS_LOAD_DIALOG_ICON"));

		}
	}

	/**
	 * A config without BASE_URL keeps the earlier baseUrl. A set teldavo.base.url system property
	 * then replaces whichever value results.
	 */
	private void applyBaseUrlConfig(LinkedHashMap<String, Object> config) {
		if (config.containsKey("BASE_URL")) {
			baseUrl = String.valueOf(config.get("BASE_URL"));
		}
		// The setting teldavo.base.url points the app at a server on this machine (the local stand-in).
		baseUrl = System.getProperty("teldavo.base.url", baseUrl);
	}

	/**
	 * Stores the caller's map itself, not a copy, so later changes to it show through getConfig
	 * and getCustomControls.
	 */
	private void setConfig(LinkedHashMap<String, Object> config) {
		this.config = config;
	}

	public String getLoadDialogIcon() {
		return loadDialogIcon;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public LinkedHashMap<String, Object> getConfig() {
		return config;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getStatus() {
		return status;
	}

	public String getCameraKey() {
		return cameraKey;
	}

	/**
	 * Removes only the positions stored under the current cameraKey.
	 */
	public void clearCameraPositions() {
		this.cameraPositions.remove(cameraKey);
	}

	public boolean isTabletMode() {
		return tabletMode;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Returns the animation only when LEFT_PANEL is also configured and the animation text is
	 * non-empty; otherwise it returns an empty string.
	 */
	public String getLeftPanelAnimation() {
		return sidePanelConfig != null && sidePanelConfig.containsKey("LEFT_PANEL")
				&& sidePanelConfig.get("LEFT_PANEL_ANIMATION") != null
				&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
						.get("LEFT_PANEL_ANIMATION"))) ? String
				.valueOf(sidePanelConfig.get("LEFT_PANEL_ANIMATION")) : "";
	}

	/**
	 * Same rule as the left animation: RIGHT_PANEL must be present, else the result is empty.
	 */
	public String getRightPanelAnimation() {
		return sidePanelConfig != null && sidePanelConfig.containsKey("RIGHT_PANEL")
				&& sidePanelConfig.get("RIGHT_PANEL_ANIMATION") != null
				&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
						.get("RIGHT_PANEL_ANIMATION"))) ? String
				.valueOf(sidePanelConfig.get("RIGHT_PANEL_ANIMATION")) : "";
	}

	/**
	 * Returns the width as text only when LEFT_PANEL is configured; otherwise an empty string.
	 */
	public String getLeftPanelMaxWidth() {
		return sidePanelConfig != null && sidePanelConfig.containsKey("LEFT_PANEL")
				&& sidePanelConfig.get("LEFT_PANEL_MAXIMUM_WIDTH") != null
				&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
						.get("LEFT_PANEL_MAXIMUM_WIDTH"))) ? String
				.valueOf(sidePanelConfig.get("LEFT_PANEL_MAXIMUM_WIDTH")) : "";
	}

	/**
	 * Same rule as the left width, keyed on RIGHT_PANEL.
	 */
	public String getRightPanelMaxWidth() {
		return sidePanelConfig != null && sidePanelConfig.containsKey("RIGHT_PANEL")
				&& sidePanelConfig.get("RIGHT_PANEL_MAXIMUM_WIDTH") != null
				&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
						.get("RIGHT_PANEL_MAXIMUM_WIDTH"))) ? String
				.valueOf(sidePanelConfig.get("RIGHT_PANEL_MAXIMUM_WIDTH"))
				: "";
	}

	/**
	 * Unlike the panel getters, this depends only on IS_SHADOW_ENABLE and returns its text as is.
	 */
	public String getShadowEnabled() {
		return sidePanelConfig != null && sidePanelConfig.containsKey("IS_SHADOW_ENABLE")
				&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
						.get("IS_SHADOW_ENABLE"))) ? String.valueOf(sidePanelConfig
				.get("IS_SHADOW_ENABLE")) : "";
	}

	public String getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Two-level lookup, map id then marker id; null when either level is missing.
	 */
	public CameraPosition getCameraPosition(String key, String title) {
		LinkedHashMap<String, CameraPosition> map = cameraPositions.get(key);
		return (map != null) ? map.get(title) : null;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setScreenSize(int screenSize) {
		this.screenSize = screenSize;
	}

	public void setActivity(ContextProvider activity) {
		this.activity = activity;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * Replaces the whole marker map for mapID, so only the latest marker survives. Putting markers
	 * a and then b under the same map leaves a lookup of a returning null.
	 */
	public void putCameraPosition(String mapID, String markerIdentifier,
			CameraPosition position) {
		LinkedHashMap<String, CameraPosition> markerPositions = new LinkedHashMap<String, CameraPosition>();
		markerPositions.put(markerIdentifier, position);
		cameraPositions.put(mapID, markerPositions);
	}

	/**
	 * Only saves the notification fields to AppPreferences, under the keys getNotificationConfig
	 * reads; nothing is displayed here.
	 */
	public void showNotification(String messageTitle, String messageBody,
			String tickerText, String subtextMessage, int largeIcon,
			int smallIcon, boolean isSingleUpdate, ParametersHandler params) {
		AppPreferences preferences = AppPreferences
				.getInstance(getApplicationContext());
		preferences.saveString("TITLE_RESPONSE_KEY", messageTitle);
		preferences.saveString("MESSAGE_RESPONSE_KEY", messageBody);
		preferences.saveInt("LARGE_ICON_RESOURCE", largeIcon);
		preferences.saveInt("SMALL_ICON_RESOURCE", smallIcon);
		preferences.saveBoolean("IS_SINGLE_NOTIFICATION_UPDATE", isSingleUpdate);
		preferences.saveString("TICKER_TEXT_RESPONSE_KEY", tickerText);
		preferences.saveString("SUB_TEXT_RESPONSE_KEY", subtextMessage);
	}

	/**
	 * Order matters here. The config is stored before the layout step because getCustomControls
	 * reads the stored map, and the layout step runs before getCenterPanel because it fills
	 * sidePanelConfig.
	 */
	@SuppressWarnings("unchecked")
	public void applyConfig(LinkedHashMap<String, Object> config) {
		setConfig(config);
		applyBaseUrlConfig(config);
		applyLoadDialogConfig(config);
		applyLayoutConfig(config);
		// getCenterPanel gives the raw CENTER_PANEL name without the tablet suffix, and
		// currentPage is replaced only when that name is non-empty.
		String currentPage = getCenterPanel();
		if (!TextUtils.isEmpty(currentPage)) {
			setCurrentPage(currentPage);
		}

		LinkedHashMap<String, Object> appconfig = getConfig();
		// Each third-party value is copied only when its sub-map holds the needed entries. Twitter
		// and LI need both key and secret to be non-empty, while AdMob only needs its key to be
		// present.
		if (appconfig != null && appconfig.containsKey("THIRD_PARTY_CONFIG")) {
			thirdPartyConfig = (LinkedHashMap<String, Object>) appconfig
					.get("THIRD_PARTY_CONFIG");
			if (thirdPartyConfig != null) {
				if (thirdPartyConfig.containsKey("TWITTER_CONFIG")) {
					LinkedHashMap<String, Object> twitterConfig = (LinkedHashMap<String, Object>) thirdPartyConfig
							.get("TWITTER_CONFIG");
					if (twitterConfig != null
							&& twitterConfig.containsKey("OAUTH_CONSUMER_KEY")
							&& twitterConfig
									.containsKey("OAUTH_CONSUMER_SECRET")) {
						if (!TextUtils.isEmpty(String.valueOf(twitterConfig
								.get("OAUTH_CONSUMER_KEY")))
								&& !TextUtils.isEmpty(String
										.valueOf(twitterConfig
												.get("OAUTH_CONSUMER_SECRET")))) {
							twitterKey = String.valueOf(twitterConfig
									.get("OAUTH_CONSUMER_KEY"));
							twitterSecret = String.valueOf(twitterConfig
									.get("OAUTH_CONSUMER_SECRET"));
						}
					}
				}

				if (thirdPartyConfig.containsKey("GOOGLE+_CONFIG")) {
					LinkedHashMap<String, Object> googlePlusConfig = (LinkedHashMap<String, Object>) thirdPartyConfig
							.get("GOOGLE+_CONFIG");
					// Recomputed whenever GOOGLE+_CONFIG exists: true only for a non-null,
					// non-empty client id, and false otherwise, even if it was true before.
					googlePlusEnabled = googlePlusConfig != null
							&& !googlePlusConfig.isEmpty()
							&& googlePlusConfig.get("GOOGLE_PLUS_CLIENT_ID") != null
							&& !TextUtils
									.isEmpty(String
											.valueOf(googlePlusConfig
													.get("GOOGLE_PLUS_CLIENT_ID")));

				}
				if (thirdPartyConfig.containsKey("ADMOB_CONFIG")) {
					LinkedHashMap<String, Object> admobConfig = (LinkedHashMap<String, Object>) thirdPartyConfig
							.get("ADMOB_CONFIG");
					if (admobConfig != null
							&& !admobConfig.isEmpty()
							&& admobConfig
									.containsKey("ADMOB_API_KEY")) {
						admobKey = String.valueOf(admobConfig
								.get("ADMOB_API_KEY"));
					}

				}

				if (thirdPartyConfig.containsKey("LI_CONFIG")) {
					LinkedHashMap<String, Object> liConfig = (LinkedHashMap<String, Object>) thirdPartyConfig
							.get("LI_CONFIG");
					if (liConfig != null && liConfig.containsKey("LI_API_KEY")
							&& liConfig.containsKey("LI_SECRET_KEY")) {
						if (!TextUtils.isEmpty(String.valueOf(liConfig
								.get("LI_API_KEY")))
								&& !TextUtils.isEmpty(String.valueOf(liConfig
										.get("LI_SECRET_KEY")))) {
							liApiKey = String.valueOf(liConfig
									.get("LI_API_KEY"));
							liSecretKey = String.valueOf(liConfig
									.get("LI_SECRET_KEY"));
						}
					}
				}

			}

		}

		LinkedHashMap<String, Object> customControls = getCustomControls();
		if (customControls != null && customControls.containsKey("ALERT_CONFIG")) {
			alertConfig = (LinkedHashMap<String, Object>) customControls
					.get("ALERT_CONFIG");
		}
		// The value is uppercased before the ToggleValue.valueOf lookup, so "on" looks up "ON",
		// and the getValue result becomes the page title.
		if (config.containsKey("REQUIRED_LOCALIZATION")) {
			setPageTitle(String.valueOf(ToggleValue.valueOf(
					String.valueOf(config.get("REQUIRED_LOCALIZATION"))
							.toUpperCase()).getValue()));
		}

		if (config != null && config.containsKey("IMAGE_CACHE_CONFIG")) {
			LinkedHashMap<String, Object> imageConfig = (LinkedHashMap<String, Object>) config
					.get("IMAGE_CACHE_CONFIG");
			// NUMBER_OF_DAYS is parsed as a long, so a non-numeric value throws out of
			// applyConfig. A value of "7" re-creates the image loader with a seven-day disk cache.
			if (imageConfig.containsKey("NUMBER_OF_DAYS")
					&& !TextUtils.isEmpty(String.valueOf(imageConfig
							.get("NUMBER_OF_DAYS")))) {
				imageCacheDays = Long.parseLong(String.valueOf(imageConfig
						.get("NUMBER_OF_DAYS")));
				initImageLoaderWithCache(this, imageCacheDays);
			}

		}

	}

	public void setUseCustomConfig(boolean useCustomConfig) {
		this.useCustomConfig = useCustomConfig;
	}

	public int getScreenSize() {
		return screenSize;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The custom file is used only when the flag is on and a file name is set; otherwise the
	 * bundled AppConfig.json asset is read. Only the first element of the parsed list is applied.
	 * A null or empty list, or an empty first map, changes nothing.
	 */
	public void loadConfig(Context context) {
		tabItems = new ArrayList<String>();
		jsonConfig = new JSONObject();
		ArrayList<Object> list = null;
		if (useCustomConfig && !TextUtils.isEmpty(customConfigFile)) {
			list = loadResourceList(context, customConfigFile);
		} else {
			list = loadConfigList(context, "AppConfig.json");
		}
		if (list != null && list.size() > 0) {
			LinkedHashMap<String, Object> config = (LinkedHashMap<String, Object>) list
					.get(0);
			if (config != null && config.size() > 0 && config != null
					&& !config.isEmpty()) {
				applyConfig(config);
			}
		}
	}

	/**
	 * Works like loadConfig but takes the context from the provider, and it clears configLoaded
	 * when no list is read. An empty first map leaves configLoaded as it was.
	 */
	public void loadConfigFromActivity(ContextProvider activity) {
		tabItems = new ArrayList<String>();
		jsonConfig = new JSONObject();
		ArrayList<Object> list = null;
		if (useCustomConfig && !TextUtils.isEmpty(customConfigFile)) {
			list = loadResourceList(activity.getContext(), customConfigFile);
		} else {
			list = loadConfigList(activity.getContext(), "AppConfig.json");
		}
		if (list != null && list.size() > 0) {
			LinkedHashMap<String, Object> config = (LinkedHashMap<String, Object>) list
					.get(0);
			if (config != null && config.size() > 0 && config != null
					&& !config.isEmpty()) {
				applyConfig(config);
			}
		} else {
			configLoaded = false;
		}
	}

	public void setCustomConfigFile(String customConfigFile) {
		this.customConfigFile = customConfigFile;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The map is built from AppPreferences only when the cache is null or empty. After that the
	 * same map is returned, so later showNotification saves do not appear here. Missing entries
	 * default to empty text, 0 or false.
	 */
	public LinkedHashMap<String, Object> getNotificationConfig() {
		if (notificationConfig == null || notificationConfig.isEmpty()) {
			notificationConfig = new LinkedHashMap<String, Object>();
			AppPreferences preferences = AppPreferences
					.getInstance(getApplicationContext());
			notificationConfig.put("TITLE_RESPONSE_KEY",
					preferences.getString("TITLE_RESPONSE_KEY", ""));
			notificationConfig.put("MESSAGE_RESPONSE_KEY",
					preferences.getString("MESSAGE_RESPONSE_KEY", ""));
			notificationConfig.put("LARGE_ICON_RESOURCE",
					preferences.getInt("LARGE_ICON_RESOURCE", 0));
			notificationConfig.put("SMALL_ICON_RESOURCE",
					preferences.getInt("SMALL_ICON_RESOURCE", 0));
			notificationConfig.put("IS_SINGLE_NOTIFICATION_UPDATE",
					preferences.getBoolean("IS_SINGLE_NOTIFICATION_UPDATE",
							false));
			notificationConfig.put("TICKER_TEXT_RESPONSE_KEY",
					preferences.getString("TICKER_TEXT_RESPONSE_KEY", ""));
			notificationConfig.put("SUB_TEXT_RESPONSE_KEY",
					preferences.getString("SUB_TEXT_RESPONSE_KEY", ""));
		}

		return notificationConfig;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setTabletMode(boolean tabletMode) {
		this.tabletMode = tabletMode;
	}

	public String getTwitterKey() {
		return twitterKey;
	}

	public void setCameraKey(String cameraKey) {
		this.cameraKey = cameraKey;
	}

	public String getTwitterSecret() {
		return twitterSecret;
	}

	public String getLiApiKey() {
		return liApiKey;
	}

	public String getLiSecretKey() {
		return liSecretKey;
	}

	public String getAdmobKey() {
		return admobKey;
	}

	public LinkedHashMap<String, Object> getAlertConfig() {
		return alertConfig;
	}

	public ArrayList<String> getNibs() {
		return nibs;
	}

	public ArrayList<String> getTabTitles() {
		return tabTitles;
	}

	public ArrayList<String> getNormalImages() {
		return normalImages;
	}

	public ArrayList<String> getHoverImages() {
		return hoverImages;
	}

	public String getBarImage() {
		return barImage;
	}
	
	
	public String getRightPanel() {
		return rightPanel;
	}

	/**
	 * The default loader is set up before loadConfig so that an IMAGE_CACHE_CONFIG can replace it.
	 * Any config failure is printed, and the app runs with whatever fields were set before the
	 * failure.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		try {
			loadConfig(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Reads CENTER_PANEL straight from sidePanelConfig, so on tablets it differs from the suffixed
	 * centerPanel field.
	 */
	public String getCenterPanel() {
		return sidePanelConfig != null
				&& sidePanelConfig.containsKey("CENTER_PANEL")
				&& !TextUtils.isEmpty(String.valueOf(sidePanelConfig
						.get("CENTER_PANEL"))) ? String
				.valueOf(sidePanelConfig.get("CENTER_PANEL")) : "";
	}

	/**
	 * Resolves the stored right panel name, tablet suffix included, through the provider from
	 * setActivity; returns 0 when no name is set.
	 */
	public int getRightPanelLayoutId() {
		return !TextUtils.isEmpty(getRightPanel()) ? ResourceUtils
				.getLayoutId(activity, getRightPanel()) : 0;
	}

	public String getLeftPanel() {
		return leftPanel;
	}

	/**
	 * Same lookup as the right panel, for the stored left panel name.
	 */
	public int getLeftPanelLayoutId() {
		return !TextUtils.isEmpty(getLeftPanel()) ? ResourceUtils
				.getLayoutId(activity, getLeftPanel()) : 0;
	}

	/**
	 * Null when either CUSTOM_CONTROLS_CONFIG or its DEFAULT_PAGE_CONFIG entry is missing.
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashMap<String, Object> getDefaultPageConfig() {
		LinkedHashMap<String, Object> customControls = getCustomControls();
		return customControls != null
				&& customControls.containsKey("DEFAULT_PAGE_CONFIG") ? (LinkedHashMap<String, Object>) customControls
				.get("DEFAULT_PAGE_CONFIG") : null;
	}

	/**
	 * Null when either CUSTOM_CONTROLS_CONFIG or its SPLASH_SCREEN_CONFIG entry is missing.
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashMap<String,Object> getSplashScreenConfig() {
		LinkedHashMap<String, Object> customControls = getCustomControls();
		return customControls != null
				&& customControls.containsKey("SPLASH_SCREEN_CONFIG") ? (LinkedHashMap<String, Object>) customControls
				.get("SPLASH_SCREEN_CONFIG") : null;
	}

	public int getSelectedTabIndex() {
		return selectedTabIndex;
	}
	
	public boolean hasSidePanels(){
		return hasSidePanels;
	}
	
	public boolean hasTabbar(){
		return hasTabbar;
	}

	
	public String getLoadDialogTitle() {
		return loadDialogTitle;
	}

	public String getLoadDialogMessage() {
		return loadDialogMessage;
	}

	public void setGcmEnabled(boolean gcmEnabled) {
		this.gcmEnabled = gcmEnabled;
	}

	/**
	 * The GCM project number from the config (GCM_PROJECT_ID), which is the sender id GCM
	 * registers with.
	 */
	public void setGcmProjectId(String gcmProjectId) {
		this.gcmProjectId = gcmProjectId;
	}

	/**
	 * Returns the value stored by setGcmProjectId, which is empty text by default.
	 */
	public String getGcmSenderId() {
		return gcmProjectId;
	}

	public void setScreenDensity(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	/**
	 * The activity set with setActivity, or null before one is set.
	 */
	@Override
	public Activity getActivity() {
		return activity != null ? activity.getActivity() : null;
	}

	/**
	 * The inflater is bound to the application context, not to an activity.
	 */
	@Override
	public LayoutInflater getInflater() {
		return LayoutInflater.from(this);
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * The image options of the activity set with setActivity; before one is set, options that only
	 * cache.
	 */
	@Override
	public DisplayImageOptions createLoader(int defaultImage, int errorImage, int loadingImage) {
		return activity != null ? activity.createLoader(defaultImage, errorImage, loadingImage)
				: new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
