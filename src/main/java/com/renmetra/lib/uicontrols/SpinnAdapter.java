/*
 * Backs a single-choice list of strings, with an ID list and a checked-status list kept
 * index-aligned beside the strings. A flag switches between the full list and a filtered search
 * list. getView draws each row's text, check state and check-mark image from whichever set is
 * active. onClick checks only the tapped row. In search mode it maps the row back to the full list
 * by ID and reports it to the picker. The lists are stored by reference, so the caller's lists are
 * changed in place.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("InflateParams")
public class SpinnAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	String selectedText = "";
	String selectedID = "";
	/**
	 * countryList, countryID and listCheckedStatus are read by the same index; the search lists
	 * are also aligned with each other.
	 */
	ArrayList<String> countryList = new ArrayList<String>();
	ArrayList<String> countrySearchList = new ArrayList<String>();
	ArrayList<String> countryID = new ArrayList<String>();
	ArrayList<String> countrySearchID = new ArrayList<String>();
	ArrayList<Boolean> listCheckedStatus = new ArrayList<Boolean>();
	ArrayList<Boolean> listSearchCheckedStatus = new ArrayList<Boolean>();
	ArrayList<Boolean> listSelectionStatus = new ArrayList<Boolean>();
	boolean[] selection;
	static byte selectioncount = 0;
	private boolean isSearchEnabled = false;
	HBCustomPickerView btn;
	ArrayList<Object> list = new ArrayList<Object>();
	int selectedImgID;
	int unSelectedImgID;
	Typeface typeface;
	ViewHolder vHolder;
	int TextColorID, BackgroundColorID;

	public SpinnAdapter(Context context, ArrayList<Object> list) {
		this.context = context;
		this.list = list;
	}

	public SpinnAdapter(Context context, ArrayList<String> countryList,
			ArrayList<String> countryID, ArrayList<Boolean> listCheckedStatus,
			ArrayList<Boolean> listSelectionStatus, boolean isSearchEnabled,
			HBCustomPickerView btn, String selectedText, String selectedID, int selectedImg,
			int unSelectedImg, Typeface typeface, int textcolorid, int bgcolorid) {

		this.context = context;
		this.countryList = countryList;
		this.countryID = countryID;
		this.listCheckedStatus = listCheckedStatus;
		this.listSelectionStatus = listSelectionStatus;
		this.isSearchEnabled = isSearchEnabled;
		this.btn = btn;
		this.selectedText = selectedText;
		this.selectedID = selectedID;
		this.selectedImgID = selectedImg;
		this.unSelectedImgID = unSelectedImg;
		this.typeface = typeface;
		this.TextColorID = textcolorid;
		this.BackgroundColorID = bgcolorid;

	}

	/**
	 * Null or empty status lists are skipped; the picker is then told -1, the same value that
	 * updateselectionlist treats as clearing everything.
	 */
	public void clearAll() {

		if (listCheckedStatus != null && !listCheckedStatus.isEmpty()) {
			Collections.fill(listCheckedStatus, false);
		}

		if (listSearchCheckedStatus != null && !listSearchCheckedStatus.isEmpty()) {
			Collections.fill(listSearchCheckedStatus, false);
		}

		if (listSelectionStatus != null && !listSelectionStatus.isEmpty()) {
			Collections.fill(listSelectionStatus, false);
		}
		this.btn.updateLists(-1);
	}

	@Override
	public int getCount() {
		// In search mode the count comes from the lists installed by refreshList, so refreshList
		// must run before search mode is drawn.
		return isSearchEnabled ? countrySearchList.size() : countryList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return isSearchEnabled ? countrySearchList.get(arg0) : countryList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row stores its holder as the view tag; a recycled row reads it back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, null);
			vHolder = new ViewHolder();
			vHolder.checkedTextView = (CheckedTextView) convertView
					.findViewById(android.R.id.text1);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		if (!isSearchEnabled) {
			vHolder.checkedTextView.setText(countryList.get(position));
			vHolder.checkedTextView.setChecked(listCheckedStatus.get(position));
		} else {
			vHolder.checkedTextView.setText(countrySearchList.get(position));
			vHolder.checkedTextView.setChecked(listSearchCheckedStatus.get(position));
		}
		// The image is set on both branches so a recycled row never keeps the previous row's check
		// mark.
		if (vHolder.checkedTextView.isChecked()) {
			vHolder.checkedTextView.setCheckMarkDrawable(selectedImgID);
		}
		if (!vHolder.checkedTextView.isChecked()) {
			vHolder.checkedTextView.setCheckMarkDrawable(unSelectedImgID);
		}

		if (typeface != null)
			vHolder.checkedTextView.setTypeface(typeface);
		vHolder.checkedTextView.setTextColor(TextColorID);
		vHolder.checkedTextView.setBackgroundColor(BackgroundColorID);
		// The adapter is each row's listener, and onClick reads the ViewHolder from the clicked
		// view's tag.
		vHolder.checkedTextView.setOnClickListener(this);
		return convertView;

	}

	@Override
	public void onClick(View v) {

		ViewHolder tag = (ViewHolder) v.getTag();
		if (!isSearchEnabled) {

			int getPosition = btn.getListView().getPositionForView(v);

			// Only an unchecked row is acted on, so tapping the checked row leaves it checked.
			// Otherwise every status is cleared and just this index is set.
			if (getPosition < countryList.size()
					&& !tag.checkedTextView.isChecked()) {

				Collections.fill(listCheckedStatus, false);
				listCheckedStatus.set(getPosition, !tag.checkedTextView.isChecked());
			}
		} else {

			int getPosition = btn.getListView().getPositionForView(v);
			// The filtered row is matched to the full list by ID. For example, search IDs
			// ["7","9"] and full IDs ["3","7","9"]: tapping filtered row 1 gives index 2.
			if (countryID.contains(countrySearchID.get(getPosition))
					&& !tag.checkedTextView.isChecked()) {
				// map the filtered row back to its index in the full list
				int index = countryID.indexOf(countrySearchID.get(getPosition));
				Collections.fill(listCheckedStatus, false);
				listCheckedStatus.set(index, !tag.checkedTextView.isChecked());

				// The picker receives the full-list index, not the filtered position.
				btn.updateLists(index);
				Collections.fill(listSearchCheckedStatus, false);

				listSearchCheckedStatus.set(getPosition,
						!tag.checkedTextView.isChecked());

				btn.setListCheckStatus(listCheckedStatus, listSearchCheckedStatus);
			}
		}

		// The tapped view is checked right away; notifyDataSetChanged then redraws every row from
		// the status lists.
		if (!tag.checkedTextView.isChecked()) {
			tag.checkedTextView.setChecked(tag.checkedTextView.isChecked() ? false
					: true);
		}

		notifyDataSetChanged();

	}

	/**
	 * The third list becomes the search status or the full status, depending on the flag passed
	 * in.
	 */
	protected void refreshAdapter(ArrayList<String> list,
			ArrayList<String> countryID, ArrayList<Boolean> listSearchCheckedStatus,
			ArrayList<Boolean> listSelectionStatus, boolean isSearchEnabled,
			HBCustomPickerView btn) {
		this.countryID = countryID;
		if (isSearchEnabled) {
			this.listSearchCheckedStatus = listSearchCheckedStatus;
		} else
			this.listCheckedStatus = listSearchCheckedStatus;
		this.listSelectionStatus = listSelectionStatus;
		this.isSearchEnabled = isSearchEnabled;
		this.btn = btn;
		notifyDataSetChanged();
	}

	/**
	 * The filtered lists are only stored here; nothing redraws until a later notifyDataSetChanged.
	 */
	public void refreshList(ArrayList<String> countryList,
			ArrayList<String> countryID,
			ArrayList<Boolean> listCheckedStatus) {
		countrySearchList = countryList;
		countrySearchID = countryID;
		this.listSearchCheckedStatus = listCheckedStatus;
	}

	// "-1" clears every selection, any other index selects that single item
	void updateselectionlist(String selection) {
		// Null or empty input is ignored; a non-numeric string throws NumberFormatException.
		if (!TextUtils.isEmpty(selection)) {
			if (Integer.parseInt(selection) == -1)
				clearAll();
			else {
				int position = Integer.parseInt(selection);
				Collections.fill(listCheckedStatus, false);
				// A position equal to the list size leaves every entry unchecked; with five items,
				// "5" clears all.
				if (position != listCheckedStatus.size())
					listCheckedStatus.set(position, true);
			}
		}
	}
}
