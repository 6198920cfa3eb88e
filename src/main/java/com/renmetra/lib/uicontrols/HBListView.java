/*
 * Android list control whose behaviour comes from custom XML attributes read once in the
 * constructor. setData sorts a list of row maps, builds a new HBBaseAdapter around it and writes
 * the list back into the screen's ControlWidget registry. changeObjectProperty is the runtime
 * entry point for reloading, sorting, deleting, selecting and editing rows. With section headers
 * on, setAdapter wraps the adapter in SectionAdapterWrapper, and onScroll/scrollChanged,
 * dispatchDraw and onTouchEvent share headerBottomPosition to draw a pinned header and treat taps
 * on it as clicks. Load-more paging uses a footer built by addBottmData, shown or hidden from a
 * token in the first row; setCitListView must come before setBaseActivity, which reads
 * citlistview's control details.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.adapter.HBBaseAdapter;
import com.renmetra.lib.adapter.HBSectionedAdapter;
import com.renmetra.lib.adapter.RowAdapter;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.ListSearcher;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class store all properties for HBListView
 */
public class HBListView extends CITAnimListView implements AbsListView.OnScrollListener, ICommonControlWork, IListCollectionControlWork,
        ILoadMoreCommonHandler {

    /**
     * Holds the controll type ID for the List View.
     */
    public static final int CONTROL_TYPE_ID = 22;
    /**
     * Variables used as keys for various properties
     */
    private static final String LIST_ITEM_LAYOUT_NAME = "hbCellViewId";
    /**
     * Attribute naming the multiple-selection view; when it resolves to a non-empty value it takes
     * precedence over the single-selection attribute and the selection type becomes MULTIPLE.
     */
    private static final String HB_MULTIPLE_SELETION_VIEW_ID = "hbMutipleSeletionViewId";
    private static final String HB_SINGLE_SELETION_VIEW_ID = "hbSingleSeletionViewId";
    /**
     * Attribute naming a layout that addBottmData inflates into the load-more footer in place of
     * the default button and spinner.
     */
    private static final String HB_LOAD_MORE_VIEW = "hbPageLoadViewId";
    /**
     * Key looked up in the first row's map by loadMoreDisplay to decide whether another page
     * exists; when this attribute is empty the constructor skips the other load-more attributes
     * and showHideLoadMoreData does nothing.
     */
    private static final String SET_LOAD_MORE_DATA_KEY = "hbPageTokenId";
    private static final String SET_LOAD_MORE_TEXT = "setLoadMoreText";
    private static final String SET_LOAD_MORE_TEXT_COLOR = "setLoadMoreTextColor";
    private static final String SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
    private static final String SET_LOAD_MORE_FONT = "setLoadMoreTextFont";
    /**
     * Layout name for the long-press overlay; when non-empty, setData installs the long-press
     * listener and onScroll clears the adapter's overlay row once it scrolls out of view.
     */
    private static final String LONG_PRESS_OVER_LAYER_VIEW_NIB_NAME = "hbOverLayerViewId";
    private static final String HB_SELETECTED_VIEW_KEY = "hbSelectedViewKey";
    /**
     * Comma-separated row keys; setMultiSelectionKeysJSON splits them into
     * multipleSelectionKeysList, which getJSONData uses to pick fields from each row.
     */
    private static final String HB_MULTIPLE_SELECTED_VIEW_KEYS = "hbMultipleSelectionKeys";
    private static final String HB_MULTIPLE_SELECTED_SESSION_KEYS= "hbMultipleSelectionSessionKey";
	
	/**
	 * Row field used by setData to sort the list, but only when sorting is not turned off and
	 * neither section mode is on.
	 */
	private static final String HB_SORTING_KEY = "hbSortingKey";
	/**
	 * Stored by setDataFileName and handed back by getHbdataSourceKey; this class does not read
	 * the file itself.
	 */
	private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
	/**
	 * Odd/Even rows
	 */
	private static final String ODD_EVEN_ROW_BACKGROUND_DRAWABLE = "setOddEvenRowBackgroundDrawable";
	/**
	 * Row background color attribute, stored through setOddRowBackgroundColor and exposed by
	 * getOddRowBackgroundColor.
	 */
	private static final String ODD_EVEN_ROW_BACKGROUND_COLOR = "setOddEvenBackgroundColor";
	/**
	 * No records view id 
	 */
	private static final String EMPTY_LISTVIEW_VIEW_ID = "hbNoRecordsViewId";
	
    /**
     * List view top bottom background mask properties 
     */
    private static final String IS_FADE_COLOR_ENABLE = "hbAlwaysShowMask";
    /**
     * Color string parsed into topbottomshadowcolor, which getSolidColor returns, so the top and
     * bottom fading edges are drawn in this color.
     */
    private static final String SET_FADING_EDGE_COLOR = "setFadeColor";
    /**
     * Read as an int (default 1) and passed unchanged to setFadingEdgeLength, so it is a length in
     * pixels rather than a multiplier.
     */
    private static final String GRADIENT_LENGTH_FACTOR = "gradientLengthFactor";
    
	/**
	 * Load more property.
	 */
	private static final String IS_INTERACTION_NEED_FOR_PAGE_LOAD = "isInteractionNeedForPageLoad";
	/**
	 * When true, onMeasure gives the list an effectively unbounded height so every row is measured
	 * and the list takes its full content height.
	 */
	private static final String DYANAMIC_HEIGHT = "isDynamicHeight";
	/**
	 * The attribute named isSortingNotRequired: true here means setData does not sort by
	 * hbSortingKey.
	 */
	private static final String IS_SORTING_ENABLE = "isSortingNotRequired";
	private static final String SECTION_HEAD_COLOR = "hbSectionalHeadColor";
	private static final String SECTION_HEAD_FONT_COLOR = "hbSectionalHeadTextColor";
	private static final String SECTION_HEAD_IMAGE = "hbSectionalHeadBGImage";
	private static final String SECTION_INDEX_BAR_COLOR = "setSectionIndexBarColor";
	private static final String SECTION_INDEX_TEXT_COLOR = "setSectionIndexTextColor";
	private static final String SECTION_INDEX_HIGHLIGHTED_TEXT_COLOR = "setSectionIndexHighlightedTextColor";
	/**
	 * Layout name that initFooterView inflates as a footer holding its own controls, each wired to
	 * the screen's event handler.
	 */
	private static final String SET_FOOTER_VIEW = "setFotterLayoutName";
	private static final String SECTION_HEAD_SINGLE = "hbSectionHeadSingle";
	private static final String SECTION_SHOW_REQUIRED_CHARACTERS_ONLY = "isShowRequiredIndex";
	/**
	 * Master switch for the pinned-header mode; setAdapter, dispatchDraw, onTouchEvent, onScroll,
	 * setOnScrollListener and the divider setters all branch on it.
	 */
	private static final String SECTION_HEADER_ENABLE = "isSectionHeader";
	/**
	 * Fills isFixedHeaders; when true, scrollChanged tracks the section header of the first
	 * visible row and dispatchDraw paints it pinned at the top.
	 */
	private static final String SET_HEADER_SCROLLABLE = "isFixedHeader";
	private static final String SECTION_SIDEBAR_FONT_TYPE = "setSideBarFontType";
	private static final String SECTION_SELECTED_SIDEBAR_SECTION_FONT_TYPE = "setSelectedSideBarFontType";
	private static final String SECTION_HEAD_FONT_TYPE = "hbSectionalHeadFontType";
	/**
	 * Layout name for section headers, stored by setSectionHeaderLayoutName for callers to read
	 * through its getter.
	 */
	private static final String SET_SECTION_HEADER_LAYOUT = "hbSectionHeaderViewId";

	/** Used as a short hand for debugging */
	private static final String LOG = HBListView.class.getName();

	/**
	 * Index of android.R.attr.dividerHeight in ATTRS; the two index constants must follow the
	 * order of that array.
	 */
	private static final int ATTRS_dividerHeight = 0;
	/**
	 * Index of android.R.attr.listDivider in ATTRS.
	 */
	private static final int ATTRS_listDivider = 1;
	// Keeps a reference to the attributes
	private static final int[] ATTRS = new int[] { android.R.attr.dividerHeight,
		android.R.attr.listDivider };
	
	/**
	 * Flag indicating whether item is to be animated or nor. EnableAnimation
	 * property to animate the view on screen.
	 */
	private boolean enableAnimation = false;

	/** Holds the parent activity */
	private HBBaseActivity baseActivity;

	/**
	 * Adapter built by setData or set by setAdapterHBBase; null until then, and most selection,
	 * load-more and overlay code checks it before use.
	 */
	private HBBaseAdapter clsHBBaseadapter;
	/**
	 * Control details of the top screen, taken in setBaseActivity and passed to every
	 * HBBaseAdapter that setData creates.
	 */
	private ControlDetails clsDetails;
	/**
	 * This list's own ControlWidget from the top screen's registry; setData also reads its
	 * hbSearchListid to re-run a pending search.
	 */
	private ControlWidget clsControl;
	/**
	 * Screen control config taken in setBaseActivity and passed into each new HBBaseAdapter.
	 */
	private ControlConfig clsConfigUtils;
	/**
	 * Event handler from the screen's control details; used for footer controls, passed to new
	 * adapters and given the list again after DELETE.
	 */
	private ControlEventHandler clsEventHandler;
	/**
	 * Created in the attribute constructor only; setStateColors and setStateImages write drawable
	 * states through it.
	 */
	private AttributeHandler clsAttributeHandler;
	private String strPackageName;
	/**
	 * Both constructors cast this to ContextProvider outside any try, so the view has to be
	 * inflated with a context that implements it or construction throws ClassCastException.
	 */
	private Context context;
	private String strItemLayoutName = "";
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Id of the single or multiple selection view; when non-empty, getData reports selected keys
	 * and SELECT_ROW toggles selections in the adapter.
	 */
	private String listSelectionViewId = "";
	/**
	 * Row key used for selection; when set, SELECT_ROW toggles by key instead of by position.
	 */
	private String listSelectionViewKey = "";
	/**
	 * Raw comma-separated text kept for getMultiSelectionKeysJSON; its split form lives in
	 * multipleSelectionKeysList.
	 */
	private String listMultipleSelectionKeys = "";
	/**
	 * True when the first row's load-more token says another page exists; onScroll asks for a page
	 * only while it is true.
	 */
	boolean nextPageData = false;
	/**
	 * Section wrapper around the HBBaseAdapter; set only by setAdapter when section headers are
	 * on, and its delegate provides header ids and header views.
	 */
	private SectionAdapterWrapper adapter;
	private IEdtSearchText edtSearchTextListener;

	/**
	 * Outer list control that wraps this one; when set, its control id, load-more flag and
	 * identity replace this view's in registry lookups and callbacks.
	 */
	CITListView citlistview;
	private IListItemControlCallback pickerClick;
	private String strSectionIndexKey = "";
	private boolean sectionIndexable = false;

	/**
	 * Sectioned adapter used instead of clsHBBaseadapter for reloads, sorting, deletion and row
	 * activation when sectionIndexable is on.
	 */
	private HBSectionedAdapter clsSectionIndexAdapter;

	/**
	 * Map of row widgets exposed through its getter and setter.
	 */
	private Map<String, ControlWidget> mapRowControlWidget;

	private ArrayList<ControlWidget> listRowControlWidget;
	private UiControlRetrival clsControlRetrival;
	private LinkedHashMap<String, Object> mapSelectedItemData;
	/**
	 * Attribute names kept as instance fields; the constructor reads section, section-key and
	 * swipe flags through them.
	 */
	private String SECTION_ENABLE_KEY = "isSectionalTable";
	private String SECTION_STRING_KEY = "hbSectionKey";
	private String SWIPE_ENABLE_KEY = "isSwipeEnable";
	private String strSectionHeaderLayoutName;

	private String strIndexBarColor;

	private String strIndexTextColor;

	private String strSelectedIndexColor;

	private String strSelectedSideBarFontType;

	private String strSideBarFontType;
	private String footerLayoutName;

	/**
	 * Registry key of the control shown when the list is empty; setEmptyView looks it up in the
	 * top screen.
	 */
	private String hbNoRecordsViewId = "";
	private String hbMultipleSelectionView;
	private String hbPageLoadViewId;

	/**
	 * Empty-list view, looked up once in setEmptyView and then reused on later calls.
	 */
	private View emptyView;

	/**
	 * Default header colors, replaced by whatever the constructor reads from the section head
	 * color attributes.
	 */
	private String hbSectionalHeadColor = "#BDB7B7"; //$NON-NLS-1$
	private String hbSectionalHeadTextColor = "#FFFFFF"; //$NON-NLS-1$
	private String hbSectionalHeadImage;
	private String hbSectionalHeadFont;

	/**
	 * First visible position recorded by onScroll; setData restores it with setSelection when it
	 * lies between 1 and the adapter count.
	 */
	private int selectedPosition = 0;

	private boolean sortingNotRequired;

	private boolean sectionHeaderEnable = false;

	private boolean showRequiredCharsOnly = true;

	private boolean hbSectionHeadSingle = true;

	/**
	 * Pinned header view taken from the delegate adapter; reused as the convertView when the
	 * section changes and cleared by reset.
	 */
	private View header;

	/**
	 * Adapter position of the row whose header is pinned; passed to OnHeaderClickListener on a
	 * header tap.
	 */
	private int headerPosition;
	private int gradientLengthFactor;

	/**
	 * Y coordinate of the pinned header's bottom edge; dispatchDraw draws the header to end here,
	 * and onTouchEvent treats a press above it as a header press.
	 */
	private int headerBottomPosition;

	private Typeface sectionHeaderFont;

	/**
	 * Default of true, but the attribute constructor overwrites it with the attribute value, whose
	 * default there is false.
	 */
	private boolean interactionNeedForPageLoad = true;

	AdapterView.OnItemLongClickListener longclick;

	/**
	 * Preset JSON for getJSONData; when non-null it is returned once and then replaced by an empty
	 * array.
	 */
	private JSONArray jsonArray;

	/**
	 * Listener objects bound to this list: long-press for the overlay, header clicks for the
	 * wrapper, and data changes for the wrapper's observer.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClick = new HBListViewItemLongClickListener(this);

	private SectionAdapterWrapper.OnHeaderClickListener addapterHeaderClickListener = new HBListViewHeaderClickListener(this);

	private DataSetObserver dataSetChangedObserver = new HBListViewDataObserver(this);

	OnHeaderClickListener onHeaderClickListener;

	private boolean isFadeTopBottomColorEnable = false;
	/**
	 * Caller's scroll listener while section headers are on; the list keeps itself as the real
	 * listener through super and forwards to this one from onScroll and onScrollStateChanged.
	 */
	private OnScrollListener scrollListener;
	/**
	 * Placeholder fade color until the constructor parses the fade color attribute.
	 */
	private int topbottomshadowcolor = Color.RED;
	private boolean dynamicHeight = false;
	private boolean isFixedHeaders = false;
		
	private String hbOverLayerViewId;
	//SingleRow control
	private int childControlRowItem = -1;

	/**
	 * Reused by dispatchDraw on every frame so drawing the pinned header allocates no new Rect.
	 */
	private final Rect clippingRect = new Rect();

	/**
	 * Header id of the pinned section; null until scrollChanged first runs, and compared each
	 * scroll so the header view is fetched again only when the section changes.
	 */
	private Long currentHeaderId = null;

	/**
	 * Footer container for load-more, built by addBottmData and added or removed by onScroll and
	 * showHideLoadMoreData.
	 */
	RelativeLayout relativeFooterView;

	/**
	 * Default load-more button, created by addBottmData only when no custom page-load layout is
	 * set.
	 */
	HBButton hbBtn;
	private ILoadMoreListner loadMoreListner;
	private boolean isLoadMoreEnable = false;
	/**
	 * True from the moment onScroll requests a page until setData receives data, which stops
	 * onScroll from firing a second request.
	 */
	private boolean isLoading = false;
	private String loadMoreDataKey = "";
	private String loadMoreText;
	private String loadMoreTextColor;
	private String loadMoreBackgroundColor;

	private String loadMoreTextFont;
	private ListSearcher clsSearchSortUtils;
	private String strDataFileName = "";
	/**
	 * Current row list; setData, reloads, SORT and DELETE replace or edit it, and getData,
	 * getJSONData and the load-more callback read it.
	 */
	ArrayList<Object> listData;
	private String hbSortingKey;
	private ViewConfiguration viewConfig;
	/**
	 * Y of the header press, -1 when no header press is active.
	 */
	private float headerDownY = -1;

	private boolean headerBeingPressed = false;
	private String hbMultipleSelectionSessionKey;

	/**
	 * Mirror of the clip-to-padding setting used by the header maths; setAdapter turns it on in
	 * section mode unless setClipToPadding was called first.
	 */
	private boolean clippingToPadding;

	private boolean isAscending = true;

	/**
	 * Marks that setClipToPadding was called, so setAdapter keeps the caller's choice.
	 */
	private boolean clipToPaddingHasBeenSet;

	private boolean isSwipeEnable = false;

	/**
	 * 1-based row number from SELECT_ROW when there is no adapter yet; the selection is applied
	 * only when it falls within 1..size.
	 */
	private int selectedRowNo = -1;

	/**
	 * Row position restored with setSelection after VALUE or RELOAD_DATA when it is above 0.
	 */
	private int selectedRowPosition = -1;

	/**
	 * Divider read from the theme in section mode and handed to the wrapper, because the list's
	 * own divider is turned off there.
	 */
	private Drawable divider;

	private int dividerHeight;
	/**
	 * Keys split from the multiple-selection attribute; getJSONData builds one JSON object per row
	 * from exactly these keys.
	 */
	private ArrayList<String> multipleSelectionKeysList = new ArrayList<String>();
	/**
	 * SINGLE or MULTIPLE from the constructor's attribute check; null means no selection view was
	 * configured.
	 */
	private ListSelectionType listSelectionType = null;
	private String oddEvenRowBackgroundColor;
	private String oddEvenRowBackgroundDrawable;
	private String topBottomFadeColor;
	/**
	 * Helper that handles RELOAD_VIEW and unlisted property types; setCitListView replaces it with
	 * one bound to the outer control.
	 */
	private ControlCommonUtils controlCommonUtils;
	private ContextProvider updatedContext; 

	/**
	 * Code-only constructor: only the context and namespace are set, so the attribute handler,
	 * common details and helper are not created here.
	 */
	public HBListView(Context context) {
		super(context);
		this.context = context;
		updatedContext = (ContextProvider) this.context;
		// Namespace under which the app's custom attributes are read; every attribute lookup in
		// the other constructor passes it.
		strPackageName = "http://schemas.android.com/apk/res-auto";
	}

	/**
	 * Uses Android user interface elements, methods and events to interact with
	 * the users Creates a Listview object for interacting with the users.
	 *
	 * @param context
	 *            Interface to global information about an application
	 *            environment.
	 * @param attrs
	 *            A collection of attributes.
	 *
	 * @see android.content.Context
	 * @see android.util.AttributeSet
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		updatedContext = (ContextProvider) this.context;

		// All attribute parsing shares one try, so the first exception logs and leaves every later
		// field at its default.
		try {

			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);
			// Builds the shared control details from the view id and its resource entry name, so
			// the view needs an id in XML; without one getResourceEntryName throws and the catch
			// below takes over.
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), context.getResources()
							.getResourceEntryName(getId()),
							HBListView.CONTROL_TYPE_ID);
			// The item layout name is kept as read, while most other string attributes also go
			// through getResolvedString.
			setItemLayoutName(ResourceUtils.getStringAttribute(strPackageName,
					attrs, HBListView.LIST_ITEM_LAYOUT_NAME,
					(ContextProvider) context));
			setHbMultipleSelectionView(ResourceUtils.getResolvedString(
			        (ContextProvider)HBListView.this.context, ResourceUtils
							.getStringAttribute(strPackageName, attrs,
									HBListView.HB_MULTIPLE_SELETION_VIEW_ID,
									(ContextProvider) this.context)));
			setHbPageLoadViewId(ResourceUtils.getResolvedString(
			        (ContextProvider)HBListView.this.context, ResourceUtils
							.getStringAttribute(strPackageName, attrs,
									HBListView.HB_LOAD_MORE_VIEW,
									(ContextProvider) this.context)));
			setListSelectionViewKey(ResourceUtils.getResolvedString(
			        (ContextProvider)HBListView.this.context, ResourceUtils
							.getStringAttribute(strPackageName, attrs,
									HBListView.HB_SELETECTED_VIEW_KEY,
									(ContextProvider) this.context)));
			setHbOverLayerViewId(ResourceUtils.getResolvedString(
                    (ContextProvider)HBListView.this.context, ResourceUtils
                    .getStringAttribute(strPackageName, attrs,
                            HBListView.LONG_PRESS_OVER_LAYER_VIEW_NIB_NAME,
                            (ContextProvider) this.context)));
			// Splitting happens in the setter, so multipleSelectionKeysList is ready before any
			// getJSONData call.
			setMultiSelectionKeysJSON(ResourceUtils.getResolvedString(
			        (ContextProvider)HBListView.this.context, ResourceUtils
			                .getStringAttribute(strPackageName, attrs,
			                        HBListView.HB_MULTIPLE_SELECTED_VIEW_KEYS,
			                        (ContextProvider) this.context)));
			
			// Selection type rules: a multiple-selection id gives MULTIPLE; otherwise a
			// single-selection id gives SINGLE; with neither, the type is null and the selection
			// id is empty.
			if(TextUtils.isEmpty(getHbMultipleSelectionView())){
				if(TextUtils.isEmpty(ResourceUtils.getResolvedString(
						(ContextProvider)HBListView.this.context, ResourceUtils
						.getStringAttribute(strPackageName, attrs,
								HBListView.HB_SINGLE_SELETION_VIEW_ID,
								(ContextProvider) this.context)))) {
					listSelectionType = null;
					setListSelectionViewId("");
				} else {
					setListSelectionViewId(ResourceUtils.getResolvedString(
							(ContextProvider)HBListView.this.context, ResourceUtils
							.getStringAttribute(strPackageName, attrs,
									HBListView.HB_SINGLE_SELETION_VIEW_ID,
									(ContextProvider) this.context)));
					listSelectionType = ListSelectionType.SINGLE;
				}
			} else {
				setListSelectionViewId(ResourceUtils.getResolvedString(
						(ContextProvider)HBListView.this.context, ResourceUtils
						.getStringAttribute(strPackageName, attrs, HBListView.HB_MULTIPLE_SELETION_VIEW_ID,
								(ContextProvider) this.context)));
				listSelectionType = ListSelectionType.MULTIPLE;
			}
			
			// Fading edges are on unless the attribute turns them off; the length comes from the
			// gradient factor read next.
			isFadeTopBottomColorEnable = attrs.getAttributeBooleanValue(
					getPackageName(), HBListView.IS_FADE_COLOR_ENABLE,
					true);
			setGradientLengthFactor(attrs.getAttributeIntValue(strPackageName,
					HBListView.GRADIENT_LENGTH_FACTOR, 1));
            setHbNoRecordsViewId(ResourceUtils.getResolvedString((ContextProvider)this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, EMPTY_LISTVIEW_VIEW_ID, (ContextProvider)this.context)));
            setHbMultipleSelectionSessionKey(attrs.getAttributeValue(getPackageName(), HB_MULTIPLE_SELECTED_SESSION_KEYS));

			topBottomFadeColor = ResourceUtils.getResolvedString(
			        (ContextProvider)this.context, ResourceUtils.getStringAttribute(strPackageName,
							attrs, HBListView.SET_FADING_EDGE_COLOR,
							(ContextProvider) this.context));
			// Parsed once here; getSolidColor returns this value to Android as the fade color.
			topbottomshadowcolor = ResourceUtils
					.parseColor((ContextProvider)context, topBottomFadeColor);
			if (isFadeTopBottomColorEnable) {
				setVerticalFadingEdgeEnabled(true);
				setFadingEdgeLength(getGradientLengthFactor());
			}

			setDynamicHeight(attrs.getAttributeBooleanValue(getPackageName(),
					HBListView.DYANAMIC_HEIGHT, false));
			setInteractionNeedForPageLoad(attrs.getAttributeBooleanValue(
					getPackageName(),
					HBListView.IS_INTERACTION_NEED_FOR_PAGE_LOAD,
					false));
			
			// Section indexing, sorting, swipe and the data-source key are plain stored flags and
			// strings that setData and other methods read later.
			setSectionIndexable(attrs.getAttributeBooleanValue(getPackageName(),
					SECTION_ENABLE_KEY, false));
			setSortingNotRequired(attrs.getAttributeBooleanValue(strPackageName,
					HBListView.IS_SORTING_ENABLE, false));
			setHbSortingKey(ResourceUtils.getResolvedString(
			        (ContextProvider)this.context, ResourceUtils
							.getStringAttribute(strPackageName, attrs,
									HBListView.HB_SORTING_KEY,
									(ContextProvider) this.context)));
			setSwipeEnable(attrs.getAttributeBooleanValue(getPackageName(), SWIPE_ENABLE_KEY, false));
			setDataFileName(ResourceUtils.getResolvedString((ContextProvider)this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_DATA_FILE_PATH, (ContextProvider) this.context)));
			setOddEvenRowBackgroundDrawable(ResourceUtils.getResolvedString((ContextProvider)this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, ODD_EVEN_ROW_BACKGROUND_DRAWABLE, (ContextProvider) this.context)));
			setOddRowBackgroundColor(ResourceUtils.getResolvedString((ContextProvider)this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, ODD_EVEN_ROW_BACKGROUND_COLOR, (ContextProvider) this.context)));
			setIndexBarColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_INDEX_BAR_COLOR, (ContextProvider) context));
			setIndexTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_INDEX_TEXT_COLOR, (ContextProvider) context));
			setSelectedIndexColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_INDEX_HIGHLIGHTED_TEXT_COLOR, (ContextProvider) context));
			setFooterLayoutName(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_FOOTER_VIEW, (ContextProvider) context));
			setSectionHeaderEnable(attrs.getAttributeBooleanValue(getPackageName(), SECTION_HEADER_ENABLE, false));
			setHbSectionHeadSingle(attrs.getAttributeBooleanValue(getPackageName(), SECTION_HEAD_SINGLE, false));
			setShowRequiredCharsOnly(attrs.getAttributeBooleanValue(getPackageName(), SECTION_SHOW_REQUIRED_CHARACTERS_ONLY, true));
			setSectionHeaderLayoutName(ResourceUtils.getStringAttribute(getPackageName(), attrs, SET_SECTION_HEADER_LAYOUT, (ContextProvider) context));
			setSelectedSideBarFontType(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_SELECTED_SIDEBAR_SECTION_FONT_TYPE, (ContextProvider) context));
			setSideBarFontType(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_SIDEBAR_FONT_TYPE, (ContextProvider) context));
			// Fixed headers are read after the fade setup above, so setVerticalFadingEdgeEnabled
			// ran with isFixedHeaders still false; the section block below turns fading off again.
			isFixedHeaders = attrs.getAttributeBooleanValue(getPackageName(), SET_HEADER_SCROLLABLE, false);
			setHbSectionalHeadColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_HEAD_COLOR, (ContextProvider) context));
			setHbSectionalHeadTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_HEAD_FONT_COLOR, (ContextProvider) context));
			setHbSectionalHeadImage(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_HEAD_IMAGE, (ContextProvider) context));
			hbSectionalHeadFont = ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_HEAD_FONT_TYPE, (ContextProvider) context);
			// The section key is read only when either section mode is on, otherwise it stays
			// empty and setData does no section sort.
			if(isSectionHeaderEnable() || isSectionIndexable()) {
				setSectionIndexKey(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_STRING_KEY, (ContextProvider) this.context));
			}
			// The header font attribute is an asset path, loaded into a Typeface here; a missing
			// asset throws and ends parsing through the catch.
			if (!TextUtils.isEmpty(hbSectionalHeadFont)) {
				AssetManager am = context.getAssets();
				setSectionHeaderFont(Typeface.createFromAsset(am, hbSectionalHeadFont));
			}
			// Reads the theme divider and divider height (default -1) through ATTRS so setAdapter
			// can give them to the section wrapper.
			if (isSectionHeaderEnable()) {
				TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
				divider = a.getDrawable(ATTRS_listDivider);
				dividerHeight = a.getDimensionPixelSize(ATTRS_dividerHeight, -1);
				a.recycle();
			}
			// In section mode the list registers itself through super, bypassing the override that
			// would store it in scrollListener, and turns off its own divider and fading edge.
			if(isSectionHeaderEnable()) {
				super.setOnScrollListener(this);
				super.setDivider(null);
				super.setDividerHeight(0);
				setVerticalFadingEdgeEnabled(false);
			}
			// Gives the touch slop that onTouchEvent uses to tell a header tap from a drag.
			viewConfig = ViewConfiguration.get(context);
			setLoadMoreDataKey(ResourceUtils.getStringAttribute(strPackageName, attrs, HBListView.SET_LOAD_MORE_DATA_KEY, (ContextProvider) context));
			// The text, color, background and font of the load-more footer are read only when a
			// load-more key is set.
			if(!TextUtils.isEmpty(getLoadMoreDataKey())) {
				setLoadMoreText(ResourceUtils.getStringAttribute(strPackageName, attrs, HBListView.SET_LOAD_MORE_TEXT, (ContextProvider) context));
				setLoadMoreTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs, HBListView.SET_LOAD_MORE_TEXT_COLOR, (ContextProvider) context));
				setLoadMoreBackgroundColor(ResourceUtils.getStringAttribute(strPackageName, attrs, HBListView.SET_LOAD_MORE_BACKGROUND_COLOR, (ContextProvider) context));
				setLoadMoreTextFont(ResourceUtils.getStringAttribute(strPackageName, attrs, HBListView.SET_LOAD_MORE_FONT, (ContextProvider) context));
				setLoadMoreDataKey(ResourceUtils.getStringAttribute(strPackageName, attrs, HBListView.SET_LOAD_MORE_DATA_KEY, (ContextProvider) context));
			}
			// The common helper is built last so it receives the fully filled control details.
			controlCommonUtils = new ControlCommonUtils(this.context, this, HBListView.CONTROL_TYPE_ID, clsCommonHbControlDetails);
			// A transparent selector hides the list's default highlight when a row is pressed.
			setSelector(new ColorDrawable(Color.TRANSPARENT));
		} catch (final Exception e) {
			Logger.error(HBListView.LOG +" HBListView ", e.getMessage());
		}
	}

	/**
	 * Add footer view to list view
	 */
	@SuppressWarnings("deprecation")
	private void addBottmData() {
		// Rebuilt on each setLoadMoreEnable call; any failure is logged and leaves the footer as
		// far as it got.
		try {

			relativeFooterView = new RelativeLayout(updatedContext.getContext());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Gives the footer the id found under the resource name list_view_load_more_default_id
			// via the activity.
			relativeFooterView.setId(ResourceUtils.findIdResource(baseActivity, "list_view_load_more_default_id"));
			relativeFooterView.setLayoutParams(params);

			// A custom page-load layout replaces the default button and spinner and sits on a
			// transparent background.
			if (!TextUtils.isEmpty(getHbPageLoadViewId())) 
			{
				relativeFooterView.setBackgroundColor(Color.TRANSPARENT);
				View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId((ContextProvider) context, getHbPageLoadViewId()), null);
				
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					view.setLayoutParams(params1);
				
				relativeFooterView.addView(view);
				// The footer is attached right away only in click mode with load-more on; in
				// scroll mode onScroll attaches it when a page is requested.
				if (isInteractionNeedForPageLoad()
						&& isLoadMoreEnable()) {
					addFooterView(relativeFooterView);
					relativeFooterView
							.setOnClickListener(new HBListViewLoadMoreClickListener(
									this));
				}

			}
			else
			{
				// Default footer: a button for click mode or a spinner for scroll mode, sharing
				// one set of centred layout params.
				hbBtn = new HBButton(getContext());
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				hbBtn.setLayoutParams(params1);
				hbBtn.setBackgroundColor(Color.TRANSPARENT);
				// Empty text falls back to "Load More", and an empty text color falls back to
				// white.
				hbBtn.setText(TextUtils.isEmpty(loadMoreText) ? "Load More" : loadMoreText);

				if(TextUtils.isEmpty(loadMoreTextColor))
					loadMoreTextColor = ("#FFFFFF");

				hbBtn.setHbTextColor(loadMoreTextColor);

				ProgressBar progressBar = new ProgressBar(context);
				progressBar.setLayoutParams(params1);
				// Only one of the two views goes into the footer, chosen by the interaction flag.
				relativeFooterView.addView(isInteractionNeedForPageLoad() ? hbBtn : progressBar);

				// A default background color string is stored when none was given, so later reads
				// of getLoadMoreBackgroundColor see it.
				if(TextUtils.isEmpty(getLoadMoreBackgroundColor()))
					setLoadMoreBackgroundColor("#ff33b5e5");

				relativeFooterView.setBackgroundColor(ResourceUtils.parseColor((ContextProvider) context, getLoadMoreBackgroundColor()));
				// In click mode the listener sits on the button, while the custom-layout branch
				// puts it on the whole container.
				if(isInteractionNeedForPageLoad() && isLoadMoreEnable())
				{
					addFooterView(relativeFooterView);
					hbBtn.setOnClickListener(new HBListViewLoadMoreButtonClickListener(this));
				}
			}
		} catch(final Exception e) {
			Logger.error(HBListView.LOG + " addBottmData ", e.getMessage());
		}
	}

	/**
	 * Function to change property of list row
	 *
	 * @param strControlProperty
	 * @param strValue
	 * @param position
	 */
	private void changeTableListRowItem(String strControlProperty,
			String strValue, int position) {

		// Negative positions are ignored; a position past the list end throws, and
		// changeObjectProperty's catch logs it.
		if (position > -1 && getAdapterHBBase() != null
				&& getAdapterHBBase().getDataList() != null) {

			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) getAdapterHBBase()
					.getDataList().get(position);
			// Writes the value under the property key in that row's map and stores the same map
			// back at its index.
			if (map != null) {
				map.put(strControlProperty, strValue);
				getAdapterHBBase().getDataList().set(position, map);
			}
		}
	}

	/**
	 * Function to change table property
	 *
	 * @param strControlProperty
	 * @param strValue
	 */
	@SuppressWarnings("unchecked")
	private void changeTableListValues(String strControlProperty,
			String strValue) {
		// To change Table of controls
		try {
			// Sets the property to the same value in every row map, then notifies the adapter once
			// so all visible rows rebind.
			if (getAdapterHBBase() != null
					&& getAdapterHBBase().getDataList() != null) {
				LinkedHashMap<String, Object> map;

				for (final Object object : getAdapterHBBase()
						.getDataList()) {
					map = (LinkedHashMap<String, Object>) object;
					if (map != null) {
						map.put(strControlProperty, strValue);
					}
					getAdapterHBBase()
							.setData(
									getAdapterHBBase()
											.getDataList());
				}
				getAdapterHBBase().notifyDataSetChanged();
			}
		} catch (final Exception e) {
			Logger.error(HBListView.LOG, " changeTableListValues "
					+ e.getMessage());
		}
	}

	@SuppressLint("NewApi")
	private int getFixedFirstVisibleItem(int firstVisibleItem) {
		// Before Honeycomb the reported first item is corrected by the index of the first child
		// whose bottom is at or below 0; e.g. child 0 bottom -5, child 1 bottom 40 gives +1.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			for (int i = 0; i < getChildCount(); ++i) {
				if (getChildAtForSelectedRow(i).getBottom() >= 0) {
					firstVisibleItem += i;
					break;
				}
			}

			// With padding visible above a first child whose top is below the padding and
			// clip-to-padding off, it steps back one row.
			if (!this.clippingToPadding && getPaddingTop() > 0
					&& super.getChildAt(0).getTop() > 0 && firstVisibleItem > 0) {
				firstVisibleItem -= 1;
			}
		}
		return firstVisibleItem;

	}

	/**
	 * Zero when no header is pinned, which keeps setSelectionFromTop and dispatchDraw offsets at
	 * zero.
	 */
	private int getHeaderHeight() {
		return header != null ? header.getMeasuredHeight() : 0;
	}

	/**
	 * Initialize Footer View
	 *
	 * @param baseActivity
	 * @param eventhandler
	 */
	private void initFooterView(HBBaseActivity baseActivity,
			ControlEventHandler eventhandler) {

		try {
			// With no footer layout name there is nothing to add, so no footer controls are
			// registered.
			if(TextUtils.isEmpty(getFooterLayoutName()))
				return;

			clsControlRetrival = new UiControlRetrival(baseActivity);
			final View v = baseActivity.getLayoutInflater().inflate(
					ResourceUtils.getLayoutId(baseActivity, getFooterLayoutName()),
					null);

			final ControlDetails footerControls = clsControlRetrival
					.getControlDetails(v, getFooterLayoutName());

			// Each footer control with a text id is bound to its view, registered on the top
			// screen and wired to its events with the current list data.
			for (final ControlWidget clsWidgets : footerControls
					.getListControlWidgets()) {
				if (!TextUtils.isEmpty(clsWidgets.getStrIdText())) {
					clsWidgets
							.setControlAsObject(v.findViewById(clsWidgets
									.getIntId()));
					baseActivity.getTopScreen().putControlWidget(clsWidgets.getStrIdText(),
							clsWidgets);
					eventhandler.handleControlEvents(clsWidgets,
							eventhandler.getEventConfig().getEvents(clsWidgets.getStrIdText()), getListData());
				}
			}
			// The footer goes in before items are made focusable so its controls can take focus
			// inside the list.
			addFooterView(v);
			setItemsCanFocus(true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the load-more token from the first row only; every caller checks the list is non-empty
	 * first, since get(0) would throw on an empty list.
	 */
	private void loadMoreDisplay() {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) getHBBaseadapter()
				.getDataList().get(0);
		if (map != null && map.containsKey(getLoadMoreDataKey())) {
			String nextPage = String.valueOf(map.get(getLoadMoreDataKey()));
			// A non-empty token shows the footer and marks a next page; an empty token hides it
			// and clears the mark.
			if(!TextUtils.isEmpty(nextPage)) {
				showHideLoadMoreData(true);
				setNextPageData(true);
				// Tokens holding a 1 or 0 get a leading underscore to form a ToggleValue name;
				// e.g. "0" becomes "_0", and if that name exists with a false value the footer is
				// hidden again.
				if(nextPage.contains("1") || nextPage.contains("0"))
					nextPage = "_" + nextPage;
				if(ToggleValue.containsName(nextPage.toUpperCase()) && !ToggleValue.valueOf(nextPage.toUpperCase()).getValue()) {
					showHideLoadMoreData(false);
					setNextPageData(false);
				}
			} else {
				showHideLoadMoreData(false);
				setNextPageData(false);
			}
		}
	}

	/**
	 * Measures the header at the list's exact width; a positive layout-param height is used
	 * exactly, otherwise the height is unspecified so the header takes its natural size.
	 */
	private void measureHeader() {
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(
				lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		header.measure(widthSpec, heightSpec);
		// Lays the header out from y 0; dispatchDraw later moves it into place with a canvas
		// translation.
		header.layout(getLeft() + getPaddingLeft(), 0, getRight()
				- getPaddingRight(), header.getMeasuredHeight()
				);
	}

	/**
	 * Clears the pinned-header state so the next scrollChanged fetches a fresh header for a new
	 * adapter.
	 */
	final void reset() {
		this.headerBottomPosition = 0;
		this.header = null;
		this.currentHeaderId = null;
	}

	private void scrollChanged(int firstVisibleItem) {
		try {

			// Pinned headers are computed only with fixed headers on and a non-empty wrapper
			// adapter.
			if (adapter == null || adapter.getCount() == 0 || !isFixedHeaders) {
				return;
			}

			firstVisibleItem = getFixedFirstVisibleItem(firstVisibleItem);

			// The header id of the first visible row decides the section; a new header view is
			// fetched and measured only when the id changes.
			final long newHeaderId = adapter.delegate.getRowId(firstVisibleItem);
			if (currentHeaderId == null
					|| currentHeaderId.longValue() != newHeaderId) {
				// Update if there is a new header
				headerPosition = firstVisibleItem;
				header = adapter.delegate.getHeaderView(headerPosition, header, this);
				measureHeader();
			}
			currentHeaderId = newHeaderId;

			// Large start value so the first visible child always becomes the first candidate.
			int childHouseHoldsHeader = 99999;
			final int childCount = getChildCount();
			SectionWrapperView lastChildWithHeader = null;
			if (childCount != 0) {
				// Among children whose top is at or below the list top, this keeps the first one
				// that carries a header, or the last visible child if none do.
				for (int i = 0; i < childCount; i++) {
					final SectionWrapperView child = (SectionWrapperView) super
							.getChildAt(i);

					final int childTop = this.clippingToPadding ? child
							.getTop() - getPaddingTop() : child.getTop();

					if (childTop < 0) {
						continue;
					}

					if (lastChildWithHeader == null
							|| !lastChildWithHeader.hasHeader()
							|| child.hasHeader()
							&& childTop < childHouseHoldsHeader) {
						childHouseHoldsHeader = childTop;
						lastChildWithHeader = child;
					}

				}
				final int headerHeight = getHeaderHeight();
				if (lastChildWithHeader != null
						&& lastChildWithHeader.hasHeader()) {

					// At the very top with a gap above the first row and no clipping, the pinned
					// header is hidden by placing its bottom at 0.
					if (firstVisibleItem == 0
							&& super.getChildAt(0).getTop() > 0
							&& !this.clippingToPadding) {
						headerBottomPosition = 0;
					} else if (this.clippingToPadding) {

						// With clipping, the bottom is the smaller of the next header's top and
						// padding plus height; a result above the padding falls back to the full
						// height below it.
						headerBottomPosition = Math.min(
								lastChildWithHeader.getTop(),
								getPaddingTop() + headerHeight);

						if (headerBottomPosition < getPaddingTop())
							headerBottomPosition = headerHeight
									+ getPaddingTop();
					} else {
						// Without clipping: e.g. header height 40 and the next section header at
						// top 25 gives 25, so the pinned header is pushed up by 15 as the new
						// section arrives.
						headerBottomPosition = Math.min(
								lastChildWithHeader.getTop(),
								headerHeight);

						if (headerBottomPosition < 0) {
							headerBottomPosition = headerHeight;
						}
					}
				} else {
					// With no header child visible the pinned header is shown at full height,
					// shifted down by the top padding when clipping.
					headerBottomPosition = headerHeight;
					if (this.clippingToPadding) {
						headerBottomPosition += getPaddingTop();
					}
				}
			}

			// The edge above which row headers are hidden: the top padding when clipping, else 0.
			final int listBottom = this.clippingToPadding ? getPaddingTop()
					: 0;

			// Hide the row headers that are scrolled above the list top
			for (int i = 0; i < childCount; i++) {

				final SectionWrapperView child = (SectionWrapperView) super
						.getChildAt(i);

				// Row headers scrolled above that edge are made invisible so they do not show
				// through the pinned copy; the rest are shown.
				if (child.hasHeader()) {
					final View childHeader = child.header;
					if (child.getTop() < listBottom) {
						childHeader.setVisibility(View.INVISIBLE);
					} else {
						childHeader.setVisibility(View.VISIBLE);
					}

				}

			}
		} catch (final Exception e) {
			// A child that is not a SectionWrapperView makes the cast throw ClassCastException;
			// that case ends the pass without logging, and other errors are logged.
			if (!ClassCastException.class.isInstance(e)) {
				Logger.error(HBListView.LOG, e.getMessage());
			}
		}
	}

	/**
	 * Method to set control
	 *
	 * @param listData
	 */
	private void setControl(ArrayList<Object> listData) {
		// Looks the control up by the outer control's id when citlistview is set, otherwise by its
		// own id, and stores it back under this list's own id.
		if (baseActivity != null && baseActivity.getTopScreen()!= null) {
			ControlWidget control = null;
			control = baseActivity.getTopScreen().getControlWidgets()
					.get(citlistview != null ? citlistview
									.getCommonHbControlDetails()
									.getControlIDText()
									: clsCommonHbControlDetails
											.getControlIDText());
			if (control != null) {
				control.setListData(listData);
			}
			baseActivity.getTopScreen().getControlWidgets()
					.put(clsCommonHbControlDetails.getControlIDText(), control);
		}

	}

	/**
	 * Set Empty view of list view
	 */
	private void setEmptyView() {
		// Each guard returns quietly, so no empty view is set unless the id is configured and the
		// screen, its registry and its fragment view all exist.
		if (TextUtils.isEmpty(getHbNoRecordsViewId()))
			return;

		if (baseActivity.getTopScreen() == null) {
			return;
		}
		if (baseActivity.getTopScreen().getControlWidgets() == null) {
			return;
		}
		if (baseActivity.getTopScreen().getFragmentView() == null) {
			return;
		}

		if (baseActivity.getTopScreen().getControlWidgets().containsKey(getHbNoRecordsViewId())) {
			ControlWidget control = baseActivity
					.getTopScreen().getControlWidgets().get(getHbNoRecordsViewId());
			// The view is looked up in the fragment view only the first time; later calls reuse
			// the cached emptyView.
			if (control != null && emptyView == null) {
				emptyView = baseActivity.getTopScreen().getFragmentView().findViewById(control.getIntId());

			}
			if (emptyView != null) {
				control.setControlAsObject(emptyView);
				emptyView.setVisibility(View.VISIBLE);
				// Android's own setEmptyView swaps in this view whenever the adapter is empty,
				// after which the control is registered again.
				setEmptyView(emptyView);
				baseActivity.getTopScreen().putControlWidget(getHbNoRecordsViewId(), control);
			}
		}
	}

	/**
	 * Animations are not supported by this control; this method does nothing.
	 */
	@Override
	public void addAnimation(String strControlProperty, String strAnimateType,
			String strAnimateName, String strAnimateDirection,
			String strStartTime, String strStartDelay) {

	}

	@Override
    public void changeObjectProperty(final PropertyKey strControlPropertyType,
            final String strControlProperty, final String strValue,
            ArrayList<Object> listData) {
		try {
			switch (strControlPropertyType) {
			// Reload goes through the helper with the outer control and no data.
			case RELOAD_VIEW: {
			    controlCommonUtils.reloadView(baseActivity, citlistview, null);
				break;
			}
			// VALUE and RELOAD_DATA share one path: an existing adapter gets the new rows and an
			// active position of -99; with no adapter yet, setData builds one.
			case VALUE:
			case RELOAD_DATA: {
				// In section-index mode the sectioned adapter takes the rows and this.listData is
				// left as it was.
				if (isSectionIndexable()) {
					if (getSectionIndexAdapter() != null) {
						getSectionIndexAdapter().setData(listData);
						getSectionIndexAdapter().setActivePosition(-99);
						if(getSelectedRowItemPosition() > 0)
			        		setSelection(getSelectedRowItemPosition());
						if (isLoadMoreEnable()) {
							if (listData != null && !listData.isEmpty()) {
								loadMoreDisplay();
							} else {
								showHideLoadMoreData(false);
							}
						}
					} else {
						setData(listData);
					}

				} else {
					// The plain adapter path also replaces this.listData, restores the saved row
					// position when above 0 and re-checks the load-more token.
					if (clsHBBaseadapter != null) {
						this.listData = listData;
						clsHBBaseadapter.setData(listData);
						clsHBBaseadapter.setActivePosition(-99);
						if(getSelectedRowItemPosition() > 0)
			        		setSelection(getSelectedRowItemPosition());
						if (isLoadMoreEnable()) {
							if (listData != null && !listData.isEmpty()) {
								loadMoreDisplay();
							} else {
								showHideLoadMoreData(false);
							}
						}

					} else {
						setData(listData);
					}
				}
				// Writes the new rows into the screen's control registry after either path.
				setControl(listData);
				break;
			}
			// With an adapter and a selection view, an empty value clears the selection and a
			// comma list like "2,5" toggles those keys or positions.
			case SELECT_ROW: {
				if (getHBBaseadapter() != null) {
					// The key is used when a selection key is configured; otherwise the values are
					// row positions.
					if (!TextUtils.isEmpty(getListSelectionViewId())) {
						if (TextUtils.isEmpty(strValue)) {
							getHBBaseadapter().clearSelection();
						} else {
							if (!TextUtils.isEmpty(getListSelectionViewKey())) {
								getHBBaseadapter().toggleCheckedKeys(
										ArrayUtils.split(
												",",
												strValue, true));
							} else {
								getHBBaseadapter().toggleSelectedPositions(
										ArrayUtils.split(
												",",
												strValue, true));
							}
						}

					}

				} else {
					// Without an adapter the value is a row number, saved and scrolled to when it
					// lies in 1..size; a non-numeric value is ignored.
					if (!TextUtils.isEmpty(strValue)) {
						try {
							setSelectedRowNo(Integer.parseInt(strValue));
							if(getListData() != null && !getListData().isEmpty()) {
								int size = getListData().size();
								if(getSelectedRowNo() <= size && getSelectedRowNo() > 0)
									setSelection(getSelectedRowNo());
							}
						} catch(NumberFormatException e) {
							
						}
					} 
				}
				break;
			}
			
			case HBDATA: {
				getCommonHbControlDetails().setHbData(strValue);
				break;
			}
			// A value parsing to 0 sorts descending and any other integer sorts ascending.
			case SORT: {
				clsSearchSortUtils = new ListSearcher();
				try {
					if (Integer.parseInt(strValue) == 0) {
						setAscending(false);
					} else {
						setAscending(true);
					}
				} catch(Exception e) {
					// A value that fails to parse throws NumberFormatException, which does not
					// match this ClassCastException check, so the previous direction is kept.
					if(e instanceof ClassCastException) {
						if(strValue.contains("0")) {
							setAscending(false);
						}
					}
				}
				// Sorts this.listData by the field named in strControlProperty, then pushes the
				// sorted list into whichever adapter is active.
				this.listData = clsSearchSortUtils.sortByField(
						this.listData, strControlProperty, isAscending());
				if (isSectionIndexable()) {
					if (getSectionIndexAdapter() != null) {
						getSectionIndexAdapter().setData(this.listData);
						getSectionIndexAdapter().notifyDataSetChanged();
					} else {
						setData(listData);
					}

				} else {
					if (clsHBBaseadapter != null) {
						clsHBBaseadapter.setData(this.listData);
						clsHBBaseadapter.notifyDataSetChanged();
					} else {
						setData(listData);
					}
				}

				break;
			}

			// The value is the row index to remove; a non-numeric value or an index out of range
			// is caught and logged below.
			case DELETE: {
				final int pos = Integer.parseInt(strValue);
				if (this.listData != null) {
					this.listData.remove(pos);
					// The event handler receives the shortened list so later event data matches
					// what is shown.
					if (clsEventHandler != null) {
						clsEventHandler.setListResponseData(this.listData);
					}
					// Notify data set
					if (isSectionIndexable()) {
						if (getSectionIndexAdapter() != null) {
							getSectionIndexAdapter().setData(this.listData);
						}
					} else {
						if (clsHBBaseadapter != null) {
							clsHBBaseadapter.setData(this.listData);
						}
					}
				}
				break;
			}
			// Applies only after setChildControlRowItem has chosen a row index of 0 or more.
			case SINGLEROW: {
				// call single property to change value for the row
				if (getChildControlRowItem() > -1) {
					changeTableListRowItem(strControlProperty, strValue,
							getChildControlRowItem());
				}
				break;
			}
			// Applies the value to every row through changeTableListValues.
			case TABLE: {
				// call single property to change value for table
				changeTableListValues(strControlProperty, strValue);
				break;
			}
			// Any other property type goes to the shared helper with only the value.
			default: {
				controlCommonUtils.changeObjectProperty(strControlPropertyType, strValue);
				break;
			}
			}

		} catch (final Exception e) {
			Logger.error(HBListView.LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		if (isSectionHeaderEnable()) {
			// On API levels below 8 the header is updated from drawing, because onScroll calls
			// scrollChanged only on 8 and above.
			if (android.os.Build.VERSION.SDK_INT < 8) {

				scrollChanged(getFirstVisiblePosition());
			}
			super.dispatchDraw(canvas);
			// Rows are drawn first, then the pinned header on top, clipped to the list's padded
			// width.
			if (header != null && isFixedHeaders) {

				final int headerHeight = getHeaderHeight();
				// e.g. height 40 and headerBottomPosition 25 give top -15, so the clip rect runs
				// from the top edge to 25 and only the header's lower 25 pixels show.
				final int top = headerBottomPosition - headerHeight;
				clippingRect.left = getPaddingLeft();
				clippingRect.right = getWidth() - getPaddingRight();
				clippingRect.bottom = headerHeight + top;
				if (this.clippingToPadding) {
					clippingRect.top = getPaddingTop();
				} else {
					//To Clip in full bound so 0
					clippingRect.top = 0;
				}

				// The canvas state is saved and restored so the clip and translation do not leak
				// into later drawing.
				canvas.save();
				canvas.clipRect(clippingRect);
				canvas.translate(getPaddingLeft(), top);
				header.draw(canvas);
				canvas.restore();
			}
		} else {
			super.dispatchDraw(canvas);
		}

	}

	@Override
	public ListAdapter getAdapter() {
		try {
			if (isSectionHeaderEnable()) {
				// In section mode callers get the delegate adapter rather than the wrapper, so
				// HBBaseAdapter casts such as the one in setAdapterHBBase work.
				return adapter == null ? null : adapter.delegate;
			}

		} catch (final Exception e) {
			Logger.error(HBListView.LOG + " getAdapter ", e.getMessage());
		}
		return super.getAdapter();

	}

	/**
	 * Gets the HB base adapter.
	 *
	 * @return the adapter hB base
	 */
	public HBBaseAdapter getAdapterHBBase() {
		return getHBBaseadapter();
	}

	/**
	 * Gets the baseActivity
	 *
	 * @return the baseActivity
	 */
	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public View getChildAtForSelectedRow(int position) {
		return getChildAt(position);
	}

	/**
	 * Gets the child control row item.
	 *
	 * @return the child control row item
	 */
	public int getChildControlRowItem() {
		return childControlRowItem;
	}

	/**
	 * Gets the common HB control details.
	 *
	 * @return the detail
	 */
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
		
		// With a selection view configured it returns the selected keys joined by commas, e.g.
		// "a,b"; otherwise the row count as text, e.g. "3", or "" with no rows.
		return !TextUtils.isEmpty(getListSelectionViewId()) ? ArrayUtils.join(",", getHBBaseadapter().getSelectedKeys())
						: listData != null && !listData.isEmpty() ? String
								.valueOf(listData.size()) : "";
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	/**
	 * Method to get GetFixedHeaders
	 *
	 * @return boolean
	 */
	public boolean getFixedHeaders() {
		return isFixedHeaders;
	}

	/**
	 * Gets the footerLayoutName
	 *
	 * @return the footerLayoutName
	 */
	public String getFooterLayoutName() {
		return footerLayoutName;
	}

	/**
	 * Method to get Gradient Length Factor
	 *
	 * @return int
	 */
	public int getGradientLengthFactor() {
		return gradientLengthFactor;
	}

	/**
	 * Gets the HB base adapter.
	 *
	 * @return the adapter hB base
	 */
	public HBBaseAdapter getHBBaseadapter() {
		return clsHBBaseadapter;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return hbMultipleSelectionSessionKey;
	}

	/**
	 * Gets the HbMultipleSeletionViewId
	 *
	 * @return the hbMultipleSeletionViewId
	 */
	public String getHbMultipleSelectionView() {
		return hbMultipleSelectionView;
	}

	public String getHbNoRecordsViewId() {
		return hbNoRecordsViewId;
	}

	/**
	 * @return the hbOverLayerViewId
	 */
	public String getHbOverLayerViewId() {
		return hbOverLayerViewId;
	}

	/**
	 * Gets the hbPageLoadViewId
	 *
	 * @return the hbPageLoadViewId
	 */
	public String getHbPageLoadViewId() {
		return hbPageLoadViewId;
	}

	public String getHbSectionalHeadColor() {
		return hbSectionalHeadColor;
	}

	/**
	 * Gets the hbSectionalHeadFont
	 *
	 * @return hbSectionalHeadFont
	 */
	public String getHbSectionalHeadFont() {
		return hbSectionalHeadFont;
	}

	/**
	 * Gets the hbSectionalHeadImage
	 *
	 * @return the hbSectionalHeadImage
	 */
	public String getHbSectionalHeadImage() {
		return hbSectionalHeadImage;
	}

	public String getHbSectionalHeadTextColor() {
		return hbSectionalHeadTextColor;
	}

	public String getHbSortingKey() {
		return hbSortingKey;
	}

	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	/**
	 * Method to get Index Bar Color
	 *
	 * @return String
	 */
	public String getIndexBarColor() {
		return strIndexBarColor;
	}

	/**
	 * Method to get Text Color
	 *
	 * @return String
	 */
	public String getIndexTextColor() {
		return strIndexTextColor;
	}

	/**
	 * Method to get Item
	 *
	 * @return Object
	 */
	@Override
	public Object getItem(int position) {
		// Reads straight from the plain adapter, so it needs clsHBBaseadapter to be set.
		return clsHBBaseadapter.getItem(position);
	}

	/**
	 * Gets the name of the row item layout.
	 *
	 * @return String
	 */
	public String getItemLayoutName() {
		return strItemLayoutName;
	}

	/**
	 * Returns the multiple selection key values as a JSON array string.
	 *
	 * @return String
	 */

	@Override
	public String getJSONData() {
		// A preset jsonArray is returned once and replaced with an empty array; otherwise one
		// object per row is built from the multiple-selection keys.
		MediaUtils mediaUtils = new MediaUtils();
		String strJSONData = "";

		if (jsonArray != null) {
			strJSONData = jsonArray.toString();
			jsonArray = new JSONArray();
		} else {

			// The built array stays in jsonArray, so the next call takes the first branch, returns
			// the same text and then clears it.
			jsonArray = new JSONArray();
			if (listData != null && !listData.isEmpty()) {
				if (multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {

					for (int i = 0; i < listData.size(); i++) {
						JSONObject jsonObject = new JSONObject();
						for (int y = 0; y < multipleSelectionKeysList.size(); y++) {
							String strKey = multipleSelectionKeysList.get(y);
							if (!TextUtils.isEmpty(strKey)) {
								String strData = "";
								// Each key is looked up in a one-row list; e.g. keys "id,name"
								// with lookups giving 7 and null produce {"id":"7","name":""}.
								Object objData = mediaUtils.getChildMapData(new ArrayList<Object>(Arrays.asList(listData.get(i))), strKey);
								if (objData != null) {
									strData = String.valueOf(objData);
								}
								if (TextUtils.isEmpty(strData)) {
									strData = "";
								}
								try {
									jsonObject.put(strKey, strData);
								} catch (Exception e) {

								}
							}
						}
						jsonArray.put(jsonObject);
					}

				}
			}
			strJSONData = jsonArray.toString();
		}
		return strJSONData;
	}

	/**
	 * Method to get ListCollectionData
	 *
	 * @return ArrayList<Object>
	 */
	@Override
	public ArrayList<Object> getListCollectionData() {
		// Copies the adapter's current rows into listData first, so edits made through the adapter
		// are returned.
		if(clsHBBaseadapter != null && clsHBBaseadapter.getDataList() != null) {
			listData = clsHBBaseadapter.getDataList();
		}
		return getListData();
	}

	/**
	 * Method to get ListData
	 *
	 * @return ArrayList<Object>
	 */
	public ArrayList<Object> getListData() {
		return listData;
	}

	/**
	 * Method to get Picker Click Listner
	 *
	 * @return IListItemControlCallback
	 */
	@Override
	public IListItemControlCallback getListItemControlListner() {
		return pickerClick;
	}

	/**
	 * Gets the ArrayList of control widgets inside a table view row.
	 *
	 * @return ArrayList<ControlWidget>
	 */
	public ArrayList<ControlWidget> getListRowControlWidget() {
		return listRowControlWidget;
	}

	@Override
	public ListSelectionType getListSelectionType() {
		return listSelectionType;
	}

	/**
	 * Gets the listSelectionViewId
	 *
	 * @return the listSelectionViewId
	 */
	public String getListSelectionViewId() {
		return listSelectionViewId;
	}


	/**
	 * Gets the listSelectionViewKey
	 *
	 * @return the listSelectionViewKey
	 */
	@Override
	public String getListSelectionViewKey() {
		return listSelectionViewKey;
	}


	/**
	 * Gets the loadMoreBackgroundColor
	 *
	 * @return the loadMoreBackgroundColor
	 */
	public String getLoadMoreBackgroundColor() {
		return loadMoreBackgroundColor;
	}


	/**
	 * Gets the loadMoreDataKey
	 *
	 * @return the loadMoreDataKey
	 */
	public String getLoadMoreDataKey() {
		return loadMoreDataKey;
	}

	public ILoadMoreListner getLoadMoreListner() {
		return loadMoreListner;
	}


	/**
	 * Gets the loadMoreText
	 *
	 * @return the loadMoreText
	 */
	public String getLoadMoreText() {
		return loadMoreText;
	}


	/**
	 * Gets the loadMoreTextColor
	 *
	 * @return the loadMoreTextColor
	 */
	public String getLoadMoreTextColor() {
		return loadMoreTextColor;
	}


	/**
	 * Gets the loadMoreTextFont
	 *
	 * @return the loadMoreTextFont
	 */
	public String getLoadMoreTextFont() {
		return loadMoreTextFont;
	}

	/**
	 * @return the mapData
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapSelectedItemData;
	}

	public Map<String, ControlWidget> getMapRowControlWidget() {
		return mapRowControlWidget;
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return listMultipleSelectionKeys;
	}

	public String getOddEvenRowBackgroundDrawable() {
		return oddEvenRowBackgroundDrawable;
	}

	public String getOddRowBackgroundColor() {
		return oddEvenRowBackgroundColor;
	}


	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return strPackageName;
	}

	@Override
	public int getPositionForViewCollections(View v) {
		// Returns -1 when getPositionForView throws, and otherwise whatever position Android
		// reports for the view.
		int Position = 0;
		try {
			Position = getPositionForView(v);
		} catch (Exception e) {
			e.printStackTrace();
			Position = -1;
		}
		return Position;
	}

	public Typeface getSectionHeaderFont() {
		return sectionHeaderFont;
	}

	/**
	 * @return the strSectionHeaderLayoutName
	 */
	public String getSectionHeaderLayoutName() {
		return strSectionHeaderLayoutName;
	}

	/**
	 * Gets the clsSectionIndexAdapter
	 *
	 * @return the clsSectionIndexAdapter
	 */
	public HBSectionedAdapter getSectionIndexAdapter() {
		return clsSectionIndexAdapter;
	}

	public String getSectionIndexKey() {
		return strSectionIndexKey;
	}

	/**
	 * Method to get Selected Index Color
	 *
	 * @return String
	 */
	public String getSelectedIndexColor() {
		return strSelectedIndexColor;
	}

	/**
	 * Method used to get Selected InputData
	 *
	 * @param Position
	 * @return ArrayList<Object>
	 */

	public ArrayList<Object> getSelectedInputData(int Position) {
		// Returns a one-row list for that position, or an empty list when there is no data.
		final ArrayList<Object> selectedInputs = new ArrayList<Object>();
		if (listData != null && listData.size() > 0) {
			selectedInputs.add(listData.get(Position));
		}
		return selectedInputs;
	}

	/**
	 * Gets the selectedPosition
	 *
	 * @return the selectedPosition
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowPosition;
	}

	/**
	 * Gets the selectedRowNo
	 *
	 * @return the selectedRowNo
	 */
	public int getSelectedRowNo() {
		return selectedRowNo;
	}

	/**
	 * Method to get Selected Side Bar Font Type
	 *
	 * @return String
	 */
	public String getSelectedSideBarFontType() {
		return strSelectedSideBarFontType;
	}

	/**
	 * Method to get Side BarFont Type
	 *
	 * @return String
	 */
	public String getSideBarFontType() {
		return strSideBarFontType;
	}

	/**
	 * Getter for the control solid color.
	 *
	 * @return the solid color
	 */
	@Override
	public int getSolidColor() {
		// Android draws the fading edges in this solid color, so they take the parsed fade color
		// instead of the background.
		return topbottomshadowcolor;
	}


	/**
	 * Gets the topBottomFadeColor
	 *
	 * @return the topBottomFadeColor
	 */
	public String getTopBottomFadeColor() {
		return topBottomFadeColor;
	}
	/**
	 * Method to get isAscending Value
	 *
	 * @return boolean
	 */
	public boolean isAscending() {
		return isAscending;
	}

	/**
	 * Method to get Dynamic Height boolean Value
	 *
	 * @return boolean
	 */
	public boolean isDynamicHeight() {
		return dynamicHeight;
	}

	public boolean isEnableAnimation() {
		return enableAnimation;
	}

	/**
	 * Method to get Section Head Single boolean Value
	 *
	 * @return boolean
	 */
	public boolean isHbSectionHeadSingle() {
		return hbSectionHeadSingle;
	}


	/**
	 * Gets the interactionNeedForPageLoad
	 *
	 * @return the interactionNeedForPageLoad
	 */
	public boolean isInteractionNeedForPageLoad() {
		return interactionNeedForPageLoad;
	}


	/**
	 * Gets the isLoadMoreEnable
	 *
	 * @return the isLoadMoreEnable
	 */
	@Override
	public boolean isLoadMoreEnable() {
		return isLoadMoreEnable;
	}

	/**
	 * Gets the isLoading
	 *
	 * @return the isLoading
	 */
	@Override
	public boolean isLoadingData() {
		// In click mode it reports loading as true regardless of the flag, so scroll-based loading
		// is held off.
		return isInteractionNeedForPageLoad() ? true : isLoading;
	}

	/**
	 * @return the nextPageData
	 */
	@Override
	public boolean isNextPageData() {
		return nextPageData;
	}

	/**
	 * @return the sectionHeaderEnable
	 */
	public boolean isSectionHeaderEnable() {
		return sectionHeaderEnable;
	}

	/**
	 * Method to get Sectional Indexable Value
	 *
	 * @return boolean
	 */
	public boolean isSectionIndexable() {
		return sectionIndexable;
	}

	/**
	 * Method to get Show Required Chars Only Value
	 *
	 * @return boolean
	 */
	public boolean isShowRequiredCharsOnly() {
		return showRequiredCharsOnly;
	}

	/**
	 * @return the sortingNotRequired
	 */
	public boolean isSortingNotRequired() {
		return sortingNotRequired;
	}


	/**
	 * Gets the isSwipeEnable
	 *
	 * @return the isSwipeEnable
	 */
	public boolean isSwipeEnable() {
		return isSwipeEnable;
	}

	/**
	 * Fixed-height lists measure normally; dynamic ones measure against the largest size Android
	 * allows.
	 */
	@Override
	public void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		if (isDynamicHeight()) {
			// MEASURED_SIZE_MASK with AT_MOST lets ListView measure every row, and the measured
			// height is then written into the layout params.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void onRefreshDone() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try {
			// A page is requested in scroll mode when the last item is visible; e.g. first 15,
			// visible 5, total 20 gives 20 >= 20 and triggers, provided nothing is loading and a
			// next page exists.
			if (isLoadMoreEnable() && !isInteractionNeedForPageLoad()
					&& getHBBaseadapter() != null
					&& getHBBaseadapter().getCount() > 0 && visibleItemCount + firstVisibleItem >= totalItemCount && !isLoading
					&& getLoadMoreListner() != null && isNextPageData()) {

				nextPageData = true;
				// Setting isLoading blocks repeat requests from later scroll events until setData
				// clears it.
				isLoading = true;
				// The spinner footer is attached for the duration of the request.
				if (relativeFooterView != null)
					addFooterView(relativeFooterView);
				setSelectedPosition(firstVisibleItem);
				// The outer control, when present, is passed as both callback arguments together
				// with the current rows.
				getLoadMoreListner().onLoadMoreCallBack(
				        (IListCollectionControlWork) (citlistview != null ? citlistview : this),
						(ICommonControlWork) (citlistview != null ? citlistview : this),
						listData);

			}
			// In click mode the first visible position is still recorded so setData can restore it
			// after the next page arrives.
			if (isInteractionNeedForPageLoad()) {
				setSelectedPosition(firstVisibleItem);
			}
			// In section mode the caller's listener is forwarded first, then the pinned header is
			// updated on API 8 and above.
			if (isSectionHeaderEnable()) {
				if(scrollListener != null)
					scrollListener.onScroll(view, firstVisibleItem,
							visibleItemCount, totalItemCount);
				if (Build.VERSION.SDK_INT >= 8) {
					scrollChanged(firstVisibleItem);
				}
			}
			
			if(!TextUtils.isEmpty(getHbOverLayerViewId()) && getHBBaseadapter() != null) {
				// When the adapter's getSectionCount value is not -99 and lies outside the visible
				// positions, the item layout id is set to -99 and the rows redrawn.
				if(getHBBaseadapter().getSectionCount() != -99 
						&& (getHBBaseadapter().getSectionCount() < getFirstVisiblePosition() || getHBBaseadapter().getSectionCount() > getLastVisiblePosition())) {
					getHBBaseadapter().setItemLayoutId(-99);
					getHBBaseadapter().notifyDataSetChanged();
				}
			}
		} catch (final Exception e) {
			Logger.error(HBListView.LOG + " onScroll ", e.getMessage());
		}
	}

	/**
	 * Scroll state changes reach the caller's listener only in section mode, where the list holds
	 * the real listener slot itself.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isSectionHeaderEnable() && scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSectionHeaderEnable()) {
			final int action = ev.getAction();
			// A down press on the pinned header area starts a header press and consumes the event,
			// with the header redrawn as pressed.
			if (action == MotionEvent.ACTION_DOWN && ev.getY() <= headerBottomPosition) {
				this.headerDownY = ev.getY();
				this.headerBeingPressed = true;
				header.setPressed(true);
				header.invalidate();
				invalidate(0, 0, getWidth(), headerBottomPosition);
				return true;
			}
			if (this.headerBeingPressed) {
				// While movement stays within the touch slop, the press is kept; an up or cancel
				// inside the slop counts as a header click and reports the header's position and
				// id.
				if (Math.abs(ev.getY() - this.headerDownY) < this.viewConfig
						.getScaledTouchSlop()) {
					if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
						return true;
					}
					this.headerDownY = -1;
					this.headerBeingPressed = false;
					header.setPressed(false);
					header.invalidate();
					invalidate(0, 0, getWidth(), headerBottomPosition);

					if (onHeaderClickListener != null) {
						onHeaderClickListener.onHeaderClick(this, header,
								headerPosition, currentHeaderId, true);
					}
					return true;
				}
				// Movement beyond the slop cancels the header press and the event falls through to
				// normal list handling.
				this.headerDownY = -1;
				this.headerBeingPressed = false;
				header.setPressed(false);
				header.invalidate();
				invalidate(0, 0, getWidth(), headerBottomPosition);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		try {
			if (isSectionHeaderEnable()) {
				// In section mode rows are wrapped, so the inner item view is handed to the click
				// listeners instead of the wrapper.
				view = ((SectionWrapperView) view).item;
			}
		} catch (final Exception e) {
			Logger.error(HBListView.LOG, e.getMessage());
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public void removeAnimation(String strControlProperty,
			String strAnimateType, String strAnimateName,
			String strAnimateDirection, String strStartTime) {

	}

	@Override
	public void setAdapter(ListAdapter adapter) {

		if (isSectionHeaderEnable()) {
			// Clip-to-padding is turned on by default in section mode unless setClipToPadding
			// already set it.
			if (!this.clipToPaddingHasBeenSet) {
				this.clippingToPadding = true;
			}
			// Section mode accepts only a RowAdapter; anything else throws
			// IllegalArgumentException before any state changes.
			if (!(adapter instanceof RowAdapter)) {
				throw new IllegalArgumentException(
						"Adapter must implement StickyListHeadersAdapter");
			}

			// Wraps the adapter with the section key, passes on the theme divider, listens for
			// data changes and header clicks, then clears the old header state before installing.
			this.adapter = new SectionAdapterWrapper(getContext(),
					(HBBaseAdapter) adapter, getSectionIndexKey());
			if(isSectionHeaderEnable()) {
				this.adapter.setDivider(divider);
				this.adapter.setDividerHeight(dividerHeight);
			}
			this.adapter.registerDataSetObserver(dataSetChangedObserver);

			this.adapter.setOnHeaderClickListener(addapterHeaderClickListener);
			reset();
			super.setAdapter(this.adapter);
		} else {
			super.setAdapter(adapter);
		}

	}

	/**
	 * @param clsHBBaseadapter
	 *            the HBBaseadapter to set
	 */
	public void setAdapterHBBase(HBBaseAdapter clsHBBaseadapter) {
		if (getAdapter() != null) {
			setHBBaseadapter((HBBaseAdapter) getAdapter());
		}
		setHBBaseadapter(clsHBBaseadapter);
	}

	/**
	 * Method to set isAscending Value
	 *
	 * @param isAscending
	 */
	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}

	/**
	 * Set a drawable as the background for the view.
	 *
	 * @param backgroundName
	 *            Name of the drawable.
	 */
	@TargetApi(16)
	public void setBackgroundDrawable(final String backgroundName) {
		try {

			if (!TextUtils.isEmpty(backgroundName)) {
				// The name's extension is stripped before the drawable lookup, e.g. "bg_row.png"
				// looks up "bg_row".
				final String baseName = MediaUtils
						.stripExtension(backgroundName);
				// API 16 and above use setBackground; older levels use the String-free
				// setBackgroundDrawable overload.
				if (Build.VERSION.SDK_INT > 15) {
					setBackground(getResources().getDrawable(
							ResourceUtils.getDrawableId(
									(ContextProvider) context, baseName)));
				} else {
					setBackgroundDrawable(getResources().getDrawable(
							ResourceUtils.getDrawableId(
									(ContextProvider) context, baseName)));
				}

			}
		} catch (final Exception e) {
			Logger.error(HBListView.LOG + " setBackgroundDrawable ", e.getMessage());
		}
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		// If rows are already shown, the footer's visibility is set from the load-more flag.
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			showHideLoadMoreData(isLoadMoreEnable());
		}
		clsDetails = this.baseActivity.getTopScreen().getControlDetails();
		// Reads citlistview's control id, so setCitListView has to run before this.
		if (this.baseActivity.getTopScreen().getControlWidgets()
				.containsKey(citlistview.getCommonHbControlDetails()
						.getControlIDText())) {

			clsControl = this.baseActivity.getTopScreen()
					.getControlWidgets().get(citlistview.getCommonHbControlDetails().getControlIDText());
		}

		clsConfigUtils = this.baseActivity.getTopScreen().getControlConfig();
		// The empty view needs baseActivity, so it is set up only after the field is assigned.
		setEmptyView();
		// The event handler and footer are set up only when the screen has control details.
		if (this.baseActivity.getTopScreen().getControlDetails() != null) {
			clsEventHandler = this.baseActivity.getTopScreen().getControlDetails()
					.getEventHandler();
		initFooterView(this.baseActivity, clsEventHandler);
		}
	}

	/**
	 * Sets the childControlRowItem
	 *
	 * @param childControlRowItem
	 *            the childControlRowItem to set
	 */
	public void setChildControlRowItem(int childControlRowItem) {
		this.childControlRowItem = childControlRowItem;
	}

	public void setCitListView(CITListView citTab) {
		this.citlistview = citTab;
		// The helper is rebuilt around the outer control so reloads and generic properties act on
		// it.
		controlCommonUtils = new ControlCommonUtils(context, this.citlistview, 11122, clsCommonHbControlDetails);
	}

	@Override
	public void setClipToPadding(boolean clipToPadding) {
		super.setClipToPadding(clipToPadding);
		// Records the choice so setAdapter does not override it and the header maths match the
		// real clipping.
		this.clippingToPadding = clipToPadding;
		this.clipToPaddingHasBeenSet = true;
	}

	/**
	 * @param clsCommonHbControlDetails
	 *            the clsCommonHbControlDetails to set
	 */
	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public void setData(String strData, ControlDetails controlDetails) {

	}

	/**
	 * Method to set Data
	 *
	 * @param listData
	 */
	@Override
	public void setData(final ArrayList<Object> listData) {
		try {
			  ArrayList<Object> list = null;
			// A failed response while the outer control is in load-more mode only stores the rows
			// and keeps the current adapter.
			if(!MediaUtils.isSuccessResponse(listData) && citlistview.isLoadMoreEnable())
			{
				this.listData = listData;
				return;
			}
			// In either section mode the rows are sorted by the section key when one is set,
			// passing false in the slot that SORT fills from isAscending().
			if (isSectionHeaderEnable() || isSectionIndexable()) {
				clsSearchSortUtils = new ListSearcher();
				if (!TextUtils.isEmpty(getSectionIndexKey())) {
					list = clsSearchSortUtils.sortByField(
							listData, getSectionIndexKey(), false);
				} else {
					list = listData;
				}
			} else if (!isSortingNotRequired()
					&& !TextUtils.isEmpty(getHbSortingKey())) {
				// Otherwise the sorting key applies unless sorting is turned off.
				clsSearchSortUtils = new ListSearcher();
				list = clsSearchSortUtils.sortByField(
						listData, getHbSortingKey(), false);
			} else {
				list = listData;
			}

			// Outside section mode, a nested list drops its scroll listener while the adapter is
			// replaced and re-registers itself at the end.
			if(citlistview == null || isSectionHeaderEnable()) {
				setOnScrollListener(scrollListener);
			} else {
				setOnScrollListener(null);
			}

			// A new adapter is built on every call from the activity, control, details, config,
			// event handler and item layout.
			setHBBaseadapter(new HBBaseAdapter(baseActivity, list, clsControl,
					clsDetails, clsConfigUtils, clsEventHandler,
					getItemLayoutName()));
			setAdapter(getHBBaseadapter());
			this.listData = list;
			// When a search list is linked, its control is found in the registry or fragment view;
			// a type id of 30 means HBSearchBar, any other means CITSearchBar.
			if(clsControl != null && !TextUtils.isEmpty(clsControl.getHbSearchListid()))	{
				ControlWidget controlWidget = baseActivity.getTopScreen().getControlWidgets().get(clsControl.getHbSearchListid());
				if(controlWidget != null) {
					if(controlWidget.getIntControlTypeId() == 30) {
						HBSearchBar controlAsObject = (HBSearchBar) controlWidget.getControlAsObject();
						if(controlAsObject == null) {
							controlAsObject = (HBSearchBar) baseActivity.getTopScreen().getFragmentView().findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
					} else {
						CITSearchBar controlAsObject = (CITSearchBar) controlWidget.getControlAsObject();
						if(controlAsObject == null) {
							controlAsObject = (CITSearchBar) baseActivity.getTopScreen().getFragmentView().findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
						if(controlAsObject != null) {
							edtSearchTextListener = (IEdtSearchText) controlAsObject;
							// Pending search text is cleared from the bar and the search re-run
							// over the new rows, so a typed filter survives a reload.
							if(!TextUtils.isEmpty(edtSearchTextListener.getEdtSearchText())) {
								String edtValue = edtSearchTextListener.getEdtSearchText();
								edtSearchTextListener.setEdtSearchText("");
								controlAsObject.searchList(getListData(), edtValue, context);
							}
						}
					}
				}
			}
			
			// The saved first visible position is restored only when it is between 1 and the
			// adapter count.
			if(getSelectedPosition() > 0 && getSelectedPosition() <= getAdapter().getCount()) {
				setSelection(getSelectedPosition());
			}
			
			// With load-more on, a non-empty list reads the next-page token, and an empty list
			// hides the footer.
			if(isLoadMoreEnable()) {
				if(list != null && !list.isEmpty()) {
					loadMoreDisplay();
				} else {
					showHideLoadMoreData(false);
				}
			}	
			setControl(list);

			if(citlistview != null) {
				if(isSectionHeaderEnable()) {
					setOnScrollListener(scrollListener);
				} else {
					setOnScrollListener(this);
				}
			}
			
			// Loading ends here, and the footer container and button are enabled again for the
			// next request.
			isLoading = false;
			if(isLoadMoreEnable()) {
				if(relativeFooterView != null) {
					relativeFooterView.setEnabled(true);
				}
				if(hbBtn != null) {
					hbBtn.setEnabled(true);
				}
				
			}
			// The overlay mode installs the long-press listener and resets the adapter's overlay
			// marker to -99.
			if(!TextUtils.isEmpty(getHbOverLayerViewId())) {
				setOnItemLongClickListener(onItemLongClick );
				getHBBaseadapter().setItemLayoutId(-99);
			}

		} catch (final Exception e) {
			Logger.error(HBListView.LOG+" setData ", e.getMessage());
		}

	}

	/**
	 * Method to set HDataSourceKey
	 *
	 * @param strDataFileName
	 */
	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	@Override
	public void setDivider(Drawable divider) {
		this.divider = divider;

		// With a wrapper in section mode the divider goes to the wrapper; otherwise it goes to the
		// list itself.
		if (adapter != null && isSectionHeaderEnable()) {
			adapter.setDivider(divider);
		} else {
			super.setDivider(divider);
		}
	}

	@Override
	public void setDividerHeight(int height) {
		this.dividerHeight = height;
		// The height goes to the wrapper in section mode and is also passed to the list in every
		// case.
		if(isSectionHeaderEnable()) {
			if (adapter != null)
				adapter.setDividerHeight(height);
		}
		super.setDividerHeight(dividerHeight);
	}

	/**
	 * Method to set dynamic Height
	 *
	 * @param dynamicHeight
	 */
	public void setDynamicHeight(boolean dynamicHeight) {
		this.dynamicHeight = dynamicHeight;
	}

	public void setEnableAnimation(boolean enableAnimation) {
		this.enableAnimation = enableAnimation;
	}

	/**
	 * Method to set Footer view
	 *
	 * @param footerLayoutName
	 *            the footerLayoutName to set
	 */
	public void setFooterLayoutName(String footerLayoutName) {
		this.footerLayoutName = footerLayoutName;
	}

	/**
	 * Method to set Gradient Length Factor
	 *
	 * @param length
	 */
	public void setGradientLengthFactor(int length) {
		gradientLengthFactor = length;
	}

	/**
	 * @param clsHBBaseadapter
	 *            the HBBaseadapter to set
	 */
	public void setHBBaseadapter(HBBaseAdapter clsHBBaseadapter) {
		this.clsHBBaseadapter = clsHBBaseadapter;
	}

	public void setHbMultipleSelectionSessionKey(String hbMultipleSelectionSessionKey) {
		this.hbMultipleSelectionSessionKey = hbMultipleSelectionSessionKey;
	}

	/**
	 * Sets the HbMultipleSeletionViewId
	 *
	 * @param hbMultipleSeletionViewId
	 *            the hbMultipleSeletionViewId to set
	 */
	public void setHbMultipleSelectionView (
			String hbMultipleSeletionViewId) {
		this.hbMultipleSelectionView = hbMultipleSeletionViewId;
	}

	/**
	 * Set the Nodata layout id
	 *
	 * @param hbNoRecordsViewId
	 *            the hbNoRecordsViewId to set
	 */
	public void setHbNoRecordsViewId(String hbNoRecordsViewId) {
		this.hbNoRecordsViewId = hbNoRecordsViewId;
	}

	/**
	 * @param hbOverLayerViewId the hbOverLayerViewId to set
	 */
	public void setHbOverLayerViewId(String hbOverLayerViewId) {
		this.hbOverLayerViewId = hbOverLayerViewId;
	}

	/**
	 * Sets the hbPageLoadViewId
	 *
	 * @param hbPageLoadViewId
	 *            the hbPageLoadViewId to set
	 */
	public void setHbPageLoadViewId(String hbPageLoadViewId) {
		this.hbPageLoadViewId = hbPageLoadViewId;
	}

	/**
	 * sets the section head single flag
	 *
	 * @param hbSectionHeadSingle
	 */
	public void setHbSectionHeadSingle(boolean hbSectionHeadSingle) {
		this.hbSectionHeadSingle = hbSectionHeadSingle;
	}

	/**
	 * Sets the section header color
	 */
	public void setHbSectionalHeadColor(String strColor) {
		hbSectionalHeadColor = strColor;
	}

	/**
	 * Sets the hbSectionalHeadImage
	 *
	 * @param hbSectionalHeadImage
	 *            the hbSectionalHeadImage to set
	 */
	public void setHbSectionalHeadImage(String hbSectionalHeadImage) {
		this.hbSectionalHeadImage = hbSectionalHeadImage;
	}

	public void setHbSectionalHeadTextColor(String strColor) {
		hbSectionalHeadTextColor = strColor;
	}

	/**
	 * Method to set sorting key
	 *
	 * @param hbSortingKey
	 */
	public void setHbSortingKey(String hbSortingKey) {
		this.hbSortingKey = hbSortingKey;
	}

	/**
	 * Light setter for isFixedHeaders flag. If set to true causes headers to be
	 * fixed at the top of the ListView.
	 *
	 * @param fixed
	 *            true if the first visible list item's section header should be
	 *            always visible
	 */
	public void setHeadersFixed(boolean fixed) {
		// Turning fixed headers on also turns fading edges off; the flag is updated after
		// requestLayout.
		if (isFixedHeaders != fixed) {
			if (fixed) {
				super.setVerticalFadingEdgeEnabled(false);
			}
			requestLayout();
			isFixedHeaders = fixed;
		}
	}

	/**
	 * Method to set Index Bar Color
	 *
	 * @param strIndexBarColor
	 */
	public void setIndexBarColor(String strIndexBarColor) {
		this.strIndexBarColor = strIndexBarColor;
	}

	/**
	 * Method to set Index Text Color
	 *
	 * @param strIndexTextColor
	 */
	public void setIndexTextColor(String strIndexTextColor) {
		this.strIndexTextColor = strIndexTextColor;
	}

	/**
	 * Sets the interactionNeedForPageLoad
	 *
	 * @param interactionNeedForPageLoad
	 *            the interactionNeedForPageLoad to set
	 */
	public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
		this.interactionNeedForPageLoad = interactionNeedForPageLoad;
	}

	/**
	 * Method to set Item Layout Name
	 *
	 * @param strItemLayoutName
	 */
	public void setItemLayoutName(String strItemLayoutName) {
		this.strItemLayoutName = strItemLayoutName;
	}

	/**
	 * Method to set JSONArray
	 *
	 * @param array
	 */
	public void setJsonArray(JSONArray array) {
		this.jsonArray = array;
	}

	/**
	 * Method to set Picker Click Listner
	 *
	 * @param iListControlWork
	 *            set the List Item Control Work
	 */
	@Override
	public void setListItemControlListner(IListItemControlCallback iListControlWork) {
		this.pickerClick = iListControlWork;
	}

	/**
	 * Method to set ListRowControlWidget Value
	 *
	 * @param listRowControlWidget
	 */
	public void setListRowControlWidget(
			ArrayList<ControlWidget> listRowControlWidget) {
		this.listRowControlWidget = listRowControlWidget;
	}

	/**
	 * @param listSelectionType
	 *            the listSelectionType to set
	 */
	public void setListSelectionType(ListSelectionType listSelectionType) {
		this.listSelectionType = listSelectionType;
	}

	/**
	 * Sets the listSelectionViewId
	 *
	 * @param listSelectionViewId
	 *            the listSelectionViewId to set
	 */
	public void setListSelectionViewId(String listSelectionViewId) {
		this.listSelectionViewId = listSelectionViewId;
	}

	/**
	 * Sets the listSelectionViewKey
	 *
	 * @param listSelectionViewKey
	 *            the listSelectionViewKey to set
	 */
	public void setListSelectionViewKey(String listSelectionViewKey) {
		this.listSelectionViewKey = listSelectionViewKey;
	}

	/**
	 * Sets the HB base adapter when an item layout is defined.
	 *
	 * @param adapterHBBase
	 *            the adapter hB base
	 */
	public void setListViewData(HBBaseAdapter adapterHBBase) {
		// The adapter is installed only when an item layout name is configured.
		if (!TextUtils.isEmpty(getItemLayoutName())) {
			setAdapter(adapterHBBase);
		}
	}

	/**
	 * Sets the loadMoreBackgroundColor
	 *
	 * @param loadMoreBackgroundColor
	 *            the loadMoreBackgroundColor to set
	 */
	public void setLoadMoreBackgroundColor(String loadMoreBackgroundColor) {
		this.loadMoreBackgroundColor = loadMoreBackgroundColor;
	}

	/**
	 * Sets the loadMoreDataKey
	 * @param loadMoreDataKey the loadMoreDataKey to set
	 */
	public void setLoadMoreDataKey(String loadMoreDataKey) {
		this.loadMoreDataKey = loadMoreDataKey;
	}

	/**
	 * Sets the isLoadMoreEnable
	 * @param isLoadMoreEnable the isLoadMoreEnable to set
	 */
	@Override
	public void setLoadMoreEnable(boolean isLoadMoreEnable) {

		this.isLoadMoreEnable = isLoadMoreEnable;
		// Any previous footer is removed before addBottmData builds a new one, so only one footer
		// is attached at a time.
		if (relativeFooterView != null)
			removeFooterView(relativeFooterView);
		addBottmData();
		// Outside section mode, the footer is hidden if rows exist, and scroll mode registers the
		// list through super so onScroll can trigger pages.
		if(!isSectionHeaderEnable()) {
			if(getAdapter() != null && getAdapter().getCount() > 0) 
				showHideLoadMoreData(false);
			if(isLoadMoreEnable() && !isInteractionNeedForPageLoad())
				super.setOnScrollListener(this);
			
		}
	}

	@Override
	public void setLoadMoreListner(ILoadMoreListner loadMoreListner) {
		this.loadMoreListner = loadMoreListner;
	}

	/**
	 * Sets the loadMoreText
	 * @param loadMoreText the loadMoreText to set
	 */
	public void setLoadMoreText(String loadMoreText) {
		this.loadMoreText = loadMoreText;
	}

	/**
	 * Sets the loadMoreTextColor
	 *
	 * @param loadMoreTextColor
	 *            the loadMoreTextColor to set
	 */
	public void setLoadMoreTextColor(String loadMoreTextColor) {
		this.loadMoreTextColor = loadMoreTextColor;
	}
	/**
	 * Sets the loadMoreTextFont
	 *
	 * @param loadMoreTextFont
	 *            the loadMoreTextFont to set
	 */
	public void setLoadMoreTextFont(String loadMoreTextFont) {
		this.loadMoreTextFont = loadMoreTextFont;
	}


	/**
	 * @param mapData
	 *            the mapData to set
	 */
	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapSelectedItemData = mapData;
	}

	/**
	 * Method to set Map of row control widget
	 *
	 * @param ListRowControlWidgets
	 */
	public void setMapRowControlWidget(
			Map<String, ControlWidget> ListRowControlWidgets) {
		this.mapRowControlWidget = ListRowControlWidgets;
	}

	public void setMultiSelectionKeysJSON(String listMultipleSelectionKeys) {
		this.listMultipleSelectionKeys = listMultipleSelectionKeys;
		try {

			// Only the whole string is trimmed, so "id, name" gives the keys "id" and " name"; a
			// null value throws and the previous key list stays.
			String[] temp = this.listMultipleSelectionKeys.trim().split(",");
			multipleSelectionKeysList = new ArrayList<String>(Arrays.asList(temp));

		} catch(Exception e) {

		}
	}


	/**
	 * @param nextPageData
	 *            the nextPageData to set
	 */
	@Override
	public void setNextPageData(boolean nextPageData) {
		this.nextPageData = nextPageData;
	}

	/**
	 * Sets the oddEvenRowBackgroundDrawable
	 *
	 * @param oddEvenRowBackgroundDrawable
	 *            the oddEvenRowBackgroundDrawable to set
	 */
	public void setOddEvenRowBackgroundDrawable(String oddEvenRowBackgroundDrawable) {
		this.oddEvenRowBackgroundDrawable = oddEvenRowBackgroundDrawable;
	}

	public void setOddRowBackgroundColor(String oddEvenRowBackgroundColor) {
		this.oddEvenRowBackgroundColor = oddEvenRowBackgroundColor;
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		this.onHeaderClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longclick)
	{
	    super.setOnItemLongClickListener(longclick);
	    // The field holds the first non-null listener only while it is still null, while the list
	    // itself always gets the newest one.
	    if(this.longclick == null)
	        this.longclick = longclick;
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// In section mode the list stays its own listener and the caller's listener is stored for
		// forwarding; otherwise it goes straight to Android.
		if (isSectionHeaderEnable()) {
			this.scrollListener = onScrollListener;
		} else {
			super.setOnScrollListener(onScrollListener);
		}
	}

	/**
	 * Method to set Row View Value
	 *
	 * @param rowView
	 * @param baseActivity
	 */
	public void setRowView(View rowView, HBBaseActivity baseActivity) {
		try {
			if (getAdapterHBBase() == null) {
				return;
			}
			// Binds each named row control to its view inside the given row and registers it on
			// the top screen.
			for (final ControlWidget controlWidget : getAdapterHBBase()
					.getRowControlWidgets()) {
				if (controlWidget != null
						&& !TextUtils
								.isEmpty(controlWidget.getStrIdText())) {
					controlWidget.setControlAsObject(rowView
							.findViewById(controlWidget.getIntId()));
					baseActivity.getTopScreen().putControlWidget(
							controlWidget.getStrIdText(), controlWidget);
				}
			}
		} catch (final Exception e) {
			Logger.error(HBListView.LOG + " setRowView "	, e.getMessage());
		}
	}

	/**
	 * @param sectionHeaderEnable
	 *            the sectionHeaderEnable to set
	 */
	public void setSectionHeaderEnable(boolean sectionHeaderEnable) {
		this.sectionHeaderEnable = sectionHeaderEnable;
	}

	public void setSectionHeaderFont(Typeface sectionHeaderFont) {
		this.sectionHeaderFont = sectionHeaderFont;
	}

	/**
	 * Sets the strSectionHeaderLayoutName
	 *
	 * @param sectionHeaderLayoutName
	 *            the section header layout name to set
	 */
	public void setSectionHeaderLayoutName(String sectionHeaderLayoutName) {
		strSectionHeaderLayoutName = sectionHeaderLayoutName;
	}

	/**
	 * Sets the clsSectionIndexAdapter
	 *
	 * @param clsSectionIndexAdapter
	 *            the clsSectionIndexAdapter to set
	 */
	public void setSectionIndexAdapter(HBSectionedAdapter clsSectionIndexAdapter) {
		this.clsSectionIndexAdapter = clsSectionIndexAdapter;
	}

	public void setSectionIndexKey(String strSectionIndexKey) {
		this.strSectionIndexKey = strSectionIndexKey;
	}

	/**
	 * Method to set Sectional Indexable flag as boolean Value
	 *
	 * @param sectionIndexable
	 */
	public void setSectionIndexable(boolean sectionIndexable) {
		this.sectionIndexable = sectionIndexable;
	}

	/**
	 * Method to set select view
	 *
	 * @param rowPosition
	 */
	@Override
	public void setSelectView(int rowPosition) {
		if(getHBBaseadapter() != null) {
			getHBBaseadapter().toggleSelectedPosition(rowPosition);
		}

	}


	/**
	 * Method to set select view by Key
	 *
	 * @param rowKey
	 */
	@Override
	public void setSelectViewByKey(String rowKey) {
		if(getHBBaseadapter() != null) {
			getHBBaseadapter().toggleCheckedKey(rowKey);
		}
	}

	/**
	 * Method to set Selected Index Color
	 *
	 * @param strSelectedIndexColor
	 */
	public void setSelectedIndexColor(String strSelectedIndexColor) {
		this.strSelectedIndexColor = strSelectedIndexColor;
	}

	/**
	 * Sets the selectedPosition
	 *
	 * @param selectedPosition
	 *            the selectedPosition to set
	 */
	@Override
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Method to set Selected Row Index
	 *
	 * @param row
	 *            Set the selected row's index
	 */
	public void setSelectedRowIndex(int row) {
		// The sectioned adapter is used when a section key is set and it exists; otherwise the
		// plain adapter, if any.
		if (!TextUtils.isEmpty(getSectionIndexKey())
				&& getSectionIndexAdapter() != null) {
			getSectionIndexAdapter().setActivePosition(row);
		} else if (clsHBBaseadapter != null) {
			clsHBBaseadapter.setActivePosition(row);
		}
	}

	@Override
	public void setSelectedRowItemPosition(int selectedRowItemPosition) {
		this.selectedRowPosition = selectedRowItemPosition;
	}

	/**
	 * Sets the selectedRowNo
	 *
	 * @param selectedRowNo
	 *            the selectedRowNo to set
	 */
	public void setSelectedRowNo(int selectedRowNo) {
		this.selectedRowNo = selectedRowNo;
	}

	/**
	 * Method to set Selected Side Bar Font Type
	 *
	 * @param strSelectedSideBarFontType
	 */
	public void setSelectedSideBarFontType(String strSelectedSideBarFontType) {
		this.strSelectedSideBarFontType = strSelectedSideBarFontType;
	}

	@Override
	public void setSelectionFromTop(final int position, final int y) {
		// With pinned headers the offset grows by the header height, e.g. y 0 with a 40 px header
		// becomes 40, so the row is not hidden under it.
		super.setSelectionFromTop(position,
				isFixedHeaders && isSectionHeaderEnable() ? y + getHeaderHeight() : y);
	}

	/**
	 * Method to set Show Required Chars Only as boolean Value
	 *
	 * @param showRequiredCharsOnly
	 */
	public void setShowRequiredCharsOnly(boolean showRequiredCharsOnly) {
		this.showRequiredCharsOnly = showRequiredCharsOnly;
	}

	/**
	 * Method to set Side Bar Font Type
	 *
	 * @param strSideBarFontType
	 */
	public void setSideBarFontType(String strSideBarFontType) {
		this.strSideBarFontType = strSideBarFontType;
	}

	/**
	 * @param sortingNotRequired
	 *            the sortingNotRequired to set
	 */
	public void setSortingNotRequired(boolean sortingNotRequired) {
		this.sortingNotRequired = sortingNotRequired;
	}

	@Override
	public void setStateColors(String normalColor, String selectedColor,
			String checkedColor, String uncheckedColor, String pressedColor) {
		// Colors are passed with empty image names, and the rebuilt drawable state is then applied
		// through the helper.
		clsAttributeHandler.setCheckedStateImage("", checkedColor);
		clsAttributeHandler.setNormalStateImage("", normalColor);
		clsAttributeHandler.setSelectedState("", selectedColor);
		clsAttributeHandler.setUnCheckedStateImage("", uncheckedColor);
		clsAttributeHandler.setPressedStateImage("", pressedColor);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setStateImages(String normalImage, String selectedImage, String checkedImage,
			String uncheckedImage, String pressedImage) {
		clsAttributeHandler.setCheckedStateImage(checkedImage, "");
		clsAttributeHandler.setNormalStateImage(normalImage, "");
		clsAttributeHandler.setSelectedState(selectedImage, "");
		clsAttributeHandler.setUnCheckedStateImage(uncheckedImage, "");
		clsAttributeHandler.setPressedStateImage(pressedImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	/**
	 * Sets the isSwipeEnable
	 * @param isSwipeEnable the isSwipeEnable to set
	 */
	public void setSwipeEnable(boolean isSwipeEnable) {
		this.isSwipeEnable = isSwipeEnable;
	}

	/**
	 * Sets the topBottomFadeColor
	 * @param topBottomFadeColor the topBottomFadeColor to set
	 */
	public void setTopBottomFadeColor(String topBottomFadeColor) {
		this.topBottomFadeColor = topBottomFadeColor;
	}
	@Override
	public void setVerticalFadingEdgeEnabled(final boolean verticalFadeEdgeEnabled) {
		// Fixed headers force fading edges off whatever the caller asks.
		if (isFixedHeaders) {
			super.setVerticalFadingEdgeEnabled(false);
		} else {
			super.setVerticalFadingEdgeEnabled(verticalFadeEdgeEnabled);
		}
	}

	/*
	 * LoadMore
	 */
	public void showHideLoadMoreData(final boolean shouldVisible) {
		try {
			// Does nothing without load-more, a load-more key, or a built footer.
			if(!isLoadMoreEnable() || TextUtils.isEmpty(getLoadMoreDataKey()) )
				return;
			if(relativeFooterView == null) {
				return;
			}
			// In click mode showing removes then re-adds, keeping a single copy at the end; in
			// scroll mode it only removes, since onScroll adds the footer when loading starts.
			if(isInteractionNeedForPageLoad()) {
				if(shouldVisible) {
					removeFooterView(relativeFooterView);
					addFooterView(relativeFooterView);
				} else {
					removeFooterView(relativeFooterView);
				}
			} else {
				try {
					removeFooterView(relativeFooterView);
				} catch(final Exception e) {
				}
			}
		} catch (final Exception e) {
			Logger.error(HBListView.LOG + " showHideLoadMoreData ", e.getMessage());
		}
	}

	/**
	 * Hands the new list to the plain adapter's clearData, so an adapter must exist.
	 */
	@Override
	public void updateListData(ArrayList<Object> list) {
		clsHBBaseadapter.clearData(list);

	}

    public interface IListRowListner {

    	void onListRowCallBack(int iRowNumber);

    }

    /**
     * onScroll calls this with the outer control when present, otherwise this list, as both
     * control arguments together with the current rows.
     */
    public interface ILoadMoreListner {

        /**
         * Called when the next page of list data is requested.
         */
    	void onLoadMoreCallBack(IListCollectionControlWork listcollection, ICommonControlWork commoncontrol, ArrayList<Object> items);
    }

    /**
     * The constructor picks SINGLE or MULTIPLE from the selection attributes and leaves null when
     * neither is set.
     */
    public enum ListSelectionType {

        /*Used when we want only single item to be selected.*/
        SINGLE ,

        /*Used when we want multiple item to be selected.*/
        MULTIPLE 

    }

    /**
     * onTouchEvent reports a tap on the pinned header with the header view, its adapter position,
     * its header id and true.
     */
    public interface OnHeaderClickListener {
        public void onHeaderClick(HBListView parent, View view, int section,
                                  long id, boolean selected);
    }
}
