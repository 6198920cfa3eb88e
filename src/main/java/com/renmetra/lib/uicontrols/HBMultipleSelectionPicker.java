/*
 * A Button that opens an AlertDialog of checkable rows and shows the chosen display texts on
 * itself as a comma-joined label. The two-argument constructor reads namespaced XML attributes
 * that set the row keys, titles, images, colours, font and an optional numeric range. Rows come
 * either from setData(ArrayList) or from createData, which generates numbers from the range;
 * setSpinnerData turns them into the parallel lists listDisplayText and listDisplayIds plus the
 * id-to-checked map mapStatus, then setspinner builds the dialog. showSpinner needs that dialog:
 * it turns the current button text back into a selection through setData(String) and then shows
 * it. The positive button reads mapDataStatus, rebuilds the label, ids and positions, notifies
 * pickerDoneListner and sends the label back through setData(String).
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
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Widget for multiple selectable picker
 */
public class HBMultipleSelectionPicker extends Button implements ICommonControlWork, IListCollectionControlWork {

	/**
	 * Notified by the dialog's positive button with callback type 1, and only when some label text
	 * was produced; the neutral reset button notifies it with type 2.
	 */
	HBSpinnerControl.IPickerDoneListner pickerDoneListner;

	/**
	 * Told onPickerClicked before the dialog opens; setListItemControlListner also resets the
	 * selection when it stores it.
	 */
	private IListItemControlCallback listIListItemControlCallback;

	static final String LOG = HBMultipleSelectionPicker.class.getName();

	/**
	 * Label text gathered for the current selection and passed to each adapter; onResetClick sets
	 * it to hbFirstOption.
	 */
	String buttontext = "";

	/**
	 * Comma-joined ids of the checked rows, each followed by a comma, with SELECT_ALL_KEY_ID added
	 * when every real row is chosen; showSpinner and the positive button rebuild it, while
	 * setStatus appends to it.
	 */
	String selectedID = "";

	/**
	 * Holds the count given to updateLists as a decimal string, e.g. 3 becomes "3"; the positive
	 * button clears it.
	 */
	String selectionString = "";

	/**
	 * Flag check for field select all or not
	 */
	private boolean requireAllOptionSelection;

	/**
	 * When true, setspinner shows the search box and attaches mTextEditorWatcher.
	 */
	private boolean isSearchEnabled;

	/**
	 * Search box from the inflated dialog layout; stays null until setspinner runs.
	 */
	EditText edtheadView;

	/*constants*/
	protected static final String SELECT_ALL_KEY_ID = "###@@@SELECT_ALLID@@@###";

	/**
	 * Positive and negative button labels; an empty value makes the dialog use "OK" or "Cancel".
	 */
	private String txtpositivebtn = "";

	private String txtnegativebtn = "";

	private AlertDialog.Builder alBuilder;

	/**
	 * Dialog title, applied only when non-empty.
	 */
	private String SpinnTitle;

	/**
	 * Default check images; the constructor replaces both with ids looked up by name and with any
	 * image attributes given, and setspinner passes a value of zero or below to the adapter as -1.
	 */
	int selectedImgID = DrawableRes.btn_check_on_focused_holo_light;

	int unSelectedImgID = DrawableRes.btn_check_off_focused_holo_light;

	/**
	 * Row colours for the adapter; the constructor overrides them when the colour attributes are
	 * present.
	 */
	int hbTextColor = Color.BLACK;

	int hbBackgroundColor = Color.WHITE;

	/**
	 * When true, loading data or setting this flag opens the dialog at once instead of installing
	 * clickListner.
	 */
	private boolean clickEventConfigured = false;

	/**
	 * Label of the neutral reset button, which falls back to "Reset".
	 */
	private String clearButtonText = "";

	/**
	 * Created on first use by getMapData, which refreshes its two entries on every call.
	 */
	private LinkedHashMap<String, Object> mapData;

	/*methods*/

	private android.view.View.OnClickListener clickListner = new android.view.View.OnClickListener() {
		// Tells the item callback first, so it can react before showSpinner rebuilds the selection
		// and shows the dialog.
		@Override
		public void onClick(android.view.View v) {
			if(getListItemControlListner()!= null) {
				getListItemControlListner().onPickerClicked(HBMultipleSelectionPicker.this);
			}
			showSpinner();
		}
	};

	/**
	 * Stored by setSelectedPosition and setSelectedRowItemPosition; it is kept separately from
	 * selectedPosistion, which the dialog reads.
	 */
	private int selectedRowposition = -1;

	/**
	 * Type code passed to AttributeHandler and ControlCommonUtils to identify this control kind.
	 */
	public static final int CONTROL_TYPE_ID = 111333;

	/**
	 * List data to be set to adapter
	 */
	ArrayList<Object> listdata;

	/**
	 * Supplies the top screen for state registration in setData(ArrayList) and for RELOAD_VIEW.
	 */
	private HBBaseActivity baseActivity;

	/*define data object for display text to be shown on control level*/
	ArrayList<String> listDisplayText = new ArrayList<String>();

	/*define data object for display Ids to be shown on control level*/
	ArrayList<String> listDisplayIds = new ArrayList<String>();

	/**
	 * Filtered texts and ids built by the search watcher; the two stay index-aligned in the same
	 * way as the display lists.
	 */
	ArrayList<String> listSearchText = new ArrayList<String>();

	ArrayList<String> listSearchID = new ArrayList<String>();

	/**
	 * onResetClick sets this back to -1; when it is above -1, the positive button uses it to pick
	 * the listdata row it sends to the listener.
	 */
	int selectedPosistion = -1;

	/**
	 * Parallel selection arrays, one slot per selected value, with positions kept as strings;
	 * setData(String) and the positive button fill them and onResetClick sets them to null.
	 */
	String[] selectedItemValues = null;

	String[] selectedItemIds = null;

	String[] selectedItemPosition = null;

	/**
	 * Created by setspinner and shown by showSpinner, so showSpinner needs setspinner to have run
	 * first.
	 */
	private AlertDialog alertd;

	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;

	private ControlCommonUtils controlCommonUtils;

	/**
	 * When non-empty, setData(String) stops writing the joined text onto the button.
	 */
	private String hbReceiverControls;

	private boolean disableSorting;

	/**
	 * Row key whose value becomes each row's id; when it is empty, listDisplayIds stays empty and
	 * mapStatus uses index keys.
	 */
	private String hbIndex;

	/**
	 * Falls back to hbdata in the constructor when no display key attribute is given.
	 */
	private String hbDisplayKey;

	/**
	 * Last non-empty text shown on the button (kept by the setText override); splitString splits
	 * it into CountryName to preselect rows.
	 */
	private String hbDefaultName;

	/**
	 * Placeholder shown when nothing is selected; a non-empty value also adds the neutral reset
	 * button to the dialog.
	 */
	private String hbFirstOption;

	/**
	 * Text of the extra row 0 added when select-all is enabled; the constructor defaults it to
	 * "Select All".
	 */
	private String hbAlloptionTitle;

	private String hbMultipleSelectionSessionKey;


	/**
	 * Row key whose value is the display text; setData(String) does nothing with the value unless
	 * this is non-empty.
	 */
	private String hbdata;

	/**
	 * Range text split on '-'; createData parses only the second piece, as the last value.
	 */
	private String hbBounds;

	/**
	 * Increment parsed as an int by createData; it is also the first generated value.
	 */
	private String hbStep;

	private String hbLocalDataSourceKey;
	/**
	 * Last value string passed to setData(String); showSpinner replaces it with the button text
	 * before reusing it.
	 */
	private String data;

	/**
	 * hbDefaultName split on commas, used by setStatus to check rows by display text.
	 */
	private String[] CountryName;

	/**
	 * Map from row id (or index string) to checked state; each adapter receives it.
	 */
	HashMap<String, Boolean> mapStatus;

	/**
	 * Map whose true entries the positive button turns into the selection; setStatus and
	 * setMapDataStatus assign it.
	 */
	HashMap<String, Boolean> mapDataStatus;

	Typeface fontType;

	/**
	 * Local attribute names, each looked up under packageName in the constructor.
	 */
	static final String HB_FIRSTOPTION = "hbFirstOption";

	static final String HBSPINNTITLE = "hbToolBarTitle";

	static final String HBPOSITIVEBTNTEXT = "setBtnPositiveText";

	static final String HBNEGATIVEBTNTEXT = "setBtnNegativeText";

	static final String HBNEUTRALBTNTEXT = "setBtnNeutralText";

	static final String CLEAR_BUTTON_TEXT = "setClearButtonText";

	static final String HBBOUNDS = "hbBounds";

	static final String HBSTEP = "hbStep";

	static final String HBTEXTCOLOR = "hbTextColor";

	static final String HBBACKGROUNDCOLOR = "hbBackgroudColor";

	static final String HB_DATASOURCE_KEY = "hbDataSourceKey";

	static final String HB_LOCAL_DATASOURCEKEY = "hbLocalDataSourceKey";

	static final String HBSEARCHENABLED = "isSearchEnabled";

	static final String HBDISPLAYKEY = "hbDisplayKey";

	static final String HBSELECTALL = "requireAllOptionSelection";

	static final String HBCUSTOMFONTNAME = "hbCustomFontName";

	static final String HBDEFAULTNAME = "defaultName";

	static final String HBDISABLESORTING = "disableSorting";

	static final String HBALLOPTIONTITLE = "hbAlloptionTitle";

	static final String HBRECEIVERCONTROLS = "hbReceiverControls";

	static final String HBKEYVALUE = "setHbData";

	static final String HBINDEX = "hbIndex";

	static final String HBSELECTEDIMAGE = "hbSelectedImg";

	static final String HBUNSELECTEDIMAGE = "hbUnselectedImg";

	ListView listView;

	/**
	 * XML namespace used for every custom attribute lookup in the constructor.
	 */
	private String packageName = "http://schemas.android.com/apk/res-auto";

	private String hbDataSourceKey;

	/**
	 * Keys for rows made by createData, which stores the same number under both; bounds mode can
	 * replace them with hbdata and hbIndex.
	 */
	private String BOUND_KEY = "bound_key";
	private String BOUND_VALUE = "bound_value";

	Context context;
	/**
	 * Resource lookups go through this; the one-argument constructor casts the context without
	 * checking, and the two-argument one assigns it only when the context is a ContextProvider.
	 */
	private ContextProvider updateContext;

	//define public constructor
	public HBMultipleSelectionPicker(Context context) {
		// Reads no attributes, so clsAttributeHandler, clsCommonHbControlDetails and
		// controlCommonUtils stay null.
		super(context);
		this.context = context;
		this.updateContext = (ContextProvider) context;
	}

	public HBMultipleSelectionPicker(final Context baseContext, AttributeSet atrAttributeSet) {
		super(baseContext, atrAttributeSet);
		// The whole setup shares one try, so an exception prints its stack trace and leaves every
		// later attribute at its default.
		try {
			this.context = baseContext;
			if (ContextProvider.class.isInstance(baseContext))
				this.updateContext = (ContextProvider) baseContext;
			this.clsAttributeHandler = new AttributeHandler(this.context, atrAttributeSet, this.packageName);
			String idname = "";
			// The resource entry name is looked up only for a positive view id and a
			// ContextProvider context; otherwise an empty name is passed on.
			if (this.getId() > 0)
				if (this.updateContext != null)
					idname = this.updateContext.getResources().getResourceEntryName(this.getId());
			this.clsCommonHbControlDetails = this.clsAttributeHandler
					.getControlCommonDetail(this.getId(), idname, CONTROL_TYPE_ID);

			// Attribute values go through ResourceUtils first; non-empty data keys are then passed
			// through getResolvedString.
			setHbIndex(ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBINDEX, updateContext));// get hb_index of arraydata
			String _hbKey = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBKEYVALUE, updateContext);
			setHbData(!TextUtils.isEmpty(_hbKey) ? ResourceUtils.getResolvedString(updateContext, _hbKey) : _hbKey);
			/* get flag for select all for MS */
			this.setSelectAll(atrAttributeSet.getAttributeBooleanValue(this.packageName, HBSELECTALL, false));
			this.hbDataSourceKey = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HB_DATASOURCE_KEY,
					updateContext);// get datasource collection key
			hbLocalDataSourceKey = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HB_LOCAL_DATASOURCEKEY,
					updateContext);
			// These raw attribute values are used only when no value was resolved a few lines above.
			if (TextUtils.isEmpty(getHbIndex()))
				setHbIndex(atrAttributeSet.getAttributeValue(this.packageName,HBINDEX));// get hb_index of arraydata
			// Raw attribute text is the fallback for the data key as well.
			if (TextUtils.isEmpty(getHbData()))
				setHbData(atrAttributeSet.getAttributeValue(this.packageName,HBKEYVALUE));// get hb_key value of arraydata for display on Button

			// With no id key, ids are read from the display key, e.g. hbData "name" makes each
			// row's id its "name" value, so display texts and ids match.
			if (TextUtils.isEmpty(getHbIndex()) && !TextUtils.isEmpty(hbdata))    // Check Id not empty
				hbIndex = hbdata;

			String _hbDisplayKey = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBDISPLAYKEY, updateContext);// get key of display value
			setHbDisplayKey(!TextUtils.isEmpty(_hbDisplayKey) ? ResourceUtils.getResolvedString(updateContext, _hbDisplayKey) : _hbDisplayKey);
			// An empty display key falls back to the data key.
			if (TextUtils.isEmpty(getHbDisplayKey())) //  Check display key not empty
				this.setHbDisplayKey(getHbData());// if display key empty then get display key from value
			this.setHbReceiverControls(ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBRECEIVERCONTROLS, updateContext));// get receiver control ids values
			this.setDisableSorting(atrAttributeSet.getAttributeBooleanValue(this.packageName, HBDISABLESORTING, false));//Disable the sorting(A-Z)
			this.setSearchEnabled(atrAttributeSet.getAttributeBooleanValue(this.packageName, HBSEARCHENABLED, false));
			// Retrieve Bounds attributes
			hbBounds = atrAttributeSet.getAttributeValue(packageName, HBBOUNDS);
			// Bounds and step are read raw, with no resource resolution.
			hbStep = atrAttributeSet.getAttributeValue(packageName, HBSTEP);
			this.setSpinnTitle(atrAttributeSet.getAttributeValue(this.packageName, HBSPINNTITLE));    // set Spinner Title
			this.setTxtpositivebtn(atrAttributeSet.getAttributeValue(this.packageName, HBPOSITIVEBTNTEXT));    // set Positive Button's Title
			this.setTxtnegativebtn(atrAttributeSet.getAttributeValue(this.packageName, HBNEGATIVEBTNTEXT));    // set Negative Button's Title
			this.setClearButtonText(ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, CLEAR_BUTTON_TEXT, updateContext));    // set Neutral Button's Title
			String txt_FirstOption = atrAttributeSet.getAttributeValue(this.packageName, HB_FIRSTOPTION);    // get first option name for default value in button 
			// The first-option text is resolved before it is stored, so it can name a string
			// resource.
			txt_FirstOption = ResourceUtils.getResolvedString(updateContext, txt_FirstOption);
			this.setHbFirstOption(txt_FirstOption);
			String selectImage = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBSELECTEDIMAGE, updateContext);// get selected image from styles.xml/ dymanic
			// The default image is looked up by name; a given attribute replaces it, and otherwise
			// the looked-up default stays.
			this.selectedImgID = ResourceUtils.getDrawableId(updateContext, "btn_check_on_focused_holo_light");// set default selected image
			selectedImgID = TextUtils.isEmpty(selectImage) ? selectedImgID : ResourceUtils.getDrawableId(updateContext, selectImage);
			String str_hbAlloptionTitle = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBALLOPTIONTITLE, updateContext);// set selected All option title
			str_hbAlloptionTitle = ResourceUtils.getResolvedString(updateContext, str_hbAlloptionTitle);
			this.setHbAlloptionTitle(TextUtils.isEmpty(str_hbAlloptionTitle) ? "Select All" : str_hbAlloptionTitle);
			selectImage = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBUNSELECTEDIMAGE, updateContext);// set unselected image from styles/xml/dynamic
			this.unSelectedImgID = ResourceUtils.getDrawableId(updateContext, "btn_check_off_focused_holo_light");// set default unselected Image
			unSelectedImgID = TextUtils.isEmpty(selectImage) ? unSelectedImgID : ResourceUtils.getDrawableId(updateContext, selectImage);

			// Common alpha and font path from the shared details are applied through
			// ControlCommonUtils.
			this.controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, this.clsCommonHbControlDetails);
			this.controlCommonUtils.setAlpha(this.clsCommonHbControlDetails.getHbAlpha());
			this.controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
			String hbCustomFontName = ResourceUtils.getStringAttribute(this.packageName, atrAttributeSet, HBCUSTOMFONTNAME, updateContext);
			// A missing ".ttf" suffix is added, e.g. "myfont" loads asset "myfont.ttf"; with no
			// attribute fontType stays null.
			fontType = TextUtils.isEmpty(hbCustomFontName) ? null : Typeface.createFromAsset(this.context.getAssets(),
					!hbCustomFontName.endsWith(".ttf") ? hbCustomFontName + ".ttf" : hbCustomFontName);
			String provisionSelectTextColor = atrAttributeSet.getAttributeValue(this.packageName, HBTEXTCOLOR);
			// Colours are parsed only when their attribute is non-empty; otherwise the black text
			// and white background defaults remain.
			hbTextColor = !TextUtils.isEmpty(provisionSelectTextColor) ? ResourceUtils.parseColor(updateContext, provisionSelectTextColor) : hbTextColor;
			String provisionSelectBgColor = atrAttributeSet.getAttributeValue(this.packageName, HBBACKGROUNDCOLOR);
			hbBackgroundColor = !TextUtils.isEmpty(provisionSelectBgColor) ? ResourceUtils.parseColor(updateContext, provisionSelectBgColor)
					: hbBackgroundColor;
			// Bounds mode needs both bounds and step to be non-empty.
			if (hbBounds != null && hbStep != null && !TextUtils.isEmpty(hbBounds) && !TextUtils.isEmpty(hbStep)) {
				// BOUND_KEY and BOUND_VALUE belong to this instance, so only this picker's row keys
				// change here. hbdata and hbIndex then become those keys.
				BOUND_KEY = TextUtils.isEmpty(getHbData()) ? BOUND_KEY : getHbData();
				BOUND_VALUE = TextUtils.isEmpty(getHbIndex()) ? BOUND_VALUE : getHbIndex();
				this.setHbData(BOUND_KEY);
				this.setHbIndex(BOUND_VALUE);
				this.clsCommonHbControlDetails.setHbData(getHbData());
				// Lets showSpinner regenerate the numeric rows each time it opens the dialog.
				isHbBoundEnable = true;
			}
			// hbDefaultName holds any non-empty text that reached the setText override, so
			// matching rows can be preselected later by setStatus.
			splitString(hbDefaultName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The initializer runs before the constructor body, so the constructor's assignment of true is
	 * not overwritten.
	 */
	private boolean isHbBoundEnable = false;

	/**
	 * Clears the selection arrays and shows the placeholder; because the setText override skips
	 * empty text, resetting to "" leaves hbDefaultName unchanged.
	 */
	final void onResetClick() {
		try {
			buttontext = "";
			selectionString = "";
			selectedPosistion = -1;
			selectedItemPosition = null;
			selectedItemValues = null;
			selectedItemIds = null;
			buttontext =  hbFirstOption;

			this.setText(!TextUtils.isEmpty(getHbFirstOption()) ? getHbFirstOption() : "");

		} catch (Exception e) {
			Logger.error(LOG + "#onResetClick",e.getMessage());
		}
	}

	/**
	 * Rebuilds the display lists and mapStatus from the rows, then calls setStatus and setspinner,
	 * so each data load replaces the dialog.
	 */
	private void setSpinnerData(ArrayList<Object> objects) throws Exception {
		mapStatus = new HashMap<String, Boolean>();
		// isBoundFlag is true only while createData runs this; setStatus then clears it.
		if (!isBoundFlag) { //When hb_bounds not applied
			listDisplayText = new ArrayList<String>();
			listDisplayIds = new ArrayList<String>();
			mapStatus = new HashMap<String, Boolean>();
			if (objects != null) {
				int index = -1;
				for (Object object : objects) {
					// A non-map row throws and aborts the build partway, leaving the lists partly
					// filled and the dialog not rebuilt.
					if (!LinkedHashMap.class.isInstance(object))
						throw new Exception("Invalid collection data");

					LinkedHashMap<String, Object> row = (LinkedHashMap<String, Object>) object;
					listDisplayText.add(row.containsKey(this.getHbData()) ? String.valueOf(row.get(this.getHbData())) : "");
					// Sorting the whole list after each add keeps it ordered, so the new text sits
					// at its sorted place.
					if (!disableSorting)
						Collections.sort(listDisplayText);
					// The text was just sorted into place, so its index is where the matching id
					// must be inserted to keep listDisplayIds aligned with listDisplayText.
					// Example: after "B", adding "A" sorts to ["A","B"], index 0, and the id goes
					// in at 0. With sorting, duplicate texts resolve to the first match; without
					// sorting, the text was appended, so its index is the last one.
					index = disableSorting ? listDisplayText.size() - 1
							: listDisplayText.indexOf(row.containsKey(this.getHbData()) ? String.valueOf(row.get(this.getHbData())) : "");
					// Without an id key, mapStatus is keyed by index strings and listDisplayIds
					// gets no entries.
					if (!TextUtils.isEmpty(getHbIndex())) {
						listDisplayIds.add(index, row.containsKey(this.getHbIndex()) ? String.valueOf(row.get(this.getHbIndex())) : null);
						// A row without the id key gets its index as the mapStatus key, while its
						// id slot holds null.
						mapStatus.put(
								String.valueOf(row.containsKey(this.getHbIndex()) ? String.valueOf(row.get(this.getHbIndex())) : index), false);
					} else
						mapStatus.put(String.valueOf(index), false);
				}
			}
			// The select-all row goes in front, so every real row's index moves up by one in both
			// lists.
			if (this.isSelectAll()) {
				listDisplayText.add(0, getHbAlloptionTitle());
				listDisplayIds.add(0, SELECT_ALL_KEY_ID);
				mapStatus.put(SELECT_ALL_KEY_ID, false);
			}
		} else {   // set spinner data when hb_bounds applied
			listDisplayText = new ArrayList<String>();
			listDisplayIds = new ArrayList<String>();
			mapStatus = new HashMap<String, Boolean>();
			// Generated rows keep their numeric order and are not sorted.
			for (Object object : listdata) {

				if (LinkedHashMap.class.isInstance(object)) {

					LinkedHashMap<String, Object> row = (LinkedHashMap<String, Object>) object;
					listDisplayText.add(row.containsKey(BOUND_VALUE) ? String.valueOf(row.get(BOUND_VALUE)) : "");
					listDisplayIds.add(row.containsKey(BOUND_KEY) ? String.valueOf(row.get(BOUND_KEY)) : null);
					// The key falls back to the value text and then to "" when both keys are
					// missing.
					mapStatus.put(row.containsKey(BOUND_KEY) ? String.valueOf(row.get(BOUND_KEY))
							: (row.containsKey(BOUND_VALUE) ? String.valueOf(row.get(BOUND_VALUE)) : ""), false);

				}

			}
			if (this.isSelectAll()) {
				listDisplayText.add(0, getHbAlloptionTitle());
				listDisplayIds.add(0, SELECT_ALL_KEY_ID);
				mapStatus.put(SELECT_ALL_KEY_ID, false);
			}
		}
		setStatus();
		setspinner();

	}

	/**
	 * Animation and state hooks of the interface do nothing for this control.
	 */
	@Override
	public void addAnimation(String animationType, String animationFrom, String animationDuration, String animationIteration, String animationDelay,
	                         String animationDirection) {

	}

	@Override
	public void changeObjectProperty(PropertyKey currentProperty, String controlIDText, String bounds, ArrayList<Object> listdata) {
		switch (currentProperty) {

			case BOUNDS:
				// Only a non-empty bounds value is applied; createData runs only if a step exists
				// too, and its setStatus clears isBoundFlag, so splitString then takes the
				// text-splitting branch.
				if (!TextUtils.isEmpty(bounds)) {  // when hb_bounds changed dynamically
					this.hbBounds = bounds;
					if (this.hbBounds != null && this.hbStep != null && !TextUtils.isEmpty(this.hbBounds) && !TextUtils.isEmpty(this.hbStep)) {
						createData();
					}

					splitString(hbDefaultName); // Set Default value in Button of Spinner
					onResetClick();
				}

				break;
			case RELOAD_VIEW:
				// Reload is handed to ControlCommonUtils with the base activity and the given
				// rows.
				this.controlCommonUtils.reloadView(this.getBaseActivity(), this, listdata);
				break;
			case VALUE:
				// For VALUE, the bounds argument carries the selection string, e.g. "A,B".
				this.setData(bounds, null);
				break;
			default:
				break;
		}
	}

	/**
	 * Generates numbered rows from step up to the last value, e.g. bounds "0-10" and step 3 give
	 * 3, 6, 9 and then 10; step 5 gives 5 and 10 with no extra row.
	 */
	public void createData() {
		isBoundFlag = true;

		String arr[] = hbBounds.split("-");
		int lastPoint = Integer.parseInt(arr[1]);
		int step = Integer.parseInt(hbStep);
		listdata = new ArrayList<Object>();
		int i = step;
		for (; i <= lastPoint; i += step) {  // Creating Listdata for spinner when hb_bounds applied
			LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
			mapData.put(BOUND_KEY, i + "");
			mapData.put(BOUND_VALUE, i + "");
			listdata.add(mapData);
		}
		// The loop stops past lastPoint, so i - step is the last generated value; a different
		// value means lastPoint was not reached and is appended.
		if (i - step != lastPoint) {
			LinkedHashMap<String, Object> mapData = new LinkedHashMap<String, Object>();
			mapData.put(BOUND_KEY, lastPoint + "");
			mapData.put(BOUND_VALUE, lastPoint + "");
			listdata.add(mapData);
		}
		try {
			// Parse errors in hbBounds or hbStep are thrown before this try and reach the caller.
			setSpinnerData(listdata);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}

	@Override
	public View getChildAtForSelectedRow(int index) {
		return null;
	}

	public String getClearButtonText() {
		return clearButtonText;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Joins selectedItemIds with commas and removes SELECT_ALL_KEY_ID when a comma follows it,
	 * e.g. ids [SELECT_ALL_KEY_ID, "a", "b"] give "a,b".
	 */
	@Override
	public String getData() {
		String selectedItemId = "";
		try {
			if (this.selectedItemIds != null) {
				selectedItemId = ArrayUtils.join(",", this.selectedItemIds);
				if (!TextUtils.isEmpty(selectedItemId) && selectedItemId.contains(HBMultipleSelectionPicker.SELECT_ALL_KEY_ID + ","))
					selectedItemId = selectedItemId.replace(HBMultipleSelectionPicker.SELECT_ALL_KEY_ID + ",", "");
			}
		} catch (Exception ex) {
			Logger.error(LOG + "#getData",ex.getMessage());
		}
		return selectedItemId;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	public String getHbAlloptionTitle() {
		return this.hbAlloptionTitle;
	}

	public String getHbData() {
		return this.hbdata;
	}

	public String getHbDefaultName() {
		return this.hbDefaultName;
	}

	public String getHbDisplayKey() {
		return this.hbDisplayKey;
	}

	public String getHbFirstOption() {
		return this.hbFirstOption;
	}

	public String getHbIndex() {
		return this.hbIndex;
	}

	public String getHbLocalDataSourceKey() {
		return this.hbLocalDataSourceKey;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return this.hbMultipleSelectionSessionKey;
	}

	public String getHbReceiverControls() {
		return this.hbReceiverControls;
	}

	@Override
	public String getHbdataSourceKey() {
		return this.hbDataSourceKey;
	}

	@Override
	public Object getItem(int index) {
		// Out-of-range indexes and missing data return null instead of throwing.
		if (this.listdata != null && index >= 0 && index < this.listdata.size())
			return this.listdata.get(index);
		return null;
	}

	@Override
	public String getJSONData() {
		return null;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return null;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	@Override
	public HBListView.ListSelectionType getListSelectionType() {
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
	 * Writes two entries under the control id, e.g. id "city" maps "city" to the joined ids and
	 * "cityselected_display_value" to the button text.
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if(mapData == null) {
			this.setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(this.getCommonHbControlDetails().getControlIDText(), this.getData());
		mapData.put(this.getCommonHbControlDetails().getControlIDText() + "selected_display_value", String.valueOf(this.getText()));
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
		return this.selectedRowposition;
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

	public boolean isSelectAll() {
		return requireAllOptionSelection;
	}

	@Override
	public void removeAnimation(String animationType, String animationIteration, String animationDelay, String animationFromDelay, String animationGroup) {
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void setClearButtonText(String clearButtonText) {
		this.clearButtonText = clearButtonText;
	}

	public void setClickEventConfigured(boolean clickEventConfigured) {
		this.clickEventConfigured = clickEventConfigured;
		// Turning this on regenerates the numeric rows from hbBounds and opens the dialog at once;
		// turning it off only installs the tap listener.
		if(isClickEventConfigured()) {
			this.createData();
			this.showSpinner();
		} else {
			setOnClickListener(clickListner);
		}
	}

	/**
	 * updateButtonText and updateLists only store values; updateLists keeps the number as text.
	 */
	protected void updateButtonText(String sampleText) {
		buttontext = sampleText;
	}

	protected void updateLists(int selectionString) {
		this.selectionString = String.valueOf(selectionString);
	}

	@Override
	public void setData(String fetchedValues, ControlDetails cd) {
		try {
			data = fetchedValues;
			boolean hasReceiverControls = !TextUtils.isEmpty(this.getHbReceiverControls());
			if (!TextUtils.isEmpty(this.getHbData())) {
				if (!TextUtils.isEmpty(data)) {
					String[] values = ArrayUtils.split(",", data);
					if (values != null && values.length != 0) {
						// The arrays are sized to the value count, so values that match no row
						// leave null slots.
						selectedItemPosition = new String[values.length];
						selectedItemValues = new String[values.length];
						selectedItemIds = new String[values.length];
						// With no rows loaded, the arrays keep all null slots and the button text
						// is left as it was.
						if (listDisplayText != null && !listDisplayText.isEmpty() && listDisplayIds != null && !listDisplayIds.isEmpty()) {
							boolean indexExists = false;
							int index;
							for (int i = 0; i < values.length; i++) {
								if (listDisplayText.contains(values[i])) {
									indexExists = true;
									index = listDisplayText.indexOf(values[i]);
									selectedItemPosition[i] = String.valueOf(index);
									selectedItemValues[i] = listDisplayText.get(index);
									selectedItemIds[i] = listDisplayIds.get(index);
								}

							}
							// Ids are tried only when no value matched a display text and an id
							// key exists, e.g. value "7" matches a row whose id is "7".
							if (!indexExists && !TextUtils.isEmpty(getHbIndex())) {
								for (int i = 0; i < values.length; i++) {
									if (listDisplayIds.contains(values[i])) {
										indexExists = true;
										index = listDisplayIds.indexOf(values[i]);

										selectedItemPosition[i] = String.valueOf(index);
										selectedItemValues[i] = listDisplayText.get(index);
										selectedItemIds[i] = listDisplayIds.get(index);
									}
								}
							}
							// When nothing matched by text or id, the arrays become null so
							// getData returns "".
							if (!indexExists) {
								selectedItemPosition = null;
								selectedItemValues = null;
								selectedItemIds = null;
							}

							String buttonText = (selectedItemValues != null && selectedItemValues.length != 0)
									? ArrayUtils
									.join(",", selectedItemValues) : "";
							if(!hasReceiverControls) {
								this.setText(buttonText);
							}
							// The default name is updated even when the label is empty, unlike the
							// setText override.
							this.setHbDefaultName(buttonText);
							// With no match, no label and no receiver controls, the placeholder
							// goes back on the button.
							if(!indexExists && TextUtils.isEmpty(buttonText) && !hasReceiverControls) {
								this.setText(!TextUtils.isEmpty(this.getHbFirstOption()) ? this.getHbFirstOption() : "");
							}

						}
					}
				} else {
					// An empty value unchecks every row and resets the button to its placeholder.
					mapStatus = getHashMapDefaultValue(false);
					selectedID = "";
					onResetClick();
				}

			}
			
			if(this.getMapData() == null) {
				this.setMapData(new LinkedHashMap<String, Object>());
			}
			// The raw value is recorded under the control id even when hbData is empty and nothing
			// was matched.
			this.getMapData().put(this.getCommonHbControlDetails().getControlIDText(), data);
		} catch (Exception ex) {
			Logger.error(LOG + "#setData",ex.getMessage());
		}
	}

	@Override
	public void setData(ArrayList<Object> listdata) {
		try {
			this.listdata = listdata;
			// The rows are kept in listdata first because getItem and the positive button's
			// listener payload read them.
			this.setSpinnerData(listdata);
			if(this.isClickEventConfigured()) {
				if(this.getListItemControlListner() != null) {
					this.getListItemControlListner().onPickerClicked(this);
				}
				this.showSpinner();
			} else {
				setOnClickListener(clickListner);
			}

			// The rows are registered as a FormPayload under the control id with the top screen
			// and, if present, its main fragment.
			FormPayload payload = new FormPayload();
			if (this.getBaseActivity() != null && this.getBaseActivity().getTopScreen() != null) {
				payload.items = this.listdata;
				this.getBaseActivity().getTopScreen().addStateHandler(this.getCommonHbControlDetails().getControlIDText(), payload);
				if (this.getBaseActivity().getTopScreen().getMainFragment() != null)
					this.getBaseActivity().getTopScreen().getMainFragment().addStateHandler(this.getCommonHbControlDetails().getControlIDText(), payload);
			}
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	public void setDisableSorting(boolean disableSorting) {
		this.disableSorting = disableSorting;
	}

	public void setHbAlloptionTitle(String hbAlloptionTitle) {
		this.hbAlloptionTitle = hbAlloptionTitle;
	}

	public void setHbData(String hbKey) {
		this.hbdata = hbKey;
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

	public void setHbIndex(String hbIndexKey) {
		this.hbIndex = hbIndexKey;
	}

	public void setHbLocalDataSourceKey(String hbLocalDataSourceKey) {
		this.hbLocalDataSourceKey = hbLocalDataSourceKey;
	}

	public void setHbReceiverControls(String hbReceiverControls) {
		this.hbReceiverControls = hbReceiverControls;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback callback) {
		this.listIListItemControlCallback = callback;
		// Setting the callback also clears any current selection.
		onResetClick();
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public void setMapDataStatus(HashMap<String, Boolean> mapDataStatus) {
		this.mapDataStatus = mapDataStatus;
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

	public void setSelectAll(boolean requireAllOptionSelection) {
		this.requireAllOptionSelection = requireAllOptionSelection;
	}

	@Override
	public void setSelectView(int index) {
	}

	@Override
	public void setSelectViewByKey(String key) {
	}

	@Override
	public void setSelectedPosition(int index) {
		this.selectedRowposition = index;
	}

	@Override
	public void setSelectedRowItemPosition(int index) {
		this.selectedRowposition = index;
	}

	public void setSelectionString(String selectionString) {
		this.selectionString = selectionString;
	}

	public void setSpinnTitle(String spinnTitle) {
		SpinnTitle = spinnTitle;
	}

	@Override
	public void setStateColors(String currentState, String nextState, String colorCodes, String animationTimes, String repeatCounts) {

	}

	@Override
	public void setStateImages(String currentState, String nextState, String imageNames, String animationTimes, String repeatCounts) {

	}

	/**
	 * Checks rows from CountryName; in bounds mode it only clears isBoundFlag and leaves the
	 * selection alone.
	 */
	public void setStatus() {
		if (!isBoundFlag) {  // When hb_bounds not applied
			buttontext = "";

			// If the first name equals the all-option title, every row is checked, e.g. rows
			// [Select All, A, B] give label "A, B, " and add the ids of A and B plus
			// SELECT_ALL_KEY_ID to selectedID.
			if (CountryName != null && CountryName.length != 0 && (CountryName[0].equals(getHbAlloptionTitle()))) {
				mapStatus = getHashMapDefaultValue(true);
				mapDataStatus = getHashMapDefaultValue(true);

				for (String country : listDisplayText) {
					if (!country.equals(getHbAlloptionTitle())) {
						buttontext += country + ", ";
						selectedID += listDisplayIds.get(listDisplayText.indexOf(country)) + ",";
					}
				}
				selectedID += SELECT_ALL_KEY_ID;
				mapStatus.put(SELECT_ALL_KEY_ID, true);
				mapDataStatus.put(SELECT_ALL_KEY_ID, true);
			} else if (CountryName != null) {

				// Fresh maps hold only the matched ids, so unmatched rows have no entry at all.
				mapStatus = new HashMap<String, Boolean>();
				mapDataStatus = new HashMap<String, Boolean>();

				for (int i = 0; i < CountryName.length; i++) {

					// Names that match no display text are skipped.
					if (listDisplayText.contains(CountryName[i])) {
						buttontext += CountryName[i] + ", ";
						selectedID += listDisplayIds.get(listDisplayText.indexOf(CountryName[i])) + ",";

						mapStatus.put(listDisplayIds.get(listDisplayText.indexOf(CountryName[i])), true);
						mapDataStatus.put(listDisplayIds.get(listDisplayText.indexOf(CountryName[i])), true);
					}
				}
			}
		} else {
			isBoundFlag = false;
		}
	}

	/**
	 * Sets value to the button
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Non-empty text is remembered as hbDefaultName, so a later splitString can restore the
		// selection from it.
		super.setText(text, type);
		if(!TextUtils.isEmpty(text)) {
			setHbDefaultName(String.valueOf(text));
		}
	}

	public void setTxtnegativebtn(String txtnegativebtn) {
		this.txtnegativebtn = txtnegativebtn;
	}

	public void setTxtpositivebtn(String txtpositivebtn) {
		this.txtpositivebtn = txtpositivebtn;
	}

	@SuppressLint("InflateParams")
	public void setspinner() {

		View countryfragment = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(updateContext, "alertlistcountry"), null);

		int hbBgColor = hbBackgroundColor;
		int hbTxtColor = hbTextColor;
		// Image ids of zero or below are passed to the adapter as -1.
		int selectimgId = selectedImgID > 0 ? selectedImgID : -1;
		int unselectImgId = unSelectedImgID > 0 ? unSelectedImgID : -1;
		Typeface font = fontType != null ? fontType : null;

		HashMap<String, Boolean> statusMap = mapStatus;

		//initialize spinner adapter
		final MultipleSpinnAdapter adapter = new MultipleSpinnAdapter(context, listDisplayText, listDisplayIds, isSelectAll(), isSearchEnabled(), this,
				buttontext, selectedID, getHbAlloptionTitle(), getHbDefaultName(), selectimgId, unselectImgId, font, hbTxtColor, hbBgColor, statusMap,
				listDisplayIds);

		listView = (ListView) countryfragment.findViewById(ResourceUtils.findIdResource(updateContext, "country_list"));
		listView.setAdapter(adapter);

		edtheadView = (EditText) countryfragment.findViewById(ResourceUtils.findIdResource(updateContext, "edt_search"));
		// The search box starts hidden and becomes visible only when search is enabled.
		edtheadView.setVisibility(View.GONE);

		if (isSearchEnabled()) {

			edtheadView.setVisibility(View.VISIBLE);
			// Each call inflates a new search box, so each one gets one watcher here.
			edtheadView.addTextChangedListener(mTextEditorWatcher);

		}

		alBuilder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(this.getSpinnTitle())) {
			alBuilder.setTitle(this.getSpinnTitle());

		}

		alBuilder.setView(countryfragment);
		// The positive button turns the true entries of mapDataStatus into the label, ids and
		// positions.
		alBuilder.setPositiveButton(TextUtils.isEmpty(this.getTxtpositivebtn()) ? "OK": this.getTxtpositivebtn(), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				buttontext = "";
				selectedID = "";
				String strSelectedPosition = "";
				// HashMap order decides the order of the texts, ids and positions; positions come
				// from listDisplayIds.indexOf of each key.
				for (String key : mapDataStatus.keySet()) {

					if (mapDataStatus.get(key)) {
						mapStatus.put(key, true);
						int pos = listDisplayIds.indexOf(key);
						// With select-all on, the select-all key adds to selectedID but not to the
						// label or positions, e.g. checked {a, SELECT_ALL_KEY_ID} over rows
						// [Select All, A] give label "A" and position "1".
						if(isSelectAll()) {
							if(!HBMultipleSelectionPicker.SELECT_ALL_KEY_ID.equalsIgnoreCase(key)) {
								buttontext += listDisplayText.get(pos) + ",";
								strSelectedPosition += pos + ",";
							}
						} else {
							buttontext += listDisplayText.get(pos) + ",";
							strSelectedPosition += pos + ",";
						}
						selectedID += key + ",";
					}

				}
				// No checked rows give null positions and leave the value and id arrays unchanged.
				selectedItemPosition = TextUtils.isEmpty(strSelectedPosition) ? null : ArrayUtils.split(",", strSelectedPosition);
				if (!TextUtils.isEmpty(buttontext)) {
					// Only the trailing comma is removed; the commas between texts remain
					// separators.
					if(buttontext.lastIndexOf(",") == buttontext.length() - 1) {
						buttontext = buttontext.substring(0, buttontext.lastIndexOf(","));
					}
					selectedItemValues = ArrayUtils.split(",", buttontext);

					if (!TextUtils.isEmpty(selectedID))
						selectedItemIds = ArrayUtils.split(",", selectedID);
				}

				dialog.dismiss();
				int callbackType = 1;
				// When selectedPosistion is above -1, the matching listdata row is changed in
				// place by storing the label under the control id before it is sent.
				if(!TextUtils.isEmpty(buttontext) && pickerDoneListner != null) {
					ArrayList<Object> relativeList = new ArrayList<Object>();
					if(listdata != null && !listdata.isEmpty()) {
						LinkedHashMap<String,Object> relativeMap = null;
						if(selectedPosistion > -1) {
							relativeMap = (LinkedHashMap<String, Object>) listdata.get(selectedPosistion);
						}
						if(relativeMap == null) {
							relativeMap = new LinkedHashMap<String, Object>();
						}
						relativeMap.put(getCommonHbControlDetails().getControlIDText(), buttontext);
						relativeList.add(relativeMap);
					}
					pickerDoneListner.onPickerDoneCallBack(HBMultipleSelectionPicker.this, relativeList, true, selectedPosistion, buttontext,String.valueOf(selectedPosistion), selectedItemPosition, selectedItemValues, selectedItemIds, callbackType, !TextUtils.isEmpty(HBMultipleSelectionPicker.this.getTxtpositivebtn()) ? HBMultipleSelectionPicker.this.getTxtpositivebtn() :  "OK");
				}

				// Feeding the label back through setData replaces the selection arrays with
				// matches by display text and updates the button.
				setData(buttontext, null);
				selectionString = "";
				dialog.dismiss();
			}
		});

		alBuilder.setNegativeButton(TextUtils.isEmpty(this.getTxtnegativebtn()) ? "Cancel" : this.getTxtnegativebtn(), new DialogInterface.OnClickListener() {
			// Cancel only closes the dialog and changes no selection fields.
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		// The reset button exists only when a placeholder is set.
		if(!TextUtils.isEmpty(getHbFirstOption())) {
			alBuilder.setNeutralButton(TextUtils.isEmpty(this.getClearButtonText()) ? "Reset" : this.getClearButtonText(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Reset unchecks every row, clears the ids and placeholder label, and then
					// notifies with position -1 and the arrays that onResetClick just set to null.
					mapStatus = getHashMapDefaultValue(false);
					selectedID = "";
					onResetClick();
					int callbackType = 2;
					if (pickerDoneListner != null) {
						pickerDoneListner.onPickerDoneCallBack(HBMultipleSelectionPicker.this,null, true, -1, buttontext,String.valueOf(-1), selectedItemPosition, selectedItemValues, selectedItemIds, callbackType, !TextUtils.isEmpty(HBMultipleSelectionPicker.this.getClearButtonText()) ? HBMultipleSelectionPicker.this.getClearButtonText() : "Reset");
					}
					dialog.dismiss();
				}
			});
		}
		// Built but not shown; showSpinner shows it after refreshing the selection.
		alertd = alBuilder.create();

	}

	/**
	 * Rebuilds the checked state from the button text, resets the search box and swaps in a fresh
	 * adapter before showing alertd; if setspinner has not run, alertd is null and the error is
	 * logged.
	 */
	public void showSpinner() {
		try {
			if(!isClickEventConfigured()) {
				// Numeric rows are regenerated on each open unless the click-configured flag is
				// set.
				if(isHbBoundEnable) {
					this.createData();
				}
			}

			// The visible label, including the placeholder, becomes the value to match; a
			// placeholder that matches no row yields no selection.
			if(!TextUtils.isEmpty(this.getText())) {
				data = String.valueOf(this.getText());
			}

			setData(data, null);
			// Values that matched no row leave null slots in selectedItemIds; those are skipped.
			selectedID = "";
			int selectedCount = 0;
			for (int i = 0; selectedItemIds != null && i < selectedItemIds.length; i++) {
				if (selectedItemIds[i] != null) {
					selectedID += selectedItemIds[i] + ",";
					selectedCount++;
				}
			}
			// Select-all is marked when every real row is chosen, e.g. rows [Select All, A, B]
			// have size 3 and two matched ids meet 3 - 1.
			if (isSelectAll() && selectedCount > 0 && selectedCount == listDisplayIds.size() - 1)
				selectedID += SELECT_ALL_KEY_ID;
			String[] arrayIds = ArrayUtils.split(",", selectedID);
			// Every row starts unchecked, then each selected id is set true; ids not in the list
			// are added as extra keys.
			mapStatus = getHashMapDefaultValue(false);
			if(arrayIds != null) {
				for (String key : arrayIds) {
					mapStatus.put(key, true);
				}
			}

			if(edtheadView!=null) {
				// The watcher is detached while the box is cleared so the clear does not trigger
				// filtering, then attached again.
				edtheadView.removeTextChangedListener(mTextEditorWatcher);
				edtheadView.setText("");
				edtheadView.addTextChangedListener(mTextEditorWatcher);
			}
			int hbBgColor = hbBackgroundColor;
			int hbTxtColor = hbTextColor;
			int selectimgId = selectedImgID > 0 ? selectedImgID : -1;
			int unselectImgId = unSelectedImgID > 0 ? unSelectedImgID : -1;
			Typeface font = fontType != null ? fontType : null;

			//set Adapter to spinner
			HashMap<String, Boolean> mapDataStatus = mapStatus;

			//initialize spinner adapter
			MultipleSpinnAdapter adapter = new MultipleSpinnAdapter(context, listDisplayText, listDisplayIds, isSelectAll(), isSearchEnabled(), this,
					buttontext, selectedID, getHbAlloptionTitle(), getHbDefaultName(), selectimgId, unselectImgId, font, hbTxtColor, hbBgColor,
					mapDataStatus, listDisplayIds);

			// The adapter gets mapStatus, so its checks follow the refreshed selection.
			if(listView != null) {
				listView.setAdapter(adapter);
			}
			alertd.show();
		} catch (Exception ex) {
			Logger.error(LOG + "#showSpinner",ex.getMessage());
		}
	}

	@Override
	public void updateListData(ArrayList<Object> data) {

	}

	public void splitString(String arrayData) {
		// Splits on commas and trims the spaces around them, e.g. "A , B" gives ["A", "B"]; empty
		// input keeps the previous CountryName.
		if (!isBoundFlag) { // when hb_bounds not applied
			if (!TextUtils.isEmpty(arrayData)) {
				String splitString = "\\s*,\\s*";
				CountryName = arrayData.split(splitString);
			}

		} else { // When hb_bounds change dynamically
			// In bounds mode, the default name is only put back on the button.
			setText(hbDefaultName);
		}
	}

	private boolean isBoundFlag = false;

	/**
	 * Maps every id in listDisplayIds to the given state; duplicate ids share one entry, and with
	 * no ids the map is empty.
	 */
	final HashMap<String, Boolean> getHashMapDefaultValue(boolean status) {
		HashMap<String, Boolean> default_Map_Value = new HashMap<String, Boolean>();
		for (String id : listDisplayIds) {
			default_Map_Value.put(id, status);
		}
		return default_Map_Value;
	}

	/**
	 * Filters the dialog rows as the user types, rebuilding the adapter on each change.
	 */
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				int tlen = edtheadView.getText().length();
				if (tlen == 0 && searchListSet) {
					searchListSet = true;

				} else {
					// The filtered lists are cleared on each change so that their text and id
					// entries stay aligned.
					listSearchText.clear();
					listSearchID.clear();
					if(!TextUtils.isEmpty(edtheadView.getText())) {
						int index = 0;
						for (String commonText : listDisplayText) {
							// A row is kept when its text contains the query, ignoring case, and
							// is at least as long, e.g. query "b" keeps "Ab" and "b"; the
							// select-all row stays only if its title matches.
							if(tlen <= commonText.length() && !TextUtils.isEmpty(listDisplayText.get(index)) && listDisplayText.get(index).toLowerCase().contains(edtheadView.getText().toString().toLowerCase())) {
								listSearchText.add(listDisplayText.get(index));
								listSearchID.add(listDisplayIds.get(index));
							}
							index++;
						}
						// Filtered adapters share mapStatus, so checks made while filtering remain
						// after the query changes.
						HashMap<String, Boolean> mapDataStatus = mapStatus;

						//initialize spinner adapter
						MultipleSpinnAdapter adapter = new MultipleSpinnAdapter(context, listSearchText, listSearchID, isSelectAll(), isSearchEnabled(), HBMultipleSelectionPicker.this,
								buttontext, selectedID, getHbAlloptionTitle(), getHbDefaultName(), selectedImgID > 0 ? selectedImgID : -1, unSelectedImgID > 0 ? unSelectedImgID : -1,
										fontType != null ? fontType : null, hbTextColor, hbBackgroundColor, mapDataStatus,
										listDisplayIds);

						listView.setAdapter(adapter);
					} else {
						// An emptied query restores the full list with the same shared checked
						// map.
						HashMap<String, Boolean> mapDataStatus = mapStatus;

						//initialize spinner adapter
						MultipleSpinnAdapter adapter = new MultipleSpinnAdapter(context, listDisplayText, listDisplayIds, isSelectAll(), isSearchEnabled(), HBMultipleSelectionPicker.this,
								buttontext, selectedID, getHbAlloptionTitle(), getHbDefaultName(), selectedImgID > 0 ? selectedImgID : -1, unSelectedImgID > 0 ? unSelectedImgID : -1,
										fontType !=null ? fontType : null, hbTextColor, hbBackgroundColor, mapDataStatus,
										listDisplayIds);

						listView.setAdapter(adapter);
					}

				}
			} catch(Exception ex) {
				Logger.error(LOG + "#onTextChanged",ex.getMessage());
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Checked with an empty query; only the empty-query branch assigns it.
	 */
	boolean searchListSet = false;
}
