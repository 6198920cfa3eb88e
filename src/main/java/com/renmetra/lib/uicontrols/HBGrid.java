package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.adapter.SelectableGridAdapter;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.ListSearcher;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener, so pagination checks and sticky-header tracking both run from
 * onScroll; the collection and load-more interfaces are what other controls and screens call to
 * push data and read selections.
 */
public class HBGrid extends CITAnimGridView implements AbsListView.OnScrollListener, ICommonControlWork, IListCollectionControlWork, ILoadMoreCommonHandler {
	/**
	 * When set through setCitListView, this object is passed to the load-more listener instead of
	 * the grid itself, and its control id text is used by setControl to find the widget entry to
	 * update.
	 */
	CITGridView citGridview;
	private static final String LOG = HBGrid.class.getName();
	/** CONSTANT FOR CONTROL ID */
	public static final int CONTROL_TYPE_ID = 13;
	private String strItemLayoutName;
	/**
	 * Namespace used for every attribute lookup; both constructors replace the initial value with
	 * the res-auto namespace before reading any attribute.
	 */
	private String strPackageName = "http://schemas.android.com/apk/res/";
	private SelectableGridAdapter clsGridBaseAdapter;
	private ControlCommonUtils controlCommonUtils;
	private ListSearcher clsSearchSortUtils;
	private ArrayList<ControlWidget> listRowControlWidget;
	private ControlDetails clsDetails;
	private ControlConfig clsConfigUtils;
	private ControlEventHandler clsEventHandler;
	private ControlWidget clsControl;
	private HBBaseActivity baseActivity;
	private String strDataFileName;
	/**
	 * Attribute name for the row field whose value groups rows into sections; its value is read
	 * only when section headers are enabled.
	 */
	private String SECTION_STRING_KEY = "hbSectionKey";
	// Member Variables
	private LinkedHashMap<String, Object> mapSelectedItemData;
	/**
	 * Rows currently shown. setData stores the incoming list here even when it is not a success
	 * response, and getListCollectionData refreshes it from the adapter when the adapter has
	 * items.
	 */
	ArrayList<Object> listData;

	private IListItemControlCallback pickerClick;
	private Map<String, ControlWidget> mapRowControlWidget;
	/**
	 * Row position reported through getSelectedRowItemPosition; -1 means no row is selected.
	 */
	private int selectedRowPosition = -1;
	/**
	 * Position restored by setData after new data arrives; only values from 1 up to the adapter
	 * count are applied, so -1 and 0 leave the scroll position alone.
	 */
	private int selectedPosition = -1;
	private int thumbnailImage;
	/**
	 * Last number parsed from a SELECT_ROW property value; stays unchanged when the value is empty
	 * or not a single integer.
	 */
	private int selectedRowNo;
	/**
	 * When non-null, getJSONData returns this array's text once and then replaces it with an empty
	 * array.
	 */
	private JSONArray jsonArray;
	private String footerLayoutName;
	/**
	 * Footer shown under the grid while paging; created by addBottmData or supplied through
	 * setRelativeFooterView, and shown or hidden by onScroll depending on whether the last row is
	 * visible.
	 */
	private RelativeLayout relativeFooterView;
	/**
	 * Cached view shown when the adapter is empty; looked up once in initAdapterConfiguraiton and
	 * reused on later calls.
	 */
	private View emptyView;
	private ContextProvider updatedContext;

	/** CONSTANT FOR ATTRIBUTE */
	private static final String EMPTY_LISTVIEW_VIEW_ID = "hbNoRecordsViewId";
	private String hbNoRecordsViewId = "";
	private static final String GRID_ITEM_LAYOUT_NAME = "hbCellViewId";
	private static final String HB_SORTING_KEY = "hbSortingKey";
	private String hbSortingKey;
	/** Constant For Pagination */
	private static final String IS_INTERACTION_NEED_FOR_PAGE_LOAD = "isInteractionNeedForPageLoad";
	private static final String SET_LOAD_MORE_DATA_KEY = "hbPageTokenId";
	private static final String SET_LOAD_MORE_TEXT = "setLoadMoreText";
	private static final String SET_LOAD_MORE_TEXT_COLOR = "setLoadMoreTextColor";
	private static final String SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
	private static final String SET_LOAD_MORE_FONT = "setLoadMoreTextFont";
	private static final String SET_FOOTER_VIEW = "setFotterLayoutName";
	/**
	 * Turned on through setLoadMoreEnable; gates the footer handling in onScroll and the
	 * page-token check in setData.
	 */
	private boolean isLoadMoreEnable = false;
	/**
	 * Row field holding the page token; empty means no load-more styling is read from XML in the
	 * constructor.
	 */
	private String loadMoreDataKey = "";
	private String loadMoreText;
	private String loadMoreTextColor;
	private String loadMoreTextFont;
	private String loadMoreBackgroundColor;
	/**
	 * Receives onLoadMoreCallBack when another page is wanted, either from onScroll or from a
	 * footer tap.
	 */
	private HBListView.ILoadMoreListner loadMoreListner;
	/** CONSTANT FOR DATA */
	private static final String HB_DATASOURCE_KEY = "hbDataSourceKey";
	/** CONSTANT FOR SELECTION TYPE KEYS */
	private AttributeHandler clsAttributeHandler;
	private static final String HB_MULTIPLE_SELECTED_VIEW_KEYS = "hbMultipleSelectionKeys";
	private static final String HB_SELETECTED_VIEW_KEY = "hbSelectedViewKey";
	private static final String HB_MULTIPLE_SELECTED_SESSION_KEYS = "hbMultipleSelectionSessionKey";
	private String listSelectionViewId = "";
	private String listSelectionViewKey = "";
	private String listMultipleSelectionKeys = "";
	/**
	 * Keys taken from the multiple-selection attribute by splitting on commas; getJSONData writes
	 * one JSON field per key for every row.
	 */
	private ArrayList<String> multipleSelectionKeysList = new ArrayList<String>();
	private String hbMultipleSelectionSessionKey;
	private final static String IS_PHOTO_GALLERY = "isPhotoGallery";
	/** CONSTANT FOR LIST SELECTION */
	private static final String HB_MULTIPLE_SELETION_VIEW_ID = "hbMutipleSeletionViewId";
	private static final String HB_SINGLE_SELETION_VIEW_ID = "hbSingleSeletionViewId";
	/**
	 * SINGLE when a single-selection view id is configured, MULTIPLE when a multiple-selection
	 * view is set, otherwise null.
	 */
	private HBListView.ListSelectionType listSelectionType = null;
	/** CONSTANT FOR TO MANAGE THE LIST ROW */
	private String hbMultipleSelectionView;
	/** CONSTANT FOR LIST LOAD PROGRESSS */
	boolean nextPageData = false;
	/**
	 * Set true when a load-more callback is fired and cleared by setData, so a second request
	 * cannot start while one page is still loading.
	 */
	private boolean isLoading = false;
	/** CONSTANT FOR SETTING SCROLLING OBJECT */
	private int mVerticalSpacing;
	/**
	 * Copies of the spacing passed to the overridden setters, read by onMeasure for column fitting
	 * and by scrollChanged for header choice.
	 */
	private int mHorizontalSpacing;
	/** CONSTANT FOR SECTIONAL HEADER */
	private String hbPageLoadViewId;
	/**
	 * Read from XML only when section headers are enabled; defaults to true otherwise.
	 */
	private boolean hbSectionHeadSingle = true;
	private Context context;
	private String strSectionHeaderHolder;
	private String strSectionHeaderLayoutName;
	private String hbSectionalHeadColor = "#BDB7B7";
	private String hbSectionalHeadTextColor = "#FFFFFF";
	private String hbSectionalHeadImage;
	private String hbSectionKey;
	private String hbSectionalHeadFont;
	private Typeface sectionHeaderFont;
	/**
	 * Master switch for the sticky-header behaviour: adapter wrapping, column measuring, header
	 * touch handling, scroll tracking and header drawing all check it and fall back to plain
	 * GridView behaviour when it is false.
	 */
	private boolean sectionHeaderEnable = false;
	private boolean sortingNotRequired = false;
	/**
	 * States of the header touch handling: DOWN after a press on a header, TAP once the tap
	 * timeout passes, DONE_WAITING when no long press will follow, FINISHED_LONG_PRESS after a
	 * handled long press, and REST when idle.
	 */
	protected static final int TOUCH_MODE_REST = -1;
	protected static final int TOUCH_MODE_DOWN = 0;
	protected static final int TOUCH_MODE_TAP = 1;
	protected static final int TOUCH_MODE_DONE_WAITING = 2;
	protected static final int TOUCH_MODE_FINISHED_LONG_PRESS = -2;
	private final static String SECTION_HEADER_ENABLE = "isSectionHeader";
	private final static String SECTION_HEAD_COLOR = "hbSectionalHeadColor";
	private final static String SECTION_HEAD_IMAGE = "hbSectionalHeadBGImage";
	private final static String SECTION_HEAD_FONT_COLOR = "hbSectionalHeadTextColor";
	private final static String SECTION_HEAD_FONT_TYPE = "hbSectionalHeadFontType";
	private final static String SECTION_HEAD_SINGLE = "hbSectionHeadSingle";
	private final static String SET_SECTION_HEADER_LAYOUT = "hbSectionHeaderViewId";
	private static final String SET_SECTION_HEADER_HOLDER = "setSectionHeaderHolder";
	private static final String SET_HEADER_SCROLLABLE = "isFixedHeader";

	/**
	 * getting page Load View Id when page loading
	 */
	public String getHbPageLoadViewId() {
		return hbPageLoadViewId;
	}

	/**
	 * setting page Load View Id when page loading
	 * @param hbPageLoadViewId
	 */
	public void setHbPageLoadViewId(String hbPageLoadViewId) {
		this.hbPageLoadViewId = hbPageLoadViewId;
	}

	private static final String IS_SORTING_ENABLE = "isSortingNotRequired";
	static final String TAG = HBGrid.class.getSimpleName();
	/**
	 * Message of RuntimePlatformSupportException; it names the running SDK level so a reflection
	 * failure can be tied to a platform version.
	 */
	final static String ERROR_PLATFORM = "Error supporting platform " + Build.VERSION.SDK_INT + ".";
	private IEdtSearchText edtSearchTextListener;
	/**
	 * Wrapper adapter set only in section-header mode; it supplies header ids, header views and
	 * the column count used by the header logic.
	 */
	protected StickyGridHeadersBaseAdapterWrapper mAdapter;
	/**
	 * While true, header clicks and long presses are not delivered and the press highlight is not
	 * shown.
	 */
	protected boolean mDataChanged;
	/**
	 * Any change or invalidation of the wrapped data drops the sticky header, because header views
	 * and ids from the old data can no longer be trusted.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}

	};

	public void showHideLoadMoreData(boolean isVisible) {
	}

	public SelectableGridAdapter getGridBaseAdapter() {
		return clsGridBaseAdapter;
	}

	public void setGridBaseAdapter(SelectableGridAdapter clsGridBaseAdapter) {
		this.clsGridBaseAdapter = clsGridBaseAdapter;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	public void setPackageName(String strPackageName) {
		this.strPackageName = strPackageName;
	}

	public String getPackageName() {
		return strPackageName;
	}	

	public String getItemLayoutName() {
		return strItemLayoutName;
	}

	public void setItemLayoutName(String strItemLayoutName) {
		this.strItemLayoutName = strItemLayoutName;
	}

	public Map<String, ControlWidget> getMapItemControlWidget() {
		return mapRowControlWidget;
	}	

	public void setMapItemControlWidget(Map<String, ControlWidget> mapRowControlWidget) {
		this.mapRowControlWidget = mapRowControlWidget;
	}

	private HBControlCommonDetails clsCommonHbControlDetails;

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * Constructor for a grid created in code; the cast requires the context to be a
	 * ContextProvider, and no XML options are read, so section headers, paging and selection stay
	 * at their field defaults.
	 */
	public HBGrid(Context context) {
		super(context);
		this.context = context;
		this.updatedContext = (ContextProvider) context;
		this.setPackageName("http://schemas.android.com/apk/res-auto");
		// A grid made in code has no attributes; its details are the defaults of an empty set.
		clsAttributeHandler = new AttributeHandler(context, Xml.asAttributeSet(Xml.newPullParser()), this.getPackageName());
		// A view created in code has no id yet, so the details are built with an empty id text.
		clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), "", CONTROL_TYPE_ID);
		controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
	}

	/**
	 * Constructor used when inflating from XML; it reads every option from the attribute set, and
	 * any exception is logged and stops the remaining steps, so later options and
	 * controlCommonUtils may be left unset.
	 */
	public HBGrid(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			this.context = context;
			this.updatedContext = (ContextProvider) context;
			this.setPackageName("http://schemas.android.com/apk/res-auto");
			clsAttributeHandler = new AttributeHandler(context, attrs, this.getPackageName());
			// The id's resource entry name becomes the control id text under which setControl
			// later stores this grid's widget data.
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), updatedContext.getResources().getResourceEntryName(this.getId()), CONTROL_TYPE_ID);
			
			// A fully transparent selector so the default GridView press highlight is not drawn
			// over cells; selection is shown by the adapter instead.
			this.setSelector(new ColorDrawable(0));
			this.setItemLayoutName(ResourceUtils.getStringAttribute(this.getPackageName(), attrs, GRID_ITEM_LAYOUT_NAME, (ContextProvider) context));
			this.setHbNoRecordsViewId(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, EMPTY_LISTVIEW_VIEW_ID, updatedContext)));
			this.strDataFileName = ResourceUtils.getStringAttribute(this.getPackageName(), attrs, HB_DATASOURCE_KEY, (ContextProvider) context);

			// Defaults to true, which means pages load only when the footer is tapped unless the
			// attribute turns it off.
			this.setInteractionNeedForPageLoad(attrs.getAttributeBooleanValue(this.getPackageName(), IS_INTERACTION_NEED_FOR_PAGE_LOAD, true));
			this.setPhotoGallery(attrs.getAttributeBooleanValue(this.getPackageName(), IS_PHOTO_GALLERY, false));
			this.setLoadMoreDataKey(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_DATA_KEY, (ContextProvider) context));
			// The footer styling attributes are read only when a page-token key is configured,
			// since without it no page is ever loaded.
			if (!TextUtils.isEmpty(this.getLoadMoreDataKey())) {
				this.setLoadMoreText(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_TEXT, (ContextProvider) context));
				this.setLoadMoreTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_TEXT_COLOR, (ContextProvider) context));
				this.setLoadMoreBackgroundColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_BACKGROUND_COLOR, (ContextProvider) context));
				this.setLoadMoreTextFont(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_FONT, (ContextProvider) context));
				this.setLoadMoreDataKey(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_DATA_KEY, (ContextProvider) context));
				this.setFooterLayoutName(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_FOOTER_VIEW, (ContextProvider) context));
			}
			// Resolved string of comma-separated keys; it fills multipleSelectionKeysList used by
			// getJSONData.
			this.setMultiSelectionKeysJSON(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_MULTIPLE_SELECTED_VIEW_KEYS, updatedContext)));
			this.setListSelectionViewKey(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SELETECTED_VIEW_KEY, updatedContext)));
			this.setHbMultipleSelectionSessionKey(attrs.getAttributeValue(this.getPackageName(), HB_MULTIPLE_SELECTED_SESSION_KEYS));
			// Chooses the selection type: with no multiple-selection view, a non-empty
			// single-selection view id gives SINGLE and an empty one leaves the type null.
			if (TextUtils.isEmpty(this.getHbMultipleSelectionView())) {
				if (TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SINGLE_SELETION_VIEW_ID, updatedContext)))) {
					listSelectionType = null;
					this.setListSelectionViewId("");
				} else {
					this.setListSelectionViewId(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SINGLE_SELETION_VIEW_ID, updatedContext)));
					listSelectionType = HBListView.ListSelectionType.SINGLE;
				}
			} else {
				this.setListSelectionViewId(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_MULTIPLE_SELETION_VIEW_ID, updatedContext)));
				listSelectionType = HBListView.ListSelectionType.MULTIPLE;
			}
			// For Setting Section Header
			this.setSectionHeaderEnable(attrs.getAttributeBooleanValue(strPackageName, SECTION_HEADER_ENABLE, false));
			// When true, setData skips sorting by the sorting key; this applies only when section
			// headers are off, because sections always sort by the section key.
			this.setSortingNotRequired(attrs.getAttributeBooleanValue(strPackageName, IS_SORTING_ENABLE, false));
			this.setHbSortingKey(ResourceUtils.getResolvedString((ContextProvider) this.context, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SORTING_KEY, updatedContext)));
			// Section-header appearance is read only when section headers are turned on; otherwise
			// the colour fields keep their defaults.
			if (this.isSectionHeaderEnable()) {
				this.setHbSectionalHeadFont(attrs.getAttributeValue(strPackageName, SECTION_HEAD_FONT_TYPE));
				// The font attribute is a path inside the app's assets; a missing file makes
				// createFromAsset throw, which ends the constructor in the catch block.
				if (!TextUtils.isEmpty(this.getHbSectionalHeadFont())) setSectionHeaderFont(Typeface.createFromAsset(context.getAssets(), this.hbSectionalHeadFont));
				this.setHbSectionHeadSingle(attrs.getAttributeBooleanValue(strPackageName, SECTION_HEAD_SINGLE, false));
				this.setStrSectionHeaderLayoutName(attrs.getAttributeValue(strPackageName, SET_SECTION_HEADER_LAYOUT));
				this.setStrSectionHeaderHolder(attrs.getAttributeValue(strPackageName, SET_SECTION_HEADER_HOLDER));
				this.setHbSectionalHeadImage(attrs.getAttributeValue(strPackageName, SECTION_HEAD_IMAGE));
				this.setHbSectionalHeadColor(attrs.getAttributeValue(strPackageName, SECTION_HEAD_COLOR));
				this.setHbSectionalHeadTextColor(attrs.getAttributeValue(strPackageName, SECTION_HEAD_FONT_COLOR));
				this.setHbSectionKey(attrs.getAttributeValue(strPackageName, SECTION_STRING_KEY));

				// Non-fixed headers are not sticky, so scrollChanged returns early and
				// dispatchDraw draws no sticky copy.
				this.setFixedHeaders(attrs.getAttributeBooleanValue(strPackageName, "isFixedHeader", false));
				if (!this.isFixedHeaders) {
					this.mAreHeadersSticky = false;
				}

			}
			// In section-header mode the grid listens to its own scrolling so scrollChanged can
			// move the sticky header.
			if (this.isSectionHeaderEnable()) {
				super.setOnScrollListener(this);

				setVerticalFadingEdgeEnabled(false);
				// Without an explicit setNumColumns call the column count starts at -1, which
				// onMeasure treats as AUTO_FIT and fits from the column width.
				if (!mNumColumnsSet) {
					mNumColumns = -1;
				}
				// Touch slop is how far a finger may move on a header before ACTION_MOVE cancels
				// the press.
				mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

			}
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			// Both spacings go through the overrides, so mHorizontalSpacing and mVerticalSpacing
			// become 20 as well.
			setHorizontalSpacing(20);
			setVerticalSpacing(20);

		} catch (Exception e) {			
			Logger.error(LOG + " HBGridView ", e.getMessage());
		}
	}

	public int getThumbnailImage() {
		return thumbnailImage;
	}

	public void setThumbnailImage(int thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}

	public ArrayList<Object> getListData() {
		return listData;
	}

	/**
	 * Prefers the adapter's items over listData, so the returned rows are the ones the adapter
	 * holds; falls back to listData when there is no adapter or it has no items.
	 */
	@Override
	public ArrayList<Object> getListCollectionData() {
		if (clsGridBaseAdapter != null && clsGridBaseAdapter.getItems() != null) {
			listData = clsGridBaseAdapter.getItems();
		}
		return listData;
	}

	/**
	 * Returns a list holding the single row at position, or an empty list when there are no rows;
	 * position must be within the rows or get throws.
	 */
	public ArrayList<Object> getSelectedInputData(int position) {
		ArrayList<Object> listSelected = new ArrayList<Object>();
		if (listData != null && listData.size() > 0) {
			listSelected.add(listData.get(position));
		}
		return listSelected;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapSelectedItemData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapSelectedItemData) {
		this.mapSelectedItemData = mapSelectedItemData;
	}

	public int getSelectedRowNo() {
		return selectedRowNo;
	}

	public void setSelectedRowNo(int selectedRowNo) {
		this.selectedRowNo = selectedRowNo;
	}

	public void setHbNoRecordsViewId(String hbNoRecordsViewId) {
		this.hbNoRecordsViewId = hbNoRecordsViewId;
	}

	public String getHbNoRecordsViewId() {
		return hbNoRecordsViewId;
	}

	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowPosition;
	}

	@Override
	public View getChildAtForSelectedRow(int position) {
		return getChildAt(position);
	}

	@Override
	public void setSelectedRowItemPosition(int position) {
		this.selectedRowPosition = position;
	}

	/**
	 * Must be called before the first successful setData, because that call builds the adapter
	 * from the activity, control details, config and event handler stored here. The cast requires
	 * an HBBaseActivity, and any failure is printed and ignored.
	 */
	public void initAdapterConfiguraiton(Activity activity, ControlWidget clsControlWidget) {
		try {
			baseActivity = (HBBaseActivity) activity;
			clsDetails = baseActivity.getTopScreen().getControlDetails();
			clsControl = clsControlWidget;
			clsConfigUtils = baseActivity.getTopScreen().getControlConfig();
			clsEventHandler = baseActivity.getTopScreen().getControlDetails().getEventHandler();
			// For a photo gallery the rows are loaded from device images at once, which goes
			// through setData and so needs the fields assigned above.
			if (isPhotoGallery()) setData(MediaUtils.loadGalleryImages(this.context));
			/** Set Empty List Data*/
			if (!TextUtils.isEmpty(this.getHbNoRecordsViewId())) {
				// Without the top screen's widget map or fragment view the empty view cannot be
				// found, so setup stops here.
				if ((baseActivity.getTopScreen() == null || baseActivity.getTopScreen().getControlWidgets() == null) || (baseActivity.getTopScreen().getFragmentView() == null)) {
					return;
				}
				ControlWidget clsCustomControlWidget = baseActivity.getTopScreen().getControlWidgets().get(this.getHbNoRecordsViewId());
				// The empty view is looked up only on the first call; later calls reuse the cached
				// view and register it again.
				if (clsCustomControlWidget != null && emptyView == null) {
					emptyView = baseActivity.getTopScreen().getFragmentView().findViewById(clsCustomControlWidget.getIntId());
				}
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
					setEmptyView(emptyView);
					clsCustomControlWidget.setControlAsObject(emptyView);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();			
		}
	}

	@Override
	public void addAnimation(String animationtypeEntrance, String animationtypeExit, String animenteranim, String animexitanim, String animonperentextanim, String animOnPerExitAnim) {

	}

	/**
	 * Returns the row count as text, for example 12 rows give "12"; no rows or a null list give an
	 * empty string.
	 */
	@Override
	public String getData() {
		String strData = "";
		if (listData != null && !listData.isEmpty()) {
			strData = String.valueOf(listData.size());
		}
		return strData;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public Object getItem(int position) {

		return getGridBaseAdapter().getItem(position);
	}

	@Override
	public void removeAnimation(String animationtypeEntrance, String animationtypeExit, String animenteranim, String animexitanim, String animOnPerentDeletion) {


	}

	/**
	 * Takes an image name, drops its extension and resolves it as a drawable resource; an empty
	 * name leaves the background unchanged and lookup failures are only logged.
	 */
	@TargetApi(16)
	public void setBackgroundDrawable(String imagePath) {
		try {
			if (!TextUtils.isEmpty(imagePath)) {
				imagePath = MediaUtils.stripExtension(imagePath);
				// setBackground exists only from API 16, so older platforms use the deprecated
				// setter.
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					this.setBackground(getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider) context, imagePath)));
				} else {
					this.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider) context, imagePath)));
				}
			}
		} catch (Exception e) {			
			Logger.error(LOG + " setBackgroundDrawable ", e.getMessage());
		}
	}

	@Override
	public void setData(String rowviewid, ControlDetails clsDetailsParmObj) {

	}

	/**
	 * Replaces the rows shown by the grid and refreshes everything that depends on them: sorting,
	 * adapter, search filter, saved position, paging state and the widget map entry.
	 */
	@Override
	public void setData(ArrayList<Object> listDataParmObj) {
		try {
			// A list that is not a success response is stored as is, with no sorting and no
			// adapter update. isLoading is cleared so another page can be requested.
			if (!MediaUtils.isSuccessResponse(listDataParmObj)) {
				listData = listDataParmObj;
				this.isLoading = false;
				return;
			}
			// Section mode sorts by the section key so rows of the same section sit together;
			// otherwise the sorting key is used unless sorting is turned off or no key is set.
			if (isSectionHeaderEnable()) {
				clsSearchSortUtils = new ListSearcher();
				if (!TextUtils.isEmpty(this.getHbSectionKey())) {
					listDataParmObj = clsSearchSortUtils.sortByField(listDataParmObj, this.getHbSectionKey(), false);
				}
			} else {
				if (!isSortingNotRequired() && !TextUtils.isEmpty(this.getHbSortingKey())) {
					clsSearchSortUtils = new ListSearcher();
					listDataParmObj = clsSearchSortUtils.sortByField(listDataParmObj, this.getHbSortingKey(), false);
				}
			}
			listData = listDataParmObj;
			// The scroll listener is removed while the adapter is swapped or refreshed and
			// attached again near the end, so onScroll does not run paging checks during the
			// update.
			this.setOnScrollListener(null);

			// An existing adapter is refilled and notified; the first call creates one and sets
			// it, which in section mode also wraps it for headers.
			if (clsGridBaseAdapter != null) {
				clsGridBaseAdapter.setItems(listData);
				clsGridBaseAdapter.notifyDataSetChanged();
			} else {
				this.setGridBaseAdapter(new SelectableGridAdapter(baseActivity, listData, clsControl, clsDetails, clsConfigUtils, clsEventHandler, this.getItemLayoutName()));
				this.setAdapter(this.getGridBaseAdapter());
			}

			// If this control is linked to a search bar that still holds text, the text is cleared
			// and the search run again over the new rows, so the filter survives a reload.
			if (clsControl != null && !TextUtils.isEmpty(clsControl.getHbSearchListid())) {
				ControlWidget cwSearchListme = baseActivity.getTopScreen().getControlWidgets().get(clsControl.getHbSearchListid());
				if (cwSearchListme != null) {
					// A linked widget whose type id is 30 is read as an HBSearchBar; any other
					// type is read as a CITSearchBar, and only that branch reapplies the search.
					if (cwSearchListme.getIntControlTypeId() == 30) {
						HBSearchBar searchBar = (HBSearchBar) cwSearchListme.getControlAsObject();
						if (searchBar == null) {
							searchBar = (HBSearchBar) baseActivity.getTopScreen().getFragmentView().findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
					} else {
						CITSearchBar edtSearchBar = (CITSearchBar) cwSearchListme.getControlAsObject();
						if (edtSearchBar == null) {
							edtSearchBar = (CITSearchBar) baseActivity.getTopScreen().getFragmentView().findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
						if (edtSearchBar != null) {
							edtSearchTextListener = edtSearchBar;
							// The search text is cleared before searchList runs, so a further
							// setData caused by the search does not apply the same text again.
							if (!TextUtils.isEmpty(edtSearchTextListener.getEdtSearchText())) {
								final String searchTestValue = edtSearchTextListener.getEdtSearchText();
								edtSearchTextListener.setEdtSearchText("");
								edtSearchBar.searchList(this.getListData(), searchTestValue, context);
							}
						}
					}
				}
			}

			// Restores the saved position only when it is from 1 up to the adapter count, for
			// example 5 with 20 items scrolls to item 5.
			if ((this.getSelectedPosition() > 0) && (this.getSelectedPosition() <= this.getAdapter().getCount())) {
				this.setSelection(this.getSelectedPosition());
			}
			// With paging on, a non-empty list lets loadMoreDisplay read the page token from the
			// first row to decide whether another page exists.
			if (this.isLoadMoreEnable()) {
				if (listData != null && !listData.isEmpty()) {
					loadMoreDisplay();
				} else {
					this.showHideLoadMoreData(false);
				}
			}
			// Publishes the new rows to this control's entry in the screen's widget map so other
			// controls read the same data.
			setControl(listData);
			this.setOnScrollListener(this);
			this.isLoading = false;

		} catch (Exception e) {			
			Logger.error(LOG + " setData ", e.getMessage());
		}
	}

	/**
	 * Finds the widget entry by the linked CITGridView's id when one is set, otherwise by this
	 * grid's id, stores the rows on it, and puts the entry back under this grid's id.
	 */
	private void setControl(ArrayList<Object> listData) {
		if (baseActivity != null && baseActivity.getTopScreen() != null) {
			ControlWidget clsControlWidget = baseActivity.getTopScreen().getControlWidgets().get(citGridview != null ? citGridview.getCommonHbControlDetails().getControlIDText() : clsCommonHbControlDetails.getControlIDText());
			if (clsControlWidget != null) {
				clsControlWidget.setListData(listData);
			}
			baseActivity.getTopScreen().getControlWidgets().put(clsCommonHbControlDetails.getControlIDText(), clsControlWidget);
		}
	}

	/**
	 * To Change the object property value
	 * @param parmPropertyName
	 * @param strRootKey
	 * @param parmPropertyValue
	 * @param listValue
	 */
	@Override
	public void changeObjectProperty(PropertyKey parmPropertyName, String strRootKey, String parmPropertyValue, ArrayList<Object> listValue) {
		// Applies a property change from the screen's event handling; any exception is logged and
		// the change is dropped.
		try {

			// RELOAD_VIEW reloads through the linked CITGridView, VALUE and RELOAD_DATA replace
			// the rows, HBDATA stores the raw value, SELECT_ROW changes selection, TABLE writes
			// one key into every row, and all other properties go to the common control handling.
			switch (parmPropertyName) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(getBaseActivity(), citGridview, listValue);
				break;
			case VALUE:
			case RELOAD_DATA:
				setData(listValue);
				break;
			case HBDATA:
				this.getCommonHbControlDetails().setHbData(parmPropertyValue);
				break;
			case SELECT_ROW:
				try {
					// A single integer is remembered as the selected row number; values such as
					// "2,5" or an empty string fail to parse and are handled below.
					setSelectedRowNo(Integer.parseInt(parmPropertyValue));
				} catch (NumberFormatException e) {
					// empty or comma separated values are handled below
				}
				// With an adapter, selection changes only when a selection view is configured; an
				// empty value clears the selection.
				if (this.getGridBaseAdapter() != null) {

					if (!TextUtils.isEmpty(this.getListSelectionViewId())) {
						if (TextUtils.isEmpty(parmPropertyValue)) {
							this.getGridBaseAdapter().clearSelection();
						} else {
							// With a selection key, the comma-separated values are row keys to
							// toggle; without one they are positions, so "2,5" toggles positions 2
							// and 5.
							if (!TextUtils.isEmpty(this.getListSelectionViewKey())) {
								this.getGridBaseAdapter().toggleKeys(ArrayUtils.split(",", parmPropertyValue, true));
							} else {
								this.getGridBaseAdapter().togglePositions(ArrayUtils.split(",", parmPropertyValue, true));
							}
						}
					}

				} else {

					// Without an adapter, a numeric value only scrolls: with 10 rows a value of 3
					// scrolls to item 3, while 0 or 11 leave the grid where it is.
					if (!TextUtils.isEmpty(parmPropertyValue)) {
						try {
							setSelectedRowNo(Integer.parseInt(parmPropertyValue));

							if (this.getListData() != null && !this.getListData().isEmpty()) {
								final int intListData = this.getListData().size();
								if (this.getSelectedRowNo() <= intListData && this.getSelectedRowNo() > 0) {
									this.setSelection(this.getSelectedRowNo());
								}
							}
						} catch (NumberFormatException e) {
							
						}
					}
				}
				if (this.getListData() != null && !this.getListData().isEmpty()) {		
				}

				break;
			// TABLE uses strRootKey as the field name and the property value as the text to store.
			case TABLE:
				changeTableListValues(strRootKey, parmPropertyValue);
				break;
			default:
				// For Change Event
				controlCommonUtils.changeObjectProperty(parmPropertyName, parmPropertyValue);
				break;
			}
		} catch (Exception e) {			
			Logger.error(LOG + " changeObjectProperty ",e.getMessage());
		}
	}

	/**
	 * Puts the given value under the given key in every row of the grid data.
	 */
	private void changeTableListValues(String strKey, String strValue) {
		// Writes strValue under strKey in every row, for example key "status" and value "done"
		// gives each row status = done, then refreshes the adapter once. Rows must be
		// LinkedHashMaps; another row type throws and the error is logged after the earlier rows
		// were changed.
		try {
			if (this.getGridBaseAdapter() != null && this.getGridBaseAdapter().getItems() != null) {
				for (Object item : this.getGridBaseAdapter().getItems()) {
					LinkedHashMap<String, Object> mapRow = (LinkedHashMap<String, Object>) item;
					if (mapRow != null) {
						mapRow.put(strKey, strValue);
					}
					this.getGridBaseAdapter().setItems(this.getGridBaseAdapter().getItems());
				}
				this.getGridBaseAdapter().notifyDataSetChanged();
			}
		} catch (Exception e) {
			Logger.error(LOG, " changeTableListValues " + e.getMessage());
		}
	}

	/**
	 * In section mode the column count is worked out here because the header wrapper needs it
	 * before the grid lays out rows; otherwise GridView measures as usual.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (this.isSectionHeaderEnable()) {
			// Calculate the number of columns
			if (mNumColumns == AUTO_FIT) {
				// AUTO_FIT example: width 1000, padding 20 and 20, column width 300, spacing 20
				// give 960 available; 960/300 = 3 and 3*300 + 2*20 = 940 fits, so 3 columns; with
				// spacing 40 the total is 980, too wide, so 2.
				if (mColumnWidth > 0) {
					int availableSpace = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
					int numColumns = (availableSpace / mColumnWidth);
					if (numColumns <= 0) numColumns = 1;
					else {
						while (numColumns != 1 && (mColumnWidth * numColumns) + ((numColumns - 1) * mHorizontalSpacing) > availableSpace)
							numColumns--;
					}
					mNumMeasuredColumns = numColumns;
				} else {
					// With no column width set, AUTO_FIT falls back to 2 columns.
					mNumMeasuredColumns = 2;
				}
			} else {
				mNumMeasuredColumns = mNumColumns;
			}

			// The wrapper inserts header rows padded to full width, so it needs the measured
			// column count before rows are measured.
			if (mAdapter != null) mAdapter.setNumColumns(mNumMeasuredColumns);

			// The sticky header is measured before the rows so its height is known when
			// scrollChanged and dispatchDraw use it.
			measureHeader();
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Copies every pointer's coordinates so transformEvent can shift them into a new event without
	 * changing the original.
	 */
	private static MotionEvent.PointerCoords[] getPointerCoords(MotionEvent ev) {
		int index = ev.getPointerCount();
		MotionEvent.PointerCoords[] ret = new MotionEvent.PointerCoords[index];
		for (int i = 0; i < index; i++) {
			ret[i] = new MotionEvent.PointerCoords();
			ev.getPointerCoords(i, ret[i]);
		}

		return ret;
	}

	/**
	 * Copies each pointer id in pointer-index order to match the coordinates returned by
	 * getPointerCoords.
	 */
	private static int[] getPointerIds(MotionEvent ev) {
		int index = ev.getPointerCount();
		int[] ret = new int[index];
		for (int i = 0; i < index; i++) {
			ret[i] = ev.getPointerId(i);
		}

		return ret;
	}

	// Bottom edge of the stickied header.
	private int mHeaderBottomPosition;

	/**
	 * Reused click runnable that holds the touched header position until the click runs.
	 */
	private PerformHeaderClick mPerformHeaderClick;

	/**
	 * Runnable posted on each ACTION_DOWN; after the tap timeout it marks the header pressed and
	 * may schedule a long press check.
	 */
	public CheckForHeaderTap mPendingCheckForTap;
	public CheckForHeaderLongPress mPendingCheckForLongPress;

	// Long click listener for list header items.
	private OnHeaderLongClickListener mOnHeaderLongClickListener;
	// Click listener for list header items.
	private OnHeaderClickListener mOnHeaderClickListener;

	/**
	 * Posted after a tap to clear the pressed state and run the click once the pressed-state
	 * duration has passed; a newer tap removes the older one first.
	 */
	Runnable mTouchModeReset;
	protected int mTouchMode;

	/**
	 * Child index of the touched header row, MATCHED_STICKIED_HEADER for the sticky header, or
	 * NO_MATCHED_HEADER when no header is touched.
	 */
	protected int mMotionHeaderPosition;

	/**
	 * Y position of the last ACTION_DOWN, used by ACTION_MOVE to measure how far the finger has
	 * moved.
	 */
	private float mMotionY;

	/**
	 * Height of the sticky header as last measured, or 0 when there is none.
	 */
	private final int getHeaderHeight() {
		return mStickiedHeader != null ? mStickiedHeader.getMeasuredHeight() : 0;
	}

	/**
	 * Maps a y position to a header: the sticky header if y is inside its visible area, otherwise
	 * the child index of a visible header row covering y.
	 */
	private int findMotionHeader(float y) {
		if (mStickiedHeader != null && y <= mHeaderBottomPosition) {
			return HBGrid.MATCHED_STICKIED_HEADER;
		} else {
			// Rows start every mNumMeasuredColumns positions, and both the adapter position and
			// the child index step by a whole row, so the child checked is always the first cell
			// of a row.
			for (int childIndex = 0, pos = getFirstVisiblePosition(); pos <= getLastVisiblePosition(); pos += mNumMeasuredColumns, childIndex += mNumMeasuredColumns) {
				// Header rows carry the item id -1
				if (getItemIdAtPosition(pos) == -1L) {
					final View child = getChildAt(childIndex);
					final int childBottom = child.getBottom();
					final int top = child.getTop();
					if (y <= childBottom && y >= top) {
						return childIndex;
					}
				}
			}
		}
		return HBGrid.NO_MATCHED_HEADER;
	}

	boolean mHeaderChildBeingPressed = false;

	/**
	 * Both negative so they cannot clash with a child index.
	 */
	private static final int MATCHED_STICKIED_HEADER = -2;
	private static final int NO_MATCHED_HEADER = -1;
	private int mTouchSlop;

	final long headerViewPositionToId(final int positionId) {
		if (positionId == MATCHED_STICKIED_HEADER) {
			return mCurrentHeaderId;
		}
		// A child index plus the first visible position gives the adapter position, whose header
		// id the wrapper returns.
		return mAdapter.getHeaderId(positionId + getFirstVisiblePosition());
	}

	/**
	 * Last scroll state reported to onScrollStateChanged; a press during a fling is not taken as a
	 * header touch.
	 */
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * In section mode, presses on headers are handled here before the grid sees them; events not
	 * consumed fall through to the normal GridView handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isSectionHeaderEnable()) {
			final int action = ev.getAction();
			final boolean headerChildWasPressed = mHeaderChildBeingPressed;
			// When a view inside a header took the press, every following event is forwarded to it
			// in header coordinates until the finger lifts or the gesture is cancelled.
			if (mHeaderChildBeingPressed) {
				final View headerView = getHeaderAt(mMotionHeaderPosition);
				final View touchedView = mMotionHeaderPosition == MATCHED_STICKIED_HEADER ? headerView : getChildAt(mMotionHeaderPosition);
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mHeaderChildBeingPressed = false;
				}
				if (headerView != null) {
					headerView.dispatchTouchEvent(transformEvent(ev, mMotionHeaderPosition));
					headerView.invalidate();
					// The header row is redrawn again after the pressed-state duration so the
					// press highlight is cleared from the grid.
					headerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							touchedView.invalidate(0, touchedView.getTop(), getWidth(), touchedView.getTop() + touchedView.getHeight());
						}
					}, ViewConfiguration.getPressedStateDuration());

					invalidate(0, touchedView.getTop(), getWidth(), touchedView.getTop() + touchedView.getHeight());
				}
			}

			switch (action & MotionEvent.ACTION_MASK) {
			// Schedules the tap check, finds the header under the finger and consumes the event
			// when a header is hit, so the grid does not also start an item press.
			case MotionEvent.ACTION_DOWN:
				if (mPendingCheckForTap == null) {
					mPendingCheckForTap = new CheckForHeaderTap(this);
				}
				postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());

				mMotionY = (int) ev.getY();
				mMotionHeaderPosition = findMotionHeader(mMotionY);
				// During a fling a touch only stops the scroll, so headers are not pressed then.
				if (mMotionHeaderPosition != HBGrid.NO_MATCHED_HEADER && mScrollState != SCROLL_STATE_FLING) {
					final View headerView = getHeaderAt(mMotionHeaderPosition);
					if (headerView != null) {
						// If a view inside the header accepts the down event, the rest of the
						// gesture goes to that view through the forwarding block above.
						if (headerView.dispatchTouchEvent(transformEvent(ev, mMotionHeaderPosition))) {
							mHeaderChildBeingPressed = true;
							headerView.setPressed(true);
						}
						headerView.invalidate();
						final View touchedView = mMotionHeaderPosition == MATCHED_STICKIED_HEADER ? headerView : getChildAt(mMotionHeaderPosition);
						invalidate(0, touchedView.getTop(), getWidth(), touchedView.getTop() + touchedView.getHeight());
					}
					mTouchMode = TOUCH_MODE_DOWN;
					return true;
				}
				break;
			// Consumes the up event of a handled long press without a click; otherwise a touched
			// header gets a click unless a child view inside it took the press.
			case MotionEvent.ACTION_UP:
				if (mTouchMode == TOUCH_MODE_FINISHED_LONG_PRESS) {
					mTouchMode = TOUCH_MODE_REST;
					return true;
				}

				if (mTouchMode != TOUCH_MODE_REST && mMotionHeaderPosition != NO_MATCHED_HEADER) {

					final View headerView = getHeaderAt(mMotionHeaderPosition);
					if (!headerChildWasPressed && headerView != null) {
						if (mTouchMode != TOUCH_MODE_DOWN) {
							headerView.setPressed(false);
						}

						if (mPerformHeaderClick == null) {
							mPerformHeaderClick = new PerformHeaderClick(this);
						}
						final PerformHeaderClick performClick = mPerformHeaderClick;
						performClick.mClickMotionPosition = mMotionHeaderPosition;
						performClick.rememberWindowAttachCount();

						// A lift before the tap or long-press check ran cancels that check, shows
						// the header pressed briefly and clicks after the pressed-state duration;
						// in DONE_WAITING the click runs at once.
						if (mTouchMode == TOUCH_MODE_DOWN || mTouchMode == TOUCH_MODE_TAP) {
							final Handler handler = getHandler();
							if (handler != null) {
								handler.removeCallbacks(mTouchMode == TOUCH_MODE_DOWN ? mPendingCheckForTap : mPendingCheckForLongPress);
							}

							// With changed data no press is shown and no click runs; the state
							// just goes back to REST.
							if (!mDataChanged) {
								mTouchMode = TOUCH_MODE_TAP;
								headerView.setPressed(true);
								setPressed(true);

								if (mTouchModeReset != null) {
									removeCallbacks(mTouchModeReset);
								}

								mTouchModeReset = new Runnable() {
									@Override
									public void run() {
										mTouchMode = TOUCH_MODE_REST;
										headerView.setPressed(false);
										setPressed(false);

										if (!mDataChanged) {
											performClick.run();
										}
									}
								};
								postDelayed(mTouchModeReset, ViewConfiguration.getPressedStateDuration());
							} else {
								mTouchMode = TOUCH_MODE_REST;
							}
						} else if (!mDataChanged) {
							performClick.run();
						}
					}
					mTouchMode = TOUCH_MODE_REST;
					return true;
				}
				break;

			// Moving further than the touch slop turns the gesture into a scroll: the press is
			// cleared, the pending long press removed, and the header forgotten so a later lift
			// gives no click.
			case MotionEvent.ACTION_MOVE:

				if (mMotionHeaderPosition != NO_MATCHED_HEADER) {
					final float deltaY = ev.getY() - mMotionY;
					if (Math.abs(deltaY) > mTouchSlop) {
						mTouchMode = TOUCH_MODE_REST;
						final View headerView = getHeaderAt(mMotionHeaderPosition);
						if (headerView != null) {
							headerView.setPressed(false);
							headerView.invalidate();
						}
						final Handler handler = getHandler();
						if (handler != null) {
							handler.removeCallbacks(mPendingCheckForLongPress);
						}
						mMotionHeaderPosition = NO_MATCHED_HEADER;
					}
				}
				break;
			default:
				break;
			}
		}

		return super.onTouchEvent(ev);


	}

	/**
	 * A long press check is scheduled only for a long-clickable grid, so setting a listener turns
	 * that on.
	 */
	public void setOnHeaderLongClickListener(OnHeaderLongClickListener listener) {
		if (!isLongClickable()) {
			setLongClickable(true);
		}
		mOnHeaderLongClickListener = listener;
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	/**
	 * Returns true only when the listener reports the long press as handled; then an accessibility
	 * event and haptic feedback are sent.
	 */
	public boolean performHeaderLongPress(final View view, final long id) {
		boolean handled = false;

		if (mOnHeaderLongClickListener != null) {
			handled = mOnHeaderLongClickListener.onHeaderLongClick(this, view, id);
		}
		if (handled) {
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
			}
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}

		return handled;
	}

	/**
	 * Any registered listener counts as handling the click: the click sound plays and an
	 * accessibility event is sent before the listener runs.
	 */
	public boolean performHeaderClick(View view, final long id) {
		boolean handled = false;

		if (mOnHeaderClickListener != null) {
			handled = true;
			playSoundEffect(SoundEffectConstants.CLICK);
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			}
			mOnHeaderClickListener.onHeaderClick(this, view, id);
		}

		return handled;
	}

	public void setSectionHeaderFont(Typeface hbSectionalHeadFont) {	
		this.sectionHeaderFont = hbSectionalHeadFont;
	}

	public Typeface getSectionHeaderFont() {
		return sectionHeaderFont;
	}

	// Shifts the event into the coordinate space of the touched header row
	private MotionEvent transformEvent(MotionEvent ev, int positionId) {
		// Shifts a touch into a header row's own coordinates by subtracting the row's top, for
		// example a touch at y 340 on a row whose top is 300 reaches the header at y 40. The
		// sticky header is drawn at the top, so its events are used as they are.
		if (positionId != HBGrid.MATCHED_STICKIED_HEADER) {

			final long downTime = ev.getDownTime();
			final long eventTime = ev.getEventTime();
			final int action = ev.getAction();
			final int pointerCount = ev.getPointerCount();
			final int[] pointerIds = getPointerIds(ev);
			final MotionEvent.PointerCoords[] pointerCoords = getPointerCoords(ev);
			final int metaState = ev.getMetaState();
			final float xPrecision = ev.getXPrecision();
			final float yPrecision = ev.getYPrecision();
			final int deviceId = ev.getDeviceId();
			final int edgeFlags = ev.getEdgeFlags();
			final int source = ev.getSource();
			final int flags = ev.getFlags();
			final View child = getChildAt(positionId);
			for (int i = 0; i < pointerCount; i++) {
				pointerCoords[i].y -= child.getTop();
			}
			return MotionEvent.obtain(downTime, eventTime, action, pointerCount, pointerIds, pointerCoords, metaState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
		} else {
			return ev;
		}
	}

	/**
	 * Header rows hold their header view as the row child's tag; a missing child or any other
	 * failure gives null.
	 */
	public View getHeaderAt(int position) {
		if (position == MATCHED_STICKIED_HEADER) {
			return mStickiedHeader;
		} else {
			try {
				return (View) getChildAt(position).getTag();
			} catch (Exception e) {
				return null;
			}
		}
	}

	public View getStickiedHeader() {
		return mStickiedHeader;
	}

	/**
	 * Records the scroll state in section mode for the fling check in onTouchEvent and passes it
	 * on to mScrollListener if one is set.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isSectionHeaderEnable()) {

			if (mScrollListener != null) {
				mScrollListener.onScrollStateChanged(view, scrollState);
			}
			mScrollState = scrollState;
		}
	}

	/**
	 * Expects the SavedState created by onSaveInstanceState and restores whether headers stick.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		mAreHeadersSticky = ss.areHeadersSticky;
		requestLayout();
	}

	/**
	 * Handles paging and sticky headers on each scroll; exceptions are printed and ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			if (this.isLoadMoreEnable()) {
				// Paging triggers when the last visible item reaches the end, for example first 10
				// plus 8 visible against 18 items gives 18 >= 18.
				final int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem >= totalItemCount) {
					// It is time to add new data. We call the listener
					if ((this.getLoadMoreListner() != null) && this.isNextPageData()) {
						// nextPageData stays true here; loadMoreDisplay decides it again when the
						// next page arrives.
						this.nextPageData = true;
						if (relativeFooterView != null) {
							relativeFooterView.setVisibility(View.VISIBLE);
						}
						// The page is requested here only in automatic mode; when a tap is needed
						// the footer is shown and its click listener asks instead.
						if (!isLoading && !isInteractionNeedForPageLoad()) {
							this.isLoading = true;
							this.getLoadMoreListner().onLoadMoreCallBack((IListCollectionControlWork) ((citGridview != null) ? citGridview : this), (ICommonControlWork) ((citGridview != null) ? citGridview : this), this.listData);
						}
					}
				} else {
					// The footer is hidden whenever the end is not in view.
					if (relativeFooterView != null) {
						relativeFooterView.setVisibility(View.GONE);
					}
				}
			}

			if (this.isSectionHeaderEnable()) {
				if (mScrollListener != null) {
					mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// From API 8 the sticky header is updated on scroll; older platforms update it in
				// dispatchDraw instead, so it runs in exactly one of the two places.
				if (android.os.Build.VERSION.SDK_INT >= 8) {
					scrollChanged(firstVisibleItem);
				}
			}

		} catch (Exception e) {		
			e.printStackTrace();
		}

	}

	/**
	 * In section mode draws the rows, then each visible header row's header view over its filler
	 * cell, then the sticky header pinned at the top.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (this.isSectionHeaderEnable()) {
			if (android.os.Build.VERSION.SDK_INT < 8) {
				// Before API level 8 scrollChanged is not triggered in time, so call it now.
				scrollChanged(getFirstVisiblePosition());
			}
			// The sticky header is drawn only when one exists, headers are sticky and it is
			// visible.
			final boolean drawStickiedHeader = mStickiedHeader != null && mAreHeadersSticky && mStickiedHeader.getVisibility() == View.VISIBLE;

			final int stickyHeadHeight = getHeaderHeight();
			// Negative while the next header pushes the sticky one up: height 100 and bottom 40
			// give -60, so the header is drawn 60 pixels above the top.
			final int fadingHeadHeightBottom = mHeaderBottomPosition - stickyHeadHeight;

			// In mask mode the rows are clipped below the sticky header's bottom so no row shows
			// through it.
			if (drawStickiedHeader && mMaskStickyHeaderRegion) {
				if (mHeadersIgnorePadding) {
					mClippingRect.left = 0;
					mClippingRect.right = getWidth();
				} else {
					mClippingRect.left = getPaddingLeft();
					mClippingRect.right = getWidth() - getPaddingRight();
				}
				mClippingRect.top = mHeaderBottomPosition;
				mClippingRect.bottom = getHeight();
				canvas.save();
				canvas.clipRect(mClippingRect);
			}

			super.dispatchDraw(canvas);
			final List<Integer> mHeaderOffestPositions = new ArrayList<Integer>();
			// collect the child indices of the header rows
			for (int childIndex = 0, pos = getFirstVisiblePosition(); pos <= getLastVisiblePosition(); pos += mNumMeasuredColumns, childIndex += mNumMeasuredColumns) {
				// Header rows have item id -1; their child indices are collected so the header
				// views can be painted over them after the rows.
				if (getItemIdAtPosition(pos) == -1L) {
					mHeaderOffestPositions.add(childIndex);
				}
			}

			View child;
			// draw the header views of the header rows
			for (int i = 0; i < mHeaderOffestPositions.size(); i++) {

				child = getChildAt(mHeaderOffestPositions.get(i));
				View headerview = null;

				try {
					headerview = (View) child.getTag();
				} catch (Exception e) {
					return;
				}

				// The header of the current section is skipped while its row has scrolled above
				// the top, because the sticky copy shows it instead.
				final boolean headerStuck = ((StickyGridHeadersBaseAdapterWrapper.HeaderFillerView) child).getHeaderId() == mCurrentHeaderId && child.getTop() < 0 && mAreHeadersSticky;

				if (headerview.getVisibility() != View.VISIBLE || headerStuck) {
					continue;
				}

				final int widthSpec = mHeadersIgnorePadding ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
				// a header view should be able to layout how ever it wants.
				final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				// The header view is measured unbounded first and then at the grid's content width
				// with free height, and laid out at its own origin; the canvas is moved to the row
				// instead.
				headerview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				headerview.measure(widthSpec, heightSpec);

				if (mHeadersIgnorePadding) {
					headerview.layout(getLeft(), 0, getRight(), child.getHeight());
				} else {
					headerview.layout(getLeft() + getPaddingLeft(), 0, getRight() - getPaddingRight(), child.getHeight());
				}

				if (mHeadersIgnorePadding) {
					mClippingRect.left = 0;
					mClippingRect.right = getWidth();
				} else {
					mClippingRect.left = getPaddingLeft();
					mClippingRect.right = getWidth() - getPaddingRight();
				}
				// Clips to the row so a tall header view cannot paint over neighbouring rows.
				mClippingRect.bottom = child.getBottom();
				mClippingRect.top = child.getTop();
				canvas.save();
				canvas.clipRect(mClippingRect);

				if (mHeadersIgnorePadding) {
					canvas.translate(0, child.getTop());
				} else {
					canvas.translate(getPaddingLeft(), child.getTop());
				}

				headerview.draw(canvas);
				canvas.restore();
			}

			// Ends the mask clip opened before drawing rows; without a sticky header nothing more
			// is drawn.
			if (drawStickiedHeader && mMaskStickyHeaderRegion) {
				canvas.restore();
			} else if (!drawStickiedHeader) {
				return;
			}

			final int widthSpec = mHeadersIgnorePadding ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// The sticky header is measured and laid out again only when its width differs from
			// the grid's content width.
			if (mStickiedHeader.getWidth() != (mHeadersIgnorePadding ? getWidth() : getWidth() - getPaddingLeft() - getPaddingRight())) {
				mStickiedHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mStickiedHeader.measure(widthSpec, heightSpec);
				if (mHeadersIgnorePadding) {
					mStickiedHeader.layout(this.getLeft(), 0, this.getRight(), mStickiedHeader.getHeight());
				} else {
					mStickiedHeader.layout(this.getLeft() + getPaddingLeft(), 0, this.getRight() - getPaddingRight(), mStickiedHeader.getHeight());
				}
			}

			if (mHeadersIgnorePadding) {
				mClippingRect.left = 0;
				mClippingRect.right = getWidth();
			} else {
				mClippingRect.left = getPaddingLeft();
				mClippingRect.right = getWidth() - getPaddingRight();
			}
			// Clipped from the top, or from the top padding when clipping to padding, down to the
			// bottom edge computed in scrollChanged.
			mClippingRect.bottom = fadingHeadHeightBottom + stickyHeadHeight;
			if (mClippingToPadding) {
				mClippingRect.top = getPaddingTop();
			} else {
				mClippingRect.top = 0;
			}
			canvas.save();
			canvas.clipRect(mClippingRect);

			if (mHeadersIgnorePadding) {
				canvas.translate(0, fadingHeadHeightBottom);
			} else {
				canvas.translate(getPaddingLeft(), fadingHeadHeightBottom);
			}

			if (mHeaderBottomPosition != stickyHeadHeight) {
				// While pushed up the header fades with its visible part: bottom 40 of height 100
				// gives alpha 40*255/100 = 102.
				canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), mHeaderBottomPosition * 0xff / stickyHeadHeight, Canvas.ALL_SAVE_FLAG);
			}
			mStickiedHeader.draw(canvas);
			if (mHeaderBottomPosition != stickyHeadHeight) {
				canvas.restore();
			}

			// Balances the save made before the translate.
			canvas.restore();

		} else {
			super.dispatchDraw(canvas);
		}
	}

	/**
	 * True hides rows behind the sticky header; setStickyHeaderIsTranscluent(true) turns it off so
	 * rows show through.
	 */
	private boolean mMaskStickyHeaderRegion = true;

	/**
	 * Measures the sticky header at the grid's content width, or full width when padding is
	 * ignored, using the layout height when positive and free height otherwise, and lays it out at
	 * the top.
	 */
	private void measureHeader() {

		if (mStickiedHeader != null) {
			final int widthSpec = mHeadersIgnorePadding ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			final ViewGroup.LayoutParams lp = mStickiedHeader.getLayoutParams();
			final int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mStickiedHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mStickiedHeader.measure(widthSpec, heightSpec);

			if (mHeadersIgnorePadding) {
				mStickiedHeader.layout(getLeft(), 0, getRight(), mStickiedHeader.getMeasuredHeight());
			} else {
				mStickiedHeader.layout(getLeft() + getPaddingLeft(), 0, getRight() - getPaddingRight(), mStickiedHeader.getMeasuredHeight());
			}
		}
	}

	private final Rect mClippingRect = new Rect();

	/**
	 * Saves whether headers stick; onRestoreInstanceState reads it back.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState ss = new SavedState(superState);
		ss.areHeadersSticky = mAreHeadersSticky;
		return ss;
	}

	/**
	 * In section mode wraps any adapter so header rows and header ids can be inserted, and moves
	 * the data observer from the old wrapper to the new one.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.isSectionHeaderEnable()) {
			if (mAdapter != null && mDataSetObserver != null) {
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
			}
			// Clipping to padding defaults to true unless setClipToPadding was called.
			if (!mClipToPaddingHasBeenSet) {
				mClippingToPadding = true;
			}
			StickyGridHeadersBaseAdapter wrapped;
			// Adapters already giving headers are used directly, simple header adapters and plain
			// ListAdapters get their own wrapper, and all are wrapped once more for column-aware
			// header rows.
			if (adapter instanceof StickyGridHeadersBaseAdapter) wrapped = (StickyGridHeadersBaseAdapter) adapter;
			else if (adapter instanceof StickyGridHeadersSimpleAdapter) wrapped = new StickyGridHeadersSimpleAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
			else wrapped = new StickyGridHeadersListAdapterWrapper(adapter);
			mAdapter = new StickyGridHeadersBaseAdapterWrapper(this.context, this, wrapped);
			mAdapter.registerDataSetObserver(mDataSetObserver);
			// Drops the old sticky header before the new data is shown, so a header from the
			// previous adapter is never drawn.
			reset();
			super.setAdapter(mAdapter);
		} else {
			super.setAdapter(adapter);
		}
	}

	public void setHbSortingKey(String hbSortingKey) {
		this.hbSortingKey = hbSortingKey;
	}

	public String getHbSortingKey() {
		return this.hbSortingKey;
	}

	public void setSectionHeaderEnable(boolean isSectionHeaderEnable) {
		this.sectionHeaderEnable = isSectionHeaderEnable;
	}
	/**
	 * The sticky header is drawn by the grid but never added as its child, so it is attached
	 * through View's hidden dispatchAttachedToWindow using the grid's own mAttachInfo, reached by
	 * reflection. Any reflection failure is rethrown as RuntimePlatformSupportException.
	 */
	void attachHeader(View mStickiedHeader2) {
		if (mStickiedHeader2 != null) {
			try {
				final Field attachedField = View.class.getDeclaredField("mAttachInfo");
				attachedField.setAccessible(true);

				final Method dispatchAttachedToWindow = View.class.getDeclaredMethod("dispatchAttachedToWindow", Class.forName("android.view.View$AttachInfo"), int.class);
				dispatchAttachedToWindow.setAccessible(true);
				dispatchAttachedToWindow.invoke(mStickiedHeader2, attachedField.get(this), 8);
			} catch (NoSuchMethodException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (ClassNotFoundException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (IllegalArgumentException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (IllegalAccessException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (InvocationTargetException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (NoSuchFieldException e) {
				throw new RuntimePlatformSupportException(this, e);
			}

		}
	}

	/**
	 * Detaches a sticky header through View's hidden dispatchDetachedFromWindow; failures are
	 * rethrown as RuntimePlatformSupportException.
	 */
	void detachHeader(View mStickiedHeader2) {
		if (mStickiedHeader2 != null) {
			try {
				final Method dispatchDetachedFromWindow = View.class.getDeclaredMethod("dispatchDetachedFromWindow");
				dispatchDetachedFromWindow.setAccessible(true);
				dispatchDetachedFromWindow.invoke(mStickiedHeader2);
			} catch (NoSuchMethodException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (IllegalArgumentException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (IllegalAccessException e) {
				throw new RuntimePlatformSupportException(this, e);
			} catch (InvocationTargetException e) {
				throw new RuntimePlatformSupportException(this, e);
			}

		}
	}

	/**
	 * Clears the sticky header and its position; Long.MIN_VALUE as the current id makes the next
	 * scrollChanged see a different id and fetch a fresh header.
	 */
	final void reset() {
		mHeaderBottomPosition = 0;
		swapStickiedHeader(null);
		mCurrentHeaderId = Long.MIN_VALUE;
	}

	/**
	 * The old header is detached before the new one is attached; either may be null.
	 */
	private void swapStickiedHeader(View newHeader) {
		detachHeader(mStickiedHeader);
		attachHeader(newHeader);
		mStickiedHeader = newHeader;
	}

	private boolean mAreHeadersSticky = true;

	/**
	 * Relayout is requested only when the value actually changes.
	 */
	public void setAreHeadersSticky(boolean areHeadersSticky) {
		if (areHeadersSticky != mAreHeadersSticky) {
			mAreHeadersSticky = areHeadersSticky;
			requestLayout();
		}
	}

	public boolean areHeadersSticky() {
		return mAreHeadersSticky;
	}

	public void setStickyHeaderIsTranscluent(boolean useTranslucentModel) {
		this.mMaskStickyHeaderRegion = !useTranslucentModel;
	}

	public boolean getStickyHeaderIsTranscluent() {
		return !mMaskStickyHeaderRegion;
	}

	/**
	 * Column count from the last section-mode measure; header finding, drawing and scrollChanged
	 * step through rows by this amount.
	 */
	private int mNumMeasuredColumns = 1;
	/**
	 * When true, headers span the full grid width instead of the width inside the padding.
	 */
	private boolean mHeadersIgnorePadding;
	private View mStickiedHeader;

	private int mColumnWidth;
	private int mNumColumns;
	private boolean mNumColumnsSet;

	private boolean mClippingToPadding;

	private boolean mClipToPaddingHasBeenSet;

	/**
	 * Optional listener that receives forwarded scroll events in section mode.
	 */
	private AbsListView.OnScrollListener mScrollListener;

	/**
	 * Header id of the section shown in the sticky header.
	 */
	private long mCurrentHeaderId = -1;

	public void setHeadersIgnorePadding(boolean ignore) {
		mHeadersIgnorePadding = ignore;
	}

	@Override
	public void setClipToPadding(boolean clipToPadding) {
		super.setClipToPadding(clipToPadding);
		mClippingToPadding = clipToPadding;
		// Marks clipping as chosen explicitly so setAdapter does not force it back on.
		mClipToPaddingHasBeenSet = true;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mNumColumnsSet = true;
		mNumColumns = numColumns;
		// AUTO_FIT is not passed to the wrapper; onMeasure works out the real count and passes it
		// then.
		if (numColumns != AUTO_FIT && mAdapter != null) mAdapter.setNumColumns(numColumns);
	}

	@Override
	public void setColumnWidth(int columnWidth) {
		super.setColumnWidth(columnWidth);
		mColumnWidth = columnWidth;
	}

	/**
	 * Updates the stickied header and its bottom position for the given first visible position.
	 */
	private void scrollChanged(int index) {
		// Updates the sticky header for the first visible position, then sets
		// mHeaderBottomPosition from where the next header row is; nothing happens with no data,
		// no children or headers not sticky.
		if (mAdapter == null || mAdapter.getCount() == 0 || !mAreHeadersSticky || getChildAt(0) == null) {
			return;
		}
		int adjPosition;

		// Positions of the first cell one row above and one row below, kept at index when that row
		// does not exist.
		final int previousPosition = index - mNumMeasuredColumns >= 0 ? index - mNumMeasuredColumns : index;
		final int nextPosition = index + mNumMeasuredColumns < mAdapter.getCount() ? index + mNumMeasuredColumns : index;
		final long headerId;

		// With no vertical spacing the first visible row gives the section directly.
		if (mVerticalSpacing == 0) {
			// optimize for no vertical spacing
			headerId = mAdapter.getHeaderId(index);
			adjPosition = index;
		} else {
			// Otherwise it gets complicated and we need to play around with getChildAt
			if (mVerticalSpacing < 0) {
				mAdapter.getHeaderId(index);

				// With negative spacing rows overlap; once the second row reaches the top its
				// section is the one shown.
				if (getChildAt(mNumMeasuredColumns).getTop() <= 0) {
					adjPosition = nextPosition;
					headerId = mAdapter.getHeaderId(adjPosition);
				} else {
					adjPosition = index;
					headerId = mAdapter.getHeaderId(adjPosition);
				}

			} else {
				final int adjTop = getChildAt(0).getTop();
				// With positive spacing, a first row lying just below the top means the gap above
				// it is showing, which belongs to the row above, so that row's section is used.
				if (adjTop > 0 && adjTop < mVerticalSpacing) {
					adjPosition = previousPosition;
					headerId = mAdapter.getHeaderId(adjPosition);

				} else {
					adjPosition = index;
					headerId = mAdapter.getHeaderId(adjPosition);
				}
			}

		}

		// The header view is swapped and measured only when the section changes, so scrolling
		// within a section reuses the header.
		if (mCurrentHeaderId != headerId) {
			swapStickiedHeader(mAdapter.getHeaderView(adjPosition, mStickiedHeader, this));

			measureHeader();
			mCurrentHeaderId = headerId;
		}

		final int childCount = getChildCount();
		if (childCount != 0) {
			// Larger than any child top, so the first header row found sets minTop.
			int minTop = 99999;
			View viewToWatch = null;
			// Stepping by the column count checks only the first cell of each row, where header
			// rows are detected.
			for (int i = 0; i < childCount; i += mNumMeasuredColumns) {
				final View childView = super.getChildAt(i);
				int top = mClippingToPadding ? childView.getTop() - getPaddingTop() : childView.getTop();

				final boolean doesChildHaveHeader = mAdapter.getItemId(getPositionForView(childView)) == -1L;
				// Picks the header row closest to the top that has not yet gone above it; that row
				// pushes the sticky header up.
				if (top >= 0 && doesChildHaveHeader && top < minTop) {
					minTop = top;
					viewToWatch = childView;
				}

			}

			int headerHeight = getHeaderHeight();

			if (viewToWatch != null) {
				// Before the first row reaches the top with no padding clip, the sticky header
				// gets no visible height.
				if (index == 0 && super.getChildAt(0).getTop() > 0 && !mClippingToPadding) {
					mHeaderBottomPosition = 0;

				} else {

					if (mClippingToPadding) {
						// The bottom edge follows the next header row up to the full header
						// height: with height 100, padding 10 and the next header at 60, the
						// bottom is 60.
						mHeaderBottomPosition = Math.min(viewToWatch.getTop(), headerHeight + getPaddingTop());
						// A result above the top padding is replaced by the full height plus
						// padding.
						mHeaderBottomPosition = mHeaderBottomPosition < getPaddingTop() ? headerHeight + getPaddingTop() : mHeaderBottomPosition;
					} else {
						mHeaderBottomPosition = Math.min(viewToWatch.getTop(), headerHeight);
						// Without padding clipping a negative result is replaced by the full
						// header height.
						mHeaderBottomPosition = mHeaderBottomPosition >= 0 ? mHeaderBottomPosition : headerHeight;
					}
				}
			} else {
				// With no header row in view the sticky header is shown at full height.
				mHeaderBottomPosition = headerHeight + (mClippingToPadding ? getPaddingTop() : 0);
			}
		}
	}

	public void setCitListView(CITGridView citListView) {
		this.citGridview = citListView;
	}

	public void setStrSectionHeaderHolder(String hbSectionalHeadHolder) {
		this.strSectionHeaderHolder = hbSectionalHeadHolder;
	}

	public String getStrSectionHeaderHolder() {
		return this.strSectionHeaderHolder;
	}

	public void setStrSectionHeaderLayoutName(String strSectionHeaderLayoutName) {
		this.strSectionHeaderLayoutName = strSectionHeaderLayoutName;
	}

	public String getStrSectionHeaderLayoutName() {
		return this.strSectionHeaderLayoutName;
	}

	/**
	 * Set the head color text being displayed
	 * @param hbSectionalHeadColor
	 */
	public void setHbSectionalHeadColor(String hbSectionalHeadColor) {
		this.hbSectionalHeadColor = hbSectionalHeadColor;
	}

	public String getHbSectionalHeadColor() {
		return this.hbSectionalHeadColor;
	}

	/**
	 * Sets the head text color being displayed
	 * @param hbSectionalHeadTextColor
	 */
	public void setHbSectionalHeadTextColor(String hbSectionalHeadTextColor) {
		this.hbSectionalHeadTextColor = hbSectionalHeadTextColor;
	}

	public String getHbSectionalHeadTextColor() {
		return this.hbSectionalHeadTextColor;
	}

	/**
	 * Set the Head the image being displayed
	 * @param hbSectionalHeadImage
	 */
	public void setHbSectionalHeadImage(String hbSectionalHeadImage) {
		this.hbSectionalHeadImage = hbSectionalHeadImage;
	}

	public String getHbSectionalHeadImage() {
		return this.hbSectionalHeadImage;
	}

	/**
	 * Set the Main Key Used for Section
	 * @param sectionField
	 */
	public void setHbSectionKey(String sectionField) {
		this.hbSectionKey = sectionField;
	}

	public String getHbSectionKey() {
		return this.hbSectionKey;
	}

	public void setHbSectionalHeadFont(String hbSectionalHeadFont) {
		this.hbSectionalHeadFont = hbSectionalHeadFont;
	}

	public String getHbSectionalHeadFont() {
		return this.hbSectionalHeadFont;
	}

	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
		mVerticalSpacing = verticalSpacing;
	}

	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
		mHorizontalSpacing = horizontalSpacing;
	}

	public String getFooterLayoutName() {
		return footerLayoutName;
	}

	public void setFooterLayoutName(String footerLayoutName) {
		this.footerLayoutName = footerLayoutName;
	}

	public void setRelativeFooterView(RelativeLayout footerLayout) {
		this.relativeFooterView = footerLayout;
	}

	/**
	 * To add Loading Bottom View
	 */
	private void addBottmData() {
		// Builds the paging footer: created once and placed below the grid's swipe layout, it gets
		// either the inflated page-load layout or a default button, plus a click listener when a
		// tap is needed to load.
		try {
			if (relativeFooterView == null) {
				relativeFooterView = new RelativeLayout(getContext());
				RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relparams.addRule(RelativeLayout.BELOW, ResourceUtils.findIdResource((ContextProvider) this.context, "cit_grid_swipe_layout_"));
				relativeFooterView.setId(ResourceUtils.findIdResource((ContextProvider) this.context, "list_view_load_more_default_id"));
				relativeFooterView.setLayoutParams(relparams);
			}

			// A configured page-load layout takes the footer's place on a transparent background.
			if (!TextUtils.isEmpty(getHbPageLoadViewId())) {
				relativeFooterView.setBackgroundColor(0);
				LayoutInflater inflater = LayoutInflater.from(this.context);
				View contentView = inflater.inflate(ResourceUtils.getLayoutId((ContextProvider) this.context, getHbPageLoadViewId()), null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				contentView.setLayoutParams(params);
				relativeFooterView.addView(contentView);
				// In tap mode a footer tap asks for the next page only when a listener is set,
				// more pages exist and no page is loading.
				if (this.isInteractionNeedForPageLoad()) relativeFooterView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (getLoadMoreListner() != null && isNextPageData() && !isLoading) {
							isLoading = true;
							getLoadMoreListner().onLoadMoreCallBack((IListCollectionControlWork) ((citGridview != null) ? citGridview : HBGrid.this), (ICommonControlWork) ((citGridview != null) ? citGridview : HBGrid.this), listData);
						}
					}
				});
			} else {
				HBButton btnView = new HBButton(getContext());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				btnView.setLayoutParams(params);
				btnView.setBackgroundColor(0);
				// Text, text colour and background fall back to fixed defaults, and the chosen
				// colours are written back into the fields.
				btnView.setText(TextUtils.isEmpty(loadMoreText) ? "Load More" : loadMoreText);
				this.loadMoreTextColor = TextUtils.isEmpty(loadMoreTextColor) ? "#FFFFFF" : loadMoreTextColor;
				btnView.setHbTextColor(this.loadMoreTextColor);
				relativeFooterView.addView(btnView);
				this.setLoadMoreBackgroundColor(TextUtils.isEmpty(getLoadMoreBackgroundColor()) ? "#FF0000" : getLoadMoreBackgroundColor());
				relativeFooterView.setBackgroundColor(ResourceUtils.parseColor((ContextProvider) this.context, this.getLoadMoreBackgroundColor()));
				if (this.isInteractionNeedForPageLoad()) btnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (getLoadMoreListner() != null && isNextPageData() && !isLoading) {
							isLoading = true;
							getLoadMoreListner().onLoadMoreCallBack((IListCollectionControlWork) ((citGridview != null) ? citGridview : HBGrid.this), (ICommonControlWork) ((citGridview != null) ? citGridview : HBGrid.this), listData);
						}
					}
				});
			}
		} catch (Exception e) {		
			Logger.error(LOG + " addBottmData ",e.getMessage());
		}
	}

	private boolean interactionNeedForPageLoad = true;

	/**
	 * Check if page needs to be loaded during interaction with the screen
	 */
	public boolean isInteractionNeedForPageLoad() {
		return interactionNeedForPageLoad;
	}

	/**
	 * to set if the page needs to be loaded
	 * @param interactionNeedForPageLoad
	 */
	public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
		this.interactionNeedForPageLoad = interactionNeedForPageLoad;
	}

	public boolean isPhotoGallery() {
		return photoGallery;
	}

	public void setPhotoGallery(boolean photoGallery) {
		this.photoGallery = photoGallery;
	}

	private boolean photoGallery;

	@Override
	public void setListItemControlListner(IListItemControlCallback clickListener) {
		pickerClick = clickListener;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return pickerClick;
	}

	@Override
	public String getListSelectionViewKey() {
		return listSelectionViewKey;
	}

	public void setListSelectionViewKey(String listSelectionViewKey) {
		this.listSelectionViewKey = listSelectionViewKey;
	}

	public String getListMultipleSelectionKeys() {
		return listMultipleSelectionKeys;
	}

	public void setListMultipleSelectionKeys(String listMultipleSelectionKeys) {
		this.listMultipleSelectionKeys = listMultipleSelectionKeys;
	}

	public String getListSelectionViewId() {
		return listSelectionViewId;
	}

	public void setListSelectionViewId(String listSelectionViewId) {
		this.listSelectionViewId = listSelectionViewId;
	}

	@Override
	public HBListView.ListSelectionType getListSelectionType() {
		return listSelectionType;
	}

	public String getHbMultipleSelectionView() {
		return hbMultipleSelectionView;
	}

	public void setHbMultipleSelectionView(String hbMultipleSelectionView) {
		this.hbMultipleSelectionView = hbMultipleSelectionView;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return hbMultipleSelectionSessionKey;
	}

	public void setHbMultipleSelectionSessionKey(String hbMultipleSelectionSessionKey) {
		this.hbMultipleSelectionSessionKey = hbMultipleSelectionSessionKey;
	}

	/**
	 * Passes new items to the adapter; needs an adapter created by an earlier setData.
	 */
	@Override
	public void updateListData(ArrayList<Object> listItem) {
		this.getGridBaseAdapter().updateItems(listItem);
	}

	public ArrayList<ControlWidget> getGridItemControlWidget() {
		return listRowControlWidget;
	}

	public void setGridItemControlWidget(ArrayList<ControlWidget> listRowControlWidget) {
		this.listRowControlWidget = listRowControlWidget;
	}

	@Override
	public int getPositionForViewCollections(View animView) {
		return this.getPositionForView(animView);

	}

	@Override
	public boolean isLoadingData() {
		return isLoading;
	}

	public boolean isFixedHeaders() {
		return isFixedHeaders;
	}

	public void setFixedHeaders(boolean isFixedHeaders) {
		this.isFixedHeaders = isFixedHeaders;
	}

	public boolean isHbSectionHeadSingle() {
		return hbSectionHeadSingle;
	}

	public void setHbSectionHeadSingle(boolean hbSectionHeadSingle) {
		this.hbSectionHeadSingle = hbSectionHeadSingle;
	}

	public boolean isSectionHeaderEnable() {
		return sectionHeaderEnable;
	}

	private boolean isFixedHeaders = false;

	@Override
	public void setBaseActivity(HBBaseActivity clsBaseActivity) {
		this.baseActivity = clsBaseActivity;
	}

	@Override
	public void setStateImages(String normalImagePath, String selectedStateImagePath, String checkedStateImagePath, String unCheckedStateImagePath, String drawableDisableState) {
		this.clsAttributeHandler.setCheckedStateImage(checkedStateImagePath, "");
		this.clsAttributeHandler.setNormalStateImage(normalImagePath, "");
		this.clsAttributeHandler.setSelectedState(selectedStateImagePath, "");
		this.clsAttributeHandler.setUnCheckedStateImage(unCheckedStateImagePath, "");
		this.clsAttributeHandler.setPressedStateImage(drawableDisableState, "");
		controlCommonUtils.setDrawableState(this.getCommonHbControlDetails().getDrawableState(context));
	}

	@Override
	public void setStateColors(String normalStateImagePath, String selectedStateImagePath, String checkedStateImagePath, String unCheckedStateImagePath, String drawableDisableState) {
		this.clsAttributeHandler.setCheckedStateImage("", checkedStateImagePath);
		this.clsAttributeHandler.setNormalStateImage("", normalStateImagePath);
		this.clsAttributeHandler.setSelectedState("", selectedStateImagePath);
		this.clsAttributeHandler.setUnCheckedStateImage("", unCheckedStateImagePath);
		this.clsAttributeHandler.setPressedStateImage("", drawableDisableState);
		controlCommonUtils.setDrawableState(this.getCommonHbControlDetails().getDrawableState(context));
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}

	@Override
	public void setLoadMoreListner(HBListView.ILoadMoreListner loadMoreListner) {
		this.loadMoreListner = loadMoreListner;
	}

	public HBListView.ILoadMoreListner getLoadMoreListner() {
		return this.loadMoreListner;
	}

	public String getLoadMoreText() {
		return loadMoreText;
	}

	public void setLoadMoreText(String loadMoreText) {
		this.loadMoreText = loadMoreText;
	}

	public String getLoadMoreTextColor() {
		return loadMoreTextColor;
	}

	public void setLoadMoreTextColor(String loadMoreTextColor) {
		this.loadMoreTextColor = loadMoreTextColor;
	}

	public String getLoadMoreTextFont() {
		return loadMoreTextFont;
	}

	public void setLoadMoreTextFont(String loadMoreTextFont) {
		this.loadMoreTextFont = loadMoreTextFont;
	}

	public String getLoadMoreBackgroundColor() {
		return loadMoreBackgroundColor;
	}

	public void setLoadMoreBackgroundColor(String loadMoreBackgroundColor) {
		this.loadMoreBackgroundColor = loadMoreBackgroundColor;
	}

	public String getLoadMoreDataKey() {
		return loadMoreDataKey;
	}

	public void setLoadMoreDataKey(String loadMoreDataKey) {
		this.loadMoreDataKey = loadMoreDataKey;
	}

	/**
	 * Builds the footer and, in automatic mode, listens for scrolling so reaching the end loads
	 * the next page.
	 */
	@Override
	public void setLoadMoreEnable(boolean isLoadMoreEnable) {
		this.isLoadMoreEnable = isLoadMoreEnable;
		addBottmData();
		if (this.getAdapter() != null && this.getAdapter().getCount() > 0) {
			this.showHideLoadMoreData(false);
		}
		// Add The page Load event if Pagination is Enable
		if (isLoadMoreEnable() && !isInteractionNeedForPageLoad()) {
			this.setOnScrollListener(this);
		}
	}

	@Override
	public boolean isLoadMoreEnable() {
		return isLoadMoreEnable;
	}

	/**
	 * Reads the page token from the first adapter row. An empty token means no further page;
	 * otherwise the footer is shown and next-page loading is on, unless the token names a toggle
	 * whose value is false.
	 */
	private void loadMoreDisplay() {
		// Called only when listData is non-empty, so the first row exists.
		LinkedHashMap<String, Object> mapListData = (LinkedHashMap<String, Object>) this.getGridBaseAdapter().getItems().get(0);
		if (mapListData != null && mapListData.containsKey(this.getLoadMoreDataKey())) {
			String pageTokenId = String.valueOf(mapListData.get(this.getLoadMoreDataKey()));
			if (TextUtils.isEmpty(pageTokenId)) {
				this.showHideLoadMoreData(false);
				this.setNextPageData(false);
			} else {
				this.showHideLoadMoreData(true);
				this.setNextPageData(true);

				// A token containing a 1 or a 0 gets a leading underscore before the lookup, so 1
				// is looked up as _1 and 10 as _10.
				if (pageTokenId.contains("1") || pageTokenId.contains("0")) {
					pageTokenId = "_" + pageTokenId;
				}

				// Lookup is by the upper-cased name, so true and True both become TRUE.
				if (ToggleValue.containsName(pageTokenId.toUpperCase())) {
					if (!ToggleValue.valueOf(pageTokenId.toUpperCase()).getValue()) {
						this.showHideLoadMoreData(false);
						this.setNextPageData(false);
					}
				}
			}
		}
	}

	@Override
	public void setNextPageData(boolean nextPage) {
		this.nextPageData = nextPage;
	}

	@Override
	public boolean isNextPageData() {
		return nextPageData;
	}

	public boolean isSortingNotRequired() {
		return sortingNotRequired;
	}

	public void setSortingNotRequired(boolean sortingNotRequired) {
		this.sortingNotRequired = sortingNotRequired;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	/**
	 * Splits the keys on commas after trimming the whole string, so "id, name" gives the keys id
	 * and " name". A null string throws inside the try, leaving the previous key list in place.
	 */
	public void setMultiSelectionKeysJSON(String multiselectionKeys) {
		ArrayList<String> listKey = new ArrayList<String>();
		this.listMultipleSelectionKeys = multiselectionKeys;
		try {
			String[] items = this.listMultipleSelectionKeys.trim().split(",");
			listKey = new ArrayList<String>(Arrays.asList(items));
			this.multipleSelectionKeysList = listKey;
		} catch (Exception e) {
			
		}
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return listMultipleSelectionKeys;
	}

	/**
	 * Returns the selection JSON: a prepared jsonArray is returned once and then emptied;
	 * otherwise one object per row is built with a string value for every key.
	 */
	@Override
	public String getJSONData() {
		MediaUtils clsMediaUtils = new MediaUtils();
		if (jsonArray != null) {
			String strJsonRequest = jsonArray.toString();
			jsonArray = new JSONArray();
			return strJsonRequest;
		} else {
			jsonArray = new JSONArray();
			// With no rows or no keys the result is "[]".
			if (listData != null && !listData.isEmpty() && multipleSelectionKeysList != null && !multipleSelectionKeysList.isEmpty()) {
				for (int counter = 0; counter < listData.size(); counter++) {
					JSONObject obj = new JSONObject();
					for (int seCounter = 0; seCounter < multipleSelectionKeysList.size(); seCounter++) {
						String strKey = multipleSelectionKeysList.get(seCounter);
						if (!TextUtils.isEmpty(strKey)) {
							String nestedKey = strKey;
							String data = "";
							// The value is looked up by key inside a one-row list, for example
							// rows with id 7 and name A under keys id,name give
							// [{"id":"7","name":"A"}].
							Object objValue = clsMediaUtils.getChildMapData(new ArrayList<Object>(Arrays.asList(listData.get(counter))), strKey);
							if (objValue != null) {
								data = String.valueOf(objValue);
							}
							// A missing or empty value is written as an empty string, so every
							// object carries every key.
							if (TextUtils.isEmpty(data)) {
								data = "";
							}
							try {
								obj.put(nestedKey, data);
							} catch (Exception e) {
							}
						}
					}
					jsonArray.put(obj);
				}
			}
			return jsonArray.toString();
		}
	}

	/**
	 * Toggles the selection of the row with this key; without an adapter nothing happens.
	 */
	@Override
	public void setSelectViewByKey(String strKey) {
		if (this.getGridBaseAdapter() != null) {
			this.getGridBaseAdapter().toggleKey(strKey);
		}
	}

	@Override
	public void setSelectView(int position) {

	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelectedPosition(int index) {
		this.selectedPosition = index;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	void toast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Runs a header click unless the grid was detached and attached again since the press.
	 */
	static class PerformHeaderClick implements Runnable {
		/**
		 * Grid whose listener gets the click; the runnable is reused for each click.
		 */
		private final HBGrid grid;
		/**
		 * Touched header position copied from mMotionHeaderPosition on ACTION_UP.
		 */
		int mClickMotionPosition;
		/**
		 * Window attach count at the press, compared in sameWindow.
		 */
		private int mOriginalAttachCount;

		PerformHeaderClick(HBGrid grid) {
			this.grid = grid;
		}

		void rememberWindowAttachCount() {
			mOriginalAttachCount = grid.getWindowAttachCount();
		}

		/**
		 * True only while the grid has window focus and has not been detached and attached again
		 * since the press.
		 */
		boolean sameWindow() {
			return grid.hasWindowFocus() && grid.getWindowAttachCount() == mOriginalAttachCount;
		}

		@Override
		public void run() {
			// The data can change between the press and the click, so the header is looked up
			// again here.
			if (grid.mDataChanged) {
				return;
			}
			// The position must be a header position, within the adapter's count and the window
			// unchanged before a header view is looked up and clicked.
			if (grid.mAdapter != null && grid.mAdapter.getCount() > 0 && mClickMotionPosition != NO_MATCHED_HEADER
					&& mClickMotionPosition < grid.mAdapter.getCount() && sameWindow()) {
				final View view = grid.getHeaderAt(mClickMotionPosition);
				if (view != null) {
					grid.performHeaderClick(view, grid.headerViewPositionToId(mClickMotionPosition));
				}
			}
		}
	}

	/**
	 * Runs after the tap timeout of a press on a header: shows the header pressed and, for a
	 * long-clickable grid, starts waiting for a long press.
	 */
	static class CheckForHeaderTap implements Runnable {
		/**
		 * Reads and changes the grid's touch state, so it must run on the grid's thread as posted.
		 */
		private final HBGrid grid;

		CheckForHeaderTap(HBGrid grid) {
			this.grid = grid;
		}

		@Override
		public void run() {
			// A move or lift before the tap timeout has already changed the state, so nothing
			// happens.
			if (grid.mTouchMode != TOUCH_MODE_DOWN) {
				return;
			}
			grid.mTouchMode = TOUCH_MODE_TAP;
			final View header = grid.getHeaderAt(grid.mMotionHeaderPosition);
			if (header != null && !grid.mHeaderChildBeingPressed) {
				if (!grid.mDataChanged) {
					header.setPressed(true);
					grid.setPressed(true);
					grid.refreshDrawableState();
					// The long press is posted for the long-press timeout minus the tap timeout
					// already waited, so it fires that long after the down event.
					if (grid.isLongClickable()) {
						if (grid.mPendingCheckForLongPress == null) {
							grid.mPendingCheckForLongPress = new CheckForHeaderLongPress(grid);
						}
						grid.mPendingCheckForLongPress.rememberWindowAttachCount();
						grid.postDelayed(grid.mPendingCheckForLongPress,
								ViewConfiguration.getLongPressTimeout() - ViewConfiguration.getTapTimeout());
					} else {
						grid.mTouchMode = TOUCH_MODE_DONE_WAITING;
					}
				} else {
					grid.mTouchMode = TOUCH_MODE_DONE_WAITING;
				}
			}
		}
	}

	/**
	 * Runs when a press on a header has lasted the long-press timeout.
	 */
	static class CheckForHeaderLongPress implements Runnable {
		/**
		 * Checks the window attach count captured when it was posted.
		 */
		private final HBGrid grid;
		private int mOriginalAttachCount;

		CheckForHeaderLongPress(HBGrid grid) {
			this.grid = grid;
		}

		void rememberWindowAttachCount() {
			mOriginalAttachCount = grid.getWindowAttachCount();
		}

		@Override
		public void run() {
			final View header = grid.getHeaderAt(grid.mMotionHeaderPosition);
			if (header == null) {
				return;
			}
			final long headerId = grid.headerViewPositionToId(grid.mMotionHeaderPosition);
			boolean handled = false;
			// The long press reaches the listener only if the grid still has focus, is in the same
			// window and the data is unchanged.
			if (grid.hasWindowFocus() && grid.getWindowAttachCount() == mOriginalAttachCount && !grid.mDataChanged) {
				handled = grid.performHeaderLongPress(header, headerId);
			}
			// A handled long press clears the pressed state and marks the gesture so the following
			// lift gives no click.
			if (handled) {
				grid.mTouchMode = TOUCH_MODE_FINISHED_LONG_PRESS;
				grid.setPressed(false);
				header.setPressed(false);
			} else {
				grid.mTouchMode = TOUCH_MODE_DONE_WAITING;
			}
		}
	}

	/** Told when a section header of the grid is clicked, with the header's id. */
	public interface OnHeaderClickListener {
		/**
		 * id is the header id from headerViewPositionToId.
		 */
		void onHeaderClick(android.widget.AdapterView<?> parent, View view, long id);
	}

	/** Told when a section header is long pressed; true consumes the press. */
	public interface OnHeaderLongClickListener {
		/**
		 * Returning true ends the gesture with no click on lift.
		 */
		boolean onHeaderLongClick(android.widget.AdapterView<?> parent, View view, long id);
	}

	/**
	 * Thrown when the platform's hidden View methods that attach the sticky header to the window
	 * cannot be reached.
	 */
	static class RuntimePlatformSupportException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		/**
		 * The grid is taken but not stored; the message comes from ERROR_PLATFORM.
		 */
		RuntimePlatformSupportException(HBGrid grid, Exception cause) {
			super(ERROR_PLATFORM, cause);
		}
	}

	/** Saved view state: whether headers stick to the top. */
	static class SavedState extends BaseSavedState {
		/**
		 * Stored as one byte, 1 for sticky and 0 for not.
		 */
		boolean areHeadersSticky;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(android.os.Parcel in) {
			super(in);
			areHeadersSticky = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(android.os.Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written after the parent state, matching the read order in the Parcel constructor.
			out.writeByte((byte) (areHeadersSticky ? 1 : 0));
		}

		/**
		 * Lets the platform recreate the state from a Parcel when the view is restored.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(android.os.Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

}
