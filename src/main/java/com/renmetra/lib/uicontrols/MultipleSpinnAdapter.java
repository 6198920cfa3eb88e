package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Adapter for a multiple-selection list. Each row's check state comes from mapStatus, keyed by row
 * id, and every click passes the updated map to the picker.
 */
public class MultipleSpinnAdapter extends BaseAdapter implements View.OnClickListener {

	/** The context. */
	private Context context;

	/** The up date context. */
	private ContextProvider upDateContext;

	/** The Selected Text. */
	private String selectedText = "";

	/** The Selected ID. */
	private String selectedID = "";

	/** The Initial Text. */
	private String initialText = "";

	/** The All option title. */
	private String allOptionTitle = "";

	/** The default name. */
	private String HbDefaultName = "";

	private ViewHolder vHolder;

	/** The country list. */
	private ArrayList<String> countryList = new ArrayList<String>();

	/** The country search list. */
	private ArrayList<String> countrySearchList = new ArrayList<String>();

	/** The countryid. */
	private ArrayList<String> countryid = new ArrayList<String>();

	/** The country search id. */
	private ArrayList<String> countrySearchId = new ArrayList<String>();

	/** The list checked status. */
	private ArrayList<Boolean> listCheckedStatus = new ArrayList<Boolean>();

	/** The list search checked status. */
	private ArrayList<Boolean> listSearchCheckedStatus = new ArrayList<Boolean>();

	/** The list selection status. */
	private ArrayList<Boolean> listSelectionStatus = new ArrayList<Boolean>();

	/** The click count. */
	private int clickCount = 0;

	/** The is select all. */
	private boolean isSelectAll = false;

	/** The is search enabled. */
	private boolean isSearchEnabled = false;

	/** The btn. */
	private HBMultipleSelectionPicker btn;

	/** The row resource id. */
	private int rowResourceId = 0;

	/** The checked text view resource id. */
	private int checkedTextViewResourceId = 0;

	/** The row linear resource id. */
	private int rowLinearResourceId = 0;

	/** The selected img id. */
	private int selectedImgID;

	/** The un selected img id. */
	private int unSelectedImgID;

	/** The typeface. */
	private Typeface typeface;

	/** The text color id. */
	private int TextColorID;

	/** The background color id. */
	private int BackgroundColorID;

	/** The map status. */

	private HashMap<String, Boolean> mapStatus;

	boolean[] selection;

	/** The main list country id. */
	private ArrayList<String> mainListCountryId;

	/**
	 * Instantiates a new multiple spinn adapter.
	 * 
	 * @param context
	 *            the context
	 * @param countryList
	 *            the country list
	 * @param countryid
	 *            the countryid
	 * @param isSelectAll
	 *            the is select all
	 * @param isSearchEnabled
	 *            the is search enabled
	 * @param btn
	 *            the btn
	 * @param mainListCountryId
	 *            the main list country id
	 */
	public MultipleSpinnAdapter(Context context,
			ArrayList<String> countryList, ArrayList<String> countryid,
			boolean isSelectAll, boolean isSearchEnabled,
			HBMultipleSelectionPicker btn, String defaultSelectedText,
			String defaultSelectedID, String optionTitle,
			String defaultName, int selectedImagID,
			int unSelectedImageID, Typeface typeface, int textcolorID,
			int backgroundColorID, HashMap<String, Boolean> mapStatus,
			ArrayList<String> mainListCountryId) {
		this.context = context;
		// The context must also implement ContextProvider. Any other context throws
		// ClassCastException here, during construction.
		this.upDateContext = (ContextProvider) context;
		this.isSelectAll = isSelectAll;
		this.countryList = countryList;
		this.countryid = countryid;
		this.mainListCountryId = mainListCountryId;
		this.isSearchEnabled = isSearchEnabled;
		this.btn = btn;
		this.selectedText = defaultSelectedText;
		// A non-empty default text is made to end with a comma, so "A,B" becomes "A,B," and "A,B,"
		// stays as it is. An empty text is left unchanged, and a null text throws.
		if (this.selectedText.length() != 0) {
			if (this.selectedText.lastIndexOf(",") != this.selectedText
					.length() - 1) {
				this.selectedText = this.selectedText + ",";
			}
		}

		this.selectedID = defaultSelectedID;
		this.allOptionTitle = optionTitle;
		this.setHbDefaultName(defaultName);

		this.selectedImgID = selectedImagID;
		this.unSelectedImgID = unSelectedImageID;
		this.typeface = typeface;
		TextColorID = textcolorID;
		BackgroundColorID = backgroundColorID;
		this.mapStatus = mapStatus;

		// Resources are looked up by name once, here, so the row layout and both view ids must
		// exist in the package that the context provides.
		rowResourceId = ResourceUtils
				.getLayoutId(upDateContext, "multipls_selection_row");
		checkedTextViewResourceId = ResourceUtils.findIdResource(
				upDateContext, "checkTextMultiSelectDialog");
		rowLinearResourceId = ResourceUtils.findIdResource(upDateContext,
				"multiselectlinear");

	}

	/**
	 * Gets the hash map default value.
	 * 
	 * @param defaultValue
	 *            the default value
	 * @return the hash map default value
	 */
	private HashMap<String, Boolean> getHashMapDefaultValue(
			final boolean defaultValue) {
		// Builds a new map with every id in mainListCountryId set to the same value. The
		// select-all key is in it only if that list contains it.
		HashMap<String, Boolean> mapStatus = new HashMap<String, Boolean>();
		for (String iding : mainListCountryId) {
			mapStatus.put(iding, Boolean.valueOf(defaultValue));
		}
		return mapStatus;
	}

	/**
	 * Checks if is all selected.
	 * 
	 * @param arry
	 *            the arry
	 * @param status
	 *            the status
	 * @return true, if is all selected
	 */
	private boolean isAllSelected(ArrayList<Boolean> arry, boolean status) {
		// Index 0 is always skipped, so the first entry never affects the result. An empty or
		// one-element list returns true.
		boolean flag = true;
		for (int index = 0, size = arry.size(); index < size; index++) {
			if (arry.get(index) == status || index == 0) {
				continue;
			}
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * Checks if is all selected.
	 * 
	 * @param arry
	 *            the arry
	 * @param status
	 *            the status
	 * @return true, if is all selected
	 */
	private boolean isAllSelected(HashMap<String, Boolean> arry, boolean status) {
		// The select-all key is ignored, and an empty map returns true. Each value is unboxed for
		// the comparison, so a null value throws NullPointerException.
		boolean flag = true;
		for (String key : arry.keySet()) {
			if (!"###@@@SELECT_ALLID@@@###".equalsIgnoreCase(key)
					&& arry.get(key) != status) {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Clear all.
	 */
	public void clearAll() {
		// Null or empty lists are skipped. Filled lists keep their size, and mapStatus is not
		// changed here.
		if (listCheckedStatus != null && !listCheckedStatus.isEmpty()) {
			Collections.fill(listCheckedStatus, false);
		}

		if (listSearchCheckedStatus != null && !listSearchCheckedStatus.isEmpty()) {
			Collections.fill(listSearchCheckedStatus, false);
		}
		if (listSelectionStatus != null && !listSelectionStatus.isEmpty()) {
			Collections.fill(listSelectionStatus, false);
		}
		resetClickCount();
	}

	/**
	 * Gets the click count.
	 * 
	 * @return the click count
	 */
	public int getClickCount() {
		return clickCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return countryList.size();
	}

	/**
	 * Gets the default name.
	 * 
	 * @return the default name
	 */
	public String getHbDefaultName() {
		return HbDefaultName;
	}

	/**
	 * Gets the initial text.
	 * 
	 * @return the initial text
	 */
	public String getInitialText() {
		return initialText;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		Object obj = new Object();

		// Here position indexes countryList, the list that getCount and getView use.
		if (isSearchEnabled) {
			obj = countryList.get(position);
		} else {
			obj = countryList.get(position);
		}

		return obj;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Gets the list checked status.
	 * 
	 * @return the list checked status
	 */
	public ArrayList<Boolean> getListCheckedStatus() {
		return listCheckedStatus;
	}

	/**
	 * Gets the list search checked status.
	 * 
	 * @return the list search checked status
	 */
	public ArrayList<Boolean> getListSearchCheckedStatus() {
		return listSearchCheckedStatus;
	}

	/**
	 * Gets the map status.
	 * 
	 * @return the map status
	 */
	public HashMap<String, Boolean> getMapStatus() {
		return mapStatus;
	}

	/**
	 * Gets the selected id.
	 * 
	 * @return the selected id
	 */
	public String getSelectedID() {
		return selectedID;
	}

	/**
	 * Collects the selected positions.
	 * 
	 * @param selectedarr
	 *            the selectedarr
	 */
	protected void getSelectedPositions(ArrayList<Boolean> selectedarr) {
		int i = 0;
		int arrsize = 0;
		ArrayList<Integer> tmpsrchar = new ArrayList<Integer>();
		arrsize = selectedarr.size();
		for (i = 0; i < arrsize; i++) {
			if (selectedarr.get(i)) {
				tmpsrchar.add(i);
			}
		}
	}

	/**
	 * Gets the selected text.
	 * 
	 * @return the selected text
	 */
	public String getSelectedText() {
		return selectedText;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		try {

			// A recycled row reuses the holder stored in its tag. A new row is inflated, and its
			// holder is stored in the tag for the next reuse.
			if (rowView != null) {
				vHolder = (ViewHolder) rowView.getTag();
			} else {

				upDateContext.getInflater();
				LayoutInflater inflater = LayoutInflater
						.from(upDateContext
								.getContext());
				// Inflating with a null root drops the layout params declared on the row layout's
				// root view.
				rowView = inflater.inflate(rowResourceId, null);

				vHolder = new ViewHolder();
				vHolder.linearMainRoot = (LinearLayout) rowView
						.findViewById(rowLinearResourceId);

				vHolder.checkedTextView = (CheckedTextView) rowView
						.findViewById(checkedTextViewResourceId);
				rowView.setTag(vHolder);

			}
			String keyvalue = "";

			vHolder.checkedTextView.setText(countryList.get(position));
			keyvalue = countryid.get(position);
			// mapStatus needs an entry for every id shown. A missing id unboxes null and throws,
			// the catch below swallows it, and the row is left only partly bound.
			vHolder.checkedTextView.setChecked(mapStatus.get(keyvalue));
			vHolder.checkedTextView.setOnClickListener(this);
			// The row id is kept in the view's tag, so onClick finds its map entry without needing
			// a position.
			vHolder.checkedTextView.setTag(countryid.get(position));

			// The check-mark image follows the checked state set just above.
			if (vHolder.checkedTextView.isChecked()) {
				vHolder.checkedTextView
						.setCheckMarkDrawable(selectedImgID);
			} else if (!vHolder.checkedTextView.isChecked()) {
				vHolder.checkedTextView
						.setCheckMarkDrawable(unSelectedImgID);
			}
			if (typeface != null) {
				vHolder.checkedTextView.setTypeface(typeface);
			}
			vHolder.checkedTextView.setTextColor(TextColorID);
			vHolder.linearMainRoot.setBackgroundColor(BackgroundColorID);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return rowView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View view) {
		// The tag holds the row id set in getView. The text is compared with allOptionTitle,
		// ignoring case, to detect the select-all row.
		CheckedTextView checkedTextView = (CheckedTextView) view;
		String name = String.valueOf(checkedTextView.getText());
		String posttostr = String.valueOf(checkedTextView.getTag());
		if (!isSearchEnabled) {

			if (isSelectAll) {
				// Tapping the select-all row rebuilds the whole map with the opposite of that
				// row's current check state.
				if (name.equalsIgnoreCase(allOptionTitle)) {
					if (!checkedTextView.isChecked()) {
						mapStatus = getHashMapDefaultValue(true);
					} else {

						mapStatus = getHashMapDefaultValue(false);
					}
				} else {
					// Only ids in the current id list are toggled. After that, the select-all
					// entry is true only when every other entry is true. When every entry is
					// false, the map is rebuilt with all values false.
					if (countryid.contains(posttostr)) {
						mapStatus.put(posttostr,
								Boolean.valueOf(!checkedTextView.isChecked()));
					}
					if (isAllSelected(mapStatus, false)) {
						mapStatus = getHashMapDefaultValue(false);
						mapStatus.put("###@@@SELECT_ALLID@@@###",
								Boolean.valueOf(false));
					} else if (isAllSelected(mapStatus, true)) {
						mapStatus = getHashMapDefaultValue(true);
						mapStatus.put("###@@@SELECT_ALLID@@@###",
								Boolean.valueOf(true));
					} else {
						mapStatus.put("###@@@SELECT_ALLID@@@###",
								Boolean.valueOf(false));
					}
				}
			} else {

				mapStatus.put(posttostr,
						Boolean.valueOf(!checkedTextView.isChecked()));

			}
			// The picker is given the map after every click.
			btn.setMapDataStatus(mapStatus);
		} else {
			// Same steps as the branch above, so enabling search does not change how mapStatus is
			// updated.
			if (isSelectAll) {
				if (name.equalsIgnoreCase(allOptionTitle)) {
					if (!checkedTextView.isChecked()) {
						mapStatus = getHashMapDefaultValue(true);
					} else {

						mapStatus = getHashMapDefaultValue(false);
					}
				} else {
					if (countryid.contains(posttostr)) {
						mapStatus.put(posttostr,
								Boolean.valueOf(!checkedTextView.isChecked()));
					}
					if (isAllSelected(mapStatus, false)) {
						mapStatus = getHashMapDefaultValue(false);
						mapStatus.put("###@@@SELECT_ALLID@@@###",
								Boolean.valueOf(false));
					} else if (isAllSelected(mapStatus, true)) {
						mapStatus = getHashMapDefaultValue(true);
						mapStatus.put("###@@@SELECT_ALLID@@@###",
								Boolean.valueOf(true));
					} else {
						mapStatus.put("###@@@SELECT_ALLID@@@###",
								Boolean.valueOf(false));
					}
				}
			} else {

				mapStatus.put(posttostr,
						Boolean.valueOf(!checkedTextView.isChecked()));

			}
			btn.setMapDataStatus(mapStatus);
		}

		// Only an unchecked view is set checked here. notifyDataSetChanged then rebinds every row
		// from mapStatus, and that sets the final state shown.
		if (!checkedTextView.isChecked()) {
			checkedTextView.setChecked(checkedTextView.isChecked() ? false
					: true);
		}
		notifyDataSetChanged();
	}

	public void onClick___(View view) {
		CheckedTextView checkedTextView = (CheckedTextView) view;
		String name = String.valueOf(checkedTextView.getText());
		Log.e("onClick", "" + checkedTextView.getText().toString());
		if (!isSearchEnabled) {

			// The position is read from the picker's list view, so the clicked view must be
			// attached to it.
			int position = btn.getListView().getPositionForView(view);
			if (position < countryList.size()) {
				if (!checkedTextView.isChecked()) {
					Collections.fill(listCheckedStatus, false);
					if (isSelectAll) {
						if (name.equalsIgnoreCase(allOptionTitle)) {

							Collections.fill(listCheckedStatus,
									!checkedTextView.isChecked());
						}
					} else {
						listCheckedStatus.set(position,
								!checkedTextView.isChecked());
					}
				}

			}

		} else {
			int position = btn.getListView().getPositionForView(view);
			if (isSelectAll) {
				if (name.equalsIgnoreCase(allOptionTitle)) {
					Collections.fill(listCheckedStatus,
							!checkedTextView.isChecked());

					btn.updateLists(0);

					Collections.fill(listSearchCheckedStatus,
							!checkedTextView.isChecked());

				} else {
					int mainpos = 0;
					if (countryid.contains(countrySearchId.get(position))) {
						mainpos = countryid.indexOf(countrySearchId
								.get(position));
					}
					listCheckedStatus.set(position,
							!checkedTextView.isChecked());
					btn.updateLists(mainpos);
					listSearchCheckedStatus.set(position,
							!checkedTextView.isChecked());
					if (isAllSelected(listCheckedStatus, false)) {
						Collections.fill(listCheckedStatus, false);
						Collections.fill(listSearchCheckedStatus, false);

						listSearchCheckedStatus.set(0, false);
					} else if (isAllSelected(listCheckedStatus, true)) {
						Collections.fill(listCheckedStatus, true);
						Collections.fill(listSearchCheckedStatus, true);
						listSearchCheckedStatus.set(0, true);
					} else {
						listSearchCheckedStatus.set(0, false);
					}

				}
			} else {
				int mainpos = 0;
				if (countryid.contains(countrySearchId.get(position))
						&& !checkedTextView.isChecked()) {
					mainpos = countryid.indexOf(countrySearchId.get(position));
				}

				listSearchCheckedStatus.set(mainpos,
						!checkedTextView.isChecked());
				btn.updateLists(mainpos);
				listSearchCheckedStatus.set(position,
						!checkedTextView.isChecked());
			}

		}

		if (!checkedTextView.isChecked()) {
			checkedTextView.setChecked(checkedTextView.isChecked() ? false
					: true);
		}

		notifyDataSetChanged();
	}

	/**
	 * Refresh list.
	 * 
	 * @param countryList
	 *            the country list
	 * @param countryid
	 *            the countryid
	 * @param listSearchStatus
	 *            the list search status
	 * @param mapStatus
	 *            the map status
	 */
	public void refreshList(ArrayList<String> countryList,
			ArrayList<String> countryid,
			ArrayList<Boolean> listSearchStatus, HashMap<String, Boolean> mapStatus) {
		// Only references are replaced, and no redraw is requested. The caller must call
		// notifyDataSetChanged to show the new data.
		this.mapStatus = mapStatus;
		this.countryid = countryid;
		this.countryList = countryList;
		this.listSearchCheckedStatus = listSearchStatus;

	}

	/**
	 * Reset click count.
	 */
	public void resetClickCount() {
		this.clickCount = 0;
	}

	/**
	 * Sets the default name.
	 * 
	 * @param defaultName
	 *            the new default name
	 */
	public void setHbDefaultName(String defaultName) {
		this.HbDefaultName = defaultName;
	}

	/**
	 * Sets the initial text.
	 * 
	 * @param initialText
	 *            the new initial text
	 */
	public void setInitialText(String initialText) {
		this.initialText = initialText;
	}

	/**
	 * Update lists.
	 * 
	 * @param txtdisplay
	 *            the txtdisplay
	 * @param txtTag
	 *            the txt tag
	 */
	public void updateLists(String txtdisplay, String txtTag) {
		// Both values are stored as given. No trailing comma is added here, unlike in the
		// constructor.
		selectedText = txtdisplay;
		selectedID = txtTag;
	}

}
