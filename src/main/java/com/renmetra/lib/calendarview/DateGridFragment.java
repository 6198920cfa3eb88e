/*
 * Shows one page of a date grid. It stores the grid adapter and the click and long-click listeners
 * handed to it, and attaches whichever of them are set when its view is inflated.
 */
package com.renmetra.lib.calendarview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.teldavo.resources.LayoutIds;

public class DateGridFragment extends Fragment{
	private GridView gridView;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;
	private DateGridAdapter adapter;
	/**
	 * The setters only store the value. A value set after onCreateView has run reaches the grid
	 * only the next time the view is created.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener){
		itemClickListener = listener;
	}
	public void setItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		itemLongClickListener = listener;
	}
	public void setAdapter(DateGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridView = (GridView)inflater.inflate(LayoutIds.date_grid_fragment, container, false);
		// Null means the value was not supplied, and the grid is left without that adapter or
		// listener.
		if(adapter != null) {
			gridView.setAdapter(adapter);
		}
		if(itemClickListener!= null){
			gridView.setOnItemClickListener(itemClickListener);
		}
		if(itemLongClickListener != null){
			gridView.setOnItemLongClickListener(itemLongClickListener);
		}
		return gridView;
	}
}
