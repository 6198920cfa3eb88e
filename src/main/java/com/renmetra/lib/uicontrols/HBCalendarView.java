/*
 * Wraps a calendar fragment inside a frame layout so it can act as one of the framework's common
 * controls. The two-argument constructor reads the calendar settings from layout attributes in the
 * res-auto namespace into string and boolean fields and builds the two date formatters. Nothing
 * touches the calendar until initCalendar receives the CalendarView, applies those fields to it
 * and adds it to this view's container. A tap then flows through the private selection listener,
 * which formats the date twice, records it, notifies the ICalendarDateListner and highlights the
 * cell. The string in the output format is what getData and getMapData hand back to the host, and
 * setData feeds such a string back in.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torririo.livepreviw.ContextProvider;
import com.nineoldandroids.view.ViewHelper;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.calendarview.CalendarSelectionListener;
import com.renmetra.lib.calendarview.CalendarView;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * The Class HBCalendarView is used to show Calendar component.
 */
public class HBCalendarView extends FrameLayout implements
		ICommonControlWork {

	/** The package name. */
	private String packageName = "http://schemas.android.com/apk/res/";

	/** Holds the control type id. */
	public static final int CONTROL_TYPE_ID = 3;

	/** The context. */
	private Context context;

	/**
	 * Stored and returned only through setBaseActivity and getBaseActivity.
	 */
	private HBBaseActivity baseActivity;

	/** The common hb control details. */
	private HBControlCommonDetails clsCommonHbControlDetails;

	/** The attribute handler. */
	private AttributeHandler clsAttributeHandler;

	/** The control common utils. */
	private ControlCommonUtils controlCommonUtils;

	/** The map data. */
	private LinkedHashMap<String, Object> mapData;
	/** The list item control callback. */
	private  IListItemControlCallback listIListItemControlCallback;

	/** The str receiver id. */
	private String strReceiverID;

	/** The Constant RECEIVER_ID. */
	private final String RECEIVER_ID = "hbReceiverId";

	/**
	 * Attribute keys looked up in the packageName namespace by the two-argument constructor. They
	 * are plain attribute names, not method names, even though they begin with set or is.
	 */
	private static final String CURRENT_DATE = "setCurrentDate";
	private static final String MAX_DATE = "setMaxDate";
	private static final String MIN_DATE = "setMinDate";
	private static final String ENABLE_SWIPE = "isSwipeEnable";
	private static final String SET_WEEK_NAME_TEXT_COLOR = "setWeekNameTextColor";
	private static final String SET_RIGHT_ARROW_IMAGE = "setRightArrowImage";
	private static final String CURRENT_DATE_BACKGROUND_COLOR = "setCurrentDateBackgroundColor";
	private static final String CURRENT_DATE_BACKGROUND_IMAGE = "setCurrentDateBackgroundImage";
	private static final String CURRENT_DATE_TEXT_COLOR = "setCurrentDateTextColor";
	private static final String SELECTED_DATE_BACKGROUND_COLOR = "setSelectedDateBackgroundColor";
	private static final String SELECTED_DATE_BACKGROUND_IMAGE = "setSelectedDateBackgroundImage";
	private static final String SELECTED_DATE_TEXT_COLOR = "setSelectedDateTextColor";
	private static final String SET_LEFT_ARROW_IMAGE = "setLeftArrowImage";
	private static final String SET_TITLE_COLOR = "setTitleColor";
	/**
	 * Pattern for displayFormatter, which produces the displayDate text given to the listener and
	 * the value stored under the _displaydate map key.
	 */
	private static final String SET_DISPLAY_DATE_FORMAT = "setSelectedDisplayDateFormat";
	private static final String SHOW_NAVIGATION_ARROW = "isNavigationArrowDisplay";
	/**
	 * Pattern for formatter, which produces getData's value and also parses setData input and the
	 * min and max date attributes.
	 */
	private static final String DATE_FORMAT_FOR_SELECTED_DATE = "setOutputDateFormat";
	private static final String DISPLAY_SIX_WEEKS = "setSixWeekDisplay";

	/**
	 * Raw attribute strings, which are null when the attribute is absent. Color and image values
	 * are resource names resolved later with getIdentifier. The title and week-day colors go
	 * through ResourceUtils.parseColor instead.
	 */
	private String currentDate;
	private String maxDate;
	private String minDate;
	private String dateFormat;
	private String titleColor;
	private String weekDayTextColor;
	private String currentDateBackgroundColor;
	private String currentDateBackgroundImage;
	private String currentDateTextColor;
	private String selectedDateBackgroundColor;
	private String selectedDateBackgroundImage;
	private String selectedDateTextColor;
	private String rightArrowImage;
	private String leftArrowImage;
	private String selectedDisplayDateFormat;

	/**
	 * These default to true, matching the default passed to getAttributeBooleanValue when the
	 * attribute is missing.
	 */
	private boolean swipeEnable = true;
	private boolean sixWeekDisplay = true;
	private boolean showNavigationArrow = true;

	/**
	 * Keyword, matched in any case, that the min and max date attributes can use to mean the
	 * moment initCalendar runs.
	 */
	private static final String TODAY = "TODAY";

	/** The Constant LOG. */
	private static final String LOG = HBCalendarView.class.getName();

	/**
	 * Integer receiver id, kept apart from the string strReceiverID that is read from the
	 * hbReceiverId attribute. Only setReceiverId changes it.
	 */
	private int receiverId;

	/**
	 * These are the defaults kept when the matching format attributes are absent or empty.
	 * formatter writes year-month-day joined by dashes, and displayFormatter writes the day, an
	 * abbreviated month name and the year.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat displayFormatter = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Supplied by initCalendar and null until then. Every method here that highlights, clears or
	 * limits dates dereferences it.
	 */
	private CalendarView calendarView;

	/**
	 * Instantiates a new hB calendar view.
	 * 
	 * @param context
	 *            the context
	 */
	public HBCalendarView(Context context) {
		// No attributes exist here, so clsAttributeHandler, clsCommonHbControlDetails and
		// controlCommonUtils stay null. getMapData, setStateImages, setStateColors and
		// changeObjectProperty read them.
		super(context);
		try {
			this.context = context;
			packageName = "http://schemas.android.com/apk/res-auto";

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Instantiates a new HBCalendarView.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public HBCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			packageName = "http://schemas.android.com/apk/res-auto";

			// The handler is kept so that setStateImages and setStateColors can write state
			// drawables through it.
			clsAttributeHandler = new AttributeHandler(context, attrs,
					packageName);

			// A view without an id keeps the empty entry name. Only a positive id is resolved to
			// its resource entry name: an id declared as startCal yields the text startCal.
			String controlID = "";
			if (getId() > 0) {

				controlID = context.getResources().getResourceEntryName(getId());
			}

			/** Set control common details. */
			clsCommonHbControlDetails = this.clsAttributeHandler
					.getControlCommonDetail(getId(), controlID,
							CONTROL_TYPE_ID);

			// ************************* Get Attributes and Assign Values to
			// Variables **************************

			// Code For Setting The Calendar View Swipe Enable or Not...........
			setSwipeEnable(attrs.getAttributeBooleanValue(packageName,
					ENABLE_SWIPE, true));

			// get current date..............
			String _currentDate = attrs.getAttributeValue(packageName,
					CURRENT_DATE);
			// Dates stay raw strings here. setMinMaxDateData parses them later with the formatter
			// built at the end of this constructor.
			setCurrentDate(_currentDate);

			// get max date............
			String _maxDate = attrs.getAttributeValue(packageName, MAX_DATE);
			setMaxDate(_maxDate);

			// get minimum date...........
			String _minDate = attrs.getAttributeValue(packageName, MIN_DATE);
			setMinDate(_minDate);

			String focusDisplayDateFormat = attrs.getAttributeValue(packageName,
					SET_DISPLAY_DATE_FORMAT);
			setSelectedDisplayDateFormat(focusDisplayDateFormat);

			String _receiverId = attrs
					.getAttributeValue(packageName, RECEIVER_ID);
			// The hbReceiverId attribute fills the string receiver id, not the integer receiverId.
			setReceiverID(_receiverId);

			String _outputDateFormat = attrs.getAttributeValue(packageName,
					DATE_FORMAT_FOR_SELECTED_DATE);
			// This must be stored before the formatter is rebuilt below, because that step reads
			// it back through getDateFormat.
			setDateFormat(_outputDateFormat);

			boolean _sixWeekDisplay = attrs.getAttributeBooleanValue(
					packageName, DISPLAY_SIX_WEEKS, true);
			setSixWeekDisplay(_sixWeekDisplay);

			boolean _showNavigationArrow = attrs.getAttributeBooleanValue(
					packageName, SHOW_NAVIGATION_ARROW, true);
			setShowNavigationArrow(_showNavigationArrow);

			String _currentDateBackgroundColor = attrs.getAttributeValue(
					packageName, CURRENT_DATE_BACKGROUND_COLOR);
			setCurrentDateBackgroundColor(_currentDateBackgroundColor);

			String _currentDateBackgroundImage = attrs.getAttributeValue(
					packageName, CURRENT_DATE_BACKGROUND_IMAGE);
			setCurrentDateBackgroundImage(_currentDateBackgroundImage);

			String _currentDateTextColor = attrs.getAttributeValue(packageName,
					CURRENT_DATE_TEXT_COLOR);
			setCurrentDateTextColor(_currentDateTextColor);

			String _selectedDateBackgroundColor = attrs.getAttributeValue(
					packageName, SELECTED_DATE_BACKGROUND_COLOR);
			setSelectedDateBackgroundColor(_selectedDateBackgroundColor);

			String _selectedDateBackgroundImage = attrs.getAttributeValue(
					packageName, SELECTED_DATE_BACKGROUND_IMAGE);
			setSelectedDateBackgroundImage(_selectedDateBackgroundImage);

			String _selectedDateTextColor = attrs.getAttributeValue(
					packageName, SELECTED_DATE_TEXT_COLOR);
			setSelectedDateTextColor(_selectedDateTextColor);

			String _titleColor = attrs
					.getAttributeValue(packageName, SET_TITLE_COLOR);
			setTitleColor(_titleColor);

			String _rightArrowImage = attrs.getAttributeValue(packageName,
					SET_RIGHT_ARROW_IMAGE);
			setRightArrowImage(_rightArrowImage);

			String _leftArrowImage = attrs.getAttributeValue(packageName,
					SET_LEFT_ARROW_IMAGE);
			setLeftArrowImage(_leftArrowImage);

			String _weekDayTextColor = attrs.getAttributeValue(packageName,
					SET_WEEK_NAME_TEXT_COLOR);
			setWeekDayTextColor(_weekDayTextColor);

			// The formatter is rebuilt only for a non-empty pattern. Because the same formatter
			// parses them, the min and max attributes and any string passed to setData must then
			// use this pattern.
			if (!TextUtils.isEmpty(getDateFormat()))
				formatter = new SimpleDateFormat(getDateFormat());

			if (!TextUtils.isEmpty(getSelectedDisplayDateFormat()))
				displayFormatter = new SimpleDateFormat(
						getSelectedDisplayDateFormat());

			// Created last because it needs the common details built above. It applies the alpha
			// from those details straight away.
			controlCommonUtils = new ControlCommonUtils(context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());

		} catch (Exception e) {
			// Any failure is only logged, for example the IllegalArgumentException
			// SimpleDateFormat throws for a bad pattern. Every field assigned after the failing
			// step keeps its default, controlCommonUtils included.
			Logger.error(LOG, e.getMessage());
		}
	}

	
	 /**
	  * This only delegates to the calendar. selectedformatedDate and selectedDisplayData keep
	  * their last values, so getData still returns the previous selection.
	  */
	 public void clearDateSelection(){
		 this.calendarView.clearSelection();
	 }
	 

	// ******************************* Interface Implemented Methods
	// ************************************

	public String getReceiverID() {
		return strReceiverID;
	}

	/**
	 * Sets the receiver id.
	 * 
	 * @param strReceiverID
	 *            the new receiver id
	 */
	public void setReceiverID(String strReceiverID) {
		this.strReceiverID = strReceiverID;
	}

	/**
	 * A saved selection comes back through here; it is shown as setData(String) shows it.
	 */
	@Override
	public void setData(String data, ControlDetails controlDetails) {
		setData(data);
	}

	/**
	 * Parses data with formatter, highlights that date and stores the string unchanged. Null,
	 * empty and the text null in any case are ignored. A string that does not fit the pattern is
	 * logged and leaves the stored value as it was. selectedDisplayData is not touched, so the
	 * _displaydate entry keeps its earlier value. calendarView must already be set by
	 * initCalendar, because highlighting uses it.
	 */
	public void setData(String data) {

		if (data != null && !data.equalsIgnoreCase("null")
				&& !TextUtils.isEmpty(data)) {

			try {
				Date date = formatter.parse(data);
				highlightSelectedDate(date);

				// The string is stored only after both the parse and the highlight complete.
				selectedformatedDate = data;

			} catch (ParseException e) {
				Logger.error(LOG + " #setData", e.getMessage());
			}
		}
	}

	@Override
	public Object getDataFromControl() {
		// The selection is exposed through getData and getMapData, not through this method.
		return null;
	}

	@Override
	public String getData() {
		// Returns the output-format string from the last successful setData or tap, or null before
		// either has happened.
		return selectedformatedDate;
	}

	@Override
	public Object getControlObject() {
		return null;
	}

	@Override
	public void removeAnimation(String animatorSet, String target, String type,
			String valueFrom, String valueTo) {
	}

	@Override
	public void addAnimation(String animatorSet, String target, String type,
			String duration, String valueFrom, String valueTo) {
	}

	@Override
	public void changeObjectProperty(PropertyKey propKey, String propertyType,
			String objValue, ArrayList<Object> arrAnimation) {

		// Only ALPHA is handled, and other keys have no effect. An empty value restores the alpha
		// read from the layout. Otherwise the text must parse as a float, so 0.5 gives half
		// transparency, and a non-number throws NumberFormatException.
		switch (propKey) {
		case ALPHA:
			if (TextUtils.isEmpty(objValue))
				ViewHelper.setAlpha(this,
						clsCommonHbControlDetails.getHbAlpha());
			else
				ViewHelper.setAlpha(this, Float.valueOf(objValue));

			break;

		}

	}

	@Override
	public void setStateImages(String normalImage,
			String selectedStateImage, String checkedStateImage,
			String unCheckenStateImage, String pressStateImage) {
		// Images are passed with an empty color. Once all five states are written, the combined
		// drawable state is rebuilt from the common details and applied.
		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckenStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressStateImage, "");

		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setStateColors(String normalColor,
			String selectedStateColor, String checkedStateColor,
			String unCheckenStateColor, String pressStateColor) {
		// Mirrors setStateImages, here passing the colors with empty image names before the
		// drawable state is rebuilt.
		clsAttributeHandler.setCheckedStateImage("", checkedStateColor);
		clsAttributeHandler.setNormalStateImage("", normalColor);
		clsAttributeHandler.setSelectedState("", selectedStateColor);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckenStateColor);
		clsAttributeHandler.setPressedStateImage("", pressStateColor);

		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;

	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created lazily, and each call overwrites two entries under the same keys.
		// With control ID text startCal, startCal maps to getData() and startCal_displaydate maps
		// to selectedDisplayData. Both values are null before any date is chosen.
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				getData());

		mapData.put(getCommonHbControlDetails().getControlIDText()
				+ "_displaydate", selectedDisplayData);

		return mapData;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listner) {
		this.listIListItemControlCallback = listner;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	/**
	 * The last selection in two forms: selectedformatedDate in formatter's pattern and
	 * selectedDisplayData in displayFormatter's pattern.
	 */
	String selectedDisplayData, selectedformatedDate;

	/**
	 * initCalendar installs this on the calendar, so it can only fire after that call.
	 */
	private CalendarSelectionListener listner = new CalendarSelectionListener() {

		@Override
		public void onSelectDate(Date date, View view) {
			// The Calendar is built only to be handed to the date listener together with the Date.
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
		
			selectedformatedDate = formatter.format(date);
			selectedDisplayData = displayFormatter.format(date);
			
			// setData re-parses the string just formatted, so formatter must be able to read its
			// own output. setData also highlights the date and stores the string again.
			setData(selectedformatedDate);

			// The host listener is optional. It receives both strings before the final highlight.
			if(getCalendarDataLisnter()!=null){
				getCalendarDataLisnter().onDateSelected(HBCalendarView.this, date,
						cal, selectedformatedDate, selectedDisplayData);
			}
			highlightSelectedDate(date);

		}
	};

	/**
	 * A background color takes precedence over an image. With neither set, nothing is highlighted
	 * and no refresh happens. Names are resolved with getIdentifier against the application's
	 * package, which returns 0 for an unknown name, and that value is passed to highlightDate as
	 * it is.
	 */
	final void highlightSelectedDate(Date date) {
		if (!TextUtils.isEmpty(getSelectedDateBackgroundColor())) {
			calendarView
					.highlightDate(
							context.getResources().getIdentifier(
									getSelectedDateBackgroundColor(), "color",
									context.getPackageName()), date);

			calendarView.refresh();
		} else if (!TextUtils.isEmpty(getSelectedDateBackgroundImage())) {
			calendarView
					.highlightDate(
							context.getResources().getIdentifier(
									getSelectedDateBackgroundImage(),
									"drawable", context.getPackageName()), date);

			calendarView.refresh();
		}
	}

	/**
	 * This view must have an id, because the fragment is added into the container found by
	 * getId(). The selection listener, the colors and the min and max limits are applied before
	 * the transaction is committed. When a title or week-day color is set, the context must
	 * implement ContextProvider, or the cast throws ClassCastException. commit only schedules the
	 * transaction, so the fragment attaches later.
	 */
	public void initCalendar(FragmentManager fragment_manager,
			CalendarView claendarView, ICalendarDateListner dateListner) {
		calendarView = claendarView;
		calendarView.setSelectionListener(listner);

		if (!TextUtils.isEmpty(getTitleColor())) {
			calendarView.setTitleColor(ResourceUtils.parseColor(
					(ContextProvider) context, getTitleColor()));
		}

		if (!TextUtils.isEmpty(getWeekDayTextColor())) {
			calendarView.setWeekDayColor(ResourceUtils.parseColor(
					(ContextProvider) context, getWeekDayTextColor()));
		}

		// The listener is stored before any tap can occur, so the first selection already reaches
		// dateListner.
		setCalendarDataLisnter(dateListner);
		setMinMaxDateData();
		setBackgroundAndTextColor();

		// Place the calendar fragment into this view's container
		FragmentTransaction trans = fragment_manager.beginTransaction();
		trans.add(getId(), claendarView);
		trans.commit();

	}

	/**
	 * For today's cell a background image takes precedence over a background color, which is the
	 * reverse of the selected-date order. The text color is applied to today's number.
	 * Any exception stops the remaining steps and is only logged.
	 */
	void setBackgroundAndTextColor() {

		try {
			// Today is the current moment, and highlightDate receives that Date including the time
			// of day.
			Calendar cal = Calendar.getInstance();
			if (!TextUtils.isEmpty(getCurrentDateBackgroundImage())) {
				calendarView
						.highlightDate(
								getResources().getIdentifier(
										getCurrentDateBackgroundImage(),
										"drawable", context.getPackageName()),
								cal.getTime());
			} else if (!TextUtils.isEmpty(getCurrentDateBackgroundColor())) {
				calendarView
						.highlightDate(
								getResources().getIdentifier(
										getCurrentDateBackgroundColor(),
										"color", context.getPackageName()),
								cal.getTime());
			}
			// This step is independent of the background branch above, so today's text color
			// applies whichever background was chosen, or none.
			if (!TextUtils.isEmpty(getCurrentDateTextColor())) {
				calendarView
						.setTextColorForDate(getResources().getIdentifier(
								getCurrentDateTextColor(), "color",
								context.getPackageName()), cal.getTime());
			}

			// Each arrow image is set only when named; otherwise the calendar's arrow resources
			// are left untouched.
			if (!TextUtils.isEmpty(getRightArrowImage())) {
				calendarView
						.setRightArrowResource(getResources().getIdentifier(
								getRightArrowImage(), "drawable",
								context.getPackageName()));
			}
			if (!TextUtils.isEmpty(getLeftArrowImage())) {
				calendarView
						.setLeftArrowResource(getResources().getIdentifier(
								getLeftArrowImage(), "drawable",
								context.getPackageName()));
			}
		} catch (Exception e) {
			Logger.error(LOG + " setBackgroundAndTextColor ", e.getMessage());
		}
	}

	/**
	 * Each bound is optional. TODAY in any case means now, and any other value is parsed with
	 * formatter. A minimum that fails to parse throws ParseException, which is logged and also
	 * skips the maximum. Other exceptions pass on to the caller of initCalendar.
	 */
	void setMinMaxDateData() {

		try {
			if (!TextUtils.isEmpty(getMinDate())) {
				if (getMinDate().equalsIgnoreCase(TODAY)) {
					Calendar c = Calendar.getInstance();
					calendarView.setMinDate(c.getTime());
				} else {
					calendarView.setMinDate(formatter.parse(getMinDate()));
				}
			}
			if (!TextUtils.isEmpty(getMaxDate())) {
				if (getMaxDate().equalsIgnoreCase(TODAY)) {
					Calendar c = Calendar.getInstance();
					calendarView.setMaxDate(c.getTime());
				} else {
					calendarView.setMaxDate(formatter.parse(getMaxDate()));
				}
			}
		} catch (ParseException e) {
			Logger.error(LOG + " setMinMaxDateData ", e.getMessage());
		}
	}

	public int getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	/**
	 * @return the dateFormat
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * @param dateFormat
	 *            the dateFormat to set
	 */
	public void setDateFormat(String dateFormat) {
		// formatter is rebuilt from this value only in the constructor, so a later call leaves
		// parsing and formatting unchanged.
		this.dateFormat = dateFormat;
	}

	/**
	 * @return the currentDate
	 */
	public String getCurrentDate() {
		return currentDate;
	}

	/**
	 * @param currentDate
	 *            the currentDate to set
	 */
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	/**
	 * @return the maxDate
	 */
	public String getMaxDate() {
		return maxDate;
	}

	/**
	 * @param maxDate
	 *            the maxDate to set
	 */
	public void setMaxDate(String maxDate) {
		this.maxDate = maxDate;
	}

	/**
	 * @return the minDate
	 */
	public String getMinDate() {
		return minDate;
	}

	/**
	 * @param minDate
	 *            the minDate to set
	 */
	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}

	/**
	 * @return the swipeEnable
	 */
	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	/**
	 * @param swipeEnable
	 *            the swipeEnable to set
	 */
	public void setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
	}

	/**
	 * @return the sixWeekDisplay
	 */
	public boolean isSixWeekDisplay() {
		return sixWeekDisplay;
	}

	/**
	 * @param sixWeekDisplay
	 *            the sixWeekDisplay to set
	 */
	public void setSixWeekDisplay(boolean sixWeekDisplay) {
		this.sixWeekDisplay = sixWeekDisplay;
	}

	/**
	 * @return the showNavigationArrow
	 */
	public boolean isShowNavigationArrow() {
		return showNavigationArrow;
	}

	/**
	 * @param showNavigationArrow
	 *            the showNavigationArrow to set
	 */
	public void setShowNavigationArrow(boolean showNavigationArrow) {
		this.showNavigationArrow = showNavigationArrow;
	}

	/**
	 * @return the currentDateBackgroundColor
	 */
	public String getCurrentDateBackgroundColor() {
		return currentDateBackgroundColor;
	}

	/**
	 * @param currentDateBackgroundColor
	 *            the currentDateBackgroundColor to set
	 */
	public void setCurrentDateBackgroundColor(String currentDateBackgroundColor) {
		this.currentDateBackgroundColor = currentDateBackgroundColor;
	}

	/**
	 * @return the currentDateBackgroundImage
	 */
	public String getCurrentDateBackgroundImage() {
		return currentDateBackgroundImage;
	}

	/**
	 * @param currentDateBackgroundImage
	 *            the currentDateBackgroundImage to set
	 */
	public void setCurrentDateBackgroundImage(String currentDateBackgroundImage) {
		this.currentDateBackgroundImage = currentDateBackgroundImage;
	}

	/**
	 * @return the currentDateTextColor
	 */
	public String getCurrentDateTextColor() {
		return currentDateTextColor;
	}

	/**
	 * @param currentDateTextColor
	 *            the currentDateTextColor to set
	 */
	public void setCurrentDateTextColor(String currentDateTextColor) {
		this.currentDateTextColor = currentDateTextColor;
	}

	/**
	 * @return the selectedDateBackgroundColor
	 */
	public String getSelectedDateBackgroundColor() {
		return selectedDateBackgroundColor;
	}

	/**
	 * @param selectedDateBackgroundColor
	 *            the selectedDateBackgroundColor to set
	 */
	public void setSelectedDateBackgroundColor(
			String selectedDateBackgroundColor) {
		this.selectedDateBackgroundColor = selectedDateBackgroundColor;
	}

	/**
	 * @return the selectedDateBackgroundImage
	 */
	public String getSelectedDateBackgroundImage() {
		return selectedDateBackgroundImage;
	}

	/**
	 * @param selectedDateBackgroundImage
	 *            the selectedDateBackgroundImage to set
	 */
	public void setSelectedDateBackgroundImage(
			String selectedDateBackgroundImage) {
		this.selectedDateBackgroundImage = selectedDateBackgroundImage;
	}

	/**
	 * @return the selectedDateTextColor
	 */
	public String getSelectedDateTextColor() {
		return selectedDateTextColor;
	}

	/**
	 * @param selectedDateTextColor
	 *            the selectedDateTextColor to set
	 */
	public void setSelectedDateTextColor(String selectedDateTextColor) {
		this.selectedDateTextColor = selectedDateTextColor;
	}

	/**
	 * @return the rightArrowImage
	 */
	public String getRightArrowImage() {
		return rightArrowImage;
	}

	/**
	 * @param rightArrowImage
	 *            the rightArrowImage to set
	 */
	public void setRightArrowImage(String rightArrowImage) {
		this.rightArrowImage = rightArrowImage;
	}

	/**
	 * @return the leftArrowImage
	 */
	public String getLeftArrowImage() {
		return leftArrowImage;
	}

	/**
	 * @param leftArrowImage
	 *            the leftArrowImage to set
	 */
	public void setLeftArrowImage(String leftArrowImage) {
		this.leftArrowImage = leftArrowImage;
	}

	/**
	 * @return the titleColor
	 */
	public String getTitleColor() {
		return titleColor;
	}

	/**
	 * @param titleColor
	 *            the titleColor to set
	 */
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * @return the weekDayTextColor
	 */
	public String getWeekDayTextColor() {
		return weekDayTextColor;
	}

	/**
	 * @param weekDayTextColor
	 *            the weekDayTextColor to set
	 */
	public void setWeekDayTextColor(String weekDayTextColor) {
		this.weekDayTextColor = weekDayTextColor;
	}

	/**
	 * @return the selectedDisplayDateFormat
	 */
	public String getSelectedDisplayDateFormat() {
		return selectedDisplayDateFormat;
	}

	/**
	 * @param selectedDisplayDateFormat
	 *            the selectedDisplayDateFormat to set
	 */
	public void setSelectedDisplayDateFormat(String selectedDisplayDateFormat) {
		// displayFormatter is rebuilt from this value only in the constructor, so a later call
		// does not change the display text.
		this.selectedDisplayDateFormat = selectedDisplayDateFormat;
	}

	/**
	 * @return the selectedformatedDate
	 */
	public String getSelectedformatedDate() {
		return selectedformatedDate;
	}

	/**
	 * @param selectedformatedDate
	 *            the selectedformatedDate to set
	 */
	public void setSelectedformatedDate(String selectedformatedDate) {
		// Sets the value getData returns without parsing or highlighting, unlike setData.
		this.selectedformatedDate = selectedformatedDate;
	}
	
	public ICalendarDateListner getCalendarDataLisnter() {
		return calendarDataLisnter;
	}

	/**
	 * initCalendar overwrites this with its dateListner argument, replacing any listener set
	 * earlier. A null listener means taps notify no one.
	 */
	public void setCalendarDataLisnter(ICalendarDateListner calendarDataLisnter) {
		this.calendarDataLisnter = calendarDataLisnter;
	}

	private ICalendarDateListner calendarDataLisnter;
	
	/**
	 * Called on each tap with this view, the chosen Date, a Calendar set to it, and the date
	 * formatted in the output and display patterns.
	 */
	public interface ICalendarDateListner{
		void onDateSelected(HBCalendarView calendarView,Date date, Calendar calendar, String outputDate, String displayDate);
	}

}
