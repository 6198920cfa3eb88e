/*
 * Renders list strings as centred labels that cannot be clicked. Text size depends on text length,
 * and the colour comes from a class-wide default that any instance can overwrite.
 */
package com.renmetra.lib.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CenteredTextAdapter extends ArrayAdapter<String>
{
	private int textColor;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public static int defaultTextColor = Color.LTGRAY;
	public CenteredTextAdapter( Context context, int textViewResourceId, List<String> list)
	{
		super( context, textViewResourceId, list );
	}

	public boolean areAllItemsEnabled()
	{
		return false;
	}

	/**
	 * Every row reports itself as disabled, so the list treats none of its items as selectable or
	 * clickable.
	 */
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) super.getView(position, convertView, parent);
		// Labels of up to three characters, such as "Mon", get 12sp; longer labels such as "Thurs"
		// get 11sp.
		if(getItem(position).length() <= 3){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}else{
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		}

		// A colour of 0 counts as unset. A non-zero colour is copied into the static default,
		// which also applies it to other instances that have no colour of their own.
		if(getTextColor()!=0){
			defaultTextColor = getTextColor();
		}
		tv.setTextColor(defaultTextColor);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}
}
