/*
 * Static helpers for date and time pickers. They parse and format date strings with
 * SimpleDateFormat, convert between 12- and 24-hour clocks, split a millisecond duration into
 * hours, minutes and seconds, and name months and weekdays in a given locale. The methods share no
 * state; each builds its own formatter and Calendar per call. Failures are absorbed rather than
 * thrown, and each method signals them differently: convertDate returns DATE_PARSER_EXCEPTION,
 * getDateInMillis returns 0, getDateFromString returns the current time, and the name lookups
 * return an empty string.
 */
package com.renmetra.lib.uicontrols;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerUtils {
	
	/**
	 * Sentinel that convertDate returns when parsing or formatting fails, so a result equal to
	 * this constant means failure.
	 */
	public static final String DATE_PARSER_EXCEPTION = "@@###$$$%%DATEPARSEERROR%%%$$$###@@";
	/**
	 * Return true if two date objects are equal
	 * @param date1 date object
	 * @param date2 date object
	 * @param isCompareTime boolean value to compare time or not
	 * @return true if equal false if date de not matched
	 */
	public static boolean compareDates(Date date1, Date date2, boolean isCompareTime){
		// Reads fields through the deprecated Date getters, which use the default time zone.
		// Minutes and seconds are never compared, so 10:05 and 10:55 on the same day count as
		// equal even with isCompareTime. A null date throws NullPointerException.
		int year1 = date1.getYear();
		int month1 = date1.getMonth();
		int day1= date1.getDate();
		int hour1= date1.getHours();
		
		int day2= date2.getDate();
		int month2= date2.getMonth();
		int year2 = date2.getYear();
		int hour2= date2.getHours();
		if(isCompareTime)
			return (year1==year2 && month1==month2 && day1==day2  && hour1==hour2 );
		else
			return (year1==year2 && month1==month2 && day1==day2);
	}
	
	
	
	public static String convertDate(String strDate, String inPattern, String outPattern, Locale locale) {
		// Starts as the sentinel so that any exception below leaves it as the return value.
		String text = DateTimePickerUtils.DATE_PARSER_EXCEPTION;
		try {
			SimpleDateFormat simpleDateFormatIn = new SimpleDateFormat(inPattern, locale);
			Date noOfDays = simpleDateFormatIn.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(noOfDays);
			// The parsed Date passes through a Calendar into an output formatter built with the
			// same locale, so only the pattern changes between input and output.
			SimpleDateFormat simpleDateFormatOut = new SimpleDateFormat(outPattern, locale);
			simpleDateFormatOut.setCalendar(calendar);
			text = simpleDateFormatOut.format(calendar.getTime());
		} catch (Exception e) {
		}
		return text;
	}
/**
 * Return AM or PM for the given hour 
 * @param hour
 * @return AM or PM
 */
	public static String getAMPM(int hour){
		// Hours 0 to 11 give AM, and 12 and above give PM.
		return hour<12?"AM":"PM";
	}
	
/**
 * return AM or PM for the given calendar
 * @return AM or PM
	 */
	public static String getAMPM(Calendar calendar){
		// Calendar.AM_PM holds 0 for AM and 1 for PM.
		return ( calendar.get(Calendar.AM_PM) ==0?"AM":"PM");
	}
	/**
	 * 
	 * @param strDate String in the given pattern
	 * 
	 * @return Date of the given string parameter
	 */
	public static Date getDateFromString(String strDate, String pattern){
	    // Defaults to now, so a failed parse returns the current time rather than null; the
	    // formatter here uses the default locale.
	    Date date = new Date();
	    try {
	        date = new SimpleDateFormat(pattern).parse(strDate);
	    } 
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    return date;
	}
	
	public static long getDateInMillis(String pattern, String strDate, Locale locale) {
		// Returned unchanged when parsing fails, which is the same value as the epoch itself.
		long longDate = 0;
		try {
			SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat(pattern, locale);
			Date dateVal = simpleDateFormatFrom.parse(strDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateVal);
			longDate = calendar.getTimeInMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longDate;
	}
	
	
/**
 * Return the difference between two dates
 * @param dateFrom date object
 * @param dateTo date object
 * @return diffence in days
 */
	public static int getDaysDifference(Calendar dateFrom, Calendar dateTo) {
		int days = 0;
		if (dateFrom!=null && dateTo!=null) {
		// Integer division truncates toward zero: times 36 hours apart give 1, and dateTo 36 hours
		// before dateFrom gives -1. Either argument null gives 0.
		days = (int) ((dateTo.getTimeInMillis() - dateFrom.getTimeInMillis()) / (24 * 60 * 60 * 1000));
		}
		return days;
	}
	public static int getDaysDifference(Date dateFrom, Date dateTo) {
		int days = 0;
		if (dateFrom!=null && dateTo!=null) {
		// Same truncating division as the Calendar overload, applied to Date milliseconds.
		days = (int) ((dateTo.getTime() - dateFrom.getTime()) / (24 * 60 * 60 * 1000));
		}
		return days;
	}
	
	/**
	 *
	 * @param pattern to be returned
	 * @param dateToFormat millisec from default epoch
	 */
	public static String getFormattedDate(String pattern, long dateToFormat,Locale locale) {
			SimpleDateFormat df = new SimpleDateFormat(pattern,locale);
			// DateFormat.format accepts a Number and treats it as epoch milliseconds.
			return df.format(dateToFormat);
	}
/**
 * Convert hour of in 24 HR format to 12 hours format
 * @param hour
 */
	public static int getHourIn12Format(int hour) {
        // Midnight 0 becomes 12 and 13 to 23 drop by 12, so 0 gives 12, 12 stays 12 and 15 gives
        // 3.
        if (hour == 0) {
                hour = 12;
            } else {
                if (hour > 12)
                    hour -= 12;
            }
        return hour;
	}
	
/**
 * Convert hours from 12 HR format to 24 HR format
 * @param hour
 * @param amPM
 */
	public static int getHourIn24Format(int hour, String amPM) {
		// Null or empty amPM counts as AM. Any value other than AM, ignoring case, is handled as
		// PM. So 12 AM gives 0, 12 PM stays 12 and 3 PM gives 15.
		amPM= TextUtils.isEmpty(amPM)?"AM" : amPM;
		if (amPM.equalsIgnoreCase("AM")) {
			hour = (hour == 12 ? 0 : hour);
		} else {
			hour = (hour == 12 ? hour : hour + 12);
		}
		return hour;
	}
	
	public static String getHoursFromMillis(long finalTime) {
		// Worked example for the three splitters: 90061000 ms is 90061 s, 1501 min and 25 h. Hours
		// gives "1" (25 mod 24), minutes "1" (1501 mod 60) and seconds "1" (90061 mod 60). Whole
		// days are dropped by the mod 24.
		return "" + (int) ((finalTime / 1000 / 60 / 60) % 24);
	}
	
	public static long getMilliSecFromStringDate(String strDate, String pattern){
		  Date startDate = new Date();
		  // A failed parse already yields the current time inside getDateFromString.
		  startDate = getDateFromString(strDate, pattern);
		  return startDate==null ?  new Date().getTime() : startDate.getTime();
	}
	
	public static String getMinutesFromMillis(long finalTime) {
		return "" + (int) ((finalTime / 1000 / 60) % 60);
	}
	
	public static String getMonthFullName(int month,Locale locale) {
		String brighterText = "";
		// month is zero-based like Calendar.MONTH, so 0 to 11 are accepted and anything else
		// returns the empty string.
		if (month>=0 && month<12) {
			try {
				Calendar tempCal=Calendar.getInstance();
				// The day is set to 1 before the month so that a current day such as 31 cannot
				// roll a shorter month over into the next one under the lenient Calendar.
				tempCal.set(Calendar.DAY_OF_MONTH,1);
				tempCal.set(Calendar.MONTH,month);
				SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("MMMM",locale);
				SimpleDateFormat.setCalendar(tempCal);
				brighterText = SimpleDateFormat.format(tempCal.getTime());
			} catch (Exception se) {
				if (se!=null) {
					se.printStackTrace();
				}
			}
		}
		return brighterText;
	}
	
	public static String getMonthShortName(int month,Locale locale) {
		String brighterText = "";
		if (month>=0 && month<12) {
			try {
				Calendar tempCal=Calendar.getInstance();
				tempCal.set(Calendar.DAY_OF_MONTH,1);
				tempCal.set(Calendar.MONTH,month);
				// MMM gives the locale's abbreviated month name, where MMMM gives the full name.
				SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("MMM",locale);
				SimpleDateFormat.setCalendar(tempCal);
				brighterText = SimpleDateFormat.format(tempCal.getTime());
			} catch (Exception se) {
				if (se!=null) {
					se.printStackTrace();
				}
			}
		}
		return brighterText;
	}
	
	
	public static String getSecondsFromMillis(long finalTime) {
		return "" + (int) ((finalTime / 1000) % 60);
	}
	public static String getWeekDayFullName(int weekDay,Locale locale) {
		String brighterText = "";
		// weekDay must be 1 to 7, the Calendar.SUNDAY to Calendar.SATURDAY values; other values
		// give an empty string.
		if (weekDay>0 && weekDay<8) {
			try {
				Calendar tempCal=Calendar.getInstance();
				// Only the day of week changes, so the date moves within the current week and
				// formats as the requested weekday name.
				tempCal.set(Calendar.DAY_OF_WEEK,weekDay);
				SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("EEEE",locale);
				SimpleDateFormat.setCalendar(tempCal);
				brighterText = SimpleDateFormat.format(tempCal.getTime());
			} catch (Exception se) {
				if (se!=null) {
					se.printStackTrace();
				}
			}
		}
		return brighterText;
	}
	
	public static String getWeekDayShortName(int weekDay,Locale locale) {
		String brighterText = "";
		if (weekDay>0 && weekDay<8) {
			try {
				Calendar tempCal=Calendar.getInstance();
				tempCal.set(Calendar.DAY_OF_WEEK,weekDay);
				// EE gives the abbreviated weekday name, where EEEE gives the full name.
				SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("EE",locale);
				SimpleDateFormat.setCalendar(tempCal);
				brighterText = SimpleDateFormat.format(tempCal.getTime());
			} catch (Exception se) {
				if (se!=null) {
					se.printStackTrace();
				}
			}
		}
		return brighterText;
	}

	public static String pad(int c) {
		// Values up to 9 get a leading zero: 5 gives "05" and 12 gives "12".
		if (c <= 9) return "0" + c;
		else return "" + c;
	}

}
