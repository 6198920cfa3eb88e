/*
 * A horizontal list control that reads its setup from XML attributes in the constructor and is
 * then given rows, as lists of key/value maps, through setData or changeObjectProperty. The
 * attributes decide which adapter holds the rows: a plain HBBaseAdapter, an HBSectionedAdapter
 * whose rows are sorted by the section key, or, with section headers on, a SectionAdapterWrapper
 * whose current header onScroll and dispatchDraw keep pinned over the rows.
 * initAdapterConfiguraiton supplies the activity, control widget, details, config and event
 * handler that setData passes to each adapter it builds, so it is expected to run first; until
 * then those arguments are null. An optional load-more footer button sets isLoading and hands the
 * current rows to an ILoadMoreListner, and setData and the reload branches clear isLoading again.
 * Single or multiple selection is fixed in the constructor and read back by getData and
 * SELECT_ROW.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.adapter.HBBaseAdapter;
import com.renmetra.lib.adapter.HBSectionedAdapter;
import com.renmetra.lib.adapter.RowAdapter;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.ListSearcher;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.sectionscroll.SectionScroller;
import com.renmetra.lib.horizontallistview.widget.AbsHListView;
import com.renmetra.lib.horizontallistview.widget.OnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * a <b><i>HBHorizontalListView</i></b>.
 * is used to display the list of items horizontally.
 *
 * <p>WorkFlow:
 * <ul>
 * <li> data is added in the list view using adapters.
 * <li> Mode of selection of Row you want to keep : Single or Multiple.
 * <li> singleSeletionViewId is taken for the single selection of the row.
 * <li> multipleSeletionViewId is taken for the multiple selection of the row.
 * </ul>
 *
 */

public class HBHorizontalListView extends RefreshableListViewHorizontal implements
		ICommonControlWork,IListCollectionControlWork,ILoadMoreCommonHandler,View.OnTouchListener,OnScrollListener{

	/**
	 * Type code passed to the attribute handler and to ControlCommonUtils to identify this kind of
	 * control.
	 */
	public static final int CONTROL_TYPE_ID = 40;
	/**
	 * Namespace for every custom attribute lookup; both constructors set it to the res-auto
	 * namespace, and getPackageName returns it.
	 */
	private String strPackageName;
	/**
	 * Read with dividerHeight from the standard attributes in the constructor and handed to each
	 * SectionAdapterWrapper; dividerHeight is -1 when the attribute is absent.
	 */
	private Drawable divider;
	private int dividerHeight;
	/**
	 * Only the attribute constructor creates this; setSingleTapListner and onTouch send touches
	 * through its gesture detector.
	 */
	private OnHorizontalListViewSwipeTouchListener listviewSwipe;
	private String hbSectionalHeadFont; 

	/**
	 * Supplies the touch slop that decides whether a press on the pinned header still counts as a
	 * click.
	 */
	private ViewConfiguration viewConfig;
	private static final String LOG = HBHorizontalListView.class.getName();

	/**
	 * Indexes into ATTRS must match the array order: 0 is dividerHeight and 1 is listDivider.
	 */
	private static final int[] ATTRS = new int[] {android.R.attr.dividerHeight, android.R.attr.listDivider };
	private static final int ATTRS_dividerHeight = 0;
	private static final int ATTRS_listDivider = 1;

	private HBBaseActivity baseActivity;
	/**
	 * These three and clsDetails are set by initAdapterConfiguraiton and passed unchanged to each
	 * adapter that setData builds.
	 */
	private ControlWidget clsControl;
	private ControlConfig clsConfigUtils;
	private ControlEventHandler clsEventHandler;

	/**
	 * Names of the custom XML attributes the constructor reads from the res-auto namespace.
	 */
	private static final String HB_SINGLE_SELETION_VIEW_ID = "hbSingleSeletionViewId";
	private static final String HB_MULTIPLE_SELETION_VIEW_ID = "hbMutipleSeletionViewId";
	private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
	private static final String HB_SELETECTED_VIEW_KEY = "hbSelectedViewKey";
	private static final String ODD_EVEN_ROW_BACKGROUND_COLOR = "setOddEvenBackgroundColor";
	private static final String SECTION_INDEX_BAR_COLOR = "setSectionIndexBarColor";
	private static final String SECTION_INDEX_TEXT_COLOR = "setSectionIndexTextColor";
	private static final String SECTION_INDEX_HIGHLIGHTED_TEXT_COLOR = "setSectionIndexHighlightedTextColor";
	private static final String SECTION_SIDEBAR_FONT_TYPE = "setSideBarFontType";
	private static final String SECTION_SELECTED_SIDEBAR_SECTION_FONT_TYPE = "setSelectedSideBarFontType";
	private static final String SET_FOOTER_VIEW = "setFotterLayoutName";
	private static final String LIST_ITEM_LAYOUT_NAME = "hbCellViewId";
	private static final String ODD_EVEN_ROW_BACKGROUND_DRAWABLE = "setOddEvenRowBackgroundDrawable";
	private static final String SET_LOAD_MORE_TEXT = "setLoadMoreText";
	private static final String SET_LOAD_MORE_DATA_KEY = "setNextPageLoadKey";
	private static final String SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
	private static final String SET_LOAD_MORE_TEXT_COLOR = "setLoadMoreTextColor";
	private static final String SET_LOAD_MORE_FONT = "setLoadMoreTextFont";
	private static final String SET_LOAD_MORE_ENABLE = "isNextPageLoadEnable";
	private static final String SECTION_SHOW_REQUIRED_CHARACTERS_ONLY = "isShowRequiredIndex";
	private static final String SECTION_HEAD_SINGLE = "hbSectionHeadSingle";
	private static final String HOLDER_CLASS_NAME = "setHolderClassName";
	private static final String SET_PULL_DOWN_REFRESH = "isPullDownRefreshNeed";
	private static final String SECTION_HEADER_ENABLE=  "isSectionHeader";
	private static final String SET_SECTION_HEADER_HOLDER=  "setSectionHeaderHolder";
	private static final String SET_SECTION_HEADER_LAYOUT=  "setSectionHeaderLayout";


	private static final String SECTION_HEAD_COLOR="hbSectionalHeadColor";
	private static final String SECTION_HEAD_FONT_COLOR="hbSectionalHeadTextColor";
	private static final String SECTION_HEAD_IMAGE="hbSectionalHeadImage";
	private static final String SECTION_HEAD_FONT_TYPE="hbSectionalHeadFontType";

	private String strItemLayoutName = "";
	private String strHolderClassName = "";
	private String strSectionHeaderHolder;
	private String strSectionHeaderLayoutName;
	/**
	 * Row-map key used to sort rows and group sections; it is read from XML only when headers or
	 * the index bar are on, and otherwise stays empty.
	 */
	private String strSectionIndexKey = "";
	private String SECTION_ENABLE_KEY = "isSectionalTable";
	private String SECTION_STRING_KEY = "hbSectionKey";
	private String strIndexBarColor;
	private String strIndexTextColor;
	private String strSelectedIndexColor;
	private String strSideBarFontType;
	private String strSelectedSideBarFontType;
	/**
	 * Turns on sorting by the section key, the HBSectionedAdapter path in setData and the
	 * mScroller index bar.
	 */
	private boolean sectionIndexable = false;
	/**
	 * Turns on the SectionAdapterWrapper path, the pinned header drawing and the list listening to
	 * its own scroll events.
	 */
	private boolean sectionHeaderEnable = false;



	/**
	 * Index bar drawn over the list; every use checks it for null first, and when it is null
	 * touches fall through to the list.
	 */
	private SectionScroller mScroller = null;
	/**
	 * Created on the first touch the index bar does not consume, and reused after that.
	 */
	private GestureDetector mGestureDetector = null;
	private boolean showRequiredCharsOnly = true;
	private Typeface sectionHeaderFont;
	private String hbSectionalHeadColor = "#BDB7B7";
	private String hbSectionalHeadTextColor = "#FFFFFF";
	private String hbSectionalHeadImage;
	/**
	 * Shared by setSelectedPosition and setSelectedRowItemPosition; a value above zero is scrolled
	 * to after data is set or reloaded.
	 */
	private int selectedPosition = 0;
	
	private boolean hbSectionHeadSingle = true;
	/**
	 * Adapter used when the index bar is off; selection, getData and row edits all go through it,
	 * and setData leaves it unset on the index-bar path.
	 */
	private HBBaseAdapter clsHBBaseadapter;
	
	/**
	 * Adapter used when the index bar is on; reloads hand it new rows instead of building another
	 * adapter.
	 */
	private HBSectionedAdapter clsSectionIndexAdapter;
	

	/**
	 * Wrapper installed only when section headers are on; getAdapter returns its delegate, so
	 * callers count and read the inner rows.
	 */
	private SectionAdapterWrapper adapter;
	/**
	 * When true, scrollChanged tracks the header of the first visible row and dispatchDraw paints
	 * it pinned at the top.
	 */
	private boolean isFixedHeaders = false;
	/**
	 * Position of the row whose header is pinned; it is passed to the header-click listener.
	 */
	private int headerPosition;
	/**
	 * Bottom edge of the pinned header in list coordinates; touches above it go to the header, and
	 * dispatchDraw places the header so its bottom lands here.
	 */
	private int headerBottomPosition;
	/**
	 * With headers on, super's scroll listener is the list itself, so an outside listener is kept
	 * here and called from onScroll and onScrollStateChanged.
	 */
	private OnScrollListener scrollListener;
	/**
	 * Header view from the delegate's getHeaderView; it is passed back as the view to reuse on the
	 * next header change.
	 */
	private View header;
	/**
	 * Package-private so the adapter header forwarder can call it; it gets in-row header clicks
	 * with currentlySticky false and pinned-header clicks with true.
	 */
	HBHorizontalListView.OnHeaderClickListener onHeaderClickListener;
	/**
	 * Records whether setClipToPadding was called, so setAdapter sets clippingToPadding to true
	 * only when it was not.
	 */
	private boolean clipToPaddingHasBeenSet;
	private boolean clippingToPadding;
	private final Rect clippingRect = new Rect();

	/**
	 * Row id of the pinned header; null makes the next scrollChanged fetch and measure a new
	 * header view.
	 */
	private Long currentHeaderId = null;

	/**
	 * Y of the ACTION_DOWN that landed on the pinned header, or -1 while no header press is in
	 * progress.
	 */
	private float headerDownY = -1;
	private boolean headerBeingPressed = false;
	/**
	 * Set from isNextPageLoadEnable; the footer is built only when it is true, and
	 * showHideLoadMoreData does nothing while it is false.
	 */
	private boolean isLoadMoreEnable = false;
	/**
	 * Row-map key whose value in the first row tells loadMoreDisplay whether to show the button;
	 * while it is empty, showHideLoadMoreData does nothing.
	 */
	private String loadMoreDataKey = "";
	private ControlDetails clsDetails;
	private String footerLayoutName;
	private LinkedHashMap<String, Object> data;
	private ControlCommonUtils controlCommonUtils;
	private String oddEvenRowBackgroundColor;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private Map<String, ControlWidget> mapRowControlWidget;
	private ArrayList<ControlWidget> listRowControlWidget;
	private IListItemControlCallback listIListItemControlCallback;
	private String loadMoreText;
	/**
	 * Recreated by setData and by SORT before each sort.
	 */
	private ListSearcher clsSearchSortUtils;

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}


	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}


	/**
	 * <p>setLoadMoreEnable</p>
	 * @param enable, Where enable is used to set the load more functionality on list view
	 * 
	 */
	@Override
	public void setLoadMoreEnable(boolean enable) {
		this.isLoadMoreEnable = enable;

	}

	/**
	 * <p>isLoadMoreEnable</p>
	 * @return true of false, based on this load more if set to true it will dislay else vice verca
	 */
	@Override
	public boolean isLoadMoreEnable() {
		return this.isLoadMoreEnable;
	}



	/**
	 * Forwarder given to each SectionAdapterWrapper; it reports in-row header clicks to
	 * onHeaderClickListener with currentlySticky false.
	 */
	private SectionAdapterWrapper.OnHeaderClickListener addapterHeaderClickListener = new HBHorizontalListView$3(this);

	/**
	 * <p>HBHorizontalListView</p>
	 * @param context, this is used to get the activity context
	 * @param attrs, this is used to set the attributes to the controls from the layout
	 */
	@TargetApi(16)
	public HBHorizontalListView(Context context,AttributeSet attrs) {
		super(context, attrs);
		// Each attribute lookup below casts this context to ContextProvider; if the cast fails,
		// the catch logs it and the rest of setup is skipped.
		this.context=context;
		// All setup runs in one try: any exception is logged and the remaining steps are skipped,
		// leaving fields such as listviewSwipe and controlCommonUtils null.
		try{
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(context,attrs, strPackageName);
			// getResourceEntryName needs a real resource id, so a view declared without an id
			// throws here and ends setup in the catch.
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);

			/**
			 * setItemLayoutName method is used to set the name of the item layout file of the list.
			 * 
			 */
			setItemLayoutName(ResourceUtils.getStringAttribute(strPackageName, attrs,LIST_ITEM_LAYOUT_NAME, (ContextProvider) context));

			// The multiple-selection attribute is stored before the branch below, because that
			// branch tests it to pick the selection type.
			setHolderClassName(ResourceUtils.getStringAttribute(strPackageName, attrs,HOLDER_CLASS_NAME, (ContextProvider) context));
			
			setHbMultipleSelectionView(ResourceUtils.getResolvedString(
					(ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs,HB_MULTIPLE_SELETION_VIEW_ID, (ContextProvider) this.context)));
			// A selected-view key, when present, makes SELECT_ROW and getData work with row keys
			// instead of positions.
			setListSelectionViewKey(ResourceUtils.getResolvedString(
					(ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs,HB_SELETECTED_VIEW_KEY, (ContextProvider) this.context)));


			// Multiple selection wins: a resolved hbMutipleSeletionViewId becomes the selection
			// view id with MULTIPLE; otherwise hbSingleSeletionViewId gives SINGLE; with neither,
			// the type is null and the view id empty, which getData and SELECT_ROW treat as no
			// selection.
			if (TextUtils.isEmpty(getHbMultipleSelectionView())) {
				if (TextUtils.isEmpty(ResourceUtils.getResolvedString(
						(ContextProvider) this.context,
						ResourceUtils.getStringAttribute(strPackageName, attrs,HB_SINGLE_SELETION_VIEW_ID, (ContextProvider) this.context)))) {
					setListSelectionType(null);
					setListSelectionViewId("");
				} else {
					setListSelectionViewId(ResourceUtils.getResolvedString(
							(ContextProvider) this.context,
							ResourceUtils.getStringAttribute(strPackageName, attrs,HB_SINGLE_SELETION_VIEW_ID, (ContextProvider) this.context)));
					setListSelectionType(HBListView.ListSelectionType.SINGLE);
				}
			} else {
				setListSelectionViewId(ResourceUtils.getResolvedString(
						(ContextProvider) this.context,
						ResourceUtils.getStringAttribute(strPackageName, attrs,HB_MULTIPLE_SELETION_VIEW_ID, (ContextProvider) this.context)));
				setListSelectionType(HBListView.ListSelectionType.MULTIPLE);
			}
			/**
			 * isSectionalTable()  method is used to display the index label in the right side bar.
			 * 
			 */
			setSectionIndexable(attrs.getAttributeBooleanValue(getPackageName(),SECTION_ENABLE_KEY, false));
			setDataFileName(ResourceUtils.getResolvedString(
					(ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs,SET_DATA_FILE_PATH, (ContextProvider) this.context)));

			/**
			 * setOddEvenRowBackgroundDrawable() method is used to create the alteration in the row items of the list and it will provide the background to the rows.
			 * 
			 */
			setOddEvenRowBackgroundDrawable(ResourceUtils.getResolvedString(
					(ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs,ODD_EVEN_ROW_BACKGROUND_DRAWABLE, (ContextProvider) this.context)));

			setOddRowBackgroundColor(ResourceUtils.getResolvedString(
					(ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs,ODD_EVEN_ROW_BACKGROUND_COLOR, (ContextProvider) this.context)));
			setPullDownRefreshNeed(attrs.getAttributeBooleanValue(getPackageName(),SET_PULL_DOWN_REFRESH, false));


			/**
			 * setIndexBarColor() method is used to set the index bar background and it will accept the color hex code.
			 * 
			 */
			setIndexBarColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_INDEX_BAR_COLOR,(ContextProvider) context));
			
			/**
			 * setIndexTextColor() method is used to set the index label font color.
			 */
			setIndexTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_INDEX_TEXT_COLOR,(ContextProvider) context));

			/**
			 * setSelectedIndexColor() method is used to set the selected index on the side bar label font color.
			 */
			setSelectedIndexColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_INDEX_HIGHLIGHTED_TEXT_COLOR,(ContextProvider) context));

			/**
			 * setFooterLayoutName() method is used to set the footer layout on the list view.
			 */
			setFooterLayoutName(ResourceUtils.getStringAttribute(strPackageName, attrs,SET_FOOTER_VIEW,(ContextProvider) context));
			
			/**
			 * isSectionHeader is used to enable the section headers of the list.
			 *
			 */
			setSectionHeaderEnable(attrs.getAttributeBooleanValue(getPackageName(),SECTION_HEADER_ENABLE, false));
			// The attribute default of false overrides the field's starting value of true when the
			// attribute is absent.
			setHbSectionHeadSingle(attrs.getAttributeBooleanValue(getPackageName(),SECTION_HEAD_SINGLE, false));
			setShowRequiredCharsOnly(attrs.getAttributeBooleanValue(getPackageName(),SECTION_SHOW_REQUIRED_CHARACTERS_ONLY, true));
			setSectionHeaderHolder(ResourceUtils.getStringAttribute(getPackageName(),attrs,SET_SECTION_HEADER_HOLDER,(ContextProvider) context));
			setSectionHeaderLayoutName(ResourceUtils.getStringAttribute(getPackageName(),attrs,SET_SECTION_HEADER_LAYOUT,(ContextProvider) context));
			setSelectedSideBarFontType(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_SELECTED_SIDEBAR_SECTION_FONT_TYPE,(ContextProvider) context));
			setSideBarFontType(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_SIDEBAR_FONT_TYPE,(ContextProvider) context));
			// Read straight into the field rather than through setHeadersFixed, so no relayout is
			// requested during construction.
			isFixedHeaders= attrs.getAttributeBooleanValue(getPackageName(),"isFixedHeader", false);
			setHbSectionalHeadColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_HEAD_COLOR,(ContextProvider) context));
			setHbSectionalHeadTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_HEAD_FONT_COLOR,(ContextProvider) context));
			setHbSectionalHeadImage(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_HEAD_IMAGE,(ContextProvider) context));
			hbSectionalHeadFont=ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_HEAD_FONT_TYPE,(ContextProvider) context);

			
			// The section key is read only when headers or the index bar are on; otherwise it
			// stays empty, and setSelectedRowIndex then uses the base adapter.
			if(isSectionHeaderEnable()|| isSectionIndexable()){
				setSectionIndexKey(ResourceUtils.getStringAttribute(strPackageName, attrs,SECTION_STRING_KEY ,(ContextProvider) this.context));		   
			}			
			// The font is loaded from the assets by path; Typeface.createFromAsset throws when the
			// asset is missing, which the outer catch logs before skipping the rest of setup.
			if (!TextUtils.isEmpty(hbSectionalHeadFont)) {
				setSectionHeaderFont(Typeface.createFromAsset(
						this.context.getAssets(), hbSectionalHeadFont));
			}
			
			// Standard dividerHeight and listDivider values come through a TypedArray, which must
			// be recycled after reading.
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			divider = a.getDrawable(ATTRS_listDivider);
			dividerHeight = a.getDimensionPixelSize(ATTRS_dividerHeight, -1);
			a.recycle();

			// With headers on, the list listens to its own scrolling through super, so
			// setOnScrollListener can keep an outside listener apart; the list's divider is
			// cleared and the values read above go to the wrapper instead.
			if (isSectionHeaderEnable()) {
				super.setOnScrollListener(this);
				super.setDivider(null);
				setVerticalFadingEdgeEnabled(false);
			}


			viewConfig = ViewConfiguration.get(context);

			setPullDownRefreshNeed(attrs.getAttributeBooleanValue(getPackageName(),SET_PULL_DOWN_REFRESH, false));

			setLoadMoreEnable(attrs.getAttributeBooleanValue(getPackageName(),SET_LOAD_MORE_ENABLE, false));

			// initialize() is inherited and runs only when pull-to-refresh is requested; the flag
			// was set again from the same attribute just above.
			if(isPullDownRefreshNeed()){
				initialize();
			}

			// Load-more styling is read only when enabled, and the footer button is built at once;
			// if an adapter already has rows, the footer is removed again (when a data key is set)
			// until loadMoreDisplay decides.
			if(isLoadMoreEnable()){
				/**
				 * it is used to set the Load more on the list view.
				 */
				setLoadMoreText(ResourceUtils.getStringAttribute(strPackageName, attrs,SET_LOAD_MORE_TEXT,(ContextProvider) context));
				setLoadMoreTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SET_LOAD_MORE_TEXT_COLOR,(ContextProvider) context));
				setLoadMoreBackgroundColor(ResourceUtils.getStringAttribute(strPackageName, attrs,SET_LOAD_MORE_BACKGROUND_COLOR,(ContextProvider) context));
				setLoadMoreTextFont(ResourceUtils.getStringAttribute(strPackageName, attrs,SET_LOAD_MORE_FONT,(ContextProvider) context));
				setLoadMoreDataKey(ResourceUtils.getStringAttribute(strPackageName, attrs,SET_LOAD_MORE_DATA_KEY,(ContextProvider) context));

				addBottmData();
				if (getAdapter() != null) {
					if (getAdapter().getCount() > 0) {
						showHideLoadMoreData(false);
					}
				}

			}

			/**Swipe and Single Tap Initilisation*/

			listviewSwipe = new OnHorizontalListViewSwipeTouchListener(context, this);

			// ControlCommonUtils handles the generic properties in changeObjectProperty's default
			// branch and the state drawables; here it applies the configured alpha.
			controlCommonUtils = new ControlCommonUtils(this.context,this,CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());

		}catch(Exception e){
			Logger.error(LOG + " HBHorizontalListView " , e.getMessage());
		}
	}

	/**
	 * The programmatic constructor sets only the context and namespace; no attributes are read, so
	 * listviewSwipe, controlCommonUtils, clsAttributeHandler and clsCommonHbControlDetails stay
	 * null, and setStateImages, setStateColors and the default property branch use them.
	 */
	public HBHorizontalListView(Context context) {
		super(context);
		this.context=context;
		this.strPackageName= "http://schemas.android.com/apk/res-auto";
	}

	/**
	 * <p>initFooterView</p>
	 * Inflates the footer layout, binds its controls to the top screen and
	 * attaches their events.
	 * @param baseActivity  activity holding the list.
	 * @param eventHandler  ControlEventHandler.
	 */

	private void initFooterView (HBBaseActivity baseActivity,ControlEventHandler eventHandler) {
		// Does nothing without a footer layout name; any failure prints its stack trace and leaves
		// the footer off.
		try{
			if(!TextUtils.isEmpty(getFooterLayoutName())){

				clsControlRetrival = new UiControlRetrival(baseActivity);
				View view = baseActivity.getLayoutInflater().inflate(ResourceUtils.getLayoutId(baseActivity, getFooterLayoutName()), null);					
				// Each footer control with a text id is bound to its inflated view, registered on
				// the top screen under that id and given the events configured for it; controls
				// without a text id stay unbound.
				for(ControlWidget widget:clsControlRetrival.getControlDetails(view, getFooterLayoutName()).getListControlWidgets()){  
					View children=null;				
					if(!TextUtils.isEmpty(widget.getStrIdText())){

						children = view.findViewById(widget.getIntId());
						widget.setControlAsObject(children);
						baseActivity.getTopScreen().putControlWidget(widget.getStrIdText(), widget);
						eventHandler.handleControlEvents(widget, eventHandler.getEventConfig().getEvents(widget.getStrIdText()),null);					    
					}
				}

				addFooterView(view);
				// Lets focusable controls inside the footer take focus and clicks instead of the
				// list handling them as a row.
				setItemsCanFocus(true);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Holds the same attribute name that the constructor reads by literal for isFixedHeaders.
	 */
	private static final String SET_HEADER_SCROLLABLE = "isFixedHeader";

	/**
	 * Rows last set or reloaded; the load-more click handler, getData, DELETE and SORT all read
	 * it, and it is package-private so the handler can reach it.
	 */
	ArrayList<Object> listData;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Without section headers, drawing is left to super; with headers and fixed mode, the
		// pinned header is drawn after the rows so it sits on top.
		if(isSectionHeaderEnable()){		
			// Before Froyo the pinned header is recomputed on each draw; from Froyo on, onScroll
			// does it.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO){
				scrollChanged(getFirstVisiblePosition());
			}
			super.dispatchDraw(canvas);
			if (header != null && isFixedHeaders) {
				// The header is drawn with its bottom at headerBottomPosition: for a header 40
				// high and headerBottomPosition 25, top is -15, so a header being pushed out by
				// the next section shows only its lower 25 pixels.
				int headerHeight = getHeaderHeight();
				int top = headerBottomPosition - headerHeight;

				clippingRect.left = getPaddingLeft();
				clippingRect.right = getWidth() - getPaddingRight();
				clippingRect.bottom = headerHeight + top;
				// When clipping to padding, the clip starts below the top padding so the header
				// never draws into it.
				if (clippingToPadding) {
					clippingRect.top = getPaddingTop();
				} else {
					clippingRect.top = 0;
				}

				// Save and restore wrap the clip and translate so later drawing on the canvas is
				// unaffected; the header is shifted right by the left padding.
				canvas.save();
				canvas.clipRect(clippingRect);
				canvas.translate(getPaddingLeft(), top);
				header.draw(canvas);
				canvas.restore();
			}
		}else{
			super.dispatchDraw(canvas);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Touches get special handling only when headers or the index bar are on; otherwise they
		// go straight to super.
		if(isSectionHeaderEnable() || isSectionIndexable()){
			if (isSectionHeaderEnable()) {
				int action = ev.getAction();
				// A down inside the pinned header's band, with y up to headerBottomPosition,
				// starts a header press and is consumed, so the rows underneath never see it.
				if (action == MotionEvent.ACTION_DOWN && header != null && ev.getY() <= headerBottomPosition) {
					headerDownY = ev.getY();
					headerBeingPressed = true;
					header.setPressed(true);
					header.invalidate();
					invalidate(0, 0, getWidth(), headerBottomPosition);
					return true;
				}
				if (headerBeingPressed) {
					// While pressed, moves within the touch slop are consumed; an UP or CANCEL
					// within slop ends the press and reports a click with currentlySticky true.
					// Moving past the slop cancels the press and lets the event reach the list.
					if (Math.abs(ev.getY() - headerDownY) < viewConfig.getScaledTouchSlop()) {
						// still within view of header.
						if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
							return true;
						}
						headerDownY = -1;
						headerBeingPressed = false;
						header.setPressed(false);
						header.invalidate();
						invalidate(0, 0, getWidth(), headerBottomPosition);
						if (onHeaderClickListener != null) {
							onHeaderClickListener.onHeaderClick(this, header, headerPosition, currentHeaderId, true);
						}
						return true;
					} else {
						// moved away from header.
						headerDownY = -1;
						headerBeingPressed = false;
						header.setPressed(false);
						header.invalidate();
						invalidate(0, 0, getWidth(), headerBottomPosition);
					}
				}
			}

			// The index bar gets the event first; otherwise the gesture detector is created once,
			// which also shows the bar, then fed the event, and the list scrolls as usual.
			if(isSectionIndexable()){

				if (mScroller != null && mScroller.handleTouch(ev)){
					return true;
				}else{
					if (mGestureDetector == null) {
						if (mScroller != null) {
							mScroller.show();
						}
						mGestureDetector = new GestureDetector(getContext(),new HBHorizontalListView$2(this));				
					}				
					mGestureDetector.onTouchEvent (ev);
					return super.onTouchEvent(ev);
				}
			}else{
				return super.onTouchEvent(ev);
			}

		}
		return super.onTouchEvent(ev);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the index bar's bounds in step with the view's size.
		if(isSectionIndexable() && mScroller != null ){
			mScroller.setBounds(w, h, oldw, oldh);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The index bar is painted after everything else, so it shows over the rows and any pinned
		// header.
		if(isSectionIndexable()){
			if (mScroller != null){
				mScroller.draw(canvas);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches inside the index bar's bounds, widened by 10 to the left, are taken from the
		// child rows so they reach onTouchEvent and the bar.
		if (mScroller != null){
			Rect rc = new Rect((int)(mScroller.getBounds().left - 10),(int)(mScroller.getBounds().top),(int)(mScroller.getBounds().right),(int)(mScroller.getBounds().bottom));
			if(rc.contains((int)ev.getX(),(int)ev.getY())){
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Resets the header state when the adapter data changes.
	 */
	private DataSetObserver dataSetChangedObserver = new HBHorizontalListView$4(this);

	public HBBaseAdapter getHBBaseadapter() {
		return clsHBBaseadapter;
	}

	public void setHBBaseadapter(HBBaseAdapter clsHBBaseadapter) {
		this.clsHBBaseadapter = clsHBBaseadapter;
	}

	public HBBaseAdapter getAdapterHBBase() {
		return getHBBaseadapter();
	}

	/**
	 * The net result stores baseAdapter, and setAdapter is not called, so the list keeps
	 * displaying whatever adapter it already has.
	 */
	public void setAdapterHBBase(HBBaseAdapter baseAdapter) {
		if (getAdapter() != null) {
			setHBBaseadapter((HBBaseAdapter) getAdapter());
		}
		setHBBaseadapter(baseAdapter);
	}

	@Override
	public ListAdapter getAdapter() {
		try{
			// With headers on, this returns the wrapped delegate, or null before setAdapter, so
			// callers see the real rows and not the wrapper.
			if(isSectionHeaderEnable()){
				return adapter == null ? null : adapter.delegate;
			}

		}catch(Exception e){
			Logger.error(LOG + " getAdapter " , e.getMessage());
		}
		return super.getAdapter();
	}
	@Override
	public boolean isNextPageData() {

		return nextPageData;
	}
	@Override
	public void setNextPageData(boolean nextPageData) {
		this.nextPageData = nextPageData;

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// With headers on, the adapter must be a RowAdapter and is then cast to HBBaseAdapter; it
		// is wrapped with the section key, divider, data observer and header forwarder, and
		// reset() runs so no header from the old data is drawn.
		if (isSectionHeaderEnable()) {
			// clippingToPadding defaults to true here unless setClipToPadding was called earlier.
			if (!clipToPaddingHasBeenSet) {
				clippingToPadding = true;
			}
			if (!(adapter instanceof RowAdapter)) {
				throw new IllegalArgumentException("Adapter must implement StickyListHeadersAdapter");
			}
			this.adapter = new SectionAdapterWrapper(getContext(),(HBBaseAdapter) adapter,getSectionIndexKey());
			this.adapter.setDivider(divider);
			this.adapter.setDividerHeight(dividerHeight);
			this.adapter.registerDataSetObserver(dataSetChangedObserver);
			this.adapter.setOnHeaderClickListener(addapterHeaderClickListener);
			reset();
			super.setAdapter(this.adapter);
		} else {
			super.setAdapter(adapter);
		}
		// The index bar, when present, gets the unwrapped adapter in both branches.
		if(isSectionIndexable() && mScroller != null ){
			mScroller.setAdapter(adapter);
		}
	}

	/**
	 * Clears the pinned header; because currentHeaderId becomes null, the next scrollChanged
	 * builds it again. Called from setAdapter and by the data-set observer.
	 */
	final void reset() {
		headerBottomPosition = 0;
		header = null;
		currentHeaderId = null;
	}

	/**
	 * setOnHeaderClickListener
	 *
	 * @param onHeaderClickListener the callback
	 */
	public void setOnHeaderClickListener(HBHorizontalListView.OnHeaderClickListener onHeaderClickListener) {
		this.onHeaderClickListener = onHeaderClickListener;
	}

	@Override
	public void setClipToPadding(boolean clipToPadding) {
		// Mirrors the flag so header placement and clipping follow it, and marks it as set
		// explicitly so setAdapter keeps it.
		super.setClipToPadding(clipToPadding);
		this.clippingToPadding = clipToPadding;
		clipToPaddingHasBeenSet = true;
	}



	/**
	 * Sets whether the section header stays fixed while the rows scroll
	 * underneath it.
	 *
	 * @param fixed
	 */
	public void setHeadersFixed(boolean fixed) {
		// Acts only on a change; turning fixing on calls super directly, because the override
		// below still sees the old flag at that point.
		if (isFixedHeaders != fixed) {
			if (fixed) {
				super.setVerticalFadingEdgeEnabled(false);
			}
			requestLayout();
			isFixedHeaders = fixed;
		}
	}

	public boolean getFixedHeaders() {
		return isFixedHeaders;
	}

	@Override
	public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
		// While headers are fixed, the fading edge stays off whatever is requested.
		if (isFixedHeaders) {
			super.setVerticalFadingEdgeEnabled(false);
		} else {
			super.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
		}
	}

	@Override
	public void setDivider(Drawable divider) {
		// Keeps the divider for wrappers created later and passes it to the current wrapper; super
		// is not called, so the list's own divider stays as it is.
		this.divider = divider;
		if (adapter != null) {
			adapter.setDivider(divider);
		}
	}

	/**
	 * Measures the header at the list's exact width and at its layout height when that is
	 * positive, otherwise at its natural height, then lays it out at y 0 so dispatchDraw can
	 * translate it into place.
	 */
	private void measureHeader() {
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec( getWidth(), MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams params = header.getLayoutParams();
		int heightMeasureSpec;
		if (params != null && params.height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(widthMeasureSpec, heightMeasureSpec);
		header.layout(getLeft() + getPaddingLeft(),0,getRight() - getPaddingRight(),header.getMeasuredHeight());
	}

	private void scrollChanged(int firstVisibleItem) {

		try{
			// Works only with fixed headers and a non-empty wrapper; it picks the header for the
			// first visible row, then sets headerBottomPosition so an incoming section header
			// pushes the pinned one out.
			if (adapter == null || adapter.getCount() == 0 || !isFixedHeaders){
				return;	
			} 		

			int realFirstVisibleItem = getFixedFirstVisibleItem(firstVisibleItem);

			// The delegate's row id serves as the header id: a new id means the first visible row
			// is in another section, so the header view is fetched again, reusing the old one, and
			// remeasured.
			long newHeaderId = adapter.delegate.getRowId(realFirstVisibleItem);
			if (currentHeaderId == null || currentHeaderId != newHeaderId) {
				headerPosition = realFirstVisibleItem;
				header = adapter.delegate.getHeaderView(headerPosition, header,this);
				measureHeader();
			}
			currentHeaderId = newHeaderId;
			int childCount = getChildCount();
			// With no children there is nothing to compare against, so headerBottomPosition keeps
			// its previous value.
			if (childCount == 0) {
				return;
			}

			// Children above the top edge are skipped; a choice without a header is replaced by
			// any later child, and a choice with a header only by a closer child that also has
			// one. With rows in order, this settles on the first row at or below the edge that
			// carries a header, or the last row if none do.
			SectionWrapperView viewToWatch = null;
			int watchingChildDistance = 99999;
			for (int i = 0; i < childCount; i++) {
				SectionWrapperView child = (SectionWrapperView) super.getChildAt(i);

				int childDistance = clippingToPadding ? child.getTop() - getPaddingTop() : child.getTop();
				if (childDistance < 0) {
					continue;
				}
				if (viewToWatch == null) {
					viewToWatch = child;
					watchingChildDistance = childDistance;
					continue;
				}

				if (viewToWatch.hasHeader() && !child.hasHeader()) {
					continue;
				}
				if (viewToWatch.hasHeader() && childDistance >= watchingChildDistance) {
					continue;
				}
				viewToWatch = child;
				watchingChildDistance = childDistance;
			}

			int headerHeight = getHeaderHeight();
			// If that row has a header, the pinned header's bottom is capped at its top: with a
			// header 40 high and no padding clipping, a row top of 25 gives 25, and a negative
			// result falls back to 40. At the very start, with the first row pushed down and no
			// padding clipping, the bottom is 0.
			if (viewToWatch != null && viewToWatch.hasHeader()) {
				if (realFirstVisibleItem == 0 && super.getChildAt(0).getTop() > 0 && !clippingToPadding) {
					headerBottomPosition = 0;
				} else if (clippingToPadding) {
					headerBottomPosition = Math.min(viewToWatch.getTop(), headerHeight + getPaddingTop());
					headerBottomPosition = headerBottomPosition < getPaddingTop() ? headerHeight + getPaddingTop() : headerBottomPosition;
				} else {
					headerBottomPosition = Math.min(viewToWatch.getTop(), headerHeight);
					headerBottomPosition = headerBottomPosition < 0 ? headerHeight : headerBottomPosition;
				}
			} else {
				// With no incoming header, the pinned header sits at full height below the top
				// padding when clipping, for example 40 plus a padding of 8 gives 48.
				headerBottomPosition = headerHeight + (clippingToPadding ? getPaddingTop() : 0);
			}

			// In-row headers that have scrolled above the clip top are hidden so only the pinned
			// copy shows; the others are made visible again.
			int clippingTop = clippingToPadding ? getPaddingTop() : 0;
			for (int i = 0; i < childCount; i++) {
				SectionWrapperView item = (SectionWrapperView) super.getChildAt(i);
				if (item.hasHeader()) {
					View header = item.header;
					if (item.getTop() < clippingTop) {
						header.setVisibility(View.INVISIBLE);
					} else {
						header.setVisibility(View.VISIBLE);
					}
				}
			}
		}catch(Exception e){
			// A ClassCastException, raised when a child is not a SectionWrapperView, is dropped
			// without logging; other errors are logged.
			if (!ClassCastException.class.isInstance(e)) {
				Logger.error(LOG ,e.getMessage());
			}
		}

	}

	private int getFixedFirstVisibleItem(int firstVisibleItem) {

		// Before Honeycomb, the first visible position is shifted by the index of the first child
		// whose bottom is at or below 0, then stepped back one when the first child sits below
		// unclipped top padding; later versions return it unchanged.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {


			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAtForSelectedRow(i).getBottom() >= 0) {
					firstVisibleItem += i;
					break;
				}
			}

			if (!clippingToPadding && getPaddingTop() > 0 && super.getChildAt(0).getTop() > 0 && firstVisibleItem > 0) {
				firstVisibleItem -= 1;
			}

		}
		return firstVisibleItem;
	}

	private int getHeaderHeight() {
		// Returns 0 while no header exists, which makes headerBottomPosition equal to the top
		// padding or 0.
		return header != null ? header.getMeasuredHeight() : 0;
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

		try{

			// With headers on, the outside listener is called first, then the pinned header is
			// updated from Froyo on; older versions update it in dispatchDraw.
			if (isSectionHeaderEnable()) {
				if (scrollListener != null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
					scrollChanged(firstVisibleItem);
				}
			}
		}catch(Exception e){
			Logger.error(LOG + " onScroll " , e.getMessage());
		}

	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// The list registers itself with super only when headers are on, so this relay runs only
		// in that case.
		if (isSectionHeaderEnable()) {
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The flag is read at call time: with headers on, l is stored for relaying while super
		// keeps the list itself; otherwise l goes straight to super.
		if (isSectionHeaderEnable()) {
			this.scrollListener = l;
		} else {
			super.setOnScrollListener(l);
		}
	}

	public void setSectionHeaderFont(Typeface sectionHeaderFont) {
		this.sectionHeaderFont = sectionHeaderFont;
	}

	public Typeface getSectionHeaderFont() {
		return sectionHeaderFont;
	}

	public void setSectionHeaderLayoutName(String strOddEvenRowBackgroundDrawable) {
		this.strSectionHeaderLayoutName = strOddEvenRowBackgroundDrawable;
	}
	public String getSectionHeaderLayoutName() {
		return strSectionHeaderLayoutName;
	}
	public HBSectionedAdapter getSectionIndexAdapter() {
		return clsSectionIndexAdapter;
	}

	public void setSectionIndexAdapter(HBSectionedAdapter mySectionIndexer) {
		this.clsSectionIndexAdapter = mySectionIndexer;
	}

	public String getSectionIndexKey() {
		return strSectionIndexKey;
	}

	public void setSectionIndexKey(String strSectionIndexKey) {
		this.strSectionIndexKey = strSectionIndexKey;
	}

	/**
	 * <p>getItemLayoutName</p>
	 * @return strItemLayoutName, this is returning the value of item layout file name
	 * where it is used to set the name of the item layout file of the list.
	 */
	public String getItemLayoutName() {
		return strItemLayoutName;
	}

	/**
	 * <p>setItemLayoutName</p>
	 * @param strItemLayoutName, this is used to set the name of the item layout file of the list.
	 */
	public void setItemLayoutName(String strItemLayoutName) {
		this.strItemLayoutName = strItemLayoutName;
	}



	public boolean isSectionIndexable() {
		return sectionIndexable;
	}

	public void setSectionIndexable(boolean sectionIndexable) {
		this.sectionIndexable = sectionIndexable;
	}

	@Override
	public View getChildAtForSelectedRow(int index) {
		return getChildAt(index);
	}

	/**
	 * Stores the rows on this control's widget in the top screen, found by the control's text id,
	 * then puts the widget back under that id, which puts null when none was registered.
	 */
	private void setControl(ArrayList<Object> data) {

		/** This is control ListView added object. */
		if (baseActivity != null && baseActivity.getTopScreen() != null) {
			ControlWidget clsControlTmp = baseActivity.getTopScreen().getControlWidgets().get(clsCommonHbControlDetails.getControlIDText());
			if (clsControlTmp != null) {
				clsControlTmp.setListData(data);
			}
			baseActivity.getTopScreen().getControlWidgets().put(clsCommonHbControlDetails.getControlIDText(), clsControlTmp);
		}
	}

	/**
	 * Builds a new adapter on each call, then clears the loading flag, ends any pull-down refresh,
	 * restores the remembered selection, updates the load-more footer and publishes the rows to
	 * the control widget and screen state.
	 */
	@Override
	public void setData(ArrayList<Object> data)
	{
		try {
			// Clearing isLoading first lets the load-more button fire again once new data has
			// arrived.
			isLoading = false;
			ArrayList<Object> list_data = data;

			if (isSectionIndexable()) {
				// With the index bar on and a section key set, the sorted result, not the
				// argument, is what the adapter and listData receive.
				if (!TextUtils.isEmpty(getSectionIndexKey())) {
					clsSearchSortUtils = new ListSearcher();
					list_data = clsSearchSortUtils.sortByField(data, getSectionIndexKey(), false);

				}
				// The sectioned adapter then goes through setAdapter, which with section headers
				// also on requires it to be a RowAdapter.
				setSectionIndexAdapter(new HBSectionedAdapter(baseActivity, list_data, clsControl, clsDetails, clsConfigUtils, clsEventHandler, getItemLayoutName()));

				setAdapter(getSectionIndexAdapter());
			} else {
				setHBBaseadapter(new HBBaseAdapter(baseActivity, list_data, clsControl, clsDetails, clsConfigUtils, clsEventHandler, getItemLayoutName()));
				setAdapter(getHBBaseadapter());
			}
			this.listData = list_data;
			if (isPullDownRefreshNeed()) {
				onRefreshDone();
			}
			if (clsControl != null) {
				if (!TextUtils.isEmpty(clsControl.getHbSearchListid())) {
					ControlWidget controlWidget = baseActivity.getTopScreen().getControlWidgets().get(clsControl.getHbSearchListid());
					if (controlWidget != null) {
						HBSearchBar clsSearch = (HBSearchBar) controlWidget.getControlAsObject();
						if (clsSearch == null) {
							clsSearch = (HBSearchBar) baseActivity.getTopScreen().getFragmentView().findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
					}
				}
			}
			// Selection is restored only for positions from 1 up to the adapter count, so the
			// default 0 leaves the list at its start.
			if (getSelectedPosition() > 0 && getSelectedPosition() <= getAdapter().getCount()) {
				setSelection(getSelectedPosition());
			}
			
			// Null or empty rows hide the load-more footer; otherwise the first row decides
			// through loadMoreDisplay.
			if (isLoadMoreEnable()) {
				if (list_data != null && !list_data.isEmpty()) {
					loadMoreDisplay();
				} else {
					showHideLoadMoreData(false);
				}
			}
			setControl(list_data);
			// The same payload, holding the rows, is registered under this control's text id on
			// the top screen and, if present, on its main fragment.
			FormPayload mPayload = new FormPayload();
			if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
				mPayload.items = list_data;
				getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), mPayload);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), mPayload);
				}
			}

		} catch (Exception e) {
			// Any failure is logged and the steps after it are skipped, so a failed adapter build
			// leaves listData and the screen state as they were.
			Logger.error(LOG + " setData " , e.getMessage());
		}

	}

	@Override
	public void changeObjectProperty(PropertyKey propertyType,String id,String value,ArrayList<Object> values) {

		try{
			// Dispatches a property change by key; one outer catch logs any failure and drops the
			// change.
			switch(propertyType){
			case SELECT_ROW:
				// With a base adapter and a selection view, an empty value clears the selection;
				// otherwise the comma-separated value, such as "2,5", toggles rows by key when a
				// selection key is set, else by position. The index-bar path of setData sets no
				// base adapter, so there the value is read as a row number instead.
				if (getHBBaseadapter() != null) {
					if (!TextUtils.isEmpty(getListSelectionViewId())) {
						if (TextUtils.isEmpty(value)) {
							getHBBaseadapter().clearSelection();
						} else {
							if (!TextUtils.isEmpty(getListSelectionViewKey())) {
								getHBBaseadapter().toggleCheckedKeys(ArrayUtils.split(",", value, true));
							} else {
								getHBBaseadapter().toggleSelectedPositions(ArrayUtils.split(",", value, true));
							}
						}
					}
				} else {
					if (!TextUtils.isEmpty(value)) {
						try {
							// The row number is scrolled to only when it lies between 1 and the
							// row count; text that is not a number is ignored.
							setSelectedRowNo(Integer.parseInt(value));
							if (getListData() != null && !getListData().isEmpty()) {
								int length = getListData().size();
								if (getSelectedRowNo() <= length && getSelectedRowNo() > 0) {
									setSelection(getSelectedRowNo());
								}
							}

						} catch (NumberFormatException e) {
						}				

					}

				}
				break;

			// Ends a running pull-down refresh, then gives the rows to the existing adapter of the
			// active path without rebuilding it, sets its active position to -99, restores
			// selection and updates the footer; with no adapter yet it falls back to setData.
			case RELOAD_DATA:

				if (isPullDownRefreshNeed()) {
					if (isRefreshing()) {
						onRefreshDone();
						setRefreshing(false);
					}
				}

				if (isSectionIndexable()) {

					if (getSectionIndexAdapter() != null) {
						listData=values;
						getSectionIndexAdapter().setData(values);
						getSectionIndexAdapter().setActivePosition(-99);
						if(getSelectedRowItemPosition()>0){
							setSelection(getSelectedRowItemPosition());
						}
						if(isLoadMoreEnable()){
							if (values != null && !values.isEmpty()) {
								loadMoreDisplay();
							} else {
								showHideLoadMoreData(false);
							}
						}
					}else{
						setData(values);
					}
				} else {
					if(clsHBBaseadapter!=null){
						listData=values;
						clsHBBaseadapter.setData(values);
						clsHBBaseadapter.setActivePosition(-99);
						if(getSelectedRowItemPosition()>0){
							setSelection(getSelectedRowItemPosition());
						}
						if(isLoadMoreEnable()){
							if (values != null && !values.isEmpty()) {
								loadMoreDisplay();
							} else {
								showHideLoadMoreData(false);
							}
						}
					}else{
						setData(values);
					}
				}
				// Both routes end with isLoading cleared and the rows stored on the control
				// widget.
				isLoading = false;
				setControl(values);
				break;

			// Handled with the same steps as RELOAD_DATA.
			case VALUE:

				if (isPullDownRefreshNeed()) {
					if (isRefreshing()) {
						onRefreshDone();
						setRefreshing(false);
					}
				}

				if (isSectionIndexable()) {

					if (getSectionIndexAdapter() != null) {
						listData=values;
						getSectionIndexAdapter().setData(values);
						getSectionIndexAdapter().setActivePosition(-99);
						if(getSelectedRowItemPosition()>0){
							setSelection(getSelectedRowItemPosition());
						}
						if(isLoadMoreEnable()){
							if (values != null && !values.isEmpty()) {
								loadMoreDisplay();
							} else {
								showHideLoadMoreData(false);
							}
						}
					}else{
						setData(values);
					}
				} else {
					if(clsHBBaseadapter!=null){
						listData=values;
						clsHBBaseadapter.setData(values);
						clsHBBaseadapter.setActivePosition(-99);
						if(getSelectedRowItemPosition()>0){
							setSelection(getSelectedRowItemPosition());
						}
						if(isLoadMoreEnable()){
							if (values != null && !values.isEmpty()) {
								loadMoreDisplay();
							} else {
								showHideLoadMoreData(false);
							}
						}
					}else{
						setData(values);
					}
				}
				isLoading = false;
				setControl(values);
				break;
			// Writes value under key id into every row of the base adapter.
			case TABLE:
				changeTableListValues(id, value);
				break;
			// value is the index of the row to remove from listData; the event handler and the
			// active adapter then get the shorter list. A non-numeric or out-of-range value throws
			// before anything is removed, and the outer catch logs it.
			case DELETE:
				int intValue=Integer.parseInt(value);
				if (this.listData != null) {
					this.listData.remove(intValue);
					if (clsEventHandler != null) {
						clsEventHandler.setListResponseData(listData);
					}
					if (isSectionIndexable()) {
						if (getSectionIndexAdapter() != null) {
							getSectionIndexAdapter().setData(listData);
						}
					} else {
						if (clsHBBaseadapter != null) {
							clsHBBaseadapter.setData(listData);
						}
					}
				}

				break;
			// id is the row-map key to sort by; a value of 0 turns ascending off and any other
			// number turns it on, while a non-numeric value leaves the previous flag, which
			// persists for later sorts.
			case SORT:				

				clsSearchSortUtils = new ListSearcher();

				try {
					int sortBy = Integer.parseInt(value);

					if (sortBy == 0) {
						setAscending(false);
					} else {
						setAscending(true);
					}

				} catch (Exception e) {

					if (e instanceof ClassCastException) {
						if (value.contains("0")) {
							setAscending(false);
						}

					}

				}

				// Without an adapter on the active path, setData receives values rather than these
				// sorted rows.
				listData = clsSearchSortUtils.sortByField(listData, id, isAscending());

				if (isSectionIndexable()) {
					if (getSectionIndexAdapter() != null) {
						getSectionIndexAdapter().setData(listData);
						getSectionIndexAdapter().notifyDataSetChanged();					
					}else{
						setData(values);
					}
				} else {
					if(clsHBBaseadapter!=null){
						clsHBBaseadapter.setData(listData);
						clsHBBaseadapter.notifyDataSetChanged();
					}else{
						setData(values);
					}
				}

				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(value);
				break;
			// Edits one row only when setChildControlRowItem has chosen one; the default -1 means
			// none.
			case SINGLEROW:
				if(getChildControlRowItem()>-1){
					changeTableListRowItem(id, value,getChildControlRowItem());
				}
				break;

			// Other keys, for generic appearance and state, go to ControlCommonUtils.
			default:
				controlCommonUtils.changeObjectProperty(propertyType,value);
				break;
			}
		}catch(Exception e){
			Logger.error(LOG + " changeObjectProperty " , e.getMessage());
		}

	}

	/**
	 * Puts value under key in the row map at position in the base adapter's rows, in place; the
	 * adapter is not notified here.
	 */
	private void changeTableListRowItem(String key, String value, int position) {

		LinkedHashMap<String, Object> hMap= null;
		if(position>-1){	
			if(getAdapterHBBase()!=null){
				if(getAdapterHBBase().getDataList() != null){
					hMap =(LinkedHashMap<String, Object>)getAdapterHBBase().getDataList().get(position);			    	   
					if(hMap!=null){
						hMap.put(key, value);
						getAdapterHBBase().getDataList().set(position, hMap);
					}
				}
			}
		}

	}

	/**
	 * Writes value under key into each row map of the base adapter, then notifies once so the
	 * visible rows rebind; a row that is not a map throws and stops the loop, and the catch logs
	 * it.
	 */
	private void changeTableListValues(String key, String value) {

		try{
			if(getAdapterHBBase()!=null){
				if(getAdapterHBBase().getDataList() != null){
					LinkedHashMap<String, Object> hMap = null;
					for(Object object : getAdapterHBBase().getDataList()){
						hMap = (LinkedHashMap<String, Object>) object;
						if(hMap!=null){
							hMap.put(key, value);
						}
						getAdapterHBBase().setData(getAdapterHBBase().getDataList());
					}
					getAdapterHBBase().notifyDataSetChanged();
				}
			}
		}catch(Exception e)
		{
			Logger.error(LOG, " changeTableListValues " + e.getMessage());
		}

	}

	/**
	 * Starts true; only SORT changes it.
	 */
	public boolean isAscending() {
		return isAscending;
	}

	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}

	/**
	 * Resolves a drawable resource from the name after MediaUtils.stripExtension; above API 15 it
	 * uses setBackground, and below it the else branch calls View's Drawable overload, not this
	 * String method.
	 */
	@TargetApi(16)
	public void setBackgroundDrawable(String strDrawable) {
		try{
			if(!TextUtils.isEmpty(strDrawable)){			
				strDrawable = MediaUtils.stripExtension(strDrawable);
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				{
					setBackground(getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider) context, strDrawable)));
				}else
				{
					setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getDrawableId((ContextProvider) context, strDrawable)));
				}
			}
		}catch(Exception e){
			Logger.error(LOG + " setBackgroundDrawable " , e.getMessage());
		}

	}
	@Override
	public void addAnimation(String tranlation, String direction,
			String rotation, String angle, String from, String to) {

	}

	public ArrayList<Object> getListData() {
		return this.listData;
	}

	public void setHbBackgroundColor(String hbBackgroundColor) {
		try{
			setBackgroundColor(ResourceUtils.parseColor((ContextProvider) context, hbBackgroundColor));
		}catch(Exception e){
			Logger.error(LOG + " setHbBackgroundColor " , e.getMessage());
		}
	}


	@Override
	public void removeAnimation(String tranlation, String direction,
			String rotation, String angle, String from) {

	}

	/**
	 * Each state gets an image and an empty color, and setStateColors below does the reverse; the
	 * drawable state from the common details is then applied again through ControlCommonUtils.
	 */
	@Override
	public void setStateImages(String normal, String selected,
			String checked, String unchecked, String pressed) {
		clsAttributeHandler.setCheckedStateImage(checked, "");
		clsAttributeHandler.setNormalStateImage(normal, "");
		clsAttributeHandler.setSelectedState(selected, "");
		clsAttributeHandler.setUnCheckedStateImage(unchecked, "");
		clsAttributeHandler.setPressedStateImage(pressed, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateColors(String normal, String selected,
			String checked, String unchecked, String pressed) {
		clsAttributeHandler.setCheckedStateImage("", checked);
		clsAttributeHandler.setNormalStateImage("", normal);
		clsAttributeHandler.setSelectedState("", selected);
		clsAttributeHandler.setUnCheckedStateImage("", unchecked);
		clsAttributeHandler.setPressedStateImage("", pressed);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

	@Override
	public Object getDataFromControl() {		
		return getData();
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public void setSelectedPosition(int position)
	{
		this.selectedPosition = position;

	}

	/**
	 * With a selection view set, returns the comma-joined selected keys when a selection key
	 * exists, else the selected positions, both from the base adapter; otherwise returns the row
	 * count as text, such as "12" for 12 rows, or "" when there are none.
	 */
	@Override
	public String getData()
	{
		String strReturnData = "";

		if (!TextUtils.isEmpty(getListSelectionViewId())) {
			if (!TextUtils.isEmpty(getListSelectionViewKey())) {
				strReturnData = ArrayUtils.join(",", getHBBaseadapter().getSelectedKeys());
			} else {
				strReturnData = ArrayUtils.join(",", getHBBaseadapter().getSelectedPositions());
			}
		} else {
			if ((listData != null) && ((listData != null) && !listData.isEmpty())) {
				strReturnData = String.valueOf(listData.size());
			}
		}

		return strReturnData;
	}

	public int getSelectedPosition()
	{
		return this.selectedPosition;
	}

	/**
	 * Holds the hbDataSourceKey attribute value, which getHbdataSourceKey returns.
	 */
	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapSelectedItemData;
	}
	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapSelectedItemData= mapData;

	}

	public String getOddEvenRowBackgroundDrawable() {
		return oddEvenRowBackgroundDrawable;
	}

	public void setOddEvenRowBackgroundDrawable(
			String oddEvenRowBackgroundDrawable) {
		this.oddEvenRowBackgroundDrawable = oddEvenRowBackgroundDrawable;
	}

	public String getOddRowBackgroundColor() {
		return oddEvenRowBackgroundColor;
	}

	public void setOddRowBackgroundColor(String oddEvenRowBackgroundColor) {
		this.oddEvenRowBackgroundColor = oddEvenRowBackgroundColor;
	}

	public void setListSelectionType(HBListView.ListSelectionType listSelectionType) {
		this.listSelectionType = listSelectionType;
	}

	@Override
	public String getListSelectionViewKey() {
		return listSelectionViewKey;
	}

	public void setListSelectionViewKey(String listSelectionViewKey) {
		this.listSelectionViewKey = listSelectionViewKey;
	}

	public void setLoadMoreDataKey(String mDataKey) {
		this.loadMoreDataKey = mDataKey;

	}
	public String getLoadMoreDataKey() {
		return this.loadMoreDataKey;
	}

	public void setLoadMoreBackgroundColor(String backgroundColor) {
		this.loadMoreBackgroundColor = backgroundColor;
	}
	public String getLoadMoreBackgroundColor() {
		return this.loadMoreBackgroundColor;
	}


	/**
	 * Builds the load-more footer: a full-width transparent button inside a RelativeLayout, with
	 * the text defaulting to "Load More" and the text and background colors to white, written back
	 * into the fields. Each call makes a new footer and replaces relativeFooterView, so any
	 * earlier one must be removed first, as showHideLoadMoreData does.
	 */
	private void addBottmData() {
		try{
			relativeFooterView = new RelativeLayout(getContext());
			AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			relativeFooterView.setId(858585);
			relativeFooterView.setLayoutParams(layoutparams);

			HBButton hbButton = new HBButton(getContext());

			RelativeLayout.LayoutParams hb_Params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			hb_Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			hbButton.setLayoutParams(hb_Params);
			hbButton.setBackgroundColor(Color.TRANSPARENT);
			hbButton.setText(TextUtils.isEmpty(loadMoreText) ? "Load More" : loadMoreText);
			if(TextUtils.isEmpty(loadMoreTextColor)){
				loadMoreTextColor="#FFFFFF";
			}
			hbButton.setHbTextColor(loadMoreTextColor);
			relativeFooterView.addView(hbButton);

			if(TextUtils.isEmpty(getLoadMoreBackgroundColor())){
				setLoadMoreBackgroundColor("#FFFFFF");
			}

			relativeFooterView.setBackgroundColor(ResourceUtils.parseColor((ContextProvider) context, getLoadMoreBackgroundColor()));
			addFooterView(relativeFooterView);

			// The click handler reads the listener and loading state at click time, so a listener
			// set after construction is still used.
			hbButton.setOnClickListener(new HBHorizontalListView$1(this));
		}catch(Exception e){
			Logger.error(LOG + " addBottmData " , e.getMessage());
		}

	}

	public void setLoadMoreText(String loadMoreText) {
		this.loadMoreText = loadMoreText;
	}
	public String getLoadMoreText() {
		return this.loadMoreText;
	}

	public void setLoadMoreTextColor(String loadMoreTextColor) {
		this.loadMoreTextColor = loadMoreTextColor;
	}
	public String getLoadMoreTextColor() {
		return this.loadMoreTextColor;
	}
	private String loadMoreTextColor;
	private String loadMoreTextFont;
	private LinkedHashMap<String, Object> mapSelectedItemData;
	/**
	 * -1 means no row is chosen; SINGLEROW acts only when it is above -1.
	 */
	private int childControlRowItem = -1;
	private String strDataFileName = "";
	/**
	 * Built in the attribute constructor; setStateImages and setStateColors write the state images
	 * through it.
	 */
	private AttributeHandler clsAttributeHandler;
	private UiControlRetrival clsControlRetrival;
	/**
	 * Fixed in the constructor: an empty listSelectionViewId means no selection, and a non-empty
	 * listSelectionViewKey makes selection work by key.
	 */
	private HBListView.ListSelectionType listSelectionType = null;
	private String listSelectionViewKey = "";
	private String listSelectionViewId = "";
	private boolean isAscending = true;
	private String hbMultipleSelectionView;
	private String hbMultipleSelectionSessionKey;


	public void setListSelectionViewId(String listSelectionViewId) {
		this.listSelectionViewId = listSelectionViewId;
	}
	public String getListSelectionViewId() {
		return this.listSelectionViewId;
	}

	public String getLoadMoreTextFont() {
		return this.loadMoreTextFont;
	}
	public void setLoadMoreTextFont(String loadMoreTextFont) {
		this.loadMoreTextFont = loadMoreTextFont;
	}

	private String oddEvenRowBackgroundDrawable;

	/**
	 * <p>getFooterLayoutName</p>
	 * @return footerLayoutName, this is returning the name of the footer layout file of the list.
	 */
	public String getFooterLayoutName() {
		return footerLayoutName;
	}
	public void setFooterLayoutName(String footerLayoutName) {
		this.footerLayoutName = footerLayoutName;
	}


	/**
	 * <p>getIndexTextColor</p>
	 * @return strIndexTextColor, this is returning index label font color.
	 */
	public String getIndexTextColor() {
		return strIndexTextColor;
	}
	/**
	 * <p>setIndexTextColor</p>
	 * To set the index label font color on the side bar.
	 */

	public void setIndexTextColor(String indexTextColor) {
		this.strIndexTextColor = indexTextColor;
	}

	/**
	 * <p>getSelectedIndexColor</p>
	 * To and returns the selected index on the side bar label font color.
	 * @return strSelectedIndexColor, this is returning the color of the selected label of the side bar
	 */

	public String getSelectedIndexColor() {
		return strSelectedIndexColor;
	}
	/**
	 * <p>setSelectedIndexColor</p>
	 * To set the selected index on the side bar label font color.
	 */

	public void setSelectedIndexColor(String strSelectedIndexColor) {
		this.strSelectedIndexColor = strSelectedIndexColor;
	}


	@Override
	public void setData(String data, ControlDetails details) {

	}

	public void setIndexBarColor(String strIndexBarColor) {
		this.strIndexBarColor = strIndexBarColor;
	}
	public String getIndexBarColor() {
		return strIndexBarColor;
	}

	public void initAdapterConfiguraiton(Activity context, ControlWidget control) {
		// When an adapter with rows already exists, the footer is rebuilt if load more is enabled
		// and removed otherwise.
		if (getAdapter() != null) {
			if (getAdapter().getCount() > 0) {
				showHideLoadMoreData(isLoadMoreEnable());
			}
		}
		// The activity must be an HBBaseActivity; the details, config and event handler come from
		// its top screen and are passed by setData to each adapter it builds, and last the
		// optional footer layout is inflated.
		baseActivity = (HBBaseActivity) context;
		clsDetails = baseActivity.getTopScreen().getControlDetails();
		clsControl = control;
		clsConfigUtils = baseActivity.getTopScreen().getControlConfig();
		clsEventHandler = baseActivity.getTopScreen().getControlDetails().getEventHandler();
		initFooterView(baseActivity, clsEventHandler);
	}


	@Override
	public void setSelectView(int s) {
	}



	@Override
	public void setSelectViewByKey(String data) {
	}


	/**
	 * Returns the attribute namespace, which all boolean attribute reads in the constructor use.
	 */
	public String getPackageName() {
		return strPackageName;
	}

	/**
	 * @return the showRequiredCharsOnly
	 */
	public boolean isShowRequiredCharsOnly() {
		return showRequiredCharsOnly;
	}

	/**
	 * @param showRequiredCharsOnly the showRequiredCharsOnly to set
	 */
	public void setShowRequiredCharsOnly(boolean showRequiredCharsOnly) {
		this.showRequiredCharsOnly = showRequiredCharsOnly;
	}

	public String getSelectedSideBarFontType() {
		return strSelectedSideBarFontType;
	}

	public void setSelectedSideBarFontType(String strSelectedSideBarFontType) {
		this.strSelectedSideBarFontType = strSelectedSideBarFontType;
	}

	public String getSideBarFontType() {
		return strSideBarFontType;
	}

	public void setSideBarFontType(String strSideBarFontType) {
		this.strSideBarFontType = strSideBarFontType;
	}

	public boolean isSectionHeaderEnable() {
		return sectionHeaderEnable;
	}

	public void setSectionHeaderEnable(boolean sectionHeaderEnable) {
		this.sectionHeaderEnable = sectionHeaderEnable;
	}

	public boolean isHbSectionHeadSingle() {
		return hbSectionHeadSingle;
	}

	public void setHbSectionHeadSingle(boolean hbSectionHeadSingle) {
		this.hbSectionHeadSingle = hbSectionHeadSingle;
	}

	public String getHolderClassName() {
		return strHolderClassName;
	}

	public void setHolderClassName(String strHolderClassName) {
		this.strHolderClassName = strHolderClassName;
	}
	public void setListViewData(HBBaseAdapter adapter) {
		// Installs the adapter only when an item layout name is configured; otherwise the call has
		// no effect.
		if(!TextUtils.isEmpty(getItemLayoutName())){
			setAdapter(adapter);
		}

	}

	public String getSectionHeaderHolder() {
		return strSectionHeaderHolder;
	}

	public void setSectionHeaderHolder(String strSectionHeaderHolder) {
		this.strSectionHeaderHolder = strSectionHeaderHolder;
	}

	private String loadMoreBackgroundColor;

	/**
	 * Set true by the load-more click and by loadMoreDisplay when more pages exist;
	 * package-private so the click handler can write it.
	 */
	boolean nextPageData = false;

	private boolean enableAnimation = false;

	public boolean isEnableAnimation() {
		return enableAnimation;
	}

	public void setEnableAnimation(boolean enableAnimation) {
		this.enableAnimation = enableAnimation;
	}
	@Override
	public void onRefreshDone() {
		super.onRefreshDone();

	}

	private void loadMoreDisplay() {
		// Decides the footer from the first row only, taken from the base adapter's rows when it
		// exists, else listData; callers check that the rows are non-empty before calling, because
		// get(0) is unchecked here.
		ArrayList<Object> listData = getHBBaseadapter() != null ? getHBBaseadapter().getDataList() : this.listData;
		LinkedHashMap<String,Object> hMap = (LinkedHashMap<String, Object>) listData.get(0);
		if(hMap!=null){
			// A missing key leaves the footer as it is, and an empty value hides it; a null value
			// becomes the text "null", which is not empty, so the footer shows.
			if(hMap.containsKey(getLoadMoreDataKey())){

				String hbIsLoadMore=String.valueOf(hMap.get(getLoadMoreDataKey()));
				if(TextUtils.isEmpty(hbIsLoadMore)){
					showHideLoadMoreData(false);
					setNextPageData(false);
				}else{
					showHideLoadMoreData(true);
					setNextPageData(true);
					// Numeric values are looked up as ToggleValue names prefixed with an underscore.
					if(hbIsLoadMore.contains("1") ||hbIsLoadMore.contains("0")){
						hbIsLoadMore="_"+hbIsLoadMore;
					}
					// Matching uses the upper-cased text: "true" becomes "TRUE" and "1" becomes
					// "_1"; text that names no ToggleValue keeps the footer shown.
					if(ToggleValue.containsName(hbIsLoadMore.toUpperCase())){
						ToggleValue hbLoadMore =ToggleValue.valueOf(hbIsLoadMore.toUpperCase());

						if (!hbLoadMore.getValue()) {
							showHideLoadMoreData(false);
							setNextPageData(false);
						}
					}
				}
			}
		}


	}
	public void showHideLoadMoreData(boolean isShow)
	{
		try {
			// Acts only with load more enabled, a data key set and the footer already built;
			// showing removes and rebuilds the footer so it is attached once, and hiding only
			// removes it.
			if (isLoadMoreEnable() && !TextUtils.isEmpty(getLoadMoreDataKey())) {
				if (this.relativeFooterView != null) {

					if (isShow) {
						removeFooterView(this.relativeFooterView);
						addBottmData();

					} else {

						removeFooterView(this.relativeFooterView);

					}
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " showHideLoadMoreData ", e.getMessage());
		}

	}
	private RelativeLayout relativeFooterView;

	public ArrayList<Object> getSelectedInputData(int position) {
		ArrayList<Object> results = new ArrayList<Object>();
		// Returns the row at position in a one-element list, or an empty list when there are no
		// rows; position must be within range.
		if (listData != null && listData.size() > 0) {
			results.add(listData.get(position));
		}
		return results;
	}


	public void setListRowControlWidget(
			ArrayList<ControlWidget> listControlWidgets) {
		this.listRowControlWidget = listControlWidgets;
	}

	public ArrayList<ControlWidget> getListRowControlWidget() {
		return this.listRowControlWidget;
	}

	@Override
	public boolean isLoadingData() {
		// True from a load-more click until setData or a reload arrives; while it is true the
		// button ignores clicks.
		return isLoading;
	}

	@Override
	public void updateListData(ArrayList<Object> listCollection) {

	}


	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback iListItemControlCallback) {
		this.listIListItemControlCallback = iListItemControlCallback;
	}

	public Map<String, ControlWidget> getMapRowControlWidget() {
		return mapRowControlWidget;
	}

	public void setMapRowControlWidget(Map<String, ControlWidget> mapRowControlWidget) {
		this.mapRowControlWidget = mapRowControlWidget;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return listData;
	}

	@Override
	public HBListView.ListSelectionType getListSelectionType() {
		return listSelectionType;
	}

	@Override
	public int getPositionForViewCollections(View view) {
		return getPositionForView(view);

	}

	@Override
	public void setLoadMoreListner(
			HBListView.ILoadMoreListner iLoadMoreListner) {
		this.loadMoreListner = iLoadMoreListner;
	}

	public HBListView.ILoadMoreListner getLoadMoreListner() {
		return loadMoreListner;
	}

	@Override
	public int getSelectedRowItemPosition() {
		// Reads the same field that setSelectedPosition writes.
		return this.selectedPosition;
	}

	@Override
	public void setSelectedRowItemPosition(int selectedRowItemPosition) {
		this.selectedPosition = selectedRowItemPosition;
	}

	/**
	 * -1 until SELECT_ROW stores a parsed row number.
	 */
	private int selectedRowNo = -1;
	/**
	 * Package-private so the load-more click handler can set it.
	 */
	boolean isLoading = false;
	private HBListView.ILoadMoreListner loadMoreListner;

	public String getHbMultipleSelectionView() {
		return this.hbMultipleSelectionView;
	}

	public void setHbMultipleSelectionView(String multilpleSelellectionView) {
		this.hbMultipleSelectionView= multilpleSelellectionView;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return this.hbMultipleSelectionSessionKey;
	}

	public void setChildControlRowItem(int childTableRowItem) {
		this.childControlRowItem=childTableRowItem;

	}

	public int getChildControlRowItem() {
		return childControlRowItem;
	}

	public int getSelectedRowNo() {
		return selectedRowNo;
	}

	public void setSelectedRowNo(int selectedRowNo) {
		this.selectedRowNo = selectedRowNo;
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return "";
	}

	@Override
	public String getJSONData() {
		return "";
	}

	public void setRowView(View view, HBBaseActivity base) {

		try {
			// Binds each of the base adapter's row widgets that has a text id to the matching view
			// inside this row and registers it on the top screen, so lookups by id reach this row;
			// a call for another row binds the same widgets again.
			if (getAdapterHBBase() != null) {
				ArrayList<ControlWidget> listControlWidget = getAdapterHBBase().getRowControlWidgets();
				for (ControlWidget widget : listControlWidget) {
					if (widget != null && !TextUtils.isEmpty(widget.getStrIdText())) {
						widget.setControlAsObject(view.findViewById(widget.getIntId()));
						base.getTopScreen().putControlWidget(widget.getStrIdText(), widget);
					}

				}

			}
		} catch (Exception e) {
			Logger.error(LOG + " setRowView " , e.getMessage());
		}

	}


	public String getHbSectionalHeadColor() {
		return hbSectionalHeadColor;
	}

	public void setHbSectionalHeadColor(String hbSectionalHeadColor) {
		this.hbSectionalHeadColor = hbSectionalHeadColor;
	}

	public String getHbSectionalHeadFont() {
		return hbSectionalHeadFont;
	}

	public String getHbSectionalHeadTextColor() {
		return hbSectionalHeadTextColor;
	}

	public void setHbSectionalHeadTextColor(String hbHbSectionalHeadTextColor) {
		this.hbSectionalHeadTextColor = hbHbSectionalHeadTextColor;
	}

	public String getHbSectionalHeadImage() {
		return hbSectionalHeadImage;
	}

	public void setHbSectionalHeadImage(String hbSectionalHeadImage) {
		this.hbSectionalHeadImage = hbSectionalHeadImage;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		try {
			// With headers on, rows are SectionWrapperView wrappers, so the click is reported with
			// the inner item view; if the cast fails, it is logged and the wrapper is passed on.
			if (isSectionHeaderEnable()) {
				view = ((SectionWrapperView) view).item;
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
		return super.performItemClick(view, position, id);
	}

	public void setSingleTapListner(ListRowItemSelectListner singleTapListner) {
		try{
			// Hooks the gesture detector only when the attribute constructor created
			// listviewSwipe; the list then becomes its own touch listener and onTouch feeds it
			// events.
			if (listviewSwipe != null) {
				listviewSwipe.setSingleTapListner(singleTapListner);
				setOnTouchListener(this);
			}
		}catch(Exception e){
			Logger.error(LOG + " setSingleTapListner " , e.getMessage());
		}

	}

	private Context context;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns what the swipe gesture detector consumed; true stops the list's own onTouchEvent
		// for that event, and a failure prints its stack trace and returns false.
		boolean isRippled = false;
		try {
			isRippled=listviewSwipe.getGestureDetector().onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRippled;
	}

	public int getSelectedSwipeRowPosition() {
		return this.selectedSwipeRowPosition;
	}

	private int selectedSwipeRowPosition = -1;


	/**
	 * Stores the position for getSelectedSwipeRowPosition and marks it active on the sectioned
	 * adapter when a section key and that adapter exist, otherwise on the base adapter if present.
	 */
	public void setSelectedRowIndex(int selectedRowIndex) {
		this.selectedSwipeRowPosition = selectedRowIndex;

		if (!TextUtils.isEmpty(getSectionIndexKey()) && getSectionIndexAdapter() != null) {
			getSectionIndexAdapter().setActivePosition(selectedRowIndex);
		} else {
			if (clsHBBaseadapter != null) {
				clsHBBaseadapter.setActivePosition(selectedRowIndex);
			}
		}
	}

    public interface IListRowListner {
       void onListRowCallBack(int position);
    }

    public interface OnHeaderClickListener {

       /**
        * Callback when a header is clicked
        *
        * @param list            the listView parent
        * @param header          the clicked header
        * @param itemPosition    the position of one item belonging to the clicked header
        * @param headerId        the id of the clicked header
        * @param currentlySticky if the callback is triggered from the currently visible sticky
        *                        header
        */
       void onHeaderClick(HBHorizontalListView list, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnRefreshListener {
       void onRefresh();
    }
}
