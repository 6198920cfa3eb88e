/*
 * Backs a grid control (HBGrid or CITGridView) with rows held by a ListRowRenderer, adding sticky
 * section headers and a selection marker per cell. Configuration reads the control type, sets the
 * renderer's animation, section key and header style, and records the selection type; a null
 * selection type turns all selection handling off. Selection lives in one of three states: a
 * single selected position, a set of checked positions, or a set of checked keys taken from each
 * row map under the control's selection key. The toggle methods change that state and call
 * notifyDataSetChanged, and getView reads it back onto a CompoundButton in each cell.
 */
package com.renmetra.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBGrid;
import com.renmetra.lib.uicontrols.HBListView;
import com.renmetra.lib.uicontrols.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SelectableGridAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {

	private static final String TAG = SelectableGridAdapter.class.getName();

	/**
	 * Checked positions for position-based multiple selection; only true entries are kept.
	 */
	private SparseBooleanArray checkedPositions = new SparseBooleanArray();
	/**
	 * Checked row keys for key-based selection; a key maps to true while selected and is removed
	 * when deselected.
	 */
	private HashMap<String, Boolean> checkedKeys = new HashMap<String, Boolean>();

	/**
	 * Read from the control in initItemControlConfiguration; null makes every toggle method,
	 * clearSelection and the selection part of getView do nothing.
	 */
	public HBListView.ListSelectionType selectionType = null;

	/**
	 * Position-based single selection; -1 means nothing is selected.
	 */
	private int selectedPosition = -1;

	private ListRowRenderer baseAdapter;
	private HBGrid gridView;
	private CITGridView citGridView;

	/**
	 * Deletes rather than storing false, so the array keeps only checked positions.
	 * SparseBooleanArray.get returns false for a missing key, so a removed position reads the same
	 * as an unchecked one.
	 */
	private void setPositionChecked(int position, boolean value) {
		if (value) {
			checkedPositions.put(position, value);
		} else {
			checkedPositions.delete(position);
		}
	}

	public ArrayList<Object> getItems() {
		return baseAdapter.getRows();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            <code>Context</code>
	 * @param items
	 *            <code>list</code> of Datatypes
	 * @param controlWidget
	 *            <code>ControlWidget</code>
	 * @param parentControlDetails
	 *            <code>ControlDetails</code>
	 * @param controlKey
	 *            <code>String</code> key of the list control
	 */
	public SelectableGridAdapter(Activity context, ArrayList<Object> items,
			ControlWidget controlWidget,
			ControlDetails parentControlDetails,
			ControlConfig controlConfig, ControlEventHandler eventHandler,
			String controlKey) {
		try {

			// The renderer must exist before configuration, which sets its animation and header
			// options.
			baseAdapter = new ListRowRenderer(context, items, controlWidget,
					parentControlDetails, controlConfig, eventHandler,
					controlKey);
			initItemControlConfiguration(controlWidget, parentControlDetails);
		} catch (Exception e) {
			Logger.error(TAG + " HBGridBaseAdapter ", e.getMessage());
		}
	}

	void initItemControlConfiguration(ControlWidget controlWidget,
			ControlDetails parentControlDetails) {

		try {
			switch (controlWidget.getIntControlTypeId()) {

			// HBGrid control: header styling is applied to the renderer whether or not section
			// headers are enabled.
			case 13:
				gridView = (HBGrid) controlWidget.getControlAsObject();

				/* set animation instance of the grid */
				baseAdapter.setAnimation(gridView.getCommonHbControlDetails()
						.getAnimation().getInstance());

				if (gridView == null)
					throw new ConfigException("HBGrid Object is null.");

				/* set animation instance of the grid */
				baseAdapter.setAnimation(gridView.getCommonHbControlDetails()
						.getAnimation().getInstance());

				/* set section key of the grid */
				baseAdapter.setSectionKeyName(gridView.getHbSectionKey());

				/* set section header properties */
				baseAdapter.setTypeface(gridView.getSectionHeaderFont());

				baseAdapter.setSeparatorColor(gridView.getHbSectionalHeadColor());

				baseAdapter.setBackgroundRes(ResourceUtils.getDrawableId(
						(ContextProvider) baseAdapter.getActivity(),
						gridView.getHbSectionalHeadImage()));

				baseAdapter.setTextColor(gridView.getHbSectionalHeadTextColor());

				selectionType = gridView.getListSelectionType();

				// Enabled headers with no layout name use the platform simple_list_item_1 layout,
				// which getHeaderView treats as the default header. A named layout is loaded only
				// when a header holder is also given; otherwise the header layout is left as it
				// was.
				if (gridView.isSectionHeaderEnable()
						&& TextUtils.isEmpty(gridView
								.getStrSectionHeaderLayoutName())) {
					/*
					 * if no section header layout is selected, set header
					 * layout to default
					 */
					baseAdapter
							.setHeaderLayoutId(android.R.layout.simple_list_item_1);
				} else if (gridView.isSectionHeaderEnable()
						&& !TextUtils.isEmpty(gridView
								.getStrSectionHeaderHolder())
						&& !TextUtils.isEmpty(gridView
								.getStrSectionHeaderLayoutName())) {
					/* set section header layout of the grid */
					baseAdapter.loadControlsFor(gridView.getStrSectionHeaderLayoutName());
				}
				break;
			// CITGridView control: section header settings come from its inner grid view, and
			// header styling is applied only when the default header layout is used.
			case 13111:
				citGridView = (CITGridView) controlWidget.getControlAsObject();

				/* set animation instance of the grid */
				baseAdapter.setAnimation(citGridView.getGridView()
						.getCommonHbControlDetails().getAnimation().getInstance());

				if (citGridView == null)
					throw new ConfigException("CITGridView Object is null.");

				/* set animation instance of the grid */
				baseAdapter.setAnimation(citGridView.getCommonHbControlDetails()
						.getAnimation().getInstance());

				/* set section key of the grid */
				baseAdapter.setSectionKeyName(citGridView.getGridView().getHbSectionKey());
				selectionType = citGridView.getListSelectionType();

				if (citGridView.getGridView().isSectionHeaderEnable()
						&& TextUtils
								.isEmpty(citGridView.getGridView()
										.getStrSectionHeaderLayoutName())) {
					/* set section header properties */
					baseAdapter.setTypeface(citGridView.getGridView()
							.getSectionHeaderFont());
					baseAdapter.setSeparatorColor(citGridView.getGridView()
							.getHbSectionalHeadColor());
					// The background drawable is looked up only for a non-empty image name.
					if (!TextUtils.isEmpty(citGridView.getGridView()
							.getHbSectionalHeadImage())) {
						baseAdapter
								.setBackgroundRes(ResourceUtils.getDrawableId((ContextProvider) baseAdapter
										.getActivity(), citGridView.getGridView()
										.getHbSectionalHeadImage()));
					}
					baseAdapter.setSectionInitial(citGridView.getGridView()
							.isHbSectionHeadSingle());
					baseAdapter.setTextColor(citGridView.getGridView()
							.getHbSectionalHeadTextColor());

					/*
					 * if no section header layout is selected, set header
					 * layout to default
					 */
					baseAdapter
							.setHeaderLayoutId(android.R.layout.simple_list_item_1);
				} else if (citGridView.getGridView().isSectionHeaderEnable()
						&& !TextUtils.isEmpty(citGridView.getGridView()
								.getStrSectionHeaderHolder())
						&& !TextUtils.isEmpty(citGridView.getGridView()
								.getStrSectionHeaderLayoutName())) {
					/* set section header layout of the grid */
					baseAdapter.loadControlsFor(citGridView.getGridView()
							.getStrSectionHeaderLayoutName());
				}
			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(TAG + " initItemControlConfiguration ", e.getMessage());
		}
	}

	/*
	 * Selectable Keys
	 */
	public void toggleKey(String value) {
		// In single mode, toggling the selected key clears it and any other key replaces it.
		// Example: with {a} checked, toggleKey("b") leaves {b}, and toggleKey("b") again leaves
		// none. In multiple mode each key is added or removed on its own.
		if (selectionType != null) {
			if (selectionType == HBListView.ListSelectionType.SINGLE) {
				if (checkedKeys.containsKey(value)) {
					checkedKeys.remove(value);
				} else {
					checkedKeys.clear();
					checkedKeys.put(value, true);
				}
			} else {

				if (checkedKeys.containsKey(value)) {
					checkedKeys.remove(value);
				} else {
					checkedKeys.put(value, true);
				}

			}
			notifyDataSetChanged();
		}
	}

	public void setItems(ArrayList<Object> items) {
		baseAdapter.setRows(items);

	}

	/*
	 * Selectable Position
	 */
	public void togglePositions(String[] positions) {
		// In single mode only positions[0] is used: with position 3 selected, ["3"] clears it and
		// ["5"] selects 5, and an empty array throws. In multiple mode each entry is flipped, so a
		// repeated entry such as ["2", "2"] flips twice and ends unchanged. A non-numeric entry
		// throws NumberFormatException to the caller.
		if (selectionType != null) {

			if (selectionType == HBListView.ListSelectionType.SINGLE) {

				if (selectedPosition == Integer.parseInt(positions[0])) {
					selectedPosition = -1;
				} else {

					selectedPosition = Integer.parseInt(positions[0]);
				}

			} else {
				for (String position : positions) {

					setPositionChecked(Integer.parseInt(position),
							!checkedPositions.get(Integer.parseInt(position)));

				}
			}
			notifyDataSetChanged();
		}
	}

	public void clearSelection() {
		if (selectionType != null) {
			// Which state is cleared follows the same rule getView uses to read it: the key set
			// when a selection key is configured, otherwise the position state for the selection
			// type.
			String selectionKey = "";
			if (citGridView != null && citGridView.getGridView() != null)
				selectionKey = citGridView.getGridView()
						.getListSelectionViewKey();
			if (TextUtils.isEmpty(selectionKey)) {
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

	public void updateItems(ArrayList<Object> objects) {

		baseAdapter.setRows(objects);
	}

	/**
	 * Unlike toggleKey, every key is flipped independently, even when the selection type is
	 * single.
	 */
	public void toggleKeys(String[] keys) {

		if (selectionType != null) {
			for (String value : keys) {
				if (checkedKeys.containsKey(value)) {
					checkedKeys.remove(value);
				} else {
					checkedKeys.put(value, true);
				}
			}
			notifyDataSetChanged();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return baseAdapter.getItemCount();
	}

	/* (non-Javadoc)
	 * @see com.renmetra.lib.uicontrols.StickyGridHeadersSimpleAdapter#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(int position) {
		// The header id for a cell is the renderer's item id for that position.
		return baseAdapter.getItemId(position);
	}

	/* (non-Javadoc)
	 * @see com.renmetra.lib.uicontrols.StickyGridHeadersSimpleAdapter#getHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View headerView;
		try {
			// The default header layout is drawn by the renderer's header view and any other
			// layout by its section view; on failure convertView is returned unchanged.
			switch (baseAdapter.getHeaderLayoutId()) {
			case android.R.layout.simple_list_item_1:
				/* default header layout */
				headerView = baseAdapter.getHeaderView(position,
						convertView, parent);
				break;
			default:
				headerView = baseAdapter.getSectionView(position,
						convertView, parent);
				break;
			}
		} catch (Exception e) {
			Logger.error(TAG + " getHeaderView ", e.getMessage());
			headerView = convertView;
		}
		return headerView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return baseAdapter.getRows().get(position);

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

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// If the renderer throws, the recycled view is returned without any selection state
		// applied.
		View reusableView = convertView;
		try {
			reusableView = baseAdapter.getView(position, convertView, parent);
		} catch (Exception e) {

			Logger.error(TAG, e.getMessage());
			return reusableView;
		}
		if (selectionType != null) {
			try {

				String selectionId = "";
				String selectionKey = "";
				Context context = null;
				// The selection view id, context and key come only from a CITGridView; for an
				// HBGrid they stay empty or null.
				if (citGridView != null && citGridView.getGridView() != null) {
					selectionId = citGridView.getGridView()
							.getListSelectionViewId();

					context = citGridView.getGridView().getContext();
					selectionKey = citGridView.getGridView()
							.getListSelectionViewKey();

				}
				// The cell must contain a CompoundButton whose id resource name is the selection
				// view id.
				CompoundButton checkBox = (CompoundButton) reusableView
						.findViewById(ResourceUtils.findIdResource(
								(ContextProvider) context, selectionId));

				String key = "";
				LinkedHashMap<String, Object> collectionViewItems;
				checkBox.setClickable(true);
				// With no selection key, position-based state is used. Otherwise the row must be a
				// map whose value under the key is a String; a row that fails that lookup uses an
				// empty key.
				if (TextUtils.isEmpty(selectionKey)) {

					if (selectionType == HBListView.ListSelectionType.SINGLE) {

						checkBox.setChecked(selectedPosition == position);
					} else {

						checkBox.setChecked(checkedPositions.get(position));
					}
				} else {

					try {
						collectionViewItems = (LinkedHashMap<String, Object>) baseAdapter
								.getRows().get(position);
						key = (String) collectionViewItems.get(selectionKey);

					} catch (Exception e) {
						e.printStackTrace();
						key = "";
					}

					// A key absent from checkedKeys shows as unchecked.
					checkBox.setChecked(checkedKeys.containsKey(key) ? checkedKeys
							.get(key) : false);

				}
				// Ends non-clickable, so the check mark changes only through this adapter's toggle
				// and clear methods.
				checkBox.setClickable(false);
			} catch (Exception e) {
				// the selection view keeps its current state
			}
		}
		return reusableView;
	}

}
