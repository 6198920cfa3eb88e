/*
 * An EditText form control that is set up from custom layout attributes and passes its text to and
 * from the screen that holds it. The two-argument constructor reads the attributes through an
 * AttributeHandler and builds the shared control details from them. It hands those details to a
 * ControlCommonUtils helper that applies font, alpha, restrictions and drawable states. Values
 * come in through the setData overloads, either directly or looked up from a map by the control's
 * data key. When a base activity is present, each value is also registered as a FormPayload with
 * the top screen and its main fragment. getData and getMapData read the live text back.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBEditText extends EditText implements ICommonControlWork {

    /**
     * Identifies this kind of control; it is passed to both the attribute handler and
     * ControlCommonUtils.
     */
    public static final int CONTROL_TYPE_ID = 9;
    /**
     * Custom attribute names, both read from the res-auto namespace in the attribute constructor.
     */
    private static final String HB_RESTRICTIONS = "hbRestrictions";
    private static final String HB_SECURE_ENTRY = "isSecureTextEntry";

    private static final String LOG = HBEditText.class.getName();
    private Context context;
    private ControlDetails clsControlDetails;
    private String strPackageName;
    private ControlCommonUtils controlCommonUtils;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private HBBaseActivity baseActivity;
    private String hbRestrictions;
    /**
     * Read only in the attribute constructor to choose the password input type, so calling the
     * setter later does not change how input is shown.
     */
    private boolean secureTextEntry = false;
    /**
     * Holds the last value that setData normalized, or the last text that getData read.
     */
    private String data = "";
    /**
     * Mirrors the listener last passed to setOnFocusChangeListener, so setData can reinstall it
     * after setting text.
     */
    private View.OnFocusChangeListener focuschange;
    private Typeface typeFont;
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;

    /**
     * Sets only context and namespace; the attribute handler, details and utils stay null, so
     * members that use them need the attribute constructor.
     */
    public HBEditText(Context context) {
        super(context);
        this.context = context;
        strPackageName = "http://schemas.android.com/apk/res-auto";
    }

    @TargetApi(16)
    public HBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            strPackageName = "http://schemas.android.com/apk/res-auto";
            this.context = context;

            clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
            setBackground(null);
            String strControlName = "";
            // Only views with a positive id get a resource entry name; other views pass an empty
            // name into the control details.
            if (getId() > 0)
                strControlName = context.getResources().getResourceEntryName(getId());

            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strControlName,
                                                                                   CONTROL_TYPE_ID);
            controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID,
                                                        clsCommonHbControlDetails);
            controlCommonUtils.changeObjectProperty(PropertyKey.FONT,
                                                    clsCommonHbControlDetails.getFontTypePath());
            controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
            // OR-ing the underline flag keeps any paint flags already set.
            if (clsCommonHbControlDetails.isUnderlineEnable())
                setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // getAttributeValue gives null when the attribute is absent, and the isEmpty check
            // below treats null and "" alike.
            String hbRestriction = attrs.getAttributeValue(strPackageName, HB_RESTRICTIONS);
            setHbRestrictions(hbRestriction);
            if (!TextUtils.isEmpty(getHbRestrictions())) {
                controlCommonUtils.changeObjectProperty(PropertyKey.RESTRICTIONS, getHbRestrictions());
            }
            // Defaults to false when the layout omits the attribute.
            boolean hbSecureEntry = attrs.getAttributeBooleanValue(strPackageName, HB_SECURE_ENTRY, false);
            setSecureTextEntry(hbSecureEntry);
            if (isSecureTextEntry()) {
                // Replaces any input type from XML with masked text input.
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            this.setFocusableInTouchMode(true);
        } catch (Exception ex) {
        }
    }

    @Override
    public void changeObjectProperty(PropertyKey key, String strValue, String strValue1, ArrayList<Object> arrDrawableStates) {

        try {
            switch (key) {
                case VALUE:
                    setData(strValue1, clsControlDetails);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(strValue1);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(key, strValue1);
                    break;
            }
        } catch (Exception e) {
            Logger.error(LOG, e.getMessage());
        }
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Replaces the details returned by getCommonHbControlDetails and used for map lookups, payload
     * keys and drawable states.
     */
    public void setCommonHbControlDetails(
            HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;

    }

    @Override
    public void setData(String strData, ControlDetails clsControlDetails) {
        try {
            this.clsControlDetails = clsControlDetails;
            // A null strData or the literal "null" (any case) clears data, and both setText and
            // the payload below use data.
            if (strData != null && !strData.equalsIgnoreCase("null")) {
                data = new String(strData);
            } else {
                data = "";
            }
            // Detach the focus listener while the text is set programmatically
            View.OnFocusChangeListener listener = focuschange;
            // setOnFocusChangeListener is overridden and also overwrites focuschange, so the local
            // copy is needed to restore the original listener afterward.
            setOnFocusChangeListener(null);
            setText(data);
            setOnFocusChangeListener(listener);
            // The payload is filled and registered only when a top screen exists. The same object
            // goes to both the screen and its main fragment, keyed by the control ID text.
            FormPayload payload = new FormPayload();
            if (baseActivity != null && baseActivity.getTopScreen() != null) {
                payload.text = data;
                baseActivity.getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
                if (baseActivity.getTopScreen().getMainFragment() != null) {
                    baseActivity.getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(),
                                                                                  payload);
                }
            }
        } catch (Exception e) {
            Logger.error(LOG + " setData ", e.getMessage());

        }
    }

    /**
     * Does nothing when the group id is empty. Otherwise it keeps the whole map as mapData and
     * shows the value found under the hbData key.
     */
    public void setData(LinkedHashMap<String, Object> data, String strGroupId) {
        if (!TextUtils.isEmpty(strGroupId)) {
            setMapData(data);
            String strData = getCommonHbControlDetails().getValueFromKey(
                    data, clsCommonHbControlDetails.getHbData());
            setData(strData, clsControlDetails);
        }
    }

    /**
     * Unlike the group overload, this one always runs and does not store the map.
     */
    public void setData(LinkedHashMap<String, Object> data) {
        this.setData(getCommonHbControlDetails().getValueFromKey(data, clsCommonHbControlDetails.getHbData()), clsControlDetails);
    }


    @Override
    public String getData() {
        // Reads the live text, so user edits made after setData are included. The field keeps the
        // untrimmed text, but the return is trimmed; for example, " Ann " is returned as "Ann".
        data = String.valueOf(getText());

        return data.trim();
    }

    @Override
    public void setBaseActivity(HBBaseActivity activity) {
        this.baseActivity = activity;

    }

    @Override
    public void setStateColors(String strNormalStateColor, String strSelectedStateColor,
                               String strCheckedStateColor, String strUncheckedStateColor, String strPressedStateColor) {
        clsAttributeHandler.setCheckedStateImage("", strCheckedStateColor);
        clsAttributeHandler.setNormalStateImage("", strNormalStateColor);
        clsAttributeHandler.setSelectedState("", strSelectedStateColor);
        clsAttributeHandler.setUnCheckedStateImage("", strUncheckedStateColor);
        clsAttributeHandler.setPressedStateImage("", strPressedStateColor);
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
    }

    @Override
    public void setStateImages(String strNormalStateImage,
                               String strSelectedStateImage, String strCheckedStateImage,
                               String strUncheckedStateImage, String strPressedStateImage) {
        clsAttributeHandler.setCheckedStateImage(strCheckedStateImage, "");
        clsAttributeHandler.setNormalStateImage(strNormalStateImage, "");
        clsAttributeHandler.setSelectedState(strSelectedStateImage, "");
        clsAttributeHandler.setUnCheckedStateImage(strUncheckedStateImage, "");
        clsAttributeHandler.setPressedStateImage(strPressedStateImage, "");
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
    }

    @Override
    public void addAnimation(String strDuration, String isClockWise, String xValue, String yValue, String angle, String isRotation) {

    }

    @Override
    public void removeAnimation(String xLocation, String yLocation, String scalingFactor, String w, String h) {

    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (Exception e) {
            Logger.error(LOG, e.getMessage());
        }
    }

    public boolean isSecureTextEntry() {
        return secureTextEntry;
    }

    public void setSecureTextEntry(boolean secureTextEntry) {
        this.secureTextEntry = secureTextEntry;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
        focuschange = l;
    }

    @TargetApi(16)
    public void setBackgroundDrawable(String imageName) {
        try {
            if (!TextUtils.isEmpty(imageName)) {
                String strImage = MediaUtils.stripExtension(imageName);
                if (Build.VERSION.SDK_INT > 15) {
                    this.setBackground(getResources().getDrawable(
                            ResourceUtils.getDrawableId((ContextProvider) context,
                                                        strImage)));
                } else {
                    this.setBackgroundDrawable(getResources().getDrawable(
                            ResourceUtils.getDrawableId((ContextProvider) context,
                                                        strImage)));
                }
            }
        } catch (Exception ex) {
            Logger.error(LOG + " setBackgroundDrawable ", ex.getMessage());

        }
    }

    public void setFontFromAssets(String assetName) {
        try {
            if (!TextUtils.isEmpty(assetName)) {
                // The created Typeface is kept in typeFont as well as applied.
                typeFont = Typeface.createFromAsset(context.getAssets(), assetName);
                this.setTypeface(typeFont);
            }
        } catch (Exception e) {
            Logger.error(LOG, e.getMessage());
        }
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {
        this.listIListItemControlCallback = iListItemControlCallback;

    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Creates an empty map on first use, so callers never get null.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Each call writes the current text under the control ID text and overwrites the previous
        // entry. getText() + "" turns the Editable into a String.
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText() + "");
        return mapData;
    }

    @Override
    public HBBaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public Object getDataFromControl() {
        // Returns the same trimmed text as getData.
        return getData();
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

}
