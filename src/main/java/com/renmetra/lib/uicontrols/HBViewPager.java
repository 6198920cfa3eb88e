/*
 * Adapts the support-library ViewPager into a configurable screen control. The XML-attribute
 * constructor reads paging, slideshow, caching and data-source options. setBaseActivity gathers
 * the screen's widget, details, configuration and event handler, which setData then hands to a
 * freshly built ViewPagerAdapter. Installing an adapter through setAdapter re-arms the page-change
 * listener, optionally starts a Handler-driven slideshow and binds any circle indicator.
 * currentPagePosition is shared state: page selection and the slideshow runnable write it, and the
 * next/previous commands in changeObjectProperty read it.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.adapter.ViewPagerAdapter;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.PageTransition;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HBViewPager extends ViewPager implements
		IListCollectionControlWork, ICommonControlWork {

	private String hbPagerIndicator;
	private String strPackageName;
	private Context context;
	private ContextProvider updateContext;
	private int hbCaptionViewResourceId;
	/**
	 * Page to jump to when data is set; -1 means none. Both setSelectedPosition and
	 * setSelectedRowItemPosition write it.
	 */
	private int selectedPosition = -1;
	private boolean slideShow = false;
	private boolean isSlideShowRepeat = false;
	private boolean zoomEnabled = false;
	private int presetImageDrawable = 0;
	private boolean cacheEnabled = true;
	/**
	 * -1 is the value kept when the cacheIntervalMinutes attribute is absent.
	 */
	private int cacheIntervalInMinutes = -1;
	/**
	 * Delay between slideshow steps and before the first step; also the fallback when the interval
	 * attribute is absent.
	 */
	private int slideShowIntervalInMillis = 2000;

	/**
	 * Control type passed to AttributeHandler and ControlCommonUtils when this control is built
	 * from XML.
	 */
	public static final int CONTROL_TYPE_ID = 37;

	/**
	 * Attribute names in this block are looked up under the res-auto namespace held in
	 * strPackageName.
	 */
	private static final String HB_PAGER_INDICATOR = "hbPagerIndicator";
	private static final String CACHE_INTERVAL_MINUTES = "cacheIntervalMinutes";
	private static final String ZOOM_ENABLE = "isZoomEnable";
	private static final String ENABLE_CACHE = "enableCache";
	private static final String PRESET_IMAGE_DRAWABLE = "presetImageDrawable";
	private static final String SLIDESHOW_INTERVAL_IN_MILLISECONDS = "slideShowIntervalInMillis";
	private static final String setAnimationOnPageTransform = "animationType";
	private static final String SLIDE_SHOW = "slideShow";
	private static final String REPEAT_SLIDE_SHOW = "repeatSlideShow";
	private static final String SET_DATA_SOURCE_TYPE = "hbDataSourceType";
	private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
	private static final String SET_CELL_VIEW_ID = "hbCellViewId";
	private static final String SET_SWIPABLE = "isPageChangeOnSwipe";
	private static final String SET_CURRENT_SELECTED_POSITION = "setCurrentSelectedPage";

	private ArrayList<Object> listData;
	private LinkedHashMap<String, Object> mapSelectedItemData;

	/**
	 * Variable to store Configuation/Event data.
	 */
	LinkedHashMap<String, Object> mapConfiguationData;

	/**
	 * Common parameters
	 */
	private HBBaseActivity baseActivity;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlConfig clsConfigUtils;
	ControlWidget clsControl;
	private ControlDetails clsDetails;

	private ArrayList<ControlWidget> listItemControlWidget;
	private Map<String, ControlWidget> mapRowControlWidget;
	private IListItemControlCallback listIListItemControlCallback;
	/**
	 * Optional callback told about each page selection, together with the adapter's current view,
	 * clsControl and mapConfiguationData.
	 */
	IPageChangeCallBack pagechangeListner;
	private IPagerItemClickListner pageItemClick;
	private DataSourceType eSourceType;
	private String strDataFileName;
	private CirclePageIndicator circlePagerIndicator;
	/**
	 * Rebuilt on every setData call and null until the first one.
	 */
	ViewPagerAdapter clsAdapter;
	private ControlEventHandler clsEventHandler;
	private String hbDetailData;
	private ControlCommonUtils controlCommonUtils;
	private AttributeHandler clsAttributeHandler;
	private GestureDetector mGestureDetector;

	/**
	 * Notified with the position when a page is selected, and with position 0 after non-empty data
	 * is set.
	 */
	IViewPagerLoadEvent pagerLoadItemViewEvent;
	private String hbCellViewId;

	private boolean pageChangeOnSwipe = false;

	OnViewPagerSwipeListener viewPagerSwipeListener;

	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;

	private PageTransition animationOnPageTransform;
	ViewPagerAnimations viewPagerAnimations;
	/**
	 * Shared page index: onPageSelected and the slideshow runnable write it, while next/previous
	 * commands and getPositionForViewCollections read it. It starts at 0 and can briefly be -1
	 * while a slideshow step is pending.
	 */
	int currentPagePosition;

	/**
	 * Receives a page position and the tapped view; setData passes it to each adapter it builds.
	 */
	public interface IPagerItemClickListner {
		void onPageItemClick(int position, View view);
	}

	/**
	 * Keeps the parent from intercepting touch events while the pager is
	 * scrolled.
	 */
	class Detector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning false leaves the event unconsumed, so ViewPager still processes the same
		 * scroll after the parent has been told not to intercept.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			requestDisallowInterceptTouchEvent(true);
			return false;
		}
	}

	/**
	 * Code-only constructor: it sets the namespace and gesture detector but reads no attributes,
	 * so every option keeps its field default until a setter is called. The cast needs a context
	 * that implements ContextProvider; otherwise the exception is logged and the gesture detector
	 * stays unset.
	 */
	public HBViewPager(Context context) {
		super(context);
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			updateContext = (ContextProvider) this.context;
			mGestureDetector = new GestureDetector(this.context, new Detector());
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	public HBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			updateContext = (ContextProvider) this.context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			mGestureDetector = new GestureDetector(this.context, new Detector());
			// Common details are built from this view's id and its resource entry name. An id
			// missing from resources throws, and the catch then skips the rest of the setup.
			clsAttributeHandler = new AttributeHandler(context, attrs,
					getPackageName());
			setCommonHbControlDetails(clsAttributeHandler
					.getControlCommonDetail(getId(), updateContext
							.getResources().getResourceEntryName(getId()),
							HBViewPager.CONTROL_TYPE_ID));
			// Any exception from here on jumps to the catch, leaving the remaining options at
			// their field defaults.
			setCacheEnabled(attrs.getAttributeBooleanValue(getPackageName(),
					ENABLE_CACHE, false));
			setPresetImageDrawable(ResourceUtils.getIntAttribute(
					getPackageName(), attrs, PRESET_IMAGE_DRAWABLE,
					updateContext));
			setSlideShowRepeat(attrs.getAttributeBooleanValue(
					getPackageName(), REPEAT_SLIDE_SHOW, false));
			setSlideShow(attrs.getAttributeBooleanValue(getPackageName(),
					SLIDE_SHOW, false));
			setZoomEnabled(attrs.getAttributeBooleanValue(getPackageName(),
					ZOOM_ENABLE, true));
			setSlideShowIntervalInMillis(attrs.getAttributeIntValue(
					getPackageName(), SLIDESHOW_INTERVAL_IN_MILLISECONDS,
					slideShowIntervalInMillis));
			// The attribute is an ordinal into PageTransition. The second read below replaces this
			// value, and that read has a different fallback.
			setAnimationOnPageTransform(PageTransition.values()[attrs
					.getAttributeIntValue(getPackageName(),
							setAnimationOnPageTransform, 1)]);
			setCacheIntervalInMinutes(attrs.getAttributeIntValue(
					getPackageName(), CACHE_INTERVAL_MINUTES,
					cacheIntervalInMinutes));
			setHbCellViewId(ResourceUtils.getStringAttribute(getPackageName(),
					attrs, SET_CELL_VIEW_ID, updateContext));
			setPageChangeOnSwipe(attrs.getAttributeBooleanValue(
					getPackageName(), SET_SWIPABLE, true));
			setHbPagerIndicator(ResourceUtils.getStringAttribute(
					getPackageName(), attrs, HB_PAGER_INDICATOR, updateContext));
			// The attribute is one-based: value n selects the constant with ordinal n-1, so the
			// default 1 gives the first constant. A value of 0, or one past the end, throws and
			// ends setup.
			setSourceType(DataSourceType.values()[attrs
					.getAttributeIntValue(strPackageName,
							SET_DATA_SOURCE_TYPE, 1) - 1]);
			// The raw attribute string is passed through ResourceUtils.getResolvedString before
			// being stored as the data source key.
			setDataFileName(ResourceUtils.getResolvedString(
					updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs,
							SET_DATA_FILE_PATH, updateContext)));
			// Stored for setData, which jumps to this page once data arrives.
			setSelectedPosition(attrs.getAttributeIntValue(strPackageName,
					SET_CURRENT_SELECTED_POSITION, -1));

			// Built after the attributes are read so it receives the filled common details; the
			// alpha stored there is applied straight away.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					HBViewPager.CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils
					.setAlpha(clsCommonHbControlDetails.getHbAlpha());

			// Without the attribute the pager uses CUBE_OUT.
			setAnimationOnPageTransform(PageTransition.values()[attrs
					.getAttributeIntValue(getPackageName(),
							setAnimationOnPageTransform, PageTransition.CUBE_OUT.ordinal())]);
			// The animations helper must exist before the transformer runs, since transformPage
			// calls it for each listed style.
			viewPagerAnimations = new ViewPagerAnimations();
			animateViewPager();

		} catch (Exception e) {
			Logger.error(LOG + " HBViewPager ", e.getMessage());
		}
	}

	private void animateViewPager() {

		// The transformer reads the current style on every call, so a later
		// setAnimationOnPageTransform takes effect on the next frame without re-registering.
		// Styles not listed in the switch get no transform, and false keeps the normal child
		// drawing order.
		setPageTransformer(false, new ViewPager.PageTransformer() {

			@Override
			public void transformPage(View page, float position) {

				switch (getAnimationOnPageTransform()) {

				case CUBE_OUT: {
					viewPagerAnimations.animateCubeOut(page, position);
				}
					break;

				case FLIP_HORIZONTAL: {
					viewPagerAnimations.animateFlipHorizontal(page, position);
				}
					break;

				case FLIP_VERTICAL: {
					viewPagerAnimations.animateFlipVertical(page, position);
				}
					break;
				case ZOOM_IN: {
					viewPagerAnimations.animateZoomIn(page, position);
				}
					break;

				case ZOOM_OUT: {
					viewPagerAnimations.animateZoomOut(page, position);
				}
					break;

				case ROTATE_UP: {
					viewPagerAnimations.animateRotateUp(page, position);
				}
					break;
				case ROTATE_DOWN: {
					viewPagerAnimations.animateRotateDown(page, position);
				}
					break;

				case ACCORDION: {
					viewPagerAnimations.animateAccordion(page, position);
				}
					break;
				case BACKGROUND_TO_FOREGROUND: {
					viewPagerAnimations.animateBackgroundToForeground(page,
							position);
				}
					break;
				case FOREGROUND_TO_BACKGROUND: {
					viewPagerAnimations.animateForegroundToBackground(page,
							position);
				}
					break;
				case DEPTH_PAGE: {
					viewPagerAnimations.animateDepthPage(page, position);
				}
					break;
				case FLOW: {
					viewPagerAnimations.animateFlow(page, position);
				}
					break;

				case SLIDE_OVER: {
					viewPagerAnimations.animateSlideOver(page, position);
				}
					break;

				case TABLET: {
					viewPagerAnimations.animateTablet(page, position);
				}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Called from setAdapter. With slideshow on, the position steps back one so the runnable's
	 * first increment lands on the page that was current. For example, 2 becomes 1 and the first
	 * tick shows page 2, while -1 is first lifted to 0 so it ends at -1 and the first tick shows
	 * page 0. Without slideshow, the remembered page is restored.
	 */
	private void initGallerySlideShow() {
		try {
			if (isSlideShow()) {
				setOnPageChangeListener(pageChangeListner);
				if (currentPagePosition == -1) {
					currentPagePosition++;
				}
				currentPagePosition--;
				showSlideShow();
				// The count is read after posting, which works because the runnable first runs one
				// interval later on the same thread. With no adapter, the previous count is kept.
				if (clsAdapter != null)
					totalPageItemSize = clsAdapter.getCount();
			} else {
				setOnPageChangeListener(pageChangeListner);
				setCurrentItem(currentPagePosition);
			}
		} catch (Exception e) {
			Logger.error(LOG + " initGallerySlideShow ", e.getMessage());
		}
	}

	private void showSlideShow() {
		try {
			// Removing first keeps a single pending runnable, so repeated calls restart the delay
			// instead of stacking extra steps.
			handler.removeCallbacks(slidShowRunnable);
			handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
		} catch (Exception e) {
			Logger.error(LOG + " showSlideShow ", e.getMessage());
		}
	}

	/**
	 * Internal listener that keeps currentPagePosition in sync. setOnPageChangeListener overwrites
	 * this field, and the next setAdapter reinstalls whatever the field then holds.
	 */
	private ViewPager.OnPageChangeListener pageChangeListner = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// Both outside listeners run before currentPagePosition is updated, so during them
			// getCurrentPagePosition still returns the previous page.
			if (viewPagerSwipeListener != null) {
				viewPagerSwipeListener.onViewPagerSwipe(position);
			}

			if (pagerLoadItemViewEvent != null)
				pagerLoadItemViewEvent.onViewPagerItemLoad(position,
						HBViewPager.this);
			currentPagePosition = position;
			if (pagechangeListner != null) {
				View object = clsAdapter != null ? clsAdapter.getCurrentView()
						: null;
				pagechangeListner.onPageSelectedCallBack(position, object,
						clsControl, mapConfiguationData);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	int totalPageItemSize = 0;

	/**
	 * Command entry point: the listed keys are handled here and every other key goes to
	 * ControlCommonUtils.
	 */
	@Override
	public void changeObjectProperty(PropertyKey e_property, String value1,
			String value2, ArrayList<Object> value3) {

		switch (e_property) {

		case RELOAD_VIEW:
			controlCommonUtils.reloadView(getBaseActivity(), this, value3);
			break;
		case VIEWPAGER_NEXT:
			// Needs an adapter. It moves forward only from pages 0 to count-2, with smooth
			// scrolling; for count 3, position 1 goes to 2 and position 2 stays put.
			int itemCount = getAdapter().getCount();
			int currentItem = getCurrentPagePosition();
			if (currentItem >= 0 && currentItem < itemCount - 1 && itemCount > 1)
				setCurrentItem(currentItem + 1,true);
			break;
		case VIEWPAGER_PREVIOUS:
			itemCount = getAdapter().getCount();
			// The position comes from currentPagePosition rather than ViewPager's own current
			// item, so it reflects the last selection event or slideshow step.
			currentItem = getCurrentPagePosition();
			if (currentItem > 0 && itemCount > 1)
				setCurrentItem(currentItem - 1,true);
			break;
		case HBDATA:
			getCommonHbControlDetails().setHbData(value1);
			break;
		case SELECTED:
			// value1 must be a decimal page index; a non-number throws NumberFormatException out
			// of this method.
			setCurrentItem(Integer.parseInt(value1), true);
			break;
		case DELETE:
			// Removes by index, in place, from the list last given to setData; an index outside it
			// throws. The shortened list is then pushed to the event handler and the adapter.
			int position = Integer.parseInt(value1);
			if (listData != null) {
				listData.remove(position);
				if (clsEventHandler != null)
					clsEventHandler.setListResponseData(listData);
				if (clsAdapter != null)
					clsAdapter.updateItems(listData);
			}
			break;
		// setData builds and installs a new adapter, and that adapter is then refreshed with the
		// same list.
		case RELOAD_DATA:
		case VALUE:
			setData(value3);
			clsAdapter.updateItems(value3);
			clsAdapter.notifyDataSetChanged();
			break;
		default:
			controlCommonUtils.changeObjectProperty(e_property, value1);
			break;
		}
	}

	@Override
	public void addAnimation(String animationName, String animationId,
			String delay, String animationTime, String start, String end) {
	}

	@Override
	public void removeAnimation(String animationName, String animationId,
			String delay, String animationTime, String start) {
	}

	/**
	 * Advances the pager one page per interval, restarting from the first
	 * page when repeat is enabled.
	 */
	Runnable slidShowRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Example with 3 pages and repeat on: at position 2 it resets to -1, then steps to
				// 0. Without repeat, nothing is reposted at the last page and the show stops; with
				// 0 pages nothing advances.
				if ((currentPagePosition == totalPageItemSize - 1)
						&& isSlideShowRepeat()) {
					currentPagePosition = -1;
				}
				if (currentPagePosition < totalPageItemSize - 1) {
					currentPagePosition++;
					setCurrentItem(currentPagePosition);
					// Reposts itself after each step; showSlideShow and removeCallBacks are the
					// places that clear it.
					handler.postDelayed(slidShowRunnable, getSlideShowIntervalInMillis());
				}
			} catch (Exception e) {
				Logger.error(LOG + " slidShowRunnable run() ", e.getMessage());
			}
		}
	};

	/**
	 * Created during construction, so it posts to the Looper of the thread that builds the view.
	 */
	Handler handler = new Handler();

	/**
	 * Cancels a pending slideshow step; the show restarts only when setAdapter runs again with
	 * slideshow on.
	 */
	public void removeCallBacks() {
		handler.removeCallbacks(slidShowRunnable);
	}
/*
 *Getter Setters for common Properties   
 * */	
	@Override
	public String getData() {
		// Returns the item count as text, e.g. "4" for four items, and an empty string for null or
		// empty data.
		return listData != null && !listData.isEmpty() ? String
				.valueOf(listData.size()) : "";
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
	public int getPositionForViewCollections(View view) {
		// The view argument is ignored; the result is the shared current page.
		return currentPagePosition;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(final HBBaseActivity baseActivity) {
		// Must run before setData, because it fills clsDetails, clsControl, clsConfigUtils and
		// clsEventHandler, which setData hands to the adapter. Every lookup goes through the
		// activity's top screen and this control's ID text.
		this.baseActivity = baseActivity;
		clsDetails = this.baseActivity.getTopScreen().getControlDetails();
		if (this.baseActivity.getTopScreen().getControlWidgets()
				.containsKey(getCommonHbControlDetails().getControlIDText())) {
			clsControl = this.baseActivity.getTopScreen().getControlWidgets()
					.get(getCommonHbControlDetails().getControlIDText());
		}
		mapConfiguationData = baseActivity.getTopScreen().getControlConfig()
				.getControl(getCommonHbControlDetails().getControlIDText());
		// When the control's configuration holds a TABLE_SELECT_ROW entry, only that nested map is
		// kept; the upper-case key is tried before the lower-case one. onPageSelected passes this
		// map to the page-change callback.
		if (mapConfiguationData != null
				&& mapConfiguationData
						.containsKey(EventType.TABLE_SELECT_ROW.name()
								.toUpperCase()))
			mapConfiguationData = (LinkedHashMap<String, Object>) mapConfiguationData
					.get(EventType.TABLE_SELECT_ROW.name().toUpperCase());
		else if (mapConfiguationData != null
				&& mapConfiguationData.containsKey(EventType.TABLE_SELECT_ROW
						.name().toLowerCase()))
			mapConfiguationData = (LinkedHashMap<String, Object>) mapConfiguationData
					.get(EventType.TABLE_SELECT_ROW.name().toLowerCase());
		clsConfigUtils = this.baseActivity.getTopScreen().getControlConfig();
		clsEventHandler = this.baseActivity.getTopScreen().getControlDetails().getEventHandler();

	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	public DataSourceType getSourceType() {
		return eSourceType;
	}

	public void setSourceType(DataSourceType eSourceType) {
		this.eSourceType = eSourceType;
	}

	@Override
	public String getListSelectionViewKey() {
		return null;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return "";
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return listData;
	}

	@Override
	public void updateListData(ArrayList<Object> clsFvPosition) {
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return "";
	}

	@Override
	public String getJSONData() {
		return "";
	}

	public Map<String, ControlWidget> getMapItemControlWidget() {
		return mapRowControlWidget;
	}

	public LinkedHashMap<String, Object> getMapConfiguationData() {
		return mapConfiguationData;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return mapSelectedItemData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapSelectedItemData = mapData;
	}

	public void setMapItemControlWidget(
			Map<String, ControlWidget> mapRowControlWidget) {
		this.mapRowControlWidget = mapRowControlWidget;
	}

	public int getHbCaptionViewResourceId() {
		return hbCaptionViewResourceId;
	}

	public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
		this.hbCaptionViewResourceId = hbCaptionViewResourceId;
	}

	public ArrayList<ControlWidget> getListItemControlWidget() {
		return listItemControlWidget;
	}

	public void setListItemControlWidget(
			ArrayList<ControlWidget> listItemControlWidget) {
		this.listItemControlWidget = listItemControlWidget;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	public IPageChangeCallBack getPagechangeListner() {
		return pagechangeListner;
	}

	public void setPagechangeListner(final IPageChangeCallBack pagechangeListner) {
		this.pagechangeListner = pagechangeListner;
	}

	@Override
	public HBListView.ListSelectionType getListSelectionType() {
		return null;
	}

	public int getPresetImageDrawable() {
		return presetImageDrawable;
	}

	public void setPresetImageDrawable(int presetImageDrawable) {
		this.presetImageDrawable = presetImageDrawable;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public ArrayList<Object> getListData() {
		return listData;
	}

	public String getPackageName() {
		return strPackageName;
	}

	public void setPackageName(String strPackageName) {
		this.strPackageName = strPackageName;
	}

	public String getHbPagerIndicator() {
		return hbPagerIndicator;
	}

	public void setHbPagerIndicator(String hbPagerIndicator) {
		this.hbPagerIndicator = hbPagerIndicator;
	}

	public ViewPagerAdapter getHBAdapter() {
		return clsAdapter;
	}

	@Override
	public View getChildAtForSelectedRow(int selectedRow) {
		// Looks up a page view by the tag "pager_frame" plus the row, e.g. "pager_frame2" for row
		// 2. It returns null when no view carries that tag.
		return findViewWithTag("pager_frame" + selectedRow);
	}

	public boolean isSlideShowRepeat() {
		return isSlideShowRepeat;
	}

	public void setSlideShowRepeat(boolean isSlideShowRepeat) {
		this.isSlideShowRepeat = isSlideShowRepeat;
	}

	public boolean isSlideShow() {
		return slideShow;
	}

	public void setSlideShow(boolean slideShow) {
		this.slideShow = slideShow;
	}

	public int getCacheIntervalInMinutes() {
		return cacheIntervalInMinutes;
	}

	public void setCacheIntervalInMinutes(int cacheIntervalInMinutes) {
		this.cacheIntervalInMinutes = cacheIntervalInMinutes;
	}

	public int getSlideShowIntervalInMillis() {
		return slideShowIntervalInMillis;
	}

	public void setSlideShowIntervalInMillis(int slideShowIntervalInMillis) {
		this.slideShowIntervalInMillis = slideShowIntervalInMillis;
	}

	public int getCurrentPagePosition() {
		return currentPagePosition;
	}

	public void setCurrentPagePosition(int currentPagePosition) {
		this.currentPagePosition = currentPagePosition;
	}

	public String getHbDetailData() {
		return hbDetailData;
	}

	public void setHbDetailData(String hbDetailData) {
		this.hbDetailData = hbDetailData;
	}

	@Override
	public void setData(String url, final ControlDetails clsDetails) {
	}

	@Override
	public void setData(ArrayList<Object> data) {
		try {
			// A new adapter is built on each call from the screen objects gathered in
			// setBaseActivity.
			clsAdapter = new ViewPagerAdapter(baseActivity, data, clsControl,
					clsDetails, clsConfigUtils, clsEventHandler, getHbCellViewId(),
					HBViewPager.this);
			clsAdapter.setPagerItemClickListener(pageItemClick);
			// setAdapter runs initGallerySlideShow and binds the indicator. listData is assigned
			// only afterward, so code run inside setAdapter still sees the previous list.
			setAdapter(clsAdapter);
			this.listData = data;
			// A preset selection is applied with smooth scrolling, after any position restore done
			// by setAdapter.
			if (selectedPosition > -1) {
				setCurrentItem(selectedPosition, true);
			}
			if (listData != null && !listData.isEmpty()
					&& pagerLoadItemViewEvent != null) {
				pagerLoadItemViewEvent.onViewPagerItemLoad(0, HBViewPager.this);
			}
			// Registers the list under the control's ID text with the top screen and, when
			// present, its main fragment; both receive the same payload object.
			FormPayload rsSess = new FormPayload();
			if (getBaseActivity() != null
					&& getBaseActivity().getTopScreen() != null) {
				rsSess.items = listData;
				getBaseActivity()
						.getTopScreen()
						.addStateHandler(getCommonHbControlDetails().getControlIDText(), rsSess);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity()
							.getTopScreen()
							.getMainFragment()
							.addStateHandler(getCommonHbControlDetails().getControlIDText(),
									rsSess);
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}
	}

	/**
	 * Tag for Logger calls; each call site appends its method name.
	 */
	static final String LOG = HBViewPager.class.getName();

	@Override
	public Object getItem(int position) {
		return null;
	}

	public ViewPagerAdapter getBaseAdapter() {
		return clsAdapter;
	}

	@Override
	public void setStateColors(String state, String borderColor,
			String backgroundColor, String textColor, String imageColor) {
	}

	@Override
	public void setStateImages(String state, String backgroundImage,
			String imageIcon, String leftImage, String rightImage) {
	}

	@Override
	public void setSelectView(int position) {
	}

	@Override
	public void setSelectViewByKey(String key) {
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedPosition;
	}

	@Override
	public void setSelectedRowItemPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setOnPagerItemLoadListner(IViewPagerLoadEvent pagerLoadItemViewEvent) {
		this.pagerLoadItemViewEvent = pagerLoadItemViewEvent;
	}

	public ControlWidget getControl() {
		return clsControl;
	}

	/**
	 * Wraps the item at viewPosition in a new one-item list. It returns an empty list for null or
	 * empty data, and an index outside a non-empty list throws.
	 */
	public ArrayList<Object> getSelectedInputData(int viewPosition) {
		ArrayList<Object> selectedData = new ArrayList<Object>();
		if (listData != null) {
			if (listData.size() > 0)
				selectedData.add(listData.get(viewPosition));
		}
		return selectedData;
	}

	public CirclePageIndicator getCirclePagerIndicator() {
		return circlePagerIndicator;
	}

	public void setCirclePagerIndicator(
			CirclePageIndicator circlePagerIndicator) {
		this.circlePagerIndicator = circlePagerIndicator;
	}

	public String getHbCellViewId() {
		return hbCellViewId;
	}

	public void setHbCellViewId(String hbCellViewId) {
		this.hbCellViewId = hbCellViewId;
	}

	public boolean isPageChangeOnSwipe() {
		return pageChangeOnSwipe;
	}

	public void setPageChangeOnSwipe(boolean pageChangeOnSwipe) {
		this.pageChangeOnSwipe = pageChangeOnSwipe;
	}

	/**
	 * Also pushed into the current adapter if one exists, and setData applies it to later
	 * adapters, so it can be set before or after data.
	 */
	public void setPageItemClick(IPagerItemClickListner pageItemClick) {
		this.pageItemClick = pageItemClick;
		if (clsAdapter != null) {
			clsAdapter.setPagerItemClickListener(this.pageItemClick);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With swipe paging off, the pager never intercepts, so children receive every touch and
		// no drag starts.
		if (isPageChangeOnSwipe())
			return super.onInterceptTouchEvent(ev);
		else
			return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (isPageChangeOnSwipe()) {
				// The detector sees the event first so its onScroll can block parent interception
				// before ViewPager handles the drag. With swipe paging off, or on an exception,
				// false is returned and the event is not consumed.
				mGestureDetector.onTouchEvent(event);
				return super.onTouchEvent(event);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setOnSwipeListener(OnViewPagerSwipeListener viewPagerSwipeListener) {
		this.viewPagerSwipeListener = viewPagerSwipeListener;
	}

	public PageTransition getAnimationOnPageTransform() {
		return animationOnPageTransform;
	}

	public void setAnimationOnPageTransform(PageTransition animationOnPageTransform) {
		this.animationOnPageTransform = animationOnPageTransform;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// The super call comes first so initGallerySlideShow can read the new adapter's count. An
		// indicator set before this call is bound here; one set later is not bound by this method.
		super.setAdapter(adapter);
		try {
			initGallerySlideShow();
			if (circlePagerIndicator != null) {
				circlePagerIndicator.setViewPager(this);
			}
		} catch (Exception e) {
			Logger.error(LOG + " setAdapter ", e.getMessage());
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Storing the listener makes it the one initGallerySlideShow reinstalls, so an outside
		// listener replaces the internal one that tracks currentPagePosition.
		super.setOnPageChangeListener(listener);
		pageChangeListner = listener;
	}

}
