/*
 * A LinearLayout control configured from custom attributes in the res-auto namespace. The
 * attribute-set constructor reads the control's common details, a data file name resolved through
 * ResourceUtils, a slide-panel side, and swipe and tab flags, then builds ControlCommonUtils,
 * which handles the animation, property and state-drawable calls. When swipe is enabled, touches
 * pass through a ViewSwipeGesture whose callback hands the swipe direction to the top screen's
 * event handler for the widget registered under this control's id. Gesture action names are kept
 * in a map and looked up by name.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.SwipeSide;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.slidingmenu.SlidePanelAware;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBLinearLayout extends LinearLayout implements SlidePanelAware, ICommonControlWork,
        IMultiTouchGestureListener, ITabHostingListner {

    /**
     * Passed to both the attribute handler and ControlCommonUtils to tag the control details built
     * for this layout.
     */
    public static final int CONTROL_TYPE_ID = 20;

    private static final String LOG = HBLinearLayout.class.getName();
    private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
    private static final String SLIDE_PANEL = "hbSlidePanelType";
    private static final String SWIPE_ENABLE = "isSwipeEnable";
    private static final String IS_TABS_ENABLE = "isTabsEnable";

    private boolean swipeEnable = false;
    private boolean tabsEnable = false;
    private String strDataFileName = "";

    private SwipeSide slidePanelType;
    private boolean slidePanel;
    /**
     * Only the attribute-set constructor creates this field and clsAttributeHandler, so the
     * delegating methods below depend on that constructor having reached those steps.
     */
    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private IListItemControlCallback listIListItemControlCallback;
    private String strPackageName;
    private HBBaseActivity baseActivity;
    private LinkedHashMap<String, Object> mapData;
    private ViewSwipeGesture viewSwipeFilter = null;
    /**
     * Finds this control's ControlWidget in the top screen's widget map, keyed by the control id
     * text from the common details. It passes the direction to that screen's event handler only
     * when the screen, its widget map and that key all exist.
     */
    private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {
        public void onSwipe(int direction) {
            // The hosting activity is taken from the construction context on the first swipe and
            // reused after that.
            if (activity == null) {
                activity = (HBBaseActivity) context;
            }
            if (activity != null && activity.getTopScreen() != null&& activity.getTopScreen().getControlWidgets() != null) {
                if (activity.getTopScreen().getControlWidgets().containsKey(getCommonHbControlDetails().getControlIDText())) {
                    ControlWidget controlWidget = activity.getTopScreen().getControlWidgets().get(getCommonHbControlDetails().getControlIDText());
					activity.getTopScreen().getControlDetails().getEventHandler().handleSwipeEvent(direction, controlWidget);
                }
            }
        }
    };
    Context context;
    HBBaseActivity activity;
    /**
     * Used as a set of action names: each key maps to itself, so only key lookups matter.
     */
    private LinkedHashMap<String, String> gestureActions;

    public HBLinearLayout(Context context) {
        super(context);
        this.context = context;
        strPackageName = "http://schemas.android.com/apk/res-auto";
        gestureActions = new LinkedHashMap<String, String>();
    }

    /**
     * Each step below reads one attribute and stores it. Any exception is logged at the end, and
     * the remaining steps are skipped.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public HBLinearLayout(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        try {

            this.context = context;
            strPackageName = "http://schemas.android.com/apk/res-auto";
            gestureActions = new LinkedHashMap<String, String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);

            String strHbId = "";
            int iId = getId();
            // getId() is View.NO_ID (-1) when the layout has no id, so only a real positive id is
            // resolved to its resource entry name; otherwise strHbId stays empty.
            if (iId > 0) {
                strHbId = context.getResources().getResourceEntryName(getId());
            }

            clsCommonHbControlDetails = this.clsAttributeHandler.getControlCommonDetail(iId,
                    strHbId, CONTROL_TYPE_ID);

            // This local shadows the field of the same name. The raw attribute is passed through
            // ResourceUtils.getResolvedString, and only setDataFileName stores the resolved result
            // in the field.
            String strDataFileName = ResourceUtils.getStringAttribute(strPackageName, attrs, SET_DATA_FILE_PATH, (ContextProvider) this.context);
            strDataFileName = ResourceUtils.getResolvedString((ContextProvider) this.context, strDataFileName);
            setDataFileName(strDataFileName);

            // Sliding Panel Control Type
            int slideType = attrs.getAttributeIntValue(strPackageName, SLIDE_PANEL, 0);
            // The attribute is used as an ordinal into SwipeSide, defaulting to 0. A value outside
            // the enum's range throws here, and the catch below logs it, so the swipe, tab and
            // ControlCommonUtils steps never run.
            slidePanelType = SwipeSide.values()[slideType];

            // The slide panel is enabled for every type but BLANK.
            if (slidePanelType != SwipeSide.BLANK) {
                slidePanel = true;
            } else {
                slidePanel = false;
            }

            // Set Swipe Enable
            boolean swipeEnable = attrs.getAttributeBooleanValue(strPackageName, SWIPE_ENABLE, false);
            setSwipeEnable(swipeEnable);

            if (isSwipeEnable()) {
                // A non-clickable view returns false from onTouchEvent on ACTION_DOWN, so it would
                // not receive the rest of the gesture. Making the layout clickable lets the swipe
                // detector see the move and up events.
                setClickable(true);
                viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture, this);
            }

            // Set tab enable (whether this layout hosts tabs)
            boolean tabEnable = attrs.getAttributeBooleanValue(strPackageName, IS_TABS_ENABLE, false);
            setTabsEnable(tabEnable);

            controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID,
                    clsCommonHbControlDetails);
            // Applies the alpha read into the common details once the helper exists.
            controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
        } catch (Exception e) {
            Logger.error(LOG, e.getMessage());
        }
    }


    /**
     * Replaces the details read by getCommonHbControlDetails, which the swipe callback uses for
     * its widget lookup and the HBDATA property change writes into.
     */
    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;

    }

    /**
     * The layout binds no value of its own, so setData does nothing, getData returns null and
     * getDataFromControl returns an empty string.
     */
    @Override
    public void setData(String strValue, ControlDetails clsControlDetails) {
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void addAnimation(String strActionType, String strValue,
                             String strAnimationName, String strProperty, String strDelay,
                             String strDuration) {
        controlCommonUtils.addAnimation(strActionType, strValue, strAnimationName, strProperty,
                strDelay, strDuration);

    }

    @Override
    public void removeAnimation(String strActionType, String strValue,
                                String strAnimationName, String strProperty, String strDelay) {
        controlCommonUtils.removeAnimation(strActionType, strValue, strAnimationName, strProperty, strDelay);

    }

    @Override
    public boolean isParticularActionExists(String strActionName) {

        boolean blnIsActionExist = false;

        // Returns true only for a non-empty name that was registered earlier through setAction.
        if (strActionName != null && !TextUtils.isEmpty(strActionName)) {
            if (gestureActions != null && !gestureActions.isEmpty()) {
                if (gestureActions.containsKey(strActionName)) {
                    blnIsActionExist = true;
                }
            }
        }

        return blnIsActionExist;
    }

    @Override
    public Object getDataFromControl() {
        return "";
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback aListner) {
        this.listIListItemControlCallback = aListner;

    }

    @Override
    public void changeObjectProperty(PropertyKey aProperty, String propertyKeys, String value, ArrayList<Object> items) {
        try {
            // The switch uses the upper-cased propertyKeys string, not aProperty. For example,
            // "reload_view" becomes RELOAD_VIEW. aProperty is used only in the default branch.
            PropertyKey property = PropertyKey.valueOf(propertyKeys.toUpperCase());
            switch (property) {
                case RELOAD_VIEW:
                    // Reloads the view through the helper, using the base activity set by
                    // setBaseActivity and the supplied items.
                    controlCommonUtils.reloadView(getBaseActivity(), this, items);
                    break;
                case HBDATA:
                    this.getCommonHbControlDetails().setHbData(value);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(aProperty, value);
                    break;
            }

        } catch (Exception exception) {
            // An unknown key makes valueOf throw IllegalArgumentException, which is logged twice,
            // once with the method name added. A null key throws NullPointerException, which is
            // logged only by the general line.
            if (exception instanceof IllegalArgumentException) {
                Logger.error(LOG + " changeObjectProperty ", exception.getMessage());
            }
            Logger.error(LOG, exception.getMessage());
        }

    }

    @Override
    public void setStateImages(String strNormalState,
                               String strSelectedState, String strCheckedState,
                               String strUnCheckedState, String strPressedState) {

        // Only images are set here: each setter gets an empty second argument, and setStateColors
        // fills only that second slot. After setting them, the drawable state is rebuilt from the
        // common details for this context.
        clsAttributeHandler.setCheckedStateImage(strCheckedState, "");
        clsAttributeHandler.setNormalStateImage(strNormalState, "");
        clsAttributeHandler.setSelectedState(strSelectedState, "");
        clsAttributeHandler.setUnCheckedStateImage(strUnCheckedState, "");
        clsAttributeHandler.setPressedStateImage(strPressedState, "");

        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
    }

    @Override
    public void setStateColors(String strNormalState, String strSelectedState,
                               String strCheckedState, String strUnCheckedState, String strPressedState) {

        clsAttributeHandler.setCheckedStateImage("", strCheckedState);
        clsAttributeHandler.setNormalStateImage("", strNormalState);
        clsAttributeHandler.setSelectedState("", strSelectedState);
        clsAttributeHandler.setUnCheckedStateImage("", strUnCheckedState);
        clsAttributeHandler.setPressedStateImage("", strPressedState);

        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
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
    public boolean isActionExists() {
        // Reports whether setAction has registered at least one non-empty action name.
        if (gestureActions == null || gestureActions.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public void setAction(String strActionName) {
        if (strActionName != null && !TextUtils.isEmpty(strActionName)) {
            gestureActions.put(strActionName, strActionName);
        }
    }

    @Override
    public HBBaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public void setBaseActivity(HBBaseActivity aBaseActivity) {
        this.baseActivity = aBaseActivity;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return this.mapData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> aMapData) {
        this.mapData = aMapData;
    }

    @Override
    public boolean isTabHostingEnable() {
        // Tab hosting follows the isTabsEnable attribute, or any later setTabsEnable call.
        return isTabsEnable();
    }

    @Override
    public boolean isSlidePanelEnable() {

        // True for every slide panel side except BLANK; set once in the attribute-set constructor.
        return slidePanel;
    }

    @Override
    public SwipeSide getSlidePanelType() {

        return slidePanelType;
    }

    public String getDataFileName() {
        return strDataFileName;
    }

    public void setDataFileName(String strDataFileName) {
        this.strDataFileName = strDataFileName;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is created here if needed, which covers swipe being enabled after
        // construction. super is still called, so normal click and pressed-state handling happen
        // for every touch.
        if (isSwipeEnable()) {
            if (viewSwipeFilter == null)
                viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture, this);
            viewSwipeFilter.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * Turning swipe on later takes effect from the next touch, when onTouchEvent creates the
     * detector.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isTabsEnable() {
        return tabsEnable;
    }

    public void setTabsEnable(boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }

    /**
     * Has an effect only once the detector exists: it is created when swipe is enabled by
     * attribute, otherwise on the first touch after swipe is enabled.
     */
    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapInterface) {
        if (viewSwipeFilter != null) {
            viewSwipeFilter.setSingleTapListner(singleTapInterface);
        }
    }

}
