/*
 * Shows a flat list of row maps as an Android expandable list, grouped by the value of a
 * configured section key, with animated opening and closing of groups. The attribute constructor
 * reads layout settings: row and header layouts, section key, colors, fonts, load-more footer,
 * selection mode and animation types. setData regroups the rows through convertDataGroupWise and
 * installs a new ExpandableSectionIndexer adapter. It then reapplies any pending search text,
 * opens the default group, updates the footer and writes the data back to the screen's control
 * widget. Group taps go to expandGroupWithAnimation or collapseGroupWithAnimation, which mark the
 * group in the nested AnimatedExpandableListAdapter so the next layout draws its children in one
 * row whose height animates.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseExpandableListAdapter;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.adapter.ControlExpandableAdapter;
import com.renmetra.lib.adapter.ExpandableSectionIndexer;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.AnimationType2;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ListSearcher;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.uicontrols.HBListView.ILoadMoreListner;
import com.renmetra.lib.uicontrols.HBListView.ListSelectionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as its own OnGroupClickListener, registered in the attribute constructor, so taps on group
 * rows run the animated toggle instead of the list's default expand and collapse.
 */
public class HBExpandableListView extends CITAnimExpandableListView implements ExpandableListView.OnGroupClickListener, ICommonControlWork, IListCollectionControlWork, ILoadMoreCommonHandler {

	private static final String LOG = HBExpandableListView.class.getName();
	/**
	 * Attribute naming the group to open after each setData; when the attribute is absent the
	 * index defaults to -1 and no group is opened.
	 */
	private static final String DEFAULT_OPEN_GROUP_ID = "hbDefaultOpenSectionIndex";
	/**
	 * strDataFileName starts as "" and is what getHbdataSourceKey returns; strSectionKey is the
	 * row-map key whose value decides each row's group.
	 */
	private String strDataFileName = "", strSectionKey;
	private static final String SECTION_ENABLE_KEY = "hbSectionKey";
	/**
	 * Holds the same attribute name as SECTION_INDEX_ENABLE, so one XML value sets both
	 * indexEnable and sectionIndexable.
	 */
	private static final String SECTION_INDEX_ENABLE_KEY = "isSectionalTable";
	private static final String LIST_ITEM_LAYOUT_NAME = "hbCellViewId";
	private static final String SECTION_HEAD_COLOR = "hbSectionalHeadColor";
	private static final String SECTION_HEAD_FONT_COLOR = "hbSectionalHeadTextColor";
	private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
	/**
	 * Type id passed to the attribute handler and to ControlCommonUtils; setCitExpListView derives
	 * a second id from it.
	 */
	public static final int CONTROL_TYPE_ID = 10;
	private static final String SECTION_INDEX_ENABLE = "isSectionalTable";
	private static final String SECTION_HEAD_IMAGE = "hbSectionalHeadBGImage";
	private static final String SECTION_HEAD_FONT_TYPE = "hbSectionalHeadFontType";
	private static final String SECTION_TITLE_AS_CHARACTER = "hbSectionHeadSingle";
	private static final String SET_SECTION_HEADER_LAYOUT = "hbSectionHeaderViewId";
	private static final String SET_LOAD_MORE_TEXT = "setLoadMoreText";
	private static final String SET_LOAD_MORE_TEXT_COLOR = "setLoadMoreTextColor";
	private static final String SET_LOAD_MORE_BACKGROUND_COLOR = "setLoadMoreBackgroundColor";
	private static final String SET_LOAD_MORE_FONT = "setLoadMoreTextFont";
	private static final String SET_LOAD_MORE_DATA_KEY = "hbPageTokenId";
	private static final String SET_LOAD_MORE_ENABLE = "isNextPageLoadEnable";
	private static final String HB_EXPAND_ANIMATION = "hbExpandAnimation";
	private static final String HB_COLLAPSE_ANIMATION = "hbCollapseAnimation";
	private static final String HB_MULTIPLE_SELECTED_VIEW_KEYS = "hbMultipleSelectionKeys";
	private static final String HB_MULTIPLE_SELETION_VIEW_ID = "hbMutipleSeletionViewId";
	private static final String HB_SELETECTED_VIEW_KEY = "hbSelectedViewKey";
	private static final String HB_SINGLE_SELETION_VIEW_ID = "hbSingleSeletionViewId";

	private AttributeHandler clsAttributeHandler;
	private String strPackageName;
	private Context context;
	private ControlExpandableAdapter clsHbExpandableAdapter;
	private String strSectionHeaderLayoutName;
	private String strRowHeaderLayoutName;
	/**
	 * Group titles in first-seen order after sorting; index i here matches index i in
	 * listMapGroupData and listChildGroupWise.
	 */
	private ArrayList<String> listGroup;
	private ArrayList<ControlWidget> listHeaderControlWidget;
	private ArrayList<ControlWidget> listRowControlWidget;
	private Map<String, ControlWidget> mapHeaderControlWidget;
	private Map<String, ControlWidget> mapRowControlWidget;
	private ExpandableSectionIndexer clsExpandableSectionIndexAdapter;
	/**
	 * Rows of each group, index-aligned with listGroup and rebuilt on every conversion.
	 */
	private ArrayList<ArrayList<Object>> listChildGroupWise;
	/**
	 * First row seen for each group, kept as that group's header data and index-aligned with
	 * listGroup.
	 */
	private ArrayList<LinkedHashMap<String, Object>> listMapGroupData;
	private int childControlRowItem;
	private ControlWidget clsControl;
	private ListSearcher clsSearchSortUtils;
	private boolean sectionFullTextShow = false;
	/**
	 * Last data set on the list: convertDataGroupWise stores the sorted list here, and setData
	 * then replaces it with the caller's list.
	 */
	ArrayList<Object> listData;
	private boolean indexEnable = false;
	private boolean sectionTitleAsCharacter = false;
	private ControlConfig clsConfigUtils;
	private ControlDetails clsDetails;
	private ControlEventHandler clsEventHandler;
	/**
	 * -1 means no group opens after data loads; setData also skips any index at or past the group
	 * count.
	 */
	private int defaultOpenSectionIndex = -1;
	private boolean showRequiredCharsOnly = false;
	private String hbSectionalHeadTextColor = "#FFFFFF";
	private String hbSectionalHeadColor = "#BDB7B7";
	private String hbSectionalHeadImage;
	private String hbSectionalHeadFont;
	private ControlCommonUtils controlCommonUtils;
	private Typeface sectionHeaderFont;
	private boolean sectionIndexable = false;
	private boolean pullDownRefresh = false;
	private IEdtSearchText edtSearchTextListener;
	private boolean isLoadMoreEnable = false;
	private AnimationType2 expandAnimation, collapseAnimation;

	/**
	 * Footer settings read from attributes; addBottmData fills empty text, text color and
	 * background with defaults. loadMoreDataKey names the field of the first row that decides
	 * whether the footer is shown.
	 */
	private String loadMoreText, loadMoreTextColor, loadMoreBackgroundColor, loadMoreTextFont, loadMoreDataKey = "";
	/**
	 * True only while the last data reported a further page; the footer button ignores taps while
	 * it is false.
	 */
	boolean nextPageData = false;
	private HBBaseActivity baseActivity;
	/**
	 * The constructor's Context cast to ContextProvider; a Context of another type makes the cast
	 * throw, the catch logs it and the rest of that constructor's setup is skipped.
	 */
	ContextProvider updateContext;

	private IListItemControlCallback pickerClick;
	private boolean swipeEnable = false;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private LinkedHashMap<String, Object> mapSelectedGroupData;

	/**
	 * Code-only constructor: it reads no attributes, registers no group-click listener and leaves
	 * controlCommonUtils unset until setCitExpListView is called.
	 */
	public HBExpandableListView(Context context) {
		super(context);

		try {
			this.context = context;
			updateContext = (ContextProvider) this.context;
			// Namespace used to read the custom attributes; getPackageName returns this value, so
			// it must be set before any lookup that passes getPackageName().
			strPackageName = "http://schemas.android.com/apk/res-auto";
		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
	}

	/**
	 * Attribute constructor that reads every setting in order inside one try block. The first
	 * exception, such as a bad font path, a failed cast or an out-of-range animation index, is
	 * logged, and every later setting keeps its default.
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	public HBExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			this.context = context;
			updateContext = (ContextProvider) this.context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
			String strId = "";
			// A view without an id reports a non-positive id, which has no resource entry name, so
			// the id text stays empty.
			if (getId() > 0) {
				strId = context.getResources().getResourceEntryName(getId());
			}
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strId, CONTROL_TYPE_ID);
			setRowHeaderLayoutName(ResourceUtils.getStringAttribute(strPackageName, attrs, LIST_ITEM_LAYOUT_NAME,
					updateContext));
			setIndexEnable(attrs.getAttributeBooleanValue(getPackageName(), SECTION_INDEX_ENABLE_KEY, false));
			setDataFileName(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(
					strPackageName, attrs, SET_DATA_FILE_PATH, (ContextProvider) this.context)));
			setSectionTitleAsCharacter(attrs.getAttributeBooleanValue(getPackageName(),
					SECTION_TITLE_AS_CHARACTER, false));
			setSectionIndexKey(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_ENABLE_KEY,
					updateContext));
			setSectionHeaderLayoutName(ResourceUtils.getStringAttribute(getPackageName(), attrs,
					SET_SECTION_HEADER_LAYOUT, updateContext));
			setDefaultOpenSectionIndex(ResourceUtils.getIntAttributeOrDefault(strPackageName, attrs,
					DEFAULT_OPEN_GROUP_ID, updateContext, -1));
			setDividerHeight(2);
			setSectionIndexable(attrs.getAttributeBooleanValue(getPackageName(), SECTION_INDEX_ENABLE, false));
			setHbSectionalHeadColor(ResourceUtils.getStringAttribute(strPackageName, attrs,
					SECTION_HEAD_COLOR, updateContext));
			setHbSectionalHeadTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SECTION_HEAD_FONT_COLOR, updateContext));
			setHbSectionalHeadImage(ResourceUtils
					.getStringAttribute(strPackageName, attrs, SECTION_HEAD_IMAGE, updateContext));
			hbSectionalHeadFont = ResourceUtils.getStringAttribute(strPackageName, attrs,
					SECTION_HEAD_FONT_TYPE, updateContext);
			// Loads the header typeface from the app assets only when a path is given; a missing
			// asset throws and ends the setup here.
			if (!TextUtils.isEmpty(hbSectionalHeadFont)) {
				setSectionHeaderFont(Typeface.createFromAsset(updateContext.getAssets(), hbSectionalHeadFont));
			}
			// Fast scroll is decided once here; changing sectionIndexable later does not toggle
			// it.
			if (isSectionIndexable()) {
				setFastScrollEnabled(true);
			}

			// Shared helper for property changes; the common details' font path is applied right
			// away.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT,
					clsCommonHbControlDetails.getFontTypePath());

			// Load more
			setLoadMoreEnable(attrs.getAttributeBooleanValue(getPackageName(), SET_LOAD_MORE_ENABLE, false));
			// The footer is built only when load more is enabled, and only after the text, colors
			// and data key are read, because addBottmData uses them.
			if (isLoadMoreEnable()) {
				setLoadMoreText(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_TEXT,
						updateContext));
				setLoadMoreTextColor(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_TEXT_COLOR,
						updateContext));
				setLoadMoreBackgroundColor(ResourceUtils.getStringAttribute(strPackageName, attrs,
						SET_LOAD_MORE_BACKGROUND_COLOR, updateContext));
				setLoadMoreTextFont(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_LOAD_MORE_FONT,
						updateContext));
				setLoadMoreDataKey(ResourceUtils.getStringAttribute(strPackageName, attrs,
						SET_LOAD_MORE_DATA_KEY, updateContext));

				addBottmData();
				// If an adapter already holds rows the footer is removed; otherwise it stays until
				// setData decides from the first row.
				if (getAdapter() != null && getAdapter().getCount() > 0) {
					showHideLoadMoreData(false);
				}
			}
			// Selection mode: a non-empty multiple-selection view id gives MULTIPLE with that id;
			// failing that, a non-empty single-selection view id gives SINGLE; with neither, the
			// type is null and the view id is empty.
			setHbMultipleSelectionView(ResourceUtils.getResolvedString((ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs, HB_MULTIPLE_SELETION_VIEW_ID, updateContext)));
			setListSelectionViewKey(ResourceUtils.getResolvedString((ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SELETECTED_VIEW_KEY, updateContext)));
			setMultiSelectionKeysJSON(ResourceUtils.getResolvedString((ContextProvider) this.context,
					ResourceUtils.getStringAttribute(strPackageName, attrs, HB_MULTIPLE_SELECTED_VIEW_KEYS, updateContext)));
			if (TextUtils.isEmpty(getHbMultipleSelectionView())) {
				if (TextUtils.isEmpty(ResourceUtils.getResolvedString((ContextProvider) this.context,
						ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SINGLE_SELETION_VIEW_ID, updateContext)))) {
					listSelectionType = null;
					setListSelectionViewId("");
				} else {
					setListSelectionViewId(ResourceUtils.getResolvedString((ContextProvider) this.context,
							ResourceUtils.getStringAttribute(strPackageName, attrs, HB_SINGLE_SELETION_VIEW_ID, updateContext)));
					listSelectionType = ListSelectionType.SINGLE;
				}
			} else {
				setListSelectionViewId(ResourceUtils.getResolvedString(updateContext,
						ResourceUtils.getStringAttribute(strPackageName, attrs, HB_MULTIPLE_SELETION_VIEW_ID, (ContextProvider) this.context)));
				listSelectionType = ListSelectionType.MULTIPLE;
			}
			setOnGroupClickListener(this);
			// Expand animation
			setExpandAnimation(AnimationType2.values()[attrs.getAttributeIntValue(getPackageName(),
					HB_EXPAND_ANIMATION, 3)]);
			setCollapseAnimation(AnimationType2.values()[attrs.getAttributeIntValue(getPackageName(),
					HB_COLLAPSE_ANIMATION, 1)]);
		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}

	}

	private RelativeLayout relativeFooterView;

	/**
	 * Creates a new footer holding a transparent full-width button and adds it below the list.
	 * Each call makes a fresh footer and overwrites relativeFooterView, so callers remove the old
	 * one first, as showHideLoadMoreData does.
	 */
	private void addBottmData() {
		try {

			relativeFooterView = new RelativeLayout(getContext());
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT);
			relativeFooterView.setId(858585);
			relativeFooterView.setLayoutParams(layoutParams);
			HBButton buttonLoadMore = new HBButton(getContext());
			RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			buttonLoadMore.setLayoutParams(buttonLayoutParams);
			buttonLoadMore.setBackgroundColor(Color.TRANSPARENT);
			buttonLoadMore.setText(TextUtils.isEmpty(loadMoreText) ? "Load More" : loadMoreText);
			// Empty text falls back to "Load More". The text color default is written back into
			// the field, and the background default is stored through its setter, so later
			// rebuilds reuse both.
			if (TextUtils.isEmpty(loadMoreTextColor)) {
				loadMoreTextColor = "#FFFFFF";
			}
			buttonLoadMore.setHbTextColor(loadMoreTextColor);

			relativeFooterView.addView(buttonLoadMore);
			if (TextUtils.isEmpty(getLoadMoreBackgroundColor())) {
				setLoadMoreBackgroundColor("#FFFFFF");
			}
			relativeFooterView.setBackgroundColor(ResourceUtils
					.parseColor((ContextProvider) context, getLoadMoreBackgroundColor()));
			addFooterView(relativeFooterView);
			buttonLoadMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A tap calls the listener only when one is set, no load is running and
					// another page exists. isLoading is raised before the callback, so further
					// taps are ignored until setData or updateListData clears it.
					if (getLoadMoreListner() != null && !isLoadingData() && isNextPageData()) {
						isLoading = true;
						getLoadMoreListner().onLoadMoreCallBack(HBExpandableListView.this, HBExpandableListView.this, listData);
					}
				}
			});
		} catch (Exception e) {
			Logger.error(LOG + " addBottmData ", e.getMessage());
		}
	}

	/**
	 * Returning true consumes the click, so ExpandableListView does not also run its own expand or
	 * collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (isGroupExpanded(groupPosition)) {
			collapseGroupWithAnimation(groupPosition);
		} else {
			expandGroupWithAnimation(groupPosition);
		}
		return true;
	}

	private static final int ANIMATION_DURATION = 300;

	/**
	 * Same 300 ms value as the adapter's own duration constant.
	 */
	final int getAnimationDuration() {
		return ANIMATION_DURATION;
	}

	@Override
	public void addAnimation(String key, String value, String path, String duration, String delay, String onCompletion) {

	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails control) {
		this.clsCommonHbControlDetails = control;

	}

	@Override
	public void setData(String jsonData, ControlDetails controlDetails) {

	}

	/**
	 * Reads only the first row of listData, so the list must be non-empty; setData checks this
	 * before calling. If that row lacks loadMoreDataKey, nothing changes. An empty value hides the
	 * footer and clears nextPageData. Any other value, including "null" from a null entry, shows
	 * the footer and sets nextPageData, and a ToggleValue match whose value is false then hides it
	 * again.
	 */
	private void loadMoreDisplay() {
		LinkedHashMap<String, Object> mapdata = (LinkedHashMap<String, Object>) listData.get(0);
		if (mapdata != null) {
			if (mapdata.containsKey(getLoadMoreDataKey())) {
				String status = String.valueOf(mapdata.get(getLoadMoreDataKey()));
				if (TextUtils.isEmpty(status)) {
					showHideLoadMoreData(false);
					setNextPageData(false);
				} else {
					showHideLoadMoreData(true);
					setNextPageData(true);
					// numeric tokens are matched with a leading underscore
					if (status.contains("1") || status.contains("0")) {
						status = "_" + status;
					}
					// The digit check looks for any 1 or 0 in the value, so "10" becomes "_10".
					// When no ToggleValue name matches, the footer stays shown.
					if (ToggleValue.containsName(status.toUpperCase())) {
						if (!ToggleValue.valueOf(status.toUpperCase()).getValue()) {
							showHideLoadMoreData(false);
							setNextPageData(false);
						}

					}
				}
			}
		}
	}

	@Override
	public void removeAnimation(String key, String animationKey, String value, String viewId, String path) {

	}

	/**
	 * Writes the list into the screen's ControlWidget. The widget is looked up by citExpListview's
	 * id text when that view is set, but it is stored back under this control's id text, and a
	 * missing widget is stored as null.
	 */
	private void setControl(ArrayList<Object> listCollectionData) {
		if (baseActivity != null && baseActivity.getTopScreen() != null) {

			ControlWidget tempClsControl = baseActivity.getTopScreen().getControlWidgets()
					.get(citExpListview != null ? citExpListview.getCommonHbControlDetails().getControlIDText()
							: getCommonHbControlDetails().getControlIDText());
			if (tempClsControl != null)
				tempClsControl.setListData(listCollectionData);
			baseActivity.getTopScreen().getControlWidgets()
					.put(clsCommonHbControlDetails.getControlIDText(), tempClsControl);
		}

	}

	/**
	 * RELOAD_DATA and VALUE both rebuild through setData, and RELOAD_VIEW acts on citExpListview.
	 * Any other key goes to controlCommonUtils, which the code-only constructor leaves unset until
	 * setCitExpListView.
	 */
	@Override
	public void changeObjectProperty(PropertyKey p, String positionOfReference, String value,
			ArrayList<Object> listCollectionData) {
		switch (p) {

		case RELOAD_VIEW:
			controlCommonUtils.reloadView(getBaseActivity(),
					citExpListview, listCollectionData);
			break;
		case RELOAD_DATA:
			setData(listCollectionData);
			break;
		case VALUE:
			setData(listCollectionData);
			break;
		case HBDATA:
			getCommonHbControlDetails().setHbData(value);
			break;

		default:
			controlCommonUtils.changeObjectProperty(p, value);
			break;
		}
	}

	@Override
	public void setStateImages(String imgNormal, String imgInactive, String imgFocus, String imgSelected,
			String imgPressed) {

	}

	@Override
	public void setStateColors(String txtColorNormal, String txtColorInactive, String txtColorFocus,
			String txtColorSelected, String txtColorPressed) {

	}

	/**
	 * Must run before setData, which passes the activity, control widget, details, config and
	 * event handler stored here into the new adapter. The activity must be an HBBaseActivity with
	 * a top screen, or the cast or lookups throw.
	 */
	public void initAdapterConfiguraiton(Activity activity,

	ControlWidget clsControl) {
		this.baseActivity = (HBBaseActivity) activity;
		this.clsDetails = getBaseActivity().getTopScreen().getControlDetails();
		this.clsControl = clsControl;
		clsConfigUtils = baseActivity.getTopScreen().getControlConfig();
		clsEventHandler = baseActivity.getTopScreen().getControlDetails().getEventHandler();
	}

	public ArrayList<Object> getListData() {
		return listData;
	}

	/**
	 * Prefers the adapter's data list when it has one and stores it in listData, so later
	 * getListData calls see the same list.
	 */
	@Override
	public ArrayList<Object> getListCollectionData() {
		if (clsExpandableSectionIndexAdapter != null && clsExpandableSectionIndexAdapter.getDataList() != null) {
			listData = clsExpandableSectionIndexAdapter.getDataList();
		}
		return getListData();
	}

	/**
	 * position is a flat index into listData, not a group or child position; an index past the end
	 * throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getItem(int position) {
		if (listData != null && !listData.isEmpty()) {
			return listData.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Sorts the rows by the section key, then splits them into groups by that key's trimmed value.
	 * Rows that are null or lack the key stay in the list but join no group. Each row map is
	 * changed in place and gets its sorted index under a fixed internal key. Example: sorted rows
	 * A{city:"Agra"}, B{city:"Pune"}, C{city:" Pune"} give groups ["Agra","Pune"], group data
	 * [A,B] and children [[A],[B,C]]. Any exception, such as a row that is not a LinkedHashMap, is
	 * logged and leaves the lists partly built.
	 */
	public void convertDataGroupWise(ArrayList<Object> listData) {
		try {
			clsSearchSortUtils = new ListSearcher();

			/* sort the data according to the section key */
			listData = clsSearchSortUtils.sortByField(listData,
					getSectionIndexKey(), false);

			// All three lists are replaced before the loop, so groups from an earlier conversion
			// never carry over.
			setListGroup(new ArrayList<String>());
			setListMapGroupData(new ArrayList<LinkedHashMap<String, Object>>());
			setListChildGroupWise(new ArrayList<ArrayList<Object>>());
			int totalRows = 0;
			if (listData != null) {
				totalRows = listData.size();
				for (int i = 0; i < totalRows; i++) {

					LinkedHashMap<String, Object> singleRow = (LinkedHashMap<String, Object>) listData
							.get(i);
					if (singleRow != null) {
						singleRow.put("##@@%%^^position##@@%%^^", i);
						listData.set(i, singleRow);
						if (singleRow.containsKey(getSectionIndexKey())) {
							// String.valueOf turns a null value into the title "null", and
							// trimming merges values that differ only in outer spaces.
							String strSectionKeyValue = String.valueOf(
									singleRow.get(getSectionIndexKey())).trim();
							// In single-character mode the group title is the first character of
							// the trimmed value. An empty value keeps the empty title.
							if (isSectionTitleAsCharacter() && !strSectionKeyValue.isEmpty()) {
								strSectionKeyValue = String.valueOf(String.valueOf(
										singleRow.get(getSectionIndexKey()))
										.trim().charAt(0));
								// Only single-character mode writes the computed title into the
								// row, under "sectionkey".
								singleRow.put("sectionkey", strSectionKeyValue.trim());

							}
							ArrayList<Object> listChild = new ArrayList<Object>();
							int groupIndex = 0;
							if (!getListGroup().contains(strSectionKeyValue)) {
								getListGroup().add(strSectionKeyValue);
								groupIndex = getListGroup().indexOf(
										strSectionKeyValue);
								// Keeps listChildGroupWise the same length as listGroup, so both
								// lists share group indexes.
								if (getListChildGroupWise().size() <= groupIndex) {
									getListChildGroupWise()
											.add(new ArrayList<Object>());
								}

								// Only the first row of each group becomes its header data.
								getListMapGroupData().add(singleRow);
							} else {
								groupIndex = getListGroup().indexOf(
										strSectionKeyValue);
								listChild = new ArrayList<Object>();
							}
							// Either way, the group's own child list is fetched by index and the
							// row appended to it; the empty list created above is discarded.
							listChild = getListChildGroupWise().get(groupIndex);
							listChild.add(singleRow);
							getListChildGroupWise().set(groupIndex, listChild);
						}
					}
				}
				// Stores the sorted list; when the input is null the field keeps its old value.
				this.listData = listData;
			}
		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
	}

	public ArrayList<String> getListGroup() {
		return listGroup;
	}

	public void setListGroup(ArrayList<String> listGroup) {
		this.listGroup = listGroup;
	}

	public ArrayList<LinkedHashMap<String, Object>> getListMapGroupData() {
		return listMapGroupData;
	}

	public void setListMapGroupData(
			ArrayList<LinkedHashMap<String, Object>> listMapGroupData) {
		this.listMapGroupData = listMapGroupData;
	}

	public ControlExpandableAdapter getExpandableAdapter() {
		return clsHbExpandableAdapter;
	}

	public void setExpandableAdapter(ControlExpandableAdapter expandableAdapter) {
		this.clsHbExpandableAdapter = expandableAdapter;
	}

	public ArrayList<ArrayList<Object>> getListChildGroupWise() {
		return listChildGroupWise;
	}

	public void setListChildGroupWise(
			ArrayList<ArrayList<Object>> listChildGroupWise) {
		this.listChildGroupWise = listChildGroupWise;
	}

	public ArrayList<ControlWidget> getListHeaderControlWidget() {
		return listHeaderControlWidget;
	}

	public void setListHeaderControlWidget(
			ArrayList<ControlWidget> listHeaderControlWidget) {
		this.listHeaderControlWidget = listHeaderControlWidget;
	}

	public ArrayList<ControlWidget> getListRowControlWidget() {
		return listRowControlWidget;
	}

	public void setListRowControlWidget(
			ArrayList<ControlWidget> listRowControlWidget) {
		this.listRowControlWidget = listRowControlWidget;
	}

	public ExpandableSectionIndexer getExpandableSectionIndexAdapter() {
		return clsExpandableSectionIndexAdapter;
	}

	public void setExpandableSectionIndexAdapter(
			ExpandableSectionIndexer expandableSectionIndexAdapter) {
		this.clsExpandableSectionIndexAdapter = expandableSectionIndexAdapter;
	}

	public Map<String, ControlWidget> getMapHeaderControlWidget() {
		return mapHeaderControlWidget;
	}

	public void setMapHeaderControlWidget(
			Map<String, ControlWidget> mapHeaderControlWidget) {
		this.mapHeaderControlWidget = mapHeaderControlWidget;
	}

	public Map<String, ControlWidget> getMapRowControlWidget() {
		return mapRowControlWidget;
	}

	public void setMapRowControlWidget(
			Map<String, ControlWidget> mapRowControlWidget) {
		this.mapRowControlWidget = mapRowControlWidget;
	}

	public int getChildControlRowItem() {
		return childControlRowItem;
	}

	public void setChildControlRowItem(int globalSelectedItem) {
		this.childControlRowItem = globalSelectedItem;
	}

	public String getRowHeaderLayoutName() {
		return strRowHeaderLayoutName;
	}

	public void setRowHeaderLayoutName(String strRowHeaderLayoutName) {
		this.strRowHeaderLayoutName = strRowHeaderLayoutName;
	}

	public String getPackageName() {
		// Returns the attribute namespace set by the constructors, not the app's package name.
		return strPackageName;
	}

	public void setPackageName(String strPackageName) {
		this.strPackageName = strPackageName;
	}

	public String getSectionHeaderLayoutName() {
		return strSectionHeaderLayoutName;
	}

	public void setSectionHeaderLayoutName(String strSectionHeaderLayoutName) {
		this.strSectionHeaderLayoutName = strSectionHeaderLayoutName;
	}

	public String getSectionIndexKey() {
		return strSectionKey;
	}

	public void setSectionIndexKey(String strSectionKey) {
		// Only affects the next conversion; groups already built keep their old key.
		this.strSectionKey = strSectionKey;
	}

	public boolean isIndexEnable() {
		return indexEnable;
	}

	public void setIndexEnable(boolean indexEnable) {
		this.indexEnable = indexEnable;
	}

	public boolean isSectionFullTextShow() {
		return sectionFullTextShow;
	}

	public void setSectionFullTextShow(boolean sectionFullTextShow) {
		this.sectionFullTextShow = sectionFullTextShow;
	}

	public boolean isSectionTitleAsCharacter() {
		return sectionTitleAsCharacter;
	}

	public void setSectionTitleAsCharacter(boolean sectionTitleAsCharacter) {
		this.sectionTitleAsCharacter = sectionTitleAsCharacter;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * @return the defaultOpenSectionIndex
	 */
	public int getDefaultOpenSectionIndex() {
		return defaultOpenSectionIndex;
	}

	/**
	 * @param defaultOpenSectionIndex
	 *            the defaultOpenSectionIndex to set
	 */
	public void setDefaultOpenSectionIndex(int defaultOpenSectionIndex) {
		// setData opens this group only when the index is at least 0 and below the group count.
		this.defaultOpenSectionIndex = defaultOpenSectionIndex;
	}

	/**
	 * @return the showRequiredCharsOnly
	 */
	public boolean isShowRequiredCharsOnly() {
		return showRequiredCharsOnly;
	}

	/**
	 * @param showRequiredCharsOnly
	 *            the showRequiredCharsOnly to set
	 */
	public void setShowRequiredCharsOnly(boolean showRequiredCharsOnly) {
		// setData hands this flag to the new adapter's setSelectionEnabled, so a change applies
		// from the next setData on.
		this.showRequiredCharsOnly = showRequiredCharsOnly;
	}

	/**
	 * @return the strDataFileName
	 */
	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	/**
	 * @param strDataFileName
	 *            the strDataFileName to set
	 */
	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	/**
	 * @return the hbSectionalHeadTextColor
	 */
	public String getHbSectionalHeadTextColor() {
		return hbSectionalHeadTextColor;
	}

	/**
	 * @param hbSectionalHeadTextColor
	 *            the hbSectionalHeadTextColor to set
	 */
	public void setHbSectionalHeadTextColor(String hbSectionalHeadTextColor) {
		this.hbSectionalHeadTextColor = hbSectionalHeadTextColor;
	}

	/**
	 * @return the hbSectionalHeadColor
	 */
	public String getHbSectionalHeadColor() {
		return hbSectionalHeadColor;
	}

	/**
	 * @param hbSectionalHeadColor
	 *            the hbSectionalHeadColor to set
	 */
	public void setHbSectionalHeadColor(String hbSectionalHeadColor) {
		this.hbSectionalHeadColor = hbSectionalHeadColor;
	}

	/**
	 * @return the hbSectionalHeadImage
	 */
	public String getHbSectionalHeadImage() {
		return hbSectionalHeadImage;
	}

	/**
	 * @param hbSectionalHeadImage
	 *            the hbSectionalHeadImage to set
	 */
	public void setHbSectionalHeadImage(String hbSectionalHeadImage) {
		this.hbSectionalHeadImage = hbSectionalHeadImage;
	}

	/**
	 * @return the hbSectionalHeadFont
	 */
	public String getHbSectionalHeadFont() {
		return hbSectionalHeadFont;
	}

	/**
	 * @param hbSectionalHeadFont
	 *            the hbSectionalHeadFont to set
	 */
	public void setHbSectionalHeadFont(String hbSectionalHeadFont) {
		this.hbSectionalHeadFont = hbSectionalHeadFont;
	}

	public boolean isSectionIndexable() {
		return sectionIndexable;
	}

	public void setSectionIndexable(boolean sectionIndexable) {
		// Read at construction to turn on fast scroll; setting it later does not change fast
		// scroll.
		this.sectionIndexable = sectionIndexable;
	}

	public Typeface getSectionHeaderFont() {
		return sectionHeaderFont;
	}

	public void setSectionHeaderFont(Typeface sectionHeaderFont) {
		this.sectionHeaderFont = sectionHeaderFont;
	}

	public boolean isPullDownRefresh() {
		return pullDownRefresh;
	}

	public void setPullDownRefresh(boolean pullDownRefresh) {
		this.pullDownRefresh = pullDownRefresh;
	}

	public AnimationType2 getExpandAnimation() {
		return expandAnimation;
	}

	public void setExpandAnimation(AnimationType2 expandAnimation) {
		this.expandAnimation = expandAnimation;
	}

	public AnimationType2 getCollapseAnimation() {
		return collapseAnimation;
	}

	public void setCollapseAnimation(AnimationType2 collapseAnimation) {
		this.collapseAnimation = collapseAnimation;
	}

	public void setHbBackgroundColor(String value) {
		try {
			// A color that fails to parse is logged, and the background keeps its current color.
			this.setBackgroundColor(ResourceUtils.parseColor((ContextProvider) context, value));
		} catch (Exception e) {
			Logger.error(LOG + " setHbBackgroundColor ", e.getMessage());
		}

	}

	/**
	 * @return the isLoadMoreEnable
	 */

	@Override
	public boolean isLoadMoreEnable() {
		return isLoadMoreEnable;
	}

	/**
	 * @param isLoadMoreEnable
	 *            the isLoadMoreEnable to set
	 */
	@Override
	public void setLoadMoreEnable(boolean isLoadMoreEnable) {
		this.isLoadMoreEnable = isLoadMoreEnable;
	}

	/**
	 * @return the loadMoreText
	 */
	public String getLoadMoreText() {
		return loadMoreText;
	}

	/**
	 * @param loadMoreText
	 *            the loadMoreText to set
	 */
	public void setLoadMoreText(String loadMoreText) {
		this.loadMoreText = loadMoreText;
	}

	/**
	 * @return the loadMoreTextColor
	 */
	public String getLoadMoreTextColor() {
		return loadMoreTextColor;
	}

	/**
	 * @param loadMoreTextColor
	 *            the loadMoreTextColor to set
	 */
	public void setLoadMoreTextColor(String loadMoreTextColor) {
		this.loadMoreTextColor = loadMoreTextColor;
	}

	/**
	 * @return the loadMoreTextFont
	 */
	public String getLoadMoreTextFont() {
		return loadMoreTextFont;
	}

	/**
	 * @param loadMoreTextFont
	 *            the loadMoreTextFont to set
	 */
	public void setLoadMoreTextFont(String loadMoreTextFont) {
		this.loadMoreTextFont = loadMoreTextFont;
	}

	/**
	 * @return the loadMoreBackgroundColor
	 */
	public String getLoadMoreBackgroundColor() {
		return loadMoreBackgroundColor;
	}

	/**
	 * @param loadMoreBackgroundColor
	 *            the loadMoreBackgroundColor to set
	 */
	public void setLoadMoreBackgroundColor(String loadMoreBackgroundColor) {
		this.loadMoreBackgroundColor = loadMoreBackgroundColor;
	}

	/**
	 * @return the loadMoreDataKey
	 */
	public String getLoadMoreDataKey() {
		return loadMoreDataKey;
	}

	/**
	 * @param loadMoreDataKey
	 *            the loadMoreDataKey to set
	 */
	public void setLoadMoreDataKey(String loadMoreDataKey) {
		this.loadMoreDataKey = loadMoreDataKey;
	}

	/**
	 * Rebuilds the list from a flat row list in this order: clear the loading flag, regroup,
	 * install a new adapter, reapply pending search text, open the default group, update the
	 * footer, then write the screen's widget. Needs initAdapterConfiguraiton first for the
	 * adapter's collaborators. An exception is logged and stops the remaining steps.
	 */
	@Override
	public void setData(ArrayList<Object> listCollectionData) {
		try {

			// Cleared first so the load-more button responds again once new data arrives.
			isLoading = false;
			convertDataGroupWise(listCollectionData);

			setExpandableSectionIndexAdapter(new ExpandableSectionIndexer(
					baseActivity, getListGroup(), getListMapGroupData(),
					getListChildGroupWise(), clsControl, clsDetails,
					clsConfigUtils, clsEventHandler,
					getRowHeaderLayoutName(), getSectionHeaderLayoutName()));

			getExpandableSectionIndexAdapter()
					.setSelectionEnabled(isShowRequiredCharsOnly());
			setAdapter(getExpandableSectionIndexAdapter());
			// A search control linked by id is looked up among the screen's widgets, falling back
			// to the fragment view by resource id when the widget holds no object.
			if (clsControl != null && !TextUtils.isEmpty(clsControl.getHbSearchListid())) {

				ControlWidget control =
						baseActivity.getTopScreen().getControlWidgets().get(clsControl.getHbSearchListid());
				if (control != null) {
					if (control.getIntControlTypeId() == 30) {

						HBSearchBar searchBarControl = (HBSearchBar) control
								.getControlAsObject();
						if (searchBarControl == null) {
							searchBarControl = (HBSearchBar) baseActivity.getTopScreen().getFragmentView()
									.findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
					} else {

						CITSearchBar searchBarControl = (CITSearchBar) control
								.getControlAsObject();

						if (searchBarControl == null) {
							searchBarControl = (CITSearchBar) baseActivity.getTopScreen().getFragmentView()
									.findViewById(ResourceUtils.findIdResource((ContextProvider) context, clsControl.getHbSearchListid()));
						}
						if (searchBarControl != null) {
							edtSearchTextListener = searchBarControl;

							// Pending search text is read and the field cleared, then the new data
							// is searched with that text.
							if (!TextUtils.isEmpty(edtSearchTextListener.getEdtSearchText())) {
								String searchText = edtSearchTextListener.getEdtSearchText();
								edtSearchTextListener.setEdtSearchText("");
								searchBarControl.searchList(getListData(), searchText, context);
							}
						}
					}
				}

			}

			// Opens the default group without animation, and only if its index fits; with default
			// 2 and two groups (0 and 1) nothing opens.
			if (getDefaultOpenSectionIndex() >= 0
					&& getExpandableListAdapter().getGroupCount() > getDefaultOpenSectionIndex()) {
				super.expandGroup(getDefaultOpenSectionIndex());
			}
			// Replaces the sorted list kept by the conversion with the caller's list object.
			this.listData = listCollectionData;
			if (isLoadMoreEnable()) {
				// An empty or null list hides the footer; otherwise the first row's page token
				// decides.
				if (listCollectionData != null && !listCollectionData.isEmpty()) {
					loadMoreDisplay();
				} else {
					showHideLoadMoreData(false);
				}
			}
			// Runs last so the screen's widget receives the data after the list is built.
			setControl(listCollectionData);
		} catch (Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	/**
	 * Returns the row count as text, for example "5" for five rows, or "" when there is no data.
	 */
	@Override
	public String getData() {

		if (listData != null && !listData.isEmpty()) {
			return String.valueOf(listData.size());
		} else {
			return "";
		}

	}

	@Override
	public String getJSONData() {

		return "";

	}

	public String getListSelectionViewId() {
		return listSelectionViewId;
	}


	@Override
	public String getListSelectionViewKey() {
		return listSelectionViewKey;
	}

	public void setListSelectionViewKey(String listSelectionViewKey) {
		this.listSelectionViewKey = listSelectionViewKey;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return this.mapSelectedItemData;

	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapSelectedItemData = mapData;
	}

	public LinkedHashMap<String, Object> getSelectedGroupData() {
		return mapSelectedGroupData;
	}

	public void setSelectedGroupMapData(LinkedHashMap<String, Object> mapSelectedGroupData) {
		this.mapSelectedGroupData = mapSelectedGroupData;
	}


	@Override
	public View getChildAtForSelectedRow(int index) {
		// index counts the list's visible child views, not data positions.
		return this.getChildAt(index);
	}

	/**
	 * Both arguments are ignored; the result is a one-element list holding the selected item map,
	 * which may be null.
	 */
	public ArrayList<Object> getSelectedInputData(int controlId, int rowItem) {
		ArrayList<Object> obj = new ArrayList<Object>();
		obj.add(this.getMapData());
		return obj;
	}

	/**
	 * Collapses a group, animating only when its row is on screen above the list's bottom edge. On
	 * the animated path it marks the group in the adapter and triggers a relayout, and the real
	 * collapse happens when the animation ends. An expanded group therefore still reports true
	 * here. Needs the adapter installed by setData.
	 */
	public boolean collapseGroupWithAnimation(final int groupPosition) {

		// Flat position of the group row; subtracting the first visible position gives its index
		// among the list's child views.
		int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));

		if (groupFlatPosition != INVALID_POSITION) {

			int first = getFirstVisiblePosition();

			int lastChild = groupFlatPosition - first;

			if (lastChild >= 0 && lastChild < getChildCount()) {

				final View view = getChildAt(lastChild);

				if (view.getBottom() >= getBottom()) {
					// Don't animate
					return collapseGroup(groupPosition);
				}

			} else {
				// Group row is not on screen: collapse without animation
				return collapseGroup(groupPosition);
			}
		}

		// If the top row on screen is a child of this group, the animation starts at that child,
		// so children scrolled above stay real rows. With child 3 of this group on top, children 0
		// to 2 stay and child 3 becomes the animation row.
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int childPosition = getPackedPositionChild(packedPosition);
		int groupPositionIndex = getPackedPositionGroup(packedPosition);

		// First visible child of the collapsing group, or 0
		int firstVisibleChild = 0;
		if (childPosition != -1 && groupPositionIndex == groupPosition) {
			firstVisibleChild = childPosition;
		}

		// Uses the adapter stored by setAdapter; notifyDataSetChanged makes the list lay out
		// again, so the animation row is built on that pass.
		adapter.startCollapseAnimation(groupPosition, firstVisibleChild);

		getExpandableSectionIndexAdapter().notifyDataSetChanged();
		return isGroupExpanded(groupPosition);

	}

	/**
	 * Expands a group in one of three ways. The last group on API 14 and above uses the platform
	 * expand with its animate flag. A group whose row touches the bottom edge expands plainly. Any
	 * other group, even one whose row is off screen, animates its children from child 0.
	 */
	@SuppressLint("NewApi")
	public boolean expandGroupWithAnimation(final int groupPosition) {

		boolean expanded = false;

		// Detect if the last group is expanding
		boolean animateGroup = groupPosition
				== (getExpandableSectionIndexAdapter().getGroupCount() - 1);

		if (animateGroup && Build.VERSION.SDK_INT >= 14) {
			// Passes on the platform result, which is false when the group was already expanded.
			expanded = expandGroup(groupPosition, true);
		} else {

			int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));

			if (groupFlatPosition != INVALID_POSITION) {

				int first = getFirstVisiblePosition();

				int lastChild = groupFlatPosition - first;

				if (lastChild >= 0 && lastChild < getChildCount()) {
					final View view = getChildAt(lastChild);
					if (view.getBottom() >= getBottom()) {
						// Group row at the bottom edge: expand without animation
						getExpandableSectionIndexAdapter().notifyGroupExpanded(groupPosition);
						expanded = expandGroup(groupPosition);
						return expanded;
					}
				}
			}
			// The animation state is set before expandGroup, so the layout that expandGroup
			// triggers already draws the children through the animation row.
			adapter.startExpandAnimation(groupPosition, 0);
			expanded = expandGroup(groupPosition);

		}
		return expanded;

	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedRowItemPosition;
	}

	@Override
	public void setSelectedRowItemPosition(int selectedRowItemPosition) {
		this.selectedRowItemPosition = selectedRowItemPosition;
	}

	public String getHbMultipleSelectionView() {
		return hbMultipleSelectionView;
	}

	public void setHbMultipleSelectionView(String hbMultipleSelectionView) {
		this.hbMultipleSelectionView = hbMultipleSelectionView;
	}

	@Override
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Needs the adapter created by setData; unlike setSelectViewByKey there is no null check here.
	 */
	@Override
	public void setSelectView(int value) {
		this.getExpandableSectionIndexAdapter().toggleSelection(value);
	}

	@Override
	public void setSelectViewByKey(String value) {
		if (this.getExpandableSectionIndexAdapter() != null) {
			this.getExpandableSectionIndexAdapter().toggleCheckedKey(value);
		}
	}

	@Override
	public int getPositionForViewCollections(View view) {
		return getPositionForView(view);
	}

	@Override
	public boolean isLoadingData() {
		return isLoading;
	}

	/**
	 * @return the isNextPageData
	 */
	@Override
	public boolean isNextPageData() {
		return nextPageData;
	}

	/**
	 * @param nextPageData
	 *            the isNextPageData to set
	 */
	@Override
	public void setNextPageData(boolean nextPageData) {
		this.nextPageData = nextPageData;
	}

	/**
	 * The adapter is installed on the list before the type check, so a wrong type is already set
	 * when ClassCastException is thrown; a null adapter fails the check too. setParent lets the
	 * adapter collapse this list when a closing animation ends.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);

		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
			this.adapter.setParent(this);
		} else {
			throw new ClassCastException(adapter.toString()
					+ " must implement AnimatedExpandableListAdapter");
		}
	}

	/**
	 * @param listCollectionData
	 *            the listData to set
	 */
	@Override
	public void updateListData(ArrayList<Object> listCollectionData) {
		// Regroups into the existing adapter instead of creating a new one. Unlike setData, it
		// does not reapply search text, open the default group, update the footer or write the
		// screen's widget. Needs a prior setData, which creates the adapter.
		isLoading = false;
		convertDataGroupWise(listCollectionData);
		this.clsExpandableSectionIndexAdapter.setData(getListGroup(),
				getListMapGroupData(), getListChildGroupWise());
	}

	public void setListSelectionViewId(String listSelectionViewId) {
		this.listSelectionViewId = listSelectionViewId;
	}

	@Override
	public ListSelectionType getListSelectionType() {
		return listSelectionType;
	}

	public void setListSelectionType(ListSelectionType listSelectionType) {
		this.listSelectionType = listSelectionType;
	}

	/**
	 * Raised by a load-more tap and cleared by setData and updateListData.
	 */
	private boolean isLoading = false;
	private AnimatedExpandableListAdapter adapter;

	/**
	 * Rebuilt from a comma-separated string by setMultiSelectionKeysJSON.
	 */
	private ArrayList<String> multipleSelectionKeysList = new ArrayList<String>();
	private String hbMultipleSelectionView;
	private String listSelectionViewId = "";
	private String listSelectionViewKey = "";
	private String listMultipleSelectionKeys = "";

	/**
	 * SINGLE, MULTIPLE or null, as chosen in the attribute constructor.
	 */
	private ListSelectionType listSelectionType = null;
	private int selectedRowItemPosition = -1;
	private int selectedPosition = -1;
	private LinkedHashMap<String, Object> mapSelectedItemData;

	@Override
	public void setLoadMoreListner(ILoadMoreListner listner) {
		this.loadMoreListner = listner;

	}

	/**
	 * @return the loadMoreListner
	 */
	public ILoadMoreListner getLoadMoreListner() {
		return loadMoreListner;
	}

	private ILoadMoreListner loadMoreListner;

	/**
	 * Points the helper and RELOAD_VIEW at another list view, using type id 10 * 1000 + 111 =
	 * 10111; setControl then looks up that view's widget.
	 */
	public void setCitExpListView(CITExpandableListView citExpListView) {
		this.citExpListview = citExpListView;
		controlCommonUtils = new ControlCommonUtils(context, this.citExpListview, CONTROL_TYPE_ID * 1000 + 111,
				clsCommonHbControlDetails);
	}

	private CITExpandableListView citExpListview;

	/**
	 * Acts only when load more is on, a data key is set and a footer exists. Showing removes the
	 * footer and builds a fresh one, so repeated calls never stack footers and each picks up the
	 * current text and colors. Hiding only removes it.
	 */
	public void showHideLoadMoreData(boolean show) {
		try {
			if (isLoadMoreEnable() && !TextUtils.isEmpty(getLoadMoreDataKey()) && relativeFooterView != null) {
				if (show) {
					removeFooterView(relativeFooterView);
					addBottmData();
				} else {
					removeFooterView(relativeFooterView);
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " showHideLoadMoreData ", e.getMessage());
		}
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return pickerClick;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listener) {
		this.pickerClick = listener;
	}

	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	public void setSwipeEnable(boolean swipe) {
		this.swipeEnable = swipe;
	}

	/* this will store full value of comma separated selection keys and covert that into arraylist */
	public void setMultiSelectionKeysJSON(String listMultipleSelectionKeys) {
		// Only the whole string is trimmed before splitting on commas, so " a,b " gives ["a","b"]
		// but "a, b" gives ["a"," b"], and "" gives one empty key. A null argument throws inside
		// the try, which is swallowed; the string becomes null while the list keeps its previous
		// contents.
		this.listMultipleSelectionKeys = listMultipleSelectionKeys;
		try {
			String str = this.listMultipleSelectionKeys.trim();
			String[] splitString = str.split(",");
			multipleSelectionKeysList = new ArrayList<String>(Arrays.asList(splitString));
		} catch (Exception e) {
		}
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return this.listMultipleSelectionKeys;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return hbMultipleSelectionSessionKey;
	}

	private String hbMultipleSelectionSessionKey;


	/**
	 * Adapter for this list that can open and close a group with an animation. While a group is
	 * animating, the children from the animation's first child on are replaced by one stand-in row
	 * that draws them and grows (opening) or shrinks (closing) to their total height. When a
	 * closing animation ends, the group is collapsed in the list.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * Same duration as the list's getAnimationDuration, in milliseconds.
		 */
		private static final int ANIMATION_DURATION = 300;
		/**
		 * Two view types keep recycling apart: animation rows are reused only as animation rows
		 * and real child views only as real ones. getChildTypeCount reports both.
		 */
		private static final int REAL_CHILD_TYPE = 0;
		private static final int ANIMATION_CHILD_TYPE = 1;

		/**
		 * One entry per animating group, keyed by group position. Starting a new animation for a
		 * group replaces its entry and so resets started.
		 */
		private final SparseArray<GroupAnimation> groupAnimations = new SparseArray<GroupAnimation>();
		private HBExpandableListView parent;

		/** State of one group while it animates. */
		private static final class GroupAnimation {
			/**
			 * expanding picks the height direction; started is set once the animation row has been
			 * built, so later layouts reuse the row as it is.
			 */
			boolean expanding;
			int firstChildPosition;
			boolean started;
		}

		/**
		 * Subclasses supply their real children through these two methods; the final overrides
		 * below decide when each is used.
		 */
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * Set by HBExpandableListView.setAdapter; until then a finished closing animation cannot
		 * collapse the group.
		 */
		void setParent(HBExpandableListView parent) {
			this.parent = parent;
		}

		/** The next layout of the group animates its children from firstChildPosition on into view. */
		void startExpandAnimation(int groupPosition, int firstChildPosition) {
			startAnimation(groupPosition, firstChildPosition, true);
		}

		/** The next layout animates the group's children from firstChildPosition on out of view. */
		void startCollapseAnimation(int groupPosition, int firstChildPosition) {
			startAnimation(groupPosition, firstChildPosition, false);
		}

		private void startAnimation(int groupPosition, int firstChildPosition, boolean expanding) {
			GroupAnimation animation = new GroupAnimation();
			animation.expanding = expanding;
			// Negative positions are clamped to 0.
			animation.firstChildPosition = Math.max(0, firstChildPosition);
			groupAnimations.put(groupPosition, animation);
		}

		private void stopAnimation(int groupPosition) {
			groupAnimations.remove(groupPosition);
		}

		/**
		 * Tells the adapter the group was expanded without an animation, so its children are shown
		 * as they are.
		 */
		public void notifyGroupExpanded(int groupPosition) {
			// Clears any pending animation, so getChildrenCount and getChildView fall back to the
			// real children.
			stopAnimation(groupPosition);
		}

		/**
		 * While a group animates, the count is the real rows before firstChildPosition plus one
		 * animation row. With 5 real children, a start of 0 gives 1 row and a start of 3 gives 4.
		 */
		@Override
		public final int getChildrenCount(int groupPosition) {
			GroupAnimation animation = groupAnimations.get(groupPosition);
			if (animation != null) {
				// The children before the first animated one, plus the stand-in row.
				return Math.min(animation.firstChildPosition, getRealChildrenCount(groupPosition)) + 1;
			}
			return getRealChildrenCount(groupPosition);
		}

		/**
		 * Rows at or past firstChildPosition of an animating group get the animation type; all
		 * others are real.
		 */
		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			GroupAnimation animation = groupAnimations.get(groupPosition);
			if (animation != null && childPosition >= animation.firstChildPosition) {
				return ANIMATION_CHILD_TYPE;
			}
			return REAL_CHILD_TYPE;
		}

		@Override
		public final int getChildTypeCount() {
			return 2;
		}

		/**
		 * Returns a real child for positions before firstChildPosition and the animation row for
		 * the rest. The row is built on the first layout after the animation starts. It measures
		 * the real children at the list's width, stopping once their total height reaches the
		 * list's height, then runs a HeightAnimation between 0 and that total.
		 */
		@Override
		public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parentView) {
			final GroupAnimation animation = groupAnimations.get(groupPosition);
			if (animation == null || childPosition < animation.firstChildPosition) {
				return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parentView);
			}

			// Reuses a recycled animation row; a row without layout params gets ones with height
			// 0, so it starts with no height.
			final AnimationRow row = convertView instanceof AnimationRow ? (AnimationRow) convertView
					: new AnimationRow(parentView.getContext());
			if (row.getLayoutParams() == null) {
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			}
			if (animation.started) {
				// A layout while the animation runs keeps the row as it is.
				return row;
			}
			animation.started = true;

			// Builds and measures the animated children once, up to the height the list can
			// show.
			row.clearRows();
			final int width = parentView.getWidth();
			final int maxHeight = parentView.getHeight();
			int totalHeight = 0;
			final int realCount = getRealChildrenCount(groupPosition);
			// Example: with a list 800 px tall and children 300 px each, totals 300, 600 and 900
			// are reached, the loop stops at 900, and the remaining children are not built.
			for (int i = animation.firstChildPosition; i < realCount && totalHeight < maxHeight; i++) {
				View child = getRealChildView(groupPosition, i, i == realCount - 1, null, parentView);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				// Fixed heights are measured exactly; MATCH_PARENT, WRAP_CONTENT or missing params
				// are measured unconstrained, at the child's natural height.
				int heightSpec = lp != null && lp.height > 0
						? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
						: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
				// Laid out at the origin because the animation row draws each child itself with a
				// canvas offset.
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
				row.addRow(child);
				totalHeight += child.getMeasuredHeight();
			}

			// Expanding grows from 0 to the total and collapsing shrinks from the total to 0, so
			// with 900 px the row starts at 0 or at 900.
			final int from = animation.expanding ? 0 : totalHeight;
			final int to = animation.expanding ? totalHeight : 0;
			row.setRowHeight(from);
			HeightAnimation heightAnimation = new HeightAnimation(row, from, to);
			heightAnimation.setDuration(ANIMATION_DURATION);
			heightAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation a) {
				}

				@Override
				public void onAnimationRepeat(Animation a) {
				}

				@Override
				public void onAnimationEnd(Animation a) {
					stopAnimation(groupPosition);
					if (!animation.expanding && parent != null) {
						parent.collapseGroup(groupPosition);
					}
					notifyDataSetChanged();
				}
			});
			row.startAnimation(heightAnimation);
			return row;
		}

		/** Stand-in row that draws the animated children one below the other. */
		private static final class AnimationRow extends View {
			/**
			 * Child views already measured and laid out by getChildView; this view only draws
			 * them.
			 */
			private final ArrayList<View> rows = new ArrayList<View>();

			AnimationRow(Context context) {
				super(context);
			}

			void clearRows() {
				rows.clear();
			}

			void addRow(View row) {
				rows.add(row);
			}

			/**
			 * Has no effect without layout params; setLayoutParams also requests a new layout,
			 * which resizes the row on each animation frame.
			 */
			void setRowHeight(int height) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				if (lp != null) {
					lp.height = height;
					setLayoutParams(lp);
				}
			}

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				// The height comes from the layout params, with negative values such as
				// MATCH_PARENT or WRAP_CONTENT treated as 0.
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), lp != null ? Math.max(lp.height, 0) : 0);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				canvas.save();
				// Clipping to the current height hides the part of the children that does not fit
				// yet when opening, or no longer fits when closing. Each child is drawn, then the
				// canvas moves down by that child's height.
				canvas.clipRect(0, 0, getWidth(), getHeight());
				for (View row : rows) {
					row.draw(canvas);
					canvas.translate(0, row.getMeasuredHeight());
				}
				canvas.restore();
			}
		}

		/** Moves the stand-in row's height from one value to another. */
		private static final class HeightAnimation extends Animation {
			private final AnimationRow row;
			private final int from;
			private final int to;

			HeightAnimation(AnimationRow row, int from, int to) {
				this.row = row;
				this.from = from;
				this.to = to;
			}

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Linear in the interpolated time and truncated to an int; from 0 to 900 at 0.5
				// gives 450.
				row.setRowHeight(from + (int) ((to - from) * interpolatedTime));
			}
		}
	}

}
