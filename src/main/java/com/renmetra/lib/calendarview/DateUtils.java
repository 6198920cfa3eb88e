package com.renmetra.lib.calendarview;

import com.renmetra.lib.common.CalendarDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	public static SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
	
	/**
	 * Converts in the default time zone and keeps only year, month and day; the result's time
	 * fields are all zero.
	 */
	public static CalendarDate toCalendarDate(Date date) {
		
		Calendar calendar = Calendar.getInstance();
		//Clear all fields.
		calendar.clear();
		calendar.setTime(date);
		
		int year = calendar.get(Calendar.YEAR);
		// month is 0 based in Calendar, so add 1 to make it 1 based.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		// create and return date object.
		return new CalendarDate(year, month, day, 0, 0, 0, 0);
	}
	

	public static ArrayList<CalendarDate> getMonthGrid(int monthGiven, int YearGiven, int startDay , boolean adjacendDaysRequired) {
		ArrayList<CalendarDate> monthGrid = new ArrayList<CalendarDate>();
		//Get the first day/date of the month.
		CalendarDate firstDay = new CalendarDate(YearGiven, monthGiven, 1, 0, 0, 0, 0);
		//Get the last date of the month.
		CalendarDate lastDate = firstDay.plusDays(firstDay.getNumDaysInMonth() - 1);
		
		//Find out how many date entries we need for previous month.
		int weekdayOfFirstDayOfMonth = firstDay.getWeekDay();
		
		// Keeps the count of leading days non-negative when the month starts earlier in the week
		// than startDay, e.g. weekday 1 with startDay 2 becomes 8.
		if(weekdayOfFirstDayOfMonth < startDay){
			weekdayOfFirstDayOfMonth = weekdayOfFirstDayOfMonth + 7;
		}
		
		
		// Adds weekday minus startDay days of the previous month, oldest first. For example,
		// weekday 4 with startDay 1 adds the dates 3, 2 and 1 days before the first. The loop
		// stops once the offset reaches zero.
		for(int i = weekdayOfFirstDayOfMonth ; i > 0; i-- ) {
			CalendarDate date = firstDay.minusDays(Integer.valueOf(i - startDay));
			if(!date.isBefore(firstDay)){
				break;
			}
			monthGrid.add(date);	
		}

		//Fill the dates of this (given) month.
		for (int dayOfMonthIndex = 0; dayOfMonthIndex < lastDate.getDay(); dayOfMonthIndex++) {
			monthGrid.add(firstDay.plusDays(dayOfMonthIndex));
		}
		
		// The week ends on the day before startDay, wrapping 0 round to 7.
		int weekdayOfLastDay = startDay - 1;
		
		if(weekdayOfLastDay == 0){
			weekdayOfLastDay = 7;
		}
		
		//Fill the dates of next month until the week is complete.
		if(lastDate.getWeekDay() != weekdayOfLastDay){
			// Ends on the first date whose weekday matches, which is always within 7 days.
			for (int i = 1; ; i++) {
				CalendarDate date = lastDate.plusDays(i);
				monthGrid.add(date);
				if(date.getWeekDay() == weekdayOfLastDay){
					break;
				}

			}
		}

		
		// Pads to 6 rows of 7 (42 entries). For example, 35 entries are 5 rows, so 7 dates are
		// added. This assumes the grid size is already a multiple of 7; at 42 or more, nothing is
		// added.
		if(adjacendDaysRequired) {
			int totalSize = monthGrid.size();
			int rows = 6;
			int excessRows = rows-(totalSize/7);
			int datesRequired = excessRows*7;
			CalendarDate referenceDate = monthGrid.get(totalSize-1);
			for (int i= 1; i <= datesRequired; i++) {
				monthGrid.add(referenceDate.plusDays(i));
			}
		}
		return monthGrid;

	}
	public static Date toDate(CalendarDate date) {
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDay();
		Calendar calendar = Calendar.getInstance();
		// Clearing first leaves the time at midnight local time instead of the current time of
		// day.
		calendar.clear();
		calendar.set(year, month - 1, day); // calendar's month is 0 based.
		return calendar.getTime();
	}

	/**
	 * A null format falls back to the shared yyyy-MM-dd formatter.
	 */
	public static Date parseDate(String date, String format) throws ParseException {
		SimpleDateFormat dateFormat = null;
		if(format == null) {
			dateFormat = isoDateFormat;
		}
		else {
			dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
		}
		return dateFormat.parse(date);
	}
	
	/**
	 * Returns null when the text does not parse.
	 */
	public static CalendarDate parseCalendarDate(String date, String format) {
		CalendarDate calDate = null;
		try {
			calDate = toCalendarDate(parseDate(date, format));
		} catch (ParseException e) {
			e.printStackTrace(); 
		}
		return calDate;
	}
}
