package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.FormPayload;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.ToggleValue;
import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * This class contains all the functions related to RadioButton such as customizable
 * RadioButton with customized selectors for different states and image or color based assignment
 *  
 * @see AttributeHandler
 * @see ControlCommonUtils
 */
public class HBRadioButton extends RadioButton implements ICommonControlWork,IRadioButtonCommon 
{
	public static final int CONTROL_TYPE_ID = 26;
	private static final String LOG = HBRadioButton.class.getName();
	private static final String ALLOW_MULTISELECTION = "allowMultiSelection";
	private static final String HB_GROUPNAME = "hbGroupName";
	private static final String IS_BADGE_ENABLE = "isBadgeDisplayEnable";
	private static final String BADGE_BACKGROUND_COLOR = "setBadgeBackgroundColor";
	private static final String BADGE_POSITION = "setBadgePosition";
	private static final String HB_RADIO_BUTTON_TITLE = "hbRadioButtonTitle";
	private String strPackageName, groupId;
	private boolean badgeDisplayEnable = false;
	private String badgeColor = "#ff0000";
	/**
	 * This default matches the one used when reading the badge position attribute.
	 */
	private int badgePosition = 2;
	private HBBadgeView badgeView;
	private Spanned htmlSpan = null;
	private boolean allowMultiSelection;
	private IListItemControlCallback listIListItemControlCallback;
	private ArrayList<String> strListData;
	private AttributeHandler clsAttributeHandler;
	/**
	 * The flag starts set, so the first multi-selection toggle on a button unchecks it.
	 */
	private boolean flagChecked =true;
	private Typeface typeFont;
	private String data = Boolean.FALSE.toString();
	private HBControlCommonDetails clsCommonHbControlDetails;
	private LinkedHashMap<String, Object> mapData;
	private LinkedHashMap<String, ControlWidget> mapRadioButton;
	private ControlCommonUtils controlCommonUtils;
	private ControlDetails clsControlDetails;
	private String hbGroupName;
	ContextProvider updateContext;
	private Context context;
	private String hbRadioButtonTitle;
	
	private HBBaseActivity baseActivity;
	private LinkedHashMap<String, ControlWidget> mapRadioTemp;
	
	public HBRadioButton(Context context) {
		super(context);
		// This constructor sets no attribute handler, common details or ControlCommonUtils. Those
		// are created only by the two-argument constructor.
		try {
			this.context = context;
			// The context must implement ContextProvider. Otherwise the cast fails, the error is
			// logged, and strListData stays null.
			updateContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			strListData = new ArrayList<String>();
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}

	}

	public HBRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			updateContext = (ContextProvider) context;
			strListData = new ArrayList<String>();
			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);
			// A transparent button drawable hides the standard radio circle, leaving the state
			// drawables built from the attributes to show the selection.
			setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Resolving the entry name throws when the view has no id. The catch below then skips
			// the badge, title, group and multi-selection setup.
			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), context.getResources()
							.getResourceEntryName(getId()), CONTROL_TYPE_ID);
			setBadgeDisplayEnable(attrs.getAttributeBooleanValue(strPackageName,
					IS_BADGE_ENABLE, false));
			setBadgeColor(attrs.getAttributeValue(strPackageName,
					BADGE_BACKGROUND_COLOR));

			setHbRadioButtonTitle(attrs.getAttributeValue(strPackageName, HB_RADIO_BUTTON_TITLE));
			// Without an explicit title attribute, the visible text becomes the title used for
			// group matching.
			if (TextUtils.isEmpty(getHbRadioButtonTitle())) {
				setHbRadioButtonTitle(String.valueOf(getText()));
			}

			setBadgePosition(attrs.getAttributeIntValue(strPackageName,
					BADGE_POSITION, 2));
			setHbGroupName(attrs.getAttributeValue(strPackageName, HB_GROUPNAME));
			setAllowMultiSelection(attrs.getAttributeBooleanValue(
					strPackageName, ALLOW_MULTISELECTION, false));
			// The raw attribute text decides the final value. It is uppercased and looked up in
			// ToggleValue, and an absent or unmatched value leaves multi-selection off.
			String strValue = attrs.getAttributeValue(strPackageName,
					ALLOW_MULTISELECTION);
			if (!TextUtils.isEmpty(strValue)
					&& ToggleValue.containsName(strValue.toUpperCase())) {
				setAllowMultiSelection((ToggleValue.valueOf(strValue
						.toUpperCase())).getValue());
			} else {
				setAllowMultiSelection(false);
			}
			// data starts as "false" and becomes "true" only when the layout declares the button
			// checked.
			if (isChecked()) {
				data = "true";
			}
			// ControlCommonUtils must exist before alpha and font can be applied through it.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					HBRadioButton.CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT,
					clsCommonHbControlDetails.getFontTypePath());
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}
	
	/**
	 * This method handle the allow multiple selection
	 * @param hbData value that was set on the control
	 */
	private void handleMulitple(String hbData) {
		if (getMapRadioButton() != null) {
			// find all radiobutton in a particular group
			Iterator<String> iterator = getMapRadioButton().keySet()
					.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				ControlWidget clswidget = getMapRadioButton().get(key);
				if (clswidget != null
						&& clswidget.getControlAsObject() != null) {
					IRadioButtonCommon clsTempRadio = (IRadioButtonCommon) clswidget
							.getControlAsObject();
					// Only the entry whose title equals this button's title is acted on, and the
					// state change is applied to this button, not the entry. A value of "1" or "0"
					// that is not this button's title sets that state directly. For other values,
					// such as the title a click sets, when the flag is set, the button
					// is unchecked and the flag cleared. Otherwise only the flag is set, so repeated
					// calls alternate.
					if (clsTempRadio.getButtonTitle().equalsIgnoreCase(
							getButtonTitle())) {
						if ((("1").equals(hbData) || ("0").equals(hbData))
								&& !data.equalsIgnoreCase(getButtonTitle())) {
							setChecked(("1").equals(hbData));
							setFlagChecked(isChecked());
						} else if (isChecked()) {
							if(isFlagChecked()){
								setChecked(false);
								setFlagChecked(false);
							}else{
								setFlagChecked(true);
							}
						} else {
							if(isFlagChecked()){
								setChecked(false);
								setFlagChecked(false);
							}else{
								setFlagChecked(true);
							}
						}
					}
					clswidget.setControlAsObject(clsTempRadio);
					clsTempRadio.updateGroupButton(
							clswidget.getStrIdText(), clswidget);
					if (getBaseActivity() != null
							&& getBaseActivity().getTopScreen() != null) {
						FormPayload clsFormPayload = new FormPayload();
						clsFormPayload.text = data;
						getBaseActivity().getTopScreen().putControlWidget(
								clswidget.getStrIdText(), clswidget);
						getBaseActivity().getTopScreen().addStateHandler(key,
								clsFormPayload);
						if (getBaseActivity().getTopScreen().getMainFragment() != null) {
							getBaseActivity().getTopScreen().getMainFragment()
									.addStateHandler(clswidget.getStrIdText(),
											clsFormPayload);
						}
					}
				}
			}
		}
	}
	/**
	 * This method handle the allow multiple selection
	 * @param hbData title of the radio button to check
	 */
	private void handleMulitpleRadio(String hbData,ArrayList<String>strListData) {
		if (getMapRadioButton() != null) {
			// find all radiobutton in a particular group
			Iterator<String> iterator = getMapRadioButton().keySet()
					.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				ControlWidget clswidget = getMapRadioButton().get(key);
				if (clswidget != null
						&& clswidget.getControlAsObject() != null) {
					// Every entry in the group map must be an HBRadioButton, because this cast is
					// to the class, not the interface.
					HBRadioButton clsTempRadio = (HBRadioButton) clswidget
							.getControlAsObject();
					// The title equal to hbData, ignoring case, is checked. Titles found in
					// strListData, matched with case, keep their state. All others are unchecked.
					// For "Red,Blue" with Red, Blue and Green, the Red pass checks Red, leaves
					// Blue and unchecks Green, then the Blue pass checks Blue.
					if (clsTempRadio.getButtonTitle().equalsIgnoreCase(
							hbData)) {
						if (clsTempRadio.isFlagChecked()) {
							clsTempRadio.setChecked(true);
							clsTempRadio.setFlagChecked(true);
						}else{
							clsTempRadio.setChecked(true);
							clsTempRadio.setFlagChecked(true);
						}
					}else if(strListData.contains(clsTempRadio.getButtonTitle())){
					} else{
						clsTempRadio.setChecked(false);
						clsTempRadio.setFlagChecked(false);
					}
					// Every button in the group ends up holding the same list instance.
					clsTempRadio.setMultiSelectionData(strListData);
					clswidget.setControlAsObject(clsTempRadio);
					clsTempRadio.updateGroupButton(
							clswidget.getStrIdText(), clswidget);
				}
				if (getBaseActivity() != null
						&& getBaseActivity().getTopScreen() != null) {
					FormPayload clsFormPayload = new FormPayload();
					clsFormPayload.text = data;
					getBaseActivity().getTopScreen().putControlWidget(
							clswidget.getStrIdText(), clswidget);
					getBaseActivity().getTopScreen().addStateHandler(key,
							clsFormPayload);
					if (getBaseActivity().getTopScreen().getMainFragment() != null) {
						getBaseActivity().getTopScreen().getMainFragment()
								.addStateHandler(clswidget.getStrIdText(),
										clsFormPayload);
					}
				}
			}
		}
	}
	/**
	 * This method checks the radiobutton whose title matches the data and sets the others to unchecked
	 * @param hbData value that was set on the control
	 */
	private void handleradioButton(String hbData, boolean setchecked){
		try {
			// This runs only in single-selection mode. Each entry in the group map is written back
			// through updateGroupButton and pushed to the form data of the config handler and of
			// its parent handler.
			if (!isAllowMultiSelection()) {
				if (getMapRadioButton() != null) {
					// A value that is the title of a button in the group is matched by title, also
					// when it reads as true or false, such as "Yes" or "No".
					boolean isGroupTitle = false;
					for (ControlWidget clsGroupWidget : getMapRadioButton().values()) {
						if (clsGroupWidget != null && clsGroupWidget.getControlAsObject() != null
								&& data.equalsIgnoreCase(((IRadioButtonCommon) clsGroupWidget
										.getControlAsObject()).getButtonTitle())) {
							isGroupTitle = true;
						}
					}
					// find all radiobutton in a particular group
					Iterator<String> iterator = getMapRadioButton().keySet()
							.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						boolean isChecked = true;
						ControlWidget clsWidget = getMapRadioButton().get(key);
						if (clsWidget != null
								&& clsWidget.getControlAsObject() != null) {
							IRadioButtonCommon clsTempRadio = (IRadioButtonCommon) clsWidget
									.getControlAsObject();
							// For a "1" or "0" from setData that is no title of the group, this
							// button takes that state and a checked one unchecks the rest.
							// Otherwise matching reads the field data, which setData has already
							// assigned. A button whose title equals data, ignoring case, is checked
							// and every other one unchecked. On a match, data takes that title's own
							// casing: data "yes" with titles "Yes" and "No" checks "Yes" and stores
							// "Yes".
							if (setchecked && !isGroupTitle) {
								if (("0").equalsIgnoreCase(hbData)) {
									isChecked = clsTempRadio != this && clsTempRadio.isCheckedRadioButton();
								} else {
									isChecked = clsTempRadio == this;
								}
							} else {
								isChecked = clsTempRadio.getButtonTitle()
										.equalsIgnoreCase(data);
								if (isChecked)
									data = clsTempRadio.getButtonTitle();
							}

							Checkable clsCheckable = (Checkable) clsWidget
									.getControlAsObject();
							clsCheckable.setChecked(isChecked);
							clsTempRadio.assignbackgroundDrawble(isChecked);
							clsWidget.setControlAsObject(clsTempRadio);
							clsTempRadio.updateGroupButton(clsWidget
									.getStrIdText(), clsWidget);
							if (getBaseActivity() != null
									&& getBaseActivity().getTopScreen() != null) {
								FormPayload clsFormPayload = new FormPayload();
								clsFormPayload.text = data;
								getBaseActivity().getTopScreen().putControlWidget(
										clsWidget.getStrIdText(), clsWidget);
								getBaseActivity().getTopScreen().addStateHandler(key,
										clsFormPayload);
								if (getBaseActivity().getTopScreen().getMainFragment() != null) {
									getBaseActivity().getTopScreen().getMainFragment()
											.addStateHandler(clsWidget.getStrIdText(),
													clsFormPayload);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void addAnimation(final String animationType, final String duration, final String fromDegrees,final String toDegrees, final String pivotXTypeParam, final String pivotYTypeParam) {
	}

	@Override
	public void assignbackgroundDrawble(boolean isChecked) {
		// The radio circle is hidden, so the checked or unchecked state image shows the selection.
		controlCommonUtils.setDrawableState(isChecked ? clsCommonHbControlDetails.getCheckedStateImage()
				: clsCommonHbControlDetails.getUnCheckedStateImage());
	}
	
	
	@Override
	public void changeObjectProperty(PropertyKey clsPropertyKey, String action, String value, ArrayList<Object> arrValue)
	{
		try {
			switch (clsPropertyKey) {
			case SHOW_BADGE:
				// Badge requests are ignored unless badge display was enabled.
				if((isBadgeDisplayEnable())) {
					// The badge view is created once and reused, but its position and colour are
					// reapplied on every call.
					if (badgeView == null) {
						badgeView = new HBBadgeView(context,this);
					}
					badgeView.setBadgePosition(getBadgePosition());
					badgeView.setBadgeBackgroundColor(ResourceUtils.parseColor(updateContext, getBadgeColor()));
					if (badgeView != null) {
						// Only "0" hides the badge. Any other value, null included, shows it.
						if ("0".equalsIgnoreCase(value)) {
							badgeView.hide(true);
						} else {
							badgeView.show(true);
						}
					}
				}
				break;

			case SET_BADGE_TEXT:
				if((isBadgeDisplayEnable())) {
					if (badgeView == null) {
						badgeView = new HBBadgeView(context,this);
					}
					badgeView.setBadgePosition(getBadgePosition());
					badgeView.setBadgeBackgroundColor(ResourceUtils.parseColor(updateContext, getBadgeColor()));
					
						badgeView.setText(value);
					}
				break;
				
			// VALUE and SELECTED go through setData with the ControlDetails last passed to
			// setData.
			case VALUE:
			case SELECTED:
				setData(value,clsControlDetails);
				break;
			
			case HBDATA:
				getCommonHbControlDetails().setHbData(value);
				break;
			default:
				controlCommonUtils.changeObjectProperty(clsPropertyKey, value);
				break;
			}
		} catch (Exception e) {
			Logger.error(LOG+" changeObjectProperty ", e.getMessage());
		}
		
	}

	
	public String getBadgeColor() {
		return badgeColor;
	}


	public int getBadgePosition() {
		return badgePosition;
	}
	
	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public String getButtonTitle() {
		return getHbRadioButtonTitle();
	}
	/**
	 * To get the HBControlCommonDetails object built from the AttributeHandler attributes,
	 * which is passed to ControlCommonUtils
	 * @return	HBControlCommonDetails
	 */
	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}
	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		// The list may be null if a constructor failed before creating it, or if a null list was
		// set.
		if (strListData == null) {
			strListData = new ArrayList<String>();
		}
		if(!TextUtils.isEmpty(getHbRadioButtonTitle())){
			if (getMapRadioButton()!=null) {
				Iterator<String> iterator=getMapRadioButton().keySet().iterator();
				while (iterator.hasNext()) {
						String key=iterator.next();
					// The activity is taken from the context provider on first use. Group entries
					// are examined only once an activity is available.
					if(baseActivity == null){
						baseActivity = (HBBaseActivity)updateContext.getActivity();
					}
					if(baseActivity!=null){
						ControlWidget clsWidget=getMapRadioButton().get(key);
						if(clsWidget!=null && clsWidget.getControlAsObject()!=null){
							HBRadioButton hbRadioButton=(HBRadioButton)clsWidget.getControlAsObject();
					// In single-selection mode the title of the first checked button, in map
					// insertion order, is returned. In multi-selection mode strListData is brought
					// in line with the checked state of every button.
					if (!isAllowMultiSelection()) {
					if (hbRadioButton.isCheckedRadioButton()) {
						return hbRadioButton.getButtonTitle();
					}
					}else if (hbRadioButton.isChecked()) {
							if(!strListData.contains(hbRadioButton.getButtonTitle()))
							strListData.add(hbRadioButton.getButtonTitle());
					}else {
						if (strListData.contains(hbRadioButton.getButtonTitle())) {
							strListData.remove(hbRadioButton.getButtonTitle());
						}
					}
				}
			}
			}
			}
			// An empty selection in multi-selection mode yields "". Otherwise the titles are
			// joined with commas, for example "Red,Blue".
			if (isAllowMultiSelection()) {
				if (strListData != null && !strListData.isEmpty()) {
					return ArrayUtils.join(",", strListData.toArray());
				} else {
					return "";
				}
			} else {
				return data;
			}
			
		}else{
			// A button without a title reports its own state as "1" or "0", and stores it in data.
			if (isChecked()) {
				data="1";
				return data;
			}else {
				data="0";
			return data;
		}
	}
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	public String getGroupId() {
		return groupId;
	}
	public String getHbGroupName() {
		return hbGroupName;
	}
	public String getHbRadioButtonTitle() {
		return hbRadioButtonTitle;
	}
	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		// Each call overwrites this control's entry with its current checked state as "true" or
		// "false".
		mapData.put(getCommonHbControlDetails().getControlIDText(),String.valueOf(isChecked()));
		return mapData;
	}
	public LinkedHashMap<String, ControlWidget> getMapRadioButton() {
		return mapRadioButton;
	}
	@Override
	public ArrayList<String> getMultiSelectionData() {
		return strListData;
	}
	
	public boolean isAllowMultiSelection() {
		return allowMultiSelection;
	}
	public boolean isBadgeDisplayEnable() {
		return badgeDisplayEnable;
	}
	@Override
	public boolean isCheckedRadioButton() {
		return isChecked();
	}
	
	
	public boolean isFlagChecked() {
		return flagChecked;
	}

	@Override
	public void removeAnimation(String animationType, String duration, String fromDegrees, String toDegrees,String pivotXTypeParam) {
		
	}

	/**
	 * Sets whether allow multiselection of the radio button.
	 * @param allowMultiSelection If true multi selection on radio button are allowed.
	 */
	public void setAllowMultiSelection(boolean allowMultiSelection) {
		this.allowMultiSelection = allowMultiSelection;
	}
	
	/**
	 * To dynamically change the background of the control
	 * @param strImagePath Accepts background color and image as parameter
	 */
	public void setBackgroundDrawable(String strImagePath) {
		try {
			if (!TextUtils.isEmpty(strImagePath)) {
				controlCommonUtils.setDrawableState(strImagePath);
			}
		} catch (Exception e) {
			Logger.error(LOG+" setBackgroundDrawable ", e.getMessage());
		}
	}

	public void setBadgeColor(String badgeColor) {
		this.badgeColor = badgeColor;
	}
	public void setBadgeDisplayEnable(boolean displayBadge) {
		this.badgeDisplayEnable = displayBadge;
	}

	public void setBadgePosition(int badgePosition) {
		this.badgePosition = badgePosition;
	}
	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}
	
	@Override
	public void setChecked(boolean checked) {
			super.setChecked(checked);
		
	}
		
	@Override
	public void setCheckedRadioButton(boolean checked) {
		setChecked(checked);
	}
	/**
	 * To set the HBControlCommonDetails object used by this control
	 * @param clsCommonHbControlDetails
	 */
	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/**
	 * This method will set the data into the field with respect of hbData
	 */
	@Override
	public void setData(String hbFinalData,ControlDetails clsControlDetails){
		this.clsControlDetails=clsControlDetails;
		try {
			String temp = "";
			// A null or the literal text "null" leaves data at its previous value and temp empty,
			// so no ToggleValue name can match.
			if (hbFinalData != null && !hbFinalData.equalsIgnoreCase("null")) {
				data = hbFinalData;
				temp=hbFinalData;
			}
			// A single "1" or "0" becomes "_1" or "_0" so that, once uppercased, it can be looked
			// up by name in ToggleValue, because a Java enum constant name cannot start with a
			// digit. Longer values such as "true" are matched as they are, uppercased to "TRUE".
			if (!TextUtils.isEmpty(data) && data.length() == 1) {
				if (data.contains("1") || data.contains("0")) {
					temp = "_" + data;
				}
			}
			// In single-selection mode a ToggleValue match sets this button's state directly
			// before the group is updated with "1" or "0".
			if (!isAllowMultiSelection()) {
				if (ToggleValue.containsName(temp.toUpperCase())) {
					setChecked((ToggleValue.valueOf(temp.toUpperCase())).getValue());
					handleradioButton(((ToggleValue.valueOf(temp.toUpperCase())).getValue())?"1":"0",true);
				}else{
					
					handleradioButton(hbFinalData,false);
				}
			} else {
				if (ToggleValue.containsName(temp.toUpperCase())) {
				handleMulitple(((ToggleValue.valueOf(temp.toUpperCase())).getValue())?"1":"0");
			} else {
				handleMulitple(hbFinalData);
			}
			}
			// The form payload stores the raw hbFinalData, not the normalised data, under this
			// control's ID, and mirrors it to the parent handler when there is one.
			final FormPayload clsFormPayload =new FormPayload();
			if (baseActivity != null && baseActivity.getTopScreen() != null) {
				clsFormPayload.text = hbFinalData;
				baseActivity.getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(),clsFormPayload);
				if (baseActivity.getTopScreen().getMainFragment() != null) {
					baseActivity.getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(),clsFormPayload);
				}
			}
		} catch (Exception e) {
			Logger.error(LOG+" setData ", e.getMessage());
		}
		
	}
	/**
	 * This method will set the data into the field with respect of hbData; this is the common
	 * setData method for data binding
	 */
	public void setData(LinkedHashMap<String,Object>mapValue,String hbDataID){
		// An empty data ID is ignored. Otherwise the value is looked up in the map under this
		// control's hbData key.
		if(!TextUtils.isEmpty(hbDataID)){
			setMapData(mapValue);
			setData(getCommonHbControlDetails().getValueFromKey(mapValue,clsCommonHbControlDetails.getHbData()),clsControlDetails);
		}
	}
	

	public void setFlagChecked(boolean flagChecked) {
		this.flagChecked = flagChecked;
	}
	/**
	 * To check and load the custom font from assets folder
	 * @param path	font path of the file
	 */
	public void setFontFromAssets(String path) {
		try {
			if (!TextUtils.isEmpty(path)) {
				typeFont = Typeface.createFromAsset(context.getAssets(),path);
				setTypeface(typeFont);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	* To dynamically change the background of the control using color
	* @param strColorCode color code of the background
	*/
	public void setHbBackgroundColor(String strColorCode) {
		try {
			// A colour that fails to parse is logged and the background stays unchanged.
			setBackgroundColor(ResourceUtils.parseColor(updateContext,strColorCode));
		} catch (Exception e) {
			Logger.error(LOG+" setHbBackgroundColor ", e.getMessage());
		}
	}
	public void setHbGroupName(String hbGroupName) {
		this.hbGroupName = hbGroupName;
	}
	public void setHbRadioButtonTitle(String hbRadioButtonTitle) {
		this.hbRadioButtonTitle = hbRadioButtonTitle;
	}
	/**
	 * To dynamically change the color for text using color
	 * @param strColor color code of the text
	 */
	public void setHbTextColor(String strColor){
		try {
			setTextColor(ResourceUtils.parseColor(updateContext,strColor));
		} catch (Exception e) {
			Logger.error(LOG+" setHbTextColor ", e.getMessage());
		}
	}
	@Override
	public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}
	public void setMapAllRadioButton(LinkedHashMap<String, ControlWidget> mapRadioButton) {
		this.mapRadioButton = mapRadioButton;
	}
	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}
	
	
	/**
	 * To set the selected value to the field(s) with respect to multipleselection or single selection
	 * @param hbFinalData comma separated titles of the radio buttons to check
	 */
	public void setMultiPleSelectedValues(String hbFinalData,ControlDetails controlDetails){
		if (!TextUtils.isEmpty(hbFinalData)) {
			// A value without a comma gets one appended, "Red" becoming "Red,", so a single title
			// also goes through the split path.
			if (!hbFinalData.contains(",")) {
				hbFinalData = hbFinalData + ","; 
			}
			if (hbFinalData.contains(",")) {
				String[]arrPermSeparatedValues = ArrayUtils.split(",", hbFinalData);
				// strListData is replaced with a new list built from the split titles, and each
				// title is then applied in turn.
				strListData = new ArrayList<String>(Arrays.asList(arrPermSeparatedValues));
				for (String strListDatum : strListData) {
					handleMulitpleRadio(strListDatum,strListData);
				}
			} else {
				setData(hbFinalData,controlDetails);
			}
		}
	}
	@Override
	public void setMultiSelectionData(ArrayList<String>strListData ) {
		this.strListData =strListData;
	}
	@Override
	public void setSelectedData(String selectedText) {
		data = selectedText;
	}
	/**
	 * To dynamically change the background drawable of the control with all required attributes
	 * @param normalColor <b>Normal color</b>
	 * @param selectionColor <b>Selected color</b>
	 * @param checkedColor <b>Checked color</b>
	 * @param unCheckedColor <b>UnChecked color</b>
	 * @param pressedColor <b>Pressed color</b>
	 */
	@Override
	public void setStateColors(String normalColor, String selectionColor, String checkedColor, String unCheckedColor, String pressedColor) {
		// Empty image paths make each state use the given colour. The drawable is then rebuilt
		// from the common details.
		clsAttributeHandler.setCheckedStateImage("", checkedColor);
		clsAttributeHandler.setNormalStateImage("", normalColor);
		clsAttributeHandler.setSelectedState("", selectionColor);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedColor);
		clsAttributeHandler.setPressedStateImage("", pressedColor);
		
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}
	/**
	 * To dynamically change the background drawable of the control with images
	 * @param normalImage image for the normal state
	 * @param selectedImage image for the selected state
	 * @param checkedImage image for the checked state
	 * @param uncheckedImage image for the unchecked state
	 * @param pressedImage image for the pressed state
	 */
	@Override
	public void setStateImages(String normalImage, String selectedImage, String checkedImage, String uncheckedImage, String pressedImage) {
		// Empty colour codes make each state use the given image. The drawable is then rebuilt
		// from the common details.
		clsAttributeHandler.setCheckedStateImage(checkedImage, "");
		clsAttributeHandler.setNormalStateImage(normalImage, "");
		clsAttributeHandler.setSelectedState(selectedImage, "");
		clsAttributeHandler.setUnCheckedStateImage(uncheckedImage, "");
		clsAttributeHandler.setPressedStateImage(pressedImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		try {
			// Non-empty text is parsed as HTML, so "<b>A</b>" shows a bold "A". Empty or null text
			// is passed through unchanged.
			if (!TextUtils.isEmpty(text)) {
				htmlSpan = Html.fromHtml(String.valueOf(text));
				super.setText(htmlSpan, type);
			} else {
				super.setText(text, type);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public void updateGroupButton(String key, ControlWidget value) {
		// This is a no-op until the group map has been set through setMapAllRadioButton.
		if(mapRadioButton!=null){
		mapRadioButton.put(key, value);
		}
	}
	
}
