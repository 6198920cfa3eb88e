/*
 * Backs Android list controls with rows drawn by a ListRowRenderer, adding selection state,
 * alternating row backgrounds and an alphabetical section index. The constructor first creates the
 * renderer, then configures it from the row form's control (a CITListView or a horizontal list),
 * then builds the section index from a copy of the data. getView lets the renderer draw each row,
 * reflects the current selection into the row's selection view and applies the odd/even
 * background. Selection is held either by position (selectedPosition in single mode,
 * checkedPositions otherwise) or by row key value in checkedKeys; the toggle and clear methods
 * change it and call notifyDataSetChanged to redraw. Errors during setup and drawing are logged
 * and swallowed rather than thrown.
 */
package com.renmetra.lib.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.SectionIndexer;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBHorizontalListView;
import com.renmetra.lib.uicontrols.HBListView;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Implements SectionIndexer over the first letters of a configurable row key, and RowAdapter by
 * passing header and row-id lookups to the renderer.
 */
public class HBBaseAdapter extends BaseAdapter implements SectionIndexer, RowAdapter {

	private static final String CLASS_NAME = HBBaseAdapter.class.getName();

	/**
	 * Taken from the horizontal list's common control details and passed on to the renderer.
	 */
	private int animationType = 0;
	/**
	 * getView uses [0] for odd positions and [1] for even ones; both are filled only when a config
	 * string splits into exactly two parts.
	 */
	Drawable[] backgroundDrawables = new Drawable[2];
	/**
	 * Set once either background setting yields two entries; while false, getView leaves row
	 * backgrounds alone.
	 */
	private boolean hasRowBackgrounds = false;
	/**
	 * -1 means no active row; setActivePosition triggers a redraw only for values above -1 or for
	 * -99.
	 */
	private int activePosition = -1;

	/**
	 * Multi-select state by position; setItemChecked deletes unchecked entries, so only true
	 * values are ever stored.
	 */
	private SparseBooleanArray checkedPositions = new SparseBooleanArray();
	/**
	 * Key-based selection, keyed by a row's value under the configured selection key; entries are
	 * only ever stored as true.
	 */
	private HashMap<String, Boolean> checkedKeys = new HashMap<String, Boolean>();
	/**
	 * Shallow copy of the rows given to the constructor or setData; getView reads selection keys
	 * from it, while getItem reads the renderer's rows.
	 */
	private ArrayList<Object> dataList;
	private ListRowRenderer rowHelper;
	/**
	 * Null until configuration sets it; while null, every toggle and clear method does nothing and
	 * getSelectedPositions returns an empty array.
	 */
	public HBListView.ListSelectionType selectionType = null;
	/**
	 * Row chosen in single-selection mode, or -1 when nothing is selected.
	 */
	private int selectedPosition = -1;
	/**
	 * Distinct uppercase first letters in sorted order; stays null when no section key is
	 * configured or the renderer has no rows.
	 */
	private String[] sectionLabels;
	/**
	 * Raw key value for each data row, indexed like the data source.
	 */
	private String[] rowSectionKeys;
	/**
	 * Maps each first letter to the index of the first row whose key value starts with it.
	 */
	private HashMap<String, Integer> sectionIndexMap;
	private HBListView listView;
	/**
	 * initItemControlConfiguration sets citListView or horizontalList depending on the row form's
	 * control type; the remaining list fields stay null.
	 */
	private CITListView citListView;
	private HBHorizontalListView horizontalList;
	private String selectionSessionKey;

	public HBBaseAdapter(Activity context, ArrayList<Object> dataSource, ControlWidget rowForm, ControlDetails newForm, ControlConfig commonHbControlDetails, ControlEventHandler eventHandler,
			String list) {
		// Any failure here is logged and leaves the later fields unset; for example sectionLabels
		// stays null, so getPositionForSection returns 0.
		try {
			String key = "";
			// The renderer has to exist first, because initItemControlConfiguration configures it
			// and reads its Activity.
			rowHelper = new ListRowRenderer(context, dataSource, rowForm, newForm, commonHbControlDetails, eventHandler, list);
			initItemControlConfiguration(rowForm, newForm, list);
			dataList = new ArrayList<Object>();
			// clone makes a shallow copy: the list itself is separate, but the row maps are shared
			// with dataSource.
			dataList = (ArrayList<Object>) dataSource.clone();
			// The section key and the session key are read from whichever list control the
			// configuration step found.
			if (listView != null) {
				key = listView.getSectionIndexKey();
				selectionSessionKey = listView.getHbMultipleSelectionSessionKey();
			} else if (horizontalList != null) {
				key = horizontalList.getSectionIndexKey();
			} else {
				if (citListView != null) {
					key = citListView.getListView().getSectionIndexKey();
					selectionSessionKey = citListView.getListView().getHbMultipleSelectionSessionKey();
				}
			}
			sectionIndexMap = new HashMap<String, Integer>();
			// The index is built only when a section key is set and the renderer counts at least
			// one row.
			if (!TextUtils.isEmpty(key) && rowHelper.getItemCount() != 0) {
				rowSectionKeys = new String[dataSource.size()];
				for (int i = 0; i < dataSource.size(); i++) {
					String strTmp = "";
					try {
						// Rows that are not maps, or whose key value is not a String, are treated
						// as having no key.
						LinkedHashMap<String, Object> model = (LinkedHashMap<String, Object>) dataSource.get(i);
						if (model != null)
							strTmp = (String) model.get(key);
					} catch (Exception e) {
						strTmp = "";
					}
					rowSectionKeys[i] = strTmp;
					if (!TextUtils.isEmpty(rowSectionKeys[i])) {
						// Only the first character, uppercased, names the section, so "apple" and
						// "Avocado" both fall under "A".
						strTmp = strTmp.substring(0, 1).toUpperCase();
						// Only the first row for each letter is kept; for example key values
						// "bob", "Alice", "bert" give B→0 and A→1.
						if (!sectionIndexMap.containsKey(strTmp)) {
							sectionIndexMap.put(strTmp, i);
						}
					}
				}
				Set<String> sectionIndexes = sectionIndexMap.keySet();
				ArrayList<String> sectionIndexList = new ArrayList<String>(sectionIndexes);
				// Sorting puts the labels in alphabetical order regardless of row order; the
				// example above gives ["A","B"].
				Collections.sort(sectionIndexList);
				sectionLabels = new String[sectionIndexList.size()];
				sectionIndexList.toArray(sectionLabels);
			}
		} catch (Exception e) {
			Logger.error(CLASS_NAME + " HBBaseAdapter ", e.getMessage());
		}
	}

	/**
	 * Unchecking deletes the entry, so checkedPositions holds only checked rows, and get() on a
	 * position that is not stored returns false.
	 */
	private void setItemChecked(int position, boolean value) {

		if (value) {
			checkedPositions.put(position, value);
		} else {
			checkedPositions.delete(position);
		}

	}

	/**
	 * The stock simple_list_item_1 layout, which configuration picks when no custom header layout
	 * is named, goes through the renderer's plain header view; any other layout goes through its
	 * section view. If that fails, the convertView passed in is returned.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		try {
			switch (rowHelper.getHeaderLayoutId()) {
			case android.R.layout.simple_list_item_1:
				convertView = rowHelper.getHeaderView(position, convertView, parent);
				break;

			default:
				convertView = rowHelper.getSectionView(position, convertView, parent);
				break;
			}
		} catch (Exception e) {
			Logger.error(CLASS_NAME + " getHeaderView ", e.getMessage());
		}

		return convertView;
	}

	/**
	 * Non-negative positions and -99 trigger a redraw; any other value is stored without one.
	 */
	public void setActivePosition(int pos) {
		activePosition = pos;
		if (activePosition > -1 || activePosition == -99) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Copies list settings from the row form's control into the renderer and this adapter. Control
	 * type 11122 is handled as a CITListView and type 40 as an HBHorizontalListView; any other
	 * type leaves selectionType null. A null control throws ConfigException, which is caught and
	 * logged below, so the rest of the setup is skipped.
	 */
	void initItemControlConfiguration(ControlWidget rowForm, ControlDetails newForm, String listName) {
		try {
			if (rowForm.getIntControlTypeId() == 11122) {
				citListView = (CITListView) rowForm.getControlAsObject();
				if (citListView == null) {
					throw new ConfigException("CITListView is null");
				}

				// When an overlay view is configured, the renderer switches to selection mode and
				// uses that layout.
				if (!TextUtils.isEmpty(citListView.getListView().getHbOverLayerViewId())) {
					rowHelper.setSelectionMode(true);
					rowHelper.setSelectedLayoutId(ResourceUtils.getLayoutId((ContextProvider) rowHelper.getActivity(), citListView.getListView().getHbOverLayerViewId()));
				}
				rowHelper.setSectionKeyName(citListView.getListView().getSectionIndexKey());
				// With headers enabled and no custom header layout, the renderer gets the stock
				// header plus font, colour and background; with a custom layout it loads that
				// layout's controls instead.
				if (citListView.getListView().isSectionHeaderEnable() && TextUtils.isEmpty(citListView.getListView().getSectionHeaderLayoutName())) {

					rowHelper.setTypeface(citListView.getListView().getSectionHeaderFont());
					rowHelper.setSeparatorColor(citListView.getListView().getHbSectionalHeadColor());
					rowHelper.setBackgroundRes(ResourceUtils.getDrawableId((ContextProvider) rowHelper.getActivity(), citListView.getListView().getHbSectionalHeadImage()));
					rowHelper.setSectionInitial(citListView.getListView().isHbSectionHeadSingle());
					rowHelper.setShowSections(citListView.getListView().isShowRequiredCharsOnly());
					rowHelper.setHeaderLayoutId(android.R.layout.simple_list_item_1);
				} else {
					if (citListView.getListView().isSectionHeaderEnable() && !TextUtils.isEmpty(citListView.getListView().getSectionHeaderLayoutName())) {
						rowHelper.setSectionInitial(citListView.getListView().isHbSectionHeadSingle());
						rowHelper.setShowSections(citListView.getListView().isShowRequiredCharsOnly());
						rowHelper.loadControlsFor(citListView.getListView().getSectionHeaderLayoutName());
					}
				}

				if (!TextUtils.isEmpty(citListView.getListView().getOddRowBackgroundColor())) {
					// The setting holds two colour names joined by "|||": the first for odd rows,
					// the second for even rows; any other count is ignored.
					String[] bgcolors = ArrayUtils.split("|||", citListView.getListView().getOddRowBackgroundColor());
					if (bgcolors.length == 2) {
						hasRowBackgrounds = true;
						if (hasRowBackgrounds) {
							backgroundDrawables[0] = rowHelper.getActivity().getResources()
									.getDrawable(ResourceUtils.findColorResource((ContextProvider) rowHelper.getActivity(), bgcolors[0]));
							backgroundDrawables[1] = rowHelper.getActivity().getResources()
									.getDrawable(ResourceUtils.findColorResource((ContextProvider) rowHelper.getActivity(), bgcolors[1]));
						}
					}
				}
				// This runs after the colour pair, so when both settings are present the drawables
				// replace the colours.
				if (!TextUtils.isEmpty(citListView.getListView().getOddEvenRowBackgroundDrawable())) {
					String[] bgids = ArrayUtils.split("|||", citListView.getListView().getOddEvenRowBackgroundDrawable());
					if (bgids.length == 2) {
						hasRowBackgrounds = true;
						backgroundDrawables[0] = rowHelper.getActivity().getResources()
								.getDrawable(ResourceUtils.getDrawableId((ContextProvider) rowHelper.getActivity(), bgids[0]));
						backgroundDrawables[1] = rowHelper.getActivity().getResources()
								.getDrawable(ResourceUtils.getDrawableId((ContextProvider) rowHelper.getActivity(), bgids[1]));
					}
				}

				selectionType = citListView.getListView().getListSelectionType();
			} else if (rowForm.getIntControlTypeId() == 40) {
				horizontalList = (HBHorizontalListView) rowForm.getControlAsObject();
				if (horizontalList == null) {
					throw new ConfigException("HBListView is null");
				}
				// Loads the item layout's control details so that the horizontal list receives its
				// row widgets and widget map.
				UiControlRetrival controls = new UiControlRetrival((ContextProvider) rowHelper.getActivity());
				ControlDetails rowDetails = controls.getControlDetails(horizontalList.getItemLayoutName());
				HBHorizontalListView hbListView = (HBHorizontalListView) rowForm.getControlAsObject();
				hbListView.setListRowControlWidget(rowDetails.getListControlWidgets());
				hbListView.setMapRowControlWidget(rowDetails.getMapControl());
				rowHelper.setSectionKeyName(hbListView.getSectionIndexKey());
				rowHelper.setSectionInitial(hbListView.isHbSectionHeadSingle());
				rowHelper.setShowSections(hbListView.isShowRequiredCharsOnly());
				animationType = hbListView.getCommonHbControlDetails().getAnimation().a();
				rowHelper.setAnimation(animationType);
				/*
				 * Header ( In order to populate the Header, we need to pass the value of the control ( type of control that is to be populated )
				 */

				if (hbListView.isSectionHeaderEnable() && TextUtils.isEmpty(hbListView.getSectionHeaderHolder()) && TextUtils.isEmpty(hbListView.getSectionHeaderLayoutName())) {
					// Reached when headers are enabled and neither a header holder nor a layout
					// name is set; if only one of the two is set, no header setup happens.
					rowHelper.setHeaderLayoutId(android.R.layout.simple_list_item_1);
					rowHelper.setCellClass(ItemHolder.class);
				} else if (hbListView.isSectionHeaderEnable() && !TextUtils.isEmpty(hbListView.getSectionHeaderHolder()) && !TextUtils.isEmpty(hbListView.getSectionHeaderLayoutName())) {
					rowHelper.loadControlsFor(hbListView.getSectionHeaderLayoutName());
				}

				// Unlike the CIT branch, this branch passes font, colour and background to the
				// renderer whether or not headers are enabled.
				rowHelper.setTypeface(hbListView.getSectionHeaderFont());
				rowHelper.setSeparatorColor(hbListView.getHbSectionalHeadColor());
				rowHelper.setBackgroundRes(ResourceUtils.getDrawableId((ContextProvider) rowHelper.getActivity(), hbListView.getHbSectionalHeadImage()));

				if (!TextUtils.isEmpty(hbListView.getOddRowBackgroundColor())) {
					String[] bgcolors = ArrayUtils.split("|||", hbListView.getOddRowBackgroundColor());
					if (bgcolors.length == 2) {
						hasRowBackgrounds = true;
						if (hasRowBackgrounds) {
							backgroundDrawables[0] = rowHelper.getActivity().getResources()
									.getDrawable(ResourceUtils.findColorResource((ContextProvider) rowHelper.getActivity(), bgcolors[0]));
							backgroundDrawables[1] = rowHelper.getActivity().getResources()
									.getDrawable(ResourceUtils.findColorResource((ContextProvider) rowHelper.getActivity(), bgcolors[1]));
						}
					}
				}
				if (!TextUtils.isEmpty(hbListView.getOddEvenRowBackgroundDrawable())) {
					String[] bgids = ArrayUtils.split("|||", hbListView.getOddEvenRowBackgroundDrawable());
					if (bgids.length == 2) {
						hasRowBackgrounds = true;
						backgroundDrawables[0] = rowHelper.getActivity().getResources()
								.getDrawable(ResourceUtils.getDrawableId((ContextProvider) rowHelper.getActivity(), bgids[0]));
						backgroundDrawables[1] = rowHelper.getActivity().getResources()
								.getDrawable(ResourceUtils.getDrawableId((ContextProvider) rowHelper.getActivity(), bgids[1]));
					}
				}
				selectionType = hbListView.getListSelectionType();
			}

		} catch (Exception e) {
			Logger.error(CLASS_NAME + " InitItemControlConfiguration ", e.getMessage());
		}
	}

	/**
	 * In single mode, toggling the checked key unchecks it and any other key replaces it; for
	 * example, with "a" checked, toggleCheckedKey("b") leaves only "b". Other modes toggle each
	 * key independently.
	 */
	public void toggleCheckedKey(String key) {
		if (selectionType != null) {
			if (selectionType == HBListView.ListSelectionType.SINGLE) {
				if (checkedKeys.containsKey(key))
					checkedKeys.remove(key);
				else {
					checkedKeys.clear();
					checkedKeys.put(key, true);
				}
			} else {

				if (checkedKeys.containsKey(key))
					checkedKeys.remove(key);
				else {
					checkedKeys.put(key, true);
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * The renderer gets the list itself and the adapter keeps a shallow copy; for null, the
	 * adapter's copy is empty and the renderer receives null.
	 */
	public void setData(ArrayList<Object> dataSource) {
		rowHelper.setRows(dataSource);
		dataList = new ArrayList<Object>();
		if (dataSource != null)
			dataList = (ArrayList<Object>) dataSource.clone();
		notifyDataSetChanged();
	}

	/**
	 * Positions are decimal strings and must parse, or NumberFormatException escapes. Single mode
	 * uses only positions[0], so the array must not be empty. Multi mode flips each listed
	 * position, so a position listed twice ends unchanged.
	 */
	public void toggleSelectedPositions(String[] positions) {

		if (selectionType != null) {
			if (selectionType == HBListView.ListSelectionType.SINGLE) {
				if (selectedPosition == Integer.parseInt(positions[0])) {
					selectedPosition = -1;
				} else {
					selectedPosition = Integer.parseInt(positions[0]);
				}
			} else {
				for (String position : positions) {
					setItemChecked(Integer.parseInt(position), !checkedPositions.get(Integer.parseInt(position)));
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Reports the renderer's show-sections flag, which configuration sets from the list's
	 * show-required-chars option.
	 */
	public boolean isSectionIndexEnabled() {
		return rowHelper.isShowSections();
	}

	public String getSectionKey() {
		return rowHelper.getSectionKeyName();
	}

	public void setItemLayoutId(int iLayout) {
		rowHelper.setSelectedRow(iLayout);
	}

	/**
	 * Empties both the adapter's copy and the renderer's rows; the list passed in is not kept, and
	 * unlike setData this method does not call notifyDataSetChanged.
	 */
	public void clearData(ArrayList<Object> dataSource) {
		this.dataList = dataSource;
		ArrayList<Object> lst = new ArrayList<Object>();
		
		this.dataList = (ArrayList<Object>) lst.clone();
		rowHelper.setRows(lst);
	}

	/**
	 * Toggles each key independently even in single mode, so a key listed twice ends where it
	 * started.
	 */
	public void toggleCheckedKeys(String[] keys) {
		if (selectionType != null) {
			for (String key : keys) {
				if (checkedKeys.containsKey(key))
					checkedKeys.remove(key);
				else
					checkedKeys.put(key, true);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * The row id comes from the renderer, while getItemId below simply returns the position.
	 */
	@Override
	public long getRowId(int position) {
		return rowHelper.getItemId(position);
	}

	public ArrayList<Object> getDataList() {
		return dataList;
	}

	public ArrayList<ControlWidget> getRowControlWidgets() {
		return rowHelper.getControlWidgets();
	}

	/**
	 * Follows the same rules as toggleSelectedPositions for a single int position: single mode
	 * switches selectedPosition between this row and -1.
	 */
	public void toggleSelectedPosition(int position) {
		if (selectionType != null) {
			if (selectionType == HBListView.ListSelectionType.SINGLE) {
				if (selectedPosition == position) {
					selectedPosition = -1;
				} else {
					selectedPosition = position;
				}
			} else {
				setItemChecked(position, !checkedPositions.get(position));
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the renderer's getSelectedRow value, the same property that setItemLayoutId writes
	 * through setSelectedRow.
	 */
	public int getSectionCount() {
		return rowHelper.getSelectedRow();
	}

	/**
	 * With a selection view key configured, only checkedKeys is cleared; otherwise the position
	 * state for the current mode is cleared. For the CIT list, the key comes from the
	 * multi-selection keys setting.
	 */
	public void clearSelection() {
		if (selectionType != null) {
			String viewKey = "";
			if (horizontalList != null) {
				viewKey = horizontalList.getListSelectionViewKey();
			} else if (listView != null)
				viewKey = listView.getListSelectionViewKey();
			else if (citListView != null)
				viewKey = citListView.getListView().getMultiSelectionKeysJSON();
			if (TextUtils.isEmpty(viewKey)) {
				if (selectionType == HBListView.ListSelectionType.MULTIPLE) {
					checkedPositions.clear();
				} else {
					selectedPosition = -1;
				}
			} else {
				checkedKeys.clear();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Positions are returned as strings; in multi mode SparseBooleanArray yields them in ascending
	 * order, and other modes give at most one entry.
	 */
	public String[] getSelectedPositions() {
		ArrayList<String> selected = new ArrayList<String>();
		if (selectionType != null) {
			if (selectionType == HBListView.ListSelectionType.MULTIPLE) {
				for (int i = 0; i < checkedPositions.size(); i++) {
					boolean val = checkedPositions.valueAt(i);
					if (val) {
						selected.add(String.valueOf(checkedPositions.keyAt(i)));
					}
				}
			} else {
				if (selectedPosition != -1)
					selected.add(String.valueOf(selectedPosition));
			}
		}
		return selected.toArray(new String[selected.size()]);
	}

	@Override
	public int getCount() {
		return rowHelper.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return rowHelper.getRows().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the first row for a label; for example, labels ["A","B"] with A→1 give 1 for index
	 * 0. Without a section index it returns 0, and an index outside sectionLabels throws.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {

		if (sectionIndexMap == null || sectionLabels == null)
			return 0;
		return sectionIndexMap.get(sectionLabels[sectionIndex]);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	/**
	 * The renderer draws the row, then the selection state and the background are applied.
	 * Failures in the selection step are swallowed so the row still gets its background; any other
	 * failure is logged and the view built so far is returned.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			view = rowHelper.getView(position, convertView, parent);
			try {
				if (selectionType != null) {
					// The selection view id and key come from the active list control; for the CIT
					// list, the key is its multi-selection keys setting.
					String selectionViewId = "";
					Context ctx = null;
					String selectionViewKey = "";
					if (horizontalList != null) {
						selectionViewId = horizontalList.getListSelectionViewId();
						ctx = horizontalList.getContext();
						selectionViewKey = horizontalList.getListSelectionViewKey();
					} else if (listView != null) {
						selectionViewId = listView.getListSelectionViewId();
						ctx = listView.getContext();
						selectionViewKey = listView.getListSelectionViewKey();
					} else if (citListView.getListView() != null) {
						selectionViewId = citListView.getListView().getListSelectionViewId();
						ctx = citListView.getListView().getContext();
						selectionViewKey = citListView.getListView().getMultiSelectionKeysJSON();
					}
					Class<?> checkboxClass = CompoundButton.class;
					View v = view.findViewById(ResourceUtils.findIdResource((ContextProvider) ctx, selectionViewId));
					if (checkboxClass.isInstance(v)) {
						CompoundButton ro = (CompoundButton) view.findViewById(ResourceUtils.findIdResource((ContextProvider) ctx, selectionViewId));
						ro.setClickable(true);
						// With no key configured, the checked state comes from the position; with
						// a key, it depends on whether the row's value under that key is in
						// checkedKeys.
						if (TextUtils.isEmpty(selectionViewKey)) {
							if (selectionType == HBListView.ListSelectionType.SINGLE) {
								ro.setChecked(selectedPosition == position ? true : false);
							} else {
								ro.setChecked(checkedPositions.get(position));
							}
						} else {
							String strValue = "";
							try {
								// Reads the key from dataList, the adapter's own copy, at the same
								// position the renderer drew.
								strValue = (String) ((LinkedHashMap) getDataList().get(position)).get(selectionViewKey);
							} catch (Exception ex) {
								strValue = "";
								ex.printStackTrace();
							}
							ro.setChecked(checkedKeys.containsKey(strValue) ? checkedKeys.get(strValue) : false);
						}
						ro.setClickable(false);
					} else if (HBButton.class.isInstance(v)) {
						HBButton button = (HBButton) v;
						if (TextUtils.isEmpty(selectionViewKey)) {
							if (selectionType == HBListView.ListSelectionType.SINGLE) {
								// The HBButton receives "1" when the row is selected and "0"
								// otherwise.
								button.setData((selectedPosition == position) ? "1" : "0", rowHelper.getControlDetails());
							} else {
								button.setData((checkedPositions.get(position)) ? "1" : "0", rowHelper.getControlDetails());
							}
						} else {
							String strValue = "";
							try {
								strValue = (String) ((LinkedHashMap) getDataList().get(position)).get(selectionViewKey);
							} catch (Exception ex) {
								strValue = "";
								ex.printStackTrace();
							}
							button.setData((checkedKeys.containsKey(strValue) && checkedKeys.get(strValue)) ? "1" : "0", rowHelper.getControlDetails());
						}
						button.setClickable(false);
					}
				}
			} catch (Exception ex) {
				// rows without a usable selection view are shown unchanged
			}

			// Odd positions get backgroundDrawables[0] and even ones [1]; for example, position 3
			// uses [0] and position 4 uses [1].
			if (hasRowBackgrounds) {
				// setBackground exists from API 16 on; older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					view.setBackground((position % 2 == 1) ? backgroundDrawables[0] : backgroundDrawables[1]);
				} else {
					view.setBackgroundDrawable((position % 2 == 1) ? backgroundDrawables[0] : backgroundDrawables[1]);
				}
			}

			return view;
		} catch (Exception e) {
			Logger.error(CLASS_NAME + " getView ", e.getMessage());
			return view;
		}
	}

	/**
	 * Keys come out in HashMap iteration order, so their order is unspecified.
	 */
	public String[] getSelectedKeys() {
		ArrayList<String> selected = new ArrayList<String>();
		for (String key : checkedKeys.keySet()) {
			if (checkedKeys.get(key))
				selected.add(key);
		}
		return selected.toArray(new String[selected.size()]);
	}

	/**
	 * After the redraw, renderer recycling is turned back on; rowHelper is null only if the
	 * renderer's constructor threw.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (rowHelper != null)
			rowHelper.setRecycleEnabled(true);
	}
	
	
	
}
