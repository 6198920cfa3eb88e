package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.spinner.SpinnerDialogFragment;
import com.renmetra.lib.spinner.SpinnerListener;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PickerType;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Button that opens a SpinnerDialogFragment in single, single-with-buttons or multiple selection
 * mode. strData holds the shown text, and hbKeyValue holds the value taken from the hbIndex column
 * when hbIndex is set, otherwise the label. A receiver id different from the control's own id
 * keeps values in strData without changing the button text.
 */
public class HBSpinnerControl extends Button implements SpinnerListener, ICommonControlWork, IListCollectionControlWork {

	public static final int CONTROL_TYPE_ID = 33;
	private String mainDataSourceKey;
	private IListItemControlCallback listIListItemControlCallback;
	private String strPackageName;
	private String strTitle;
	private int intIcon = 0;
	private int hbSelectedImgResource = -1, hbUnselectedImgResource = -1, itemBackGroundImageResource = 0, clritemBackGroundColor = Color.BLACK;
	private int hbPopOverBackgroundImageResource;
	private int hbToolBarTitleColorResource = 0;
	private int hbToolBarBackgroundImageResource = 0;
	private int hbToolBarBackgroundColorResource = 0;
	private String hbIndex = "-1", strIconName, itemBackGroundColor, hbToolBarTitleColor, hbPopOverBackgroundImage, hbToolBarBackgroundColor, hbToolBarBackgroundImage;
	private String itemBackGroundImage;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private Context context;
	private ContextProvider updateContext;
	private String strData = "";
	private int intSelectedItem, selectedPosition = -1;
	private ArrayList<String> listDisplayValues;
	private int[] listIntSelectedItems;
	private String hbKeyValue = "";
	private String strStreamData = "", strDefaultTextValue = "", selectAllOptionTitle = "All";
	private LinkedHashMap<String, Object> mapData, mapRowData;
	private FragmentManager fragManager;
	private String strOkButtonText, strCancelButtonText;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * This default applies to controls built in code. The xml constructor overwrites it.
	 */
	private SPINNER_TYPE eSpinnerType = SPINNER_TYPE.SINGLE_SELECTION_BUTTON;
	private OnClickListener clicklistner;
	private boolean selectionAllOptionEnable = false, isInitilizeDefault = false;
	private String[] strListItem;
	private String hbSelectedImg, hbUnselectedImg;
	/**
	 * The default listener opens the dialog chosen by the spinner type.
	 */
	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showSpinner();
		}
	};
	private DataSourceType eSourceType;
	private String spinnerEvent = CLICK_EVENT;
	/**
	 * Event names are compared ignoring case.
	 */
	public static String CLICK_EVENT = "click";
	public static String LOAD_EVENT = "load";
	public static String LONG_PRESS_EVENT = "long_press";

	private ArrayList<Object> listFiledata, listData;
	private ArrayList<String> listHBIndexes;
	private String strDataFileName;
	private static final String LOG = HBSpinnerControl.class.getName();
	private HBSpinnerControl.IPickerDoneListner pickerListnerCallback;
	private String[] listStrmultipleSelectedItems;
	private String hbMultipleSelectionSessionKey;
	private Map<String, ControlWidget> mapRowControlWidget;
	private String hbReceiverId;
	private ControlDetails clsControlDetails;

	private AttributeHandler clsAttributeHandler;

	/** spinner control tag each attribute **/
	private static final String SET_MAIN_DATASOURCE_KEY = "setMainDataSourceKey";
	private static final String SET_REQUIRED_ALL_OPTION_SELECT = "requireAllOptionSelection";
	private static final String SET_SPINNER_TYPE = "setSpinnerType";
	private static final String SPINNER_DIALOG_ICON = "setIcon";
	private static final String SPINNER_DIALOG_TITLE = "setTitle";
	private static final String SET_OK_BUTTON_TEXT = "setOkButtonText";
	private static final String SET_CANCEL_BUTTON_TEXT = "setCancelButtonText";
	private static final String SET_ALL_OPTION_TITLE = "hbAlloptionTitle";
	private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";
	private static final String SET_DATA_SOURCE_TYPE = "hbDataSourceType";
	private static final String SET_SPINNER_SELECTED_IMAGE = "hbSelectedImg";
	private static final String HB_INDEDX_KEY_VALUE = "hbIndex";
	private static final String HB_RECEIVER_KEY_VALUE = "hbReceiverId";
	private static final String SET_SPINNER_ITEM_UNSELECTED_IMAGE = "hbUnselectedImg";
	private static final String SET_ITEM_BACKGROUND_IMAGE = "setItemBackGroundImage";
	private static final String SET_ITEM_BACKGROUND_COLOR = "setItemBackGroundColorl";
	private static final String SET_POPUP_BACKGROUND_IMAGE = "hbPopOverBackgroundImage";
	private static final String SET_TITLE_COLOR = "hbToolBarTitleColor";
	private static final String SET_TITLE_BACKGROUND_COLOR = "hbToolBarBackgroundColor";
	private static final String SET_TITLE_BACKGROUND_IMAGE = "hbToolBarBackgroundImage";
	private static final String IS_NUMERIC_RANGE = "isNumberRange";
	private static final String SET_MAX_VALUE = "setMaxValue";
	private static final String SET_MIN_VALUE = "setMinValue";

	/**
	 * Constructor to create the control from code
	 * 
	 * @param context
	 */
	public HBSpinnerControl(Context context) {
		super(context);
		try {
			this.context = context;
			// The context must implement ContextProvider. If the cast fails, it is logged and
			// updateContext stays null, so resource lookups in the setters will fail.
			updateContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
		} catch (Exception e) {
			Logger.error(LOG + " HBSpinnerControl ", e.getMessage());
		}

	}

	/**
	 * Constructor to create context from xml and button instance and instantiate
	 * all spinner attributes
	 * 
	 * @param context
	 * @param attrs
	 */

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public HBSpinnerControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			// If this cast fails, the catch skips reading every xml attribute.
			updateContext = (ContextProvider) this.context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(this.context, attrs, strPackageName);
			// The view needs an xml id, because the resource entry name of getId() is required.
			// Without one, the rest of setup is skipped.
			setCommonHbControlDetails(clsAttributeHandler.getControlCommonDetail(getId(), updateContext.getResources().getResourceEntryName(getId()), CONTROL_TYPE_ID));
			setTitle(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SPINNER_DIALOG_TITLE, updateContext)));
			// To get Type of Spinner
			setSpinnerType(SPINNER_TYPE.values()[attrs.getAttributeIntValue(strPackageName, SET_SPINNER_TYPE, 1) - 1]);

			// To get DataSource Type
			setSourceType(DataSourceType.values()[attrs.getAttributeIntValue(strPackageName, SET_DATA_SOURCE_TYPE, 1) - 1]);

			// To get Icon Path
			setIconName(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SPINNER_DIALOG_ICON, updateContext)));

			numericRange = attrs.getAttributeBooleanValue(strPackageName, IS_NUMERIC_RANGE, false);

			maxNumber = attrs.getAttributeIntValue(strPackageName, SET_MAX_VALUE, 100);

			minNumber = attrs.getAttributeIntValue(strPackageName, SET_MIN_VALUE, 1);

			// To get Ok Button
			setOkButtonText(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_OK_BUTTON_TEXT, updateContext)));

			setMainDataSourceKey(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_MAIN_DATASOURCE_KEY, updateContext)));

			// To get Cancel Button Text
			setCancelButtonText(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_CANCEL_BUTTON_TEXT, updateContext)));

			setDataFileName(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_DATA_FILE_PATH, updateContext)));

			setSelectionAllOptionEnable(attrs.getAttributeBooleanValue(strPackageName, SET_REQUIRED_ALL_OPTION_SELECT, false));

			setSelectAllOptionTitle(ResourceUtils.getStringAttribute(strPackageName, attrs, SET_ALL_OPTION_TITLE, updateContext));

			// Text given in xml becomes the initial data and is also kept as the default text.
			if (!TextUtils.isEmpty(String.valueOf(getText()))) {
				strData = String.valueOf(getText());
			}

			strDefaultTextValue = String.valueOf(getText());
			// Single-selection types start with no row images (-1), so only an explicit image
			// attribute sets one.
			if (getSpinnerType() != SPINNER_TYPE.MULTIPLE_SELECTION) {
				setHbSelectedImgResource(-1);
				setHbUnselectedImgResource(-1);
			}
			setHbSelectedImg(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_SPINNER_SELECTED_IMAGE, updateContext)));

			setHbUnselectedImg(ResourceUtils.getResolvedString(updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs, SET_SPINNER_ITEM_UNSELECTED_IMAGE, updateContext)));

			setItemBackGroundColor(ResourceUtils.getResolvedString(updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs, SET_ITEM_BACKGROUND_COLOR, updateContext)));

			setItemBackGroundImage(ResourceUtils.getResolvedString(updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs, SET_ITEM_BACKGROUND_IMAGE, updateContext)));

			setHbPopOverBackgroundImage(ResourceUtils.getResolvedString(updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs, SET_POPUP_BACKGROUND_IMAGE, updateContext)));

			setHbToolBarBackgroundImage(ResourceUtils.getResolvedString(updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs, SET_TITLE_BACKGROUND_IMAGE, updateContext)));

			setHbToolBarBackgroundColor(ResourceUtils.getResolvedString(updateContext,
					ResourceUtils.getStringAttribute(strPackageName, attrs, SET_TITLE_BACKGROUND_COLOR, updateContext)));

			setHbIndex(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_INDEDX_KEY_VALUE, updateContext)));
			setHbReceiverId(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, HB_RECEIVER_KEY_VALUE, updateContext)));

			setHbToolBarTitleColor(ResourceUtils.getResolvedString(updateContext, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_TITLE_COLOR, updateContext)));

			// Range rows are built before the common properties are applied, using the min and max
			// attributes (defaults 1 and 100).
			if (numericRange)
				initBoundsData(minNumber + "-" + maxNumber);

			/** apply common properties **/
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
		} catch (Exception e) {
			Logger.error(LOG + " HBSpinnerControl ", e.getMessage());

		}

	}

	/**
	 * To create a key value string based on the key
	 * 
	 * @param selectedItems
	 */

	private void createHBKeyValue(int[] selectedItems) {
		try {
			if (selectedItems != null) {
				String[] temp = new String[selectedItems.length];
				int counter = 0;
				for (int newItem : selectedItems) {
					temp[newItem - 1] = listHBIndexes.get(newItem);
					counter++;
				}
				setHbKeyValue(ArrayUtils.join(", ", temp));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String getSelectedValue() {
		String strSelectedValue = "";
		// Without a receiver id the shown text is the value. With one, the value is read from the
		// receiver control on the top screen, and only String data counts. Anything else gives "".
		if (TextUtils.isEmpty(hbReceiverId)) {
			strSelectedValue = String.valueOf(getText());
		} else {
			// When a receiver id is set, the context must be an HBBaseActivity.
			HBBaseActivity baseActivity = (HBBaseActivity) context;
			if (baseActivity != null && baseActivity.getTopScreen() != null) {
				ControlWidget ctrlWidget = baseActivity.getTopScreen().getControlWidgets().get(getHbReceiverId());
				if (ctrlWidget != null) {
					Object ctrlData = baseActivity.getTopScreen().getControlDetails().getControlDataHandler().getControlData(ctrlWidget, (LinkedHashMap<String, Object>) null);
					if (ctrlData != null && String.class.isInstance(ctrlData)) {
						strSelectedValue = String.valueOf(ctrlData);
						return strSelectedValue;
					}
				}
			}
		}
		return strSelectedValue;
	}

	private boolean numericRange;
	private int minNumber, maxNumber;

	/**
	 * To initialize spinner values based on the given bounds
	 * 
	 * @param bound
	 */
	private void initBoundsData(String bound) {
		try {
			if (!TextUtils.isEmpty(bound) && bound.contains("-")) {
				// Bounds are split on "-", so a negative bound such as "-5-10" gives an empty
				// first part. That part fails to parse and is only logged.
				String[] nums = bound.split("-");
				int minNumber = Integer.parseInt(nums[0]);
				int maxNumber = Integer.parseInt(nums[1]);
				ArrayList<Object> data = new ArrayList<Object>();
				// The upper bound is exclusive: "1-100", built from the defaults, yields 99 rows,
				// 1 to 99.
				for (int i = minNumber; i < maxNumber; i++) {
					LinkedHashMap<String, Object> item = new LinkedHashMap<String, Object>();
					// Each row stores the number under the hbData key so that setData(list) picks
					// it up as the display value.
					item.put(getCommonHbControlDetails().getHbData(), i);
					item.put("default_index", i);
					data.add(item);
				}
				// For the click event, clearing the recorded listener makes setData(data,
				// fragManager) install the click handler rather than opening the dialog
				// immediately.
				if (getSpinnerEvent().equalsIgnoreCase(HBSpinnerControl.CLICK_EVENT)) {
					clicklistner = null;
				}
				setData(data, fragManager);
			}
		} catch (Exception e) {
			Logger.error(LOG + " initBoundsData ", e.getMessage());
		}
	}

	/**
	 * To initialise selected item for all spinner types
	 */
	private void initSelectionItem() {
		try {
			if (listDisplayValues != null) {
				switch (getSpinnerType()) {
				case SINGLE_SELECTION:
				case SINGLE_SELECTION_BUTTON:
					// Single selection matches the trimmed value against the display labels. When
					// nothing matches, intSelectedItem is -1 and hbKeyValue is left as it was.
					strData = getSelectedValue();
					intSelectedItem = -1;
					if (!TextUtils.isEmpty(strData) && listDisplayValues.contains(strData.trim())) {
						intSelectedItem = listDisplayValues.indexOf(strData.trim());
					}
					if (intSelectedItem > -1) {
						if (TextUtils.isEmpty(getHbIndex())) {
							setHbKeyValue(listDisplayValues.get(intSelectedItem));
						} else {
							setHbKeyValue(listHBIndexes.get(intSelectedItem));
						}
					}
					break;

				case MULTIPLE_SELECTION:
					String strMultiData = strData;
					if (!TextUtils.isEmpty(strMultiData)) {
						// The trailing comma makes a single value such as "Red" take the split
						// branch below as "Red,".
						strMultiData = strMultiData + ",";
					}
					if (strMultiData.trim().contains(",")) {
						String[] strSelectedItemValue = ArrayUtils.split(",", strMultiData.trim(), true);
						if (strSelectedItemValue != null) {
							int size = strSelectedItemValue.length;
							listIntSelectedItems = new int[size];
							strListItem = new String[size];
							for (int i = 0; i < size; i++) {
								if (!TextUtils.isEmpty(strSelectedItemValue[i].trim())) {
									if (listDisplayValues.contains(strSelectedItemValue[i].trim())) {
										if (isSelectionAllOptionEnable()) {
											listIntSelectedItems[i] = listDisplayValues.indexOf(strSelectedItemValue[i].trim());
											// With the All row at display position 0, display
											// index i matches key index i - 1. For example,
											// display ["All","Red","Blue"] with keys ["r","b"]
											// maps "Blue" (2) to "b".
											if (!TextUtils.isEmpty(getHbIndex()))
												strListItem[i] = listHBIndexes.get(listIntSelectedItems[i] - 1);
										} else {
											listIntSelectedItems[i] = listDisplayValues.indexOf(strSelectedItemValue[i].trim());
											if (!TextUtils.isEmpty(getHbIndex()))
												strListItem[i] = listHBIndexes.get(listIntSelectedItems[i]);
										}

									}
								}
							}
							if (strListItem != null && size <= 0) {
								listIntSelectedItems = new int[0];
							}
						}
						if (TextUtils.isEmpty(getHbIndex())) {
							setHbKeyValue(ArrayUtils.join(", ", strSelectedItemValue));
						} else {
							setHbKeyValue(ArrayUtils.join(", ", strListItem));
						}

					} else {
						if (!TextUtils.isEmpty(strData.trim())) {
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " initSelectionItem ", e.getMessage());

		}

	}

	/**
	 * To set value to spinner control
	 * 
	 * @param item
	 */
	private void setValue(String item) {
		try {
			// Before any list data exists, a value goes straight to the text without hbIndex, or
			// to the key value with hbIndex.
			if (listHBIndexes == null && listDisplayValues == null) {
				if (TextUtils.isEmpty(hbIndex)) {
					setText(item);
				} else {
					setHbKeyValue(item);
				}
			} else {

				// With hbIndex and a known key, the matching label is shown. A control bound to
				// another receiver only keeps the label in strData.
				if (!TextUtils.isEmpty(getHbIndex()) && listHBIndexes.contains(item)) {
					setHbKeyValue(item);
					int index = listHBIndexes.indexOf(item);
					item = listDisplayValues.get(index);
					if (!TextUtils.isEmpty(getHbReceiverId()) && !getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
						strData = item;
					} else {
						setData(item, clsControlDetails);
					}

				} else {
					// A value that is not a known key is treated as a display label and also kept
					// as the key value.
					if (TextUtils.isEmpty(getHbReceiverId()) || getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
						setData(item, clsControlDetails);
					}
					setHbKeyValue(item);
				}

				// For multiple selection, each comma part that is a known key is swapped for its
				// label. For example, "r,b" with keys [r,b] and labels [Red,Blue] becomes
				// "Red,Blue".
				if (getSpinnerType() == SPINNER_TYPE.MULTIPLE_SELECTION) {
					if (!TextUtils.isEmpty(item)) {
						item = item + ",";
					}
					if (item.contains(",")) {
						String[] strSelectedItemValue = ArrayUtils.split(",", item, true);
						if (strSelectedItemValue != null) {
							for (int i = 0; i < strSelectedItemValue.length; i++) {
								if (!TextUtils.isEmpty(getHbIndex()) && listHBIndexes.contains(strSelectedItemValue[i].trim())) {
									int index = listHBIndexes.indexOf(strSelectedItemValue[i].trim());
									item = listDisplayValues.get(index);
									strSelectedItemValue[i] = item;
								}

							}
							if (strSelectedItemValue != null) {
								setHbKeyValue(item);
								if (!TextUtils.isEmpty(getHbReceiverId()) && !getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
									strData = ArrayUtils.join(",", strSelectedItemValue);
								} else {
									setData(ArrayUtils.join(",", strSelectedItemValue), clsControlDetails);
								}

							}
							initSelectionItem();
						}
					} else {
						if (!TextUtils.isEmpty(getHbReceiverId()) && !getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
							strData = item;
						} else {
							setData(item, clsControlDetails);
						}

						// A value with no comma is treated as a plain label and clears the key
						// value before the selection is re-derived.
						setHbKeyValue("");
						initSelectionItem();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addAnimation(String animationType, String fromValue, String toValue, String duration, String repeatCount, String delay) {
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String strValue, String KeyValue, ArrayList<Object> listData) {
		try {
			switch (key) {
			// VALUE reads its value from KeyValue, not strValue. BOUNDS expects a "min-max"
			// string.
			case VALUE:
				setValue(KeyValue);
				break;
			case RELOAD_DATA:
				setData(listData);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(KeyValue);
				break;
			case BOUNDS:
				initBoundsData(KeyValue);
				break;
			default:
				// controlCommonUtils is only created by the xml constructor. For a control built
				// in code, this branch throws and the error is only logged.
				controlCommonUtils.changeObjectProperty(key, KeyValue);
				break;
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeObjectProperty ", e.getMessage());
		}

	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	/**
	 * Gets the cancel button text
	 * 
	 * @return cancel button text
	 */

	public String getCancelButtonText() {
		return strCancelButtonText;
	}

	/**
	 * Not implemented
	 * 
	 * @return always null
	 */
	@Override
	public View getChildAtForSelectedRow(int index) {
		return null;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * @returns the current instance of view {Object}
	 */

	@Override
	public Object getControlObject() {
		return (Object) this;
	}

	/**
	 * Gets the data displayed on the spinner
	 * 
	 * @return spinner data
	 */

	@Override
	public String getData() {
		return strData;
	}

	/**
	 * If HBIndex value is provided It returns data based on the Hbkey index
	 * value else the selected value from the Spinner
	 * 
	 * @returns data for the spinner selection
	 */

	@Override
	public Object getDataFromControl() {
		Object obj = "";
		// With hbIndex, the key value is returned, or "" when none is set. Otherwise the trimmed
		// display text is returned.
		if (!TextUtils.isEmpty(getHbIndex())) {
			obj = (TextUtils.isEmpty(getHbKeyValue())) ? "" : getHbKeyValue().trim();
		} else {
			obj = getData().trim();
		}
		return obj;
	}

	/**
	 * Gets the display values provided for spinner control
	 * 
	 * @return list to be set for display value of the spinner
	 */

	public ArrayList<String> getDisplayValues() {
		return listDisplayValues;
	}

	/**
	 * Get the HBindex value for Key value
	 * 
	 * @return Hbindex value
	 */

	public String getHbIndex() {
		return hbIndex;
	}

	/**
	 * @returns the data based on the HBindex value
	 */

	public String getHbKeyValue() {
		// This getter has a side effect: it re-derives the selection from the current text, so
		// calling it can overwrite hbKeyValue and intSelectedItem.
		initSelectionItem();
		return hbKeyValue;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return hbMultipleSelectionSessionKey;
	}

	/**
	 * @returns background image for dropdown items
	 */
	public int getHbPopOverBackgroundImageResource() {
		return hbPopOverBackgroundImageResource;
	}

	/**
	 * To return receiverId
	 * 
	 * @return
	 */

	public String getHbReceiverId() {
		return hbReceiverId;
	}

	/**
	 * To return the resource id of the image for spinner selection
	 * 
	 * @return
	 */

	public int getHbSelectedImgResource() {
		return hbSelectedImgResource;
	}

	/**
	 * Gets the background color of spinner dialog toolBar
	 * 
	 * @return color of toolBar
	 */

	public int getHbToolBarBackgroundColorResource() {
		return hbToolBarBackgroundColorResource;
	}

	/**
	 * Gets the background image of spinner dialog toolBar
	 * 
	 * @return resource of the image
	 */

	public int getHbToolBarBackgroundImageResource() {
		return hbToolBarBackgroundImageResource;
	}

	/**
	 * Gets the color of dialog title
	 * 
	 * @return color of title
	 */

	public int getHbToolBarTitleColorResource() {
		return hbToolBarTitleColorResource;
	}

	/**
	 * Gets the resource id of the image for spinner items
	 * 
	 * @return image id
	 */

	public int getHbUnselectedImgResource() {
		return hbUnselectedImgResource;
	}

	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	/**
	 * Gets the icon for spinner dialog title
	 * 
	 * @return resource id of the icon
	 */

	public int getIcon() {
		return intIcon;
	}

	/**
	 * Get the index of the selected spinner item
	 * 
	 * @return selected item
	 */

	public int getIntSelectedItem() {
		// Like getHbKeyValue(), this recomputes the selection from the current text before
		// returning.
		initSelectionItem();
		return intSelectedItem;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Gets the color set for list in the spinner dialog
	 * 
	 * @return background color resource
	 */

	public int getItemBackGroundColorResource() {
		return clritemBackGroundColor;
	}

	/**
	 * Gets the image set for the list in the dialog
	 * 
	 * @return resource of the image
	 */

	public int getItemBackGroundImageResource() {
		return itemBackGroundImageResource;
	}

	@Override
	public String getJSONData() {
		return "";
	}

	/**
	 * @returns the Arraylist that is set for the List collection to be passed on
	 *          to the spinner.
	 */

	@Override
	public ArrayList<Object> getListCollectionData() {
		return getListData();
	}

	/**
	 * @return {ArrayList<Object>} - Provides list of data for Picker control
	 */
	public ArrayList<Object> getListData() {
		return listData;
	}

	/**
	 * @returns the indexes of the items selected in multiple selection
	 */

	public int[] getListIntSelectedItems() {
		// The All row is inserted into the display list at position 0 only once, guarded by
		// isInitilizeDefault and by the title check. After that, display positions run one ahead
		// of listHBIndexes positions.
		if (!isInitilizeDefault && isSelectionAllOptionEnable()) {
			if (listDisplayValues != null && !listDisplayValues.isEmpty() && !listDisplayValues.get(0).equalsIgnoreCase(getSelectAllOptionTitle())) {
				listDisplayValues.add(0, getSelectAllOptionTitle());
			}
			initSelectionItem();
			isInitilizeDefault = true;
		}
		return listIntSelectedItems;
	}

	/**
	 * @returns the listener callback for list items
	 */

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	/**
	 * Not supported
	 * 
	 * @return always null
	 */
	@Override
	public HBListView.ListSelectionType getListSelectionType() {
		return null;
	}

	@Override
	public String getListSelectionViewKey() {
		return null;
	}

	/**
	 * To get the maindatasource key set from the xml
	 * 
	 * @return
	 */

	public String getMainDataSourceKey() {
		return mainDataSourceKey;
	}

	/**
	 * @returns The mapData of the current view for data binding
	 */

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// Each call refreshes this control's own entry with the current button text.
		mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));
		return mapData;
	}

	/**
	 * @returns the MapRowControlWidget for a particular row
	 */

	public Map<String, ControlWidget> getMapItemControlWidget() {
		return mapRowControlWidget;
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return null;
	}

	/**
	 * @returns the list of String values for the multiple selected items.
	 */

	public String[] getMultipleSelectedItems() {
		return listStrmultipleSelectedItems;
	}

	/**
	 * @returns the Ok button text for spinner dialog.
	 */

	public String getOkButtonText() {
		return strOkButtonText;
	}

	/**
	 * Not implemented
	 */

	@Override
	public int getPositionForViewCollections(View view) {
		return -1;
	}

	/**
	 * To get the title String set to be or SelectAll Option
	 * 
	 * @return title String
	 */

	public String getSelectAllOptionTitle() {
		return selectAllOptionTitle;
	}

	/**
	 * @returns the list item selected position
	 */
	public int getSelectedItem() {
		return getIntSelectedItem();
	}

	public int[] getSelectedItems() {
		return getListIntSelectedItems();
	}

	/**
	 * To get the selected row position
	 * 
	 * @return int
	 */
	@Override
	public int getSelectedRowItemPosition() {
		return selectedPosition;
	}

	/**
	 * To get the DataSourcece type for the spinner widget
	 * 
	 * @return DataSourcetype -Enum
	 */

	public DataSourceType getSourceType() {
		return eSourceType;
	}

	/**
	 * Gets the events for spinner
	 * 
	 * @return events based on click/long_press/load
	 */

	public String getSpinnerEvent() {
		return spinnerEvent;
	}

	/**
	 * Gets the type of the spinner for single/Multiselection.
	 * 
	 * @return type of spinner
	 */

	public SPINNER_TYPE getSpinnerType() {
		return eSpinnerType;
	}

	/**
	 * Gets the title for the spinner dialog
	 * 
	 * @return title
	 */

	public String getTitle() {
		return strTitle;
	}

	public boolean isNumericRange() {
		return numericRange;
	}

	/**
	 * Option to show/hide SelectAll option
	 * 
	 * @return true to display else false
	 */

	public boolean isSelectionAllOptionEnable() {
		return selectionAllOptionEnable;
	}

	/**
	 * Options to check whether data is set static or data binding
	 * 
	 * @return boolean static or not
	 */

	public boolean isStaticData() {
		// Data counts as static only for a numeric range or a set hbData key, and then only when
		// the list is non-empty.
		if ((isNumericRange() || !TextUtils.isEmpty(getCommonHbControlDetails().getHbData())) && listData != null && !listData.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSpinnerCancel() {

	}

	@Override
	public void onSpinnerItemSelected(int pos, String data, PickerType pickerType) {
		try {
			setSelectedItem(pos);
			if (!TextUtils.isEmpty(data)) {
				strData = data;
				if (TextUtils.isEmpty(getHbReceiverId()) || getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
					setData(data, clsControlDetails);
				}
			}
			if (TextUtils.isEmpty(getHbIndex())) {
				// A position of -1 leaves the key value unchanged.
				if (pos == -1) {

				} else {
					setHbKeyValue(listDisplayValues.get(pos));
				}
			} else if (pos == -1) {

			} else {
				setHbKeyValue(listHBIndexes.get(pos));
			}
			/** spinner selected listener **/
			if (pickerListnerCallback != null) {
				// The position is passed both as an int and as its string form.
				pickerListnerCallback.onPickerDoneCallBack(this, listData, true, pos, data, String.valueOf(pos), null, null, null, -1, "");
			}
		} catch (Exception e) {
			Logger.error(LOG + " onSpinnerItemSelected ", e.getMessage());
		}

	}

	@Override
	public void onSpinnerMultipleItemSelected(int[] indexs, ArrayList<String> data, PickerType pickerType) {
		try {
			if (isSelectionAllOptionEnable() && data != null && data.contains(getSelectAllOptionTitle())) {
				// When the All title is among the picked labels, the index array is cut from
				// position 1 on and the title is removed from data. This keeps indexes and labels
				// describing real rows only.
				indexs = MediaUtils.copyIntRange(indexs, 1, indexs.length);
				data.remove(data.indexOf(getSelectAllOptionTitle()));
			}
			setSelectedItems(indexs);
			// data must not be null here, because a null list ends the handler in the catch before
			// the picker callback is made.
			setMultipleSelectedItems(data.toArray(new String[data.size()]));
			// Only without hbIndex is the key value rebuilt from the picked labels. With hbIndex,
			// getHbKeyValue() below re-derives it from the current text.
			if (TextUtils.isEmpty(getHbIndex())) {
				setHbKeyValue(ArrayUtils.join(", ", data.toArray(new String[data.size()])));
			}
			int length = indexs.length;
			String[] selectedIndexs = new String[length];
			for (int i = 0; i < length; i++) {
				selectedIndexs[i] = String.valueOf(indexs[i]);
			}
			if (pickerListnerCallback != null) {
				pickerListnerCallback.onPickerDoneCallBack(this, listData, false, -1, strData, getHbKeyValue(), selectedIndexs, null, getMultipleSelectedItems(), -1, "");
			}
		} catch (Exception e) {
			Logger.error(LOG + " onSpinnerMultipleItemSelected ", e.getMessage());
		}
	}

	@Override
	public void removeAnimation(String animationType, String fromValue, String toValue, String duration, String repeatCount) {

	}

	private HBBaseActivity baseActivity;

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void setCancelButtonText(String strCancelButtonText) {
		// An empty text falls back to "Cancel".
		if (!TextUtils.isEmpty(strCancelButtonText)) {
			this.strCancelButtonText = strCancelButtonText;
		} else {
			this.strCancelButtonText = "Cancel";
		}
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;

	}

	@Override
	public void setData(String data, ControlDetails clsControlDetails) {
		this.clsControlDetails = clsControlDetails;
		try {
			// A null value, or the literal text "null" in any case, keeps the previous strData.
			if (data != null && !data.equalsIgnoreCase("null")) {
				strData = data;
			}
			// Only a control with no receiver, or one that is its own receiver, shows the value.
			// Otherwise the value is only stored in strData and the map.
			if (TextUtils.isEmpty(getHbReceiverId()) || getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
				setText(strData.trim());
			}
			if (getMapData() == null)
				setMapData(new LinkedHashMap<String, Object>());
			getMapData().put(getCommonHbControlDetails().getControlIDText(), strData);
			// Empty text marks the key value "-1", which setData(list) treats as nothing selected.
			if (TextUtils.isEmpty(String.valueOf(getText()))) {
				setHbKeyValue("-1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setData(ArrayList<Object> data) {
		try {
			listData = data;
			if (data != null) {
				listDisplayValues = new ArrayList<String>();
				listHBIndexes = new ArrayList<String>();
				// Every element must be a LinkedHashMap. Any other type throws inside the loop,
				// leaving the lists partly filled and the error only logged.
				for (LinkedHashMap<String, Object> item : (ArrayList<LinkedHashMap<String, Object>>) (ArrayList<?>) data) {
					// Display values and hbIndex keys are later matched by position, so every row
					// should carry both keys for the two lists to line up.
					if (item != null && item.containsKey(getCommonHbControlDetails().getHbData())) {
						listDisplayValues.add(String.valueOf(item.get(getCommonHbControlDetails().getHbData())));
					}
					if (!TextUtils.isEmpty(getHbIndex()) && item.containsKey(getHbIndex())) {
						listHBIndexes.add(String.valueOf(item.get(getHbIndex())));
					}

				}
				// This restores the shown text for a key value set before the data arrived. It
				// first looks up the key among the indexes, then falls back to treating the key as
				// a display label. "-1" means no selection.
				if (!TextUtils.isEmpty(hbIndex) && !listDisplayValues.isEmpty() && !listHBIndexes.isEmpty() && !TextUtils.isEmpty(hbKeyValue) && !hbKeyValue.equalsIgnoreCase("-1")) {
					if (listHBIndexes.contains(hbKeyValue)) {
						setData(listDisplayValues.get(listHBIndexes.indexOf(hbKeyValue)), clsControlDetails);
					} else if (listDisplayValues.contains(hbKeyValue)) {
						setData(hbKeyValue, clsControlDetails);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " setData(list) ", e.getMessage());
		}

	}

	/**
	 * Loads the list and remembers the fragment manager used to show the dialog.
	 */
	public void setData(ArrayList<Object> data, FragmentManager manager) {
		try {
			setData(data);
			fragManager = manager;
			// setOnClickListener() records any listener in clicklistner, including the default one
			// installed below. Once a listener exists, each later call opens the dialog at once
			// instead of waiting for a click.
			if (clicklistner != null) {
				showSpinner();
			} else {
				setOnClickListener(click);
			}

		} catch (Exception e) {
			Logger.error(LOG + "  setData(list,fragMgr) ", e.getMessage());
		}

	}

	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	/**
	 * Sets the display values for the spinner item
	 * 
	 * @param displayValues
	 *            :String to be set for the spinner item
	 */

	public void setDisplayValues(ArrayList<String> displayValues) {
		listDisplayValues = displayValues;

	}

	public void setFragManager(FragmentManager manager) {
		fragManager = manager;
	}

	/**
	 * @param bg_Color
	 *            {String} color to set as the background color of the control.
	 */

	public void setHbBackgroundColor(String bg_Color) {
		try {
			int color = ResourceUtils.parseColor(updateContext, bg_Color);
			setBackgroundColor(color);
		} catch (Exception e) {
			Logger.error(LOG + " setHbBackgroundColor ", e.getMessage());
		}
	}

	/**
	 * To set the HbIndex value for the spinner
	 * 
	 * @param hbIndex
	 */

	public void setHbIndex(String hbIndex) {
		this.hbIndex = hbIndex;
	}

	/**
	 * To store the key value for the selected item in spinner
	 * 
	 * @param hbKeyValue
	 */

	public void setHbKeyValue(String hbKeyValue) {
		this.hbKeyValue = hbKeyValue;
	}

	/**
	 * To set Popup background Image of the spinner List
	 * 
	 * @param hbPopOverBackgroundImage
	 *            - String of image path
	 */

	public void setHbPopOverBackgroundImage(String hbPopOverBackgroundImage) {
		try {
			this.hbPopOverBackgroundImage = hbPopOverBackgroundImage;
			if (!TextUtils.isEmpty(this.hbPopOverBackgroundImage))
				setHbPopOverBackgroundImageResource(ResourceUtils.getDrawableId(updateContext, this.hbPopOverBackgroundImage));
		} catch (Exception e) {
			Logger.error(LOG + " setHbPopOverBackgroundImage ", e.getMessage());
		}
	}

	/**
	 * @param hbPopOverBackgroundImage
	 *            - resource id of the image
	 */

	public void setHbPopOverBackgroundImageResource(int hbPopOverBackgroundImage) {
		hbPopOverBackgroundImageResource = hbPopOverBackgroundImage;
	}

	/**
	 * Stores the receiverID value of the receiver control
	 * 
	 * @param hbReceiverId
	 *            - String
	 */

	public void setHbReceiverId(String hbReceiverId) {
		this.hbReceiverId = hbReceiverId;
	}

	/**
	 * Selected option image of spinner item
	 * 
	 * @param hbSelectedImg
	 *            - String of the image path from resource
	 */

	public void setHbSelectedImg(String hbSelectedImg) {
		try {
			this.hbSelectedImg = hbSelectedImg;
			if (!TextUtils.isEmpty(this.hbSelectedImg))
				setHbSelectedImgResource(ResourceUtils.getDrawableId(updateContext, this.hbSelectedImg));
		} catch (Exception e) {
			Logger.error(LOG + " setHbSelectedImg ", e.getMessage());
		}

	}

	/**
	 * @param hbSelectedImg
	 *            - id of the image from resource
	 */

	public void setHbSelectedImgResource(int hbSelectedImg) {
		hbSelectedImgResource = hbSelectedImg;
	}

	/**
	 * To provide foreground color to the spinner control
	 * 
	 * @param txt_Color
	 *            - String for color value
	 */

	public void setHbTextColor(String txt_Color) {
		try {
			int color = ResourceUtils.parseColor(updateContext, txt_Color);
			setTextColor(color);
		} catch (Exception e) {
			Logger.error(LOG + " setHbTextColor ", e.getMessage());

		}
	}

	/**
	 * Toolbar background color of the spinner dialog
	 * 
	 * @param hbToolBarBackgroundColor
	 *            :String
	 */

	public void setHbToolBarBackgroundColor(String hbToolBarBackgroundColor) {
		try {
			this.hbToolBarBackgroundColor = hbToolBarBackgroundColor;
			if (!TextUtils.isEmpty(this.hbToolBarBackgroundColor)) {
				// A hex value without "#" is retried with it prepended, because Color.parseColor()
				// needs the "#" form for hex, for example "FF0000" becomes "#FF0000". The field
				// then holds the prefixed value for the parse below.
				if (!this.hbToolBarBackgroundColor.startsWith("#")) {
					setHbToolBarBackgroundColor("#" + this.hbToolBarBackgroundColor);
				}
				setHbToolBarBackgroundColorResource(Color.parseColor(this.hbToolBarBackgroundColor));
			}
		} catch (Exception e) {
			Logger.error(LOG + " setHbToolBarBackgroundColor ", e.getMessage());
		}
	}

	/**
	 * @param hbToolBarBackgroundColor
	 *            - id of the color
	 */

	public void setHbToolBarBackgroundColorResource(int hbToolBarBackgroundColor) {
		this.hbToolBarBackgroundColorResource = hbToolBarBackgroundColor;
	}

	/**
	 * Toolbar background image of the spinner dialog
	 * 
	 * @param hbToolBarBackgroundImage
	 *            : path of the image
	 */

	public void setHbToolBarBackgroundImage(String hbToolBarBackgroundImage) {
		try {
			this.hbToolBarBackgroundImage = hbToolBarBackgroundImage;
			if (!TextUtils.isEmpty(this.hbToolBarBackgroundImage))
				setHbToolBarBackgroundImageResource(ResourceUtils.getDrawableId(updateContext, this.hbToolBarBackgroundImage));
		} catch (Exception e) {
			Logger.error(LOG + " setHbToolBarBackgroundImage ", e.getMessage());
		}
	}

	/**
	 * @param hbToolBarBackgroundImage
	 *            : id of the image on resource
	 */

	public void setHbToolBarBackgroundImageResource(int hbToolBarBackgroundImage) {
		this.hbToolBarBackgroundImageResource = hbToolBarBackgroundImage;
	}

	/**
	 * Title color of the spinner dialog
	 * 
	 * @param hbToolBarTitleColor
	 *            : color of the title
	 */

	public void setHbToolBarTitleColor(String hbToolBarTitleColor) {
		try {
			this.hbToolBarTitleColor = hbToolBarTitleColor;
			if (!TextUtils.isEmpty(this.hbToolBarTitleColor)) {
				// The missing "#" is added the same way as for the toolbar background colour.
				if (!this.hbToolBarTitleColor.startsWith("#")) {
					setHbToolBarTitleColor("#" + this.hbToolBarTitleColor);
				}
				setHbToolBarTitleColorResource(Color.parseColor(this.hbToolBarTitleColor));
			}
		} catch (Exception e) {
			Logger.error(LOG + " setHbToolBarTitleColor ", e.getMessage());
		}
	}

	/**
	 * @param hbToolBarTitleColor
	 *            : color value of the title
	 */

	public void setHbToolBarTitleColorResource(int hbToolBarTitleColor) {
		this.hbToolBarTitleColorResource = hbToolBarTitleColor;
	}

	/**
	 * To set unselected image for the spinner dialog list
	 * 
	 * @param hbUnselectedImg
	 *            :String for the image from the resource
	 */

	public void setHbUnselectedImg(String hbUnselectedImg) {
		try {
			this.hbUnselectedImg = hbUnselectedImg;
			if (!TextUtils.isEmpty(this.hbUnselectedImg))
				setHbUnselectedImgResource(ResourceUtils.getDrawableId(updateContext, this.hbUnselectedImg));
		} catch (Exception e) {
			Logger.error(LOG + " setHbUnselectedImg ", e.getMessage());
		}
	}

	/**
	 * @param hbUnselectedImg
	 *            : resource id of the Unselected image from resource
	 */

	public void setHbUnselectedImgResource(int hbUnselectedImg) {
		this.hbUnselectedImgResource = hbUnselectedImg;
	}

	/**
	 * To set the resource id of the icon of the spinner dialog
	 * 
	 * @param icon
	 *            :id of the image
	 */

	public void setIcon(int icon) {
		intIcon = icon;
	}

	/**
	 * Sets the icon path of the spinner dialog
	 * 
	 * @param iconName
	 */

	public void setIconName(String iconName) {
		strIconName = iconName;
		// An empty icon name falls back to the platform menu icon.
		if (!TextUtils.isEmpty(strIconName)) {
			setIcon(ResourceUtils.getDrawableId(updateContext, strIconName));
		} else {
			setIcon(android.R.drawable.ic_menu_more);
		}
	}

	/**
	 * To set Index of selected item After selection
	 * 
	 * @param selectedItem
	 */

	public void setIntSelectedItem(int selectedItem) {
		intSelectedItem = selectedItem;
	}

	/**
	 * To set background color of the list item
	 * 
	 * @param color
	 *            : String
	 */

	public void setItemBackGroundColor(String color) {
		try {
			itemBackGroundColor = color;
			if (!TextUtils.isEmpty(color)) {
				// The missing "#" is added the same way as for the toolbar background colour.
				if (!itemBackGroundColor.startsWith("#")) {
					setItemBackGroundColor("#" + itemBackGroundColor);
				}
				setItemBackGroundColorResource(Color.parseColor(itemBackGroundColor));
			}
		} catch (Exception e) {
			Logger.error(LOG + " setItemBackGroundColor ", e.getMessage());
		}
	}

	/**
	 * @param color
	 *            : id of the color
	 */

	public void setItemBackGroundColorResource(int color) {
		clritemBackGroundColor = color;
	}

	/**
	 * To set image to the spinner dialog from the resource
	 * 
	 * @param itemBackGroundImage
	 */

	public void setItemBackGroundImage(String itemBackGroundImage) {
		try {
			this.itemBackGroundImage = itemBackGroundImage;
			if (!TextUtils.isEmpty(this.itemBackGroundImage))
				setItemBackGroundImageResource(ResourceUtils.getDrawableId(updateContext, this.itemBackGroundImage));
		} catch (Exception e) {
			Logger.error(LOG + " setItemBackGroundImage ", e.getMessage());
		}
	}

	/**
	 * @param itemBackGroundImage
	 *            : id of the image
	 */

	public void setItemBackGroundImageResource(int itemBackGroundImage) {
		this.itemBackGroundImageResource = itemBackGroundImage;
	}

	/**
	 * To set the items selected in MultiSelection list
	 * 
	 * @param listIntSelectedItems
	 */

	public void setListIntSelectedItems(int[] listIntSelectedItems) {
		this.listIntSelectedItems = listIntSelectedItems;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback clsListItemControlCallback) {
		listIListItemControlCallback = clsListItemControlCallback;

	}

	/**
	 * To set the main datasource key from xml
	 * 
	 * @param mainDataSourceKey
	 *            : String
	 */

	public void setMainDataSourceKey(String mainDataSourceKey) {
		this.mainDataSourceKey = mainDataSourceKey;
	}

	/**
	 * @param map
	 *            of key value pair to be set for data binding
	 */

	@Override
	public void setMapData(LinkedHashMap<String, Object> map) {
		mapData = map;

	}

	/**
	 * @param mapRowControlWidget
	 *            : map of control widgets for an item
	 */

	public void setMapItemControlWidget(Map<String, ControlWidget> mapRowControlWidget) {
		this.mapRowControlWidget = mapRowControlWidget;
	}

	/**
	 * To store the selected items from the dialog
	 * 
	 * @param listStrmultipleSelectedItems
	 */

	public void setMultipleSelectedItems(String[] listStrmultipleSelectedItems) {
		try {
			this.listStrmultipleSelectedItems = listStrmultipleSelectedItems;
			// An empty selection shows the dialog title, or an empty string when there is no
			// title.
			if (this.listStrmultipleSelectedItems != null && this.listStrmultipleSelectedItems.length > 0) {
				if (!TextUtils.isEmpty(getHbReceiverId()) && !getHbReceiverId().equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
					strData = ArrayUtils.join(", ", this.listStrmultipleSelectedItems);
				} else {
					setData(ArrayUtils.join(", ", this.listStrmultipleSelectedItems), clsControlDetails);
				}
			} else if (!TextUtils.isEmpty(getTitle())) {
				setData(getTitle(), clsControlDetails);
			} else {
				setData("", clsControlDetails);
			}
		} catch (Exception e) {
			Logger.error(LOG + " setMultipleSelectedItems ", e.getMessage());
		}

	}

	/**
	 * To set the positive button text of the spinner dialog
	 * 
	 * @param strOkButtonText
	 *            : String
	 */

	public void setOkButtonText(String strOkButtonText) {
		// An empty text falls back to "Ok".
		if (!TextUtils.isEmpty(strOkButtonText)) {
			this.strOkButtonText = strOkButtonText;
		} else {
			this.strOkButtonText = "Ok";
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		// The listener is recorded so that setData(data, fragManager) can tell whether one is
		// already installed.
		clicklistner = listener;
	}

	public void setPickerListnerCallback(HBSpinnerControl.IPickerDoneListner pickerListner) {
		pickerListnerCallback = pickerListner;
	}

	/**
	 * To set the title of the SelectAll option in the spinner.
	 * 
	 * @param title
	 *            : String
	 */

	public void setSelectAllOptionTitle(String title) {
		selectAllOptionTitle = title;
	}

	@Override
	public void setSelectView(int position) {

	}

	@Override
	public void setSelectViewByKey(String keyValue) {

	}

	/**
	 * @param selectedPosition
	 *            : to set the selected position
	 */
	public void setSelectedItem(int selectedPosition) {
		setIntSelectedItem(selectedPosition);
	}

	public void setSelectedItems(int[] listSelectedItems) {
		setListIntSelectedItems(listSelectedItems);
	}

	@Override
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public void setSelectedRowItemPosition(int position) {
		selectedPosition = position;

	}

	/**
	 * To display the SelectAll option
	 * 
	 * @param selectionAllOptionEnable
	 */

	public void setSelectionAllOptionEnable(boolean selectionAllOptionEnable) {
		this.selectionAllOptionEnable = selectionAllOptionEnable;
	}

	/**
	 * To set Datasourcetype for the spinner
	 * 
	 * @param eSourceType
	 *            :DataSourceType
	 */

	public void setSourceType(DataSourceType eSourceType) {
		this.eSourceType = eSourceType;
	}

	/**
	 * To set Event on which the spinner needs the dialog to be opened
	 * 
	 * @param spinnerEvent
	 *            : String
	 */

	public void setSpinnerEvent(String spinnerEvent) {
		this.spinnerEvent = spinnerEvent;
	}

	/**
	 * To set Type for the spinner widget
	 * 
	 * @param eSpinnerType
	 *            : SPINNER_TYPE
	 */

	public void setSpinnerType(SPINNER_TYPE eSpinnerType) {
		this.eSpinnerType = eSpinnerType;
	}

	@Override
	public void setStateColors(String colorNormal, String colorSelected, String colorChecked, String colorUnchecked, String colorPressed) {
		// This needs the xml constructor, since clsAttributeHandler and controlCommonUtils stay
		// null otherwise. Colours are passed with empty image names, and the drawable state is
		// rebuilt after all five are updated.
		clsAttributeHandler.setCheckedStateImage("", colorChecked);
		clsAttributeHandler.setNormalStateImage("", colorNormal);
		clsAttributeHandler.setSelectedState("", colorSelected);
		clsAttributeHandler.setUnCheckedStateImage("", colorUnchecked);
		clsAttributeHandler.setPressedStateImage("", colorPressed);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));

	}

	@Override
	public void setStateImages(String imageNormal, String imageSelected, String imageChecked, String imageUnchecked, String imagePressed) {
		// Images are passed with empty colour values, mirroring setStateColors().
		clsAttributeHandler.setCheckedStateImage(imageChecked, "");
		clsAttributeHandler.setNormalStateImage(imageNormal, "");
		clsAttributeHandler.setSelectedState(imageSelected, "");
		clsAttributeHandler.setUnCheckedStateImage(imageUnchecked, "");
		clsAttributeHandler.setPressedStateImage(imagePressed, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	/**
	 * To set the spinner dialog title
	 * 
	 * @param strTitle
	 *            : String
	 */
	public void setTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	/**
	 * To show spinner dialog
	 * 
	 * @param fragmentmanager
	 *            : FragmentManager
	 */
	public void show(FragmentManager fragmentmanager) {
		try {
			SpinnerDialogFragment dialogFragment = SpinnerDialogFragment.newPickerInstance(getContext(), getTitle(), getIcon(), getHbToolBarTitleColorResource(),
					getHbToolBarBackgroundColorResource(), getHbToolBarBackgroundImageResource(), getDisplayValues(), getHbSelectedImgResource(), getHbUnselectedImgResource(), getSelectedItem(),
					PickerType.ItemPicker, this);
			// The dialog is tagged with the control id text.
			dialogFragment.show(fragmentmanager, getCommonHbControlDetails().getControlIDText());
			if (getSelectedItem() == -1) {

			} else if (TextUtils.isEmpty(getHbIndex())) {
				setHbKeyValue(listDisplayValues.get(getSelectedItem()));
			} else {
				setHbKeyValue(listHBIndexes.get(getSelectedItem()));
			}
		} catch (Exception e) {
			Logger.error(LOG + " show ", e.getMessage());
		}

	}

	/**
	 * To show spinner dialog for single selection with buttons
	 * 
	 * @param fragmentManager
	 *            : FragmentManager
	 */

	public void showButtonSpinner(FragmentManager fragmentManager) {
		try {
			SpinnerDialogFragment dialogFragment = SpinnerDialogFragment.newSingleChoiceInstance(getContext(), getOkButtonText(), getCancelButtonText(), getTitle(), getIcon(),
					getHbToolBarTitleColorResource(), getHbToolBarBackgroundColorResource(), getHbToolBarBackgroundImageResource(), getDisplayValues(), getHbSelectedImgResource(),
					getHbUnselectedImgResource(), getSelectedItem(), this);
			dialogFragment.show(fragmentManager, getCommonHbControlDetails().getControlIDText());

		} catch (Exception e) {
			Logger.error(LOG + " showButtonSpinner ", e.getMessage());
		}

	}

	/**
	 * To show spinner dialog for Multiple selection
	 * 
	 * @param fragmentmanager
	 *            : FragmentManager
	 */

	public void showMultiChoiceSpinner(FragmentManager fragmentmanager) {
		try {
			SpinnerDialogFragment dialogFragment = SpinnerDialogFragment.newMultipleChoiceInstanceWithSelectAll(getContext(), getOkButtonText(), getCancelButtonText(), getTitle(),
					getIcon(), getHbToolBarTitleColorResource(), getHbToolBarBackgroundColorResource(), getHbToolBarBackgroundImageResource(), getDisplayValues(),
					getHbSelectedImgResource(), getHbUnselectedImgResource(), getListIntSelectedItems(), this, isSelectionAllOptionEnable(), getSelectAllOptionTitle());
			dialogFragment.show(fragmentmanager, getTitle());

		} catch (Exception e) {
			Logger.error(LOG + " showMultiChoiceSpinner ", e.getMessage());
		}
	}

	/**
	 * To show spinner
	 */

	public void showSpinner() {
		try {
			// No dialog opens while there are no display values.
			if (listDisplayValues == null || listDisplayValues.size() <= 0) {
			} else {
				switch (getSpinnerType()) {
				case SINGLE_SELECTION:
					show(fragManager);
					break;

				case SINGLE_SELECTION_BUTTON:
					showButtonSpinner(fragManager);
					break;

				case MULTIPLE_SELECTION:
					showMultiChoiceSpinner(fragManager);
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " showSpinner ", e.getMessage());
		}

	}

	@Override
	public void updateListData(ArrayList<Object> listDatasource) {

	}

	/** Type of spinner supported **/
	public static enum SPINNER_TYPE {
		/**
		 * Declaration order is bound to the 1-based setSpinnerType xml value read in the
		 * constructor, so reordering or inserting constants changes how existing layouts are read.
		 */
		SINGLE_SELECTION_BUTTON, MULTIPLE_SELECTION, SINGLE_SELECTION
	}

	/**
	 * Called after a selection. Single selection passes the position and label, and multiple
	 * selection passes the key value, the indexes as strings and the labels.
	 */
	public interface IPickerDoneListner {
		void onPickerDoneCallBack(ICommonControlWork mControlRef, ArrayList<Object> array, boolean isServerCall, int position, String strData, String strKeyValue, String numberUptoTwo[],
				String[] strArrs, String multipleSelectedItems[], int intLength, String strStreamData);
	}

}
