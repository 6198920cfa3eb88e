/*
 * Provides a search bar view that filters a list held by another control and reports each search
 * to a listener. The two-argument constructor reads the XML attributes into fields, and initDesign
 * then builds an EditText, plus a search button when isSearchOnButtonTap is set. In the default
 * mode every text edit runs a search; in button mode only a tap does. Both paths send the trimmed
 * text, the full list from getListMainResponseData and the filtered list through setDataToControl
 * to the ISearchClickListner, and only once setControlWidget has supplied a widget. The full list
 * comes from setListMainResponseData or refreshData, or else from the parent control named by
 * hbParentId, which setControlDetails resolves; it is then cached.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torririo.livepreviw.ContextProvider;
import com.nineoldandroids.view.ViewHelper;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ListSearcher;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HBSearchBar extends FrameLayout implements ICommonControlWork {
	static final String LOG = HBSearchBar.class.getName();

	/**
	 * Receives each search result: the widget from setControlWidget, the map from
	 * setMapSearchBarEventData (null if never set), the trimmed text, the unfiltered list and the
	 * filtered list.
	 */
	public interface ISearchClickListner {
		void onSearchBarClicked(ControlWidget controlWidget, LinkedHashMap<String, Object> mapSearchBarEventData,
				String enteredText, ArrayList<Object> mainData, ArrayList<Object> filteredData);
	}

	/**
	 * Type id handed to AttributeHandler and ControlCommonUtils when the common control details
	 * and helpers are built.
	 */
	public static final int CONTROL_TYPE_ID = 30;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	/**
	 * Created only in button mode, so it stays null when searches run on text changes.
	 */
	HBButton btnSearch;
	/**
	 * Built only by initDesign, which only the attribute constructor calls, so it stays null after
	 * the one-argument constructor.
	 */
	EditText txtSearch;
	private ControlWidget clsControlWidget, clsParentControlWidget;
	private ISearchClickListner searchListner;
	private String hbBackgroundImageName, textColor, drawableLeft, drawableRight, hbParentId, hbIconSearchImageName,
			hbIconClearImageName, hbIconBookmarkImageName, hbIconResultsListImageName, hbCancelButtonImage, seachHintText;
	private String displayHbData;
	private Typeface typeFont;
	/**
	 * Comes from the isSearchOnButtonTap attribute and must be set before initDesign runs, since
	 * it decides whether the TextWatcher or the button is wired.
	 */
	private boolean searchOnButtonTap = false;
	private ContextProvider updateContext;
	private String strPackageName;
	private IListItemControlCallback listIListItemControlCallback;
	/**
	 * Cache of the unfiltered list; once non-null, getListMainResponseData returns it without
	 * asking the parent widget again.
	 */
	private ArrayList<Object> listMainResponseData;
	private HBBaseActivity baseActivity;
	private LinkedHashMap<String, Object> mapSearchBarEventData;
	private LinkedHashMap<String, Object> mapData;
	private int editTextPadding = 0, drawableLeftRightPadding = 0;
	private HBListView hbListview;
	private HBExpandableListView hbExplandableList;
	private HBHorizontalListView hbHorizontalListView;
	private ControlCommonUtils controlCommonUtils;
	private static final String BACKGROUND_IMAGE_NAME = "hbBackgroundImageName", HB_PARENT_ID_KEY = "hbParentId", SEARCH_ON_BUTTON_TAP = "isSearchOnButtonTap",
			SET_TEXT_COLOR = "setTextColor", SET_DRAWABLE_LEFT = "drawableLeft", SET_DRAWABLE_RIGHT = "drawableRight", SET_SEARCH_HINT_TEXT = "setSearchHint",
			SEARCH_ICON_IMAGE_NAME = "hbIconSearchImageName", CLEAR_ICON_IMAGE_NAME = "hbIconClearImageName", BOOKMARK_ICON_IMAGE_NAME = "hbIconBookmarkImageName",
			RESULT_LIST_ICON_IMAGE_NAME = "hbIconResultsListImageName", CANCEL_ICON_IMAGE_NAME = "hbCancelButtonImage",
			DISPLAY_HB_DATA = "setDisplayHbData", SET_DRAWABLE_PADDING = "setDrawablePadding", SET_EDITTEXT_PADDING = "setEditTextPadding";

	private ControlDetails clsControlDetails;
	private RelativeLayout.LayoutParams controlParams, txtParams;
	private Context context;
	/**
	 * Button mode reuses the instance made in the constructor, while the text-change path makes a
	 * new one for every edit.
	 */
	ListSearcher clsSearchSortUtils ;
	/**
	 * Trimmed text captured by the last search event, not the live field text; in button mode
	 * typing does not change it until a tap.
	 */
	String searchTextEntered = "";

	public HBSearchBar(Context context) {
		super(context);
		try {
			this.context = context;
			updateContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
		} catch (Exception e) {
			Logger.error(LOG + " HBSearchBar ", e.getMessage());
		}
	}

	/**
	 * Attribute values are read into fields before addView(initDesign()) because initDesign reads
	 * them while building the views. The view id's resource entry name is passed as the control's
	 * name, so the view needs an id; any exception is logged and leaves the bar without its inner
	 * views.
	 */
	public HBSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			updateContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";

			clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources()
					.getResourceEntryName(getId()), CONTROL_TYPE_ID);

			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());

			setHbParentId(attrs.getAttributeValue(strPackageName, HB_PARENT_ID_KEY));
			setHbBackgroundImageName(attrs.getAttributeValue(strPackageName, BACKGROUND_IMAGE_NAME));
			setTextColor(attrs.getAttributeValue(strPackageName, SET_TEXT_COLOR));
			setDrawableLeft(attrs.getAttributeValue(strPackageName, SET_DRAWABLE_LEFT));
			setEditTextPadding(attrs.getAttributeIntValue(strPackageName, SET_EDITTEXT_PADDING, 0));
			setDrawableLeftRightPadding(attrs.getAttributeIntValue(strPackageName, SET_DRAWABLE_PADDING, 0));
			setDrawableRight(attrs.getAttributeValue(strPackageName, SET_DRAWABLE_RIGHT));
			setHbIconSearchImageName(attrs.getAttributeValue(strPackageName, SEARCH_ICON_IMAGE_NAME));
			setHbIconClearImageName(attrs.getAttributeValue(strPackageName, CLEAR_ICON_IMAGE_NAME));
			setHbIconBookmarkImageName(attrs.getAttributeValue(strPackageName, BOOKMARK_ICON_IMAGE_NAME));
			setHbIconResultsListImageName(attrs.getAttributeValue(strPackageName, RESULT_LIST_ICON_IMAGE_NAME));
			setHbCancelButtonImage(attrs.getAttributeValue(strPackageName, CANCEL_ICON_IMAGE_NAME));
			setDisplayHbData(attrs.getAttributeValue(strPackageName, DISPLAY_HB_DATA));
			setSearchOnButtonTap(attrs.getAttributeBooleanValue(strPackageName, SEARCH_ON_BUTTON_TAP, false));
			setSeachHintText(attrs.getAttributeValue(strPackageName, SET_SEARCH_HINT_TEXT));
			
			addView(initDesign());
			// Created after initDesign, which is still before any button tap can use it.
			clsSearchSortUtils=new ListSearcher();
			
		} catch (Exception e) {
			Logger.error(LOG + " HBSearchBar ", e.getMessage());
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private RelativeLayout initDesign() {
		RelativeLayout rel = new RelativeLayout(context);
		try {

			FrameLayout.LayoutParams layOut = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rel.setLayoutParams(layOut);

			txtSearch = new EditText(getContext());
			// Turns off the framework's saving and restoring of the EditText's own text; text is
			// set through setData instead.
			txtSearch.setSaveEnabled(false);
			txtSearch.setId(ResourceUtils.findIdResource(updateContext, "txtSearch"));
			txtSearch.setPadding(5, 5, 5, 5);

			// An empty color attribute falls back to black, and the fallback is stored, so
			// getTextColor reports "#000000" afterwards.
			if (TextUtils.isEmpty(getTextColor())) {
				setTextColor("#000000");
			}
			setHbTextColor(getTextColor());
			txtSearch.setLayoutParams(getRelativeParams());

			// The background drawable is looked up by name; API levels above 15 use setBackground,
			// older ones the deprecated setBackgroundDrawable.
			if (!TextUtils.isEmpty(getHbBackgroundImageName())) {
				Drawable dr = context.getResources().getDrawable(ResourceUtils.getDrawableId(updateContext, getHbBackgroundImageName()));
				dr.setBounds(0, 0, 0, 0);
				if (Build.VERSION.SDK_INT > 15) {
					txtSearch.setBackground(dr);
				} else {
					txtSearch.setBackgroundDrawable(dr);
				}
			}

			// The configured padding replaces the default 5 px padding only when a left or right
			// drawable is set.
			if (!TextUtils.isEmpty(getDrawableLeft())) {
				Drawable dr = context.getResources().getDrawable(ResourceUtils.getDrawableId(updateContext, getDrawableLeft()));
				// These zero bounds are replaced by setCompoundDrawablesWithIntrinsicBounds, which
				// sizes the drawable itself.
				dr.setBounds(0, 0, 0, 0);
				txtSearch.setPadding(getEditTextPadding(), getEditTextPadding(), getEditTextPadding(), getEditTextPadding());
				txtSearch.setCompoundDrawablePadding(getDrawableLeftRightPadding());
				txtSearch.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
			}

			if (!TextUtils.isEmpty(getDrawableRight())) {
				Drawable dr = context.getResources().getDrawable(ResourceUtils.getDrawableId(updateContext, getDrawableRight()));
				dr.setBounds(0, 0, 0, 0);
				txtSearch.setPadding(getEditTextPadding(), getEditTextPadding(), getEditTextPadding(), getEditTextPadding());
				txtSearch.setCompoundDrawablePadding(getDrawableLeftRightPadding());
				// Index 0 of getCompoundDrawables is the left drawable, so a left icon set by the
				// block above is kept; this block must stay after it.
				txtSearch.setCompoundDrawablesWithIntrinsicBounds(txtSearch.getCompoundDrawables()[0], null, dr, null);
			}

			// Fixed default hint, replaced by the resolved string when the hint attribute is set.
			txtSearch.setHint("Enter text to Search");
			if (!TextUtils.isEmpty(getSeachHintText())) {
				txtSearch.setHint(ResourceUtils.getResolvedString(updateContext, getSeachHintText()));
			}

			// Keeps the field to one line with no suggestions, cutting long text with an ellipsis
			// at the end.
			txtSearch.setMaxLines(1);
			txtSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			txtSearch.setSingleLine(true);
			txtSearch.setImeOptions(6);
			txtSearch.setLines(1);
			txtSearch.setEllipsize(TruncateAt.END);
			rel.addView(txtSearch);

			// Text mode wires the TextWatcher; button mode wires none, so there typing alone never
			// searches.
			if (!isSearchOnButtonTap()) {
				txtSearch.addTextChangedListener(txtChangeListner);
			} else {
				btnSearch = new HBButton(getContext());
				btnSearch.setId(ResourceUtils.findIdResource(updateContext, "btnSearch"));

				controlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The EditText is removed and added again with new params that place it left of
				// the button, which is pinned to the parent's right edge; both ids come from
				// findIdResource so the LEFT_OF rule can resolve.
				rel.removeView(txtSearch);
				txtParams = getRelativeParamsFillParentWidth();
				txtParams.addRule(RelativeLayout.LEFT_OF, btnSearch.getId()); // align
																				// left
																				// of
																				// button
				txtSearch.setLayoutParams(txtParams);
				txtSearch.setMaxLines(1);
				rel.addView(txtSearch);

				controlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Uses the platform's default search drawable as the button background.
				btnSearch.setBackgroundResource(android.R.drawable.ic_search_category_default);
				btnSearch.setLayoutParams(controlParams);
				btnSearch.setOnClickListener(searchClickListner);
				rel.addView(btnSearch);
			}
			
		} catch (Exception e) {
			Logger.error(LOG + " initDesign ", e.getMessage());
		}
		return rel;
	}

	private RelativeLayout.LayoutParams getRelativeParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Returns a fresh instance on each call, so the LEFT_OF rule added in button mode affects only
	 * the params it was added to.
	 */
	private RelativeLayout.LayoutParams getRelativeParamsFillParentWidth() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Non-blank trimmed text is searched with searchByKey on the hbData key; blank text reports
	 * the full list as the filtered result, so a tap on "   " shows the whole list.
	 */
	private View.OnClickListener searchClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v == btnSearch) {
					searchTextEntered=txtSearch.getText().toString().trim();
					if (!TextUtils.isEmpty(txtSearch.getText().toString().trim())) {
						setDataToControl(clsSearchSortUtils.searchByKey(getListMainResponseData(), getCommonHbControlDetails().getHbData(),
								String.valueOf(txtSearch.getText().toString().trim()).trim(), 1000L));
					} else {
						setDataToControl(getListMainResponseData());
					}
				}
			} catch (Exception e) {
				Logger.error(LOG + " searchClickListner ", e.getMessage());
			}
		}
	};

	
	/**
	 * Only afterTextChanged acts, so the search runs once per edit after the text is updated.
	 */
	private TextWatcher txtChangeListner = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			
		}
		@Override
		public void afterTextChanged(Editable searchChangedText) {
			
			searchTextEntered = String.valueOf(searchChangedText).trim();
			
			// Searches only when the text is non-blank and a main list exists, using searchByKeys
			// rather than the button path's searchByKey. Otherwise the main list, possibly null,
			// is reported as the filtered list, so clearing the field restores the full list.
			if (!TextUtils.isEmpty(String.valueOf(searchChangedText).trim()) && getListMainResponseData() != null) {
				clsSearchSortUtils=new ListSearcher();
				setDataToControl(clsSearchSortUtils.searchByKeys(getListMainResponseData(), getCommonHbControlDetails().getHbData(), txtSearch.getText().toString().trim(), 1000L));
			} else {
				setDataToControl(getListMainResponseData());
			}
		}
	};

	/**
	 * Does nothing until setControlWidget has been called. The main list is fetched again so the
	 * listener gets both lists. Exceptions from the listener are printed, not rethrown.
	 */
	public void setDataToControl(ArrayList<Object> tempSearchData) {
		try {
			if (clsControlWidget != null) {
				searchListner.onSearchBarClicked(clsControlWidget, mapSearchBarEventData, txtSearch.getText().toString().trim(), getListMainResponseData(), tempSearchData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Holds the last value stored by setData or read by getData.
	 */
	private String data = "";

	@Override
	public String getData() {
		// Reads the live field text on every call and overwrites the cached value.
		data = String.valueOf(txtSearch.getText());
		return data;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void setControlWidget(ControlWidget clsControlWidget) {
		this.clsControlWidget = clsControlWidget;
	}

	public void setSearchListner(ISearchClickListner searchListner) {
		this.searchListner = searchListner;
	}

	public ISearchClickListner getSearchListner() {
		return searchListner;
	}

	public void setHbParentId(String hbParentId) {
		this.hbParentId = hbParentId;
	}

	public String getHbParentId() {
		return hbParentId;
	}

	public void setClsParentControlWidget(ControlWidget clsParentControlWidget) {
		this.clsParentControlWidget = clsParentControlWidget;
	}

	public ControlWidget getClsParentControlWidget() {
		return clsParentControlWidget;
	}

	/**
	 * Applies one property change at run time. Keys not listed are ignored, and exceptions, such
	 * as a bad alpha number, are logged.
	 */
	@Override
	public void changeObjectProperty(PropertyKey type, String action, String actionParams, ArrayList<Object> arrData) {
		try {
			switch (type) {
				case ALPHA: {
					// Empty params reset the alpha to the hbAlpha from the common details.
					if (!TextUtils.isEmpty(actionParams))
						ViewHelper.setAlpha(this, Float.valueOf(actionParams));
					else
						ViewHelper.setAlpha(this, getCommonHbControlDetails().getHbAlpha());
				}
					break;
					
				case DISABLED: {
					// "1" disables the bar; any other value enables it.
					setEnabled(actionParams.equalsIgnoreCase("1") ? false : true);
				}
					break;
					
				case TEXT_COLOR: {
					setHbTextColor(actionParams);
				}
					break;

				case BG_COLOR: {
					setHbBackgroundColor(actionParams);
				}
					break;

				case FONT: {
					if (txtSearch != null) {
						setFontFromAssets(actionParams);
					}
				}
					break;

				case VALUE: {
					// Passes the stored control details, which setData keeps because they are
					// non-null.
					setData(actionParams, clsControlDetails);
				}
					break;

				case HBDATA: {
					// Changes the key that later searches and setData(map) read.
					getCommonHbControlDetails().setHbData(actionParams);
				}
					break;

				default:
					break;
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	public void setHbBackgroundColor(String hbBackgroundColor) {
		try {
			txtSearch.setBackgroundColor(ResourceUtils.parseColor(updateContext, hbBackgroundColor));
		} catch (Exception e) {
			Logger.error(LOG + " setHbBackgroundColor ", e.getMessage());
		}
	}

	public void setHbTextColor(String hbTextColor) {
		try {
			txtSearch.setTextColor(ResourceUtils.parseColor(updateContext, hbTextColor));
		} catch (Exception e) {
			Logger.error(LOG + " setHbTextColor ", e.getMessage());
		}
	}

	/**
	 * Stores the details and finds the parent widget by hbParentId in the top screen's widget map.
	 * Nothing changes when the parent id is empty or unknown. A null baseActivity throws, and the
	 * error is logged.
	 */
	public void setControlDetails(ControlDetails cd, HBBaseActivity baseActivity) {
		try {
			clsControlDetails = this.clsControlDetails = cd;
			if (baseActivity.getTopScreen() != null) {
				Map<String, ControlWidget> map = baseActivity.getTopScreen().getControlWidgets();
				if (map != null && !TextUtils.isEmpty(getHbParentId()) && map != null && map.containsKey(getHbParentId())) {
					setClsParentControlWidget(map.get(getHbParentId()));
				}
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public boolean isSearchOnButtonTap() {
		return searchOnButtonTap;
	}

	public void setSearchOnButtonTap(boolean searchOnButtonTap) {
		this.searchOnButtonTap = searchOnButtonTap;
	}

	/**
	 * Live field text, trimmed; "" when the EditText was never built.
	 */
	public String getSearchText() {
		return txtSearch != null ? String.valueOf(txtSearch.getText()).trim() : "";
	}

	/**
	 * The name is a path inside the app's assets. An empty name is ignored, and a load failure is
	 * logged and leaves the font unchanged.
	 */
	public void setFontFromAssets(String fontName) {
		try {
			if (!TextUtils.isEmpty(fontName)) {
				typeFont = Typeface.createFromAsset(context.getAssets(), fontName);
				txtSearch.setTypeface(typeFont);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	/**
	 * Sources are tried in order: the cached list, then the parent widget's main list data, then
	 * the parent control's adapter chosen by its type id. Whatever is found is cached; if nothing
	 * is found the result is null and the next call tries again.
	 */
	public ArrayList<Object> getListMainResponseData() {
		try {
			if (listMainResponseData != null) {
				return listMainResponseData;
			} else if (clsParentControlWidget != null) {
				if (clsParentControlWidget.getMainListData() == null) {

					switch (clsParentControlWidget.getIntControlTypeId()) {
					case 10:
						hbExplandableList = (HBExpandableListView) clsParentControlWidget.getControlAsObject();
						if (hbExplandableList != null) {

						}
						break;

					case 22:
						// For type 22 the parent is an HBListView; a section-indexable list takes
						// its data from getHBBaseadapter, any other from getAdapterHBBase.
						hbListview = (HBListView) clsParentControlWidget.getControlAsObject();
						if (hbListview != null) {
							if (hbListview.isSectionIndexable()) {
								if (hbListview.getHBBaseadapter() != null) {
									setListMainResponseData(hbListview.getHBBaseadapter().getDataList());
								}
							} else {
								if (hbListview.getAdapterHBBase() != null) {
									setListMainResponseData(hbListview.getAdapterHBBase().getDataList());
								}
							}
						}
						break;

					case 40:
						// For type 40 the parent is an HBHorizontalListView, with the same adapter
						// choice as the type 22 case.
						hbHorizontalListView = (HBHorizontalListView) clsParentControlWidget.getControlAsObject();
						if (hbHorizontalListView != null) {
							if (hbHorizontalListView.isSectionIndexable()) {
								if (hbHorizontalListView.getHBBaseadapter() != null) {
									setListMainResponseData(hbHorizontalListView.getHBBaseadapter().getDataList());
								}
							} else {
								if (hbHorizontalListView.getAdapterHBBase() != null) {
									setListMainResponseData(hbHorizontalListView.getAdapterHBBase().getDataList());
								}
							}
						}
						break;
					} // end of switch

				} else {
					setListMainResponseData(clsParentControlWidget.getMainListData());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listMainResponseData;
	}

	public void setListMainResponseData(ArrayList<Object> listMainResponseData) {
		this.listMainResponseData = listMainResponseData;
	}

	/**
	 * Creates the map on first use, then on each call writes the last entered search text under
	 * the control's id text, replacing the earlier value.
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		mapData.put(getCommonHbControlDetails().getControlIDText(), getEnteredSearchText());
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public void setMapSearchBarEventData(LinkedHashMap<String, Object> mapSearchBarEventData) {
		this.mapSearchBarEventData = mapSearchBarEventData;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	public String getHbBackgroundImageName() {
		return hbBackgroundImageName;
	}

	public void setHbBackgroundImageName(String hbBackgroundImageName) {
		this.hbBackgroundImageName = hbBackgroundImageName;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getDrawableLeft() {
		return drawableLeft;
	}

	public void setDrawableLeft(String drawableLeft) {
		this.drawableLeft = drawableLeft;
	}

	public String getDrawableRight() {
		return drawableRight;
	}

	public void setDrawableRight(String drawableRight) {
		this.drawableRight = drawableRight;
	}

	public String getHbIconSearchImageName() {
		return hbIconSearchImageName;
	}

	public void setHbIconSearchImageName(String hbIconSearchImageName) {
		this.hbIconSearchImageName = hbIconSearchImageName;
	}

	public String getHbIconClearImageName() {
		return hbIconClearImageName;
	}

	public void setHbIconClearImageName(String hbIconClearImageName) {
		this.hbIconClearImageName = hbIconClearImageName;
	}

	public String getHbIconBookmarkImageName() {
		return hbIconBookmarkImageName;
	}

	public void setHbIconBookmarkImageName(String hbIconBookmarkImageName) {
		this.hbIconBookmarkImageName = hbIconBookmarkImageName;
	}

	public String getHbIconResultsListImageName() {
		return hbIconResultsListImageName;
	}

	public void setHbIconResultsListImageName(String hbIconResultsListImageName) {
		this.hbIconResultsListImageName = hbIconResultsListImageName;
	}

	public String getHbCancelButtonImage() {
		return hbCancelButtonImage;
	}

	public void setHbCancelButtonImage(String hbCancelButtonImage) {
		this.hbCancelButtonImage = hbCancelButtonImage;
	}

	public String getSeachHintText() {
		return seachHintText;
	}

	public void setSeachHintText(String seachHintText) {
		this.seachHintText = seachHintText;
	}

	public String getDisplayHbData() {
		return displayHbData;
	}

	public void setDisplayHbData(String displayHbData) {
		this.displayHbData = displayHbData;
	}

	public int getEditTextPadding() {
		return editTextPadding;
	}

	public void setEditTextPadding(int editTextPadding) {
		this.editTextPadding = editTextPadding;
	}

	public int getDrawableLeftRightPadding() {
		return drawableLeftRightPadding;
	}

	public void setDrawableLeftRightPadding(int drawableLeftRightPadding) {
		this.drawableLeftRightPadding = drawableLeftRightPadding;
	}

	@Override
	public void setStateColors(String bgNormal, String textNormal, String bgPress, String textPress, String animSpeed) {
	}

	@Override
	public void setStateImages(String bgNormal, String bgPress, String imgNormal, String imgPress, String animSpeed) {
	}

	@Override
	public void addAnimation(String resource, String animationRepeate, String animationDirection, String animationTimeinSec, String animationStartAt,
			String animationTimeintervalinsec) {
	}

	@Override
	public void removeAnimation(String anim, String timeInSec, String position, String currentActivity, String currentScreen) {
	}

	/**
	 * Null or the literal "null" leaves the field unchanged, but the state payload is still
	 * registered with the previous value. The payload is added under the control's id text to both
	 * the top screen and its main fragment, when they exist.
	 */
	@Override
	public void setData(String data, ControlDetails clsControlDetails) {
		if (clsControlDetails != null)
			this.clsControlDetails = clsControlDetails;
		if (data != null && !data.equalsIgnoreCase("null")) {
			this.data = data;
				txtSearch.setText(this.data.trim());
		}
		FormPayload fp = new FormPayload();
		if (getBaseActivity() != null) {
			if (getBaseActivity().getTopScreen() != null) {
				fp.text = this.data;
				getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), fp);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), fp);
				}
			}
		}
	}

	/**
	 * Reads the value stored in the map under the hbData key; does nothing when the common details
	 * are missing.
	 */
	public void setData(LinkedHashMap<String, Object> hashMap) {
		if (clsCommonHbControlDetails != null) {
			setData(getCommonHbControlDetails().getValueFromKey(hashMap, clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}
	}

	/**
	 * Acts only when strData is non-empty, and then also replaces the map that getMapData fills.
	 */
	public void setData(LinkedHashMap<String, Object> hashMap, String strData) {
		if (!TextUtils.isEmpty(strData)) {
			setMapData(hashMap);
			setData(getCommonHbControlDetails().getValueFromKey(hashMap, clsCommonHbControlDetails.getHbData()), clsControlDetails);
		}
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	/**
	 * Returns the text captured by the last search event; getSearchText gives the live text.
	 */
	public String getEnteredSearchText() {
		return searchTextEntered;
	}
	
	/**
	 * Replaces the cached list and reports it as both the main and the filtered list, so the
	 * listener sees the whole list even while text stays in the field.
	 */
	public void refreshData(ArrayList<Object> listDisplayData) {
		this.listMainResponseData=listDisplayData;
		setDataToControl(listMainResponseData);
	}
}
