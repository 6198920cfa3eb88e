/*
 * Supplies ViewPager pages built by a ListRowRenderer, each wrapped in a FrameLayout that serves
 * as both the page view and the page object. For control type 37 the constructor wires the
 * HBViewPager to its item control widgets and switches the renderer into pager mode. When detail
 * data is set, it also enables detail mode and, with a caption layout, installs an event
 * configuration named in the top screen's launch arguments. Because getItemPosition always answers
 * POSITION_NONE, updateItems followed by notifyDataSetChanged makes the pager destroy and rebuild
 * every page.
 */
package com.renmetra.lib.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.ObjectHolder;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.HBViewPager.IPagerItemClickListner;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ViewPagerAdapter extends PagerAdapter {
	private static final String TAG = ViewPagerAdapter.class.getName();
	private UiControlRetrival controlRetrival;
	private HBViewPager viewPager;

	private ListRowRenderer baseAdapter;
	private View currentView;
	/**
	 * Read in instantiateItem; a listener set after a page is built reaches that page only when
	 * the page is rebuilt.
	 */
	IPagerItemClickListner itemClickListener;

	public ViewPagerAdapter(Activity context, ArrayList<Object> items,
			ControlWidget controlWidget, ControlDetails screenDetails,
			ControlConfig controlConfig, ControlEventHandler eventHandler,
			String parentControlKey, ICommonControlWork controlWork) {
		// When a control work object is given, its control object replaces the widget's, so the
		// cast below reads that object.
		if (controlWidget != null && controlWork != null)
			controlWidget.setControlAsObject(controlWork.getControlObject());
		controlRetrival = new UiControlRetrival((ContextProvider) context);
		baseAdapter = new ListRowRenderer(context, items, controlWidget,
				screenDetails, controlConfig, eventHandler, parentControlKey);

		if (controlWidget.getIntControlTypeId() == 37) {

			viewPager = (HBViewPager) controlWidget.getControlAsObject();

			ControlDetails scrDetail = controlRetrival
					.getControlDetails(parentControlKey);

			viewPager.setMapItemControlWidget(scrDetail.getMapControl());
			viewPager
					.setListItemControlWidget(scrDetail.getListControlWidgets());
			baseAdapter.setPagerActive(true, viewPager);
			// Detail mode is turned on only for non-empty detail data, and the launch
			// configuration is loaded only when the caption layout id is non-zero.
			if (!TextUtils.isEmpty(viewPager.getHbDetailData())) {
				baseAdapter.setDetailMode(true);
				baseAdapter.setPagerHolder(this);
				baseAdapter.setDetailData(viewPager.getHbDetailData());
				baseAdapter.setDetailLayoutId(viewPager.getHbCaptionViewResourceId());
				if (viewPager.getHbCaptionViewResourceId() != 0) {
					loadConfiguration();
				}
			}
		}
	}

	private void loadConfiguration() {
		HBBaseActivity activity = (HBBaseActivity) baseAdapter.getActivity();

		if (activity != null) {
			Bundle launchData = (activity.getTopScreen().getArguments());

			// The launch bundle must hold an ObjectHolder whose value is a list of row maps; only
			// the first row is read.
			if (launchData.containsKey("my_response_data")) {
				ObjectHolder holder = new ObjectHolder();
				holder = (ObjectHolder) launchData
						.getSerializable("my_response_data");
				ArrayList<LinkedHashMap<String, Object>> objects = (ArrayList<LinkedHashMap<String, Object>>) holder
						.getValue();
				if (objects != null && !objects.isEmpty()) {
					LinkedHashMap<String, Object> rowData = objects.get(0);

					if (rowData != null && rowData.containsKey("data")) {

						ArrayList<Object> rowDetailComponent = (ArrayList<Object>) rowData
								.get("data");
						// The configuration name selects a file under config/, e.g. "menu" loads
						// "config/menu". The resulting ControlConfig replaces the event
						// configuration of the top screen's event handler.
						if (rowData.containsKey("##configurationname##")) {
							String configName = String.valueOf(rowData
									.get("##configurationname##"));
							ControlConfig config = new ControlConfig(activity,
									"config/" + configName, "");

							activity.getTopScreen().getControlDetails().getEventHandler()
									.setEventConfig(config);
						}

					}
				}

			}
		}
	}

	/* position of the given page object */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/* whether the view belongs to the given page object */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the frame itself, so an identity comparison matches a page view
		// to its object.
		return (view == (FrameLayout) object);
	}

	/* number of pages */
	@Override
	public int getCount() {
		return baseAdapter.getItemCount();
	}

	/* removes the page frame from the pager */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		ViewPager pager = ((ViewPager) container);
		pager.removeView((FrameLayout) object);
	}

	/* creates the page frame for the given position */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout frame = new FrameLayout(baseAdapter.getActivity());
		try {
			// The frame fills the pager and holds the renderer's view for this position; no view
			// is passed for reuse.
			frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			frame.addView(baseAdapter.getView(position, null, container));

			if (itemClickListener != null)
				frame.setOnClickListener(new PageClickListener(this, position));
			// A tag such as "pager_frame2" identifies the frame by position. Errors are logged and
			// the frame is still returned, possibly without having been added to the container.
			frame.setTag("pager_frame" + position);
			((HBViewPager) container).addView(frame, 0);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return frame;
	}

	/* remembers the page that is currently shown */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The object is the frame from instantiateItem, exposed through getCurrentView.
		currentView = (View) object;
	}

	public void setPagerItemClickListener(
			IPagerItemClickListner iPagerItemClickListner) {
		this.itemClickListener = iPagerItemClickListner;
	}

	public void updateItems(ArrayList<Object> objects) {
		baseAdapter.setRows(objects);
		notifyDataSetChanged();
	}

	public ArrayList<Object> getItems() {
		return baseAdapter.getRows();
	}

	public View getCurrentView() {
		return currentView;
	}

	public HBViewPager getViewPager() {
		return viewPager;
	}

}
