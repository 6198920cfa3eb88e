/*
 * Provides a WebView-based UI control that is configured from XML attributes in the res-auto
 * namespace and that shows either a remote page, an HTML asset file or a raw HTML string. The
 * constructor reads those attributes, builds a SwipeRefreshLayout child, applies WebView settings
 * and may load an initial asset page or HTTP(S) address. setData later chooses between URL
 * loading, which shows a progress dialog and attaches a link-routing WebViewClient, and HTML
 * loading through initHtmlConfiguraiton. The data field is shared by setData, the pull-to-refresh
 * listener, getData and getMapData, so it always holds whatever was last loaded or stored.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressLint("SetJavaScriptEnabled")
public class HBWebView extends WebView implements ICommonControlWork,
	IPullRefreshCommonHandler {
    /**
     * Tag prefix for every Logger.error call in this class.
     */
    private static final String LOG = HBWebView.class.getName();
    
    /**
     * Names of the boolean and string attributes read from the res-auto namespace in the
     * constructor.
     */
    private static final String SHOULD_OPEN_LINK_EXTERNAL_BROWSER = "shouldOpenLinkInExternalBrowser";
    private static final String PULL_REFRESH_COLOR_CODES = "setPullRefreshColors";
    private static final String PULL_TO_REFRESH_ENABLE = "isPullToRefreshEnable";
    private static final String IS_DYNAMIC_HEIGHT = "isDynamicHeight";
    public static final int CONTROL_TYPE_ID = 38;
    private static final String HTML_CONTENT_DATA = "setDataAsHTMLContent";
    private static final String ISDATASTARTSWITHHTMLTAG = "isdatastartswithhtmltag";
    private static final String ASSETS_FILE_NAME = "setAssetsFileName";
    private static final String BACKGROUND_TRANSPARENT = "setBackgroundTransparent";
    private static final String START_GOOGLE_PDF = "startGooglePDF";

    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlDetails clsControlDetails;
    private LinkedHashMap<String, Object> mapData;
    private HBBaseActivity baseActivity;
    private IListItemControlCallback listIListItemControlCallback;
    private boolean shouldOpenLinkInExternalBrowser;
    private boolean htmlDataContent;
    private boolean datastartwithhtmltag;
    private String assetsFileName = "";
    private boolean backgroundTransparent;
    private boolean startGooglePDF;
    private String strPackageName;
    private String pullRefreshColor = "";
    private boolean pullToRefreshEnable = false;
    private boolean dynamicHeight = false;
    private AttributeHandler clsAttributeHandler;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Prefix for a document-viewer URL; setData appends the URL-encoded target address when
     * startGooglePDF is set.
     */
    private String googlePDFUrl = "https://docs.google.com/gview?embedded=true&url=";
    /**
     * Last loaded URL or HTML; the refresh listener reloads it and getData returns it.
     */
    String data = "";
    /**
     * Progress dialog replaced on each URL load in setData; the WebViewClient callbacks read this
     * field, so they act on the newest dialog.
     */
    ProgressDialog pd;
    /**
     * Always this same view, assigned in the constructor before any load uses it.
     */
    WebView hbwebview;
    Context context;

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public HBWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Every setup step sits inside one try block, so a failure such as a context that is not a
		// ContextProvider or a view without a resource id is only logged, and later steps are
		// skipped.
		try {
		    ContextProvider contextProvider = (ContextProvider) context;

		    // Namespace used for every getAttribute call below.
		    strPackageName = "http://schemas.android.com/apk/res-auto";

		    clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);

		    clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);
		    setSwipeRefreshLayout(new SwipeRefreshLayout(contextProvider.getContext(), attrs));
		    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		    getSwipeRefreshLayout().setLayoutParams(layoutParams);

		    // The refresh layout is added as a child view of the WebView itself, filling it.
		    addView(getSwipeRefreshLayout());

		    hbwebview = this;

		    setPullToRefreshEnable(attrs.getAttributeBooleanValue(strPackageName, PULL_TO_REFRESH_ENABLE, false));
		    setDynamicHeight(attrs.getAttributeBooleanValue(strPackageName, IS_DYNAMIC_HEIGHT, false));
		    if (isPullToRefreshEnable()) {
			getSwipeRefreshLayout().setEnabled(true);

			// Colors come from a single string attribute; getPullRefresColors falls back to four
			// defaults when it is missing or malformed.
			setPullRefreshColor(attrs.getAttributeValue(strPackageName, PULL_REFRESH_COLOR_CODES));
			int[] arrayOfPullRefresh = getPullRefresColors(getPullRefreshColor());
			getSwipeRefreshLayout().setColorSchemeColors(arrayOfPullRefresh[0], arrayOfPullRefresh[1], arrayOfPullRefresh[2], arrayOfPullRefresh[3]);
			getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			    // Default refresh action: stop the spinner at once, then reload data as a URL if
			    // it is a valid URL, else as HTML resolved against the assets folder. Empty data
			    // does nothing.
			    @Override
			    public void onRefresh() {
				getSwipeRefreshLayout().setRefreshing(false);
				if (!TextUtils.isEmpty(data)) {
				    if (URLUtil.isValidUrl(data)) {
					hbwebview.loadUrl(data);
				    } else {
					hbwebview.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
				    }
				}
			    }
			});
		    } else {
			getSwipeRefreshLayout().setEnabled(false);
		    }

		    setBackgroundTransparent(attrs.getAttributeBooleanValue(strPackageName, BACKGROUND_TRANSPARENT, false));
		    setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue(strPackageName, SHOULD_OPEN_LINK_EXTERNAL_BROWSER, false));
		    setHtmlDataContent(attrs.getAttributeBooleanValue(strPackageName, HTML_CONTENT_DATA, false));
		    setDatastartwithhtmltag(attrs.getAttributeBooleanValue(strPackageName, ISDATASTARTSWITHHTMLTAG, false));
		    // May be null when the attribute is absent; TextUtils.isEmpty below treats null as
		    // empty.
		    assetsFileName = attrs.getAttributeValue(strPackageName, ASSETS_FILE_NAME);
		    setStartGooglePDF(attrs.getAttributeBooleanValue(strPackageName, START_GOOGLE_PDF, false));

		    hbwebview.getSettings().setJavaScriptEnabled(true);
		    hbwebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		    hbwebview.getSettings().setAllowFileAccess(true);
		    hbwebview.getSettings().setDefaultTextEncodingName("utf-8");
		    // API 11 and up also gets content access and software rendering.
		    if (Build.VERSION.SDK_INT >= 11) {
			hbwebview.getSettings().setAllowContentAccess(true);
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }
		    if (!TextUtils.isEmpty(assetsFileName)) {
			data = "file:///android_asset/" + assetsFileName + ".html";
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			    hbwebview.loadUrl(data);
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			    setBackgroundColor(0x00000000);
			    hbwebview.loadUrl(data);
			} else {
			    setBackgroundColor(Color.argb(1, 0, 0, 0));
			    hbwebview.loadUrl(data);
			}
		    }

		    // Because hbwebview is this view, this fully transparent color replaces any background
		    // set in the asset branch above.
		    hbwebview.setBackgroundColor(Color.argb(0, 0, 0, 0));
		    controlCommonUtils = new ControlCommonUtils(this.context, this, HBWebView.CONTROL_TYPE_ID, clsCommonHbControlDetails);
		    controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());

		    // Only an http or https hbData value is loaded at construction; any other hbData is
		    // left unloaded here.
		    if (!TextUtils.isEmpty(clsCommonHbControlDetails.getHbData())
			    && (URLUtil.isHttpsUrl(clsCommonHbControlDetails.getHbData()) || URLUtil.isHttpUrl(clsCommonHbControlDetails.getHbData()))) {
			setData(clsCommonHbControlDetails.getHbData(), null);
		    }

		    // A normal-state color takes precedence; the image attribute is used only when no
		    // color is given.
		    if (!TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, "setNormalStateColor"))) {
			hbwebview.setBackgroundColor(ResourceUtils.parseColor(contextProvider,
				attrs.getAttributeValue(strPackageName, "setNormalStateColor")));
		    } else if (!TextUtils.isEmpty(attrs.getAttributeValue(strPackageName, "setNormalStateImage"))) {
			hbwebview.setBackgroundResource(ResourceUtils.getDrawableId(contextProvider, attrs.getAttributeValue(strPackageName, "setNormalStateImage")));
		    }
		} catch (Exception e) {
		    Logger.error(LOG+" HBWebView ", e.getMessage());
		}
	}

    /**
     * Returns four colors for the refresh spinner. Defaults are red, blue, green and yellow. Only
     * when the split yields exactly four tokens are they parsed, and an empty token keeps the
     * default at its position. For example, "a|||b" gives two tokens, so all defaults stay.
     */
    private int[] getPullRefresColors(String str) {
	int[] arrayOfPullRefresh = new int[] { Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW };
	// expects exactly four colours separated by "|||"
	if (!TextUtils.isEmpty(str) && str.contains("|||")) {
	    String[] strTokens = ArrayUtils.split("|||", str);
	    if (strTokens != null && strTokens.length == 4) {
		int i = 0;
		for (String strToken : strTokens) {
		    if (!TextUtils.isEmpty(strToken)) {
			arrayOfPullRefresh[i] = ResourceUtils.parseColor((ContextProvider) this.context, strToken);
		    }
		    i++;
		}
	    }
	}
	return arrayOfPullRefresh;
    }
    
    /**
     * Loads HTML with the assets folder as base URL, so relative links and images resolve there.
     * Unless the data is flagged as already starting with an HTML tag, htmlData is first wrapped
     * by MediaUtils.wrapHtml and stored back into data.
     */
    private void initHtmlConfiguraiton(String htmlData){
	if (!isDatastartwithhtmltag()) {
	    data = MediaUtils.wrapHtml(htmlData);
	}
	if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	    hbwebview.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
	} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    setBackgroundColor(0x00000000);
	    hbwebview.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
	} else {
	    setBackgroundColor(Color.argb(1, 0, 0, 0));
	    hbwebview.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
	}
    }

    @Override
    public void addAnimation(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5) {

    }

    @Override
    public void changeObjectProperty(PropertyKey key, String viewid, String value, ArrayList<Object> arrValue) {
	// TOGGLE_VISIBILITY uses isShown, which also checks ancestors, so a view whose parent is
	// hidden is set VISIBLE rather than GONE. HBDATA only stores the value and does not reload.
	// Unhandled keys go to controlCommonUtils.
	switch (key) {
	case TOGGLE_VISIBILITY:
	    if (isShown()) {
		setVisibility(GONE);
	    } else {
		setVisibility(VISIBLE);
	    }
	    break;
	case VALUE:
	    setData(value, clsControlDetails);
	    break;
	case HBDATA:
	    getCommonHbControlDetails().setHbData(value);
	    break;
	default:
	    controlCommonUtils.changeObjectProperty(key, value);
	    break;
	}
    }

    @Override
    public HBBaseActivity getBaseActivity() {
	return baseActivity;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
	return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
	return this;
    }

    @Override
    public String getData() {
	return data;
    }

    @Override
    public Object getDataFromControl() {
	return getData();
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
	return listIListItemControlCallback;
    }

    /**
     * Creates the map on first use, then on every call overwrites the entry for this control's ID
     * text with the current data, so the map always reflects the latest content.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
	if (mapData == null) {
	    setMapData(new LinkedHashMap<String, Object>());
	}
	mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
	return mapData;
    }

    public String getPullRefreshColor() {
	return pullRefreshColor;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
	return swipeRefreshLayout;
    }

    public boolean isBackgroundTransparent() {
	return backgroundTransparent;
    }

    public boolean isDatastartwithhtmltag() {
	return datastartwithhtmltag;
    }

    public boolean isDynamicHeight() {
	return dynamicHeight;
    }

    public boolean isHtmlDataContent() {
	return htmlDataContent;
    }

    @Override
    public boolean isPullRefhresIsRefreshing() {
	// Reports the spinner state of the internal refresh layout.
	return getSwipeRefreshLayout().isRefreshing();
    }

    public boolean isPullToRefreshEnable() {
	return pullToRefreshEnable;
    }

    public boolean isStartGooglePDF() {
	return startGooglePDF;
    }

    /**
     * With dynamic height the page is measured against a very large AT_MOST bound, so content
     * height decides the size. That height is then written into the layout params, letting a
     * scrolling parent size the view to the whole page.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	if (isDynamicHeight()) {
	    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(16777215, MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
	    ViewGroup.LayoutParams layoutParams = getLayoutParams();
	    layoutParams.height = getMeasuredHeight();
	    hbwebview.setLayoutParams(layoutParams);
	    setLayoutParams(layoutParams);
	} else {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    }

    @Override
    public void removeAnimation(String arg0, String arg1, String arg2, String arg3, String arg4) {

    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
	this.backgroundTransparent = backgroundTransparent;
    }

    @Override
    public void setBaseActivity(HBBaseActivity baseActivity) {
	this.baseActivity = baseActivity;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
	this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    /**
     * A null or "null" (any case) value leaves data unchanged. The URL test checks the argument
     * rather than data, so such input takes the HTML branch and reloads the previous data.
     */
    @Override
    public void setData(String data, ControlDetails clsControlDetails) {
	try {
	    if (data != null && !data.equalsIgnoreCase("null")) {
		this.data = data;
	    }
	    // The URL path is used only when the control is not flagged for HTML content and the
	    // argument is http or https. Any earlier dialog is dismissed so that only one exists.
	    if (!isHtmlDataContent() && (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data))) {
		if (pd != null) {
		    pd.dismiss();
		}
		pd = new ProgressDialog(context);
		pd.setMessage("Loading...");
		if (isStartGooglePDF()) {
		    this.data = googlePDFUrl + URLEncoder.encode(data, "UTF-8");
		} else if (!TextUtils.isEmpty(assetsFileName)) {
		    this.data = "file:///android_asset/" + assetsFileName + ".html";
		}
		hbwebview.loadUrl(this.data);
		hbwebview.setWebViewClient(new WebViewClient() {
		    
		    // Both branches return true, so the WebView never handles a link itself: it is either
		    // reloaded in this view or handed to an ACTION_VIEW intent. A missing handler app is
		    // only logged.
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			if (!shouldOpenLinkInExternalBrowser()) {
			    view.loadUrl(url);
			    flag = true;
			} else {
			    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    try {
				context.startActivity(in);
			    } catch (ActivityNotFoundException e) {
				Logger.error(LOG, e.getMessage());
			    }
			    flag = true;
			}
			return flag;
		    }

		    // The dialog is shown when a page starts and dismissed when it finishes or reports an
		    // error.
		    @Override
		    public void onPageFinished(WebView view, String url) {
			pd.dismiss();
			super.onPageFinished(view, url);
		    }

		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pd.show();
			super.onPageStarted(view, url, favicon);
		    }

		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			pd.dismiss();
			super.onReceivedError(view, errorCode, description, failingUrl);
		    }
		});
	    } else {
		initHtmlConfiguraiton(this.data);
	    }

	    // The loaded data is saved as form state under this control's ID text on the top screen,
	    // and on its main fragment when one exists, so the content can be restored later.
	    FormPayload payload = new FormPayload();
	    if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
		payload.text = this.data;
		getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
		if (getBaseActivity().getTopScreen().getMainFragment() != null) {
		    getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
		}
	    }
	} catch (Exception e) {
	    Logger.error(LOG, e.getMessage());
	}
    }

    public void setDatastartwithhtmltag(boolean datastartwithhtmltag) {
	this.datastartwithhtmltag = datastartwithhtmltag;
    }

    public void setDynamicHeight(boolean isDynamicHeight) {
	this.dynamicHeight = isDynamicHeight;
    }

    public void setHtmlDataContent(boolean htmlDataContent) {
	this.htmlDataContent = htmlDataContent;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback iListItemControlcallback) {
	this.listIListItemControlCallback = iListItemControlcallback;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
	this.mapData = mapData;
    }

    /**
     * Replaces the reload listener the constructor set when pull-to-refresh is enabled.
     */
    @Override
    public void setOnRefreshCommonListener(SwipeRefreshLayout.OnRefreshListener pullListener) {
	getSwipeRefreshLayout().setOnRefreshListener(pullListener);
    }

    @Override
    public void setOnRefreshCompleted(boolean isCompleted) {
	    // The flag is inverted: passing true stops the spinner, passing false shows it.
	    getSwipeRefreshLayout().setRefreshing(!isCompleted);	
    }

    public void setPullRefreshColor(String pullRefreshColor) {
	this.pullRefreshColor = pullRefreshColor;
    }

    public void setPullToRefreshEnable(boolean enable) {
	this.pullToRefreshEnable = enable;
    }

    public void setShouldOpenLinkInExternalBrowser(boolean shouldOpenLinkInExternalBrowser) {
	this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
    }

    public void setStartGooglePDF(boolean startGooglePDF) {
	this.startGooglePDF = startGooglePDF;
    }

    @Override
    public void setStateColors(String arg0, String arg1, String arg2, String arg3, String arg4) {

    }

    @Override
    public void setStateImages(String arg0, String arg1, String arg2, String arg3, String arg4) {

    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
	this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Read by the WebViewClient for every link, so changing it affects pages already loaded.
     */
    public boolean shouldOpenLinkInExternalBrowser() {
	return shouldOpenLinkInExternalBrowser;
    }

}
