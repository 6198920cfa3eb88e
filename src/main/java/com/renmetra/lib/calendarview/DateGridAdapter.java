/*
 * Backs an AbsListView with one TextView per date that DateUtils.getMonthGrid builds for the
 * current month and year. On every bind, the owning CalendarView is asked which dates are
 * selectable and which text color and highlight resources apply, so changes it makes show on the
 * next redraw.
 */
package com.renmetra.lib.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmetra.lib.common.CalendarDate;

import java.util.ArrayList;

/**
 * The day cells of one month: six weeks starting on Sunday, days of the adjacent months greyed.
 * Days outside the owner's min/max range are greyed and disabled; highlighted days get their
 * resource as background, and days of the month with a text color resource that color.
 */
public class DateGridAdapter extends BaseAdapter {
	private final Context context;
	private final CalendarView owner;
	private int month;
	private int year;
	private ArrayList<CalendarDate> dates = new ArrayList<CalendarDate>();

	public DateGridAdapter(Context context, CalendarView owner, int month, int year) {
		this.context = context;
		this.owner = owner;
		setMonth(month, year);
	}

	/**
	 * month is 1 based.
	 */
	public void setMonth(int month, int year) {
		this.month = month;
		this.year = year;
		// Swaps the list without calling notifyDataSetChanged, so a grid already on screen keeps
		// its old cells until that is called.
		dates = DateUtils.getMonthGrid(month, year, 1, true);
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public CalendarDate getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Positions the owner rejects are reported as disabled, so the list view does not treat
		// them as clickable.
		return owner.isSelectable(dates.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		// Only a new cell gets gravity, text size and layout params, because a recycled
		// convertView already has them.
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// 40 dp in pixels: at density 2.0 this gives 80, and at 1.5 it gives 60; the cast
			// truncates.
			int height = (int) (40 * context.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		CalendarDate date = dates.get(position);
		cell.setText(String.valueOf(date.getDay()));
		boolean inMonth = date.getMonth() == month;
		// Color and background are set on every bind because a recycled cell still carries the
		// previous date's values.
		cell.setTextColor(inMonth && owner.isSelectable(date) ? Color.BLACK : Color.LTGRAY);
		Integer textColor = owner.getTextColor(date);
		// textColor is a color resource id, and null or 0 means none; grey days stay grey even
		// when an id is set.
		if (inMonth && owner.isSelectable(date) && textColor != null && textColor != 0) {
			cell.setTextColor(context.getResources().getColor(textColor));
		}
		Integer highlight = owner.getHighlight(date);
		// Unlike the text color, a highlight applies to days of the adjacent months too.
		if (highlight != null && highlight != 0) {
			cell.setBackgroundResource(highlight);
		} else {
			cell.setBackgroundColor(Color.TRANSPARENT);
		}
		return cell;
	}
}
