/*
 * Day arithmetic goes through a GregorianCalendar in the default time zone, and the result comes
 * back as a new instance. Ordering, equality and hashing compare all seven fields directly, so the
 * same day at two different times is not equal.
 */
package com.renmetra.lib.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A calendar day (with the time fields the constructor takes), immutable. Months are 1 based and
 * week days run from 1 (Sunday) to 7 (Saturday).
 */
public final class CalendarDate {
	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final int second;
	private final int nanoseconds;

	public CalendarDate(int year, int month, int day, int hour, int minute, int second, int nanoseconds) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.nanoseconds = nanoseconds;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	private GregorianCalendar toCalendar() {
		GregorianCalendar calendar = new GregorianCalendar();
		// clear drops the current time that the no-argument constructor filled in, so results
		// depend only on these fields; month - 1 converts to Calendar's 0-based months.
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar;
	}

	private CalendarDate withCalendarDay(Calendar calendar) {
		// Only the date fields come from the calendar; the time fields and nanoseconds are copied
		// from this instance.
		return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), hour, minute, second, nanoseconds);
	}

	public CalendarDate plusDays(Integer days) {
		GregorianCalendar calendar = toCalendar();
		// add carries into months and years: 2024-01-31 plus 1 gives 2024-02-01.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return withCalendarDay(calendar);
	}

	public CalendarDate minusDays(Integer days) {
		return plusDays(-days);
	}

	public int getNumDaysInMonth() {
		// For any day of February 2024 this returns 29.
		return toCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 1 for Sunday up to 7 for Saturday.
	 */
	public Integer getWeekDay() {
		return toCalendar().get(Calendar.DAY_OF_WEEK);
	}

	public boolean isBefore(CalendarDate other) {
		return compareTo(other) < 0;
	}

	private int compareTo(CalendarDate other) {
		int[] mine = {year, month, day, hour, minute, second, nanoseconds};
		int[] theirs = {other.year, other.month, other.day, other.hour, other.minute, other.second,
				other.nanoseconds};
		for (int i = 0; i < mine.length; i++) {
			// The first differing field, from year down to nanoseconds, decides the order.
			if (mine[i] != theirs[i]) {
				return mine[i] < theirs[i] ? -1 : 1;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CalendarDate && compareTo((CalendarDate) o) == 0;
	}

	@Override
	public int hashCode() {
		// Built from the same fields that equals compares, so equal dates get equal hashes;
		// overflow just wraps.
		return ((((year * 13 + month) * 32 + day) * 24 + hour) * 60 + minute) * 60 + second + 31 * nanoseconds;
	}
}
