/*
 * A button control that holds one date/time value in tempDate, shows it as text in a display
 * pattern and hands it out in a separate back-end pattern. The attribute constructor reads the
 * layout attributes, fills in defaults for formats, titles, bounds and the 24-hour flag, and seeds
 * tempDate from the initial text or the current time. setData takes incoming text, re-parses it
 * into tempDate, updates the label and pushes a FormPayload to the top screen's state handlers.
 * setDateTimePicker builds a fresh dialog on each call, works out the min/max date and time bounds
 * relative to the moment it is opened, and on Set writes the picked value back through setData and
 * datelistner. getData and getDataFromControl format tempDate with the back-end pattern.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ButtonType;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * @Description is custom date picker that can be used to show date and time data
 *              as per the property of control. This will show always in popup
 */
public class CITCustomDatePicker extends Button implements ICommonControlWork {

    /**
     * Passed to getControlCommonDetail and ControlCommonUtils to tag these common details with
     * this control kind.
     */
    public static final int CONTROL_TYPE_ID = 1118;

    private static final String HB_BUTTON_TYPE = "hbButtonType";
    /**
     * Pattern with day without padding, abbreviated month name and four-digit year. Used when the
     * "format" attribute is missing or empty, and again as the back-end pattern when none is set.
     */
    private static final String DEFAULT_DATE_FORMAT = "d MMM yyyy";

    private ControlCommonUtils controlCommonUtils;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ButtonType hbButtonType;
    /**
     * Pattern for the label text, for setData's parsing and for absolute hbMinDate/hbMaxDate
     * values, so those attributes must be written in this same pattern.
     */
    private String displayDateFormat;
    /**
     * Back-end pattern used by getData, getDataFromControl and the wsSendValue given to the
     * listener. It defaults to the display pattern.
     */
    private String wsSendFormat;
    private String receiverId;
    private HBBaseActivity baseActivity;
    private boolean is24Format;

    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listitemControlCallBack;
    /**
     * The constructor's attribute default is index 1 of DATE_TIME_MODE.values(), which is this
     * same mode.
     */
    private DATE_TIME_MODE pickerMode = DATE_TIME_MODE.DATEPICKERMODEDATE;
    /**
     * The four bound strings are either absolute values (display pattern for dates, "HH:mm" for
     * times) or the {today} token with an optional signed offset. They are resolved again on every
     * dialog open.
     */
    private String minDate;
    private String maxDate;
    private String minTime;
    private String maxTime;
    private Context context;
    private ContextProvider updatedContext;

    /**
     * Replaced by a new Dialog on every setDateTimePicker call. The Set and Cancel handlers
     * dismiss the instance stored here.
     */
    Dialog pickers;
    /**
     * The current value of the control. getData formats it, the dialog is seeded from it, and Set
     * overwrites it. Only the attribute constructor, setData, setTodayDate and the Set handler
     * assign it, so it stays null after the Context-only constructor until one of those runs.
     */
    Date tempDate = null;
    /**
     * Set through setPickerDoneListner and called only after a successful Set in the dialog.
     */
    IOnDateTimeListner datelistner;

    /**
     * Token that marks a bound as relative to the current time. TODAY_ is the bare word that the
     * constructor rewrites into this token.
     */
    private final String TODAY = "{today}";
    private final String TODAY_ = "today";
    /**
     * Unit letters searched for in a bound's offset text. Dates check day, then month, then year;
     * times check hour, then MM. Because MM holds the same letter as M, an offset such as "+ 30m"
     * on a time bound lands in the minute branch.
     */
    private final String M = "m";
    private final String D = "d";
    private final String Y = "y";
    private final String H = "h";
    private final String MM = "m";
    /**
     * Last raw text given to setData or read from the label. getData overwrites it with the
     * back-end-formatted value.
     */
    private String data;
    private boolean todayDateAsText = false;

    private String okButtonTitle = "Set";
    private String cancelButtonTitle = "Cancel";
    private String pickerDialogTitle = "";

    /**
     * Recomputed in each setDateTimePicker call and read by the time-changed listener to clamp the
     * time picker.
     */
    Calendar minimumTime;
    Calendar maximumTime;

    /**
     * Only stored by the FromObject setters together with the activity. No logic shown here reads
     * them.
     */
    private boolean maxDateFromObject = false;
    private boolean minDateFromObject = false;

    /**
     * The order matters: the XML "mode" integer is used as an index, so 0 is time, 1 is date and 2
     * is date-and-time. An index outside 0..2 throws inside the constructor's try, so the rest of
     * the setup is skipped.
     */
    public enum DATE_TIME_MODE {
        DATEPICKERMODETIME, DATEPICKERMODEDATE, DATEPICKERMODEDATEANDTIME
    }

    /**
     * Receives the picked Calendar and its millis, both patterns, the value formatted in each
     * pattern, the receiver id and the 24-hour flag, so the caller does not need to format the
     * value again.
     */
    public interface IOnDateTimeListner {
        public void onDateTimeSelected(CITCustomDatePicker customDateTimePicker, DATE_TIME_MODE mode, Calendar calendarSelected, long date, String dateFormat, String wsSendFormat, String displayValue,
                                       String wsSendValue, String reciverId, boolean is24Format);
    }

    /**
     * Everything after super runs inside one try. If any step throws, the earlier settings stay
     * applied and the later fields keep their declared defaults.
     */
    public CITCustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;
            // The context must implement ContextProvider because ResourceUtils uses it for every
            // dialog lookup. If it does not, the cast fails and the whole setup is skipped.
            updatedContext = (ContextProvider) this.context;
            clsAttributeHandler = new AttributeHandler(this.context, attrs, "http://schemas.android.com/apk/res-auto");
            // getResourceEntryName needs the view to have an id in the layout. Without one it
            // throws, and construction falls into the catch.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID);

            setPickerMode(DATE_TIME_MODE.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "mode", 1)]);
            setOutputBackEndFormat(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "outputFormat"));
            setPickerDialogTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbToolBarTitle"));
            // The button-type index defaults to 1 of ButtonType.values(). This value later decides
            // whether the label text is cleared.
            setHbButtonType(ButtonType.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", HB_BUTTON_TYPE, 1)]);
            setDisplayDateFormat(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "format"));
            // Second pass that falls back to DEFAULT_DATE_FORMAT when the attribute was missing or
            // empty.
            setDisplayDateFormat(getDisplayDateFormat() != null && !TextUtils.isEmpty(getDisplayDateFormat()) ? getDisplayDateFormat() : DEFAULT_DATE_FORMAT);
            // Every mode falls back to the display pattern for the back-end pattern. The modes
            // differ only in their default dialog title.
            switch (getPickerMode()) {
                case DATEPICKERMODEDATE:
                    setOutputBackEndFormat(getOutputBackEndFormat() != null && !TextUtils.isEmpty(getOutputBackEndFormat()) ? getOutputBackEndFormat() : getDisplayDateFormat());
                    setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ? getPickerDialogTitle() : "Select Date");
                    break;
                case DATEPICKERMODEDATEANDTIME:
                    setOutputBackEndFormat(getOutputBackEndFormat() != null && !TextUtils.isEmpty(getOutputBackEndFormat()) ? getOutputBackEndFormat() : getDisplayDateFormat());
                    setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ? getPickerDialogTitle() : "Select Date & Time");
                    break;
                case DATEPICKERMODETIME:
                    setOutputBackEndFormat(getOutputBackEndFormat() != null && !TextUtils.isEmpty(getOutputBackEndFormat()) ? getOutputBackEndFormat() : getDisplayDateFormat());
                    setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ? getPickerDialogTitle() : "Select Time");
                    break;
            }

            setMinDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinDate"));
            setMaxDate(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxDate"));
            // A plain "today" in any letter case is rewritten to the {today} token so
            // setDateTimePicker's contains(TODAY) check treats it as relative. A value with an
            // offset, such as "today + 2d", is not rewritten and is later parsed as an absolute
            // date.
            if (!TextUtils.isEmpty(getMaxDate()) && TODAY_.equalsIgnoreCase(getMaxDate())) {
                setMaxDate(TODAY);
            }
            if (!TextUtils.isEmpty(getMinDate()) && TODAY_.equalsIgnoreCase(getMinDate())) {
                setMinDate(TODAY);
            }
            setMinTime(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinTime"));
            setMaxTime(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxTime"));
            setOkButtonTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setOkButtonTitle"));
            setOkButtonTitle(getOkButtonTitle() != null && !TextUtils.isEmpty(getOkButtonTitle()) ? getOkButtonTitle() : "Set");
            setCancelButtonTitle(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCancelButtonTitle"));
            setCancelButtonTitle(getCancelButtonTitle() != null && !TextUtils.isEmpty(getCancelButtonTitle()) ? getCancelButtonTitle() : "Cancel");
            setTodayDateAsText(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setTodayAsText", false));
            setReceiverId(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "receiverId"));
            // The system 24-hour setting is only the default. The isTime24Format attribute, when
            // present, overrides it.
            setTimeAs24Format(DateFormat.is24HourFormat(this.context));
            setTimeAs24Format(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTime24Format", isTime24Format()));
            // Here the fallback applies only to a null pattern, which can no longer happen after
            // the switch above.
            if (getOutputBackEndFormat() == null && TextUtils.isEmpty(getOutputBackEndFormat())) {
                setOutputBackEndFormat(DEFAULT_DATE_FORMAT);
            }
            // Time modes get a default window of 24 hours either side of now. At 15:00, "- 24h"
            // gives 15-24<0, so the hour is set to 0. "+ 24h" gives 39>24, so the hour is set to
            // 24, which the lenient Calendar rolls to midnight of the next day.
            if (getPickerMode() != DATE_TIME_MODE.DATEPICKERMODEDATE) {
                if (getMinTime() == null && TextUtils.isEmpty(getMinTime())) {
                    setMinTime("{today} - 24h");
                }
                if (getMaxTime() == null && TextUtils.isEmpty(getMaxTime())) {
                    setMaxTime("{today} + 24h");
                }
            }
            // Seeds tempDate with the current moment so getData and the dialog have a value even
            // when the layout gives no text.
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            tempDate = new Date(cal.getTimeInMillis());

            // Common utilities apply the font and alpha taken from the parsed attributes. They are
            // also needed later by changeObjectProperty and the state setters.
            controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
            controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
            // The label text from the layout is the initial value. "{today}" is formatted from now
            // through setData. Any other text goes through convertDate, and unless the result is
            // empty or the parse-error sentinel string it becomes tempDate through setTodayDate.
            if (!TextUtils.isEmpty(getDisplayDateFormat()) && !TextUtils.isEmpty(getText())) {
                if (TODAY.equalsIgnoreCase(String.valueOf(getText()))) {
                    tempDate = new Date(cal.getTimeInMillis());
                    setData(new SimpleDateFormat(getDisplayDateFormat()).format(tempDate));
                }
                else {
                    String defaultDate = DateTimePickerUtils.convertDate(String.valueOf(getText()), getDisplayDateFormat(), getDisplayDateFormat(), Locale.getDefault());
                    if (!TextUtils.isEmpty(defaultDate) && !"@@###$$$%%DATEPARSEERROR%%%$$$###@@".equalsIgnoreCase(defaultDate)) {
                        setTodayDate(DateTimePickerUtils.getDateFromString(defaultDate, getDisplayDateFormat()).getTime());
                    }
                }
            }
            // setTodayAsText replaces whatever initial value was found with the current time.
            if (isTodayDateAsText()) {
                setTodayDate(Calendar.getInstance().getTimeInMillis());
            }
            if (!TextUtils.isEmpty(getText())) {
                data = (String) getText();
            }
            // For button types other than CUSTOM and ROUNDED_RECT the label is cleared after the
            // value has already been captured in data and tempDate, so the stored value survives.
            if (getHbButtonType() != null) {
                controlCommonUtils.changeObjectProperty(PropertyKey.BUTTON_TYPE, getHbButtonType().name());
                if (getHbButtonType() != ButtonType.CUSTOM && getHbButtonType() != ButtonType.ROUNDED_RECT) {
                    setText("");
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the button without reading any attributes, so clsAttributeHandler,
     * clsCommonHbControlDetails, controlCommonUtils and tempDate stay null. The format fields stay
     * null too, because DEFAULT_DATE_FORMAT is applied only by the attribute constructor.
     */
    public CITCustomDatePicker(Context context) {
        super(context);
        this.context = context;
        updatedContext = (ContextProvider) this.context;
    }


    /**
     * The new value comes from objectId, not propertyValue. VALUE goes through setData, so the
     * label and state handlers update. Keys not handled here are passed on to ControlCommonUtils.
     */
    @Override
    public void changeObjectProperty(PropertyKey enumPropertyKey, String propertyValue, String objectId, ArrayList<Object> objectAttributes) {
        switch (enumPropertyKey) {
            case MAXDATE:
                setMaxDate(objectId);
                break;
            case MINDATE:
                setMinDate(objectId);
                break;
            case VALUE:
                setData(objectId);
                break;
            default:
                controlCommonUtils.changeObjectProperty(enumPropertyKey, objectId);
                break;
        }
    }


    @Override
    public HBBaseActivity getBaseActivity() {
        return baseActivity;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
    }


    /**
     * Unlike getDataFromControl, this does not catch anything. A null back-end pattern or a null
     * tempDate throws here, while getDataFromControl catches the exception and returns "".
     */
    @Override
    public String getData() {
        data = String.valueOf(new SimpleDateFormat(getOutputBackEndFormat()).format(tempDate));
        return data;
    }

    @Override
    public Object getDataFromControl() {
        String data = "";
        try {
            data = String.valueOf(new SimpleDateFormat(getOutputBackEndFormat()).format(tempDate));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    public ButtonType getHbButtonType() {
        return hbButtonType;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listitemControlCallBack;
    }

    /**
     * Creates the map lazily and reuses it. Each call overwrites the entry for this control's id
     * text with the current label text, which is the display value, not the back-end one.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getMinTime() {
        return minTime;
    }

    public String getOkButtonTitle() {
        return okButtonTitle;
    }

    public String getOutputBackEndFormat() {
        return wsSendFormat;
    }

    public String getPickerDialogTitle() {
        return pickerDialogTitle;
    }

    public DATE_TIME_MODE getPickerMode() {
        return pickerMode;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public boolean isMaxDateFromObject() {
        return maxDateFromObject;
    }

    public boolean isMinDateFromObject() {
        return minDateFromObject;
    }

    public boolean isTime24Format() {
        return is24Format;
    }

    public boolean isTodayDateAsText() {
        return todayDateAsText;
    }


    @Override
    public void removeAnimation(String type, String direction, String fillEffect, String duration, String receiver) {

    }


    @Override
    public void addAnimation(String type, String animationId, String direction, String effectBoolean, String duration, String receiver) {

    }


    @Override
    public void setBaseActivity(HBBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }


    /**
     * The raw text is kept even when it cannot be parsed. tempDate and the label change only when
     * convertDate does not return the parse-error sentinel. The label is set only when no
     * receiverId is configured. Empty text skips parsing but is still pushed to the state
     * handlers.
     */
    public void setData(String data) {
        try {
            this.data = data;
            if (!TextUtils.isEmpty(data)) {
                String defaultDate = DateTimePickerUtils.convertDate(data, getDisplayDateFormat(), getDisplayDateFormat(), Locale.getDefault());
                if (!"@@###$$$%%DATEPARSEERROR%%%$$$###@@".equalsIgnoreCase(defaultDate)) {
                    tempDate = DateTimePickerUtils.getDateFromString(defaultDate, getDisplayDateFormat());
                    if (TextUtils.isEmpty(getReceiverId())) {
                        setText(data);
                    }
                }
            }
            // The payload is sent to both the top screen and its main fragment under the control's
            // id text. This only happens once an activity has been given through setBaseActivity
            // or a FromObject setter.
            FormPayload payload = new FormPayload();
            if (baseActivity != null && baseActivity.getTopScreen() != null) {
                payload.text = data;
                baseActivity.getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
                if (baseActivity.getTopScreen().getMainFragment() != null) {
                    baseActivity.getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(String receiverActionId, ControlDetails controlDetails) {
        setData(receiverActionId);
    }

    /**
     * Call order inside: notify the list-item callback, inflate the layout named "dialogue", look
     * up btn_ok, btn_cancel, time_picker and date_picker by name, seed both pickers from tempDate,
     * resolve the bounds against the current time, wire the listeners, then show the dialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDateTimePicker() {
        if (getListItemControlListner() != null) {
            getListItemControlListner().onPickerClicked(this);
        }
        pickers = new Dialog(context);

        int mLayoutID = ResourceUtils.getLayoutId(updatedContext, "dialogue");
        pickers.setContentView(mLayoutID);

        // Titles go through getResolvedString, so a title attribute can be a resource key as well
        // as literal text.
        pickers.setTitle(ResourceUtils.getResolvedString(updatedContext, getPickerDialogTitle()));

        int mDoneBtnID = ResourceUtils.findIdResource(updatedContext, "btn_ok");
        Button btnSet = (Button) pickers.findViewById(mDoneBtnID);
        int mCancelBtnID = ResourceUtils.findIdResource(updatedContext, "btn_cancel");
        Button btnCancel = (Button) pickers.findViewById(mCancelBtnID);
        if (btnSet != null) {
            btnSet.setText(ResourceUtils.getResolvedString(updatedContext, getOkButtonTitle()));
        }
        if (btnCancel != null) {
            btnCancel.setText(ResourceUtils.getResolvedString(updatedContext, getCancelButtonTitle()));
        }
        int mTimePickerID = ResourceUtils.findIdResource(updatedContext, "time_picker");
        final TimePicker time = (TimePicker) pickers.findViewById(mTimePickerID);
        int DatePickerID = ResourceUtils.findIdResource(updatedContext, "date_picker");
        final DatePicker datetPicker = (DatePicker) pickers.findViewById(DatePickerID);
        time.setIs24HourView(isTime24Format());
        Calendar cal = Calendar.getInstance();
        // Both pickers start at tempDate's date and time, whichever of them is visible.
        cal.setTime(tempDate);
        datetPicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        time.setCurrentHour(isTime24Format() ? cal.get(Calendar.HOUR_OF_DAY) : cal.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(cal.get(Calendar.MINUTE));
        Date maxDateTime = null;
        Date minDateTime = null;
        // Absolute date bounds are parsed with the display pattern. A value that does not match it
        // only logs, and that bound is then left unset.
        final SimpleDateFormat dateFormt = new SimpleDateFormat(getDisplayDateFormat());
        // bounds are either a date in the display format or "{today}" with an optional offset such as "+ 2d", "- 1m" or "+ 1y"
        if (!TextUtils.isEmpty(getMaxDate())) {
            // The base is one second before now. With no offset, that moment is itself the bound.
            if (getMaxDate().contains(TODAY)) {
                String counter = getMaxDate().replace(TODAY, "").trim();
                Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                cal1.setTimeInMillis(cal1.getTimeInMillis() - (1000));
                maxDateTime = cal1.getTime();
                // Only the first matching unit is applied, and the sign decides the direction.
                // "{today} + 2d" leaves counter "+ 2d", which contains "d", and stripping "d" and
                // "+" leaves 2, so two days are added. An offset with no sign leaves the base
                // unchanged. A leftover that is not a number throws NumberFormatException out of
                // this method.
                if (!TextUtils.isEmpty(counter)) {
                    counter = counter.toLowerCase();
                    if (counter.contains(D)) {
                        if (counter.contains("+")) {
                            cal1.add(Calendar.DAY_OF_YEAR, Integer.parseInt(counter.replace(D, "").replace("+", "").trim()));
                        }
                        else if (counter.contains("-")) {
                            cal1.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(counter.replace(D, "").replace("-", "").trim()));
                        }
                    }
                    else if (counter.contains(M)) {
                        if (counter.contains("+")) {
                            cal1.add(Calendar.MONTH, Integer.parseInt(counter.replace(M, "").replace("+", "").trim()));
                        }
                        else if (counter.contains("-")) {
                            cal1.add(Calendar.MONTH, -Integer.parseInt(counter.replace(M, "").replace("-", "").trim()));
                        }
                    }
                    else if (counter.contains(Y)) {
                        if (counter.contains("+")) {
                            cal1.add(Calendar.YEAR, Integer.parseInt(counter.replace(Y, "").replace("+", "").trim()));
                        }
                        else if (counter.contains("-")) {
                            cal1.add(Calendar.YEAR, -Integer.parseInt(counter.replace(Y, "").replace("-", "").trim()));
                        }
                    }
                    maxDateTime = cal1.getTime();
                }
            }
            else {
                try {
                    maxDateTime = dateFormt.parse(getMaxDate());
                }
                catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
        // Same rules as the maximum, except that the minus sign is tested before the plus sign.
        if (!TextUtils.isEmpty(getMinDate())) {
            if (getMinDate().contains(TODAY)) {
                String counter = getMinDate().replace(TODAY, "").trim();
                Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                cal1.setTimeInMillis(cal1.getTimeInMillis() - (1000));
                minDateTime = cal1.getTime();
                if (!TextUtils.isEmpty(counter)) {
                    counter = counter.toLowerCase();
                    if (counter.contains(D)) {
                        if (counter.contains("-")) {
                            cal1.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(counter.replace(D, "").replace("-", "").trim()));
                        }
                        else if (counter.contains("+")) {
                            cal1.add(Calendar.DAY_OF_YEAR, Integer.parseInt(counter.replace(D, "").replace("+", "").trim()));
                        }
                    }
                    else if (counter.contains(M)) {
                        if (counter.contains("-")) {
                            cal1.add(Calendar.MONTH, -Integer.parseInt(counter.replace(M, "").replace("-", "").trim()));
                        }
                        else if (counter.contains("+")) {
                            cal1.add(Calendar.MONTH, Integer.parseInt(counter.replace(M, "").replace("+", "").trim()));
                        }
                    }
                    else if (counter.contains(Y)) {
                        if (counter.contains("-")) {
                            cal1.add(Calendar.YEAR, -Integer.parseInt(counter.replace(Y, "").replace("-", "").trim()));
                        }
                        else if (counter.contains("+")) {
                            cal1.add(Calendar.YEAR, Integer.parseInt(counter.replace(Y, "").replace("+", "").trim()));
                        }
                    }
                    minDateTime = cal1.getTime();
                }
            }
            else {
                try {
                    minDateTime = dateFormt.parse(getMinDate());
                }
                catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
        // The time bounds start from the current moment. Only the hour or the minute is changed,
        // so the date part stays today unless the hour is set to 24.
        maximumTime = Calendar.getInstance(Locale.getDefault());
        if (!TextUtils.isEmpty(getMaxTime())) {
            if (getMaxTime().contains(TODAY)) {
                String counter = getMaxTime().replace(TODAY, "").trim();
                if (!TextUtils.isEmpty(counter)) {
                    counter = counter.toLowerCase();
                    // Hour offsets are clamped rather than added. At 20:00, "+ 3h" sets the hour
                    // to 23, while "+ 6h" gives 26>24, so the hour is set to 24, which rolls to
                    // the next midnight. A minute offset is added through Calendar, so it can
                    // cross into another hour or day.
                    if (counter.contains(H)) {
                        if (counter.contains("+")) {
                            int hr = Integer.parseInt(counter.replace(H, "").replace("+", "").trim());
                            int curretHr = maximumTime.get(Calendar.HOUR_OF_DAY);
                            if ((hr + curretHr) > 24) {
                                maximumTime.set(Calendar.HOUR_OF_DAY, 24);
                            }
                            else {
                                maximumTime.set(Calendar.HOUR_OF_DAY, curretHr + hr);
                            }
                        }
                        else if (counter.contains("-")) {
                            int hr = Integer.parseInt(counter.replace(H, "").replace("-", "").trim());
                            int curretHr = maximumTime.get(Calendar.HOUR_OF_DAY);
                            if ((curretHr - hr) < 0) {
                                maximumTime.set(Calendar.HOUR_OF_DAY, 24);
                            }
                            else {
                                maximumTime.set(Calendar.HOUR_OF_DAY, curretHr - hr);
                            }
                        }
                    }
                    else if (counter.contains(MM)) {
                        if (counter.contains("+")) {
                            int min = Integer.parseInt(counter.replace(MM, "").replace("+", "").trim());
                            maximumTime.add(Calendar.MINUTE, min);
                        }
                        else if (counter.contains("-")) {
                            int min = Integer.parseInt(counter.replace(MM, "").replace("-", "").trim());
                            maximumTime.add(Calendar.MINUTE, -min);
                        }
                    }
                }
            }
            else {
                // An absolute time is parsed as "HH:mm", and only its hour and minute are copied
                // onto today's date. Seconds and milliseconds keep the current values.
                SimpleDateFormat timeFormt = new SimpleDateFormat("HH:mm");
                try {
                    Date maxTime = timeFormt.parse(getMaxTime());
                    maximumTime.set(Calendar.HOUR_OF_DAY, maxTime.getHours());
                    maximumTime.set(Calendar.MINUTE, maxTime.getMinutes());

                }
                catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
        // The minimum hour offset falls back to 0 whenever the shifted hour leaves the 0..24 range
        // in either direction.
        minimumTime = Calendar.getInstance(Locale.getDefault());
        if (!TextUtils.isEmpty(getMinTime())) {
            if (getMinTime().contains(TODAY)) {
                String counter = getMinTime().replace(TODAY, "").trim();
                if (!TextUtils.isEmpty(counter)) {
                    counter = counter.toLowerCase();
                    if (counter.contains(H)) {
                        if (counter.contains("-")) {
                            int hr = Integer.parseInt(counter.replace(H, "").replace("-", "").trim());
                            int curretHr = minimumTime.get(Calendar.HOUR_OF_DAY);
                            if ((curretHr - hr) < 0) {
                                minimumTime.set(Calendar.HOUR_OF_DAY, 0);
                            }
                            else {
                                minimumTime.set(Calendar.HOUR_OF_DAY, curretHr - hr);
                            }
                        }
                        else if (counter.contains("+")) {
                            int hr = Integer.parseInt(counter.replace(H, "").replace("+", "").trim());
                            int curretHr = minimumTime.get(Calendar.HOUR_OF_DAY);
                            if ((hr + curretHr) > 24) {
                                minimumTime.set(Calendar.HOUR_OF_DAY, 0);
                            }
                            else {
                                minimumTime.set(Calendar.HOUR_OF_DAY, curretHr + hr);
                            }
                        }
                    }
                    else if (counter.contains(MM)) {
                        if (counter.contains("-")) {
                            int min = Integer.parseInt(counter.replace(MM, "").replace("-", "").trim());
                            minimumTime.add(Calendar.MINUTE, -min);
                        }
                        else if (counter.contains("+")) {
                            int min = Integer.parseInt(counter.replace(MM, "").replace("+", "").trim());
                            minimumTime.add(Calendar.MINUTE, min);
                        }
                    }
                }
            }
            else {
                SimpleDateFormat timeFormt = new SimpleDateFormat("HH:mm");
                try {
                    Date maxTime = timeFormt.parse(getMinTime());
                    minimumTime.set(Calendar.HOUR_OF_DAY, maxTime.getHours());
                    minimumTime.set(Calendar.MINUTE, maxTime.getMinutes());

                }
                catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
        // API level 12 and above uses the DatePicker's own bounds, applied only when the bound
        // string is set and was resolved to a date.
        if (Build.VERSION.SDK_INT > 11) {
            if (getMaxDate() != null && !TextUtils.isEmpty(getMaxDate()) && maxDateTime != null) {
                datetPicker.setMaxDate(maxDateTime.getTime());
            }
            if (getMinDate() != null && !TextUtils.isEmpty(getMinDate()) && minDateTime != null) {
                datetPicker.setMinDate(minDateTime.getTime());
            }
        }
        else {
            if (!TextUtils.isEmpty(getMaxDate()) || !TextUtils.isEmpty(getMinDate())) {
                final Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                if (getMaxDate() != null && !TextUtils.isEmpty(getMaxDate())) {
                    datetPicker.setMaxDate(maxDateTime.getTime());
                    cal1.setTime(maxDateTime);
                }
                // cal1 holds the max first and then the min. With no max set, the max fields equal
                // today. With no min set, the min fields equal the max fields.
                final int maxYear = cal1.get(Calendar.YEAR);
                final int maxMonth = cal1.get(Calendar.MONTH);
                final int maxDay = cal1.get(Calendar.DAY_OF_MONTH);
                if (getMinDate() != null && !TextUtils.isEmpty(getMinDate())) {
                    datetPicker.setMinDate(minDateTime.getTime());
                    cal1.setTime(minDateTime);
                }
                final int minYear = cal1.get(Calendar.YEAR);
                final int minMonth = cal1.get(Calendar.MONTH);
                final int minDay = cal1.get(Calendar.DAY_OF_MONTH);
                final Calendar calTemp = Calendar.getInstance(Locale.getDefault());
                // init moves the picker to today's date, replacing the tempDate seed applied
                // earlier.
                datetPicker.init(calTemp.get(Calendar.YEAR), calTemp.get(Calendar.MONTH), calTemp.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        Calendar calMin = Calendar.getInstance();
                        calMin.set(minYear, minMonth, minDay);
                        Calendar calMax = Calendar.getInstance();
                        calMax.set(maxYear, maxMonth, maxDay);
                        if (calMin.after(cal) && getMinDate() != null && !TextUtils.isEmpty(getMinDate())) {
                            view.init(minYear, minMonth, minDay, this);
                        }
                        else {
                            if (calMax.before(cal) && getMaxDate() != null && !TextUtils.isEmpty(getMaxDate())) {
                                view.init(maxYear, maxMonth, maxDay, this);
                            }
                        }

                    }
                });
            }
        }
        // The chosen hour and minute are placed on today's date and compared with the bounds. When
        // the chosen time is earlier than the minimum it is moved up to the minimum, and when it
        // is later than the maximum it is moved down to the maximum. A maximum rolled to the next
        // midnight is later than any time today, so it never clamps.
        time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                if (minimumTime.getTime().after(cal.getTime())) {
                    time.setCurrentHour(minimumTime.get(Calendar.HOUR_OF_DAY));
                    time.setCurrentMinute(minimumTime.get(Calendar.MINUTE));
                }
                if (maximumTime.getTime().before(cal.getTime())) {
                    time.setCurrentHour(maximumTime.get(Calendar.HOUR_OF_DAY));
                    time.setCurrentMinute(maximumTime.get(Calendar.MINUTE));
                }
            }
        });
        // Only visibility changes. Hidden pickers still hold their seeded values, and Set reads
        // them anyway.
        switch (getPickerMode()) {
            case DATEPICKERMODEDATE:
                time.setVisibility(View.GONE);
                break;
            case DATEPICKERMODEDATEANDTIME:
                datetPicker.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                // The dialog title was already applied above, so changing the field here does not
                // retitle the open dialog.
                setPickerDialogTitle(getPickerDialogTitle() != null && !TextUtils.isEmpty(getPickerDialogTitle()) ? getPickerDialogTitle() : "Select Date & Time");
                break;
            case DATEPICKERMODETIME:
                datetPicker.setVisibility(View.GONE);
                break;
        }
        // Date parts come from the date picker and hour and minute from the time picker. Seconds
        // and milliseconds stay those of the current moment.
        btnSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.set(datetPicker.getYear(), datetPicker.getMonth(), datetPicker.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute());
                SimpleDateFormat output;
                try {
                    tempDate = new Date(cal.getTimeInMillis());
                    output = new SimpleDateFormat(getDisplayDateFormat());
                    SimpleDateFormat output2 = new SimpleDateFormat(getOutputBackEndFormat());
                    String displayValue = output.format(tempDate);
                    String wsValue = output2.format(tempDate);
                    // The label and state handlers are updated before the listener runs, so the
                    // listener sees the control already holding the new value.
                    setData(displayValue);
                    if (datelistner != null) {
                        datelistner.onDateTimeSelected(CITCustomDatePicker.this, getPickerMode(), cal, cal.getTimeInMillis(), getDisplayDateFormat(), getOutputBackEndFormat(), displayValue, wsValue, getReceiverId(), isTime24Format());
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "exception in formating date to String in CustomDateTimePicker");
                }
                // Runs after the try, so the dialog closes even when formatting fails and no
                // listener is called.
                pickers.dismiss();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pickers.dismiss();
            }
        });

        pickers.show();

    }

    public void setDisplayDateFormat(String displayDateFormat) {
        this.displayDateFormat = displayDateFormat;
    }

    public void setHbButtonType(ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listitemControlCallBack = listener;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Also stores the activity that setData uses to reach the top screen's state handlers.
     */
    public void setMaxDateFromObject(boolean maxDateFromObject, HBBaseActivity activity) {
        this.maxDateFromObject = maxDateFromObject;
        baseActivity = activity;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }


    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    /**
     * Also stores the activity that setData uses to reach the top screen's state handlers.
     */
    public void setMinDateFromObject(boolean minDateFromObject, HBBaseActivity activity) {
        this.minDateFromObject = minDateFromObject;
        baseActivity = activity;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setOkButtonTitle(String okButtonTitle) {
        this.okButtonTitle = okButtonTitle;
    }

    public void setOutputBackEndFormat(String wsSendFormat) {
        this.wsSendFormat = wsSendFormat;
    }

    public void setPickerDialogTitle(String pickerDialogTitle) {
        this.pickerDialogTitle = pickerDialogTitle;
    }

    public void setPickerDoneListner(IOnDateTimeListner listener) {
        this.datelistner = listener;
    }

    public void setPickerMode(DATE_TIME_MODE pickerMode) {
        this.pickerMode = pickerMode;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }


    /**
     * Each state gets an empty image name with its color, then the drawable state is rebuilt from
     * the updated details. This needs the attribute constructor to have run.
     */
    @Override
    public void setStateColors(String normalStateColor, String selectedStateColor, String checkedStateColor, String uncheckedStateColor, String pressedStateColor) {
        clsAttributeHandler.setCheckedStateImage("", checkedStateColor);
        clsAttributeHandler.setNormalStateImage("", normalStateColor);
        clsAttributeHandler.setSelectedState("", selectedStateColor);
        clsAttributeHandler.setUnCheckedStateImage("", uncheckedStateColor);
        clsAttributeHandler.setPressedStateImage("", pressedStateColor);
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

    }

    /**
     * Image counterpart of setStateColors: each state gets its image name with an empty color
     * before the drawable state is rebuilt.
     */
    @Override
    public void setStateImages(String normalStateImage, String selectedStateImage, String checkedStateImage, String uncheckedStateImage, String pressedStateImage) {
        clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
        clsAttributeHandler.setNormalStateImage(normalStateImage, "");
        clsAttributeHandler.setSelectedState(selectedStateImage, "");
        clsAttributeHandler.setUnCheckedStateImage(uncheckedStateImage, "");
        clsAttributeHandler.setPressedStateImage(pressedStateImage, "");
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
    }

    public void setTimeAs24Format(boolean is24Format) {
        this.is24Format = is24Format;
    }

    /**
     * Formats the millis in the display pattern and sets tempDate directly. setData then parses
     * that text again and assigns tempDate from the parsed result, and also updates the label and
     * state handlers.
     */
    public void setTodayDate(long date) {
        String today = DateTimePickerUtils.getFormattedDate(getDisplayDateFormat(), date, Locale.getDefault());
        tempDate = new Date(date);
        setData(today);
    }

    public void setTodayDateAsText(boolean todayDateAsText) {
        this.todayDateAsText = todayDateAsText;
    }

}
