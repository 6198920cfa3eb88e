/*
 * Wraps an HBGrid in a SwipeRefreshLayout inside a RelativeLayout, so a grid control gets
 * pull-to-refresh and a load-more footer along the bottom. The two-argument constructor reads
 * custom attributes from the res-auto namespace and builds the common control details. It then
 * assembles the footer and the refresh layout around the grid. Nearly every interface method
 * forwards straight to the grid. The wrapper itself owns only the control details, the refresh
 * layout and the step in list setData that publishes items to the top screen. The grid is linked
 * back to this wrapper at construction and again on each list setData.
 */
package com.renmetra.lib.uicontrols;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITGridView extends RelativeLayout implements ICommonControlWork, IListCollectionControlWork,
		ILoadMoreCommonHandler,IPullRefreshCommonHandler {
	
	/**
	 * Namespace URI used for every custom attribute lookup; both constructors set it.
	 */
	private String strPackageName;
	/**
	 * Set only by the two-argument constructor; null after the one-argument one.
	 */
	private Context context;
	/**
	 * Inner grid that holds data, selection and load-more state; most methods here delegate to it.
	 */
	private HBGrid gridView;
	/**
	 * Type id passed to the attribute handler and the common utils to mark this kind of control.
	 */
	public static final int CONTROL_TYPE_ID = 13111;
	private String hbMultipleSelectionSessionKey;
	private final static String LOG = CITGridView.class.getName();
	/**
	 * Details read from this wrapper's own attributes. getCommonHbControlDetails returns these
	 * rather than the grid's details, whose id text is fixed to cit_hb_grid_view.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	private ControlCommonUtils controlCommonUtils;
	/** grid view item spacing */
	private static final String HB_ITEM_SPACING = "hbItemSpacing";
	/**
	 * Refresh container around the grid. It is null after the one-argument constructor, which is
	 * why setData checks it before use.
	 */
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Only the grid is created here. It is not added as a child, and context, control details and
	 * swipeRefresh stay null.
	 */
	public CITGridView(Context context) {
		super(context);
		strPackageName = "http://schemas.android.com/apk/res-auto";
		gridView = new HBGrid(context);
	}

	public CITGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Any exception below is logged and swallowed, leaving later fields unset. For example, a
		// view with no resolvable id makes getResourceEntryName throw before the grid is built.
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(this.context, attrs, strPackageName);
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), context.getResources().getResourceEntryName((this.getId())), CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID,clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			
			// gridview initialization
			swipeRefresh = new SwipeRefreshLayout(context, attrs);

			// The context must be a ContextProvider; otherwise this cast throws and construction
			// ends in the catch.
			ContextProvider contextProvider = (ContextProvider) this.context;
			swipeRefresh.setId(ResourceUtils.getViewId(contextProvider, "cit_grid_swipe_layout_"));
			gridView = new HBGrid(this.context, attrs);
			gridView.setHorizontalSpacing(3);
			gridView.setId(ResourceUtils.findIdResource(contextProvider, "cit_hb_grid_view"));
			// Spacing attributes are dp strings such as "4dp"; a missing attribute gives 0 px.
			gridView.setHorizontalSpacing(getPxFromDp(attrs.getAttributeValue(strPackageName, "setHorizontalSpacing")));
			gridView.setVerticalSpacing(getPxFromDp(attrs.getAttributeValue(strPackageName, "setVerticalSpacing")));
			// Column count falls back to 2 when numColumns is absent.
			gridView.setNumColumns(ResourceUtils.getIntAttributeOrDefault(strPackageName, attrs, "numColumns", contextProvider, 2));
			// The grid carries its own fixed id text, separate from the wrapper's control details.
			gridView.getCommonHbControlDetails().setControlIDText("cit_hb_grid_view");
			gridView.getCommonHbControlDetails().setControlID(gridView.getId());
			// Back-link so the grid can reach this wrapper; setData renews it.
			gridView.setCitListView(this);
			swipeRefresh.addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));  
		

			// Load-more footer: pinned to the bottom, hidden at start and handed to the grid as
			// its footer view.
			LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RelativeLayout relativeLayout1 = new RelativeLayout(this.context);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relativeLayout1.setId(ResourceUtils.findIdResource(contextProvider, "list_view_load_more_default_id"));
			relativeLayout1.setLayoutParams(lp);
			relativeLayout1.setVisibility(View.GONE);	
			gridView.setRelativeFooterView(relativeLayout1);
			this.addView(relativeLayout1);
			
			// The refresh layout fills the space above the footer, found through the same id
			// resource name, so a visible footer sits below the grid rather than over it.
			LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ll.addRule(RelativeLayout.ABOVE, ResourceUtils.findIdResource(contextProvider, "list_view_load_more_default_id"));
			this.addView(swipeRefresh,ll);
			swipeRefresh.setColorSchemeColors(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE); 
			// Installed at build time so pulling has a listener from the start.
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// no default action; a listener is set through setOnRefreshCommonListener
				}
			});
			
			// When present, hbItemSpacing overrides both spacings with a plain integer used as-is,
			// without the dp conversion above. A value like "4dp" makes parseInt throw into the
			// catch.
			String strhbItemSpacing = attrs.getAttributeValue(strPackageName,HB_ITEM_SPACING);
			if (!TextUtils.isEmpty(strhbItemSpacing)) {
				gridView.setHorizontalSpacing(Integer.parseInt(strhbItemSpacing));
				gridView.setVerticalSpacing(Integer.parseInt(strhbItemSpacing));
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
		

	}

	/**
	 * Converts a dp string to whole pixels for the current display density. For "10dp" or "10dip"
	 * the suffix is stripped, giving 10 dp; at density 2.0 applyDimension yields 20.0, cast to 20.
	 * The cast truncates, so 3 dp at density 1.5 gives 4.5, then 4. An empty or null string, or
	 * one with neither suffix, returns 0. A non-numeric remainder makes parseFloat throw to the
	 * caller.
	 */
	private int getPxFromDp(String strHbDpLength) {
		float dp = 0.0f;
		int px = 0;
		if (TextUtils.isEmpty(strHbDpLength)){
			return px;
		}
		else{
			if(strHbDpLength.contains("dp"))
				dp = Float.parseFloat(strHbDpLength.replace("dp", ""));
			else if(strHbDpLength.contains("dip"))
				dp = Float.parseFloat(strHbDpLength.replace("dip", ""));
			Resources r = getResources();
			px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, r.getDisplayMetrics());
			return px;
		}
	}

	/**
	 * Returns the adapter set on the grid view; getItem reads the grid's base adapter instead.
	 */
	public Adapter getAdapter(){
		return gridView.getAdapter();
	}
	public HBGrid getGridView(){
		return gridView;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener itmClick) {
		gridView.setOnItemClickListener(itmClick);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itmLongClick) {
		gridView.setOnItemLongClickListener(itmLongClick);
	}

	/**
	 * The index counts visible child views, not adapter positions, so 0 is the first row on
	 * screen.
	 */
	@Override
	public View getChildAtForSelectedRow(int index) {
		return gridView.getChildAt(index);
	}

	public void initAdapterConfiguraiton(Activity context,
			ControlWidget objCntrl) {
		gridView.initAdapterConfiguraiton(context, objCntrl);
	}

	@Override
	public Object getItem(int position) {
		return gridView.getGridBaseAdapter().getItem(position);
	}

	/**
	 * Animations are not supported on this control; both animation calls return at once.
	 */
	@Override
	public void addAnimation(String imageKey, String imageId, String property,
			String values, String duration, String strTypeId) {
		return;
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String property,
			String checkValue, ArrayList<Object> data) {
		gridView.changeObjectProperty(key, property, checkValue, data);
	}

	@Override
	public String getData() {
		return gridView.getData();
	}

	@Override
	public Object getDataFromControl() {
		return gridView.getDataFromControl();
	}

	@Override
	public String getHbdataSourceKey() {
		return gridView.getHbdataSourceKey();
	}

	@Override
	public String getJSONData() {
		return gridView.getJSONData();
	}

	@Override
	public void removeAnimation(String imageKey, String imageId,
			String property, String values, String duration) {
		return;
	}

	@Override
	public void setData(String data, ControlDetails cntrlDetails) {
		gridView.setData(data, cntrlDetails);
	}

	@Override
	public void setStateColors(String strColorControlId, String strDownColor,
			String strNormalColor, String strDisableColor,
			String strSelectedColor) {
		gridView.setStateColors(strColorControlId, strDownColor, strNormalColor, strDisableColor, strSelectedColor);
	}

	@Override
	public void setStateImages(String strColorControlId, String strDownImage,
			String strNormalImage, String strDisableImage,
			String strSelectedImage) {
		gridView.setStateImages(strColorControlId, strDownImage, strNormalImage, strDisableImage, strSelectedImage);
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return gridView.getBaseActivity();
	}

	public boolean isInteractionNeedForPageLoad() {
		return gridView.isInteractionNeedForPageLoad();
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		gridView.setBaseActivity(baseActivity);
	}

	public void setInteractionNeedForPageLoad(boolean blnInteractionNeed) {
		gridView.setInteractionNeedForPageLoad(blnInteractionNeed);
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}
	
	@Override
	public String getHbMultipleSelectionSessionKey() {
		return gridView.getHbMultipleSelectionSessionKey();
	}

	@Override
	public String getListSelectionViewKey() {
		return gridView.getListSelectionViewKey();
	}

	@Override
	public HBListView.ListSelectionType getListSelectionType() {
		return gridView.getListSelectionType();
	}

	/**
	 * Returns the wrapper, not the inner grid, so callers handle the whole control.
	 */
	@Override
	public Object getControlObject() {
		return this;
	}
	
	/**
	 * Order: load the data, re-link the grid to this wrapper, stop a running refresh spinner, then
	 * publish the items. Items go to the top screen and its parent under this control's id text.
	 * Nothing is published when there is no base activity, top screen or control details.
	 */
	@Override
	public void setData(ArrayList<Object> listData) {
		gridView.setData(listData);
		gridView.setCitListView(this);
		// swipeRefresh is null after the one-argument constructor, hence the check.
		if(swipeRefresh != null && isPullRefhresIsRefreshing())
			setOnRefreshCompleted(true);
		
		FormPayload payload = new FormPayload();
		if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null
				&& getCommonHbControlDetails() != null) {
			payload.items = listData;

			getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
			// The main fragment is optional; the top screen gets the payload either way.
			if (getBaseActivity().getTopScreen().getMainFragment() != null){
				getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(),payload);
			}
		}
	}
	
	@Override
	public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
		gridView.setListItemControlListner(listItemControlListner);
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return gridView.getListItemControlListner();
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return gridView.getMapData();
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		gridView.setMapData(mapData);
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return gridView.getListCollectionData();
	}

	public ArrayList<Object> getSelectedInputData(int selectedIndex) {
		return gridView.getSelectedInputData(selectedIndex);
	}

	@Override
	public int getSelectedRowItemPosition() {
		return gridView.getSelectedItemPosition();
	}
	
	@Override
	public String getMultiSelectionKeysJSON() {
		return getGridView().getMultiSelectionKeysJSON();
	}
	
	@Override
	public void setSelectView(int selectIndex) {
		gridView.setSelectView(selectIndex);
	}

	@Override
	public void setSelectViewByKey(String strKey) {
		gridView.setSelectViewByKey(strKey);
	}
	
	@Override
	public void setSelectedRowItemPosition(int selectedItemposition) {
		gridView.setSelectedRowItemPosition(selectedItemposition);
	}

	@Override
	public boolean isLoadingData() {
		return gridView.isLoadingData();
	}

	@Override
	public void setLoadMoreListner(HBListView.ILoadMoreListner logMoreListner) {
		gridView.setLoadMoreListner(logMoreListner);
	}

	@Override
	public void updateListData(ArrayList<Object> userData) {
		gridView.updateListData(userData);
	}
	
	@Override
	public boolean isLoadMoreEnable() {
		return gridView.isLoadMoreEnable();
	}
	
	@Override
	public void setLoadMoreEnable(boolean isLoadMoreenable) {
		gridView.setLoadMoreEnable(isLoadMoreenable);
	}
	
	@Override
	public void setSelectedPosition(int mSelectedIndex) {
		gridView.setSelectedPosition(mSelectedIndex);
	}
	
	@Override
	public boolean isNextPageData() {
		return gridView.isNextPageData();
	}
	
	@Override
	public void setNextPageData(boolean isNextPageData) {
		gridView.setNextPageData(isNextPageData);
		
	}

	/**
	 * AdapterView gives INVALID_POSITION (-1) when the view is not inside the grid.
	 */
	@Override
	public int getPositionForViewCollections(View view) {
		return gridView.getPositionForView(view);
	}

	@Override
	public void setOnRefreshCommonListener(
			SwipeRefreshLayout.OnRefreshListener onRefreshCommonListner) {
		
		// Replaces the placeholder listener from the constructor. This needs the two-argument
		// constructor, since swipeRefresh is null otherwise.
		swipeRefresh.setOnRefreshListener(null);
		swipeRefresh.setOnRefreshListener(onRefreshCommonListner);
	}

	/**
	 * The flag is inverted into setRefreshing: true stops the spinner and false shows it.
	 */
	@Override
	public void setOnRefreshCompleted(boolean isRefreshCompleted) {
		swipeRefresh.setRefreshing(!isRefreshCompleted);		
	}

	@Override
	public boolean isPullRefhresIsRefreshing() {
		return swipeRefresh.isRefreshing();
	}
	
	/**
	 * Turns the pull gesture on or off on the refresh layout only; the grid stays usable.
	 */
	public void setEnabledPullRefresh(boolean b) {
		swipeRefresh.setEnabled(b);
	}
}
