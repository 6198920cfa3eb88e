/*
 * Applies property values from a screen configuration to one Android control view: typeface, text
 * color states, background drawables, input filters, visibility, enabled state and alpha. The
 * constructor stores the context, the view, a numeric control type and a shared
 * HBControlCommonDetails, then sets a first background from the normal-state image name or, if
 * that is empty, the normal-state color name. changeObjectProperty is the main entry point; it
 * dispatches on a PropertyKey to the private helpers. Several of its cases first update the
 * details object and then rebuild a drawable or ColorStateList from it, so each call builds on
 * values stored by earlier calls. reloadView runs a control's LOAD event through the top screen's
 * event handler and then deletes that event from the config. The context is cast to
 * LivePreviewContext wherever resources, colors or assets are read.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.animation.view.callback.AnimatorCallback;
import com.torririo.livepreviw.LivePreviewContext;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.LogUtils;
import com.renmetra.lib.config.parser.ConfigValueParser;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.common2.ButtonType;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.TransitionType;
import com.renmetra.lib.utils.common.ResourceNameUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.utils.common.StringHelper;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Applies common properties (fonts, colors, drawables, restrictions, visibility) to a control view.
 */
class ControlCommonUtils {
    /**
     * Each pattern is matched against a one-character string by the filters in applyRestriction,
     * so the trailing * only lets that single character through. Only ASCII letters and digits are
     * listed: "a" matches ALPHA_NUMERIC and CHARACTERS but not NUMERIC, while "é" or a space
     * matches none of them.
     */
    private static final String ALPHA_NUMERIC = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*";
    private static final String CHARACTERS = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*";
    private static final String NUMERIC = "[0123456789]*";
    /**
     * Log tag is the fully qualified class name; the error helpers append a method or control id
     * to it.
     */
    private static final String LOG = ControlCommonUtils.class.getName();
    private AnimatorCallback animatorCallbackstart = new AnimatorCallback() {
        public void call(Animator animator) {
            view.setVisibility(View.VISIBLE);
        }
    };
    private AnimatorCallback animatorCallbackEnd = new AnimatorCallback() {
        public void call(Animator animator) {
            view.setVisibility(View.GONE);
        }
    };
    private Context context;
    private LivePreviewContext updatedContext;
    /**
     * Package-private rather than private; the anonymous callbacks above read it when they run,
     * not when they are created.
     */
    View view;
    /**
     * Selects which control class the view is cast to in setFontFromAssets; numbers with no case
     * there get no font.
     */
    private int controlTypeId;
    /**
     * Shared holder of state colors and images; the color and drawable cases of
     * changeObjectProperty write into it and then rebuild the view's state lists from it.
     */
    private HBControlCommonDetails hbcontrolCommonDetails;

    protected ControlCommonUtils(Context context, View view, int controlTypeId,
            HBControlCommonDetails hbcontrolCommonDetails) {
        // Any exception is printed and swallowed. If the LivePreviewContext cast fails, the fields
        // assigned after it (view, controlTypeId, details) stay unset.
        try {
            this.context = context;
            updatedContext = (LivePreviewContext) context;
            this.view = view;
            this.controlTypeId = controlTypeId;
            this.hbcontrolCommonDetails = hbcontrolCommonDetails;
            // An image name takes priority; the color name is used only when no image name is set,
            // and it is wrapped in a ColorDrawable so both paths go through the Drawable overload
            // of setDrawableState.
            if (!TextUtils.isEmpty(this.hbcontrolCommonDetails.getStrNormalStateImage())) {
                setDrawableState(this.hbcontrolCommonDetails.getStrNormalStateImage());
            } else if (!TextUtils.isEmpty(this.hbcontrolCommonDetails.getNormalStateColorName())) {
                int color = ResourceUtils.parseColor(updatedContext, this.hbcontrolCommonDetails.getNormalStateColorName());
                setDrawableState(new ColorDrawable(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one restriction token into an InputFilter, or returns null when the token is empty,
     * unknown or malformed. A token is treated as a length limit if its upper-cased form contains
     * MAX_LENGTH anywhere. Any other token must exactly match a RestrctionsTypes constant name
     * after upper-casing; valueOf throws IllegalArgumentException for anything else, and the catch
     * below turns that into null.
     */
    private InputFilter applyRestriction(String restriction) {
        try {
            if (!TextUtils.isEmpty(restriction)) {
                if (restriction.toUpperCase().contains(ConfigTags.RestrctionsTypes.MAX_LENGTH.name())) {
                    String maxLength = ConfigValueParser.parseValue(restriction);
                    // isDigitsOnly rejects values such as "-5" or "1.5". A digit string too large
                    // for an int makes parseInt throw, which the outer catch turns into a null
                    // result.
                    if (!TextUtils.isEmpty(maxLength) && TextUtils.isDigitsOnly(maxLength)) {
                        return new InputFilter.LengthFilter(Integer.parseInt(maxLength));
                    }
                } else {
                    ConfigTags.RestrctionsTypes restrictionType = ConfigTags.RestrctionsTypes.valueOf(restriction.toUpperCase());
                    switch (restrictionType) {
                        case ALPHANUMERIC:
                            // Returning "" discards the whole inserted chunk if any one character
                            // fails, and returning null accepts the chunk unchanged. For example,
                            // pasting "ab1" into a CHARACTERS field inserts nothing at all, not
                            // "ab".
                            return new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                        int dstart, int dend) {
                                    for (int i = start; i < end; i++) {
                                        if (!Pattern.compile(ALPHA_NUMERIC).matcher(String.valueOf(source.charAt(i))).matches()) {
                                            return "";
                                        }
                                    }
                                    return null;
                                }
                            };
                        case CHARACTERS:
                            // Same all-or-nothing check as above, limited to ASCII letters.
                            return new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                        int dstart, int dend) {
                                    for (int i = start; i < end; i++) {
                                        if (!Pattern.compile(CHARACTERS).matcher(String.valueOf(source.charAt(i))).matches()) {
                                            return "";
                                        }
                                    }
                                    return null;
                                }
                            };
                        case NUMBERS:
                            // Same all-or-nothing check, limited to the digits 0 to 9.
                            return new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                        int dstart, int dend) {
                                    for (int i = start; i < end; i++) {
                                        if (!Pattern.compile(NUMERIC).matcher(String.valueOf(source.charAt(i))).matches()) {
                                            return "";
                                        }
                                    }
                                    return null;
                                }
                            };
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The name is first normalised by ResourceNameUtils and then resolved to a drawable id.
     * setBackground exists only from API 16, so older devices use the deprecated
     * setBackgroundDrawable. A failed lookup is logged and leaves the background unchanged.
     */
    @TargetApi(16)
    private void setBackgroundDrawable(String imageName) {
        try {
            if (view != null && !TextUtils.isEmpty(imageName)) {
                String resourceName = ResourceNameUtils.toResourceName(imageName);
                if (Build.VERSION.SDK_INT > 15) {
                    view.setBackground(context.getResources().getDrawable(
                            ResourceUtils.getDrawableId((LivePreviewContext) context, resourceName)));
                } else {
                    view.setBackgroundDrawable(context.getResources().getDrawable(
                            ResourceUtils.getDrawableId((LivePreviewContext) context, resourceName)));
                }
            }
        } catch (Exception e) {
            LogUtils.error(LOG + " setBackgroundDrawable ", e.getMessage());
        }
    }

    /**
     * Loads fontName + ".ttf" from the assets and retries with ".otf" if that throws; if both
     * fail, the outer catch logs the font as not found and nothing is applied. The typeface is
     * then applied through the control class chosen by controlTypeId. Type 30 receives the font
     * name instead, and control types with no case load the font but do not apply it.
     */
    private void setFontFromAssets(String fontName) {
        try {
            LivePreviewContext previewContext = (LivePreviewContext) this.context;
            Typeface typeface;
            // Try a TrueType font first, then fall back to OpenType
            try {
                typeface = Typeface.createFromAsset(previewContext.getAssets(), fontName + ".ttf");
            } catch (Exception e) {
                typeface = Typeface.createFromAsset(previewContext.getAssets(), fontName + ".otf");
            }
            switch (controlTypeId) {
                case 1:
                    ((HBBarcodeScanner) this.view).setTypeface(typeface);
                    break;
                case 2:
                    ((HBButton) this.view).setTypeface(typeface);
                    break;
                case 5:
                    ((HBCheckBox) this.view).setTypeface(typeface);
                    break;
                case 8:
                    ((HBDateTimePicker) this.view).setTypeface(typeface);
                    break;
                case 9:
                    ((HBEditText) this.view).setTypeface(typeface);
                    break;
                case 26:
                    ((HBRadioButton) this.view).setTypeface(typeface);
                    break;
                case 30:
                    ((HBSearchBar) this.view).setFontFromAssets(fontName);
                    break;
                case 33:
                    ((HBSpinnerControl) this.view).setTypeface(typeface);
                    break;
                case 34:
                    ((HBTextView) this.view).setTypeface(typeface);
                    break;
                case 35:
                    ((HBToggleButton) this.view).setTypeface(typeface);
                    break;
                case 44: {
                    // This control takes the font on its inner search text field, not on the view
                    // itself.
                    CITSearchBar searchBar = (CITSearchBar) this.view;
                    if (searchBar != null && searchBar.getSearchEdittext() != null) {
                        searchBar.getSearchEdittext().setTypeface(typeface);
                    }
                    break;
                }
                case 1118:
                    ((CITCustomDatePicker) this.view).setTypeface(typeface);
                    break;
                case 11133:
                    ((HBCustomPickerView) this.view).setTypeface(typeface);
                    break;
                case 111333:
                    ((HBMultipleSelectionPicker) this.view).setTypeface(typeface);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.error(LOG + hbcontrolCommonDetails.getControlIDText() + " ",
                    fontName + " Not Found " + e.getMessage());
        }
    }

    /**
     * A color name that cannot be parsed is logged, and the current background is kept.
     */
    private void setHbBackgroundColor(String colorName) {
        try {
            view.setBackgroundColor(ResourceUtils.parseColor((LivePreviewContext) context, colorName));
        } catch (Exception e) {
            LogUtils.error(LOG + " setHbBackgroundColor ", e.getMessage());
        }
    }

    // "0" shows the view, anything else hides it
    private void setVisibilityOptions(String hidden) {
        if (hidden.equalsIgnoreCase("0")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the animation settings as strings; only animationType and duration are read in the
     * body below.
     */
    public void addAnimation(String animationType, String duration, String direction, String delay,
            String startValue, String endValue) {
        if (!TextUtils.isEmpty(animationType)) {
            try {
                if (!TextUtils.isEmpty(duration)) {
                    Long.parseLong(duration);
                }
            } catch (Exception e) {}
            // valueOf throws IllegalArgumentException for a name that is not a TransitionType;
            // unlike a bad duration above, it is not caught here and reaches the caller.
            TransitionType.valueOf(animationType.toUpperCase());
            TransitionType viewAnimationType = TransitionType.HEIGHT;
            switch (viewAnimationType) {
                default:
                    break;
            }
        }
    }

    /**
     * Null or empty values are ignored for every key, so no case below ever receives null.
     * TOGGLE_VISIBILITY and PERFORM_CLICK do not read the value, but they still need a non-empty
     * one to run.
     */
    protected void changeObjectProperty(PropertyKey propertyType, String value) {
        if (!TextUtils.isEmpty(value)) {
            switch (propertyType) {
                case BUTTON_TYPE:
                    setButtonType(value);
                    break;
                case FONT:
                    if (!TextUtils.isEmpty(value)) {
                        setFontFromAssets(value);
                    }
                    break;
                case HIGHLIGHTED:
                    // Exactly "1", in any case, shows the pressed-state image; any other value
                    // restores the normal-state image.
                    if ("1".equalsIgnoreCase(value)) {
                        setDrawableState(hbcontrolCommonDetails.getPressedStateImage());
                        break;
                    }
                    setDrawableState(hbcontrolCommonDetails.getNormalStateImage());
                    break;
                case HIGHLIGHT_COLOR:
                    if (!TextUtils.isEmpty(value)) {
                        // The color becomes the pressed-state image in the details, and then the
                        // background is rebuilt from all stored states, so the new color appears
                        // only while the control is pressed.
                        ColorDrawable drawable = new ColorDrawable(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        hbcontrolCommonDetails.setPressedStateImage(drawable);
                        setDrawableState(hbcontrolCommonDetails.getDrawableState(context));
                    }
                    break;
                case RESTRICTIONS:
                    if (!TextUtils.isEmpty(value)) {
                        String[] restrictions;
                        // Entries are separated by "|||", with one filter per valid entry in the
                        // same order. For example, "NUMBERS|||MAX_LENGTH..." gives two filters.
                        if (value.contains("|||")) {
                            restrictions = StringHelper.split("|||", value);
                        } else {
                            restrictions = new String[]{value};
                        }
                        if (restrictions != null) {
                            int length = restrictions.length;
                            if (length != 0) {
                                ArrayList<InputFilter> filterList = new ArrayList<InputFilter>();
                                for (int i = 0; i < length; i++) {
                                    InputFilter filter = applyRestriction(restrictions[i]);
                                    if (filter != null) {
                                        filterList.add(filter);
                                    }
                                }
                                // setFilters replaces any filters already on the view. When no
                                // entry is valid the list is empty, and this clears all existing
                                // restrictions.
                                InputFilter[] filters = filterList.toArray(new InputFilter[filterList.size()]);
                                // Views that are not TextViews accept the key but get no filters.
                                if (TextView.class.isInstance(view)) {
                                    ((TextView) view).setFilters(filters);
                                }
                            }
                        }
                    }
                    break;
                case BACKGROUND:
                    setBackgroundDrawable(value);
                    break;
                case HIDDEN:
                    setVisibilityOptions(value);
                    break;
                case TEXT_COLOR:
                    if (!TextUtils.isEmpty(value)) {
                        // Normal color is always updated; highlighted and disabled colors are
                        // filled in only while still flagged empty. Example:
                        // HIGHLIGHTED_TEXT_COLOR red, then TEXT_COLOR blue, gives normal blue,
                        // highlighted red, and disabled blue unless a disabled color was set.
                        hbcontrolCommonDetails.setNormalTextColor(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        if (hbcontrolCommonDetails.isHighlightedColorEmpty()) {
                            hbcontrolCommonDetails.setHighlightedTextColor(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        }
                        if (hbcontrolCommonDetails.isDisabledColorEmpty()) {
                            hbcontrolCommonDetails.setDisabledTextColor(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        }
                        setColorState(hbcontrolCommonDetails.getColorState(context));
                    }
                    break;
                case BG_COLOR:
                    setHbBackgroundColor(value);
                    break;
                case DISABLED:
                    // setEnabled receives false only for "1", in any letter case. Any other value
                    // leaves the view enabled.
                    view.setEnabled(!value.equalsIgnoreCase("1"));
                    break;
                case TOGGLE_VISIBILITY:
                    // isShown is false if this view or any ancestor is not visible, or the view is
                    // not attached to a window. Such a view is made VISIBLE here, even if it
                    // already was and only its parent is hidden.
                    if (view.isShown()) {
                        setVisibilityOptions("1");
                        break;
                    }
                    setVisibilityOptions("0");
                    break;
                case PERFORM_CLICK:
                    if (view != null) {
                        view.performClick();
                    }
                    break;
                case ALPHA:
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            // Values such as "abc" make Float.valueOf throw NumberFormatException,
                            // which is logged below; numbers outside 0 to 1 are passed on
                            // unchanged.
                            setAlpha(Float.valueOf(value));
                        }
                        break;
                    } catch (Exception e) {
                        LogUtils.error("changeObjectProperty#setAlpha",
                                "Number Format Error( " + value + " ) " + e.getMessage());
                        break;
                    }
                case HIGHLIGHTED_TEXT_COLOR:
                    if (!TextUtils.isEmpty(value)) {
                        hbcontrolCommonDetails.setHighlightedTextColor(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        setColorState(hbcontrolCommonDetails.getColorState(context));
                        // Clearing the flag after storing the color stops a later TEXT_COLOR from
                        // overwriting this highlighted color.
                        hbcontrolCommonDetails.setHighlightedColorEmpty(false);
                    }
                    break;
                case DISABLED_TEXT_COLOR:
                    if (!TextUtils.isEmpty(value)) {
                        hbcontrolCommonDetails.setDisabledTextColor(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        setColorState(hbcontrolCommonDetails.getColorState(context));
                        // Same as the highlighted case: a later TEXT_COLOR no longer replaces this
                        // disabled color.
                        hbcontrolCommonDetails.setDisabledColorEmpty(false);
                    }
                    break;
                case DISABLED_IMAGE:
                    if (!TextUtils.isEmpty(value)) {
                        // The value is used as the resource name directly, without the
                        // ResourceNameUtils step that BACKGROUND applies. Exceptions from this
                        // lookup are not caught in this method.
                        Drawable drawable = context.getResources().getDrawable(
                                ResourceUtils.getDrawableId((LivePreviewContext) context, value));
                        hbcontrolCommonDetails.setSetDisabledStateImage(drawable);
                        setDrawableState(hbcontrolCommonDetails.getDrawableState(context));
                    }
                    break;
                case DISABLED_COLOR:
                    if (!TextUtils.isEmpty(value)) {
                        // A plain color is stored in the same disabled-state slot as
                        // DISABLED_IMAGE, so whichever of the two is set last wins.
                        ColorDrawable drawable = new ColorDrawable(ResourceUtils.parseColor((LivePreviewContext) context, value));
                        hbcontrolCommonDetails.setSetDisabledStateImage(drawable);
                        setDrawableState(hbcontrolCommonDetails.getDrawableState(context));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the control's events by its id text in the top screen's config, and its widget in
     * the top screen's widget map, or null if absent. If a LOAD entry exists and is itself a
     * LinkedHashMap, it is passed with the caller's list to the event handler's onLoadEvent.
     * Nothing happens when there is no activity or no top screen.
     */
    public void reloadView(HBBaseActivity activity, ICommonControlWork work, ArrayList<Object> list) {
        if (activity != null && activity.getTopScreen() != null) {
            LinkedHashMap<String, Object> events = activity.getTopScreen().getControlConfig()
                    .getEvents(work.getCommonHbControlDetails().getControlIDText());
            ControlWidget widget = activity.getTopScreen().getControlWidgets() != null
                    && activity.getTopScreen().getControlWidgets().containsKey(work.getCommonHbControlDetails().getControlIDText())
                    ? activity.getTopScreen().getControlWidgets().get(work.getCommonHbControlDetails().getControlIDText())
                    : null;
            if (events != null && LinkedHashMap.class.isInstance(events)) {
                LinkedHashMap<String, Object> eventMap = (LinkedHashMap) events;
                if (eventMap != null && eventMap.containsKey(EventType.LOAD.name())) {
                    LinkedHashMap loadEvent = (LinkedHashMap) eventMap.get(EventType.LOAD.name());
                    if (loadEvent != null && LinkedHashMap.class.isInstance(loadEvent)) {
                        LinkedHashMap loadActions = loadEvent;
                        activity.getTopScreen().getControlDetails().getEventHandler().onLoadEvent(widget, loadActions, list);
                    }
                }
            }
            // Removal happens even when no LOAD event was found. events is the live event map of
            // the control's config.
            if (events != null) {
                events.remove(EventType.LOAD.name());
            }
        }
    }

    /**
     * Takes the same kind of settings as addAnimation; only animationType and duration are read
     * below.
     */
    public void removeAnimation(String animationType, String duration, String direction, String delay,
            String endValue) {
        if (!TextUtils.isEmpty(animationType)) {
            try {
                if (!TextUtils.isEmpty(duration)) {
                    Long.parseLong(duration);
                }
            } catch (Exception e) {}
            // As in addAnimation, an unknown animation name makes valueOf throw to the caller.
            TransitionType.valueOf(animationType.toUpperCase());
            TransitionType viewAnimationType = TransitionType.HEIGHT;
            switch (viewAnimationType) {
                default:
                    break;
            }
        }
    }

    /**
     * ViewHelper from nineoldandroids sets alpha on older API levels as well. A null argument
     * fails while unboxing inside the try, and the exception is printed.
     */
    protected void setAlpha(Float alpha) {
        try {
            ViewHelper.setAlpha(view, alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper-cases the name and maps three button types to built-in image names, which then go
     * through setBackgroundDrawable; any other valid type leaves the background as it is. Unknown
     * names make valueOf throw, and that is logged.
     */
    public void setButtonType(String buttonType) {
        try {
            if (!TextUtils.isEmpty(buttonType)) {
                ButtonType type = ButtonType.valueOf(buttonType.toUpperCase());
                if (type != null) {
                    String imageName = "";
                    switch (type) {
                        case ADD_CONTACT:
                            imageName = "create_contact";
                            break;
                        case DETAIL_DISCLOSURE:
                            imageName = "detail_disclosure";
                            break;
                        case INFO_DARK:
                            imageName = "ic_menu_info_details";
                            break;
                        default:
                            break;
                    }
                    if (!TextUtils.isEmpty(imageName)) {
                        setBackgroundDrawable(imageName);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(LOG + " #setButtonType", e.getMessage());
        }
    }

    /**
     * Ignored for views that are not TextViews and for a null list. Along with the colors, the
     * text view is also marked clickable.
     */
    protected void setColorState(ColorStateList list) {
        if (this.view != null && list != null && TextView.class.isInstance(this.view)) {
            TextView textView = (TextView) this.view;
            textView.setTextColor(list);
            textView.setClickable(true);
        }
    }

    /**
     * Null drawables are ignored, so the current background stays. The API check matches the one
     * in setBackgroundDrawable.
     */
    protected void setDrawableState(Drawable drawable) {
        if (view != null && drawable != null) {
            if (Build.VERSION.SDK_INT > 15) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Resolves the name as given, without ResourceNameUtils. An id of 0 means no drawable matched,
     * and the background is then left unchanged.
     */
    public void setDrawableState(String imageName) {
        if (!TextUtils.isEmpty(imageName)) {
            int drawableId = ResourceUtils.getDrawableId(updatedContext, imageName);
            if (view != null && drawableId != 0) {
                setDrawableState(updatedContext.getResources().getDrawable(drawableId));
            }
        }
    }
}
