/*
 * Shows a horizontal progress bar whose value is kept as a string, checked to be an integer, and
 * copied into a map keyed by the control's ID text. The two-argument constructor reads layout
 * attributes through an AttributeHandler, builds the common control details from the view's
 * resource entry name, and creates ControlCommonUtils to apply alpha, drawable states and generic
 * property changes. setData stores the value, moves the bar and writes the map entry, while
 * getData and getDataFromControl return the stored string. The one-argument constructor sets only
 * the context and namespace, leaving the handler, details and utils unassigned.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * This class creates custom control HBProgressBarHorizontal.
 */
public class HBProgressBarHorizontal extends ProgressBar implements
        ICommonControlWork {

    private static final String LOG = HBProgressBarHorizontal.class.getName();
    /**
     * Type code passed both to getControlCommonDetail and to ControlCommonUtils, so both build
     * their settings for this kind of control.
     */
    public static final int CONTROL_TYPE_ID = 25;
    private Context context;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private IListItemControlCallback listIListItemControlCallback;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private HBBaseActivity baseActivity;
    private String strPackageName;
    private LinkedHashMap<String, Object> mapData;
    private ControlDetails clsControlDetails;
    /**
     * String form of the current progress; the constructor seeds it from getProgress, and setData
     * replaces it.
     */
    private String data;

    public HBProgressBarHorizontal(Context context) {
        super(context);
        this.context = context;
        // Namespace that AttributeHandler uses to find the app's custom attributes in the layout.
        strPackageName = "http://schemas.android.com/apk/res-auto";

    }

    public HBProgressBarHorizontal(Context context, AttributeSet attrs) {
        // progressBarStyleHorizontal is given as the default style attribute, so the bar draws as
        // a horizontal track rather than the default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        try {
            this.context = context;
            strPackageName = "http://schemas.android.com/apk/res-auto";

            clsAttributeHandler = new AttributeHandler(this.context,
                    attrs, strPackageName);
            String strContolName = "";

            // A view with no id reports View.NO_ID (-1), so only a positive id is looked up, and
            // any other id leaves the name empty.
            if (this.getId() > 0) {
                strContolName = context.getResources().getResourceEntryName(
                        this.getId());
            }

            setCommonHbControlDetails(clsAttributeHandler
                    .getControlCommonDetail(this.getId(), strContolName, CONTROL_TYPE_ID));
            // A bar inflated with no progress attribute reports 0, so data starts as "0".
            data = String.valueOf(this.getProgress());

            controlCommonUtils = new ControlCommonUtils(this.context, this,
                    CONTROL_TYPE_ID, clsCommonHbControlDetails);
            // The details must be set before ControlCommonUtils is built, because they are passed
            // into its constructor and supply the alpha used here.
            this.controlCommonUtils.setAlpha(clsCommonHbControlDetails
                    .getHbAlpha());
        } catch (Exception ex) {
            // Any exception is logged and construction goes on, so fields after the failing step
            // keep their defaults.
            Logger.error(LOG, "HBSeekbar "+ex.getMessage());
        }

    }

    @Override
    public void setListItemControlListner(
            IListItemControlCallback listIListItemControlCallback) {
        this.listIListItemControlCallback = listIListItemControlCallback;
    }

    @Override
    public Object getControlObject() {

        return this;
    }

    @Override
    public void addAnimation(String LEFT_RIGHT, String PROPERTY_X_Y,
            String DURATION, String DELAY,
            String TRANSATION_IN_OUT_FOR_ALPHA,
            String ALPHA_TRANSATION_IN_OUT_FOR) {

    }

    @Override
    public void removeAnimation(String PROPERTYNAME, String X_Y,
            String ADD_REMOVE, String TRANSLET_MAGNITUDE, String OPERATION) {

    }

    @Override
    public void changeObjectProperty(PropertyKey emTypeOfObjProp,
            String param1, String param2, ArrayList<Object> arrPropAttributes) {
        // HBDATA only updates the stored details and leaves the bar alone, VALUE goes through
        // setData with the ControlDetails from the last setData call, and every other key is
        // passed to ControlCommonUtils with param2.
        switch (emTypeOfObjProp) {
            case HBDATA:
                clsCommonHbControlDetails.setHbData(param2);
                break;
            case VALUE:
                this.setData(param2, clsControlDetails);
                break;
            default:
                controlCommonUtils.changeObjectProperty(emTypeOfObjProp, param2);
                break;
        }
    }

    @Override
    public void setStateColors(String strStateColorNormal,
            String strStateColorSelected, String strStateColorChecked,
            String strStateColorUnChecked, String strStateColorPressed) {
        // Colors go into the same state setters as images, with an empty image string in each
        // call.
        clsAttributeHandler.setCheckedStateImage("", strStateColorChecked);
        clsAttributeHandler.setNormalStateImage("", strStateColorNormal);
        clsAttributeHandler.setSelectedState("", strStateColorSelected);
        clsAttributeHandler.setUnCheckedStateImage("", strStateColorUnChecked);
        clsAttributeHandler.setPressedStateImage("", strStateColorPressed);

        // The drawable is rebuilt only after all five states are set, so it reflects the full set
        // at once.
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails
                .getDrawableState(this.context));
    }

    @Override
    public void setStateImages(String strStateImageNormal,
            String strStateImageSelected, String strStateImageChecked,
            String strStateImageUnChecked, String strStateImagePressed) {
        clsAttributeHandler.setCheckedStateImage(strStateImageChecked, "");
        clsAttributeHandler.setNormalStateImage(strStateImageNormal, "");
        clsAttributeHandler.setSelectedState(strStateImageSelected, "");
        clsAttributeHandler.setUnCheckedStateImage(strStateImageUnChecked, "");
        clsAttributeHandler.setPressedStateImage(strStateImagePressed, "");

        controlCommonUtils.setDrawableState(clsCommonHbControlDetails
                .getDrawableState(this.context));

    }

    @Override
    public Object getDataFromControl() {
        return getData();
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(
            HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    @Override
    public void setBaseActivity(HBBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public HBBaseActivity getBaseActivity() {
        return baseActivity;
    }

    public String getPackageName() {
        return strPackageName;
    }

    public void setPackageName(String strPackageName) {
        this.strPackageName = strPackageName;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setData(String data, ControlDetails clsControlDetails) {
        this.clsControlDetails = clsControlDetails;
        // The text "null" in any letter case is treated like a real null, and the previous value
        // is kept.
        if (data != null && !data.equalsIgnoreCase("null")) {
            try {
                if (!TextUtils.isEmpty(data))
                    Integer.parseInt(data);
                this.data = data;
            } catch (NumberFormatException ex) {
                Logger.error(LOG, "HBProgressBarHorizontal " + ex.getMessage());
            }
        }

        if (TextUtils.isEmpty(this.data)) {
            this.data = "0";
        }

        // Only an empty value or one that parses as an integer is stored above, so a value such as
        // "12.5" is logged and the previous value kept. ProgressBar clamps the shown progress to
        // its range, but this.data keeps the string as given.
        this.setProgress(Integer.parseInt(this.data));
        // The map is created on first use, so a control that never received one from setMapData
        // still records its value.
        if (this.getMapData() == null) {
            this.setMapData(new LinkedHashMap<String, Object>());
        }
        // Each call overwrites the entry under the control's ID text, so with ID text "progress1"
        // and data "42" the map holds progress1 mapped to "42".
        this.getMapData().put(getCommonHbControlDetails().getControlIDText(),
                this.data);

    }

	@Override
	public String getData() {
		// Returns the stored string rather than reading getProgress.
		return data;
	}

}
