/*
 * Extends HBBaseAdapter with a section index that is rebuilt from the data on every getSections
 * call, replacing the base class's letter index. When the renderer's show-sections flag is set,
 * the sections are the distinct first characters in row order; otherwise they are a fixed list of
 * "#" and A to Z, each pointing at its first row. getPositionForSection and getSectionForPosition
 * read the maps that getSections builds, so until getSections runs they return their last
 * remembered results, which start at 0.
 */
package com.renmetra.lib.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBSectionedAdapter extends HBBaseAdapter implements SectionIndexer {

	private static final String CLASS_NAME = HBSectionedAdapter.class.getName();

	/**
	 * Last section and position returned; a lookup that finds nothing returns them again.
	 */
	private int currentSection = 0;

	private int currentPosition = 0;
	private int selectedRow = -1;

	/**
	 * Section label to first row index, with -1 for alphabet letters that have no rows.
	 */
	private LinkedHashMap<String, Integer> sectionLabelMap;

	/**
	 * Section index to first row; only sections that actually have rows get an entry.
	 */
	private LinkedHashMap<Integer, Integer> sectionStartMap;

	/**
	 * Values and keys of sectionStartMap in insertion order, which is ascending row order because
	 * both builders walk the rows in order.
	 */
	private ArrayList<Integer> sectionStarts;

	private ArrayList<Integer> sectionIndices;

	public HBSectionedAdapter(Activity context, ArrayList<Object> dataSource, ControlWidget rowForm, ControlDetails newForm, ControlConfig commonHbControlDetails, ControlEventHandler eventHandler,
			String list) {
		super(context, dataSource, rowForm, newForm, commonHbControlDetails, eventHandler, list);
	}

	/**
	 * Non-negative positions and -99 are passed to the base class and redrawn once more here; any
	 * other value is stored only locally and never reaches the base class.
	 */
	@Override
	public void setActivePosition(int pos) {
		selectedRow = pos;
		if (selectedRow > -1) {
			Logger.error("selectedRowItem : ", pos+"");
			super.setActivePosition(selectedRow);
			this.notifyDataSetChanged();
		} else {
			if (selectedRow == -99) {
				super.setActivePosition(-99);
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * An unknown index keeps the previous answer. For example, in alphabet mode with "C" first at
	 * row 0 and "A" at row 2, index 1 maps to 2 and index 3 maps to 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		try {
			if (sectionStartMap != null && sectionStartMap.containsKey(sectionIndex))
				currentPosition = sectionStartMap.get(sectionIndex);
		} catch (Exception ex) {
			Logger.error(CLASS_NAME, ex.getMessage());
		}
		return currentPosition;
	}

	@Override
	public int getSectionForPosition(int position) {
		try {
			// With starts [0,3,7] and indices [0,1,2], position 4 first satisfies 4 < 7 at count 2
			// and returns indices[1], which is 1; positions at or past the last start match
			// nothing and keep the previous section.
			if (sectionStartMap != null && sectionStarts != null && sectionIndices != null) {
				int count = 0;
				for (int i = 0; i < sectionStarts.size(); i++) {
					for (count = 0; count < sectionStarts.size(); count++) {
						if (position >= sectionStarts.get(i) && position < sectionStarts.get(count)) {
							currentSection = sectionIndices.get(count - 1);
							return currentSection;
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(CLASS_NAME, ex.getMessage());
		}
		return currentSection;
	}

	@Override
	public Object[] getSections() {
		Object[] sectionsArr = null;
		if (isSectionIndexEnabled()) {
			sectionLabelMap = new LinkedHashMap<String, Integer>();
			sectionStartMap = new LinkedHashMap<Integer, Integer>();
			createSectionMap();
			if (sectionStartMap != null) {
				sectionStarts = new ArrayList<Integer>(sectionStartMap.values());
				sectionIndices = new ArrayList<Integer>(sectionStartMap.keySet());
			}
			if (sectionLabelMap != null) {
				ArrayList<String> keys = new ArrayList<String>(sectionLabelMap.keySet());
				sectionsArr = keys.toArray(new String[keys.size()]);
			}
		} else {
			buildCharSections();
			if (sectionStartMap != null) {
				sectionStarts = new ArrayList<Integer>(sectionStartMap.values());
				sectionIndices = new ArrayList<Integer>(sectionStartMap.keySet());
			}
			if (sectionLabelMap != null) {
				ArrayList<String> keys = new ArrayList<String>(sectionLabelMap.keySet());
				sectionsArr = keys.toArray(new String[keys.size()]);
			}
		}
		return sectionsArr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	/**
	 * Labels are "#" followed by A to Z, and a row matches only if its trimmed first character is
	 * an uppercase A to Z letter or "#", so lowercase and digit initials are skipped. A section's
	 * number is its label's index in that list; for example, "C" is 3.
	 */
	void buildCharSections() {
		sectionLabelMap = new LinkedHashMap<String, Integer>();
		sectionStartMap = new LinkedHashMap<Integer, Integer>();
		ArrayList<String> secLabels = new ArrayList<String>();
		int position = 0;
		String sectionChar = "#";

		sectionLabelMap.put(sectionChar, -1);
		secLabels.add(sectionChar);
		for (char c = 'A'; c <= 'Z'; c++) {
			sectionChar = String.valueOf(c);
			sectionLabelMap.put(sectionChar, -1);
			secLabels.add(sectionChar);
		}
		ArrayList<Object> data = getDataList();
		for (Object obj : data) {
			LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) obj;
			if (map != null && map.containsKey(getSectionKey())) {
				if (!TextUtils.isEmpty(String.valueOf(map.get(getSectionKey())).trim())) {
					sectionChar = String.valueOf(String.valueOf(map.get(getSectionKey())).trim().charAt(0));
					if (sectionLabelMap.containsKey(sectionChar)) {
						if (sectionLabelMap.get(sectionChar) < 0) {
							sectionLabelMap.put(sectionChar, position);
							if (!sectionStartMap.containsKey(secLabels.indexOf(sectionChar))) {
								sectionStartMap.put(secLabels.indexOf(sectionChar), position);
							}
						}
					}
				}
			}
			// Counted for every row, including skipped ones, so the stored values are data
			// positions.
			position++;
		}
	}

	/**
	 * Needs getSections to have created both maps first. Labels are the first character exactly as
	 * found, neither trimmed nor uppercased, and are numbered 0, 1, 2 in order of first
	 * appearance. A row that is not a map stops the scan, and whatever was built so far is kept.
	 */
	void createSectionMap() {
		try {
			String sectionChar = "";
			int position = 0;
			int sectionPos = 0;
			ArrayList<Object> dataList = getDataList();
			for (Object obj : dataList) {
				if (obj != null && ((LinkedHashMap) obj).containsKey(getSectionKey()) && !TextUtils.isEmpty(String.valueOf(((LinkedHashMap) obj).get(getSectionKey())))) {
					sectionChar = String.valueOf(String.valueOf(((LinkedHashMap) obj).get(getSectionKey())).charAt(0));
					if (!sectionLabelMap.containsKey(sectionChar)) {
						sectionLabelMap.put(sectionChar, position);
						if (!sectionStartMap.containsKey(sectionPos)) {
							sectionStartMap.put(sectionPos, position);
							sectionPos++;
						}
					}
				}
				position++;
			}
		} catch (Exception ex) {
			Logger.error(CLASS_NAME + " createSectionMap ", ex.getMessage());
		}
	}
}
