package com.renmetra.lib.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Adapter that also feeds a fast scroller: its sections come from the first character of each item
 * (selection enabled) or are the fixed set "#" plus A to Z.
 */
public class ExpandableSectionIndexer extends ControlExpandableAdapter implements SectionIndexer {

	private static final String TAG = ExpandableSectionIndexer.class.getName();

	private String[] sections = null;
	private String[] upperCaseSections = null;
	private ArrayList<String> sectionList = null;
	private ArrayList<String> sortedSections = null;
	private ArrayList<String> items;
	private int lastPosition = 0;
	private HashSet<String> uniqueSections;
	private StringBuilder sectionLetters;
	private CITExpandableListView listView2;
	private CITExpandableListView expandableListView2;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            <code>Context</code>
	 * @param dataTypes
	 *            <code>list</code> of Datatypes
	 */
	public ExpandableSectionIndexer(Activity context, ArrayList<String> items,
			ArrayList<LinkedHashMap<String, Object>> dataTypes,
			ArrayList<ArrayList<Object>> listChildren,
			ControlWidget controlWidget, ControlDetails screenDetails,
			ControlConfig controlConfig, ControlEventHandler eventHandler,
			String pControlId, String listSelectionViewKey) {
		super(context, items, dataTypes, listChildren, controlWidget,
				screenDetails, controlConfig, eventHandler, pControlId,
				listSelectionViewKey);

		try {
			this.items = items;
			expandableListView2 = (CITExpandableListView) controlWidget
					.getControlAsObject();
			listView2 = expandableListView2;
			setListView(listView2);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	@Override
	public int countGroups() {
		// Zero until getSections() has filled the sections array; every lookup below indexes into
		// that array.
		return (sections != null) ? sections.length : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getPositionForSection(int)
	 */
	@Override
	public int getPositionForSection(int section) {
		try {
			// With selection enabled, sections are the sorted distinct first characters of the
			// items, and sectionLetters holds them in order of first appearance.
			if (isSelectionEnabled()) {
				/* loop backward for changed index header */
				for (int i = section; i >= 0; i--) {
					/* loop forward when backward is found index header */
					for (int h = 0; h < countGroups(); h++) {
						/* check and gives index of # index header */
						if (i == 0
								&& sections[h].equalsIgnoreCase("#")) {
							for (int j = 0; j <= 9; j++) {
								if (String
										.valueOf(String.valueOf(sections[h])
												.charAt(0)).equalsIgnoreCase(
												String.valueOf(j))) {
									lastPosition = h;
									return lastPosition;
								}

							}
						} else if (String
								.valueOf(String.valueOf(sections[h]).charAt(0))
								.equalsIgnoreCase(
										String.valueOf(sections[i]
												.charAt(0)))) {

							if (sectionList.contains(String.valueOf(String
									.valueOf(sections[h]).charAt(0)))) {
								lastPosition = sectionList.indexOf(String
										.valueOf(String.valueOf(sections[h])
												.charAt(0)));

							} else {
								lastPosition = h;
							}
							return lastPosition;
						}

					}

				}
			} else {
				// In this mode, indexOf gives the first item whose upper-cased initial matches the
				// alphabet entry. For items "apple", "Bear", "cat", section 2 ("B") maps to
				// position 1.
				if (sectionList.contains(sections[section])) {
					/* is it there in selected list */
					lastPosition = sectionList.indexOf(sections[section]);
					return lastPosition;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " getPositionForSection ", e.getMessage());
		}

		// When nothing matches or a lookup throws, the previous result is returned, so the
		// scroller stays where it was.
		return lastPosition;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getSectionForPosition(int)
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Falls back to the given position when the initial is not found or a lookup throws.
		int positionForSection = position;
		try {
			if (isSelectionEnabled()) {
				if (sectionList != null) {
					/* get strig at selected index from selected list */
					String sectionString = sectionList.get(position);

					/* get index form whole list */
					positionForSection = sortedSections
							.indexOf(sectionString);
				}
			} else {
				// Here sortedSections is the fixed alphabet, so the result is the initial's index
				// in "#A..Z". An item starting with "c" gives 3.
				if (sortedSections.contains(sectionList.get(position))) {
					/* get index form whole list */
					positionForSection = sortedSections.indexOf(sectionList
							.get(position));
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " getSectionForPosition ", e.getMessage());
		}
		return positionForSection;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.SectionIndexer#getSections()
	 */
	@Override
	public Object[] getSections() {
		// Rebuilt on every call. getPositionForSection indexes sections by section number,
		// so this method must run first.
		sectionLetters = new StringBuilder();

		if (isSelectionEnabled()) {
			/* make array of full size */
			if (items != null)
				sections = new String[items.size()];
			/**
			 * loop for full array ,get first char of each item and add to full
			 * array
			 */
			for (int i = 0; i < items.size(); i++) {
				// Each item must be non-blank after trimming, because charAt(0) throws on an empty
				// string. Case is kept, so "a" and "A" become separate sections.
				sections[i] = String.valueOf(items.get(i).trim().charAt(0));
				if (!sectionLetters.toString().contains(
						String.valueOf(items.get(i).trim().charAt(0)))) {
					sectionLetters
							.append(String.valueOf(items.get(i).trim()
									.charAt(0)));

				}
			}

			/* make list from converted array */
			sectionList = new ArrayList<String>(Arrays.asList(sections));
			// The set drops duplicate initials and the sort orders them. Items "b", "a", "b" give
			// sectionList [b, a, b] and sections [a, b].
			uniqueSections = new HashSet<String>(Arrays.asList(sections));
			sections = new String[uniqueSections.size()];
			sections = uniqueSections.toArray(sections);
			Arrays.sort(sections);
			sortedSections = new ArrayList<String>(Arrays.asList(sections));
		} else {
			// 27 sections: "#" followed by A to Z.
			int count = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();
			sections = new String[count];
			for (int i = 0; i < count; i++) {
				sections[i] = String.valueOf(("#ABCDEFGHIJKLMNOPQRSTUVWXYZ")
						.toUpperCase().charAt(i));
				if (!sectionLetters.toString().contains(
						String.valueOf(("#ABCDEFGHIJKLMNOPQRSTUVWXYZ")
								.toUpperCase().charAt(i)))) {
					sectionLetters
							.append(String.valueOf(("#ABCDEFGHIJKLMNOPQRSTUVWXYZ")
									.toUpperCase().charAt(i)));
				}

			}
			/**
			 * make array of full size and get first char of each item and add
			 * to full array
			 */
			if (items != null)
				upperCaseSections = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				// Upper-cased so that the entries in sectionList compare equal to the alphabet
				// entries.
				upperCaseSections[i] = String.valueOf(items.get(i).trim()
						.toUpperCase().charAt(0));

			}

			/* make list from converted array */
			sectionList = new ArrayList<String>(Arrays.asList(upperCaseSections));
			uniqueSections = new HashSet<String>(Arrays.asList(upperCaseSections));
			upperCaseSections = new String[uniqueSections.size()];
			upperCaseSections = uniqueSections.toArray(upperCaseSections);
			Arrays.sort(upperCaseSections);
			sortedSections = new ArrayList<String>(Arrays.asList(sections));
		}

		// This is the same array that countGroups() measures.
		return sections;
	}

	/**
	 * The group of the first row the expandable list shows (a group header or one of its
	 * children); 0 when the list is not known yet.
	 */
	public int getFirstVisibleGroup() {
		if (expandableListView2 == null || expandableListView2.getExpandableListView() == null) {
			return 0;
		}
		ExpandableListView list = expandableListView2.getExpandableListView();
		long packedPosition = list.getExpandableListPosition(list.getFirstVisiblePosition());
		int group = ExpandableListView.getPackedPositionGroup(packedPosition);
		return group < 0 ? 0 : group;
	}

}
