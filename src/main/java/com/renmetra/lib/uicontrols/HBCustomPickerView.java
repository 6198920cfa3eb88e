/*
 * A Button that opens an AlertDialog list from which one entry is chosen. The rows come either
 * from a list of map rows passed to setData(ArrayList) or from a numeric range that createData
 * builds from hbBounds and hbStep. seSpinnerData fills the parallel lists listDisplayText,
 * listDisplayIds, listCheckedStatus and tempList1 so that the same index describes the same entry
 * in each; it then calls setStatus to mark the default entry and setspinner to build the adapter
 * and dialog. showSpinner needs setspinner to have run first, because it shows alertd and uses
 * edtheadView. setData(String) turns a text or an id into a position, updates the button and
 * publishes a FormPayload, and getData returns the chosen id when hbIndex is set, otherwise the
 * display text.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.teldavo.resources.DrawableRes;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.FormPayload;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

public class HBCustomPickerView extends Button implements ICommonControlWork, IListCollectionControlWork {

    /**
     * Passed to AttributeHandler and ControlCommonUtils so that they can tell which kind of
     * control this is.
     */
    public static final int CONTROL_TYPE_ID = 11133;
    private static final String LOG = HBCustomPickerView.class.getName();
    /**
     * Attribute names read from the res-auto namespace in the constructor. HBKEYVALUE names the
     * row-map key whose value is displayed, and HBINDEX names the key whose value serves as the
     * entry id.
     */
    static final String HBSTEP = "hbStep";
    static final String HBBOUNDS = "hbBounds";
    static final String HB_LOCAL_DATASOURCEKEY = "hbLocalDataSourceKey";
    static final String HB_DATASOURCE_KEY = "hbDataSourceKey";
    static final String HBINDEX = "hbIndex";
    static final String HBDEFAULTNAME = "defaultName";
    static final String HBKEYVALUE = "setHbData";
    static final String HBDISPLAYKEY = "hbDisplayKey";
    static final String HBSPINNTITLE = "hbToolBarTitle";
    static final String HBPOSITIVEBTNTEXT = "setBtnPositiveText";
    static final String HBNEGATIVEBTNTEXT = "setBtnNegativeText";
    static final String HBNEUTRALBTNTEXT = "setBtnNeutralText";
    static final String HBDISABLESORTING = "disableSorting";
    static final String HB_FIRSTOPTION = "hbFirstOption";
    static final String HBRECEIVERCONTROLS = "hbReceiverControls";
    static final String HBSELECTEDIMAGE = "hbSelectedImg";
    static final String HBUNSELECTEDIMAGE = "hbUnselectedImg";
    static final String HBCUSTOMFONTNAME = "hbCustomFontName";
    static final String HBTEXTCOLOR = "hbTextColor";
    static final String HBBACKGROUNDCOLOR = "hbBackgroudColor";
    static final String CLEAR_BUTTON_TEXT = "setClearButtonText";
    static final String HBSEARCHENABLED = "isSearchEnabled";
    /**
     * Per instance, so each picker keeps its own key names. The constructor overwrites them from
     * hbData and hbIndex when bounds are configured.
     */
    private String BOUND_KEY = "bound_key";
    private String BOUND_VALUE = "bound_value";
    /**
     * Created anew by each setspinner call and null until the first one, which is why onResetClick
     * and setPositionAndBoolStatus check it before use.
     */
    SpinnAdapter adapter;
    /**
     * Search field inside the dialog layout. It is made visible and given the text watcher only
     * when search is enabled.
     */
    EditText edtheadView;
    /**
     * Raw rows, each of which must be a LinkedHashMap. In bounds mode createData replaces them
     * with generated maps.
     */
    ArrayList<Object> listdata;
    ListView listView;
    HBSpinnerControl.IPickerDoneListner pickerDoneListner;
    /**
     * Display text of the confirmed selection. The search watcher also appends the text of each
     * checked match to it, ending each with a comma.
     */
    String buttontext = "";
    /**
     * Ids gathered as comma-terminated text by the search watcher; setStatus appends the default
     * entry's id. The string is handed to SpinnAdapter in setspinner.
     */
    String selectedID = "";
    String selectionString = "";
    /**
     * Index of the first checked entry when the dialog opens, or -1 if none. The Cancel button
     * hands it to the adapter and then resets it.
     */
    int singleselpos = -1;
    /**
     * These three lists, together with tempList1, are kept parallel: index i refers to the same
     * entry in each. seSpinnerData builds them and setPositionAndBoolStatus rebuilds the check
     * flags.
     */
    ArrayList<String> listDisplayText = new ArrayList<String>();
    ArrayList<String> listDisplayIds = new ArrayList<String>();
    ArrayList<Boolean> listCheckedStatus = new ArrayList<Boolean>();
    /**
     * Subset of the display lists whose text matches the search field, kept in the same relative
     * order along with their ids and check flags.
     */
    ArrayList<String> listSearchText = new ArrayList<String>();
    ArrayList<String> listSearchID = new ArrayList<String>();
    ArrayList<Boolean> listSearchCheckedStatus = new ArrayList<Boolean>();
    /**
     * Index of the confirmed selection in the full lists, or -1 if none. getData reads the id or
     * the text at this index.
     */
    int selectedPosistion = -1;
    boolean searchListSet = false;
    private Context context;
    private ControlCommonUtils controlCommonUtils;
    private AttributeHandler clsAttributeHandler;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private String packageName = "http://schemas.android.com/apk/res-auto";
    /**
     * hbDefaultName split on commas by splitString. setStatus uses only its first element.
     */
    private String CountryName[];
    private String SpinnTitle;
    private AlertDialog.Builder alBuilder;
    private AlertDialog alertd;
    private String txtpositivebtn = "";
    private String txtnegativebtn = "";
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * hbBounds is expected in the form "start-end" and hbStep as an integer string (see
     * createData).
     */
    private String hbBounds, hbStep, hbDefaultName, hbdata, hbDisplayKey, hbFirstOption;
    private String hbDataSourceKey;
    private String hbLocalDataSourceKey;
    private String hbIndex, hbReceiverControls;
    private boolean isSearchEnabled, disableSorting;
    private String data;
    private String hbMultipleSelectionSessionKey;
    private ContextProvider updateContext;
    /**
     * Created lazily by getMapData and keyed by the control id text.
     */
    private LinkedHashMap<String, Object> mapData;
    private HBBaseActivity baseActivity;
    private int selectedImgID = DrawableRes.btn_radio_on_focused_holo_dark;
    private int unSelectedImgID = DrawableRes.btn_radio_off_focused_holo_dark;
    private Typeface fontType;
    private int hbTextColor = Color.BLACK;
    private int hbBackgroundColor = Color.WHITE;
    /**
     * When set together with isHbBoundEnable, the range is built immediately. setData(ArrayList)
     * also notifies the list item listener when this is set.
     */
    private boolean clickEventConfigured = false;
    private String clearButtonText = "";
    /**
     * Set by createData so that the next seSpinnerData call takes the bounds branch. setStatus
     * clears it again, which makes it last for one load only.
     */
    private boolean isBoundFlag = false;
    /**
     * When true, setData(ArrayList) opens the dialog as soon as the list is loaded.
     */
    private boolean wsCallOnClick = false;
    /**
     * Becomes true only when both hbBounds and hbStep were non-empty in the XML attributes.
     */
    private boolean isHbBoundEnable = false;
    private int selectedRowposition = -1;
    /**
     * Flag list kept parallel to listDisplayText and passed to SpinnAdapter alongside
     * listCheckedStatus.
     */
    private ArrayList<Boolean> tempList1 = new ArrayList<Boolean>();
    /**
     * On each change, filters listDisplayText by a case-insensitive substring match against the
     * search text and rebinds the adapter to the filtered lists. For example, with entries
     * "Apple", "Banana" and "Grape" and the search text "ap", "Apple" and "Grape" are kept along
     * with their ids and flags.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int searchLength = edtheadView.getText().length();
            // When the field has been cleared and an earlier filtered result exists with
            // searchListSet still true, the filtered lists are left untouched and simply rebound
            // below.
            if (searchLength == 0 && !listSearchCheckedStatus.isEmpty() && searchListSet) {
                searchListSet = true;
            } else {
                listSearchText.clear();
                listSearchCheckedStatus.clear();
                listSearchID.clear();
                int checkSearch = 0;
                for (String strSearchText : listDisplayText) {
                    // An entry shorter than the search text cannot contain it, so it is skipped.
                    // checkSearch still advances at the end of the loop, which keeps the index
                    // aligned with listDisplayIds and listCheckedStatus.
                    if (searchLength <= strSearchText.length()) {
                        if (!TextUtils.isEmpty(listDisplayText.get(checkSearch))) {
                            if (listDisplayText.get(checkSearch).toLowerCase().contains(edtheadView.getText().toString().toLowerCase())) {
                                listSearchText.add(listDisplayText.get(checkSearch));

                                listSearchID.add(listDisplayIds.get(checkSearch));
                                listSearchCheckedStatus.add(listCheckedStatus.get(checkSearch));
                                // While a search is active, each checked match is appended to
                                // buttontext and selectedID once. The contains check is a
                                // substring test on the joined string.
                                if (searchLength != 0 && listCheckedStatus.get(checkSearch)) {
                                    if (!buttontext.contains(listDisplayText.get(checkSearch))) {
                                        buttontext = buttontext + listDisplayText.get(checkSearch) + ",";
                                        searchListSet = false;

                                    }
                                }

                                if (searchLength != 0 && listCheckedStatus.get(checkSearch)) {
                                    if (!selectedID.contains(listDisplayIds.get(checkSearch))) {
                                        selectedID = selectedID + listDisplayIds.get(checkSearch) + ",";
                                        searchListSet = false;

                                    }
                                }

                            }
                        }

                    }
                    checkSearch = checkSearch + 1;
                }
            }
            // The adapter is set again and notified so that the list view redraws with the
            // filtered rows.
            adapter.refreshList(listSearchText, listSearchID, listSearchCheckedStatus);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Casts the context to ContextProvider without a check. No attributes are read, so every field
     * keeps its initial value.
     */
    public HBCustomPickerView(Context context) {
        super(context);
        this.context = context;
        this.updateContext = (ContextProvider) context;
    }

    /**
     * Reads every attribute into its field. If any step throws, the stack trace is printed and the
     * remaining attributes are skipped, so their fields keep their defaults.
     */
    public HBCustomPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.context = context;
            if (ContextProvider.class.isInstance(context)) {
                this.updateContext = (ContextProvider) context;
            }
            clsAttributeHandler = new AttributeHandler(context, attrs, packageName);
            String name = "";
            // The resource entry name is looked up only for a positive view id and a
            // ContextProvider context; otherwise an empty name goes to getControlCommonDetail.
            if (getId() > 0) {
                if (updateContext != null)
                    name = updateContext.getResources().getResourceEntryName(getId());
            }
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), name, CONTROL_TYPE_ID);
            String hbIndex = ResourceUtils.getStringAttribute(packageName, attrs, HBINDEX, updateContext);
            setHbIndex(hbIndex);
            String str = ResourceUtils.getStringAttribute(packageName, attrs, HBKEYVALUE, (ContextProvider) this.context);
            // A non-empty value is passed through getResolvedString, so the attribute may hold a
            // reference rather than a literal.
            str = !TextUtils.isEmpty(str) ? ResourceUtils.getResolvedString((ContextProvider) this.context, str) : str;
            setHbData(str);
            str = ResourceUtils.getStringAttribute(packageName, attrs, HBDISPLAYKEY, updateContext);

            str = !TextUtils.isEmpty(str) ? ResourceUtils.getResolvedString((ContextProvider) this.context, str) : str;
            setHbDisplayKey(str);
            // With no display key configured, the data key is used as the display key.
            if (TextUtils.isEmpty(getHbDisplayKey()))
                setHbDisplayKey(getHbData());
            hbDataSourceKey = ResourceUtils.getStringAttribute(packageName, attrs, HB_DATASOURCE_KEY, updateContext);
            hbLocalDataSourceKey = ResourceUtils.getStringAttribute(packageName, attrs, HB_LOCAL_DATASOURCEKEY, updateContext);
            // With no hbIndex attribute, the data key also serves as the id key, so getData then
            // returns the same field as the display text.
            if (TextUtils.isEmpty(this.hbIndex) && !TextUtils.isEmpty(hbdata)) {
                this.hbIndex = hbdata;
            }
            setHbReceiverControls(ResourceUtils.getStringAttribute(packageName, attrs, HBRECEIVERCONTROLS, updateContext));
            setDisableSorting(attrs.getAttributeBooleanValue(packageName, HBDISABLESORTING, false));
            setSearchEnabled(attrs.getAttributeBooleanValue(packageName, HBSEARCHENABLED, false));
            hbBounds = attrs.getAttributeValue(packageName, HBBOUNDS);
            hbStep = attrs.getAttributeValue(packageName, HBSTEP);
            // isHbBoundEnable is set to true later, only after both values are checked for null
            // and emptiness.
            if (TextUtils.isEmpty(hbBounds) || TextUtils.isEmpty(hbStep))
                isHbBoundEnable = false;
            str = ResourceUtils.getStringAttribute(packageName, attrs, HBSPINNTITLE, (ContextProvider) this.context);
            setSpinnTitle(!TextUtils.isEmpty(str) ? ResourceUtils.getResolvedString(updateContext, str) : "");
            setTxtpositivebtn(attrs.getAttributeValue(packageName, HBPOSITIVEBTNTEXT));
            setTxtnegativebtn(attrs.getAttributeValue(packageName, HBNEGATIVEBTNTEXT));
            setClearButtonText(ResourceUtils.getStringAttribute(packageName, attrs, CLEAR_BUTTON_TEXT, updateContext));
            str = ResourceUtils.getStringAttribute(packageName, attrs, HB_FIRSTOPTION, (ContextProvider) this.context);
            setHbFirstOption(!TextUtils.isEmpty(str) ? ResourceUtils.getResolvedString(updateContext, str) : "");
            String selectedImgID = ResourceUtils.getStringAttribute(packageName, attrs, HBSELECTEDIMAGE, updateContext);
            // The default radio images are looked up by resource name and replace the field's
            // DrawableRes defaults. A named attribute overrides each default in turn.
            this.selectedImgID = ResourceUtils.getDrawableId(updateContext, "btn_radio_on_focused_holo_dark");
            this.selectedImgID = TextUtils.isEmpty(selectedImgID) ? this.selectedImgID : ResourceUtils.getDrawableId(updateContext, selectedImgID);
            String unSelectedImgID = ResourceUtils.getStringAttribute(packageName, attrs, HBUNSELECTEDIMAGE, updateContext);
            this.unSelectedImgID = ResourceUtils.getDrawableId(updateContext, "btn_radio_off_focused_holo_dark");
            this.unSelectedImgID = TextUtils.isEmpty(unSelectedImgID) ? this.unSelectedImgID : ResourceUtils.getDrawableId(updateContext, unSelectedImgID);
            controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
            controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
            controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
            str = ResourceUtils.getStringAttribute(packageName, attrs, HBCUSTOMFONTNAME, updateContext);
            // ".ttf" is added when missing, so "Roboto" loads "Roboto.ttf" from the assets.
            fontType = TextUtils.isEmpty(str)
                    ? null
                    : Typeface.createFromAsset(context.getAssets(), (str.endsWith(".ttf") ? str : (str + ".ttf")));
            String hbTextColor = attrs.getAttributeValue(packageName, HBTEXTCOLOR);
            this.hbTextColor = TextUtils.isEmpty(hbTextColor)
                    ? this.hbTextColor
                    : ResourceUtils.parseColor(updateContext, hbTextColor);
            String hbBackgroundColor = attrs.getAttributeValue(packageName, HBBACKGROUNDCOLOR);
            this.hbBackgroundColor = TextUtils.isEmpty(hbBackgroundColor)
                    ? this.hbBackgroundColor
                    : ResourceUtils.parseColor(updateContext, hbBackgroundColor);
            if (hbBounds != null && hbStep != null) {
                if (!TextUtils.isEmpty(hbBounds) && !TextUtils.isEmpty(hbStep)) {
                    // In bounds mode the generated maps use the hbData and hbIndex names as their
                    // keys when those are set, and "bound_key"/"bound_value" otherwise. hbData and
                    // hbIndex are then set to the same names so that lookups through getHbData and
                    // getHbIndex match the generated maps. For example, with neither attribute
                    // set, hbData becomes "bound_key" and hbIndex becomes "bound_value".
                    BOUND_KEY = TextUtils.isEmpty(getHbData()) ? BOUND_KEY : getHbData();
                    BOUND_VALUE = TextUtils.isEmpty(getHbIndex()) ? BOUND_VALUE : getHbIndex();
                    setHbData(BOUND_KEY);
                    setHbIndex(BOUND_VALUE);
                    // Gives the common details the key that is actually in effect.
                    clsCommonHbControlDetails.setHbData(getHbData());
                    isHbBoundEnable = true;
                }
            }
            // Splits hbDefaultName, as set up to this point, into CountryName. The display lists
            // are still empty here.
            splitString(hbDefaultName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection, unchecks every entry, and shows hbFirstOption or an empty text. It
     * runs from setListItemControlListner, from the BOUNDS property change and from the Reset
     * button.
     */
    final void onResetClick() {
        try {
            buttontext = "";
            singleselpos = -1;
            selectionString = "";
            selectedPosistion = -1;
            if (adapter != null) {
                adapter.clearAll();
            }
            buttontext = hbFirstOption;
            if (listDisplayText != null && !listDisplayText.isEmpty()) {
                // Arrays.asList over a new Boolean array holds nulls, so the fill with false is
                // needed before any flag is read.
                listCheckedStatus = new ArrayList<Boolean>(Arrays.asList(new Boolean[listDisplayText.size()]));
                Collections.fill(listCheckedStatus, false);
            }
            setText(!TextUtils.isEmpty(getHbFirstOption()) ? getHbFirstOption() : "");
            // data takes the shown text, so later getData and showSpinner calls try to match it. A
            // first option such as "Select" matches only if some row has that text.
            data = String.valueOf(getText());
            if (adapter != null)
                adapter.refreshAdapter(listSearchText, listDisplayIds, listCheckedStatus, tempList1, isSearchEnabled(), this);
        } catch (Exception e) {
            Logger.error(LOG + "#onResetClick", e.getMessage());
        }

    }

    /**
     * In list mode, appends to the current lists; callers reset them first. Any element that is
     * not a LinkedHashMap aborts the load with an exception. After filling, setStatus marks the
     * default entry and setspinner rebuilds the dialog.
     */
    private void seSpinnerData(ArrayList<Object> listdata1) throws Exception {
        if (!isBoundFlag) {
            if (listdata1 != null) {
                for (Object object : listdata1) {
                    if (!LinkedHashMap.class.isInstance(object)) {
                        throw new Exception("Invalid collection data");
                    }
                    LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) object;
                    // A row without the data key contributes an empty display text.
                    listDisplayText.add(map.containsKey(getHbData()) ? String.valueOf(map.get(getHbData())) : "");
                    // Sorted as each text arrives, so its id goes in at the same index.
                    if (!disableSorting)
                        Collections.sort(listDisplayText);
                    // The id is inserted where its text ended up after sorting. For example, with
                    // ["Apple","Cherry"], adding "Banana" puts it at index 1 and its id at index
                    // 1, which pushes Cherry's id to index 2. indexOf returns the first equal
                    // text, so a duplicate text takes the earlier position.
                    int index = listDisplayText.indexOf(map.containsKey(getHbData()) ? String.valueOf(map.get(getHbData())) : "");
                    if (!TextUtils.isEmpty(getHbIndex()))
                        listDisplayIds.add(index, map.containsKey(getHbIndex()) ? String.valueOf(map.get(getHbIndex())) : null);
                    // Every new flag is false, so flag order does not depend on where the sort
                    // placed the text.
                    listCheckedStatus.add(false);
                    tempList1.add(false);
                }
            }
        } else {
            // Bounds mode: entries come from the generated key/value maps
            if (listdata != null) {
                listDisplayText = new ArrayList<String>();
                listDisplayIds = new ArrayList<String>();
                listCheckedStatus = new ArrayList<Boolean>();
                tempList1 = new ArrayList<Boolean>();
            }
            for (Object object : listdata) {
                if (!LinkedHashMap.class.isInstance(object)) {
                    throw new Exception("Invalid collection data");
                }
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) object;
                listDisplayText.add(map.containsKey(BOUND_VALUE) ? String.valueOf(map.get(BOUND_VALUE)) : "");
                listDisplayIds.add(map.containsKey(BOUND_KEY) ? String.valueOf(map.get(BOUND_KEY)) : null);
                listCheckedStatus.add(false);
                tempList1.add(false);
            }

        }

        // setStatus must run before setspinner so that the new adapter receives the default
        // checked flag.
        setStatus();
        setspinner();
    }

    /**
     * Makes index the only checked entry; for example, a size of 3 and an index of 1 give
     * [false,true,false]. selectedPosistion changes only when ids are available. An index outside
     * listDisplayText throws, and the callers' try blocks catch it.
     */
    private void setPositionAndBoolStatus(int index) {
        if (!TextUtils.isEmpty(getHbIndex()) && listDisplayIds != null && !listDisplayIds.isEmpty()) {
            selectedPosistion = index;
            selectionString = String.valueOf(index);
        }

        listCheckedStatus = new ArrayList<Boolean>(Arrays.asList(new Boolean[listDisplayText.size()]));
        Collections.fill(listCheckedStatus, false);
        listCheckedStatus.set(index, true);
        if (adapter != null)
            adapter.refreshAdapter(listSearchText, listDisplayIds, listCheckedStatus, tempList1, isSearchEnabled(), this);
    }

    /**
     * Returns the listdata element shown at the given display position. With sorting, the element
     * whose display text matches is used.
     */
    private Object findRowData(int position) {
        // Sorting reorders the display texts relative to listdata, so the row is found by matching
        // its text, and the first match wins for duplicate texts. With sorting disabled, the
        // display position is the listdata index.
        if (!disableSorting) {
            String text = listDisplayText.get(position);
            for (Object object : listdata) {
                LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) object;
                if (text.equals(map.containsKey(getHbData()) ? String.valueOf(map.get(getHbData())) : ""))
                    return map;
            }
        }
        // Also used when no row's text matches the display text.
        return listdata.get(position);
    }

    @Override
    public void addAnimation(String animationName, String animationType, String time, String loops, String rotate, String autoReverses) {

    }

    @Override
    public void changeObjectProperty(PropertyKey key, String value, String value2, ArrayList<Object> value3) {
        // VALUE selects from value2. BOUNDS rebuilds the range when a step is known, then
        // reapplies the default name and resets. The colour and alpha keys are delegated to
        // controlCommonUtils.
        switch (key) {
            case VALUE:
                String data = value2;
                setData(data, null);
                break;
            case BOUNDS:
                // An empty value2 leaves the bounds and the selection unchanged.
                if (!TextUtils.isEmpty(value2)) {
                    this.hbBounds = value2;
                    if (this.hbBounds != null && this.hbStep != null) {
                        if (!TextUtils.isEmpty(this.hbBounds) && !TextUtils.isEmpty(this.hbStep)) {
                            createData();
                        }
                    }
                    splitString(hbDefaultName);
                    onResetClick();
                }
                break;
            case ALPHA:
                controlCommonUtils.changeObjectProperty(key, value2);
                break;
            case TEXT_COLOR:
                controlCommonUtils.changeObjectProperty(key, value2);
                break;
            case RELOAD_VIEW:
                controlCommonUtils.reloadView(getBaseActivity(), this, value3);
                break;
            case HIGHLIGHTED_TEXT_COLOR:
                controlCommonUtils.changeObjectProperty(key, value2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one map per step from start to end inclusive; for example, "1-10" with step 3 gives
     * 1, 4, 7 and 10. isBoundFlag is set first so that seSpinnerData takes the bounds branch.
     * Missing values and parse errors are printed rather than thrown.
     */
    public void createData() {
        try {
            isBoundFlag = true;
            if (!TextUtils.isEmpty(hbBounds) && !TextUtils.isEmpty(hbStep)) {
                // Bounds are given as "start-end"; one entry per step
                String[] intervals = hbBounds.split("-");
                // Bounds without a "-" leave no second element, and the resulting exception is
                // caught below.
                int endinterval = Integer.parseInt(intervals[1]);
                int step = Integer.parseInt(hbStep);
                int startinterval = Integer.parseInt(intervals[0]);
                listdata = new ArrayList<Object>();
                while (startinterval <= endinterval) {
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put(BOUND_KEY, "" + startinterval);
                    map.put(BOUND_VALUE, "" + startinterval);
                    listdata.add(map);
                    startinterval = startinterval + step;
                }
                try {
                    seSpinnerData(listdata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                throw new Exception("Bounds or Step value is not assigned for PickerView");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HBBaseActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public View getChildAtForSelectedRow(int value) {
        return null;
    }

    public String getClearButtonText() {
        return clearButtonText;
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
     * Returns the entry at selectedPosistion: the id when hbIndex is set, otherwise the text.
     * Without a selection, it first tries to match data against the texts and then the ids,
     * selecting any match as a side effect, and reads again. Returns "" when nothing matches or an
     * error is logged.
     */
    @Override
    public String getData() {
        try {
            if (listCheckedStatus != null && listCheckedStatus.size() > 0 && selectedPosistion > -1) {
                if (!TextUtils.isEmpty(getHbIndex())) {
                    if (listDisplayIds != null && listDisplayIds.size() > 0)
                        return listDisplayIds.get(selectedPosistion);
                } else {
                    if (listDisplayText != null && listDisplayText.size() > 0)
                        return listDisplayText.get(selectedPosistion);
                }
            } else {
                // For example, data "Banana" found at index 1 selects index 1, and the second
                // check below returns the id at index 1 when hbIndex is set.
                if (!TextUtils.isEmpty(getHbData()) && !TextUtils.isEmpty(data)) {
                    if (listDisplayText != null && !listDisplayText.isEmpty() && listDisplayText.contains(data)) {
                        int index = listDisplayText.indexOf(data);
                        String text = "";
                        if (index != -1)
                            text = listDisplayText.get(index);
                        if (!TextUtils.isEmpty(text)) {
                            setHbDefaultName(text);
                            setPositionAndBoolStatus(index);
                        }
                    } else if (!TextUtils.isEmpty(getHbIndex()) && listDisplayIds != null && !listDisplayIds.isEmpty() && listDisplayIds.contains(data)) {
                        int index = listDisplayIds.indexOf(data);
                        String text = "";
                        if (index != -1)
                            text = listDisplayText.get(index);
                        if (!TextUtils.isEmpty(text)) {
                            setHbDefaultName(text);
                            setPositionAndBoolStatus(index);
                        }
                    }

                }

                if (listCheckedStatus != null && listCheckedStatus.size() > 0 && selectedPosistion > -1) {
                    if (!TextUtils.isEmpty(getHbIndex())) {
                        if (listDisplayIds != null && listDisplayIds.size() > 0)
                            return listDisplayIds.get(selectedPosistion);
                    } else {
                        if (listDisplayText != null && listDisplayText.size() > 0)
                            return listDisplayText.get(selectedPosistion);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(LOG + "#getData", e.getMessage());
        }
        return "";
    }

    @Override
    public Object getDataFromControl() {
        return getData();
    }

    public String getHbData() {
        return hbdata;
    }

    public String getHbDefaultName() {
        return hbDefaultName;
    }

    public String getHbDisplayKey() {
        return hbDisplayKey;
    }

    public String getHbFirstOption() {
        return hbFirstOption;
    }

    public String getHbIndex() {
        return hbIndex;
    }

    public String getHbLocalDataSourceKey() {
        return hbLocalDataSourceKey;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return hbMultipleSelectionSessionKey;
    }

    public String getHbReceiverControls() {
        return hbReceiverControls;
    }

    @Override
    public String getHbdataSourceKey() {
        return hbDataSourceKey;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position outside listdata or when no list is loaded.
        return listdata != null && position >= 0 && position < listdata.size() ? listdata.get(position) : null;
    }

    @Override
    public String getJSONData() {
        return null;
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listdata;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public HBListView.ListSelectionType getListSelectionType() {
        // The picker always reports single selection.
        return HBListView.ListSelectionType.SINGLE;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Each call writes the control id mapped to getData() and the id plus "selected_display_value"
     * mapped to the button text, so the map reflects the current state. Because getData can select
     * a matching entry, calling this can change the selection.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        mapData.put(getCommonHbControlDetails().getControlIDText() + "selected_display_value", String.valueOf(getText()));
        return mapData;
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return "";
    }

    @Override
    public int getPositionForViewCollections(View view) {
        return -1;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedRowposition;
    }

    public String getSelectionString() {
        return selectionString;
    }

    public String getSpinnTitle() {
        return SpinnTitle;
    }

    public String getTxtnegativebtn() {
        return txtnegativebtn;
    }

    public String getTxtpositivebtn() {
        return txtpositivebtn;
    }

    public boolean isClickEventConfigured() {
        return clickEventConfigured;
    }

    public boolean isDisableSorting() {
        return disableSorting;
    }

    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    public boolean isWsCallOnClick() {
        return wsCallOnClick;
    }

    @Override
    public void removeAnimation(String animationName, String animationType, String time, String loops, String rotate) {

    }

    @Override
    public void setBaseActivity(HBBaseActivity mActivity) {
        this.baseActivity = mActivity;
    }

    public void setClearButtonText(String clearButtonText) {
        this.clearButtonText = clearButtonText;
    }

    /**
     * Setting this to true while bounds are enabled builds the range immediately, rather than
     * waiting for showSpinner.
     */
    public void setClickEventConfigured(boolean clickEventConfigured) {
        this.clickEventConfigured = clickEventConfigured;
        if (isClickEventConfigured() && isHbBoundEnable) {
            createData();
        }
    }

    /**
     * Matches the value against the display texts first and the ids second, so a value that is
     * both resolves as a text. With receiver controls configured, the button text is left
     * unchanged. An unmatched value is shown verbatim and clears the selection. The map entry is
     * then updated and a payload is published to the top screen and its main fragment under the
     * control id.
     */
    @Override
    public void setData(String o, ControlDetails hbControlDetails) {
        try {
            data = o;
            boolean setValue = false;
            boolean isReceiverText = !TextUtils.isEmpty(getHbReceiverControls()) ? true : false;
            if (!TextUtils.isEmpty(getHbData())) {
                if (listDisplayText != null && !listDisplayText.isEmpty() && listDisplayText.contains(data)) {
                    int index = listDisplayText.indexOf(data);
                    String text = "";
                    if (index != -1)
                        text = listDisplayText.get(index);
                    if (!TextUtils.isEmpty(text)) {
                        if (!isReceiverText)
                            setText(text);
                        setHbDefaultName(text);
                        setPositionAndBoolStatus(index);
                    }
                    setValue = true;
                } else if (!TextUtils.isEmpty(getHbIndex()) && listDisplayIds != null && !listDisplayIds.isEmpty() && listDisplayIds.contains(data)) {
                    int index = listDisplayIds.indexOf(data);
                    String text = "";
                    if (index != -1)
                        text = listDisplayText.get(index);
                    if (!TextUtils.isEmpty(text)) {
                        if (!isReceiverText)
                            setText(text);
                        setHbDefaultName(text);
                        setPositionAndBoolStatus(index);
                    }
                    setValue = true;
                }

            }
            // For example, "Other" matches no entry: the button shows "Other", the position
            // becomes -1, and a later getData returns "".
            if (!setValue) {
                setHbDefaultName(data);
                setText(data);
                singleselpos = -1;
                selectionString = "";
                selectedPosistion = -1;
            }
            if (getMapData() == null)
                setMapData(new LinkedHashMap<String, Object>());
            // Stores the raw value; getMapData later overwrites this entry with the result of
            // getData().
            getMapData().put(getCommonHbControlDetails().getControlIDText(), data);
            // Hand the current value and list to the screen and its parent
            FormPayload payload = new FormPayload();
            if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
                payload.items = listdata;
                payload.text = getData();
                getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
                if (getBaseActivity().getTopScreen().getMainFragment() != null)
                    getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
            }
        } catch (Exception e) {
            Logger.error(LOG + "#setData", e.getMessage());
        }
    }

    /**
     * Loads a new row list. A list that MediaUtils.isSuccessResponse rejects is replaced by an
     * empty one, so the dialog is built empty. The lists are reset before seSpinnerData because
     * list mode appends.
     */
    @Override
    public void setData(ArrayList<Object> o) {
        try {
            listdata = o;

            if (!MediaUtils.isSuccessResponse(listdata))
                listdata = new ArrayList<Object>();

            if (listdata != null) {
                listDisplayText = new ArrayList<String>();
                listDisplayIds = new ArrayList<String>();
                listCheckedStatus = new ArrayList<Boolean>();
                tempList1 = new ArrayList<Boolean>();
            }

            seSpinnerData(listdata);
            // When the click event is configured, the listener is told once the rows are in place.
            // When wsCallOnClick is set, the dialog opens right away.
            if (isClickEventConfigured() && getListItemControlListner() != null)
                getListItemControlListner().onPickerClicked(this);
            if (isWsCallOnClick())
                showSpinner();

            FormPayload payload = new FormPayload();
            if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
                payload.items = listdata;
                payload.text = getData();
                getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
                if (getBaseActivity().getTopScreen().getMainFragment() != null)
                    getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDisableSorting(boolean disableSorting) {
        this.disableSorting = disableSorting;
    }

    public void setHbData(String hbdata) {
        this.hbdata = hbdata;
    }

    public void setHbDefaultName(String hbDefaultName) {
        this.hbDefaultName = hbDefaultName;
    }

    public void setHbDisplayKey(String hbDisplayKey) {
        this.hbDisplayKey = hbDisplayKey;
    }

    public void setHbFirstOption(String hbFirstOption) {
        this.hbFirstOption = hbFirstOption;
    }

    public void setHbIndex(String hbIndex) {

        this.hbIndex = hbIndex;
    }

    public void setHbLocalDataSourceKey(String hbLocalDataSourceKey) {
        this.hbLocalDataSourceKey = hbLocalDataSourceKey;
    }

    public void setHbReceiverControls(String hbReceiverControls) {
        this.hbReceiverControls = hbReceiverControls;
    }

    /**
     * Both lists are assigned by reference, so later changes made by the caller are seen here.
     */
    protected void setListCheckStatus(ArrayList<Boolean> listCheckedStatus,
                                      ArrayList<Boolean> listSearchCheckedStatus) {
        this.listCheckedStatus = listCheckedStatus;
        this.listSearchCheckedStatus = listSearchCheckedStatus;
    }

    protected void setListCheckedStatus(ArrayList<Boolean> listCheckedStatus) {
        this.listCheckedStatus = listCheckedStatus;
    }

    /**
     * Setting the listener also resets the selection to the first option.
     */
    @Override
    public void setListItemControlListner(
            IListItemControlCallback dataBinderListner) {
        this.listIListItemControlCallback = dataBinderListner;
        onResetClick();
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setPickerDoneListner(HBSpinnerControl.IPickerDoneListner pickerDoneListner) {
        this.pickerDoneListner = pickerDoneListner;
    }

    public void setSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    @Override
    public void setSelectView(int index) {

    }

    @Override
    public void setSelectViewByKey(String viewKey) {

    }

    @Override
    public void setSelectedPosition(int oldSelectedRowPosition) {
        this.selectedRowposition = oldSelectedRowPosition;
    }

    @Override
    public void setSelectedRowItemPosition(int mPosition) {
        this.selectedRowposition = mPosition;

    }

    public void setSelectionString(String selectionString) {
        this.selectionString = selectionString;
    }

    public void setSpinnTitle(String spinnTitle) {
        this.SpinnTitle = spinnTitle;
    }

    @Override
    public void setStateColors(String state, String r, String g, String b, String a) {

    }

    @Override
    public void setStateImages(String state, String imageName, String alignment, String contentModeFill, String aspectFit) {

    }

    /**
     * In list mode, checks the entry whose text equals CountryName[0] and appends that entry's id
     * to selectedID. In bounds mode it only clears isBoundFlag, which consumes the flag that
     * createData set.
     */
    public void setStatus() {
        if (!isBoundFlag) {
            if (CountryName != null && CountryName.length != 0 && CountryName[0] != null && !TextUtils.isEmpty(CountryName[0]) && listDisplayText.contains(CountryName[0])) {
                listCheckedStatus.set(listDisplayText.indexOf(CountryName[0]), true);
                tempList1.set((listDisplayText.indexOf(CountryName[0])), true);
                selectedID += listDisplayIds.get(listDisplayText.indexOf(CountryName[0]));
            }
        } else {
            isBoundFlag = false;
        }
    }

    /**
     * Any non-empty text also becomes hbDefaultName, so the default name follows the shown text;
     * setting an empty text leaves it unchanged.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (!TextUtils.isEmpty(text))
            setHbDefaultName(String.valueOf(text));
    }

    public void setTxtnegativebtn(String txtnegativebtn) {
        this.txtnegativebtn = txtnegativebtn;
    }

    public void setTxtpositivebtn(String txtpositivebtn) {
        this.txtpositivebtn = txtpositivebtn;
    }

    public void setWsCallOnClick(boolean wsCallOnClick) {
        this.wsCallOnClick = wsCallOnClick;
    }

    /**
     * Inflates the "alertlistcountry" layout and creates the adapter from the current lists,
     * passing image ids that are not positive as -1. It then builds, but does not show, a dialog
     * with OK and Cancel, plus Reset only when a first option exists.
     */
    @SuppressLint("InflateParams")
    public void setspinner() {
        View diloglayout = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(updateContext, "alertlistcountry"), null);
        adapter = new SpinnAdapter(context, listDisplayText, listDisplayIds, listCheckedStatus, tempList1, isSearchEnabled(), this, buttontext, selectedID, selectedImgID > 0 ? selectedImgID : -1, unSelectedImgID > 0 ? unSelectedImgID : -1, fontType, hbTextColor, hbBackgroundColor);
        listView = (ListView) diloglayout.findViewById(ResourceUtils.findIdResource(updateContext, "country_list"));
        listView.setAdapter(adapter);
        edtheadView = (EditText) diloglayout.findViewById(ResourceUtils.findIdResource(updateContext, "edt_search"));
        edtheadView.setVisibility(View.GONE);

        if (isSearchEnabled()) {
            edtheadView.setVisibility(View.VISIBLE);
            // Each call inflates a new field, so each field receives exactly one watcher.
            edtheadView.addTextChangedListener(mTextEditorWatcher);
        }
        alBuilder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(getSpinnTitle()))
            alBuilder.setTitle(getSpinnTitle());
        alBuilder.setView(diloglayout);

        alBuilder.setPositiveButton(!TextUtils.isEmpty(getTxtpositivebtn()) ? getTxtpositivebtn() : "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first checked entry becomes the selection. With nothing checked, the
                // position stays -1 and the text falls back to hbDefaultName.
                buttontext = getHbDefaultName();

                selectedPosistion = -1;
                if (listCheckedStatus.indexOf(true) != -1) {
                    selectedPosistion = listCheckedStatus.indexOf(true);
                    buttontext = listDisplayText.get(selectedPosistion);
                }
                dialog.dismiss();
                // The done listener receives one map: the selected row itself, since findRowData
                // returns the listdata element, with the control id mapped to the chosen text
                // written into it. When nothing is selected, a new map is used instead.
                if (!TextUtils.isEmpty(buttontext) && pickerDoneListner != null) {
                    ArrayList<Object> list = new ArrayList<Object>();
                    if (listdata != null && !listdata.isEmpty()) {
                        LinkedHashMap<String, Object> map = selectedPosistion > -1 ? (LinkedHashMap<String, Object>) findRowData(selectedPosistion) : null;
                        if (map == null)
                            map = new LinkedHashMap<String, Object>();
                        map.put(getCommonHbControlDetails().getControlIDText(), buttontext);

                        list.add(map);
                    }
                    // Action code 1 marks OK; the Reset button sends 2.
                    pickerDoneListner.onPickerDoneCallBack(HBCustomPickerView.this, list, true, selectedPosistion, buttontext, String.valueOf(selectedPosistion),
                            null, null, null, Integer.parseInt("1"), !TextUtils.isEmpty(getTxtpositivebtn()) ? getTxtpositivebtn() : "OK");
                }
                // Passing the chosen text back through setData resolves its position again and
                // publishes the payload.
                setData(buttontext, null);

                selectionString = "";
                singleselpos = -1;
                dialog.dismiss();
            }
        });
        alBuilder.setNegativeButton(!TextUtils.isEmpty(getTxtnegativebtn()) ? getTxtnegativebtn() : "Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the position that was checked when the dialog opened to
                // adapter.updateselectionlist as a string, "-1" if none, then clears it.
                selectionString = singleselpos + "";
                adapter.updateselectionlist(selectionString);
                selectionString = "";
                singleselpos = -1;
                dialog.dismiss();
            }
        });

        // The Reset button appears only when a first option is configured, since resetting
        // displays that option.
        if (!TextUtils.isEmpty(getHbFirstOption())) {
            alBuilder.setNeutralButton(!TextUtils.isEmpty(getClearButtonText()) ? getClearButtonText() : "Reset", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onResetClick();
                    // The done listener, when set, is told of the reset.
                    if (pickerDoneListner != null)
                        pickerDoneListner.onPickerDoneCallBack(HBCustomPickerView.this, null, true, -1, buttontext, String.valueOf(-1),
                            null, null, null, Integer.parseInt("2"), !TextUtils.isEmpty(getClearButtonText()) ? getClearButtonText() : "Reset");
                    dialog.dismiss();
                }
            });
        }
        alertd = alBuilder.create();
    }

    /**
     * Builds the range first when bounds are enabled and no click event is configured, then
     * reapplies data so the checked flags match the shown value. The dialog opens only when
     * entries exist, scrolled to the first checked entry or to the top.
     */
    public void showSpinner() {
        if (!isClickEventConfigured() && isHbBoundEnable) {
            createData();
        }
        if (!TextUtils.isEmpty(data))
            setData(data, null);
        if (listCheckedStatus != null && !listCheckedStatus.isEmpty()) {
            int size = listCheckedStatus.size();
            for (int index = 0; index < size; index++) {
                if (listCheckedStatus.get(index)) {
                    singleselpos = index;
                    break;
                }
            }
            // Clearing the search text fires the watcher, which rebinds the adapter to the full
            // set of matches.
            if (isSearchEnabled)
                edtheadView.setText("");
            alertd.show();
            if (listView != null)
                listView.setSelection(singleselpos > -1 ? singleselpos : 0);
        }
    }

    /**
     * In list mode, splits on commas and the spaces around them. More than one name logs an error,
     * keeps and shows the first, and blanks the rest; for example, "India , Nepal" shows "India"
     * and leaves ["India",""]. In bounds mode it only shows hbDefaultName.
     */
    public void splitString(String strA) {

        if (!isBoundFlag) {
            // The sized array stays only when strA is empty. Its elements are then null, so
            // setStatus marks nothing.
            CountryName = new String[listDisplayText.size()];
            if (!TextUtils.isEmpty(strA))
                CountryName = strA.split("\\s*,\\s*");

            if (CountryName.length > 1) {
                Logger.error(LOG + "#splitString", "Default Name Can't have more than one field");
                setHbDefaultName(CountryName[0]);
                setText(hbDefaultName);
                for (int index = 1; index < CountryName.length; index++) {
                    CountryName[index] = "";
                }
            }
        } else {
            setText(hbDefaultName);
        }
    }

    @Override
    public void updateListData(ArrayList<Object> customData) {

    }

    /**
     * Records the given position as the selection string.
     */
    protected void updateLists(int position) {
        selectionString = String.valueOf(position);
    }
}
