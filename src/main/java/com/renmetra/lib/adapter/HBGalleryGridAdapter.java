/*
 * Adapts a list of row objects to an HBPhotoGallery grid. A ListRowRenderer holds the rows and
 * builds each cell, and this adapter forces every returned cell to a fixed column width and row
 * height. The constructor builds the renderer first, because getActivity and the display
 * measurements depend on it. It then configures the gallery: it copies item control widgets from
 * the control details found under the parent key, measures the screen and fills in any missing
 * cell size. getView applies the stored size to each cell as TwoWayAbsListView layout params.
 */
package com.renmetra.lib.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBPhotoGallery;
import com.renmetra.lib.uicontrols.TwoWayAbsListView;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;

/**
 * Grid Adapter
 */
public class HBGalleryGridAdapter extends BaseAdapter {

	private static final String TAG = HBGalleryGridAdapter.class.getName();

	private UiControlRetrival controlRetrival;
	/**
	 * Display width in pixels, set during configuration; setColumns divides it to get a default
	 * column width.
	 */
	public int screenWidth;
	public int screenHeight;

	private HBPhotoGallery gallery;
	/**
	 * Cell size applied by getView; both stay 0 until setColumns runs.
	 */
	private int columnWidth;
	private int rowHeight;

	/**
	 * Holds the rows and builds each cell view; getCount, getItem and getActivity all delegate to
	 * it.
	 */
	private ListRowRenderer baseAdapter;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            <code>Context</code>
	 * @param items
	 *            <code>list</code> of items
	 * @param controlWidget
	 *            <code>ControlWidget</code>
	 * @param screenDetails
	 *            <code>ControlDetails</code>
	 * @param parentControlKey
	 *            <code>String</code> key of the list control
	 */
	public HBGalleryGridAdapter(Activity context, ArrayList<Object> items,
			ControlWidget controlWidget, ControlDetails screenDetails,
			ControlConfig controlConfig, ControlEventHandler eventHandler,
			String parentControlKey) {
		// Any failure here is only logged, leaving the fields that come after it unset.
		try {
			controlRetrival = new UiControlRetrival((ContextProvider) context);
			baseAdapter = new ListRowRenderer(context, items, controlWidget,
					screenDetails, controlConfig, eventHandler,
					parentControlKey);
			initItemControlConfiguration(controlWidget, screenDetails,
					parentControlKey);
		} catch (Exception e) {
			Logger.error(TAG + " HBGridBaseAdapter ", e.getMessage());
		}
	}

	private int getOrientation() {
		return getActivity().getResources().getConfiguration().orientation;
	}

	/**
	 * user set the column for the grid
	 */
	private void setColumns() {
		try {
			columnWidth = getGallery().getColumnWidth();
			rowHeight = getGallery().getRowHeight();

			/**
			 * only columnn width get
			 */

			if (columnWidth == 0) {

				// Only a zero configured width is replaced: 4 columns in landscape, 3 otherwise,
				// using integer division. Example: a 1080-pixel-wide portrait screen gives 1080 /
				// 3 = 360.
				int columns;
				if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
					columns = 4;
				else
					columns = 3;
				columnWidth = screenWidth;
				/**
				 * calculate the column width for the grid
				 */
				columnWidth = columnWidth / columns;
				getGallery().setColumnWidth(columnWidth);
			}

			/**
			 * rowwidth get for the grid
			 */
			if (rowHeight == 0) {
				// A zero row height copies the column width so cells are square, e.g. 360 x 360.
				// Both derived values are written back to the gallery.
				rowHeight = columnWidth;
				getGallery().setRowHeight(rowHeight);
			}

		} catch (Exception e) {
			Logger.error(TAG + " setColumns ", e.getMessage());
		}
	}

	public Activity getActivity() {
		return baseAdapter.getActivity();
	}

	/**
	 * Initializes the Fields for adapter using ControlWidget
	 * 
	 * @param controlWidget
	 *            <code>ControlWidget</code>
	 * @param pControlKey
	 *            <code>String</code> key of the list control
	 */
	void initItemControlConfiguration(ControlWidget controlWidget,
			ControlDetails screenDetails, String pControlKey) {
		try {
			switch (controlWidget.getIntControlTypeId()) {

			// Only control type 24 is configured; for any other type gallery stays null and
			// setColumns never runs.
			case 24:
				gallery = (HBPhotoGallery) controlWidget.getControlAsObject();

				if (gallery == null)
					throw new ConfigException(
							"HBGalleryGridBaseAdapter Object is null.");
				ControlDetails scrDetail = null;

				scrDetail = controlRetrival
						.getControlDetails(pControlKey);

				getGallery().setGridItemControlWidget(
						scrDetail.getListControlWidgets());
				getGallery().setMapItemControlWidget(scrDetail.getMapControl());
				MediaUtils utils = new MediaUtils();
				// screenWidth must be set before setColumns, which reads it.
				screenWidth = utils.getDisplayWidth(getActivity());
				screenHeight = utils.getDisplayHeight(getActivity());
				setColumns();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(TAG + " InitItemControlConfiguration ", e.getMessage());
		}
	}

	public HBPhotoGallery getGallery() {
		return gallery;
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

		View reusableView = convertView;
		try {
			reusableView = baseAdapter.getView(position, convertView, parent);
			// Replaces whatever layout params the renderer gave the view, so every cell gets the
			// configured size.
			reusableView.setLayoutParams(new TwoWayAbsListView.LayoutParams(
					columnWidth, rowHeight));
		} catch (Exception e) {
			Logger.error(TAG + " getView ", e.getMessage());
		}
		return reusableView;
	}
}
