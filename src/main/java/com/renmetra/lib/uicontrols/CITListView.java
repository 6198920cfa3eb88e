/*
 * Builds a list control that is itself a SwipeRefreshLayout, with an HBListView as its child for
 * pull-to-refresh. The two-argument constructor reads the common control details and an optional
 * four-color spinner setting from res-auto attributes. The colors fall back to red, blue, green
 * and yellow. Data, selection, load-more and state calls forward to the list, while refresh calls
 * act on this layout directly. Loading list data relinks the list to this wrapper, stops a running
 * refresh, and publishes the items and this control to the top screen.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITListView extends SwipeRefreshLayout implements ICommonControlWork,
		IListCollectionControlWork, ILoadMoreCommonHandler,
		IPullRefreshCommonHandler {

	private String strPackageName;
	private Context context;
	/**
	 * Child list holding data and selection. setListview and setHblistview swap only this
	 * reference, not the view added as a child.
	 */
	private HBListView hblistview;
	public final static int CONTROL_TYPE_ID = 11122;
	/**
	 * Attribute holding four colors separated by |||.
	 */
	private static final String PULL_REFRESH_COLOR_CODES = "setPullRefreshColors";
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Raw color attribute text; stays empty until the two-argument constructor stores it.
	 */
	private String pullRefreshColor = "";

	/**
	 * Builds and adds only the list. No control details are read, so getCommonHbControlDetails
	 * returns null and setData publishes nothing.
	 */
	public CITListView(Context context) {
		super(context);
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			hblistview = new HBListView(this.context);
			addView(hblistview, new LayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ResourceAsColor")
	@TargetApi(14)
	public CITListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Failures are printed and swallowed, leaving later fields such as the list null. The
		// ContextProvider cast and getResourceEntryName on a view with no id can both throw here.
		try {
			this.context = context;
			ContextProvider contextProvider = (ContextProvider) this.context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), context.getResources().getResourceEntryName((this.getId())), CONTROL_TYPE_ID);
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			// Stored first because the color step at the end reads it back through
			// getPullRefreshColor.
			setPullRefreshColor(attrs.getAttributeValue(strPackageName,PULL_REFRESH_COLOR_CODES));
			// The list is built with the provider's inner context, while ids are resolved through
			// the provider itself.
			hblistview = new HBListView(contextProvider.getContext(), attrs);
			hblistview.setId(ResourceUtils.findIdResource(
					(ContextProvider) context, "cit_hb_list_view"));
			hblistview.getCommonHbControlDetails().setControlIDText(
					"cit_hb_list_view");
			hblistview.getCommonHbControlDetails().setControlID(hblistview.getId());
			getListView().setCitListView(this);
			addView(hblistview, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
			
			
			// The helper always returns four entries, so indexes 0 to 3 exist.
			int colors[] = getPullRefresColors(getPullRefreshColor());
			setColorSchemeColors(colors[0], colors[1], colors[2], colors[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from red, blue, green and yellow, and changes them only when the text contains |||
	 * and splits into exactly four parts. Each non-empty part is parsed into the color at its
	 * index. So four parts with the second one empty keep Color.BLUE at index 1, and three or five
	 * parts keep all four defaults.
	 */
	private int[] getPullRefresColors(String pullRefreshColor) {
		int[] colorArrays = new int[]{Color.RED, Color.BLUE, Color.GREEN,Color.YELLOW};

		if(!TextUtils.isEmpty(pullRefreshColor) && pullRefreshColor.contains("|||") )
		{
			String[] arrayPullRefresh = ArrayUtils.split("|||",pullRefreshColor);
			if(arrayPullRefresh != null && arrayPullRefresh.length == 4)
			{
				int i = 0;
				for(String ele : arrayPullRefresh)
				{
					if(!TextUtils.isEmpty(ele))
					{
						// The stored context must be a ContextProvider for this cast.
						colorArrays[i] = ResourceUtils.parseColor((ContextProvider) context, ele);
					}
					i++;
				}
			}
		}
		
		return colorArrays;
	}

	/**
	 * Animations are ignored by this control, as is removeAnimation below.
	 */
	@Override
	public void addAnimation(String imageKey, String imageId, String property,
			String values, String duration, String strTypeId) {

	}

	@Override
	public void changeObjectProperty(PropertyKey key, String property,
			String checkValue, ArrayList<Object> data) {
		hblistview.changeObjectProperty(key, property, checkValue, data);
	}

	@Override
	public String getData() {
		return hblistview.getData();
	}

	@Override
	public Object getDataFromControl() {
		return hblistview.getDataFromControl();
	}

	@Override
	public String getHbdataSourceKey() {
		return hblistview.getHbdataSourceKey();
	}

	@Override
	public String getJSONData() {
		return hblistview.getJSONData();
	}

	@Override
	public Object getItem(int position) {
		return hblistview.getItem(position);
	}

	@Override
	public void removeAnimation(String imageKey, String imageId, String property,
			String values, String duration) {
	}

	@Override
	public void setData(String data, ControlDetails cntrlDetails) {
		hblistview.setData(data, cntrlDetails);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itmClick) {
		hblistview.setOnItemClickListener(itmClick);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itmLongClick) {
		hblistview.setOnItemLongClickListener(itmLongClick);
	}

	@Override
	public void setStateColors(String strColorControlId, String strDownColor,
			String strNormalColor, String strDisableColor,
			String strSelectedColor) {
		hblistview.setStateColors(strColorControlId, strDownColor,
				strNormalColor, strDisableColor, strSelectedColor);
	}

	@Override
	public void setStateImages(String strColorControlId, String strDownImage,
			String strNormalImage, String strDisableImage,
			String strSelectedImage) {
		hblistview.setStateImages(strColorControlId, strDownImage,
				strNormalImage, strDisableImage, strSelectedImage);
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return hblistview.getBaseActivity();
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		hblistview.setBaseActivity(baseActivity);

	}

	/**
	 * The index counts visible child rows, not adapter positions.
	 */
	@Override
	public View getChildAtForSelectedRow(int index) {
		return hblistview.getChildAt(index);
	}

	/**
	 * Wrapper's own details; the list's details use the fixed id text cit_hb_list_view.
	 */
	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return hblistview.getHbMultipleSelectionSessionKey();
	}

	/**
	 * Maps to the list's multiple-selection view key.
	 */
	@Override
	public String getListSelectionViewKey() {
		return hblistview.getHbMultipleSelectionView();
	}

	@Override
	public HBListView.ListSelectionType getListSelectionType() {
		return hblistview.getListSelectionType();
	}

	/**
	 * Returns the wrapper, not the inner list.
	 */
	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Relinks the list before loading it, then stops a running spinner once the data is in.
	 */
	@Override
	public void setData(ArrayList<Object> listData) {
		getListView().setCitListView(this);
		hblistview.setData(listData);
		if(isRefreshing())
			setOnRefreshCompleted(true);
		
		// Publishing needs a base activity, a top screen and control details; otherwise the data
		// is loaded but not registered.
		FormPayload payload = new FormPayload();
		if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null
				&& getCommonHbControlDetails() != null) {
			payload.items = listData;

			getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
			// set control as object
			if(getBaseActivity().getTopScreen().getControlWidgets().containsKey(getCommonHbControlDetails().getControlIDText())){
				ControlWidget objCntrl=getBaseActivity().getTopScreen().getControlWidgets().get(getCommonHbControlDetails().getControlIDText());
				objCntrl.setControlAsObject(this);
				objCntrl.setListData(listData);
				getBaseActivity().getTopScreen().putControlWidget(getCommonHbControlDetails().getControlIDText(), objCntrl);
			}
			// The main fragment is optional; the top screen has already received the payload.
			if (getBaseActivity().getTopScreen().getMainFragment() != null){
				getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(),payload);
			}
		}
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
		hblistview.setListItemControlListner(listItemControlListner);
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return hblistview.getListItemControlListner();
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return hblistview.getMapData();
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		hblistview.setMapData(mapData);
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return hblistview.getListCollectionData();
	}

	public ArrayList<Object> getSelectedInputData(int selectedIndex) {
		return hblistview.getSelectedInputData(selectedIndex);
	}

	@Override
	public int getSelectedRowItemPosition() {
		return this.getListView().getSelectedRowItemPosition();
	}

	/**
	 * AdapterView gives INVALID_POSITION (-1) when the view is not inside the list.
	 */
	@Override
	public int getPositionForViewCollections(View view) {
		return hblistview.getPositionForView(view);
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return hblistview.getMultiSelectionKeysJSON();
	}
	
	@Override
	public void setSelectView(int selectIndex) {
		hblistview.setSelectView(selectIndex);
	}

	@Override
	public void setSelectViewByKey(String strKey) {
		hblistview.setSelectViewByKey(strKey);
	}
	
	@Override
	public boolean isLoadingData() {
		return getListView().isLoadingData();
	}

	@Override
	public void setLoadMoreListner(HBListView.ILoadMoreListner logMoreListner) {
		hblistview.setLoadMoreListner(logMoreListner);
	}

	@Override
	public void updateListData(ArrayList<Object> userData) {
		hblistview.updateListData(userData);
	}
	@Override
	public boolean isLoadMoreEnable() {
		return  getListView().isLoadMoreEnable();
	}

	/**
	 * Returns the same object as the hblistview field; the two are used interchangeably.
	 */
	public HBListView getListView() {
		return hblistview;
	}

	public void setListview(HBListView listview) {
		this.hblistview = listview;
	}

	@Override
	public void setLoadMoreEnable(boolean isLoadMoreenable) {
		getListView().setLoadMoreEnable(isLoadMoreenable);
	}
	
	@Override
	public void setSelectedPosition(int mSelectedIndex) {
		getListView().setSelectedPosition(mSelectedIndex);
	}
	
	@Override
	public void setSelectedRowItemPosition(int selectedItemPosition) {
		getListView().setSelectedRowItemPosition(selectedItemPosition);
	}

	public String getPullRefreshColor() {
		return pullRefreshColor;
	}

	public void setPullRefreshColor(String pullRefreshColors) {
		this.pullRefreshColor = pullRefreshColors;
	}

	@Override
	public boolean isNextPageData() {
		return getListView().isNextPageData();
	}

	@Override
	public void setNextPageData(boolean isNextPageData) {
		getListView().setNextPageData(isNextPageData);
	}

	public void setHblistview(HBListView hblistview) {
		this.hblistview = hblistview;
	}

	
	@Override
	public void setOnRefreshCommonListener(SwipeRefreshLayout.OnRefreshListener onRefreshCommonListner) {
		// Sets the listener on this layout itself, since the layout is the refresh container.
		setOnRefreshListener(onRefreshCommonListner);
	}

	/**
	 * The flag is inverted into setRefreshing: true stops the spinner and false shows it.
	 */
	@Override
	public void setOnRefreshCompleted(boolean isRefreshCompleted) {		
		this.setRefreshing(!isRefreshCompleted);		
	}

	@Override
	public boolean isPullRefhresIsRefreshing() {
		return isRefreshing();
	}
}
