package com.renmetra.lib.calendarview;

import android.view.View;

import java.util.Date;

/**
 * Told when the user taps a selectable day of a CalendarView.
 */
public interface CalendarSelectionListener {
	void onSelectDate(Date date, View view);
}
