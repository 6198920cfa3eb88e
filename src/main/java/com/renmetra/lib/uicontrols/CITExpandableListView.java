/*
 * Pull-to-refresh container that wraps an HBExpandableListView and presents it as one list
 * control. The two-argument constructor reads common control details and the pull-refresh colour
 * attribute, builds the inner list from the same attributes, gives it a fixed resource id, links
 * it back to this wrapper and sets the spinner colours. Almost every interface method then
 * delegates to the inner list; the wrapper itself owns only the refresh spinner, alpha, colours
 * and the stored base activity. setData also ends any running refresh and records the rows in the
 * top screen's state under this control's ID text.
 */
package com.renmetra.lib.uicontrols;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.FormPayload;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITExpandableListView extends SwipeRefreshLayout implements ICommonControlWork, IListCollectionControlWork, ILoadMoreCommonHandler, IPullRefreshCommonHandler {
    public static final int CONTROL_TYPE_ID = 10111;
    private static final String PULL_REFRESH_COLOR_CODES = "setPullRefreshColors";
    private String strPackageName;
    /**
     * Built only by the two-argument constructor, as are the common details, utils and inner list;
     * the one-argument constructor leaves them all null.
     */
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private HBExpandableListView expandableListView;
    private Context context;
    /**
     * Set only through setBaseActivity and read only by setData; without it, setData skips saving
     * state.
     */
    private HBBaseActivity baseActivity;
    /**
     * Holds the raw colour attribute; an empty or null value keeps the default spinner colours.
     */
    private String pullRefreshColor = "";

    public CITExpandableListView(Context context) {
        super(context);
        strPackageName = "http://schemas.android.com/apk/res-auto";
    }

    public CITExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        strPackageName = "http://schemas.android.com/apk/res-auto";

        clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
        // getResourceEntryName throws Resources.NotFoundException when the view has no id, so the
        // layout must give this control an id.
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()),
                CONTROL_TYPE_ID);
        controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
        setPullRefreshColor(attrs.getAttributeValue(
                strPackageName, PULL_REFRESH_COLOR_CODES));
        expandableListView = new HBExpandableListView(context, attrs);
        // The inner list gets a fixed id looked up by name, and its common details are updated to
        // the same id and name so both agree.
        expandableListView.setId(ResourceUtils.getViewId((ContextProvider) context, "cit_hb_exp_list_view"));
        expandableListView.getCommonHbControlDetails().setControlIDText("cit_hb_exp_list_view");
        expandableListView.getCommonHbControlDetails().setControlID(expandableListView.getId());
        // Gives the inner list a reference to this wrapper; setData sets it again after each data
        // push.
        getExpandableListView().setCitExpListView(this);
        // Both dimensions fill the parent, so the inner list covers the whole refresh layout.
        addView(expandableListView, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)));
        controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
        int[] arrColorsPullRefresh = getPullRefresColors(getPullRefreshColor());
        // Exactly four colours are passed, matching the fixed length of the array that
        // getPullRefresColors returns.
        setColorSchemeColors(arrColorsPullRefresh[0], arrColorsPullRefresh[1], arrColorsPullRefresh[2], arrColorsPullRefresh[3]);


    }

    // Reads four "|||"-separated colours; defaults are red, blue, green and yellow.
    private int[] getPullRefresColors(String strPullRefreshColor) {
        int colors[] = new int[]{0xffff0000, 0xff0000ff, 0xff00ff00, 0xffffff00};
        // A string without "|||" is ignored before splitting, so a single colour has no effect.
        if (!TextUtils.isEmpty(strPullRefreshColor) && strPullRefreshColor.contains("|||")) {
            String arrPullRefreshColors[] = ArrayUtils.split("|||", strPullRefreshColor);
            // Any other entry count keeps all four defaults; with four entries, each non-empty one
            // is parsed with ResourceUtils.parseColor and replaces the default at the same index,
            // so an empty second entry keeps blue.
            if (arrPullRefreshColors != null && arrPullRefreshColors.length == 4) {
                for (int i = 0, length = arrPullRefreshColors.length; i < length; i++) {
                    if (!TextUtils.isEmpty(arrPullRefreshColors[i]))
                        colors[i] = ResourceUtils.parseColor(((ContextProvider) context), arrPullRefreshColors[i]);
                }
            }
        }
        return colors;
    }

    @Override
    public void addAnimation(String animationName, String startTime,
                             String endTime, String duration, String delay, String repeat) {

    }

    @Override
    public void changeObjectProperty(PropertyKey propertyKey, String actionName, String eventId, ArrayList<Object> arrayList) {
        getExpandableListView().changeObjectProperty(propertyKey, actionName, eventId, arrayList);
    }

    @Override
    public HBBaseActivity getBaseActivity() {
        // Returns the inner list's activity, not the field stored by setBaseActivity.
        return getExpandableListView().getBaseActivity();
    }


    @Override
    public View getChildAtForSelectedRow(int position) {
        // ViewGroup.getChildAt indexes the children currently laid out, so position counts visible
        // rows rather than adapter positions.
        return getExpandableListView().getChildAt(position);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        // Returns the wrapper, not the inner list, so callers see the refresh layout.
        return this;
    }

    @Override
    public String getData() {
        return getExpandableListView().getData();
    }

    @Override
    public Object getDataFromControl() {
        return getExpandableListView().getDataFromControl();
    }

    public HBExpandableListView getExpandableListView() {
        return expandableListView;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return getExpandableListView().getHbMultipleSelectionSessionKey();
    }

    @Override
    public String getHbdataSourceKey() {
        return getExpandableListView().getHbdataSourceKey();
    }

    @Override
    public Object getItem(int index) {
        return getExpandableListView().getItem(index);
    }

    @Override
    public String getJSONData() {
        return getExpandableListView().getJSONData();
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return getExpandableListView().getListCollectionData();
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return getExpandableListView().getListItemControlListner();
    }

    @Override
    public HBListView.ListSelectionType getListSelectionType() {
        return getExpandableListView().getListSelectionType();
    }

    @Override
    public String getListSelectionViewKey() {
        return getExpandableListView().getListSelectionViewKey();
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return getExpandableListView().getMapData();
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return getExpandableListView().getMultiSelectionKeysJSON();
    }

    @Override
    public int getPositionForViewCollections(View view) {
        // Uses AdapterView.getPositionForView on the inner list, which maps a row view, or a view
        // inside one, to its adapter position.
        return getExpandableListView().getPositionForView(view);
    }


    public String getPullRefreshColor() {
        return pullRefreshColor;
    }


    public ArrayList<Object> getSelectedInputData(int propertyId, int holderCount) {
        // propertyId and holderCount are not used; the result is a new list whose only element is
        // the inner list's map data.
        ArrayList<Object> arLstListInputValues = new ArrayList<>();
        arLstListInputValues.add(getExpandableListView().getMapData());
        return arLstListInputValues;
    }


    @Override
    public int getSelectedRowItemPosition() {
        return getExpandableListView().getSelectedItemPosition();
    }


    public void initAdapterConfiguraiton(Activity activity,
                                         ControlWidget details) {
        getExpandableListView().initAdapterConfiguraiton(activity, details);
    }


    @Override
    public boolean isLoadMoreEnable() {
        return getExpandableListView().isLoadMoreEnable();
    }


    @Override
    public boolean isLoadingData() {
        return getExpandableListView().isLoadingData();
    }


    @Override
    public boolean isNextPageData() {
        return getExpandableListView().isNextPageData();
    }


    @Override
    public boolean isPullRefhresIsRefreshing() {
        // Reports the spinner state of this layout, not any loading state of the inner list.
        return isRefreshing();
    }


    @Override
    public void removeAnimation(String startTime, String endTime,
                                String duration, String delay, String repeat) {

    }

    @Override
    public void setBaseActivity(HBBaseActivity baseActivity) {
        // Stored here for setData's state saving and also passed to the inner list, which
        // getBaseActivity reads.
        this.baseActivity = baseActivity;
        getExpandableListView().setBaseActivity(baseActivity);
    }

    @Override
    public void setData(String data, ControlDetails controlDetails) {
        getExpandableListView().setData(data, controlDetails);
    }


    @Override
    public void setData(ArrayList<Object> arylst) {
        getExpandableListView().setData(arylst);
        getExpandableListView().setCitExpListView(this);
        // New data ends a pull-to-refresh: setOnRefreshCompleted(true) calls setRefreshing(false).
        if (isRefreshing())
            setOnRefreshCompleted(true);
        FormPayload manipulatedData = new FormPayload();
        // State is saved only after setBaseActivity has supplied an activity with a top screen;
        // otherwise the data is still shown but not recorded.
        if (baseActivity == null || baseActivity.getTopScreen() == null)
            return;
        manipulatedData.items = arylst;
        // The payload is stored under the control's ID text, so a later call with the same ID text
        // replaces the earlier entry, if addStateHandler keys by that text.
        baseActivity.getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), manipulatedData);
        // The main fragment gets the same payload only when it exists; the top screen has already
        // been updated.
        if (baseActivity.getTopScreen().getMainFragment() != null)
            baseActivity.getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), manipulatedData);

    }

    @Override
    public void setListItemControlListner(
            IListItemControlCallback listItemControlCallback) {
        getExpandableListView().setListItemControlListner(listItemControlCallback);
    }

    @Override
    public void setLoadMoreEnable(boolean enableLoadMore) {
        getExpandableListView().setLoadMoreEnable(enableLoadMore);

    }


    @Override
    public void setLoadMoreListner(HBListView.ILoadMoreListner iLoadMoreListner) {
        getExpandableListView().setLoadMoreListner(iLoadMoreListner);

    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        getExpandableListView().setMapData(mapData);


    }

    @Override
    public void setNextPageData(boolean nextPageData) {
        getExpandableListView().setNextPageData(nextPageData);

    }

    public void setOnItemClickListener(
            AdapterView.OnItemClickListener onItemClickListener) {
        getExpandableListView().setOnItemClickListener(onItemClickListener);

    }

    public void setOnItemLongClickListener(
            AdapterView.OnItemLongClickListener onItemLongClickListener) {
        getExpandableListView().setOnItemLongClickListener(
                onItemLongClickListener);

    }

    @Override
    public void setOnRefreshCommonListener(SwipeRefreshLayout.OnRefreshListener listner) {
        // Wires the listener to this layout's own refresh gesture; the inner list is not involved.
        setOnRefreshListener(listner);
    }


    @Override
    public void setOnRefreshCompleted(boolean completed) {
        // The flag is inverted: completed true stops the spinner and false shows it.
        setRefreshing(!completed);
    }

    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }


    @Override
    public void setSelectView(int position) {
        getExpandableListView().setSelectView(position);

    }

    @Override
    public void setSelectViewByKey(String key) {
        getExpandableListView().setSelectViewByKey(key);
    }

    @Override
    public void setSelectedPosition(int index) {
        getExpandableListView().setSelectedPosition(index);
    }

    @Override
    public void setSelectedRowItemPosition(int selectedPosition) {
        getExpandableListView().setSelectedRowItemPosition(selectedPosition);

    }

    @Override
    public void setStateColors(String rgbColor, String textColor,
                               String seperatorColor, String pressedCelleColor,
                               String alternateColor) {
        getExpandableListView().setStateColors(rgbColor, textColor, seperatorColor, pressedCelleColor, alternateColor);
    }

    @Override
    public void setStateImages(String stateImage, String pressedImage,
                               String seperatorImage, String selectedImage,
                               String alternateImage) {
        getExpandableListView().setStateImages(stateImage, pressedImage, seperatorImage, selectedImage, alternateImage);

    }


    @Override
    public void updateListData(ArrayList<Object> newlstRows) {
        getExpandableListView().updateListData(newlstRows);

    }
}
